/*
 * Item-click handler for the WPC query list; a tap only reads the item list's size and changes no
 * state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class WpcItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_WPC activity;

    WpcItemClickListener(RR_TradeQuery_WPC rr_TradeQuery_WPC) {
        this.activity = rr_TradeQuery_WPC;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemList.size();
    }
}
