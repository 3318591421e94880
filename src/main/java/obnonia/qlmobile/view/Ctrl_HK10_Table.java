/*
 * Shows a 5-by-4 grid of text cells filled from a list of integers, and on request shows a popup
 * with names fetched from the quote network. initView inflates the grid, creates the table's own
 * message handler and cell touch listener, then binds the twenty cells in row order. setTableData
 * stores the quote, values and sign flag and rewrites the cells. requestTableData points the app's
 * quote handler at this table and sends a request; handleUpdateData answers message 8 by showing
 * the popup over currentButton and handing the app's handler back to the one given to setHandler.
 * setApp must come before any request, since the progress dialog and the network both go through
 * the app.
 */
package obnonia.qlmobile.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.model.QuoteRecord;
import app.model.TimeRange;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.ColorPalette;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_HK10_Table extends LinearLayout {
	public static final String TAG = Ctrl_HK10_Table.class.getSimpleName();

	/**
	 * Cell ids in row-major order, five rows of four, so index i of tableData lands in row i/4+1,
	 * column i%4+1; for example index 5 fills btn_2_2.
	 */
	private static final int[] buttonIds = new int[] { R.id.btn_1_1, R.id.btn_1_2, R.id.btn_1_3, R.id.btn_1_4,
			R.id.btn_2_1, R.id.btn_2_2, R.id.btn_2_3, R.id.btn_2_4,
			R.id.btn_3_1, R.id.btn_3_2, R.id.btn_3_3, R.id.btn_3_4,
			R.id.btn_4_1, R.id.btn_4_2, R.id.btn_4_3, R.id.btn_4_4,
			R.id.btn_5_1, R.id.btn_5_2, R.id.btn_5_3, R.id.btn_5_4, };

	/**
	 * Cells in the same order as buttonIds, filled by bindButtons; updateButtons indexes this list
	 * directly by tableData position.
	 */
	private ArrayList<TextView> buttons = new ArrayList<TextView>();

	protected Context context;
	protected QLMobile app;
	protected View rootView;
	protected PopupWindow popupWindow;
	protected Dialog progressDialog;
	/**
	 * Handler given back to the app once a reply has been handled, set through setHandler.
	 */
	protected Handler callbackHandler;
	/**
	 * This table's own handler, installed on the app by requestTableData while a request is
	 * outstanding.
	 */
	protected Handler handler;
	/**
	 * Cell the popup is anchored to when the reply arrives; handleUpdateData shows no popup while
	 * it is null.
	 */
	TextView currentButton;


	private ArrayList<Integer> tableData;
	/**
	 * Chooses the sign written before negative values: true gives "-", false gives "+".
	 */
	private boolean negative;
	/**
	 * Quote whose first ask and bid entries formatPrice steps from.
	 */
	private QuoteRecord stockData;
	private View.OnTouchListener touchListener;

	public Ctrl_HK10_Table(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_HK10_Table(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Looks up each cell, attaches the shared touch listener and blanks it, so initTouchListener
	 * must run first or the cells get a null listener.
	 */
	public void bindButtons() {
		buttons.clear();
		for (int i = 0; i < buttonIds.length; i++) {
			TextView btn = (TextView) findViewById(buttonIds[i]);
			btn.setOnTouchListener(touchListener);
			buttons.add(btn);
		}
		resetButtons();
	}

	public void initTouchListener() {
		touchListener = new CellTouchListener(this);
	}

	public void initHandler() {
		handler = new TableMessageHandler(this);
	}

	/**
	 * Inflation is guarded by rootView so a second call does not add another copy of the layout,
	 * but the handler and listener are recreated and the cells rebound on every call.
	 */
	public void initView() {
		Logger.logInfoTag(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		if (rootView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.stockinfo_broker_table, null);
			addView(rootView);
			ViewGroup.LayoutParams lp = rootView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
			rootView.setLayoutParams(lp);
		}

		initHandler();
		initTouchListener();
		bindButtons();
	}

	/**
	 * Sets empty text and the broker colour on every cell; with no cells bound it only logs.
	 */
	public void resetButtons() {
		if (buttons.size() <= 0) {
			Logger.logError(TAG, "");
			return;
		}

		for (int i = 0; i < buttons.size(); ++i) {
			TextView tv = buttons.get(i);
			tv.setText("");
			tv.setTextColor(this.getResources().getColor(R.color.hk10_broker));
		}
	}


	public View getView() {
		return rootView;
	}

	/**
	 * Any dialog still showing is closed first, so the check below always passes and a fresh
	 * dialog is built on app.mainTabHost; app must already be set.
	 */
	protected void showProgress() {
		hideProgress();
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new Dialog(app.mainTabHost, R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	/**
	 * Cancels and dismisses the dialog and drops the reference, so the next showProgress builds a
	 * new one.
	 */
	protected void hideProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Cells past the end of tableData keep their old text. Negative values become a signed count
	 * with an S suffix in red, e.g. -3 with negative false shows "+3S"; positive values show as
	 * plain numbers in the broker colour; zero clears the text but leaves the previous colour.
	 */
	public void updateButtons() {

		if (tableData == null) {
			Logger.logError(TAG, "updateCtrls--->mTableData == null");
			return;
		}


		String value = new String();
		for (int i = 0; i < tableData.size(); ++i) {
			TextView tv = buttons.get(i);
			if (tv == null) {
				Logger.logError(TAG, "updateCtrls--->tv==null!");
				break;
			}

			Integer temp = tableData.get(i);

			value = "";

			if (temp.intValue() < 0) {
				value += negative ? "-" : "+";
				value += Math.abs(temp.intValue());
				value += "S";

				tv.setTextColor(ColorPalette.colorRed);
			}

			else if (temp.intValue() != 0) {
				value = String.valueOf(temp.intValue());
				tv.setTextColor(this.getResources().getColor(R.color.hk10_broker));
			}
			tv.setText(value);
		}
	}

	public void setApp(QLMobile app) {
		this.app = app;
	}

	public void setHandler(Handler handler) {
		callbackHandler = handler;
	}

	/**
	 * Skips null or empty codes. The app's quote handler is switched to this table's handler
	 * before sending; handleUpdateData switches it back to callbackHandler.
	 */
	final void requestTableData(String code) {
		if (code == null || code.length() <= 0)
			return;

		showProgress();

		app.setHqHandler(handler);
		RequestSender.sendRequest8(app.hqNet, code);
	}

	/**
	 * Keeps references to the quote and the list, then redraws the cells immediately.
	 */
	public void setTableData(QuoteRecord stock, ArrayList<Integer> data, boolean negative) {
		stockData = stock;
		tableData = data;
		this.negative = negative;
		updateButtons();
	}

	/**
	 * Only closes a popup that is showing; the reference is kept.
	 */
	public void dismissPopup() {
		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();
	}


	/**
	 * Reads the count between the sign and the first S, so the string must have the +nS or -nS
	 * form written by updateButtons or parsing throws. The stepped integer is divided by 10000 and
	 * printed with three decimals, e.g. 12500 gives "1.250"; a string with neither sign leaves v
	 * at 0 and gives "0.000".
	 */
	String formatPrice(String str) {
		if (str == null || str.length() <= 0) {
			Logger.logError(TAG, "procPrice--->str==null");
			return null;
		}

		StringBuilder sb = new StringBuilder();

		// "+nS" steps n times up from the first ask entry, "-nS" n times down from the first bid entry
		int v = 0;
		if (str.startsWith("+")) {
			int num = Integer.parseInt(str.substring(1, str.indexOf("S")));
			v = stockData.askVolumes[0];
			for (int i = 0; i < num; ++i)
				v = DensityUtil.stepPrice(v, true);
		} else if (str.startsWith("-")) {
			int num = Integer.parseInt(str.substring(1, str.indexOf("S")));
			v = stockData.bidVolumes[0];
			for (int i = 0; i < num; ++i)
				v = DensityUtil.stepPrice(v, false);
		}

		double value = (double) v / (double) 10000;
		sb.append(new DecimalFormat("0.000").format(value));

		return sb.toString();
	}

	/**
	 * Only arg1 8 is handled. The time range is cloned so later changes to app.timeRange do not
	 * alter what is shown; its nameShort becomes the popup's top line and name the bottom line.
	 * When currentButton is null the method leaves before returning the app's handler to
	 * callbackHandler.
	 */
	protected void handleUpdateData(Message msg) {
		switch (msg.arg1) {
		case 8:

			hideProgress();
			TimeRange dataRange = app.timeRange.clone();
			Logger.logDebug(TAG, "MSG_UPDATE_DATA--->8" + ", obj start = " + dataRange.start + ", end = " + dataRange.end + ", name_short = " + dataRange.nameShort + ", name = "
					+ dataRange.name + ", code = " + dataRange.code);

			if (currentButton == null) {
				Logger.logError(TAG, "proc_MSG_UPDATE_DATA--->m_cur_btn==null");
				break;
			}

			showPopup(currentButton, null, dataRange.nameShort, dataRange.name, false);
			app.setHqHandler(this.callbackHandler);
			break;
		}
	}


	/**
	 * A popup already showing is dismissed first, so at most one exists at a time. With simple set
	 * only str is shown, on white; otherwise name sits on a blue band above price on white, and
	 * str is not used.
	 */
	final void showPopup(View anchorView, String str, String name, String price, boolean simple) {

		if (popupWindow != null && popupWindow.isShowing())
			popupWindow.dismiss();

		View view;

		if (simple) {


			TextView textView1 = new TextView(context);
			textView1.setTextColor(Color.BLACK);
			textView1.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textView1.setLayoutParams(layoutParams1);
			textView1.setPadding(5, 0, 5, 0);
			textView1.setText(str);
			view = textView1;
		}

		else {
			LinearLayout linearLayout = new LinearLayout(context);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(linearLayoutParams);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

			TextView textView1 = new TextView(context);
			textView1.setTextColor(Color.BLACK);
			textView1.setBackgroundColor(0xFF38BBFF);
			LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			textView1.setLayoutParams(layoutParams1);
			textView1.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			textView1.setPadding(5, 0, 5, 0);
			textView1.setText(name);
			linearLayout.addView(textView1);

			TextView textView2 = new TextView(context);
			textView2.setTextColor(Color.BLACK);
			textView2.setBackgroundColor(Color.WHITE);
			LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			textView2.setLayoutParams(layoutParams2);
			textView2.setText(price);
			textView2.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			textView2.setPadding(5, 0, 5, 0);
			linearLayout.addView(textView2);

			view = linearLayout;
		}

		popupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// A background drawable is set so that setOutsideTouchable lets a tap outside the popup
		// close it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(anchorView, 0, 0);
	}

}
