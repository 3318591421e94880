/*
 * Turns a click on a sort list column header into a new sort request. It finds the column by its
 * title and maps that column's choice id to sort flags. It then picks the direction from the arrow
 * on the header, resets paging to the first 10 rows and asks for the sorted page.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class StockSortHeaderClickListener implements View.OnClickListener {
	final StockSortList stockList;

	StockSortHeaderClickListener(StockSortList list) {
		this.stockList = list;
	}

	public void onClick(View view) {
		Logger.logInfoTag(StockSortList.TAG, "mListHeaderClickListener");
		TextView headView = (TextView) view;
		String headText = new String();
		int order;
		// Each title is compared case-insensitively with the clicked text minus one trailing
		// arrow, so "Name↓" matches the title "Name".
		for (order = 0; order < stockList.headerTitles.length; order++) {
			headText = headView.getText().toString();
			if (headView.getText().toString().endsWith("↓")
					|| headView.getText().toString().endsWith("↑")) {
				headText = headText.substring(0, headText.length() - 1);
			}

			if (headText.compareToIgnoreCase(stockList.headerTitles[order].toString()) == 0) {
				Logger.logInfoTag(StockSortList.TAG, "headText = " + headText
						+ ", heads = " + String.valueOf(stockList.headerTitles[order]));
				break;
			}
		}
		// 未找到匹配的表头时使用第一列
		if (order >= stockList.headerTitles.length) {
			order = 0;
		}

		stockList.sortFlags = KeyCodeMapper
				.mapKeyCode(stockList.app.hqChoiceIds[order]);
		// A click on the first column sorts ascending, and is ignored when its flags equal the
		// last sort's, so repeating that click sends nothing.
		if (headText.compareToIgnoreCase(stockList.headerTitles[0].toString()) == 0) {
			if (stockList.sortTypeLast == stockList.sortFlags) {
				Logger.logError(StockSortList.TAG, "Sort not! mSortTypeLast==mSortType");
				return;
			}

			stockList.sortDescending = false;
			stockList.sortFlags &= 127;
		}

		stockList.sortTypeLast = stockList.sortFlags;
		if (stockList.sortFlags == 0) {
			Logger.logError(StockSortList.TAG, "Sort not! headText = " + headText);
		}

		Logger.logInfoTag(StockSortList.TAG, "Sort type = " + stockList.sortFlags);
		stockList.needsRefresh = true;
        stockList.adapter.setLoading(true);
		stockList.startIndex = 0;
		stockList.pageSize = 10;
		// Bit 128 carries the direction: flags 5 under a ↓ header become 133 for descending, while
		// ↑ or no arrow keeps only the low seven bits, giving 5.
		if (headView.getText().toString().endsWith("↓")) {
			stockList.sortDescending = true;
			stockList.sortFlags |= 128;
		} else if (headView.getText().toString().endsWith("↑")) {
			stockList.sortDescending = false;
			stockList.sortFlags &= 127;
		} else {
			stockList.sortDescending = false;
			stockList.sortFlags &= 127;
		}

		stockList.updateSortArrow(headView);
		stockList.sortColumn = order;
		stockList.requestStockSort(stockList.sortMarket, stockList.stockType, stockList.sortFlags,
				stockList.startIndex, stockList.pageSize);
	}
}
