/*
 * A timer task that cancels itself on its first run, so even a periodic schedule fires once, then
 * opens the entrust info dialog unless taxQueried is set.
 */
package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

class DelayedQueryTask extends TimerTask
{
  final US_TradeBuySell_SendOrder_Base sendOrder;

  DelayedQueryTask(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base)
  {
    this.sendOrder = ustradebuysell_sendorder_base;
  }

  @Override
  public void run()
  {
    cancel();
    if (!this.sendOrder.taxQueried)
      this.sendOrder.popupEntrustInfoDlg();
  }
}
