/*
 * Checks that CrownSDKWrapper's tracking calls and the activity lifecycle reach the Facebook and
 * Adjust stubs, which write to ShadowLog. It also checks that starting CrownActivity fetches the
 * advertising id over a Play Services binder and stores it under DID1 in the "app" preferences, or
 * stores nothing when that service can't be bound. Robolectric plays the binder side, and log and
 * waitForDeviceId read back the results.
 */
package com.zaldavan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.creatreal.service.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    /**
     * Joins every message logged under the tag, one per line; the result is empty when nothing was
     * logged.
     */
    static String log(String tag) {
        StringBuilder lines = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.append(item.msg).append('\n');
        }
        return lines.toString();
    }

    static String waitForDeviceId(SharedPreferences prefs) throws InterruptedException {
        // Polls at most 40 times, 50 ms apart (about 2 s). Each round idles the main looper so
        // posted work runs, and sleeps so other threads get time; the result is null if DID1 never
        // appears.
        for (int i = 0; i < 40 && !prefs.contains("DID1"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return prefs.getString("DID1", null);
    }

    @Test
    public void eventsReachFacebookAndAdjustWithTheirValuesAndSessionsFollowTheLifecycle() {
        // setup() runs create, start and resume, then pause follows, so the Adjust log starts with
        // both session lines before any event.
        Robolectric.buildActivity(CrownActivity.class).setup().pause();
        CrownSDKWrapper wrapper = CrownSDKWrapper.getInstance();
        wrapper.tarckEvent("level_up", "coin", "7");
        wrapper.purchaseEvent(500, 3, "gem", "o1", "r1");
        wrapper.tarckAdjustEvent("ab12", "u1", "f1");
        wrapper.purchaseAdjustEvent(500, 3, "cd34", "u2", "f2");
        String facebook = log("AppEventsLogger");
        // Bundle key order is not fixed, so parameters are checked one by one rather than as whole
        // strings.
        assertTrue(facebook.contains("event level_up value=0.0 Bundle[{"));
        assertTrue(facebook.contains("fb_currency=coin") && facebook.contains("fb_content_type=7"));
        assertTrue(facebook.contains("event purchaseEvent value=3.0 Bundle[{"));
        assertTrue(facebook.contains("purchase 3 INR Bundle[{"));
        assertTrue(facebook.contains("fb_content=[{\"id\": \"num\", \"quantity\": 3}]"));
        // This is an exact match. The event without revenue prints null for revenue and currency,
        // and callback parameters keep their insertion order.
        assertEquals("session resumed\nsession paused\n"
                + "event ab12 revenue=null null {uid=u1, flag=f1}\n"
                + "event cd34 revenue=3.0 INR {uid=u2, flag=f2}\n", log("Adjust"));
    }

    @Test
    public void startStoresTheAdvertisingIdFromPlayServicesUnderDid1() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdIdService"),
                new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        // enforceInterface throws if the caller wrote another descriptor, and only
                        // code 1 gets the id, so the assert below also checks how the client asks.
                        data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                        reply.writeNoException();
                        reply.writeString(code == 1 ? "ad-id-42" : "wrong code");
                        return true;
                    }
                });
        CrownActivityTest.start();
        assertEquals("ad-id-42", waitForDeviceId(app.getSharedPreferences("app", Context.MODE_PRIVATE)));
    }

    @Test
    public void withoutPlayServicesNothingIsStoredAndTheMainThreadIsRefused() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Binding this action now fails, so no id can be fetched.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        CrownActivity activity = CrownActivityTest.start();
        assertNull(waitForDeviceId(app.getSharedPreferences("app", Context.MODE_PRIVATE)));
        assertFalse(activity.isFinishing());
        // Robolectric runs the test on the main thread, where the client refuses to fetch.
        assertThrows(IllegalStateException.class, () -> AdvertisingIdClient.getGoogleAdId(app));
    }
}
