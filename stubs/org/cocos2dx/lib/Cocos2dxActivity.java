// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib): only the members this project calls.
package org.cocos2dx.lib;

import android.app.Activity;

/** The game activity's base class. There is no GL view here, so the "GL thread" is the main thread. */
public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        // Cocos2d-x queues this on the GL render thread.
        runOnUiThread(runnable);
    }
}
