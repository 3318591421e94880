/*
 * Item click handler for the SH_TradeQuery_NewStock list. A tap only reads the size of the owner's
 * rowDataList.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class NewStockItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_NewStock owner;
    NewStockItemClickListener(SH_TradeQuery_NewStock owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.rowDataList.size();
    }
}
