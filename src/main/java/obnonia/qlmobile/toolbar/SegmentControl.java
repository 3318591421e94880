package obnonia.qlmobile.toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.ColorPalette;

/**
 * 分段按钮控件
 *
 * 横向排列IButton,由SegmentTouchListener处理按钮的触摸事件
 *
 */
public class SegmentControl extends LinearLayout {
	/**
	 * Interface definition for a callback to be invoked when a segment is
	 * selected.
	 */
	public interface OnSegmentChangedListener {
		/**
		 * Called when a segment is selected.
		 *
		 * @param cmdId
		 *            Optional command ID that is associated with this button
		 *
		 */
		void onSegmentSelected(int cmdId);
	}

	private OnSegmentChangedListener listener;

	/**
	 * Used only when there is exactly one button.
	 */
	private boolean toggled;
	private int buttonCount; // 该群组按钮数状况
	/**
	 * Keys run 0..buttonCount-1 in the order the segments were added.
	 */
	private Map<Integer, IButton> buttons = new HashMap<Integer, IButton>(); // key值--
																				// 组件中对应按钮的位置
	Map<IButton, Integer> buttonIndexes = new HashMap<IButton, Integer>(); // key值--按钮
																			// value值--
																			// 对于位置
	private int style = 2; // button style, 1 or 2

	private int margin;
	private LayoutParams buttonLayoutParams;

	int selectedIndex;

	public int getButtonCount() {
		return buttonCount;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * Sets the callback that will be called when a segment is selected.
	 *
	 * @param listener
	 *            The callback that will run
	 * 
	 */
	public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Sets the currently selected segment.
	 *
	 * @param selectedIndex
	 *            The index of the segment to highlight
	 * 
	 */
	public void setSelectedIndex(int selectedIndex) {

		// An index equal to buttonCount is accepted but matches no button, so in multi-button mode
		// every button is deselected. With one button the value is ignored and the call only
		// toggles.
		if (selectedIndex <= buttonCount) {
			this.selectedIndex = selectedIndex;

			selectButton(selectedIndex);

		}
	}

	public void setStyle(int style) {
		this.style = style;
	}

	/**
	 * Uses the argument, not the field. Example: 300 / 3 = 100 per button; zero throws
	 * ArithmeticException. Every button shares this LayoutParams object, so buttons already added
	 * change too.
	 */
	public void setWidth(int width, int height, int buttonCount) {
		int w = width / buttonCount;
		this.buttonLayoutParams.width = w;
		this.buttonLayoutParams.height = height;
	}

	/**
	 * Selects the button at the given index and resets the others.
	 *
	 * With a single button every call toggles its state.
	 *
	 * @param selectedIndex
	 *            index
	 * 
	 */
	final void selectButton(int selectedIndex) {
		// Each call flips the single button between selected and cleared, and the listener fires
		// only when it becomes selected.
		if (buttonCount == 1) {
			IButton btn = buttons.get(0);
			btn.deselect();
			if (!toggled) {
				btn.select();
				// current button.
				if (btn.hasPressedDrawable())
					btn.setPressedDrawable();

				if (listener != null) {
					listener.onSegmentSelected(btn.getCmdId());
				}
				toggled = true;
			} else {
				if (btn.hasDefaultDrawable())
					btn.setDefaultDrawable();
				btn.clearSelection();
				toggled = false;
			}
		} else {
			for (int i = 0; i < buttonCount; i++) {
				IButton btn = buttons.get(i);
				if (i == selectedIndex) {

					// A button that is not selectable stays as it is and the listener is not
					// called, while the others are still deselected.
					if (btn.isSelectable()) {

						btn.select();
						// current button
						if (btn.hasPressedDrawable())
							btn.setPressedDrawable();

						if (listener != null) {
							listener.onSegmentSelected(btn.getCmdId());
						}
					}

				} else {
					if (btn.hasDefaultDrawable())
						btn.setDefaultDrawable();
					btn.deselect();
				}
			}
		}
	}

	/**
	 * get a segmentbutton
	 *
	 * @param btnId
	 *            id
	 * @return this iButton
	 * 
	 */
	public IButton getButton(int btnId) {
		return buttons.get(btnId);
	}

	/**
	 * The maps keep their entries; new segments overwrite them by index as the count grows again.
	 */
	public void clear() {
		removeAllViews();
		buttonCount = 0;
		toggled = false;

	}

	public SegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOrientation(LinearLayout.HORIZONTAL);
		buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.margin = 1;
		buttonLayoutParams.setMargins(margin, 0, 0, 0);

	}

	public SegmentControl(Context context,  int style) {
		super(context, null);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.style = style;
		buttonLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.margin = 1;
		buttonLayoutParams.setMargins(margin, 0, 0, 0);

	}

	/**
	 * Add a segment
	 *
	 * @param segTitle
	 *            name
	 * @return this iButton
	 * 
	 */
	public IButton addSegment(String segTitle, int cmdID) {
		// style must be 1 or 2; any other value leaves btn null and setLayoutParams throws.
		IButton btn = null;
		if (style == 1) {
			btn = new IButton(this.getContext(), cmdID, IButton.POSITION_SINGLE);

		} else if (style == 2) {
			if (buttonCount == 0)
				btn = new IButton(this.getContext(), cmdID);
			else
				btn = new IButton(this.getContext(), cmdID, IButton.POSITION_MIDDLE);

			// Two buttons become left and right. With more, the first stays left, the old last
			// moves to the middle and the new one is right.
			if (buttonCount == 1) {
				this.getButton(0).setPosition(IButton.POSITION_LEFT);
				btn.setPosition(IButton.POSITION_RIGHT);
			}

			if (buttonCount > 1) {
				// the previous last button moves to the middle
				this.getButton(0).setPosition(IButton.POSITION_LEFT);
				this.getButton(buttonCount - 1).setPosition(IButton.POSITION_MIDDLE);
				btn.setPosition(IButton.POSITION_RIGHT);
			}
		}
		btn.setLayoutParams(buttonLayoutParams);

		btn.setTextColors(ColorPalette.colorNavy, ColorPalette.colorNavy);
		btn.setTextSize(16);
		btn.setText(segTitle);
		addButton(btn);
		return btn;
	}

	/*
	 * Adding buttons
	 * 
	 * @param button buttons
	 */
	private void addButton(IButton button) {
		this.addView(button);
		// The button is registered before the increment, so its index is the count before it was
		// added.
		registerButton(button, buttonCount);
		buttonCount++;

		// Support touch events
		SegmentTouchListener touchListen = new SegmentTouchListener(this);
		button.setOnTouchListener(touchListen);
	}

	/*
	 * Button registration collection
	 * 
	 * @param button buttons
	 * 
	 * @param index Position
	 */
	private void registerButton(IButton button, int index) {
		// Number button
		buttons.put(buttonCount, button);
		buttonIndexes.put(button, buttonCount);
	}

}
