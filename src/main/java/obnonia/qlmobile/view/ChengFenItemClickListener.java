/*
 * Opens stock detail for a tapped component row and ignores taps made while the list is scrolling
 * or a page is loading. Otherwise it stops the refresh timer and converts the absolute list
 * position to an offset in stockDataList, which holds only the page from startIndex. For an
 * in-range row it sets the current quote and calls changeToStockInfo(17).
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import app.model.QuoteRecord;

class ChengFenItemClickListener implements AdapterView.OnItemClickListener {
    final Ctrl_StockSort_BanKuai_ChengFen chengFen;

    ChengFenItemClickListener(Ctrl_StockSort_BanKuai_ChengFen chengFen) {
        this.chengFen = chengFen;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->arg2 = " + position);
        if (this.chengFen.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->Scrolling");
        } else if (this.chengFen.loading) {
            Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->mLoading == true");
        } else {
            // The timer is stopped before the range check, so an out-of-range tap also leaves it
            // stopped.
            this.chengFen.stopRefreshTimer();
            // For example, position 12 with startIndex 10 selects stockDataList[2].
            int index = position - this.chengFen.startIndex;
            Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->index = " + index + ", pos = " + position + ", start = " + this.chengFen.startIndex + ", count = " + this.chengFen.stockDataList.size());
            if (index >= 0 && index < this.chengFen.stockDataList.size()) {
                Logger.logDebug(Ctrl_StockSort_BanKuai_ChengFen.TAG, "onItemClick--->ok!");
                QuoteRecord qRec = this.chengFen.stockDataList.get(index);
                this.chengFen.app.setCurrentQuote(qRec);
                this.chengFen.app.mainTabHost.changeToStockInfo(17);
            }
        }
    }
}
