/*
 * Click handler that clears the DBPHZ page's input fields through clearInputs.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class DbphzRefreshListener implements View.OnClickListener {
    final RR_TradeBuySell_DBPHZ page;

    DbphzRefreshListener(RR_TradeBuySell_DBPHZ rr_TradeBuySell_DBPHZ) {
        this.page = rr_TradeBuySell_DBPHZ;
    }

    @Override
    public void onClick(View v) {
        this.page.clearInputs();
    }
}
