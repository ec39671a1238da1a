/*
 * Stand-in for the ad network SDK's ad list listener (the SDK is not rebuilt).
 */
package net.talterel.sdk.listener;

public interface AdcXMLRequestListener {
	void onAdcXMLRequestSucceful();

	void onAdcXMLRequestError(Exception e);

	void onAdcXMLRequestTimeout(Exception e);
}
