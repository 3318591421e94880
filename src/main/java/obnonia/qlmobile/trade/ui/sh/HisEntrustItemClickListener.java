/*
 * Item click handler for the SH_TradeQuery_HisEntrust list. A tap only reads the size of the
 * owner's rowDataList.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class HisEntrustItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_HisEntrust owner;
    HisEntrustItemClickListener(SH_TradeQuery_HisEntrust owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.rowDataList.size();
    }
}
