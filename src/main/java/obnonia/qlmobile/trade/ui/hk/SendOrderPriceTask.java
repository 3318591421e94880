/*
 * Timer task that cancels itself each time it runs so that it does not repeat. It then calls
 * requestMoney with the typed code, but only when the code is non-empty and tradeType is 1.
 */
package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

class SendOrderPriceTask extends TimerTask {
    SendOrderPriceTask(HGT_TradeBuySell_SendOrder_Base base) {
        this.base = base;
    }

    private final HGT_TradeBuySell_SendOrder_Base base;

    @Override
    public void run() {
        this.cancel();
        String stkCode = base.codeEdit.getText().toString();
        if (stkCode != null && stkCode.length() > 0
                && this.base.tradeType == 1) {
            this.base.requestMoney(stkCode);
        }
    }
}
