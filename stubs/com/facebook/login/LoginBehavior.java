// Stand-in for the Facebook SDK, not the SDK: only what CrownSDKWrapper calls.
package com.facebook.login;

public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
