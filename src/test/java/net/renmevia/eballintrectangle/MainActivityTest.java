/*
 * Tests the popup plug-in's static entry points on MainActivity as a Unity script would call them:
 * canDisplayed, Init, show, and the watchdog's adcOnPause and adcOnResume. Before each test, a
 * one-banner feed is written and named by adc.feed, and MainActivity's static pop and ctrl are
 * cleared. The activity is then built, with its window's focused view made the current focus. Init
 * must come before show, since without it show leaves pop null. The show helper idles the main
 * looper, so whatever show posted has run before isShowing is read.
 */
package net.renmevia.eballintrectangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainActivity activity;

	@Before
	public void startAsUnity() throws Exception {
		File feed = folder.newFile("feed.xml");
		// The banner's text is escaped in the XML, so getTextContent yields the markup <p>Own
		// ad</p>, which the tests expect as the loaded page data. The base and link attributes
		// become the page's base URL and the button's target.
		Files.writeString(feed.toPath(), "<feed><banner link='https://ads.test/go' base='https://ads.test/b/'>&lt;p&gt;Own ad&lt;/p&gt;</banner></feed>");
		System.setProperty("adc.feed", feed.toURI().toString());
		// These statics outlive a test; clearing them keeps one test's popup and controller from
		// reaching the next.
		MainActivity.pop = null;
		MainActivity.ctrl = null;
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// As on a device, the Unity view holds focus.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
	}

	private boolean show(int count) {
		MainActivity.show(count);
		shadowOf(Looper.getMainLooper()).idle();
		// pop must already exist here, so callers run Init first; showBeforeInitDoesNothing calls
		// MainActivity.show directly for that reason.
		return MainActivity.pop.isShowing();
	}

	private View popupView(int id) {
		return MainActivity.pop.getContentView().findViewById(id);
	}

	@Test
	public void canDisplayedOnlyOnceCreatedWithANetwork() {
		// Expected true after setup with a network and false once ctrl is cleared. It is also
		// false for an activity created while no network is active.
		assertTrue(MainActivity.canDisplayed());
		MainActivity.ctrl = null;
		assertFalse(MainActivity.canDisplayed());

		ActivityController<MainActivity> offline = Robolectric.buildActivity(MainActivity.class);
		ConnectivityManager cm = (ConnectivityManager) offline.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		offline.setup();
		assertFalse(MainActivity.canDisplayed());
	}

	@Test
	public void initBuildsThePopupWithTheBannerView() {
		MainActivity.Init();
		WebView web = (WebView) popupView(R.id.rectangle_webview);
		// Init is expected to build the popup without showing it, with JavaScript on in its
		// WebView and a RenmeviaIntRectangleView two levels above that view.
		assertTrue(web.getSettings().getJavaScriptEnabled());
		assertTrue(web.getParent().getParent() instanceof RenmeviaIntRectangleView);
		assertFalse(MainActivity.pop.isShowing());
	}

	@Test
	public void showLoadsTheBannerOnEveryCountthCall() {
		MainActivity.Init();
		assertFalse(show(3));
		assertFalse(show(3));
		assertTrue(show(3));
		ShadowWebView.LoadDataWithBaseURL page = shadowOf((WebView) popupView(R.id.rectangle_webview)).getLastLoadDataWithBaseURL();
		assertEquals("https://ads.test/b/", page.baseUrl);
		assertEquals("<p>Own ad</p>", page.data);

		MainActivity.pop.dismiss();
		assertFalse(show(3));
		assertFalse(show(3));
		assertTrue(show(3));
	}

	@Test
	public void showWorksWhenNoViewHoldsFocus() {
		// Clearing focus covers a show with no focused view; with a count of 1, the first call
		// already shows the popup.
		shadowOf(activity).setCurrentFocus(null);
		MainActivity.Init();
		assertTrue(show(1));
	}

	@Test
	public void showBeforeInitDoesNothing() {
		// Without Init, no popup is made and no "vote_countdown" preference is written.
		MainActivity.show(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(MainActivity.pop);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).contains("vote_countdown"));
	}

	@Test
	public void buttonAndWebViewLinksOpenTheirOwnLink() {
		MainActivity.Init();
		show(1);
		popupView(R.id.click_btn).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://ads.test/go", opened.getDataString());
		assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		WebView web = (WebView) popupView(R.id.rectangle_webview);
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ads.test/inside"));
		opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://ads.test/inside", opened.getDataString());
	}

	@Test
	public void finishedPageHidesSpinnerAndBackgroundTapDismisses() {
		MainActivity.Init();
		show(1);
		WebView web = (WebView) popupView(R.id.rectangle_webview);
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://ads.test/b/");
		assertEquals(View.GONE, popupView(R.id.progressBar1).getVisibility());

		popupView(R.id.linearLayoutMain).performClick();
		assertFalse(MainActivity.pop.isShowing());
		assertEquals(1, ShadowLog.getLogsForTag("AdcBanner").stream().filter(l -> l.msg.equals("banner stopped")).count());
	}

	@Test
	public void watchdogRunsOnlyAfterInit() {
		MainActivity.adcOnPause();
		MainActivity.adcOnResume();
		assertTrue(ShadowLog.getLogsForTag("AdcConversionSendWatchdog").isEmpty());

		MainActivity.Init();
		MainActivity.adcOnPause();
		MainActivity.adcOnResume();
		assertEquals("conversion watching started", ShadowLog.getLogsForTag("AdcConversionSendWatchdog").get(0).msg);
		assertEquals("conversion watching stopped", ShadowLog.getLogsForTag("AdcConversionSendWatchdog").get(1).msg);
	}
}
