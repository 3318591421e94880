/*
 * Item click handler for the SH_TradeQuery_HisBargain list. A tap only reads the size of the
 * owner's rowDataList.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class HisBargainItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_HisBargain owner;
    HisBargainItemClickListener(SH_TradeQuery_HisBargain owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.rowDataList.size();
    }
}
