package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity host's activity: the engine cannot run here, so it is a plain Activity.
 */
public class UnityPlayerActivity extends Activity {
}
