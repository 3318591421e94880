/*
 * Wraps a target view and overlays a red rounded text label on one of its corners; the constructor
 * reparents the target, and each change of corner or margin rebuilds the badge's FrameLayout
 * parameters through applyLayoutParams.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标: a small label drawn over a corner of another view. The target view is put in a
 * FrameLayout in its place, and the badge sits over it in that frame; it starts hidden.
 */
public class BadgeView extends TextView {
	/**
	 * Corner codes for setBadgePosition; any other value falls back to the top-right layout.
	 */
	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;

	private int badgePosition = POSITION_TOP_RIGHT;
	private int marginH = 5;
	private int marginV = 5;

	public BadgeView(Context context, View target) {
		super(context);
		setTextColor(Color.WHITE);
		setTextSize(12);
		setGravity(Gravity.CENTER);
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(20);
		bg.setColor(Color.RED);
		setBackgroundDrawable(bg);
		setVisibility(View.GONE);

		// With no parent, the target is only added to the new frame, and the frame is left
		// unattached.
		ViewGroup parent = (ViewGroup) target.getParent();
		FrameLayout frame = new FrameLayout(context);
		if (parent != null) {
			// Index and layout params are read before removal so the frame takes the target's
			// exact slot and size rules.
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			parent.removeView(target);
			parent.addView(frame, index, lp);
		}
		frame.addView(target);
		// Added after the target, so the badge draws on top of it.
		frame.addView(this);
		applyLayoutParams();
	}

	public void setBadgePosition(int position) {
		badgePosition = position;
		applyLayoutParams();
	}

	/** Margins from the corner, in pixels. */
	public void setBadgeMargin(int horizontal, int vertical) {
		marginH = horizontal;
		marginV = vertical;
		applyLayoutParams();
	}

	/**
	 * Margins apply only on the two edges the badge touches; for example, bottom-left with margins
	 * 5 and 8 gives left 5 and bottom 8.
	 */
	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(marginH, marginV, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(marginH, 0, 0, marginV);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, marginH, marginV);
			break;
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, marginV, marginH, 0);
			break;
		}
		setLayoutParams(lp);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void toggle() {
		if (getVisibility() == View.VISIBLE) {
			hide();
		} else {
			show();
		}
	}
}
