/*
 * Counts down from index, one step per run on the timer thread, reporting through the activity's
 * handler3: 1000 with the remaining count, then 1001 and self-cancel.
 */
package obnonia.qlmobile.trade.ui;

import java.util.TimerTask;

class TradeFinanceContractTimerTask extends TimerTask
{
	final TradeFinanceContractActivity activity;
	final int index;

	TradeFinanceContractTimerTask(TradeFinanceContractActivity activity, int index)
	{
		super();
		this.activity = activity;
		this.index = index;
	}

	public void run()
	{
		// E.g. index 5 with elapsedSeconds at 0 sends 5, 4, 3, 2, 1, then 1001 on the sixth run;
		// elapsedSeconds lives on the activity and must start at or below index.
		if (activity.elapsedSeconds == index)
		{
			this.cancel();
			if (activity.handler3 != null)
			{
				activity.handler3.obtainMessage(1001, 0, 0).sendToTarget();
			}
		} else
		{
			if (activity.handler3 != null)
			{
				activity.handler3.obtainMessage(1000, index - activity.elapsedSeconds, 0).sendToTarget();
			}
			activity.elapsedSeconds++;
		}
	}
	
}
