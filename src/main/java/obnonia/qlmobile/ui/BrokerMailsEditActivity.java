/*
 * A selection screen for the same broker thread. It loads the broker's received mails and the
 * user's replies and sorts them by their time strings. Each row is drawn with a checkbox whose
 * listener holds the row's mail and this activity; selectedMails is the list kept for mails picked
 * for deletion. The cancel and delete buttons get listeners that hold this activity. It is opened
 * with the "broker" extra by BrokerMailsActivity, which reloads its own thread when this screen
 * returns.
 */
package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.mail.store.MailDbUtils;
import app.mail.store.ReplyMailDb;
import app.model.Broker;
import app.model.Mail;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

/**
 * 经纪人邮件编辑页
 */
public class BrokerMailsEditActivity extends BaseActivity {
	Broker broker;
	private LinearLayout mailLayout;
	MailDbUtils mailManager;
	ReplyMailDb mailHelper;
	/**
	 * Rebuilt by loadMails and drawn in its sorted order.
	 */
	private List<Mail> mails = new ArrayList<Mail>();
	
	// 选中的需要删除的邮件
	List<Mail> selectedMails = new ArrayList<Mail>();

	private void bindViews() {
		
		Button btn = (Button) findViewById(R.id.btn_cancle);
		btn.setOnClickListener(new BrokerMailsEditBackListener(this));
		
		btn = (Button) findViewById(R.id.btn_delete);
		btn.setOnClickListener(new BrokerMailsConfirmListener(this));
		
		TextView tv = (TextView) findViewById(R.id.txt_brokerName);
		tv.setText(broker.name);
		
		mailLayout = (LinearLayout) findViewById(R.id.layout_brokerMails);
	}
	
	/**
	 * Ascending by the mail's time string, as MailTimeComparator defines.
	 */
	private void sortMails() {
		if (mails != null)
			Collections.sort(mails,
					new MailTimeComparator(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.broker_mails_edit);
		
		mailManager = MailDbUtils.getInstance(context);
		mailHelper = new ReplyMailDb(this);
		// As in the viewer, a missing "broker" extra fails here.
		broker = (Broker)getIntent().getExtras().getSerializable("broker");
		
		bindViews();
		loadMails();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Unlike the viewer's load, this one does not mark mails read, and it adds the result of
	 * getReplies without a null check.
	 */
	private void loadMails() {
		
		Map<String, Object> retVal = new HashMap<String, Object>();
		retVal.put("sender", broker.id);
		
		mails.clear();
		mails.addAll(mailManager.queryMails(app.userId,
				retVal));
		
		mails.addAll(mailHelper.getReplies(
				app.userId, broker.id));
		
		sortMails();
		
		mailLayout.removeAllViews();
		
		int count = mails.size();
		for (int i = 0; i < count; i++) {
			Mail mail = mails.get(i);
			
			View msg = null;
			
			// The same rule as the viewer: a mail addressed to the trimmed broker id is a reply
			// and gets the editable reply layout.
			if (mail.receiver.equals(broker.id.trim())) {
				msg = LayoutInflater.from(this).inflate(R.layout.replymail_message_edit, null);
			} else {
				msg = LayoutInflater.from(this).inflate(R.layout.mail_message_edit, null);
			}
			
			Logger.logInfoTag("mail", "brokerMail:"+mail.content);
			
			TextView tv = (TextView) msg.findViewById(R.id.txt_mailMessageContent);
			tv.setText(mail.content);
			
			tv = (TextView) msg.findViewById(R.id.txt_mailMessageTime);
			tv.setText(mail.time);
			
			CheckBox cb = (CheckBox) msg.findViewById(R.id.checkBox_chooseMessage);
			// Each checkbox listener is bound to its own row's mail.
			cb.setOnCheckedChangeListener(new BrokerMailCheckListener(this, mail));
			mailLayout.addView(msg);
		}
	}
}
