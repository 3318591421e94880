/*
 * Validates and sends a mail from the compose screen. The recipient and title must be non-blank,
 * and the content must be non-blank only for a reply; each failed check shows a message and stops.
 * Mail type 3 goes through requestReply. Any other type registers the mail handler and sends
 * sendRequest106, with the reply fields taken from the current mail when isReply is set. A
 * BrokerMailRecord of the sent content is then stored as the activity's sessionInfo.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import app.model.BrokerMailRecord;
import obnonia.qlmobile.net.Mail_Request;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

class SendClickListener implements View.OnClickListener {
	final SendMailActivity activity;
	
	SendClickListener(SendMailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String temp = activity.recipientEdit.getText().toString();
		if ( temp == null || temp.trim().equals("") ){
			activity.showMessage("请选择至少一个收件人");
			return;
		}
		
		temp = activity.titleEdit.getText().toString();
		if ( temp == null || temp.trim().length() == 0 ){
			activity.showMessage("请输入邮件标题");
			return;
		}
		
		temp = activity.contentEdit.getText().toString();
		// A new mail may go out with an empty body; only a reply must have content.
		if ( activity.isReply ){
			if ( temp == null || temp.trim().length() == 0 ){
				activity.showMessage("请输入你要回复的内容");
				return;
			}
		}
		
		// Type 3 replies by mail id alone, but it still has to pass the recipient and title checks
		// above.
		if ( activity.mailType == 3 ){
			activity.requestReply(activity.currentMail.mailId + "", activity.contentEdit.getText().toString());
		}else{
			Logger.logDebug(SendMailActivity.TAG, "btn_send--->chooseBrokerIDs = " + activity.brokerId);  
			Logger.logDebug(SendMailActivity.TAG, "btn_send--->chooseBrokerIDs_withGroupID = " + activity.extraText);
			
			// The mail handler is swapped in before either form of the request is sent.
			activity.app.setMailHandler(activity.handler6);
			if ( activity.isReply ){
				Mail_Request mailRequest = activity.app.getMailRequest();
				// In the reply form the type is "2", and the earlier mail is identified by its
				// sender joined directly to its time, followed by its product type and ext1.
				RequestSender.sendRequest106(mailRequest, 
						activity.app.userId,
						activity.brokerId,
						activity.titleEdit.getText().toString(), 
						activity.contentEdit.getText().toString(), 
						String.valueOf(activity.app.loginInfo.qsdm), 
						"2", 
						activity.currentMail.sender + activity.currentMail.time, 
						"", 
						activity.currentMail.productType, 
						activity.currentMail.ext1);
			} 
			else{
				Mail_Request mailRequest = activity.app.getMailRequest();
				// In the new-mail form the type is "0" and all four reference fields are empty.
				RequestSender.sendRequest106(mailRequest, 
						activity.app.userId,
						activity.brokerId,
						activity.titleEdit.getText().toString(), 
						activity.contentEdit.getText().toString(), 
						String.valueOf(activity.app.loginInfo.qsdm), 
						"0", "", "", "", "");
				
				Logger.logDebug(SendMailActivity.TAG, "chooseBrokerIDs::::::" + activity.brokerId);   
			}
			
			
			if ( activity.isReply == false ){
				// One record is built per broker id, but each one replaces sessionInfo, so only
				// the last is kept; for example, "a;b" leaves the record for b.
				String[] ITEMS = activity.brokerId.split(";");
				for( String str : ITEMS ){
					BrokerMailRecord data = new BrokerMailRecord();
					data.setContent( activity.contentEdit.getText().toString());
					data.setTime( Utils.formatDateTime( activity.app.getNowTime()));
					data.setUserId( activity.app.userId);
					data.setBrokerId(str);
					
					activity.sessionInfo = data;
				}
			}
			else{
				BrokerMailRecord data = new BrokerMailRecord();
				data.setContent( activity.contentEdit.getText().toString() );
				data.setTime( Utils.formatDateTime( activity.app.getNowTime()));
				data.setUserId( activity.app.userId);
				// A reply records the selected broker's id rather than the brokerId list.
				data.setBrokerId( activity.selectedBroker.id );
				
				activity.sessionInfo = data;
			}
		}
	}

}
