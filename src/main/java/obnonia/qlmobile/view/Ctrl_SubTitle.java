/*
 * A row of tab buttons built from a list of SubTitleItem entries, where the chosen button is
 * highlighted. updateView rebuilds the buttons and sizes them so at most four fit across the given
 * width. Selection by id or by index posts message 200 to a SubTitleHandler and then runs
 * processButtonClick. processButtonClick lets an OnButtonChangedListener veto the change before
 * the highlight moves. clickedButton records the latest attempt, while selectedButton changes only
 * when the change is accepted. mode chooses between two drawable sets.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.model.SubTitleItem;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_SubTitle extends LinearLayout {
	public static final String TAG = Ctrl_SubTitle.class.getSimpleName();

	public LinearLayout.LayoutParams buttonLayoutParams;
	protected View rootView;
	protected Context context;

	private Handler handler;
	private OnButtonChangedListener listener;
	private View.OnClickListener clickListener;

	private Button selectedButton;
	private Button clickedButton;

	private int mode = 0;
	private int width = 0;
	private int height = 0;
	int buttonWidth = 0;
	protected ArrayList<Button> buttons = new ArrayList<Button>();
	protected int selectedId = 0;
	HorizontalScrollView scrollView;

	/**
	 * Returning true stops the highlight from moving, though the button is still kept as
	 * clickedButton.
	 */
	public interface OnButtonChangedListener {
		public boolean shouldIntercept(View button, int buttonIndex,
				int buttonId, String buttonText);
	}

	public Ctrl_SubTitle(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void findScrollView() {
		if (scrollView == null) {
			scrollView = (HorizontalScrollView) rootView
					.findViewById(R.id.hscroll_group_button);
		}
	}

	private void createHandler() {
		handler = new SubTitleHandler(this);
	}

	private void initView() {
		Logger.logInfoTag(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		if (this.rootView == null) {
			this.rootView = LayoutInflater.from(this.context).inflate(
					R.layout.sub_title, null);

			addView(this.rootView);
			ViewGroup.LayoutParams layoutParams = rootView
					.getLayoutParams();
			layoutParams.width = LayoutParams.MATCH_PARENT;
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(layoutParams);
		}

		createHandler();
		createClickListener();
		findScrollView();
	}

	public Button getClickedButton() {
		return clickedButton;
	}

	/**
	 * Requires that a button has been clicked since the last updateView.
	 */
	public int getClickedButtonID() {
		return clickedButton.getId();
	}

	/**
	 * Falls back to the last clicked button when no change has been accepted since updateView, and
	 * is null if neither exists.
	 */
	public Button getSelectedButton() {
		if (selectedButton == null)
			return clickedButton;
		return selectedButton;
	}

	/**
	 * Requires that a button has been clicked or selected since the last updateView.
	 */
	public int getSelectedButtonID() {
		if (selectedButton == null)
			return clickedButton.getId();
		return selectedButton.getId();
	}

	public void setOnButtonChangedListener(OnButtonChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Buttons are matched by their view id, which is the SubTitleItem id. The position index
	 * stored in the tag is what goes in the message. The message is posted before the click is
	 * processed, even if the listener later vetoes it or the button is already selected.
	 */
	public void setSelectedButtonById(int id) {
		if (id < 0) {
			Logger.logError(TAG, "setSelectedButtonById--->id<0!");
			return;
		}
		for (Button button : buttons) {
			if (button.getId() != id) {
				continue;
			}
			int index = (Integer) button.getTag();
			if (handler != null) {
				Message msg = handler
						.obtainMessage(200, index, 0);
				msg.sendToTarget();
			}
			processButtonClick(button);
			break;
		}
	}

	/**
	 * Matches on the position stored in each button's tag, which counts from 0 in list order as
	 * set by updateView.
	 */
	public void setSelectedButtonByIndex(int index) {
		if (index < 0) {
			Logger.logError(TAG, "setSelectedButton--->index<0!");
			return;
		}
		for (Button button : buttons) {
			if (((Integer) button.getTag()).intValue() != index) {
				continue;
			}
			if (handler != null) {
				Message msg = handler.obtainMessage(200,
						index, 0);
				msg.sendToTarget();
			}
			processButtonClick(button);
			break;
		}
	}

	private void createClickListener() {
		clickListener = new SubTitleButtonClickListener(this);
	}

	/**
	 * A repeat click on the selected button returns early, so clickedButton is not updated in that
	 * case.
	 */
	final void processButtonClick(Button button) {
		if (button == null) {
			Logger.logError(TAG, "procBtnClick--->btn==null!");
			return;
		}
		if (selectedButton == button) {
			Logger.logDebug(TAG, "procBtnClick--->click the same btn!");
			return;
		}
		this.clickedButton = button;
		Logger.logDebug(TAG, "procBtnClick--->index = " + button.getId()
				+ ", name = " + button.getText().toString());
		if (listener == null
				|| !listener.shouldIntercept(button, (Integer) button.getTag(),
						button.getId(), button.getText().toString())) {
			resetButtonStyles();

			if (mode == 0) {
				button.setBackgroundResource(R.drawable.sub_btn_title_h);
				button.setTextColor(Color.WHITE);
			} else {
				button.setBackgroundResource(R.drawable.trade_menu_hl);
				button.setTextColor(Color.BLACK);
			}
			selectedId = button.getId();
			selectedButton = button;
		} else {
			Logger.logDebug(TAG, "procBtnClick--->need't process!");
		}
	}

	public Ctrl_SubTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Resets every button to its normal background. Text is white in both modes, while the
	 * highlighted button in modes other than 0 uses black text.
	 */
	private void resetButtonStyles() {
		for (Button btn : buttons) {
			if (btn != null) {
				if (mode == 0) {
					btn.setBackgroundResource(R.drawable.sub_btn_title);
					btn.setTextColor(Color.WHITE);
				} else {
					btn.setBackgroundResource(R.drawable.trade_menu_n);
					btn.setTextColor(Color.WHITE);
				}
			}
		}
	}

	/**
	 * An empty or null list returns before anything changes, so the old buttons stay. Up to four
	 * items share the width equally and the arrows are hidden. With more items each button gets a
	 * quarter of the width. For width 720, three items are 240 wide each and six items are 180
	 * wide each.
	 */
	public void updateView(int mode, int width, int height, int selectedId,
			String funcName, ArrayList<SubTitleItem> list) {
		if (list == null || list.size() <= 0) {
			Logger.logError(TAG, "updateView--->list==null || list.size()<=0");
			return;
		}
		this.mode = mode;
		this.width = width;
		this.height = height;

		Logger.logInfoTag(TAG, "updateView--->list.size() = " + list.size()
				+ ", w = " + this.width + ", h = " + this.height);

		ImageView leftIV = (ImageView) findViewById(R.id.nav_left);
		ImageView rightIV = (ImageView) findViewById(R.id.nav_right);
		if (list.size() <= 4) {
			leftIV.setVisibility(View.GONE);
			rightIV.setVisibility(View.GONE);
			buttonWidth = this.width / list.size();
		} else {
			buttonWidth = this.width / 4;
		}

		buttonLayoutParams = new LinearLayout.LayoutParams(buttonWidth,
				this.height);
		buttonLayoutParams.gravity = Gravity.CENTER;
		LinearLayout group = (LinearLayout) rootView
				.findViewById(R.id.group_button);
		if (group == null) {
			Logger.logError(TAG, "updateView--->group==null");
			return;
		}
		group.removeAllViews();
		// The selection is cleared before rebuilding. The selectedId parameter, not the field,
		// picks the button to highlight. processButtonClick then sets the field and may call the
		// listener during the rebuild.
		this.selectedId = 0;
		this.selectedButton = null;
		this.clickedButton = null;
		buttons.clear();
		int idx = 0;
		for (SubTitleItem item : list) {
			Button button = new Button(this.context);
			// The tag holds the button's position, which setSelectedButtonByIndex and the listener
			// callback read.
			button.setTag(Integer.valueOf(idx));
			button.setId(item.id);
			button.setOnClickListener(this.clickListener);
			button.setGravity(Gravity.CENTER);
			button.setText(item.title);
			button.setTextSize(16);

			if (selectedId == item.id) {
				if (this.mode == 0) {
					button.setBackgroundResource(R.drawable.sub_btn_title_h);
					button.setTextColor(Color.WHITE);
				} else {
					button.setBackgroundResource(R.drawable.trade_menu_hl);
					button.setTextColor(Color.BLACK);
				}
				processButtonClick(button);
			} else {
				if (this.mode == 0) {
					button.setBackgroundResource(R.drawable.sub_btn_title);
					button.setTextColor(Color.WHITE);
				} else {
					button.setBackgroundResource(R.drawable.trade_menu_n);
					button.setTextColor(Color.WHITE);
				}
			}
			group.addView(button, buttonLayoutParams);
			buttons.add(button);
			++idx;
		}
	}
}
