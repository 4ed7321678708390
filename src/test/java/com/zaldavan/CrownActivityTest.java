/*
 * Drives CrownActivity under Robolectric and checks the wrapper's observable effects. JS-facing
 * calls come back as NativeUtil scripts that the helpers read from the Cocos2dxJS log, and share
 * calls start intents. Permission, address and key-hash queries are checked too. start builds a
 * fresh, fully set-up activity, invoke calls a method by name and returns the next started intent,
 * and install adds a fake package so the installed-app branches run.
 */
package com.zaldavan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class CrownActivityTest {
    static String js() {
        // Runs pending main-looper tasks first so that work posted to the UI thread has logged its
        // script, then joins every script, one per line.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder scripts = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJS")) {
            scripts.append(item.msg).append('\n');
        }
        return scripts.toString();
    }

    /** The JSON that the last NativeUtil.<name> script hands to JS, unescaped. */
    static JSONObject payload(String name) throws JSONException {
        String scripts = js();
        String call = "NativeUtil." + name + "(\"";
        assertTrue(scripts, scripts.contains(call));
        // lastIndexOf picks the latest call when earlier ones are still in the log.
        String arg = scripts.substring(scripts.lastIndexOf(call) + call.length());
        // Cuts at the closing quote and parenthesis, then drops each backslash escape, so
        // {\"a\":\"1\"} becomes {"a":"1"}.
        return new JSONObject(arg.substring(0, arg.indexOf("\")\n")).replaceAll("\\\\(.)", "$1"));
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
        // Two children: the engine view and the splash above it.
        assertEquals(2, frame.getChildCount());

        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 40).putExtra(BatteryManager.EXTRA_SCALE, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // Level 40 of scale 100 gives 0.4.
        assertEquals(0.4f, wrapper.getBattery(), 0.001f);

        // A common call with com_type 0 is expected to remove the splash once the UI thread runs
        // it, leaving one child.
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
        // The calls come from a non-UI thread. SDKExit yields one callback, while the unknown name
        // and the null name must add no script, so the log holds exactly one line.
        assertEquals("NativeUtil.SDKExitCallback(\"{\\\"code\\\":\\\"0\\\",\\\"plat\\\":\\\"sdk\\\",\\\"support\\\":\\\"false\\\"}\")\n", js());
    }

    static Intent invoke(CrownActivity activity, String method, String param) {
        CrownSDKWrapper.InvokeSDKMethod(method, param);
        js();
        // Null when the call started no activity, for example while the target app is missing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void install(String package_name) {
        PackageInfo info = new PackageInfo();
        info.packageName = package_name;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void sharesSendTheTextToFacebookWhatsAppOrAChooser() {
        CrownActivity activity = start();
        Intent facebook = invoke(activity, "FBShare", null);
        // The Facebook intent is expected even though that app is not installed, with empty text
        // for a null param.
        assertEquals("com.facebook.katana " + Intent.ACTION_SEND + " text/plain", facebook.getPackage() + " " + facebook.getAction() + " " + facebook.getType());
        assertEquals("", facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("img", invoke(activity, "FBImgShare", "img").getStringExtra(Intent.EXTRA_TEXT));

        // WhatsApp is not installed yet, so a toast is shown and no intent is started.
        assertNull(invoke(activity, "WhatsShare", "hi"));
        assertEquals("Please Install Whatsapp First.", ShadowToast.getTextOfLatestToast());
        install("com.whatsapp");
        Intent whatsapp = invoke(activity, "WhatsShare", "hi");
        assertEquals("com.whatsapp hi", whatsapp.getPackage() + " " + whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        Intent chooser = invoke(activity, "SysShare", "all");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " all", inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void commonHandleSendsTheParamToAnInstalledAppAndIgnoresIncompleteJson() {
        CrownActivity activity = start();
        String share = "{\"com_type\":\"1\",\"com_extra\":\"org.chat\",\"com_param\":\"join me\"}";
        // com_type 1 sends com_param to the package named in com_extra; while that package is
        // missing, a toast appears instead.
        assertNull(invoke(activity, "SDKCommonHandle", share));
        assertEquals("Please Install Share App First.", ShadowToast.getTextOfLatestToast());
        install("org.chat");
        Intent sent = invoke(activity, "SDKCommonHandle", share);
        assertEquals("org.chat join me", sent.getPackage() + " " + sent.getStringExtra(Intent.EXTRA_TEXT));
        // JSON without com_param, and an empty string, start nothing and show no further toast, so
        // the count stays at 1.
        assertNull(invoke(activity, "SDKCommonHandle", "{\"com_type\":\"1\",\"com_extra\":\"org.chat\"}"));
        assertNull(invoke(activity, "SDKCommonHandle", ""));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void checkPermissionsAsksForFineLocationOnlyWhenNotGranted() {
        CrownActivity activity = start();
        CrownSDKWrapper.getInstance().checkPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 201 and asks for fine location only, and Robolectric records the
        // permission dialog as a started activity.
        assertEquals(201, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        shadowOf(activity).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        CrownSDKWrapper.getInstance().checkPermissions();
        // Once granted, a second check requests nothing.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void queriesGiveThisMachinesAddressAndLogTheKeyHash() throws Exception {
        CrownActivity activity = start();
        String ip = CrownSDKWrapper.getInstance().getLocalIpAddress();
        // Must be a non-loopback dotted IPv4 address that belongs to an interface of the machine
        // running the test.
        assertTrue(ip, ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.startsWith("127."));
        assertNotNull(NetworkInterface.getByInetAddress(InetAddress.getByName(ip)));

        Signature certificate = new Signature(new byte[]{1, 2, 3});
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.zaldavan").signatures = new Signature[]{certificate};
        CrownSDKWrapper.getInstance().invokeFaceBookHash();
        // The SHA digest of the certificate bytes in Base64 with default flags, which ends in a
        // newline, as the logged hash must.
        String hash = Base64.encodeToString(MessageDigest.getInstance("SHA").digest(certificate.toByteArray()), Base64.DEFAULT);
        assertEquals(hash, ShadowLog.getLogsForTag("KeyHash:").get(0).msg);
    }

    @Test
    public void callbacksEscapeBackslashesThenQuotesForTheirJsFunction() {
        start();
        CrownSDKWrapper wrapper = CrownSDKWrapper.getInstance();
        wrapper.SDKInitCallback("a\"b\\c");
        wrapper.SDKLogoutCallback("x");
        wrapper.SDKPayCallback("x");
        wrapper.SDKCommonHandleCallback("x");
        wrapper.adModCallBack("x");
        // The value a"b\c must appear as a\"b\\c, because backslashes are doubled before quotes
        // are escaped; adModCallBack is expected to call SDKAdCallback.
        assertEquals("NativeUtil.SDKInitCallback(\"a\\\"b\\\\c\")\nNativeUtil.SDKLogoutCallback(\"x\")\n"
                + "NativeUtil.SDKPayCallback(\"x\")\nNativeUtil.SDKCommonHandleCallback(\"x\")\nNativeUtil.SDKAdCallback(\"x\")\n", js());
    }
}
