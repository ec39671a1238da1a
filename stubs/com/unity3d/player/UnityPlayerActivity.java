/*
 * Stand-in for the Unity engine's host activity (not the engine): its content is one focusable view
 * that takes focus, as the engine's view does, and it registers itself as UnityPlayer.currentActivity.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
		View engineView = new View(this);
		engineView.setFocusable(true);
		engineView.setFocusableInTouchMode(true);
		setContentView(engineView);
		engineView.requestFocus();
	}
}
