/*
 * Item-click listener that keeps the SH_TradeQuery_Entrust screen it was created for in the
 * entrust field and is called with the tapped row's position.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class EntrustItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_Entrust entrust;

    EntrustItemClickListener(SH_TradeQuery_Entrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        entrust.itemList.size();
    }
}
