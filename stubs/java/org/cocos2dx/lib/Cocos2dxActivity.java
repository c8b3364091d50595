package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity. The engine (its GL view, the native library and
 * the Lua game) is not rebuilt here; this plain Activity only lets the project's own code run.
 */
public class Cocos2dxActivity extends Activity
{
}
