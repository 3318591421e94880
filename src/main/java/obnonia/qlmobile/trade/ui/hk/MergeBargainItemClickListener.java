/*
 * Item-click listener bound to a TradeQuery_MergeBargain screen; its handler reads the size of
 * that screen's items list, discards it and changes nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class MergeBargainItemClickListener implements AdapterView.OnItemClickListener
{
	final TradeQuery_MergeBargain mergeBargain;

	MergeBargainItemClickListener(final TradeQuery_MergeBargain mergeBargain) {
		super();
		this.mergeBargain = mergeBargain;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mergeBargain.items.size();
	}
}
