// Stand-in for Unity's player activity, so that the plug-in builds and starts without the engine.
// Unity is not rebuilt here: Unity's own build brings the real class, and the plug-in jar leaves
// this one out.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
