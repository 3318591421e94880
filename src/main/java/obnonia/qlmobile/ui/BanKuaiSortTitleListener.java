/*
 * Shows each title that the sector sort control reports in the owning StockSortList's title view.
 * The view is looked up by id on every change, so it must exist in the current layout.
 */
package obnonia.qlmobile.ui;

import android.widget.TextView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.view.Ctrl_StockSort_BanKuai;

/**
 * 板块排序标题改变时更新标题栏
 *
 */
class BanKuaiSortTitleListener implements Ctrl_StockSort_BanKuai.TitleChangedListener {

    final StockSortList stockList;

    BanKuaiSortTitleListener(StockSortList stocksortlist) {
        stockList = stocksortlist;
    }

    @Override
    public void onTitleChanged(String s) {
        final TextView titleTextView = (TextView) stockList
                .findViewById(R.id.title);
        titleTextView.setText(s);

    }

}
