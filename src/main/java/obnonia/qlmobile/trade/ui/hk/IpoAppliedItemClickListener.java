/*
 * Handles a row click in the TradeIPO_Applied list. It records the clicked view and index, takes
 * that row's entries from the three parallel lists listItems, rowDetails and rowExtras, and
 * highlights the row through adapter3. Depending on the screen's type, it then asks for cancel
 * confirmation or cancels directly.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class IpoAppliedItemClickListener implements AdapterView.OnItemClickListener
{
	final TradeIPO_Applied applied;

	IpoAppliedItemClickListener(final TradeIPO_Applied ipoApplied) {
		super();
		this.applied = ipoApplied;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Clicks at or past the end of listItems, such as on a footer row, are ignored; rowDetails
		// and rowExtras are read at the same position, so they must be at least as long as
		// listItems.
		if (position < this.applied.listItems.size())
		{
			Logger.logDebug("TradeIPO_Applied", "onItemClick--->pos = " + position);
			this.applied.selectedView = view;
			this.applied.selectedIndex = position;
			this.applied.selectedItem = this.applied.listItems.get(position);
			this.applied.selectedDetail = this.applied.rowDetails.get(position);
			this.applied.selectedExtra = this.applied.rowExtras.get(position);
			// A row without detail or extra data is logged and gets no highlight or action, though
			// the selection fields above have already been overwritten.
			if (this.applied.selectedDetail == null
					|| this.applied.selectedExtra == null) {
				Logger.logError("TradeIPO_Applied",
						"mListDetailData==null || mListExtendData==null");
				return;
			}
			// Integer.valueOf throws NumberFormatException if the stored flag is not an integer
			// string.
			int canDelete = Integer.valueOf(
				this.applied.selectedExtra.get("\u53ef\u64a4\u6539\u5355\u7684\u6807\u5fd7").toString()).intValue();
			Logger.logDebug("TradeIPO_Applied", "onItemClick--->bz = " + canDelete);
			this.applied.adapter3.setSelectedIndex(position);
			this.applied.adapter3.notifyDataSetChanged();
			// Type 0 goes through confirmCancel and type 1 calls cancelOrder at once; any other
			// type stops after the highlight.
			if (this.applied.type == 0)
				this.applied.confirmCancel();
			else if (applied.type == 1)
				this.applied.cancelOrder();
		}
	}
}
