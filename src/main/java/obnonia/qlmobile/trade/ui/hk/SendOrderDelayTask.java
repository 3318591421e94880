/*
 * One-shot timer task that cancels itself and, when codeEdit holds text and tradeSide is 1, passes
 * that code to autoRequestMoney.
 */
package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

class SendOrderDelayTask extends TimerTask {
  final SGT_TradeBuySell_SendOrder_Base owner;

  SendOrderDelayTask(SGT_TradeBuySell_SendOrder_Base base) {
    this.owner = base;
  }

  public void run() {
    cancel();
    String str = this.owner.codeEdit.getText().toString();
    if ((str != null) && (str.length() > 0) && (this.owner.tradeSide == 1))
      this.owner.autoRequestMoney(str);
  }
}
