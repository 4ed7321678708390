/*
 * Drives CrownSDKWrapper's Facebook and Google login paths under Robolectric. Each test starts a
 * CrownActivity, invokes a login or logout method by name, plays back a result for the screen that
 * method opened, and reads what reached JS through the CrownActivityTest helpers. The result
 * Intent's extras and result code pick the outcome the sign-in stubs report. Login state sits in
 * the stubs' static fields, so a logout is what resets it.
 */
package com.zaldavan;

import static com.zaldavan.CrownActivityTest.js;
import static com.zaldavan.CrownActivityTest.payload;
import static com.zaldavan.CrownActivityTest.start;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Invokes the named SDK method with an empty argument and calls js(). It then returns the next
     * activity started for result, which is null when the method answered without opening a
     * screen.
     */
    static ShadowActivity.IntentForResult login(CrownActivity activity, String method) {
        CrownSDKWrapper.InvokeSDKMethod(method, "");
        js();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void facebookLoginReportsTheUserFromTheLoginScreenToJs() throws Exception {
        CrownActivity activity = start();
        ShadowActivity.IntentForResult screen = login(activity, "FBLogin");
        assertEquals("Connect Facebook Account...", ShadowToast.getTextOfLatestToast());
        // receiveResult delivers this result under the screen's request code. With token, id and
        // name, the Facebook stub sets both the current token and the profile, then reports
        // success.
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_OK,
                new Intent().putExtra("token", "tk").putExtra("id", "1234").putExtra("name", "Ann Lee"));
        JSONObject user = payload("SDKLoginCallback");
        assertEquals("0", user.getString("state"));
        assertEquals("1234", user.getString("id"));
        assertEquals("Ann Lee", user.getString("dname"));
        assertEquals("facebook", user.getString("log_type"));
        // The stub builds the picture Uri from the user id, so the id shows up in it.
        assertTrue(user.getString("photo").contains("1234"));
        assertEquals("tk", AccessToken.getCurrentAccessToken().getToken());
    }

    @Test
    public void facebookCancelAndErrorReportTheirStatesAndAMissingProfileLogsInAgain() throws Exception {
        CrownActivity activity = start();
        // A cancel with no data gives state 1001. Next, an error extra gives 1002 even under
        // RESULT_OK, because the stub checks the error extra before the result code.
        shadowOf(activity).receiveResult(login(activity, "FBLogin").intent, Activity.RESULT_CANCELED, null);
        assertEquals("1001", payload("SDKLoginCallback").getString("state"));
        shadowOf(activity).receiveResult(login(activity, "FBLogin").intent, Activity.RESULT_OK,
                new Intent().putExtra("error", "network down"));
        assertEquals("1002", payload("SDKLoginCallback").getString("state"));
        // A token without an id leaves the stub profile null, and the assert below sees a second
        // login screen started for result.
        shadowOf(activity).receiveResult(login(activity, "FBLogin").intent, Activity.RESULT_OK,
                new Intent().putExtra("token", "tk"));
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void facebookLogoutClearsTheLogin() {
        CrownActivity activity = start();
        shadowOf(activity).receiveResult(login(activity, "FBLogin").intent, Activity.RESULT_OK,
                new Intent().putExtra("token", "tk").putExtra("id", "1234"));
        CrownSDKWrapper.InvokeSDKMethod("FBLogout", "");
        js();
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("FaceBook Logout Successful.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleLoginReportsTheAccountFromTheSignInScreenOrAnEmptyPayload() throws Exception {
        CrownActivity activity = start();
        ShadowActivity.IntentForResult screen = login(activity, "GoogleLogin");
        // The Google sign-in screen uses request code 0, apart from the Facebook stub's 1200.
        assertEquals(0, screen.requestCode);
        shadowOf(activity).receiveResult(screen.intent, Activity.RESULT_CANCELED, null);
        // Null data makes the stub fail with status 12501. JS then gets an empty string, and the
        // toast carries the stub exception's message "12501: sign-in failed".
        assertTrue(js().endsWith("NativeUtil.SDKLoginCallback(\"\")\n"));
        assertEquals("Google login Fail, code= 12501: sign-in failed", ShadowToast.getTextOfLatestToast());

        shadowOf(activity).receiveResult(login(activity, "GoogleLogin").intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-77").putExtra("name", "Bo").putExtra("photo", "https://img/bo.png"));
        JSONObject user = payload("SDKLoginCallback");
        assertEquals("g-77 Bo 0 google https://img/bo.png", user.getString("id") + " " + user.getString("dname")
                + " " + user.getString("state") + " " + user.getString("log_type") + " " + user.getString("photo"));
        assertEquals("Google login Success, Begin Loading Game...", ShadowToast.getTextOfLatestToast());
        // Logout clears the stub's static last account, so a later test does not start with a
        // cached Google account.
        CrownSDKWrapper.InvokeSDKMethod("GoogleLogout", "");
        js();
    }

    @Test
    public void googleAccountCachedAtStartAnswersAtOnceUntilLogoutSignsOutThenRevokes() throws Exception {
        CrownActivity activity = start();
        shadowOf(activity).receiveResult(login(activity, "GoogleLogin").intent, Activity.RESULT_OK,
                new Intent().putExtra("id", "g-88").putExtra("name", "Cy"));
        // A fresh activity finds the account cached by the first login, so login opens no screen
        // and reports it at once.
        activity = start();
        assertNull(login(activity, "GoogleLogin"));
        assertEquals("g-88", payload("SDKLoginCallback").getString("id"));

        CrownSDKWrapper.InvokeSDKMethod("GoogleLogout", "");
        js();
        // Logout signs out before it revokes access, and signing out clears the cached account, so
        // the next login opens the screen again.
        assertEquals("signed out", ShadowLog.getLogsForTag("GoogleSignIn").get(0).msg);
        assertEquals("access revoked", ShadowLog.getLogsForTag("GoogleSignIn").get(1).msg);
        assertNotNull(login(start(), "GoogleLogin"));
    }
}
