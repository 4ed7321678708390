package com.creatreal.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * An SDK extension that CrownSDKWrapper loads in loadSDKClass: it is handed the engine view, then
 * initialised, then sent every lifecycle call of the activity.
 */
public interface SDKInterface {
    void init(Context context);
    void setGLSurfaceView(GLSurfaceView glSurfaceView);
    void onResume();
    void onPause();
    void onDestroy();
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
    void onRestart();
    void onStop();
    void onBackPressed();
    void onConfigurationChanged(Configuration newConfig);
    void onRestoreInstanceState(Bundle savedInstanceState);
    void onSaveInstanceState(Bundle outState);
    void onStart();
}
