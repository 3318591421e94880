/*
 * Reacts to MailActivity messages after the base handler has seen them. what 100 branches on arg1
 * to refresh views and tab state, set the receive toggle or send further mail requests. 1774
 * refreshes views, 1775 requests mails and 1776 shows a letter's brokers in the broker search
 * view.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import java.util.ArrayList;

import app.model.Broker;
import obnonia.qlmobile.tools.Logger;

class MailActivityHandler extends BaseMessageHandler {
	MailActivityHandler(MailActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.mailActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		// Unlike HongkongListHandler, the base handler runs before any case below.
		super.handleMessage(msg);
		Logger.logInfoTag(MailActivity.TAG, "handleMessage--->msg.what = " + msg.what);
		switch(msg.what)
		{
			// arg1 tells which mail step finished. Any arg1 not listed here falls through to
			// refreshViews().
			case 100: {
				Logger.logInfoTag(MailActivity.TAG, "handleMessage.MSG_UPDATE_DATA--->msg.arg1 = " + msg.arg1);
				if ((msg.arg1 == 100) || (msg.arg1 == 101)) {
					// nothing to do
				} else if (msg.arg1 == 102) {
					Logger.logError("mail", "do Delete!");
				} else if (msg.arg1 == 103) {
					// nothing to do
				} else if (msg.arg1 == 104) {
					// 104 and 109 both refresh views, set tab state 1 and close progress; only 104
					// also clears needReload.
					mailActivity.needReload = false;
					mailActivity.refreshViews();
					mailActivity.refreshTabState(1);
					mailActivity.closeProgress();
				} else if (msg.arg1 == 29) {
					Logger.logError(MailActivity.TAG, "MSG_UPDATE_DATA--->29  unReceiveBrokers = " + msg.obj);
						
					// The toggle is turned off only when obj's text contains the selected broker's
					// id; a null obj or no match turns it on. selectedBroker must be set here.
					if (msg.obj != null) {
						mailActivity.selectedId = msg.obj.toString();
						if (mailActivity.selectedId != null && mailActivity.selectedId.contains(mailActivity.selectedBroker.id)) {
							if (mailActivity.receiveToggle != null) {
								mailActivity.receiveToggle.setChecked(false);
							}
						} else {
							if (mailActivity.receiveToggle != null) {
								mailActivity.receiveToggle.setChecked(true);
							}
						}
					} else {
						if (mailActivity.receiveToggle != null) {
							mailActivity.receiveToggle.setChecked(true);
						}
					}
					mailActivity.closeProgress();
				} else if (msg.arg1 == 106) {
					Logger.logDebug(MailActivity.TAG, "MSG_UPDATE_DATA--->106 send huizhi ok!");
				} else if (msg.arg1 == 107) {
					// Clears needReload before asking for the read mails.
					mailActivity.needReload = false;
					mailActivity.requestReadMails();
				} else if (msg.arg1 == 108) {
					mailActivity.requestDeleteMails();
				} else if (msg.arg1 == 109) {
					mailActivity.refreshViews();
					mailActivity.refreshTabState(1);
					mailActivity.closeProgress();
				} else {
					mailActivity.refreshViews();
				}
				break;
			}
			case 1774:
				mailActivity.refreshViews();
				break;
			case 1775:
				mailActivity.requestMails();
				break;
			case 1776: {
				// obj must be a non-null letter key. With no group for that key, an error is logged
				// and the progress dialog is closed.
				String pcId = msg.obj.toString();
				// searchBrokers is emptied before the lookup, so an unknown letter leaves the
				// search list empty.
				mailActivity.searchBrokers.clear();
				ArrayList<Broker> ary_member = mailActivity.brokersByLetter.get(pcId);
				if(ary_member==null)
				{
					Logger.logError(MailActivity.TAG, "initViewBroker_2--->ary_member==null!");
					mailActivity.closeProgress();
				}
				else {
					mailActivity.searchBrokers.addAll(ary_member);
					if (mailActivity.brokerSearchAdapter!=null)
						mailActivity.brokerSearchAdapter.notifyDataSetChanged();
					// The search view is pushed even when brokerSearchAdapter is null.
					mailActivity.pushNavView(mailActivity.brokerSearchView);
					mailActivity.closeProgress();
				}
				break;
			}
			default:
				break;
		}		
	}
	
	final MailActivity mailActivity;
}
