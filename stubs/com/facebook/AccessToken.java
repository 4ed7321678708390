// Stand-in for the Facebook SDK, not the SDK: only what CrownSDKWrapper calls. The token comes from the
// result Intent of the login screen (see LoginManager).
package com.facebook;

public class AccessToken {
    private static AccessToken currentAccessToken = null;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return false;
    }
}
