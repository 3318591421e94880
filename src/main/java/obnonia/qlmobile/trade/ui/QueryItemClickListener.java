/*
 * Handles a tap on a row of the trade query list. Taps are ignored while the list is scrolling;
 * otherwise a column is read from the tapped row's data.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class QueryItemClickListener implements AdapterView.OnItemClickListener {
	final Layout_Trade_Query query;

	QueryItemClickListener(Layout_Trade_Query query) {
		super();
		this.query = query;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (query.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
			Logger.logInfoTag(Layout_Trade_Query.TAG, "onItemClick--->Scrolling");
			return;
		}
		// Positions at or past itemViews.size() are ignored, so rowData must hold at least as many
		// rows as itemViews.
		if (position < query.itemViews.size()) {
			// For functionId 14100, column 8 is only logged and nothing is dispatched.
			if (query.functionId == 14100) {
				String val = query.rowData.get(position).get(8);
				Logger.logDebug(Layout_Trade_Query.TAG, "onItemClick TFD_LC_DZHTQS--->val = " + val);
			} else {
				// queryType picks the column: 1 reads column 8, 2 and 3 read column 10, and other
				// values do nothing.
				if (query.queryType == 1) {
					String val = query.rowData.get(position).get(8);
					Logger.logDebug(Layout_Trade_Query.TAG, "onItemClick--->val = " + val);
					// The column value is passed with queryType to dispatchSelectedCode on the
					// rzrq tab host.
					query.app.rzrqTabHost.dispatchSelectedCode(query.queryType, val);
				} else if (query.queryType == 2 || query.queryType == 3) {
					String val = query.rowData.get(position).get(10);
					Logger.logDebug(Layout_Trade_Query.TAG, "onItemClick--->val = " + val);
					query.app.rzrqTabHost.dispatchSelectedCode(query.queryType, val);
				}
			}
		}
	}
}
