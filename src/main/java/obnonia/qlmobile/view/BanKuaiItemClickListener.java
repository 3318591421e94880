/*
 * Opens the component view for a tapped board row and ignores taps made while the list is
 * scrolling or a page is loading. The tapped row is looked up in stockList, which holds only the
 * page that starts at startIndex. The chosen record becomes the app's current quote and is passed,
 * with the whole page, to chengFenView before switchToView(1, false).
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import app.model.QuoteRecord;

class BanKuaiItemClickListener implements AdapterView.OnItemClickListener {
    final Ctrl_StockSort_BanKuai banKuai;

    BanKuaiItemClickListener(Ctrl_StockSort_BanKuai banKuai) {
        this.banKuai = banKuai;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.logInfoTag(Ctrl_StockSort_BanKuai.logTag, "onItemClick--->arg2 = " + position);
        if (this.banKuai.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag(Ctrl_StockSort_BanKuai.logTag, "onItemClick--->Scrolling");
        } else if (this.banKuai.loading) {
            Logger.logInfoTag(Ctrl_StockSort_BanKuai.logTag, "onItemClick--->mLoading == true");
        } else {
            // List positions are absolute, so subtracting startIndex gives the page offset:
            // position 23 with startIndex 20 reads stockList[3]. Rows outside the loaded page do
            // nothing.
            int index = position - this.banKuai.startIndex;
            Logger.logInfoTag(Ctrl_StockSort_BanKuai.logTag, "onItemClick--->index = " + index + ", pos = " + position + ", start = " + this.banKuai.startIndex + ", count = " + this.banKuai.stockList.size());
            if (index >= 0 && index < this.banKuai.stockList.size()) {
                Logger.logDebug(Ctrl_StockSort_BanKuai.logTag, "onItemClick--->ok!");
                QuoteRecord qRec = this.banKuai.stockList.get(index);
                this.banKuai.app.setCurrentQuote(qRec);
                // The current quote has already been set when this branch returns.
                if (this.banKuai.chengFenView == null) {
                    Logger.logError(Ctrl_StockSort_BanKuai.logTag, "m_Layout_ChengFen==null");
                    return;
                }
                this.banKuai.chengFenView.initConfig();
                this.banKuai.chengFenView.setHandler(this.banKuai.handler);
                this.banKuai.chengFenView.updateView(qRec, this.banKuai.stockList);
                this.banKuai.switchToView(1, false);
            }
        }
    }
}
