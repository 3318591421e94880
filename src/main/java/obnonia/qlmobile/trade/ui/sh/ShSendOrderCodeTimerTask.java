/*
 * One-shot timer task that asks SH_TradeBuySell_SendOrder_Base for the maximum order quantity once
 * its code field holds exactly six characters.
 */
package obnonia.qlmobile.trade.ui.sh;

import java.util.TimerTask;

class ShSendOrderCodeTimerTask extends TimerTask
{
	final SH_TradeBuySell_SendOrder_Base sendOrder;

	ShSendOrderCodeTimerTask(final SH_TradeBuySell_SendOrder_Base sendOrder) {
		super();
		this.sendOrder = sendOrder;
	}

	public void run() {
		// cancel() makes the task run at most once, even if it was scheduled with a period.
		this.cancel();
		// Shorter or longer text sends nothing.
		if (sendOrder.codeEdit.getText().toString().length() == 6)
			sendOrder.sendQueryMaxNumRequest();
	}
}
