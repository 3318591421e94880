package obnonia.qlmobile.trade.ui;

import android.view.View;

import trade.request.RecordParser;

class TradeFinanceContractNextClickListener implements View.OnClickListener
{
	final TradeFinanceContractActivity gc;

	TradeFinanceContractNextClickListener(TradeFinanceContractActivity tradeActivity)
	{
		gc = tradeActivity;
	}

	@Override
	public void onClick(View v)
	{
		// state counts the items already shown. Below size it shows item state as
		// "(state+1/size)", e.g. "(1/3)"; at size it sends the request; past size nothing happens.
		if (gc.state > gc.contractItems.size())
			return;
		else
		{
			if (gc.state == gc.contractItems.size())
			{
				gc.sendRequest(gc.securityCode, gc.contractNo);
				return;
			} else{
				RecordParser.ParsedItem item = gc.contractItems.get(gc.state);
				gc.titleView.setText(item.label+"("+(gc.state+1)+"/"+gc.contractItems.size()+")");
				gc.updateView(item);
				gc.state++;
			}
		}
	}
}
