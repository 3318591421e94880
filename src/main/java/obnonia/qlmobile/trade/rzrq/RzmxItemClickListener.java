/*
 * List tap handler for the RZMX query screen: for types 2 and 3 it passes the tapped row's code,
 * along with the current type, to the buy/sell activity and closes this screen.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.Logger;

class RzmxItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_RZMX activity;

    RzmxItemClickListener(RR_TradeQuery_RZMX rr_TradeQuery_RZMX) {
        this.activity = rr_TradeQuery_RZMX;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past itemList's size are ignored.
        if (position < this.activity.itemList.size()) {
            if (this.activity.type == 2 || this.activity.type == 3) {
                // The column key comes from tradeDetailMap entry 10; rowDataList must share
                // itemList's order.
                String code = (String) ((Map) this.activity.rowDataList.get(position)).get(this.activity.app.tradeDetailMap.get(10));
                Logger.logDebug("RR_TradeQuery_RZMX", "onItemClick--->val = " + code);
                this.activity.app.rrBuySellActivity.procCodeFromSelectList(this.activity.type, code);
                this.activity.finish();
                return;
            }
            // Any other type is only logged as an error.
            Logger.logError("RR_TradeQuery_RZMX", "onItemClick--->mType is error");
        }
    }
}
