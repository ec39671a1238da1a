/*
 * Bridges a Unity player activity to a review-wall SDK. showTalterelReviewWall lazily initializes
 * the SDK controller, then opens the wall activity. adcOnPause and adcOnResume start and stop the
 * conversion watchdog. All three static methods act through UnityPlayer.currentActivity, and the
 * pause and resume hooks do nothing until the controller exists.
 */
package com.example.adcropsreviewwall;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import net.talterel.reviewwall.TalterelReviewWallActivity;
import net.talterel.sdk.AdcController;
import net.talterel.sdk.AdcConversionSendWatchdog;
import net.talterel.sdk.exception.AdcSecurityException;

public class ReviewWallActivity extends UnityPlayerActivity
{
	@Override protected void onCreate(Bundle savedInstanceState)
		{
		    super.onCreate(savedInstanceState); 
		    Log.d("", "==onCreate");		}

	public static void showTalterelReviewWall() {
	    // The controller is initialized only once. If an AdcSecurityException is thrown, it is
	    // printed and the wall is still launched.
	    if (!AdcController.isInstance()) {
	        try {
	            AdcController.initialize(UnityPlayer.currentActivity);
	        } catch (AdcSecurityException e) {
	            e.printStackTrace();
	        }
	    }
	    
	    // Posting to the UI thread lets callers on any thread open the wall.
	    UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
	    	@Override
	        public void run() {
		    		Log.d("", "==showTalterelReviewWall");
	                Intent intent = new Intent(UnityPlayer.currentActivity, TalterelReviewWallActivity.class);
	                UnityPlayer.currentActivity.startActivity(intent);
	            }
	        });
	}
	
	public static void adcOnPause(){
		if (AdcController.isInstance()){
			Log.d("", "==adcOnPause");
			// The watchdog runs while the app is paused and is stopped again by adcOnResume.
			AdcConversionSendWatchdog.start();			
		}
	}
	
	public static void adcOnResume(){
		if (AdcController.isInstance()){
			Log.d("", "==adcOnResume");
			AdcConversionSendWatchdog.stop();
		}
	}

}
