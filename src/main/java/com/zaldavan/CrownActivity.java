/*
 * Extends the Cocos2d-x activity. Once the engine view exists, it hands that view and the activity
 * to the CrownSDKWrapper singleton and then initialises the wrapper, so the wrapper's context is
 * this activity. A solid splash view covers the game until hideSplash removes it, and a battery
 * receiver reports the charge as a fraction. Each forwarded lifecycle and result callback calls
 * the superclass before the wrapper.
 */
package com.zaldavan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The start. Hands the engine view and this activity to CrownSDKWrapper, shows a splash over the
 * game until JS hides it, reports the battery level and forwards every lifecycle call.
 */
public class CrownActivity extends Cocos2dxActivity
{
    //启动页
    private View m_splash = null;
    //电量监听
    private final BroadcastReceiver m_battery_receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sticky battery broadcast is delivered on registration, so a level is known from
            // the start. Missing extras default to 0 and 100 and give 0; level 40 of scale 100
            // gives 0.4.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            CrownSDKWrapper.getInstance().setBattery(level / (float) scale);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //
        CrownSDKWrapper.getInstance().setGLSurfaceView(getGLSurfaceView(), this);
        CrownSDKWrapper.getInstance().init(this);
        //
        m_splash = new View(this);
        m_splash.setBackgroundColor(Color.rgb(16, 40, 96));
        // Added after the engine view, so it is drawn on top of it within mFrameLayout.
        mFrameLayout.addView(m_splash);
        //
        registerReceiver(m_battery_receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    //隐藏启动页
    public void hideSplash() {
        // Leaves only the engine view in mFrameLayout; removing the splash a second time changes
        // nothing.
        mFrameLayout.removeView(m_splash);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CrownSDKWrapper.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CrownSDKWrapper.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CrownSDKWrapper.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CrownSDKWrapper.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CrownSDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first, while the activity is still alive; this pairs with the registration
        // in onCreate.
        unregisterReceiver(m_battery_receiver);
        super.onDestroy();
        CrownSDKWrapper.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CrownSDKWrapper.getInstance().onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CrownSDKWrapper.getInstance().onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        CrownSDKWrapper.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CrownSDKWrapper.getInstance().onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CrownSDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CrownSDKWrapper.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CrownSDKWrapper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
