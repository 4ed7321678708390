// Stand-in for Google sign-in, not the service: only what CrownSDKWrapper calls. The account comes
// from the result Intent of the sign-in screen: extras "id", "name" and "photo" (a Uri, optional);
// without "id" the task fails with an ApiException of status "status" (12501, cancelled, if absent).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static GoogleSignInAccount lastAccount = null;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra("id") == null) {
            int status = data == null ? 12501 : data.getIntExtra("status", 12501);
            return new Task<GoogleSignInAccount>(null, new ApiException(status));
        }
        String photo = data.getStringExtra("photo");
        lastAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("name"),
                photo == null ? null : Uri.parse(photo));
        return new Task<GoogleSignInAccount>(lastAccount, null);
    }
}
