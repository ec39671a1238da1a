/*
 * Builds a view that shows rectangle banner HTML in a WebView and opens ad links in an external
 * viewer. Both constructors call init, which calls AdcController.setup, inflates intrectangle_view
 * by name, wires the WebView client and creates an AdcBanner with this view as its listener.
 * Callers then drive the banner through load, pause and stop. Each ad delivered to a listener
 * callback replaces the WebView content and rebinds clickBtn to that ad's link URL.
 */
package net.renmevia.eballintrectangle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.unity3d.player.UnityPlayer;

import net.talterel.sdk.AdcController;
import net.talterel.sdk.banner.AdcBanner;
import net.talterel.sdk.data.AdcBannerData;
import net.talterel.sdk.exception.AdcSecurityException;
import net.talterel.sdk.listener.AdcBannerListener;

@SuppressLint("NewApi") 

public class RenmeviaIntRectangleView extends FrameLayout implements AdcBannerListener {   
	private Context mContext;
	private AdcBanner banner;
	private static AdcController ctrl = null;
	public static AdcController getCtrl() {
		return ctrl;
	}

	private ProgressBar progressBar ;
	private WebView rectangleWeb;
	private Button clickBtn;
	private DisplayMetrics metrics; 
	/**
	 * Holds the last URL the WebView tried to open; the posted Runnable reads it later on the UI
	 * thread.
	 */
	private String urlStr;
	private Resources r;

	public RenmeviaIntRectangleView(Context context) {
		super(context);
		mContext = context;
		init();
	}
	public RenmeviaIntRectangleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@SuppressWarnings("deprecation")
	private void init(){

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE); 
		Display disp = wm.getDefaultDisplay(); 
		metrics = new DisplayMetrics(); 
		disp.getMetrics(metrics);

		r = mContext.getResources();
		
		try {
			AdcController.setup(mContext);
		} catch (AdcSecurityException e1) {
			e1.printStackTrace();
		}
		LayoutInflater inflater=(LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout and view ids are looked up by name with getIdentifier against the context's
		// package. A missing name yields id 0, and inflating or finding id 0 does not give a
		// usable view.
		FrameLayout rectangleLayout = (FrameLayout)inflater.inflate(r.getIdentifier("intrectangle_view","layout",mContext.getPackageName()),null);
		addView(rectangleLayout);

		// Progressbar
		progressBar = (ProgressBar) rectangleLayout.findViewById(r.getIdentifier("progressBar1","id",mContext.getPackageName()));
		// The spinner stays visible until onPageFinished hides it.
		progressBar.setVisibility(View.VISIBLE);
		clickBtn = (Button)rectangleLayout.findViewById(r.getIdentifier("click_btn","id",mContext.getPackageName()));

		rectangleWeb = (WebView)rectangleLayout.findViewById(r.getIdentifier("rectangle_webview","id",mContext.getPackageName()));
		// JavaScript is enabled so that scripts in the ad HTML can run.
		rectangleWeb.getSettings().setJavaScriptEnabled(true);
		rectangleWeb.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every navigation inside the WebView is diverted to an ACTION_VIEW intent.
				// Returning true stops the WebView from loading the page itself.
				final Activity activity = UnityPlayer.currentActivity;
				urlStr = url;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Uri uri = Uri.parse(urlStr);
						Intent i = new Intent(Intent.ACTION_VIEW,uri);
						// setFlags replaces any other flags with NEW_TASK. The intent is started
						// from the Unity activity rather than from this view's context.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);
					}
				});
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs on every page finish, so the spinner also stays hidden on later ad loads.
				progressBar.setVisibility(View.GONE);
			}
		});


		try {
			Log.d("", "==AdcBanner");
			// If this construction fails, banner stays null and load(), pause() and stop() do nothing.
			banner = new AdcBanner(this,AdcBanner.BannerType.RECTANGLE_BANNER);
		} catch (AdcSecurityException e) {
			e.printStackTrace();
		}
	}


	public void load(){
		Log.d("", "==Load");
		if(banner != null)
		banner.load();
	}
	public void pause(){
		Log.d("", "==Pause");
		if(banner != null)
		banner.pause();
	}
	public void stop(){
		Log.d("", "==Stop");
		if(banner != null)
		banner.stop();	
	}


	@Override
	public void onAdcBannerDidFailReceiveAd(AdcBanner.BannerFailResult arg0) {
		// A failure is only logged, so the WebView keeps its earlier content, and the spinner
		// stays up if nothing has loaded yet.
		Log.d("", "==onAdcBannerDidFailReceiveAd");
	}


	@Override
	public void onAdcBannerDidFinishLoad(final AdcBannerData data) {
		// Loads the ad markup with the ad's base URL so that relative resources resolve against
		// it. onAdcBannerDidReceiveAd repeats the same steps, so whichever callback fires last
		// decides which link the button opens.
		Log.d("", "==onAdcBannerDidFinishLoad");

		// Rectangle Ads
		this.rectangleWeb.loadDataWithBaseURL(data.getBaseURL(),
				data.getHtml(), "text/html", "UTF-8", null);

		// Setting a new listener replaces the previous one, so the button always follows the
		// latest ad.
		clickBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Activity activity = UnityPlayer.currentActivity;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The final data captured by this callback supplies the link, not any
						// later ad.
						Uri uri = Uri.parse(data.getLinkUrl());
						Intent i = new Intent(Intent.ACTION_VIEW,uri);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);
					}
				});
			}
		});
	}


	@Override
	// New Ad received
	public void onAdcBannerDidReceiveAd(final AdcBannerData data) {
		Log.d("", "==onAdcBannerDidReceiveAd");
		// Rectangle Ads
		this.rectangleWeb.loadDataWithBaseURL(data.getBaseURL(),
				data.getHtml(), "text/html", "UTF-8", null);
		clickBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final Activity activity = UnityPlayer.currentActivity;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Uri uri = Uri.parse(data.getLinkUrl());
						Intent i = new Intent(Intent.ACTION_VIEW,uri);
						i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(i);
					}
				});
			}
		}); 
	}
}
