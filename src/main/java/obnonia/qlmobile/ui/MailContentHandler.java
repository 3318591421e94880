package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.tools.Utils;

class MailContentHandler extends BaseMessageHandler {
	final MailContentActivity this$0;

	MailContentHandler(MailContentActivity activity,
			BaseActivity baseactivity) {
		super(baseactivity);
		this.this$0 = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The base handler runs first for every message, even those returning early below.
		super.handleMessage(msg);

		Logger.logInfoTag(MailContentActivity.TAG,
				"handleMessage--->msg.what = " + msg.what);
        // arg1 120 shows a hint and 121 an alert; both mark the mail status 1 and save it.
        if(msg.what==100&&msg.arg1==120){
			this.this$0.showHint(msg.obj.toString());
			this.this$0.currentMail.setStatus(1);
			this.this$0.mailManager.updateMail(this.this$0.currentMail);
			this.this$0.closeProgress();
			return;
        }
        if(msg.what==100&&msg.arg1==121){
        	this.this$0.showAlert2(msg.obj.toString());
        	this.this$0.currentMail.setStatus(1);
			this.this$0.mailManager.updateMail(this.this$0.currentMail);
			this.this$0.closeProgress();
			return;
        }
		switch (msg.what) {
		case 100:
		case 102:
			String message = (String) msg.obj;
			// A reply whose first '|' field is 99 is handled here and never reaches the activity;
			// its text shows only when arg1 > 0 and non-empty.
			if(Utils.parseIntField(message,1,'|') == 99){
				String s = Utils.extractField(message,2,'|');
				if(msg.arg1>0&&s.length()>0){
					this.this$0.currentMail.setStatus(1);
					this.this$0.mailManager.updateMail(this.this$0.currentMail);
					this.this$0.agreeButton.setEnabled(false);
					this.this$0.disagreeButton.setEnabled(false);
					ToastHelper.showDialog(this.this$0.context, s);
				}
				return;
			}
			// Any other reply goes to the activity's own handler.
			this.this$0.handleMessage(msg);
			break;
		default:
			break;
		}
	}

}
