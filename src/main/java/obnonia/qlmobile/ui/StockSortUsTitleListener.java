package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.view.Ctrl_StockSort_US;

class StockSortUsTitleListener implements Ctrl_StockSort_US.OnTitleChangedListener {
	final StockSortList this$0;

	StockSortUsTitleListener(StockSortList list) {
		this.this$0 = list;
	}

	/**
	 * Copies the US sort control's title into this activity's title view.
	 */
	public void onTitleChanged(String title) {
		((TextView) this.this$0.findViewById(R.id.title)).setText(title);
	}
}
