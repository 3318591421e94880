/*
 * Item-click handler for the RQMX query list; a tap only reads the item list's size and changes no
 * state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class RqmxItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_RQMX activity;

    RqmxItemClickListener(RR_TradeQuery_RQMX rr_TradeQuery_RQMX) {
        this.activity = rr_TradeQuery_RQMX;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemList.size();
    }
}
