/*
 * Item click listener for the transfer-stock query list; a tap has no visible effect, and the
 * listener only holds the TradeQuery_TransferStock passed to it.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class TransferStockItemClickListener implements AdapterView.OnItemClickListener {
    final TradeQuery_TransferStock transferStock;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(transferStock.rows.size() > 0);
    }

    TransferStockItemClickListener(TradeQuery_TransferStock stock)
    {
        transferStock = stock;
    }
}
