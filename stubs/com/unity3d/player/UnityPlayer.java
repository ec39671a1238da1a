/*
 * Stand-in for the Unity engine's Java side (not the engine): only what this project's code uses.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	/** The Unity activity created last, as the engine keeps it. */
	public static Activity currentActivity;
}
