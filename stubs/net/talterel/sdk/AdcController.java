/*
 * Stand-in for the ad network SDK's controller (the SDK is not rebuilt): its ad list comes from the ad
 * feed (AdcFeed), its clicks open the ad's link, its impressions are logged.
 */
package net.talterel.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

import net.talterel.sdk.data.AdcAdData;
import net.talterel.sdk.exception.AdcInitNotReachableNextworkExcepsion;
import net.talterel.sdk.exception.AdcSecurityException;
import net.talterel.sdk.listener.AdcXMLRequestListener;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdcController {
	private static final String TAG = "AdcController";
	private static AdcController instance;
	private static Activity activity;
	private static ArrayList<AdcAdData> adDataList = new ArrayList<AdcAdData>();

	public static void setup(Context context) throws AdcSecurityException {
		if (instance == null) {
			instance = new AdcController();
			Log.i(TAG, "controller set up");
		}
	}

	public static void initialize(Activity activity) throws AdcSecurityException {
		setup(activity);
	}

	public static boolean isInstance() {
		return instance != null;
	}

	/** Keeps the activity the ads are shown from; with no connected network none is kept. */
	public static void setActivity(Activity activity) throws AdcInitNotReachableNextworkExcepsion {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		AdcController.activity = network != null && network.isConnected() ? activity : null;
		if (AdcController.activity == null) {
			throw new AdcInitNotReachableNextworkExcepsion();
		}
	}

	public static boolean canDisplayed() {
		return activity != null;
	}

	public static void requestDataList(AdcXMLRequestListener listener) {
		ArrayList<AdcAdData> list = new ArrayList<AdcAdData>();
		try {
			NodeList ads = AdcFeed.read("ad");
			for (int i = 0; i < ads.getLength(); i++) {
				Element ad = (Element) ads.item(i);
				list.add(new AdcAdData(ad.getAttribute("link"), AdcFeed.resolve(ad.getAttribute("icon")),
						ad.getAttribute("description")));
			}
		} catch (SocketTimeoutException e) {
			listener.onAdcXMLRequestTimeout(e);
			return;
		} catch (IOException e) {
			listener.onAdcXMLRequestError(e);
			return;
		}
		adDataList = list;
		Log.i(TAG, "ad list received: " + list.size() + " ads");
		listener.onAdcXMLRequestSucceful();
	}

	public static ArrayList<AdcAdData> getAdDataList() {
		return adDataList;
	}

	public static void setAppIcon(ImageView view, String icon) {
		try (InputStream in = new URL(icon).openStream()) {
			view.setImageBitmap(BitmapFactory.decodeStream(in));
		} catch (IOException e) {
			Log.w(TAG, "icon not read: " + icon, e);
		}
	}

	public static void onClick(String link) {
		Log.i(TAG, "ad clicked: " + link);
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	public static void sendWallImpression() {
		Log.i(TAG, "wall impression sent");
	}
}
