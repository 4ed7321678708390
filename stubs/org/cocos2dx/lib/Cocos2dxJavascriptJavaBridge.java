// Stand-in for the Cocos2d-x JS bridge: there is no JS engine here, so each script is written to the
// log under the tag "Cocos2dxJS".
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJS", value);
    }
}
