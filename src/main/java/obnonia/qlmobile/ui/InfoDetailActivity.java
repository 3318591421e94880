/*
 * Shows one news item in detail, taken from app.infoItems at the position given in the launch
 * extras, with previous and next buttons to move through that list. onCreate reads the Title,
 * req_id and CurrentPosition extras, stores itself as app.infoDetailActivity and builds the views.
 * Each onResume then requests the current item's detail with sendRequest87, which replies to the
 * InfoDetailHandler registered with the app.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.InfoItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class InfoDetailActivity extends BaseActivity {
	
	public static final String TAG = InfoDetailActivity.class.getSimpleName();
	Context activityContext;
	//控件
	TextView titleView;
	TextView dateView;
	TextView contentView;
	private ImageButton prevButton, nextButton;
	
	int reqId, curPos;
	ArrayList<InfoItem> detailList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Logger.logInfoTag(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.info_detail);
		activityContext = this;
		final TextView title=(TextView) findViewById(R.id.title);
		
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		// The launch Intent must carry extras: getExtras returns null without them and this line
		// would throw.
		final String titestr=bundle.getString("Title");
		title.setText(titestr);
		reqId = bundle.getInt("req_id");
		curPos = bundle.getInt("CurrentPosition");
		Logger.logInfoTag(TAG, "onCreate--->mReq_id = " + reqId + ", mCurPos = " + curPos);
        
		app = (QLMobile) getApplication();
		activityContext = this;
		app.infoDetailActivity = this;
		
		initExtras();

		//初始化Handler
		initHandler();
		initData();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.logDebug(TAG, "onKeyDown--->keyCode = " + keyCode);
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back moves the tab host to its previous page and consumes the key, so the default
			// back handling never finishes this activity.
			app.mainTabHost.goBack();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if(((QLMobile) getApplication()).loggedIn) 
		{
			b.b.a.a_2.b(this);
		}
		// detailList is the shared app.infoItems list that InfoActivity.loadListItems fills, not a
		// copy. curPos must be a valid index in it or get throws.
		detailList = app.infoItems;
		Logger.logDebug(TAG, "onResume--->mCurPos = " + curPos + ", addition = " + detailList.get(curPos).addition);	
		requestDetail(reqId, detailList.get(curPos).addition);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if(((QLMobile) getApplication()).loggedIn)
		{
			b.b.a.a_2.a(this);
		}
	}

	/**
	 * Enables prev unless at the first item and next unless at the last. With 3 items, curPos 0
	 * gives prev off and next on, and curPos 2 gives prev on and next off. A single item or an
	 * empty list leaves both off.
	 */
	final void updateNavButtons() {
		if (detailList.size()>0) {
			if (curPos == 0) {
				prevButton.setEnabled(false);
				nextButton.setEnabled(detailList.size() > 1);
			}
			else if (curPos == detailList.size() - 1) {
				prevButton.setEnabled(true);
				nextButton.setEnabled(false);
			}
			else {
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
		}
		else {
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);
		}
	}
	
	public void setReqId(int id) {
		reqId = id;
	}
	
	public void initViews() {
		View view=findViewById(R.id.null_input);
		view.requestFocusFromTouch();
		//返回按钮
		Button btn= (Button) findViewById(R.id.btn_back);
		btn.setVisibility(View.VISIBLE);//设置显示
		btn.setOnClickListener(new InfoDetailReloadListener(this));

		// updateNavButtons uses these buttons, so initViews must run before requestDetail;
		// onCreate does this before the first onResume.
		prevButton = (ImageButton) findViewById(R.id.btn_prev);
		prevButton.setOnClickListener(new InfoDetailPrevListener(this));
		nextButton = (ImageButton) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(new InfoDetailNextListener(this));
		
		titleView = (TextView) findViewById(R.id.txt_title);
		dateView = (TextView) findViewById(R.id.txt_date);
		contentView = (TextView) findViewById(R.id.txt_content);
		
	}
	
	public void initExtras() {
		
	}
	
	public void initData() {

	}
	
	public void initHandler() {
		handler = new InfoDetailHandler(this, this);
	}
	
	public void clearContent() {
		titleView.setText("");
		dateView.setText("");
		contentView.setText("");
	}
	
	/**
	 * Shows progress and updates the buttons before sending. detailList must already be set, which
	 * onResume does before calling this.
	 */
	public void requestDetail(int menuId, String addition) {
		showProgress();
		updateNavButtons();
		app.setHqHandler(handler);
		RequestSender.sendRequest87(app.hqNet, menuId, addition);
	}
	
	public void setTitleText(String title) {
		final TextView titletv = (TextView)findViewById(R.id.title);
		titletv.setText(title);
	}
	
	/**
	 * Only stores the position; nothing here reloads the detail or the buttons.
	 */
	public void setCurPos(int pos) {
		curPos = pos;
		Logger.logDebug(TAG, "mCurPos = " + curPos);
	}
}
