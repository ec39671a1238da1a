/*
 * Shows an ad list screen. onCreate sets the layout, makes sure AdcController is initialised,
 * registers this activity, requests the ad list, applies a pixel font from assets to the labels
 * and wires the close button. When the request succeeds, AsyncCl copies the list off the UI
 * thread. Back on the UI thread it fills up to three fixed ribbon slots and appends the remaining
 * ads as a horizontal row of icons inside the scroll view. Resource ids are looked up by name
 * under the Unity activity's package.
 */
package net.talterel.reviewwall;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import net.talterel.sdk.AdcController;
import net.talterel.sdk.data.AdcAdData;
import net.talterel.sdk.exception.AdcInitNotReachableNextworkExcepsion;
import net.talterel.sdk.exception.AdcSecurityException;
import net.talterel.sdk.listener.AdcNetworkNotifyListener;
import net.talterel.sdk.listener.AdcXMLRequestListener;

public class TalterelReviewWallActivity extends Activity implements AdcNetworkNotifyListener, AdcXMLRequestListener {

	Resources res;

	String unityPackageName;

	/**
	 * Replaced by a fresh list each time AsyncCl runs.
	 */
	private ArrayList<AdcAdData> adcDataList;

	/**
	 * 画面を作成し、広告一覧取得のリクエストを送ります。
	 * 通信の終了後、onAdcXMLRequestSucceful()で広告が表示されます。
	 */
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Reads the package name from UnityPlayer.currentActivity, so this screen expects the
		// Unity activity to be set when it starts.
		unityPackageName = UnityPlayer.currentActivity.getPackageName();
		res = getResources();

		setContentView(R.layout.adcropscustomizedemoview);

		// initialize runs only when no instance exists yet; a security exception is logged and
		// onCreate goes on to setActivity.
		if (!AdcController.isInstance()) {
			try {
				Log.d("TalterelReviewWall", "==isInstance");
				AdcController.initialize(this);
			} catch (AdcSecurityException e) {
				e.printStackTrace();
			}
		}

		try {
			AdcController.setActivity(this);
		} catch (AdcInitNotReachableNextworkExcepsion e) {
			// When the network is unreachable, onCreate returns before the data request, so the
			// fonts and the close button are not set up.
			return;
		}

		// 広告一覧取得のリクエスト
		AdcController.requestDataList(this);
		// Title and scroll labels use the pixel font
		int titleTextId = res.getIdentifier("title_text", "id", unityPackageName);
		TextView titleText = (TextView) findViewById(titleTextId);
		// The font is loaded once here for the two labels; the ribbon loop loads it again for each
		// slot.
		Typeface font = Typeface.createFromAsset(getAssets(),"PixelMplus10-Regular.ttf");
		titleText.setTypeface(font);
		int scrollTextId = res.getIdentifier("scroll_text", "id", unityPackageName);
		TextView scrollText = (TextView) findViewById(scrollTextId);
		scrollText.setTypeface(font);
		int buttonId = res.getIdentifier("close_btn", "id", unityPackageName);
		ImageButton closeBtn = (ImageButton) findViewById(buttonId);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * リクエストエラーが発生しました。
	 */
	@Override
	public void onAdcXMLRequestError(Exception arg0) {
		Log.d("", "==onAdcXMLRequestError");
	}

	@Override
	public void onAdcRequestNotReachableStatusError() {
	}

	/**
	 * 広告一覧表の値を各画面に表示します。
	 */
	class AsyncCl extends AsyncTask<Void, Void, ArrayList<AdcAdData>> {
		@Override
		protected ArrayList<AdcAdData> doInBackground(Void... params) {
			Log.d("", "==doInBackground");
			// The list is rebuilt on each run and also stored in adcDataList, so onPostExecute
			// receives that same object.
			adcDataList = new ArrayList<AdcAdData>();
			ArrayList<AdcAdData> adcArr = AdcController.getAdDataList();
			for (AdcAdData adcData : adcArr) {
				adcDataList.add(adcData);
			}
			return adcDataList;
		}

