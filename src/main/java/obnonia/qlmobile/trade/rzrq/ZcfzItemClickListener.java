/*
 * Item-click handler for the ZCFZ query list; a tap only reads the item list's size and changes no
 * state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class ZcfzItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_ZCFZ activity;

    ZcfzItemClickListener(RR_TradeQuery_ZCFZ rr_TradeQuery_ZCFZ) {
        this.activity = rr_TradeQuery_ZCFZ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemList.size();
    }
}
