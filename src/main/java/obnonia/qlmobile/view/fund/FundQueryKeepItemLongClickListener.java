/*
 * Shows the full record of a held fund on a long press. The row from dataList and the owner's
 * column keys go on the app's detailMap and detailKeys, and TradeDetailActivity is started from
 * the main tab host with the title 持仓详细. The intent is kept in the owner's intent field.
 */
package obnonia.qlmobile.view.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;

class FundQueryKeepItemLongClickListener implements AdapterView.OnItemLongClickListener{
	final Fund_Query_Keep owner;

	FundQueryKeepItemLongClickListener(final Fund_Query_Keep owner ) {this.owner = owner; }
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every branch returns true and consumes the long press, even when nothing opens, so an
		// ordinary item click does not also fire.
		if(owner.totalNum == 0)
			return true;
		if(owner.dataList.size() == 0) {
			return true;
		}
		// The bound comes from itemList, but the row is read from dataList, so dataList must have
		// at least as many entries.
		if(position < owner.itemList.size())
		{
			Logger.logWarn("Fund_Query_Keep", "pos: " + position);
			owner.app.detailMap = owner.dataList.get(position);
			owner.app.detailKeys = owner.columnKeys;
			owner.intent = new Intent(owner.app.mainTabHost, TradeDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("Title", "持仓详细");
			owner.intent.putExtras(b);	
			owner.app.mainTabHost.startActivity(owner.intent);
		}
		return true;
	}
}
