/*
 * Runs a feedback screen with a message box and a contact box. submitNote registers
 * SystemNoteHandler as the app's main handler, shows progress and sends both texts through request
 * 94, together with the user id, product, platform and version.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;

public class System_NoteActivity extends BaseActivity {
	EditText contentEdit;
	private EditText contactEdit;

	public void initViews() {
		// Keeps the soft keyboard hidden when the screen opens; clearing focus on both boxes means
		// neither box is active until the user taps it.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		contentEdit = (EditText) findViewById(R.id.edit_note);
		contentEdit.clearFocus();
		contactEdit = (EditText) findViewById(R.id.edit_contact);
		contactEdit.clearFocus();
		Button sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new NoteSaveClickListener(this));
		ImageButton addButton = (ImageButton) findViewById(R.id.add_btn);
		addButton.setVisibility(View.INVISIBLE);
		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new NoteCloseClickListener(this));
	}

	public void initCallback() {
		handler = new SystemNoteHandler(this, this);
	}

	public void initData() {
		
	}

	/**
	 * Empties both boxes, so the next note starts blank.
	 */
	protected void clearInputs() {
		contentEdit.setText("");
		contactEdit.setText("");
	}

	/**
	 * The contact box goes before the content box in the request's arguments.
	 */
	protected void submitNote() {
		showProgress();
		app.setMainHandler(handler);
		RequestSender.sendRequest94(app.hqNet, app.userId, app.productType,
				app.platformType, app.loginInfo.version, contactEdit.getText().toString(),
				contentEdit.getText().toString());
	}

	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.system_note);
    	app = (QLMobile) getApplication();
    	context = this;
    	
    	TextView titleText = (TextView) findViewById(R.id.title);
    	titleText.setText("意见反馈");
    	
    	initCallback();
    	initData();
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
		// Makes this screen the main handler again on return, so replies to a pending note still
		// reach it.
		app.setMainHandler(handler);
	}
}
