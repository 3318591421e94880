/*
 * Steps through the contract items one per click, showing each with an "n/total" title. Once all
 * are shown, it sends the request with the security code and contract number.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

import trade.request.RecordParser;

class TradeFinanceContractNextClickListener implements View.OnClickListener
{
	final TradeFinanceContractActivity activity;

	TradeFinanceContractNextClickListener(TradeFinanceContractActivity tradeActivity)
	{
		activity = tradeActivity;
	}

	@Override
	public void onClick(View v)
	{
		if (activity.state > activity.contractItems.size())
			return;
		else
		{
			// E.g. with 3 items, clicks show 1/3, 2/3 and 3/3, and the fourth sends; state is not
			// advanced then, so later clicks send again.
			if (activity.state == activity.contractItems.size())
			{
				activity.sendRequest(activity.securityCode, activity.contractNo);
				return;
			} else{
				RecordParser.ParsedItem item = activity.contractItems.get(activity.state);
				activity.titleView.setText(item.label+"("+(activity.state+1)+"/"+activity.contractItems.size()+")");
				activity.updateView(item);
				activity.state++;
			}
		}
	}
}
