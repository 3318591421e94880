/*
 * Routes trade-session messages for TradeDTKLActivity2. A what of 200 carries success results, and
 * 201 to 204 go to the activity's error, lock, timeout and disconnect handlers. Every message then
 * reaches BaseMessageHandler.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseMessageHandler;
import app.model.DataTable;
import trade.request.ConfigBuilder;
import trade.request.TradeLoginSettings;

class TradeDTKLHandler extends BaseMessageHandler {
    final TradeDTKLActivity2 activity;
    
    TradeDTKLHandler(TradeDTKLActivity2 activity, BaseActivity act) {
        super(act);
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200: {
			// arg1 0 sends the request using the spinner-selected fund and account, which must
			// already be set, plus the three text fields.
			if(msg.arg1==0) {
				try {
					// Pauses the handler's thread for one second before sending. An interrupt is
					// ignored.
					Thread.sleep(1000);
				} catch (InterruptedException ex) {}
				
				TradeLoginSettings settings = ConfigBuilder.buildSettings(activity.app);
				activity.sendRequest(activity.selectedFund.id, activity.selectedAccount.value,
						activity.selectedFund.limit, activity.userEdit.getText().toString(),
						settings.password, activity.password1Edit.getText().toString(), activity.password2Edit.getText().toString());
			}
			// arg1 205 closes progress and replaces any showing dialog with a "request sent"
			// confirmation.
			if(msg.arg1==205) {
			    activity.closeProgress();
			    DataTable dt = (DataTable)msg.obj;
			    
			    dt.firstRow();
			    if(activity.dialog!=null&&activity.dialog.isShowing()) {
			    	activity.dialog.dismiss();
			    	activity.dialog = null;
			    }
			    
			    activity.dialog = new AlertDialog.Builder(activity.context)
		        	.setMessage("请求已发送")
		        	.setPositiveButton("确定", new ConfirmNoopDialogListener(TradeDTKLHandler.this)).create();
		        activity.dialog.show();
			}
			
			break;
		}
		case 201: {
			activity.handleError(msg);
			break;
		}
		case 202: {
			activity.handleLock(msg);
			break;
		}
		case 203: {
			activity.handleTimeout(msg);
			break;
		}
		case 204: {
			activity.handleDisconnect(msg);
			break;
		}
		}
		
		// Runs after every case, so the base handler also sees each message.
		super.handleMessage(msg);
	}
}
