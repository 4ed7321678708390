// Stand-in for Google sign-in, not the service: only what CrownSDKWrapper calls.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    /**
     * Completes at once, while the real client's task finishes asynchronously.
     */
    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        Log.i("GoogleSignIn", "signed out");
        return new Task<Void>(null, null);
    }

    public Task<Void> revokeAccess() {
        Log.i("GoogleSignIn", "access revoked");
        return new Task<Void>(null, null);
    }
}
