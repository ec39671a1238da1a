/*
 * Drives the review wall under Robolectric the way the game's scripts would, through
 * ReviewWallActivity's static calls, and checks what the wall shows, opens and logs. Before each
 * test the controller's static instance is cleared by reflection and AsyncTask work is made to run
 * inline. A test then writes an XML ad feed into a temporary folder and points the adc.feed
 * property at it with feed(), which has to come before openWall(), because AdcFeed reads that
 * property each time the ad list is requested. openWall() idles the main looper, follows the
 * intent ReviewWallActivity started and builds the wall from it. Assertions read views by id,
 * intents started by taps and messages captured by ShadowLog.
 */
package com.example.adcropsreviewwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.stream.Collectors;

import net.renmevia.eballintrectangle.R;
import net.talterel.reviewwall.TalterelReviewWallActivity;
import net.talterel.sdk.AdcController;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ReviewWallActivityTest {
	/**
	 * A fresh folder per test, removed afterwards; newFile throws if the name already exists, so
	 * feed() can be called at most once per test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The host activity built in startAsUnity; openWall reads the wall's start intent from its
	 * shadow.
	 */
	private ReviewWallActivity unity;

	@Before
	public void startAsUnity() throws Exception {
		// AdcController.setup creates and logs only when instance is null, and statics outlive a
		// single test in the same sandbox. Without this reset, isInstance and the "controller set
		// up" count would depend on which tests ran before.
		Field instance = AdcController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// Runnable::run makes each AsyncTask's background work run at once on the calling thread,
		// so the ad list exists by the time the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		unity = Robolectric.buildActivity(ReviewWallActivity.class).setup().get();
	}

	private void feed(int ads) throws Exception {
		File icon = folder.newFile("icon.png");
		// The source path is relative, so the test must run from the directory that holds
		// stubs/feed. REPLACE_EXISTING is needed because newFile has already created an empty
		// icon.png; without it Files.copy throws FileAlreadyExistsException.
		Files.copy(new File("stubs/feed/icon1.png").toPath(), icon.toPath(), StandardCopyOption.REPLACE_EXISTING);
		StringBuilder xml = new StringBuilder("<feed>");
		for (int i = 1; i <= ads; i++) {
			xml.append("<ad link='https://ads.test/").append(i).append("' icon='icon.png' description='Ad ").append(i).append("'/>");
		}
		File feed = folder.newFile("feed.xml");
		Files.writeString(feed.toPath(), xml.append("</feed>"));
		// The property is global to the JVM, so each test that needs a feed overwrites it.
		System.setProperty("adc.feed", feed.toURI().toString());
	}

	private TalterelReviewWallActivity openWall() {
		ReviewWallActivity.showTalterelReviewWall();
		// Runs whatever the static call posted to the main thread, so the start intent has been
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(unity).getNextStartedActivity();
		assertEquals(TalterelReviewWallActivity.class.getName(), intent.getComponent().getClassName());
		TalterelReviewWallActivity wall = Robolectric.buildActivity(TalterelReviewWallActivity.class, intent).setup().get();
		// Idles again so that work the wall posted while starting has run before the caller looks
		// at its views.
		shadowOf(Looper.getMainLooper()).idle();
		return wall;
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each tap reads the intent its own
	 * click started.
	 */
	private static String tap(TalterelReviewWallActivity wall, View view) {
		view.performClick();
		Intent opened = shadowOf(wall).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		return opened.getDataString();
	}

	/**
	 * Joins the tag's messages in logging order with "|", so a whole sequence is compared in one
	 * assertEquals; with no messages the result is "".
	 */
	private static String messages(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(l -> l.msg).collect(Collectors.joining("|"));
	}

	/**
	 * Counts exact matches only, among messages logged under AdcController.
	 */
	private static long count(String message) {
		return ShadowLog.getLogsForTag("AdcController").stream().filter(l -> l.msg.equals(message)).count();
	}

	@Test
	public void showInitializesOnceAndOpensTheWall() throws Exception {
		feed(1);
		assertFalse(AdcController.isInstance());
		openWall();
		openWall();
		assertTrue(AdcController.isInstance());
		assertEquals(1, count("controller set up"));
	}

	@Test
	public void wallFillsRibbonsThenScrollIcons() throws Exception {
		feed(5);
		TalterelReviewWallActivity wall = openWall();
		int[] descriptions = {R.id.app_description01, R.id.app_description02, R.id.app_description03};
		int[] icons = {R.id.appIcon01, R.id.appIcon02, R.id.appIcon03};
		for (int i = 0; i < 3; i++) {
			assertEquals("Ad " + (i + 1), ((TextView) wall.findViewById(descriptions[i])).getText().toString());
			assertNotNull(((ImageView) wall.findViewById(icons[i])).getDrawable());
		}
		for (int id : new int[] {R.id.title_text, R.id.scroll_text, R.id.app_description01, R.id.app_description03}) {
			Typeface font = ((TextView) wall.findViewById(id)).getTypeface();
			assertEquals("PixelMplus10-Regular.ttf", shadowOf(font).getFontDescription().getFamilyName());
		}
		ViewGroup row = wall.findViewById(R.id.scrollView_relativeLayout);
		assertEquals(2, row.getChildCount());
		int size = wall.getResources().getDimensionPixelSize(R.dimen.slide_appicon_size);
		int margin = wall.getResources().getDimensionPixelSize(R.dimen.slide_appicon_margin_top);
		for (int k = 0; k < 2; k++) {
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) row.getChildAt(k).getLayoutParams();
			assertEquals(size, p.width);
			assertEquals(size, p.height);
			assertEquals(k * (size + margin), p.leftMargin);
			assertEquals(margin, p.topMargin);
			assertNotNull(((ImageView) row.getChildAt(k)).getDrawable());
		}
		// A single opening of the wall must send exactly one impression.
		assertEquals(1, count("wall impression sent"));
	}

	@Test
	public void tapsOpenTheirOwnLinkAndCloseFinishes() throws Exception {
		feed(5);
		TalterelReviewWallActivity wall = openWall();
		assertEquals("https://ads.test/2", tap(wall, wall.findViewById(R.id.RelativeLayout02)));
		ViewGroup row = wall.findViewById(R.id.scrollView_relativeLayout);
		assertEquals("https://ads.test/5", tap(wall, row.getChildAt(1)));
		wall.findViewById(R.id.close_btn).performClick();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void twoAdsFillTwoRibbonsAndNoIcon() throws Exception {
		feed(2);
		TalterelReviewWallActivity wall = openWall();
		assertEquals("Ad 2", ((TextView) wall.findViewById(R.id.app_description02)).getText().toString());
		assertEquals("", ((TextView) wall.findViewById(R.id.app_description03)).getText().toString());
		assertNull(((ImageView) wall.findViewById(R.id.appIcon03)).getDrawable());
		assertFalse(wall.findViewById(R.id.RelativeLayout03).hasOnClickListeners());
		assertEquals(0, ((ViewGroup) wall.findViewById(R.id.scrollView_relativeLayout)).getChildCount());
	}

	@Test
	public void noNetworkRequestsNothing() throws Exception {
		feed(5);
		ReviewWallActivity.showTalterelReviewWall();
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<TalterelReviewWallActivity> wall = Robolectric.buildActivity(TalterelReviewWallActivity.class, shadowOf(unity).getNextStartedActivity());
		ConnectivityManager cm = (ConnectivityManager) wall.get().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		wall.setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("controller set up", messages("AdcController"));
		assertEquals("", ((TextView) wall.get().findViewById(R.id.app_description01)).getText().toString());
	}

	@Test
	public void unreadableFeedIsLoggedAsRequestError() {
		System.setProperty("adc.feed", new File(folder.getRoot(), "missing.xml").toURI().toString());
		openWall();
		assertTrue(messages("").contains("==onAdcXMLRequestError"));
		assertEquals(0, count("wall impression sent"));
	}

	@Test
	public void watchdogOnlyOnceTheControllerExists() throws Exception {
		ReviewWallActivity.adcOnPause();
		ReviewWallActivity.adcOnResume();
		assertEquals("", messages("AdcConversionSendWatchdog"));
		feed(1);
		openWall();
		ReviewWallActivity.adcOnPause();
		ReviewWallActivity.adcOnResume();
		assertEquals("conversion watching started|conversion watching stopped", messages("AdcConversionSendWatchdog"));
	}
}
