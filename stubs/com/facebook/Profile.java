// Stand-in for the Facebook SDK, not the SDK: only what CrownSDKWrapper calls. The profile comes from the
// result Intent of the login screen (see LoginManager); its Uris are made from the user's id.
package com.facebook;

import android.net.Uri;

public class Profile {
    private static Profile currentProfile = null;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }

    public Uri getLinkUri() {
        return Uri.parse("https://www.facebook.com/" + id);
    }
}
