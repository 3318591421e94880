package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class IpoActionClickListener implements View.OnClickListener {
    final TradeIPO_Buy ipoBuy;

    IpoActionClickListener(final TradeIPO_Buy ipoBuy) {
        this.ipoBuy = ipoBuy;
    }

    @Override
    public void onClick(android.view.View v) {
        // Delegates entirely to clearInputs. The clicked view is ignored.
        ipoBuy.clearInputs();
    }
}
