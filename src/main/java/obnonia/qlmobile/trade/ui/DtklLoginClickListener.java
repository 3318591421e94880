/*
 * Starts a fresh trade-session connection on click. Any open connection is closed first. Progress
 * is then shown and the trade version string is read from resources. The activity's handler is
 * registered before connect so that the session's replies reach it.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class DtklLoginClickListener implements View.OnClickListener {
    final TradeDTKLActivity2 activity;
    
    DtklLoginClickListener(TradeDTKLActivity2 act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        if (activity.app.tradeSession.isConnected()) {
			Logger.logError(TradeDTKLActivity2.TAG,
					"mBtnLoginListener--->mMyApp.mTradeNet.IsConnected()");
			activity.app.tradeSession.closeConnect();
		}
        
        activity.showProgress();
			
		activity.app.tradeVersion = activity.getResources().getText(R.string.trade_version).toString();
			
		activity.app.tradeSession.setHandler(activity.handler);
		activity.app.tradeSession.connect();
    }
}
