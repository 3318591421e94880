/*
 * Click listener that shows the rate helper, but only when the IPO code field holds text.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class IpoQueryClickListener implements View.OnClickListener {
    final TradeIPO_Buy ipoBuy;

    IpoQueryClickListener(final TradeIPO_Buy ipoBuy) {
        this.ipoBuy = ipoBuy;
    }

    @Override
    public void onClick(View v) {
        String code = ipoBuy.codeEdit.getText().toString();
        // An empty code skips the popup. A null rateHelper also shows nothing.
        if (code != null && code.length() > 0)
        {
            if (ipoBuy.rateHelper!=null)
                ipoBuy.rateHelper.show();
        }
    }
}
