package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Message;

import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseMessageHandler;
import app.model.DataTable;
import trade.request.ConfigBuilder;
import trade.request.TradeLoginSettings;

/**
 * Handles replies for the dynamic-password screen; every message is then passed on to
 * BaseMessageHandler.
 */
class TradeDTKLHandler extends BaseMessageHandler {
    final TradeDTKLActivity2 activity10;
    
    TradeDTKLHandler(TradeDTKLActivity2 act10, BaseActivity act) {
        super(act);
        activity10 = act10;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 200: {
			// Sub-code 0 sends the request using the token from the freshly built settings and the
			// current field values.
			if(msg.arg1==0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {}
				
				TradeLoginSettings settings = ConfigBuilder.buildSettings(activity10.app);
				activity10.sendRequest(activity10.selectedFund.id, activity10.selectedAccount.port,
						activity10.selectedFund.limit, activity10.userEdit.getText().toString(),
						settings.token, activity10.password1Edit.getText().toString(), activity10.password2Edit.getText().toString());
			}
			// Sub-code 205 confirms that the request was sent.
			if(msg.arg1==205) {
			    activity10.closeProgress();
			    DataTable dt = (DataTable)msg.obj;
			    
			    dt.firstRow();
			    // Any dialog still open is closed first, so only one dialog is on screen at a
			    // time.
			    if(activity10.dialog!=null&&activity10.dialog.isShowing()) {
			    	activity10.dialog.dismiss();
			    	activity10.dialog = null;
			    }
			    
			    activity10.dialog = new AlertDialog.Builder(activity10.context)
		        	.setMessage("请求已发送")
		        	.setPositiveButton("确定", new ConfirmNoopDialogListener(TradeDTKLHandler.this)).create();
		        activity10.dialog.show();
			}
			
			break;
		}
		case 201: {
			activity10.handleError(msg);
			break;
		}
		case 202: {
			activity10.handleLock(msg);
			break;
		}
		case 203: {
			activity10.handleTimeout(msg);
			break;
		}
		case 204: {
			activity10.handleDisconnect(msg);
			break;
		}
		}
		
		super.handleMessage(msg);
	}
}
