package obnonia.qlmobile.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import obnonia.qlmobile.tools.ColorPalette;

/**
 * 分段控件中的按钮
 *
 * 按所在位置(左,中,右,单个)画出圆角,选中时换用按下的背景和文字颜色
 *
 */
public class IButton extends Button {
	public static final int POSITION_LEFT = 1;
	public static final int POSITION_MIDDLE = 2;
	public static final int POSITION_RIGHT = 3;
	public static final int POSITION_SINGLE = 4;

	private static final float RADIUS = 8f;

	private int cmdId;
	private int textColor = ColorPalette.colorNavy;
	private int selectedTextColor = Color.WHITE;
	private Drawable defaultDrawable;
	private Drawable pressedDrawable;

	/** A first button stands alone until a second one makes it the left one. */
	public IButton(Context context, int cmdId) {
		this(context, cmdId, POSITION_SINGLE);
	}

	public IButton(Context context, int cmdId, int position) {
		super(context);
		this.cmdId = cmdId;
		// the segment's height is set by its bar, so the text needs the whole of it
		setPadding(0, 0, 0, 0);
		setPosition(position);
	}

	public int getCmdId() {
		return cmdId;
	}

	/** Builds the normal and pressed backgrounds with the corners of the given position. */
	public void setPosition(int position) {
		float l = (position == POSITION_LEFT || position == POSITION_SINGLE) ? RADIUS : 0;
		float r = (position == POSITION_RIGHT || position == POSITION_SINGLE) ? RADIUS : 0;
		float[] radii = { l, l, r, r, r, r, l, l };
		defaultDrawable = shape(radii, Color.WHITE);
		pressedDrawable = shape(radii, Color.rgb(176, 196, 222));
		setDefaultDrawable();
	}

	private static Drawable shape(float[] radii, int fill) {
		GradientDrawable d = new GradientDrawable();
		d.setCornerRadii(radii);
		d.setColor(fill);
		d.setStroke(1, ColorPalette.colorNavy);
		return d;
	}

	public boolean hasDefaultDrawable() {
		return defaultDrawable != null;
	}

	public boolean hasPressedDrawable() {
		return pressedDrawable != null;
	}

	public void setDefaultDrawable() {
		setBackgroundDrawable(defaultDrawable);
	}

	public void setPressedDrawable() {
		setBackgroundDrawable(pressedDrawable);
	}

	/** 文字颜色: normal and selected */
	public void setTextColors(int color, int selectedColor) {
		textColor = color;
		selectedTextColor = selectedColor;
		setTextColor(isSelected() ? selectedTextColor : textColor);
	}

	/** A disabled segment cannot be selected. */
	public boolean isSelectable() {
		return isEnabled();
	}

	public void select() {
		setSelected(true);
		setTextColor(selectedTextColor);
	}

	public void deselect() {
		setSelected(false);
		setTextColor(textColor);
	}

	/** Drops the selected and pressed look of a toggled single button. */
	public void clearSelection() {
		setPressed(false);
		deselect();
	}
}
