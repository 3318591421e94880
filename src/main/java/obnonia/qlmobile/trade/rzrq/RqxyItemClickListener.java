/*
 * Item-click handler for the RQXY query list; a tap only reads the item list's size and changes no
 * state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class RqxyItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_RQXY activity;

    RqxyItemClickListener(RR_TradeQuery_RQXY rr_TradeQuery_RQXY) {
        this.activity = rr_TradeQuery_RQXY;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemList.size();
    }
}
