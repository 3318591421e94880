/*
 * One-shot timer task that opens the entrust confirmation dialog of
 * HGT_TradeBuySell_SendOrder_Base unless that screen's taxQueried flag is set when the task fires.
 */
package obnonia.qlmobile.trade.ui.hk;

import java.util.TimerTask;

class HgtSendOrderTimerTask extends TimerTask
{
	final HGT_TradeBuySell_SendOrder_Base sendOrder;

	HgtSendOrderTimerTask(final HGT_TradeBuySell_SendOrder_Base sendOrder) {
		super();
		this.sendOrder = sendOrder;
	}

	public void run() {
		// Cancelling first means the task runs at most once, even if it was scheduled with a
		// period.
		this.cancel();
		if (!this.sendOrder.taxQueried)
			this.sendOrder.showEntrustConfirmDialog();
	}
}
