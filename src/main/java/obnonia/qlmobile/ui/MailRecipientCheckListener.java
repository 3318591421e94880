package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.net.global_net_class;
import obnonia.qlmobile.tools.Logger;

/**
 * Keeps pendingBrokerId as a ";"-separated list of broker ids that should not receive mail, and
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
		if ( activity.pendingBrokerId == null ){
			Logger.logError("mail", "unReceive null");
			activity.pendingBrokerId = new String();
		}else{
			// Collapses doubled separators left by earlier removals, e.g. "A;;B" becomes "A;B".
			activity.pendingBrokerId = activity.pendingBrokerId.replaceAll(";;", ";");
		}
		
		if ( isChecked == true )
		{
			if ( activity.pendingBrokerId.contains( activity.selectedBroker.id ) ){
				if (activity.pendingBrokerId.indexOf(";") < 0){
					activity.pendingBrokerId = activity.pendingBrokerId.replaceAll(activity.selectedBroker.id, "");	
				}else{
					activity.pendingBrokerId = activity.pendingBrokerId.replaceAll(";" + activity.selectedBroker.id, "");
				}
			}			
		}
		else
		{
			if ( !activity.pendingBrokerId.contains( activity.selectedBroker.id ) ){
				// The separator goes only between entries: "" plus A gives "A", then "A;B".
				if ( activity.pendingBrokerId.length() == 0 ){
					activity.pendingBrokerId += activity.selectedBroker.id;
				}else{
					activity.pendingBrokerId += ";" + activity.selectedBroker.id;    						
				}
			}
		}

		activity.app.setMainHandler(activity.handler);

		global_net_class net = activity.app.getHqNet();
		// The whole list is sent each time, not just the change.
		RequestSender.sendUploadSettings28(net, activity.app.loginInfo, activity.app.userId, activity.app.loginToken, 
				activity.pendingBrokerId, 0);
	}

}
