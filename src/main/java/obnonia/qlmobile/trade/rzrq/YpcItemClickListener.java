/*
 * Item-click handler for the YPC query list; a tap only reads the item list's size and changes no
 * state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class YpcItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_YPC activity;

    YpcItemClickListener(RR_TradeQuery_YPC rr_TradeQuery_YPC) {
        this.activity = rr_TradeQuery_YPC;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.itemList.size();
    }
}
