/*
 * Title listener that copies each title reported by the Hong Kong sort control into the sort
 * list's R.id.title view, keeping the heading in step.
 */
package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.view.Ctrl_StockSort_HongKong;

class StockSortHongKongTitleListener implements
		Ctrl_StockSort_HongKong.TitleChangedListener {
	final StockSortList stockList;

	StockSortHongKongTitleListener(StockSortList list) {
		this.stockList = list;
	}

	public void onTitleChanged(String title) {
		((TextView) this.stockList.findViewById(R.id.title)).setText(title);
	}
}
