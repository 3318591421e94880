/*
 * Chooses the login path from the app's proxyInfo port. Port 5 shows an SMS verification dialog
 * whose confirm button logs in through LoginConfirmListener. Port 4 opens TradeDTKLActivity1. Any
 * other value does nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class LoginSafeTypeClickListener implements View.OnClickListener {
	final TradeLoginActivity activity;
	
	LoginSafeTypeClickListener (TradeLoginActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// Without proxyInfo no login type is known, so the click is only logged.
		if(activity.app.proxyInfo==null) {
			Logger.logError("TradeLoginActivity","onClick--->mMyApp.mCur_SafeType==null");
			return;
		}
			
		switch(activity.app.proxyInfo.port) {
			case 5: {	//短信验证
				new AlertDialog.Builder(activity.context)
		        	.setTitle("短信验证")
		        	.setMessage("令牌设备忘带的情况下可以通过本功能获取一次性临时口令登录，口令信息将发送到你申请令牌时预留的手机上")
		        	.setPositiveButton("确定", new LoginConfirmListener(this))
		        	.setNegativeButton("返回", new LoginSafeCancelListener(this))
		        	.create().show();
				break;
			}
			case 4: {	//动态口令
				Intent nIntent = new Intent(activity, TradeDTKLActivity1.class);
				activity.startActivity(nIntent);
				break;
			}
		}
	}
}
