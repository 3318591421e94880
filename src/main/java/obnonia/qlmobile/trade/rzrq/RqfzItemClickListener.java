/*
 * List tap handler for the RQFZ query screen: for type 1 it reads the tapped row's code, passes it
 * to the buy/sell activity, and closes this screen.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

class RqfzItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_RQFZ activity;

    RqfzItemClickListener(RR_TradeQuery_RQFZ rr_TradeQuery_RQFZ) {
        this.activity = rr_TradeQuery_RQFZ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past itemList's size are ignored.
        if (position < this.activity.itemList.size()) {
            if (this.activity.type == 1) {
                // The column key comes from tradeDetailMap entry 8; rowDataList must share
                // itemList's order for the position to match.
                String code = (String) ((Map) this.activity.rowDataList.get(position)).get(this.activity.app.tradeDetailMap.get(8));
                Logger.logDebug("RR_TradeQuery_RQFZ", "onItemClick--->val = " + code);
                this.activity.app.rrBuySellActivity.procCodeFromSelectList(this.activity.type, code);
                this.activity.finish();
                return;
            }
            // Any other type is only logged as an error.
            Logger.logError("RR_TradeQuery_RQFZ", "onItemClick--->mType!=TYPE_ZJHQ_SELECT_RQFZ");
        }
    }
}
