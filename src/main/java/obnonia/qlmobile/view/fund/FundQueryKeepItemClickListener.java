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
		if(owner.totalNum == 0)
			return;
		if(owner.dataList.size() == 0) {
			return;
		}
		if(position < owner.itemList.size())
		{
			Logger.logDebug("Fund_Query_Keep", "--->Sell");
			// Switches to the order tab (menu 41) and fills its page 1 with the fund code from the
			// column named by fieldNames entry 8.
			owner.app.fundTradeActivity.setCurrentTabByMenuId(41);
			String fundSno = owner.dataList.get(position).get(owner.app.tradeDetailMap.get(8));
			owner.app.orderPlaceActivity.initFromKeep(fundSno);
		}
	}
}
