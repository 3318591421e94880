/*
 * Item click handler for the fund query list. A tap only reads the size of the owner's
 * rowDataList, so it opens nothing.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class FundItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_Fund owner;
    FundItemClickListener(SH_TradeQuery_Fund owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.rowDataList.size();
    }
}
