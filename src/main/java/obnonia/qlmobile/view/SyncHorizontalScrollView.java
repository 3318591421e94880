/*
 * A HorizontalScrollView that mirrors its scroll offset: after each scroll change it calls
 * scrollTo with the same x and y on the view given to setScrollView.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class SyncHorizontalScrollView extends HorizontalScrollView
{

	/**
	 * Null until setScrollView is called, and scrolling then moves nothing else.
	 */
	private View scrollTarget;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(scrollTarget!=null)
			scrollTarget.scrollTo(l, t);
	}

	public void setScrollView(View table) {
		scrollTarget = table;
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	
}
