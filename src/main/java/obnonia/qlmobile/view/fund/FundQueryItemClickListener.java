/*
 * Opens the detail screen for a tapped row of a fund query list. The tapped row and the owner's
 * column keys are put on the app's detailMap and detailKeys, and TradeDetailActivity is started
 * with the title 详细信息.
 */
package obnonia.qlmobile.view.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.trade.ui.TradeDetailActivity;

class FundQueryItemClickListener implements AdapterView.OnItemClickListener{
	final Fund_Query_Base owner;
	
	FundQueryItemClickListener(final Fund_Query_Base owner ) {this.owner = owner; }
	

	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// An empty result ignores taps.
		if(owner.rows.size() < 1) {
			return;
		}
		// The position is bounded by itemViews but is used to read rows, so rows must hold at
		// least as many entries as itemViews.
		if(position < owner.itemViews.size())
		{
			owner.app.detailMap = owner.rows.get(position);
			owner.app.detailKeys = owner.columnKeys;
			Intent intent = new Intent(owner, TradeDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("Title", "详细信息");
			intent.putExtras(b);
			owner.startActivity(intent);
		}
	}
}
