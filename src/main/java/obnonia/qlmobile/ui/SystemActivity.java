/*
 * Shows the system menu screen, whose buttons and layout depend on the app's loginMode, login
 * state and market flag. onCreate picks the layout, then creates the handler, the shared click
 * listener and the buttons in that order, because initButtons hands the listener to each menu
 * button. onResume re-registers the handler and re-checks the account button and user name, since
 * login state can change while the screen is away. Back is handled here rather than by the
 * superclass.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.telemetry.ActivityTracker;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;

public class SystemActivity extends BaseActivity {
	public Button button1, button2, button3, button4, button5, button6;
	public Button priceAlarmButton;
	public TextView usernameText;
	private View.OnClickListener clickListener;

	/**
	 * With no logged-in user while the main tab host is on menu 5, the tab host is switched to tab
	 * 0 first. In every case the activity then finishes.
	 */
	final void handleBack() {
		if (app.userId.length() == 0
				&& app.mainTabHost.curMenuId == 5
				&& app.userId.length() == 0) {
			app.mainTabHost.setCurrentTab(0);
		}
		finish();
	}

	public void createClickListener() {
		// This must run before initButtons; otherwise the buttons would receive a null listener.
		clickListener = new SystemMenuClickListener(this);
	}

	public void initButtons() {
		// 调整按钮
		((ImageButton) findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
		((Button) findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
		Button tempBtn = (Button) findViewById(R.id.btn_back);
		tempBtn.setVisibility(View.VISIBLE);
		tempBtn.setOnClickListener(new SystemActivityClickListener(this));

		button1 = (Button) findViewById(R.id.button_1);
		button1.setOnClickListener(clickListener);
		button2 = (Button) findViewById(R.id.button_2);
		button2.setOnClickListener(clickListener);

		button3 = (Button) findViewById(R.id.button_3);
		button3.setOnClickListener(clickListener);
		button4 = (Button) findViewById(R.id.button_4);
		button4.setOnClickListener(clickListener);
		button5 = (Button) findViewById(R.id.button_5);
		button5.setOnClickListener(clickListener);
		// button5 is visible only in loginMode 257 with a user id and both account objects
		// present. onResume repeats this check.
		if (app.loginMode == 257 && app.userId.length() > 0
				&& app.accountData != null && app.accountProperty != null) {
			button5.setVisibility(View.VISIBLE);
		} else {
			button5.setVisibility(View.GONE);
		}
		button6 = (Button) findViewById(R.id.button_6);
		button6.setOnClickListener(clickListener);
		// loginMode 257 shows button6 in place of button2; every other mode shows button2 and
		// hides button6.
		if (app.loginMode == 257) {
			button2.setVisibility(View.GONE);
			button6.setVisibility(View.VISIBLE);
		} else {
			button2.setVisibility(View.VISIBLE);
			button6.setVisibility(View.GONE);
		}

		priceAlarmButton = (Button) findViewById(R.id.button_pricealarm);
		priceAlarmButton.setOnClickListener(clickListener);
		// Only ever set visible here; in other modes the layout's own setting stands.
		if (app.loginMode == 257) {
			priceAlarmButton.setVisibility(View.VISIBLE);
		}
		// This runs after the checks above, so in mode 256 with isShMarket these five buttons end
		// up hidden whatever was set before.
		if (app.loginMode == 256 && QLMobile.isShMarket) {
			button1.setVisibility(View.GONE);
			button2.setVisibility(View.GONE);
			button3.setVisibility(View.GONE);
			button5.setVisibility(View.GONE);
			button6.setVisibility(View.GONE);
		}

		usernameText = (TextView) findViewById(R.id.txt_username);
		// An empty user id shows the guest label instead of a name.
		if (app.userId.length() == 0) {
			usernameText.setText("游客");
		} else {
			usernameText.setText(app.userId);
		}
	}

	public void initObserver() {
		handler = new SystemActivityHandler(this, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Uses the same condition that later hides most buttons in initButtons.
		if (this.app.loginMode == 256 && QLMobile.isShMarket) {
			setContentView(R.layout.system_qs);
		} else {
			setContentView(R.layout.system);
		}

		app = (QLMobile) getApplication();
		context = this;
		app.activityList.add(this);
		TextView txtTitle = (TextView) findViewById(R.id.title);
		txtTitle.setText("系  统");

		initObserver();
		createClickListener();
		initButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBack();
			// Returns true so the superclass does not handle back as well; handleBack finishes the
			// activity itself.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Activity tracking is reported only while logged in, matching the check in onResume.
		if (((QLMobile) getApplication()).loggedIn) {
			ActivityTracker.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (((QLMobile) getApplication()).loggedIn) {
			ActivityTracker.onResume(this);
		}
		// Reclaims the handler and refreshes the account button and user name on each resume,
		// using the same rules as initButtons.
		app.setHqHandler(handler);
		if (app.loginMode == 257 && app.userId.length() > 0
				&& app.accountData != null && app.accountProperty != null) {
			button5.setVisibility(View.VISIBLE);
		} else {
			button5.setVisibility(View.GONE);
		}

		usernameText = (TextView) findViewById(R.id.txt_username);
		if (app.userId.length() == 0) {
			usernameText.setText("游客");
		} else {
			usernameText.setText(app.userId);
		}
	}
}
