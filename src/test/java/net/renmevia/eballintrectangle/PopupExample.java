/*
 * Calls the popup plug-in the way a game script would and prints what happens instead of asserting
 * it. It makes six show(3) calls in a row. On each call that shows the popup, it prints the loaded
 * page and taps the button and then the background, so the next round starts with the popup
 * dismissed. It neither writes a feed nor resets MainActivity's statics, so the banner depends on
 * how the run is started.
 */
package net.renmevia.eballintrectangle;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The popup plug-in's start: launches MainActivity as Unity does, makes the game scripts' calls and
 * prints what a player gets. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupExample {
	@Test
	public void play() {
		// Sends every Log call to standard output, between the printed lines.
		ShadowLog.stream = System.out;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("canDisplayed(): " + MainActivity.canDisplayed());
		MainActivity.Init();
		// MainActivityTest expects show(3) to display the popup on calls 3 and 6.
		for (int call = 1; call <= 6; call++) {
			MainActivity.show(3);
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("show(3), call " + call + ": popup " + (MainActivity.pop.isShowing() ? "shown" : "not shown"));
			// A hidden popup is neither inspected nor tapped; only the rounds that show it print
			// the page and the clicks.
			if (!MainActivity.pop.isShowing()) {
				continue;
			}
			WebView web = MainActivity.pop.getContentView().findViewById(R.id.rectangle_webview);
			ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
			System.out.println("WebView base URL: " + page.baseUrl + "\nWebView HTML: " + page.data);
			MainActivity.pop.getContentView().findViewById(R.id.click_btn).performClick();
			Intent opened = shadowOf(activity).getNextStartedActivity();
			System.out.println("click_btn opens: " + opened.getAction() + " " + opened.getData());
			// The background tap dismisses the popup, so the next round that shows it starts from
			// a closed popup.
			MainActivity.pop.getContentView().findViewById(R.id.linearLayoutMain).performClick();
			System.out.println("background tap: popup " + (MainActivity.pop.isShowing() ? "still shown" : "dismissed"));
		}
		// With the log stream on standard output, the watchdog's start and stop messages are
		// printed here.
		MainActivity.adcOnPause();
		MainActivity.adcOnResume();
	}
}
