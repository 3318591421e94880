/*
 * Handles network replies for the mail content screen after the base handler has already seen each
 * message. Two what 100 reply kinds, arg1 120 and 121, show the server text, set the current
 * mail's status to 1 and save it. Other 100 and 102 replies either finish the agree or disagree
 * step or go to the activity's own handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.tools.Utils;

class MailContentHandler extends BaseMessageHandler {
	final MailContentActivity mailActivity;

	MailContentHandler(MailContentActivity activity,
			BaseActivity baseactivity) {
		super(baseactivity);
		this.mailActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Logger.logInfoTag(MailContentActivity.TAG,
				"handleMessage--->msg.what = " + msg.what);
        if(msg.what==100&&msg.arg1==120){
			this.mailActivity.showHint(msg.obj.toString());
			this.mailActivity.currentMail.setStatus(1);
			this.mailActivity.mailManager.updateMail(this.mailActivity.currentMail);
			this.mailActivity.closeProgress();
			return;
        }
        if(msg.what==100&&msg.arg1==121){
        	this.mailActivity.showAlert2(msg.obj.toString());
        	this.mailActivity.currentMail.setStatus(1);
			this.mailActivity.mailManager.updateMail(this.mailActivity.currentMail);
			this.mailActivity.closeProgress();
			return;
        }
		switch (msg.what) {
		case 100:
		case 102:
			String message = (String) msg.obj;
			// A reply whose '|' field at index 1 parses as 99 ends here. Only when arg1 is above 0
			// and the field at index 2 is non-empty is the mail updated, both answer buttons
			// disabled and that text shown.
			if(Utils.parseIntField(message,1,'|') == 99){
				String s = Utils.extractField(message,2,'|');
				if(msg.arg1>0&&s.length()>0){
					this.mailActivity.currentMail.setStatus(1);
					this.mailActivity.mailManager.updateMail(this.mailActivity.currentMail);
					this.mailActivity.agreeButton.setEnabled(false);
					this.mailActivity.disagreeButton.setEnabled(false);
					ToastHelper.showDialog(this.mailActivity.context, s);
				}
				return;
			}
			this.mailActivity.handleMessage(msg);
			break;
		default:
			break;
		}
	}

}
