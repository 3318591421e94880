package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class ResetAmountClickListener implements DialogInterface.OnClickListener {
    final TradeBuySell_SendOrder_Base sendOrder;
    ResetAmountClickListener(final TradeBuySell_SendOrder_Base sendOrder) {
        this.sendOrder = sendOrder;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sets the amountEdit text to 0, whichever button this is wired to.
        sendOrder.amountEdit.setText("0");
    }
}
