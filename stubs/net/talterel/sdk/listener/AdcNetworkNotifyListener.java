/*
 * Stand-in for the ad network SDK's network listener (the SDK is not rebuilt).
 */
package net.talterel.sdk.listener;

public interface AdcNetworkNotifyListener {
	void onAdcRequestNotReachableStatusError();
}
