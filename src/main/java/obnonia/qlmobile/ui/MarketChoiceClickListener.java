/*
 * Opens a single-choice dialog over ZhuliSortList.marketNames with list.marketIndex preselected. A
 * choice is handled by SortTypeClickListener, and the negative button has a null listener, so it
 * only closes.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class MarketChoiceClickListener implements View.OnClickListener {
	final ZhuliSortList list;

	MarketChoiceClickListener(ZhuliSortList list) {
		this.list = list;
	}

	@Override
	public void onClick(View v) { // pops up an alert dialog to choose the market
        new AlertDialog.Builder(list.context)
                .setTitle("选择市场")
                .setSingleChoiceItems(ZhuliSortList.marketNames, list.marketIndex,
                        new SortTypeClickListener(this))
                .setNegativeButton("取消", null).show();
	}

}
