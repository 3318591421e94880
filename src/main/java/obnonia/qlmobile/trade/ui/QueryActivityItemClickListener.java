/*
 * Hands a tapped query row's code back to the margin tab host and closes the query screen. Taps
 * during scrolling or past itemRows are ignored, and function 14100 and query type 0 only log.
 * Query types 2 and 3 send column 10; other types send column 8, falling back to column 10.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class QueryActivityItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final TradeQueryActivity_Base queryActivity;

	QueryActivityItemClickListener(TradeQueryActivity_Base queryActivity) {
		this.queryActivity = queryActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (this.queryActivity.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
			Logger.logInfoTag("TradeQueryActivity_Base", "onItemClick--->Scrolling");
			return;
		}
		// Positions are checked against itemRows, e.g. with 40 rows position 40 is rejected.
		if (position >= this.queryActivity.itemRows.size()) {
			return;
		}
		// column 8 holds the stock code, column 10 the entrust number
		if (this.queryActivity.functionId == 14100) {
			Map<Integer, String> tmpMap = this.queryActivity.dataMaps.get(position);
			Logger.logDebug("TradeQueryActivity_Base", "onItemClick TFD_LC_DZHTQS--->val = " + tmpMap.get(8));
			return;
		}
		if (this.queryActivity.queryType == 0) {
			Logger.logDebug("TradeQueryActivity_Base", "onItemClick--->normal");
			return;
		}
		if (this.queryActivity.queryType == 2 || this.queryActivity.queryType == 3) {
			String withdrawId = this.queryActivity.dataMaps.get(position).get(10);
			Logger.logDebug("TradeQueryActivity_Base", "onItemClick--->val = " + withdrawId);
			// The code is dispatched before finish, so the tab host already has it when this
			// screen closes.
			this.queryActivity.app.rzrqTabHost.dispatchSelectedCode(this.queryActivity.queryType, withdrawId);
			this.queryActivity.finish();
		} else {
			String stockCode = this.queryActivity.dataMaps.get(position).get(8);
			if (stockCode == null || stockCode.length() <= 0) {
				Logger.logError("TradeQueryActivity_Base", "onItemClick--->zqdm val = null!");
				// Example: a row with an empty column 8 and column 10 "123" dispatches "123"; if
				// both are empty, the empty or null value is still dispatched.
				stockCode = this.queryActivity.dataMaps.get(position).get(10);
				if (stockCode == null || stockCode.length() <= 0) {
					Logger.logError("TradeQueryActivity_Base", "onItemClick--->wtbh val = null!");
				}
			}
			Logger.logDebug("TradeQueryActivity_Base", "onItemClick--->wtbh val = " + stockCode);
			this.queryActivity.app.rzrqTabHost.dispatchSelectedCode(this.queryActivity.queryType, stockCode);
			this.queryActivity.finish();
		}
	}

}
