/*
 * One-shot timer task: it cancels itself, then shows the owner's entrust confirm dialog unless
 * taxQueryPending is set.
 */
package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

class SendOrderCheckTask extends TimerTask {
  final SGT_TradeBuySell_SendOrder_Base owner;

  SendOrderCheckTask(SGT_TradeBuySell_SendOrder_Base base) {
    this.owner = base;
  }

  public void run() {
    cancel();
    if (!this.owner.taxQueryPending)
      this.owner.showEntrustConfirmDialog();
  }
}
