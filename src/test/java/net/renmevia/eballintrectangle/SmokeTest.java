package net.renmevia.eballintrectangle;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
	@Test
	public void mainActivityStartsWithItsLayoutsAndFont() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(activity.getWindow().getCurrentFocus());
		for (String layout : new String[] {"popupwindow", "intrectangle_view", "adcropscustomizedemoview"}) {
			View view = View.inflate(activity, activity.getResources().getIdentifier(layout, "layout", activity.getPackageName()), null);
			assertNotNull(layout, view);
		}
		assertNotNull(Typeface.createFromAsset(activity.getAssets(), "PixelMplus10-Regular.ttf"));
		assertTrue(MainActivity.canDisplayed());
	}
}
