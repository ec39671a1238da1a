package net.talterel.reviewwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll row of the review wall. The wall places its icons side by side by left margin
 * inside the RelativeLayout this view holds.
 */
public class ChkObservableScrollView extends HorizontalScrollView {
	/**
	 * The two-argument constructor is the one the layout inflater calls when this view is declared
	 * in an XML layout.
	 */
	public ChkObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
