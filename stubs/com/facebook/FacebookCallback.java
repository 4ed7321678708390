// Stand-in for the Facebook SDK, not the SDK: only what CrownSDKWrapper calls.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);
    void onCancel();
    void onError(FacebookException error);
}
