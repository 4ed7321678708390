// Stand-in for the Facebook SDK, not the SDK: only what CrownSDKWrapper calls.
// logInWithReadPermissions starts a plain login screen for result. Its result Intent carries the
// user: extras "token", "id" and "name" with RESULT_OK, or "error" with a message; any other
// result is a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 1200;
    private static final LoginManager instance = new LoginManager();
    private LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;

    public static LoginManager getInstance() {
        return instance;
    }

    public void setLoginBehavior(LoginBehavior loginBehavior) {
        this.loginBehavior = loginBehavior;
    }

    /**
     * Unlike the SDK's own login UI, this starts a bare com.facebook.LOGIN Intent with code 1200;
     * permissions and behavior are only copied into extras.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION);
        intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
        intent.putExtra("behavior", loginBehavior.name());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // The SDK parses its own result payload; here plain extras decide, and an error
                // extra wins even with RESULT_OK.
                String error = data == null ? null : data.getStringExtra("error");
                if (error != null) {
                    callback.onError(new FacebookException(error));
                }
                else if (resultCode == Activity.RESULT_OK && data != null) {
                    AccessToken token = new AccessToken(data.getStringExtra("token"));
                    String id = data.getStringExtra("id");
                    AccessToken.setCurrentAccessToken(token);
                    Profile.setCurrentProfile(id == null ? null : new Profile(id, data.getStringExtra("name")));
                    callback.onSuccess(new LoginResult(token));
                }
                else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
