/*
 * Reacts to a broker's receive toggle on the mail screen. It stores the new state on the selected
 * broker and edits the activity's selectedId string. It then uploads the whole string through the
 * quote network connection with sendUploadSettings28.
 */
package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.net.global_net_class;
import obnonia.qlmobile.tools.Logger;

/**
 * Keeps selectedId as a ";"-separated list of broker ids that should not receive mail, and
 * uploads it on every change.
 */
class MailRecipientCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MailActivity activity;
	
	MailRecipientCheckListener(MailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.selectedBroker.receiving = isChecked;

		/*
		 * 接收则从不接收列表中移除，不接收则加入不接收列表
		 */
		if ( activity.selectedId == null ){
			Logger.logError("mail", "unReceive null");
			activity.selectedId = new String();
		}else{
			// Collapses doubled separators, so "a;;b" becomes "a;b" before any id is added or
			// removed.
			activity.selectedId = activity.selectedId.replaceAll(";;", ";");
		}
		
		if ( isChecked == true )
		{
			if ( activity.selectedId.contains( activity.selectedBroker.id ) ){
				// There are three removal cases. A lone entry is blanked, a leading entry loses
				// its trailing ";", and any other entry loses its leading ";". For example,
				// removing b from "a;b;c" gives "a;c".
				if (activity.selectedId.indexOf(";") < 0){
					activity.selectedId = activity.selectedId.replaceAll(activity.selectedBroker.id, "");	
				}else if (activity.selectedId.startsWith(activity.selectedBroker.id + ";")){
					activity.selectedId = activity.selectedId.substring(activity.selectedBroker.id.length() + 1);
				}else{
					activity.selectedId = activity.selectedId.replaceAll(";" + activity.selectedBroker.id, "");
				}
			}			
		}
		else
		{
			if ( !activity.selectedId.contains( activity.selectedBroker.id ) ){
				// An empty list gets no separator, so adding 7 to "" gives "7", while adding 7 to
				// "3" gives "3;7".
				if ( activity.selectedId.length() == 0 ){
					activity.selectedId += activity.selectedBroker.id;
				}else{
					activity.selectedId += ";" + activity.selectedBroker.id;    						
				}
			}
		}

		activity.app.setMainHandler(activity.handler);

		global_net_class net = activity.app.getHqNet();
		// The full list is sent on every toggle, not just the id that changed; the last argument
		// is passed as 0.
		RequestSender.sendUploadSettings28(net, activity.app.loginInfo, activity.app.userId, activity.app.loginToken, 
				activity.selectedId, 0);
	}

}
