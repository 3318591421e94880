/*
 * Timer task that cancels itself on its first run and posts message 211 to the stock board's
 * handler, with arg1 set to 1 when owner.initialized is true and to 0 otherwise.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Message;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask
{
	final SH_TradeBuySell_StockBoard	owner;

	RefreshTimerTask(SH_TradeBuySell_StockBoard _owner) {
		owner = _owner;
	}

	@Override
	public void run() {
		cancel();
		if (owner.handler != null)
		{
			Message msg = owner.handler.obtainMessage(
					211, owner.initialized ? 1 : 0, 0, Integer.valueOf(0));
			owner.handler.sendMessage(msg);
		}
	}
}
