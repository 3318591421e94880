package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SendOrderQueryClickListener implements View.OnClickListener {
    final SH_TradeBuySell_SendOrder_Base owner;
    SendOrderQueryClickListener(SH_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        // Works only when tradeTabHostRzrq exists, passing functionId and queryConfig.queryId to
        // openQuery. Otherwise the tap is ignored.
        if (owner.app.rzrqTabHost != null) {
            Logger.logDebug("SH_TradeBuySell_SendOrder_Base", "m_btn_query_Listener--->type = " + owner.functionId+ ", query_id = " + owner.queryConfig.queryId);
            owner.app.rzrqTabHost.openQuery(owner.functionId, owner.queryConfig.queryId);
        }
    }
}
