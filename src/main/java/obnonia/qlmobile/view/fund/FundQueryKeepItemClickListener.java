package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class FundQueryKeepItemClickListener implements AdapterView.OnItemClickListener{
	final Fund_Query_Keep owner;
	
	FundQueryKeepItemClickListener(final Fund_Query_Keep owner ) {this.owner = owner; }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Nothing happens when there are no holdings or no row maps.
		if(owner.totalCount == 0)
			return;
		if(owner.rowMaps.size() == 0) {
			return;
		}
		if(position < owner.rowViews.size())
		{
			Logger.logDebug("Fund_Query_Keep", "--->Sell");
			// Switches to tab 1 and fills the sell view with the fund code from the column named
			// by fieldNames entry 8.
			owner.app.tradeActivity.switchTab(1);
			String fundSno = owner.rowMaps.get(position).get(owner.app.tradeDetailMap.get(8));
			owner.app.sellView.setFundCode(fundSno);
		}
	}
}
