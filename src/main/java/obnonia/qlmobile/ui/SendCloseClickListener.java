/*
 * Close-button handler for the compose screen: a click ends SendMailActivity with finish, without
 * sending anything.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SendCloseClickListener implements View.OnClickListener {
	final SendMailActivity activity;
	
	SendCloseClickListener(SendMailActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();		
	}

}
