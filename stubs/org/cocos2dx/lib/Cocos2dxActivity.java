package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * Stand-in for the Cocos2d-x engine's activity: no engine runs here. onCreate loads the game's
 * native library, as the engine does, and sets a FrameLayout in the place of the engine's view.
 */
public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dcpp");
        setContentView(new FrameLayout(this));
    }
}
