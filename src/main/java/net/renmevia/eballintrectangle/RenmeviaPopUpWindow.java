/*
 * Shows a full-screen popup window that holds a RenmeviaIntRectangleView, gated by a counter
 * stored in default SharedPreferences. The constructor inflates the popupwindow layout, centres
 * the rectangle view in it and makes a tap on the main layout stop the banner and dismiss the
 * window. show reads the counter and advances it. Only when the counter equals the requested count
 * does show load the banner, reset the counter and display the window. load, pause and stop
 * forward to the rectangle view.
 */
package net.renmevia.eballintrectangle;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Full-screen popup that wraps an RenmeviaIntRectangleView. show() displays it only on every count-th
 * call.
 */
public class RenmeviaPopUpWindow extends PopupWindow{
	// 開封～〇回目に広告表示の設定
	private static final String SHOW_COUNT_DOWN_PREF_KEY = "vote_countdown";
	Context m_context = null;
	RenmeviaIntRectangleView rectangleView;
	private Resources r;
	public RenmeviaPopUpWindow(Context context)
	{
		super(context);
		m_context = context;
		r = m_context.getResources();
		// レイアウトを読み込む
		LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(r.getIdentifier("popupwindow","layout",context.getPackageName()),null);

		setContentView(layout); 

		rectangleView = new RenmeviaIntRectangleView(m_context);
		// その際Layoutの幅の設定
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		rectangleView.setLayoutParams(lp);
		// 拡縮したLayoutを設定
		layout.addView(rectangleView);
		// 背景を設定
		setBackgroundDrawable(new BitmapDrawable(m_context.getApplicationContext().getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
		// サイズ設定
		setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// サイズ反映
		setContentView(layout);
		// viewの外をタッチするとpopUpwindowが閉じる
		setOutsideTouchable(true);
		setFocusable(true);
		LinearLayout mainLayout = (LinearLayout) layout.findViewById(r.getIdentifier("linearLayoutMain","id",context.getPackageName()));
		mainLayout.setClickable(true);
		// popupwindowにclickイベントを設定
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stop();
				dismiss();
			}
		});
	}

	// カウントを更新
	private void updateCountdown(int countdown) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(m_context.getApplicationContext());
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt(SHOW_COUNT_DOWN_PREF_KEY, countdown);
		// commit writes synchronously on the calling thread, which is the UI thread when the call
		// comes through MainActivity.show.
		edit.commit();
	}
	// view: anchor for the popup;
	// count = on which call the popup is shown
	public void show(View view,int count) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(m_context.getApplicationContext());
		// The counter defaults to 1 when nothing is stored. Example with count 3: calls read 1, 2,
		// 3, and the third matches and resets the counter to 1. If count is below the stored value
		// or not positive, the counter only grows and the popup never shows.
		int countDown = sp.getInt(SHOW_COUNT_DOWN_PREF_KEY, 1);
		updateCountdown(countDown + 1);  
		if(countDown == count){
			// The banner receives a load request here and another one through load() after
			// showAtLocation.
			rectangleView.load();
			updateCountdown(1);
			// Offsets of 0 with CENTER gravity and MATCH_PARENT size make the popup cover the
			// window that holds view.
			showAtLocation(view,Gravity.CENTER,0,0);
			load();
		}

	}
	// 広告を読み込む
	public void load(){
		rectangleView.load();
	}
	// 広告一時停止
	public void pause(){
		rectangleView.pause();
	}
	// 広告停止
	public void stop(){
		rectangleView.stop();
	}
}
