/*
 * Runs the price-alert entry screen: it shows either an apply button or the list and clear
 * buttons, depending on whether app.alarmStatus is 1. The buttons share PriceAlarmClickListener,
 * and a PriceAlarmDialogListener bound to this screen is handed to DialogUtil. requestAlarmStatus
 * registers PriceAlarmHandler as the app's hq handler before sending query 11, so the reply
 * reaches this screen. onCreate also adds this screen to app.activityList.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;

public class System_PriceAlarm extends BaseActivity {
	public static final String TAG = System_PriceAlarm.class.getSimpleName();
	
	Button applyButton;
	Button listButton;
	Button clearButton;

	private View.OnClickListener clickListener;
	public AlertDialog alarmDialog;
	
	public void initListeners() {
		// Hands DialogUtil a process callback bound to this screen, so dialogs shown through
		// DialogUtil report back here.
		DialogUtil.setProcessCallback(new PriceAlarmDialogListener(this));
		clickListener = new PriceAlarmClickListener(this);
	}

	public void initViews() {
		ImageButton addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setVisibility(View.INVISIBLE);
		Button searchButton = (Button) findViewById(R.id.search_btn);
		searchButton.setVisibility(View.INVISIBLE);
		
		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new PriceAlarmCloseListener(this));
		applyButton = (Button) findViewById(R.id.button_apply);
		applyButton.setOnClickListener(clickListener);
		listButton = (Button) findViewById(R.id.button_list);
		listButton.setOnClickListener(clickListener);
		clearButton = (Button) findViewById(R.id.button_clear);
		clearButton.setOnClickListener(clickListener);
		// Status 1 shows only the list and clear buttons; any other value shows only the apply
		// button.
		if (app.alarmStatus == 1) {
			applyButton.setVisibility(View.GONE);
			listButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
		} else {
			applyButton.setVisibility(View.VISIBLE);
			listButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE); 
		}
	}

	public void initCallback() {
		handler = new PriceAlarmHandler(this, this);
	}

	/**
	 * The hq handler is set before the query is sent, so the reply cannot arrive before
	 * PriceAlarmHandler is registered; qsdm is the code held in loginInfo.
	 */
	protected void requestAlarmStatus() {
		showProgress();
		app.setHqHandler(handler);
		RequestSender.sendQuery11(app.hqNet, app.userId, app.loginInfo.qsdm);
	}

	/**
	 * 申请价格提醒权限: the reply's text comes back as 150/11; PriceAlarmHandler shows it and then
	 * turns on the list and settings buttons.
	 */
	final void confirm() {
		requestAlarmStatus();
	}

	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.system_pricealarm);
    	app = (QLMobile) getApplication();
    	context = this;
    	app.activityList.add(this);
    	
    	TextView titleText = (TextView) findViewById(R.id.title);
    	titleText.setText("价格提醒");
    	
    	// The handler and the shared listener must exist before initViews attaches them to the
    	// buttons.
    	initCallback();
    	initListeners();
    	initViews();
    }

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
		app.setMainHandler(handler);
	}
}
