package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class StockSortHeaderClickListener implements View.OnClickListener {
	final StockSortList this$0;

	StockSortHeaderClickListener(StockSortList list) {
		this.this$0 = list;
	}

	public void onClick(View view) {
		Logger.logInfoTag(StockSortList.TAG, "mListHeaderClickListener");
		TextView headView = (TextView) view;
		String headText = new String();
		int order;
		// Each header text is compared without its trailing arrow and ignoring case, e.g. "Ab↓"
		// matches a head "AB".
		for (order = 0; order < this$0.headerTitles.length; order++) {
			headText = headView.getText().toString();
			if (headView.getText().toString().endsWith("↓")
					|| headView.getText().toString().endsWith("↑")) {
				headText = headText.substring(0, headText.length() - 1);
			}

			if (headText.compareToIgnoreCase(this$0.headerTitles[order].toString()) == 0) {
				Logger.logInfoTag(StockSortList.TAG, "headText = " + headText
						+ ", heads = " + String.valueOf(this$0.headerTitles[order]));
				break;
			}
		}
		// 未找到匹配的表头时使用第一列
		if (order >= this$0.headerTitles.length) {
			order = 0;
		}

		this$0.sortFlags = KeyCodeMapper
				.mapKeyCode(this$0.app.hqChoiceIds[order]);
		// For the first column, a click with an unchanged sort type sends nothing; otherwise the
		// sort is forced ascending.
		if (headText.compareToIgnoreCase(this$0.headerTitles[0].toString()) == 0) {
			if (this$0.sortTypeLast == this$0.sortFlags) {
				Logger.logError(StockSortList.TAG, "Sort not! mSortTypeLast==mSortType");
				return;
			}

			this$0.sortDescending = false;
			// Bit 128 marks descending and the low 7 bits hold the type, e.g. 5|128 = 133 and
			// 133&127 = 5.
			this$0.sortFlags &= 127;
		}

		this$0.sortTypeLast = this$0.sortFlags;
		if (this$0.sortFlags == 0) {
			Logger.logError(StockSortList.TAG, "Sort not! headText = " + headText);
		}

		Logger.logInfoTag(StockSortList.TAG, "Sort type = " + this$0.sortFlags);
		this$0.needsRefresh = true;
        this$0.adapter.setLoading(true);
		// Each header click restarts paging at index 0 with 10 rows.
		this$0.startIndex = 0;
		this$0.pageSize = 10;
		// The arrow currently on the header overrides the direction set above: ↓ means descending,
		// ↑ or no arrow means ascending.
		if (headView.getText().toString().endsWith("↓")) {
			this$0.sortDescending = true;
			this$0.sortFlags |= 128;
		} else if (headView.getText().toString().endsWith("↑")) {
			this$0.sortDescending = false;
			this$0.sortFlags &= 127;
		} else {
			this$0.sortDescending = false;
			this$0.sortFlags &= 127;
		}

		this$0.updateSortArrow(headView);
		this$0.sortColumn = order;
		this$0.requestStockSort(this$0.sortMarket, this$0.stockType, this$0.sortFlags,
				this$0.startIndex, this$0.pageSize);
	}
}
