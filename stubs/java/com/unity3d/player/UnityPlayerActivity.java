package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's activity (the engine is not part of this project): a plain Activity, so
 * that the game's MainActivity runs without the engine.
 */
public class UnityPlayerActivity extends Activity {
}
