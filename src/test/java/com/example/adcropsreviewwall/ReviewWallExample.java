/*
 * Walks through the review wall once and prints each result instead of asserting it. A run shows
 * the started intent, each ribbon's text, icon and link, and each scroll icon's size and position.
 * It also shows the close button's effect and the watchdog logs of the final pause and resume. It
 * sets no adc.feed property and resets no controller, so the ads depend on how the run is started.
 */
package com.example.adcropsreviewwall;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.renmevia.eballintrectangle.R;
import net.talterel.reviewwall.TalterelReviewWallActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The review wall's start: launches ReviewWallActivity as Unity does, makes the game scripts' calls
 * and prints what a player sees. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewWallExample {
	@Test
	public void play() {
		// Sends every Log call to standard output, so SDK messages appear among the printed lines
		// in the order they were made.
		ShadowLog.stream = System.out;
		// The wall copies the ad list on an AsyncTask: run it at once, as if the device waited for it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ReviewWallActivity unity = Robolectric.buildActivity(ReviewWallActivity.class).setup().get();
		ReviewWallActivity.showTalterelReviewWall();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(unity).getNextStartedActivity();
		System.out.println("showTalterelReviewWall() opens: " + intent.getComponent().getClassName());
		TalterelReviewWallActivity wall = Robolectric.buildActivity(TalterelReviewWallActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// Each row holds a ribbon's clickable container, its icon and its description, which the
		// loop reads as ribbon[0], ribbon[1] and ribbon[2].
		int[][] ribbons = {{R.id.RelativeLayout01, R.id.appIcon01, R.id.app_description01},
				{R.id.RelativeLayout02, R.id.appIcon02, R.id.app_description02},
				{R.id.RelativeLayout03, R.id.appIcon03, R.id.app_description03}};
		for (int[] ribbon : ribbons) {
			TextView description = wall.findViewById(ribbon[2]);
			boolean icon = ((ImageView) wall.findViewById(ribbon[1])).getDrawable() != null;
			// Every ribbon is tapped even when the feed has fewer than three ads; this file's tap
			// reports "nothing" when no intent was started.
			System.out.println("ribbon: \"" + description.getText() + "\", icon " + (icon ? "set" : "not set") + ", tap opens " + tap(wall, wall.findViewById(ribbon[0])));
		}
		ViewGroup row = wall.findViewById(R.id.scrollView_relativeLayout);
		// Bounded by the row's actual child count, so any number of scroll icons, including none,
		// prints without an index error.
		for (int k = 0; k < row.getChildCount(); k++) {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) row.getChildAt(k).getLayoutParams();
			System.out.println("scroll icon " + k + ": " + p.width + "x" + p.height + " px at left " + p.leftMargin + ", top " + p.topMargin + ", tap opens " + tap(wall, row.getChildAt(k)));
		}
		wall.findViewById(R.id.close_btn).performClick();
		System.out.println("close_btn: wall " + (wall.isFinishing() ? "closed" : "still open"));
		ReviewWallActivity.adcOnPause();
		ReviewWallActivity.adcOnResume();
	}

	private static String tap(TalterelReviewWallActivity wall, View view) {
		view.performClick();
		Intent opened = shadowOf(wall).getNextStartedActivity();
		// Unlike the test's tap, this one returns text instead of asserting, so a tap that opens
		// nothing still lets the run go on.
		return opened == null ? "nothing" : opened.getAction() + " " + opened.getData();
	}
}
