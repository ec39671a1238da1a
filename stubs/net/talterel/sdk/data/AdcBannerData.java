/*
 * Stand-in for the ad network SDK's banner (the SDK is not rebuilt): the <banner> of the feed.
 */
package net.talterel.sdk.data;

public class AdcBannerData {
	private final String baseURL;
	private final String html;
	private final String linkUrl;

	public AdcBannerData(String baseURL, String html, String linkUrl) {
		this.baseURL = baseURL;
		this.html = html;
		this.linkUrl = linkUrl;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public String getHtml() {
		return html;
	}

	public String getLinkUrl() {
		return linkUrl;
	}
}
