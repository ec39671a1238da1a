/*
 * Hosts the Unity player and offers static methods that run work on the UI thread of
 * UnityPlayer.currentActivity. onCreate prepares AdcController and keeps an instance in ctrl. Init
 * builds the shared popup, and show asks that popup to display. adcOnPause and adcOnResume start
 * and stop the conversion watchdog, but only once the popup exists. Init must run before show,
 * because show does nothing while pop is null.
 */
package net.renmevia.eballintrectangle;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import net.talterel.sdk.AdcController;
import net.talterel.sdk.AdcConversionSendWatchdog;
import net.talterel.sdk.exception.AdcInitNotReachableNextworkExcepsion;
import net.talterel.sdk.exception.AdcSecurityException;

public class MainActivity extends UnityPlayerNativeActivity {
	/**
	 * Null until the task posted by Init has run; show and both adc lifecycle methods check it
	 * before use.
	 */
	static RenmeviaPopUpWindow pop;
	public static AdcController ctrl = null;
	/**
	 * イベントが作成された時呼ばれる
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 * @return なし
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A setup failure is only logged, so onCreate still creates ctrl and sets its
			// activity.
			AdcController.setup(this);
		} catch (AdcSecurityException e) {
			e.printStackTrace();
		}

		/**
		 * AdcControllerクラスを宣言
		 */
		
		ctrl = new AdcController();

		/**
		 * クラスにセットアクティビティ設定
		 */
		try {
			ctrl.setActivity(this);
		} catch (AdcInitNotReachableNextworkExcepsion e) {
			e.printStackTrace();
		}
	}

	public static void Init (){
		final Activity activity = UnityPlayer.currentActivity;
		// Both Init and show post through runOnUiThread, so a show issued after Init is queued
		// behind this construction.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pop = new RenmeviaPopUpWindow(activity.getBaseContext()); 
			}
		}); 
	}

	public static void show (final int count){
		final Activity activity = UnityPlayer.currentActivity;
		activity.runOnUiThread(new Runnable() {
			@Override 
			public void run() {
				// Nothing happens while Init has not completed; otherwise the popup is anchored to
				// the activity's decor view.
				if(pop != null)
				pop.show(activity.getWindow().getDecorView(),count);
			}
		}); 	
	}

	/**
	 * コンバージョン送信の監視を開始する
	 * 
	 * @return なし
	 */
	public static void adcOnPause() {
		if(pop != null){
			Log.d("", "==TalterelCustomizeDemoViewList onPause");
			AdcConversionSendWatchdog.start();
		}
	}

	/**
	 * コンバージョン送信の監視を停止する
	 * 
	 * @return なし
	 */
	public static void adcOnResume() {
		if(pop != null){
			Log.d("", "==TalterelCustomizeDemoViewList onResume");
			AdcConversionSendWatchdog.stop();
		}
	}

	public static boolean canDisplayed(){
		// Returns false instead of throwing when onCreate has not yet assigned ctrl.
		return ctrl != null && ctrl.canDisplayed();
	}
}