		@Override
		protected void onPostExecute(final ArrayList<AdcAdData> arr) {
			// The wall impression is sent before any slot is filled, even when the list is empty.
			AdcController.sendWallImpression();
			// リボン広告のCountを設定です。
			int ribbonCount = 3;
			// Caps the ribbon slots at the number of ads. With 2 ads, only slots 01 and 02 are
			// filled and the scroll loop adds nothing.
			if (ribbonCount > arr.size()) {
				ribbonCount = arr.size();
			}
			/**
			 * リボン広告の枠を表示です。
			 */

			// For ribbon icon
			ArrayList<String> slotSuffixes = new ArrayList<String>();
			slotSuffixes.add("01");
			slotSuffixes.add("02");
			slotSuffixes.add("03");
			int i;
			// Slot i uses suffix i, so ad 0 fills appIcon01, RelativeLayout01 and
			// app_description01.
			for (i = 0; i < ribbonCount; i++) {
				Log.d("", "==for");
				final AdcAdData adcData = arr.get(i);
				// icon
				int appIconId = res.getIdentifier("appIcon" + slotSuffixes.get(i), "id", unityPackageName);
				int relativeId = res.getIdentifier("RelativeLayout" + slotSuffixes.get(i), "id", unityPackageName);
				int textId = res.getIdentifier("app_description" + slotSuffixes.get(i), "id", unityPackageName);
				RelativeLayout appLayout = (RelativeLayout) findViewById(relativeId);
				appLayout.setClickable(true);
				// Each listener captures its own final adcData, so every slot opens its own ad's
				// link.
				appLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AdcController.onClick(adcData.getLinkUrl());
					}
				});
				ImageView appIcon = (ImageView) findViewById(appIconId);
				AdcController.setAppIcon(appIcon, adcData.getImageIcon());
				// This is your description
				TextView description = (TextView) findViewById(textId);
				description.setText(adcData.getDescription());
				// Apply the pixel font
				Typeface font = Typeface.createFromAsset(getAssets(),"PixelMplus10-Regular.ttf");
				description.setTypeface(font);
			}

			// For scroll icon
			Log.d("", "==iconSizeId");
			int iconSizeId = res.getIdentifier("slide_appicon_size", "dimen", unityPackageName);
			int iconSize = res.getDimensionPixelSize(iconSizeId);
			Log.d("", "==iconSizeId2");
			int iconMarginLeftId = res.getIdentifier("slide_appicon_margin_top", "dimen", unityPackageName);
			// The value read from slide_appicon_margin_top serves both as the gap between icons
			// and as their top margin.
			int iconMarginLeft = res.getDimensionPixelSize(iconMarginLeftId);
			int chkObservableScroll= res.getIdentifier("chkObservableScrollView1", "id", unityPackageName);
			ChkObservableScrollView scroll = (ChkObservableScrollView) findViewById(chkObservableScroll);
			int scrollViewRelative = res.getIdentifier("scrollView_relativeLayout", "id", unityPackageName);
			RelativeLayout scrollRow = (RelativeLayout) scroll.findViewById(scrollViewRelative);
			int iconCount = 0;
			// Scroll icons start at index 3 no matter what ribbonCount was, so ads already shown
			// as ribbons are not repeated.
			for (i = 3; i < arr.size(); i++) {
				final AdcAdData adcData = arr.get(i);
				// Each icon is created with the application context rather than the activity.
				ImageView scrollIcon = new ImageView(getApplicationContext());
				AdcController.setAppIcon(scrollIcon, adcData.getImageIcon());
				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				// This is your size
				iconParams.width = iconSize;
				iconParams.height = iconSize;
				// The left margin is iconCount × (iconSize + iconMarginLeft). With 48 px icons and
				// an 8 px gap, the third icon (iconCount 2) sits at 112 px.
				iconParams.setMargins(iconSize * iconCount
						+ iconMarginLeft * iconCount, iconMarginLeft, 0, 0);
				scrollRow.addView(scrollIcon, iconParams);
				scrollIcon.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AdcController.onClick(adcData.getLinkUrl());
					}
				});
				iconCount++;
			}
		}
	}

	/**
	 * リクエスト通信が終了しました。
	 * requestDataList()メソッドで通信を終了したのを待って、
	 * これ以下の内容を実行してください。
	 * 広告一覧を取得し、画面の作成後、別スレットで行います。
	 * 広告のアイコン及びパッケージ名(App名)が表示されます。
	 */
	@Override
	public void onAdcXMLRequestSucceful() {
		Log.d("", "==onAdcXMLRequestSucceful");
		// A new AsyncCl is created on each success because an AsyncTask instance can execute only
		// once.
		new AsyncCl().execute();
	}

	@Override
	public void onAdcXMLRequestTimeout(Exception arg0) {
	}
}
