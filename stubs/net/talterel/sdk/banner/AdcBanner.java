/*
 * Stand-in for the ad network SDK's banner (the SDK is not rebuilt): load() delivers the ad feed's
 * <banner> (AdcFeed) to the listener, as a new ad or as the same ad loaded again.
 */
package net.talterel.sdk.banner;

import android.util.Log;

import java.io.IOException;

import net.talterel.sdk.AdcFeed;
import net.talterel.sdk.data.AdcBannerData;
import net.talterel.sdk.exception.AdcSecurityException;
import net.talterel.sdk.listener.AdcBannerListener;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AdcBanner {
	private static final String TAG = "AdcBanner";

	public enum BannerType {
		RECTANGLE_BANNER
	}

	public enum BannerFailResult {
		NO_AD, REQUEST_ERROR
	}

	private final AdcBannerListener listener;
	private final BannerType type;
	private String delivered;

	public AdcBanner(AdcBannerListener listener, BannerType type) throws AdcSecurityException {
		this.listener = listener;
		this.type = type;
	}

	public void load() {
		AdcBannerData data;
		try {
			NodeList banners = AdcFeed.read("banner");
			if (banners.getLength() == 0) {
				listener.onAdcBannerDidFailReceiveAd(BannerFailResult.NO_AD);
				return;
			}
			Element banner = (Element) banners.item(0);
			data = new AdcBannerData(banner.getAttribute("base"), banner.getTextContent(), banner.getAttribute("link"));
		} catch (IOException e) {
			Log.w(TAG, "banner not read", e);
			listener.onAdcBannerDidFailReceiveAd(BannerFailResult.REQUEST_ERROR);
			return;
		}
		String key = data.getBaseURL() + '\n' + data.getLinkUrl() + '\n' + data.getHtml();
		Log.i(TAG, type + " banner loaded: " + data.getLinkUrl());
		if (key.equals(delivered)) {
			listener.onAdcBannerDidFinishLoad(data);
		} else {
			delivered = key;
			listener.onAdcBannerDidReceiveAd(data);
		}
	}

	public void pause() {
		Log.i(TAG, "banner paused");
	}

	public void stop() {
		Log.i(TAG, "banner stopped");
	}
}
