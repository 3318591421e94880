/*
 * Item-click handler for the RZFZ query list; a tap only reads the item list's size and changes no
 * state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class RzfzItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_RZFZ activity;

    RzfzItemClickListener(RR_TradeQuery_RZFZ rr_TradeQuery_RZFZ) {
        this.activity = rr_TradeQuery_RZFZ;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemList.size();
    }
}
