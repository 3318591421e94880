/*
 * Reacts to the trade-type spinner on RR_TradeBuySell_DBPHZ by storing the choice in queryColumn
 * and requesting the matching holdings.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class DbphzTradeTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final RR_TradeBuySell_DBPHZ buySell;

    DbphzTradeTypeSelectListener(RR_TradeBuySell_DBPHZ buySell) {
        this.buySell = buySell;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are zero-based but queryColumn is one-based, so the first entry gives 1 and
        // requests credit holdings. Every later entry requests ordinary holdings.
        this.buySell.queryColumn = position + 1;
        Logger.logDebug("RR_TradeBuySell_DBPHZ", "mTradeTypeValue = " + this.buySell.queryColumn + ", " + position);
        if (this.buySell.queryColumn == 1) {
            this.buySell.requestCreditHoldStock();
        } else {
            this.buySell.requestHoldStock();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
