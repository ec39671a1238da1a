/*
 * Stand-in for the ad network SDK's banner listener (the SDK is not rebuilt).
 */
package net.talterel.sdk.listener;

import net.talterel.sdk.banner.AdcBanner;
import net.talterel.sdk.data.AdcBannerData;

public interface AdcBannerListener {
	void onAdcBannerDidReceiveAd(AdcBannerData data);

	void onAdcBannerDidFinishLoad(AdcBannerData data);

	void onAdcBannerDidFailReceiveAd(AdcBanner.BannerFailResult result);
}
