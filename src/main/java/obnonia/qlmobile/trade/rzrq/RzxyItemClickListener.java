/*
 * Item-click handler for the RZXY query list; a tap only reads the item list's size and changes no
 * state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class RzxyItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_RZXY activity;

    RzxyItemClickListener(RR_TradeQuery_RZXY rr_TradeQuery_RZXY) {
        this.activity = rr_TradeQuery_RZXY;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemList.size();
    }
}
