/*
 * Opens the stock detail page for one stock code through ShareHelper.openUrl. The page path is
 * chosen from the current stock's status, and the activity's title text is used as the page title.
 */
package obnonia.qlmobile.ui;

import obnonia.qlmobile.tools.ShareHelper;
import obnonia.qlmobile.tools.StockUrlBuilder;

class StockInfoLoadRunnable implements Runnable{

    final String stockCode;

    final StockInfoActivity stockInfoActivity;

    StockInfoLoadRunnable(StockInfoActivity activity, String code)
    {
        this.stockInfoActivity = activity;
        this.stockCode = code;
    }

    @Override
    public void run() {
        String baseUrl = StockUrlBuilder.baseUrl;
        String stockUrl;
        // markets 3 and 17 use the second page path
        if (3 == stockInfoActivity.curStock.status || 17 == stockInfoActivity.curStock.status) {
            // Example: status 17 with code 00700 opens baseUrl + hkStockPath + 00700.
            stockUrl = baseUrl + StockUrlBuilder.hkStockPath;
        } else {
            stockUrl = baseUrl + StockUrlBuilder.aStockPath;
        }
        // A missing or empty title falls back to a single space. needReload is cleared in both
        // branches before the page is opened.
        if (stockInfoActivity.titleView != null && stockInfoActivity.titleView.getText().length() > 0) {
            stockInfoActivity.needReload=false;
            ShareHelper.openUrl(stockInfoActivity.context, (String)stockInfoActivity.titleView.getText(), stockUrl + this.stockCode, false);
        } else {
            stockInfoActivity.needReload=false;
            ShareHelper.openUrl(stockInfoActivity.context, " ", stockUrl + stockCode, false);
        }
    }
}
