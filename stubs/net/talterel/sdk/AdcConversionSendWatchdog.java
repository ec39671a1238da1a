/*
 * Stand-in for the ad network SDK's conversion watchdog (the SDK is not rebuilt): it logs its start and stop.
 */
package net.talterel.sdk;

import android.util.Log;

public class AdcConversionSendWatchdog {
	private static final String TAG = "AdcConversionSendWatchdog";

	public static void start() {
		Log.i(TAG, "conversion watching started");
	}

	public static void stop() {
		Log.i(TAG, "conversion watching stopped");
	}
}
