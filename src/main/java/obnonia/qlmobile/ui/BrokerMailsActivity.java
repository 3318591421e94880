/*
 * Shows the message thread with one broker and lets the user act on single messages. loadMails
 * merges the broker's received mails from the mail store with the user's stored replies, sorts
 * them, marks the received ones read and inflates one row per mail. The thread is reloaded after
 * the editor started by openEditor returns with request code 1. A receiver for the "receiveMail"
 * broadcast is registered in onCreate and unregistered in onDestroy. Each time the window regains
 * focus, a scroll of the list is posted.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mail.store.MailDbUtils;
import app.mail.store.ReplyMailDb;
import app.model.Broker;
import app.model.BrokerMailRecord;
import app.model.Mail;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

/**
 * 经纪人邮件
 */
public class BrokerMailsActivity extends BaseActivity {
	
	/**
	 * Replaced by a new popup on every showActionPopup call.
	 */
	PopupWindow actionPopup;
	ScrollView mailScroll;
	LinearLayout mailLayout;
	MailDbUtils mailManager;
	ReplyMailDb mailHelper;
	Broker broker;
	private Button backButton;  
	private Button editButton;
	/** 回复框*/
	EditText contentEdit;
	BrokerMailRecord mailThread;
	private BroadcastReceiver mailReceiver;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the hardware back key removes this activity from the app's activity list here,
		// before the default handling closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			app.activityList.remove(this);
		}
	
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Rebuilt from scratch by each loadMails call and sorted in place by sortMails.
	 */
	List<Mail> mails = new ArrayList<Mail>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broker_mails);
		
		mailManager = MailDbUtils.getInstance(context);
		mailHelper = new ReplyMailDb(this);
		
		// The launching intent must carry a serializable "broker" extra; getExtras() returns null
		// when the intent has no extras, and the cast then fails with a null pointer.
		broker = (Broker)getIntent().getExtras().getSerializable("broker");
		
		// bindViews has to run first, because loadMails fills mailLayout and reads broker.
		bindViews();
		loadMails();
		
		// The receiver is registered only after the first load, so the thread is already drawn
		// when a broadcast arrives.
		IntentFilter filter = new IntentFilter("receiveMail");
		mailReceiver = new BrokerMailsReceiver(this);
		registerReceiver(mailReceiver, filter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Request code 1 matches openEditor, so the thread is reloaded whatever resultCode the
		// editor returns.
		case 1:
			loadMails();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; skipping it would leak the receiver
		// once the activity is gone.
		unregisterReceiver(mailReceiver);
	}
		
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Also runs when focus returns from the editor or a dialog.
			scrollToView(mailScroll, mailLayout);
		}
		super.onWindowFocusChanged(hasFocus);
	}
	
	void showMessage(String msg) {
		
		// A single-button dialog whose listener does nothing, so pressing the button only
		// dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});

		builder.create().show();
	}
	
	// 供其他类调用私有的 showMessage
	static void showMessageFor(BrokerMailsActivity activity, String msg) {
		activity.showMessage(msg);
	}
	
	final void loadMails() {
		
		// Clearing first keeps repeated loads from duplicating rows.
		mails.clear();
		Map<String, Object> retVal = new HashMap<String, Object>();
		// The filter map asks the store only for mails whose sender is this broker, for the
		// current user.
		retVal.put("sender", broker.id);
		mails.addAll(mailManager.queryMails(app.userId, retVal));
		
		List<Mail> l = mailHelper.getReplies(app
				.userId, broker.id);
		
		// getReplies may give null, and then only received mails are shown; for example, 3
		// received mails and 2 replies give 5 rows.
		if (l != null) 
			mails.addAll(l);
		
		sortMails();
		
		// Runs its own store query and updates those records, not the Mail objects held in mails.
		markMailsRead();
		
		// Old rows are removed before inflating, so each row appears once per load.
		mailLayout.removeAllViews();
		
		int count = mails.size();
		
		for (int i = 0; i < count; i++) {
			Mail mail = mails.get(i);
			View msg = null;
			
			// A mail addressed to the trimmed broker id is the user's own reply and gets the reply
			// layout; every other mail gets the incoming layout.
			if (mail.receiver.equals(broker.id.trim())) {
				msg = LayoutInflater.from(this).inflate(R.layout.replymail_message, null);
			} else {
				msg = LayoutInflater.from(this).inflate(R.layout.mail_message, null);
			}
			
			Logger.logInfoTag("mail", "brokerMail:"+mail.content);
			
			TextView tv = (TextView) msg.findViewById(R.id.txt_mailMessageContent);
			tv.setText(mail.content);
			
			tv = (TextView) msg.findViewById(R.id.txt_mailMessageTime);
			tv.setText(mail.time);
			// The listener keeps its own mail so that a tap acts on that row.
			msg.setOnClickListener(new BrokerMailClickListener(this, mail));
			mailLayout.addView(msg);
		}
	}
	
	/**
	 * Looks up the views of the broker_mails layout and gives each control a listener that holds
	 * this activity.
	 */
	private void bindViews() {
		
		mailLayout = (LinearLayout) findViewById(R.id.layout_brokerMails);
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(new BrokerMailsCloseClickListener(this));
		mailScroll = (ScrollView)findViewById(R.id.scroll_brokerMails);
		editButton = (Button) findViewById(R.id.btn_edit);
		editButton.setOnClickListener(new BrokerMailsLoadClickListener(this));
		contentEdit = (EditText) findViewById(R.id.edit_content);
		contentEdit.setOnFocusChangeListener(new BrokerMailsFocusListener(this));
		
		Button btn = (Button) findViewById(R.id.btn_cancle);
		btn.setOnClickListener(new BrokerMailsClearListener(this));
		
		btn = (Button) findViewById(R.id.btn_reply);
		btn.setOnClickListener(new BrokerMailsReplyListener(this));
		
		TextView tv = (TextView) findViewById(R.id.txt_brokerName);
		tv.setText(broker.name);
	}
	
	/**
	 * The order comes from BrokerMailsComparator.
	 */
	private void sortMails() {
		if (mails != null)
			Collections.sort(
					mails,
					new BrokerMailsComparator(this));
	}
	
	/**
	 * A Handler built in a field initializer binds to the looper of the thread that constructs the
	 * activity.
	 */
	Handler handler4 = new BrokerMailsHandler(this);
	
	Runnable refreshRunnable = new BrokerMailsScrollTask(this);
	
	final void openEditor() {
		
		// Sends the same "broker" extra that onCreate reads, so the editor shows the same thread.
		Intent act = new Intent(this, BrokerMailsEditActivity.class);
		act.putExtra("broker", broker);
		startActivityForResult(act, 1);
	}
	
	/**
	 * Writes one update per received mail from this broker; replies are not touched.
	 */
	private void markMailsRead() {
		Map<String, Object> retVal = new HashMap<String, Object>();
		retVal.put("sender", broker.id);
		
		List<Mail> mails = mailManager.queryMails(app.userId,
				retVal);
		
		int c = mails.size();
		for (int i = 0; i < c; i++) {
			Mail mail = mails.get(i);
			mail.setRead(true);
			mailManager.updateMail(mail);
		}
	}
	
	public void shareText(String msg) {
		// Hands the text to any app that accepts ACTION_SEND with text/plain, through the system
		// chooser.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
		startActivity(Intent.createChooser(shareIntent, "Share Text"));
	}
	
	public void showActionPopup(View anchor, Mail mail, boolean isReplyText) {
		 
		// Builds a fresh popup on each call. Reply is hidden for the user's own replies and share
		// is always hidden, so a reply's popup offers only copy.
		View popupView = LayoutInflater.from(this).inflate(R.layout.pop_message_action, null);
		
		actionPopup = new PopupWindow(popupView, 
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		actionPopup.setOutsideTouchable(true);
		// On older Android versions, a background drawable is needed for touches outside the popup
		// to dismiss it.
		actionPopup.setBackgroundDrawable(new BitmapDrawable());
		Button btnReply = (Button)popupView.findViewById(R.id.btn_reply);
		btnReply.setOnClickListener(new BrokerMailReplyClickListener(this, mail));
		Button btnForward =(Button)popupView.findViewById(R.id.btn_share);
		btnForward.setOnClickListener(new BrokerMailForwardClickListener(this, mail));
		Button btnCopy = (Button)popupView.findViewById(R.id.btn_copy);
		btnCopy.setOnClickListener(new BrokerMailCopyClickListener(this, mail));
		
		if (isReplyText)
			btnReply.setVisibility(View.GONE);
		
        btnForward.setVisibility(View.GONE);
		
		if (actionPopup.isShowing())
			actionPopup.dismiss();
		else
			actionPopup.showAsDropDown(anchor, anchor.getWidth() / 2
					- popupView.getWidth(), -popupView.getHeight()
					- anchor.getHeight() - 35);
	}
	
	final public static void scrollToView(final View scroll,
			final View inner) {
		
		// Posting through a Handler on the calling thread's looper runs the scroll after the work
		// already queued there, such as the pending layout pass.
		Handler handler = new Handler();
		handler.post(new MailScrollToBottomRunnable(scroll, inner));
	}
}
