/*
 * Click handler that resets the ZJHK page's form through clearForm.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;

class ZjhkActionListener implements View.OnClickListener {
    final RR_TradeBuySell_ZJHK page;

    ZjhkActionListener(RR_TradeBuySell_ZJHK rr_TradeBuySell_ZJHK) {
        this.page = rr_TradeBuySell_ZJHK;
    }

    @Override
    public void onClick(View v) {
        this.page.clearForm();
    }
}
