/*
 * Opens the quote detail for a tapped stock row. Taps while scrolling or while a reload is pending
 * are dropped. The row is found in a copy of the app's quote records and copied into the app's
 * current quote, and then the main tab host switches to the stock info page.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

/**
 * 点选列表，查看指定股票行情
 *
 */
class MyStockItemClickListener implements AdapterView.OnItemClickListener {

    final MyStockList stockList;

    MyStockItemClickListener(MyStockList mystocklist) {
        stockList = mystocklist;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
        if (stockList.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            // 正在滚动过程中
            Logger.logInfoTag(MyStockList.LOG_TAG,
                    "onItemClick--->Scrolling");
            return;
        }
        if (stockList.needsReload == true)
            return;

        @SuppressWarnings("unchecked")
        ArrayList<QuoteRecord> myStocks = (ArrayList<QuoteRecord>) stockList.app
                .getQuoteRecords().clone();

        // The records hold only the loaded page, so the list position is offset by startPos. For
        // example, pos 30 with startPos 25 picks record 5.
        int index = pos - stockList.startPos;
        Logger.logInfoTag(MyStockList.LOG_TAG, "onItemClick--->index = "+index+", pos = "+pos+", start = "+stockList.startPos+", count = "+myStocks.size());
        if (index < 0 || index >= myStocks.size())
            return;
        else
            Logger.logDebug(MyStockList.LOG_TAG, "onItemClick--->ok!");

        QuoteRecord record = myStocks.get(index);
        Logger.logError(MyStockList.LOG_TAG, "onItemClick--->code = "
                + record.stockName + ", name = " + record.stockCode +", type = "+(int) record.tradeFlag);

        QuoteRecord currentQuote = stockList.app.getCurrentQuote();
        currentQuote.reset();
        currentQuote.copyFrom(record);

        // Sub-title button 1 opens stock info with code 110; any other button opens it with 17.
        if (stockList.subTitle.getSelectedButtonID() == 1)
            stockList.app.mainTabHost
                    .changeToStockInfo(110);
        else
            stockList.app.mainTabHost
                    .changeToStockInfo(17);

    }

}
