package com.zaldavan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CrownActivityTest {
    static String js() {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder scripts = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJS")) {
            scripts.append(item.msg).append('\n');
        }
        return scripts.toString();
    }

    static CrownActivity start() {
        return Robolectric.buildActivity(CrownActivity.class).setup().get();
    }

    @Test
    public void startHandsTheActivityToTheWrapperAndShowsTheSplashUntilJsHidesIt() {
        CrownActivity activity = start();
        CrownSDKWrapper wrapper = CrownSDKWrapper.getInstance();
        assertSame(activity, wrapper.getContext());
        ViewGroup frame = (ViewGroup) activity.getGLSurfaceView().getParent();
        assertEquals(2, frame.getChildCount());

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0.4f, wrapper.getBattery(), 0.001f);

        CrownSDKWrapper.InvokeSDKMethod("SDKCommonHandle", "{\"com_type\":\"0\",\"com_extra\":\"\",\"com_param\":\"\"}");
        js();
        assertEquals(1, frame.getChildCount());
    }

    @Test
    public void jsCallsRunOnTheUiThreadFromAnyThreadAndUnknownNamesDoNothing() throws Exception {
        start();
        Thread js_thread = new Thread(() -> {
            CrownSDKWrapper.InvokeSDKMethod("SDKExit", null);
            CrownSDKWrapper.InvokeSDKMethod("NoSuchMethod", "x");
            CrownSDKWrapper.InvokeSDKMethod(null, "x");
        });
        js_thread.start();
        js_thread.join();
        assertEquals("NativeUtil.SDKExitCallback(\"{\\\"code\\\":\\\"0\\\",\\\"plat\\\":\\\"sdk\\\",\\\"support\\\":\\\"false\\\"}\")\n", js());
    }
}
