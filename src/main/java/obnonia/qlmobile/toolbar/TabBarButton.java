/*
 * Bottom-bar radio button whose button drawable is a StateListDrawable that switches between a
 * checked and an unchecked image. Most setState variants build that pair as TabDrawables, passing
 * the icon or image resource, the title, a checked flag, a position value and the stored size,
 * then apply the pair through applyStateDrawables. The TabDrawable pair is kept so setDrawableSize
 * can resize it later. setDrawableSize should be called before setState so new drawables are built
 * at that size.
 */
package obnonia.qlmobile.toolbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 底栏Radiobtn自定义
 *
 * 改变Radiobtn样式，使其shape区域位置限定
 *
 */
public class TabBarButton extends RadioButton {
	Context context;
	private int drawableWidth = 0;
	private int drawableHeight = 0;
	TabDrawable checkedIcon = null;
	TabDrawable uncheckedIcon = null;

	public TabBarButton(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;

	}

	private void applyStateDrawables(Drawable checked, Drawable unchecked) {
		StateListDrawable btnDrawable = new StateListDrawable();
		 // Negative attribute IDs mean the state must be absent. StateListDrawable uses the first
		 // matching entry, so order decides the image: unchecked without window focus comes first,
		 // then the checked combinations, and plain unchecked last. The unpress entry gives an
		 // unchecked, pressed button the checked image.
		 int disabled[] = {-1* android.R.attr.state_checked ,-1* android.R.attr.state_window_focused}; 
        int pressed[] = {android.R.attr.state_checked, android.R.attr.state_pressed};
        int unpress[] = {-1* android.R.attr.state_checked, android.R.attr.state_pressed};
        int focused[] = {android.R.attr.state_checked, android.R.attr.state_focused};
        int selected[] = {android.R.attr.state_checked};
        int normal[] = {-1*android.R.attr.state_checked};
        btnDrawable.addState(disabled, unchecked);
        btnDrawable.addState(pressed, checked);
        btnDrawable.addState(unpress, checked);
        btnDrawable.addState(focused, checked);
        btnDrawable.addState(selected, checked);
        btnDrawable.addState(normal, unchecked);
        setButtonDrawable(btnDrawable);

	}

	/**
	 * Stores the size for drawables built later and resizes the current TabDrawable pair if one
	 * exists.
	 */
	public void setDrawableSize(int wid, int hg) {
		drawableWidth = wid;
		drawableHeight = hg;

		if (checkedIcon != null) {
			checkedIcon.setSize(wid, hg);
		}
		if (uncheckedIcon != null) {
			uncheckedIcon.setSize(wid, hg);
		}
	}

	public void setState(String strTitle, int rid) {

		TabDrawable uncheckedDrawable = new TabDrawable(context, rid, strTitle, false, 0,
				drawableWidth, drawableHeight);
		// The checked image uses position 3 and the unchecked one position 0; the overload taking
		// two positions lets callers choose them.
		TabDrawable checkedDrawable = new TabDrawable(context, rid, strTitle, true, 3,
				drawableWidth, drawableHeight);

		this.applyStateDrawables(checkedDrawable, uncheckedDrawable);
		checkedIcon = checkedDrawable;
		uncheckedIcon = uncheckedDrawable;
	}
	
	public void setState_NoIcon(String strTitle,int rid1,int rid2)
	{
		
		// Passes 0 as the resource so the image comes from setImageResource instead. Unchecked
		// text is white and checked text black, both at size 15.
		TabDrawable uncheckedDrawable = new TabDrawable(context, 0, strTitle, false, 0,
				drawableWidth, drawableHeight);
		uncheckedDrawable.setImageResource(rid1);
		uncheckedDrawable.setTextColor(Color.WHITE);
		uncheckedDrawable.setTextSize(15);
		TabDrawable checkedDrawable = new TabDrawable(context, 0, strTitle, true, 3,
				drawableWidth, drawableHeight);
		checkedDrawable.setImageResource(rid2);
		checkedDrawable.setTextColor(Color.BLACK);
		checkedDrawable.setTextSize(15);
		this.applyStateDrawables(checkedDrawable, uncheckedDrawable);
		checkedIcon = checkedDrawable;
		uncheckedIcon = uncheckedDrawable;
		
	}

	public void setState(String strTitle, int rid, int uncheckedPos, int checkedPos) {

		TabDrawable uncheckedDrawable = new TabDrawable(context, rid, strTitle, false, uncheckedPos, drawableWidth,
				drawableHeight);
		TabDrawable checkedDrawable = new TabDrawable(context, rid, strTitle, true, checkedPos, drawableWidth,
				drawableHeight);
		this.applyStateDrawables(checkedDrawable, uncheckedDrawable);
		checkedIcon = checkedDrawable;
		uncheckedIcon = uncheckedDrawable;
	}

	public void setState(String strTitle, int rid_checked, int rid_unchecked) {

		// Uses plain resource drawables rather than TabDrawables, so checkedIcon and uncheckedIcon
		// keep any earlier pair, and setDrawableSize does not affect these images.
		Resources r = getResources();
		Drawable d_un = r.getDrawable(rid_unchecked);
		Drawable d_ch = r.getDrawable(rid_checked);

		this.applyStateDrawables(d_ch, d_un);

	}

	public void setState(String strTitle, Bitmap rid, int uncheckedPos, int checkedPos) {

		// Same as the resource-ID variant, but the icon is a Bitmap.
		TabDrawable uncheckedDrawable = new TabDrawable(context, rid, strTitle, false, uncheckedPos, drawableWidth,
				drawableHeight);
		TabDrawable checkedDrawable = new TabDrawable(context, rid, strTitle, true, checkedPos, drawableWidth,
				drawableHeight);
		this.applyStateDrawables(checkedDrawable, uncheckedDrawable);
		checkedIcon = checkedDrawable;
		uncheckedIcon = uncheckedDrawable;
	}

}
