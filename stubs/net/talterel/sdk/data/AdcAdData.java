/*
 * Stand-in for the ad network SDK's ad of the list (the SDK is not rebuilt): one <ad> of the feed.
 */
package net.talterel.sdk.data;

public class AdcAdData {
	private final String linkUrl;
	private final String imageIcon;
	private final String description;

	public AdcAdData(String linkUrl, String imageIcon, String description) {
		this.linkUrl = linkUrl;
		this.imageIcon = imageIcon;
		this.description = description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getImageIcon() {
		return imageIcon;
	}

	public String getDescription() {
		return description;
	}
}
