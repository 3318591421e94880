/*
 * Item-click listener that keeps the SH_TradeQuery_Bargain screen it was created for in the
 * bargain field and is called with the tapped row's position.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class BargainItemClickListener implements AdapterView.OnItemClickListener {
    final SH_TradeQuery_Bargain bargain;

    BargainItemClickListener(SH_TradeQuery_Bargain bargain) {
        this.bargain = bargain;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        bargain.itemList.size();
    }
}
