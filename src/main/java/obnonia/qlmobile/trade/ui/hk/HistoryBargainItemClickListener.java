/*
 * Item-click listener bound to a TradeQuery_HistoryBargain screen; its handler reads the size of
 * that screen's items list, discards it and changes no state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class HistoryBargainItemClickListener implements AdapterView.OnItemClickListener
{
	final TradeQuery_HistoryBargain historyBargain;

	HistoryBargainItemClickListener(final TradeQuery_HistoryBargain historyBargain) {
		super();
		this.historyBargain = historyBargain;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		historyBargain.items.size();
	}
}
