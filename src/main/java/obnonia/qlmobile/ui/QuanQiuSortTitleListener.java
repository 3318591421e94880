/*
 * Shows each title that the global sort control reports in the owning StockSortList's title view.
 * The view is looked up by id on every change, so it must exist in the current layout.
 */
package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.view.Ctrl_StockSort_QuanQiu;

/**
 * 全球排序标题改变时更新标题栏
 *
 */
class QuanQiuSortTitleListener implements Ctrl_StockSort_QuanQiu.OnTitleChangedListener {

    final StockSortList stockList;

    QuanQiuSortTitleListener(StockSortList stocksortlist) {
        stockList = stocksortlist;
    }

    @Override
    public void onTitleChanged(String title) {
        final TextView titleTextView = (TextView) stockList
                .findViewById(R.id.title);
        titleTextView.setText(title);
    }

}
