// Stand-in for the Cocos2d-x engine's JS bridge (org.cocos2dx.lib): only the members this project calls.
package org.cocos2dx.lib;

import android.util.Log;

/** There is no script engine here: each script call is logged under this class's name and nothing else is kept. */
public class Cocos2dxJavascriptJSBridge {

    public static int evalString(String value) {
        Log.d(Cocos2dxJavascriptJSBridge.class.getSimpleName(), value);
        return 1;
    }
}
