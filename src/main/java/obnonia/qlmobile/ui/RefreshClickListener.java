/*
 * Shows the shared search window over the stock list. The quote handler is pointed at the list's
 * handler before the window opens, and the window itself gets the app's main handler.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 行情列表工具条——"+"弹出搜索窗口
 *
 */
class RefreshClickListener implements OnClickListener {

    final MyStockList stockList;

    RefreshClickListener(MyStockList mystocklist) {
        stockList = mystocklist;
    }

    @Override
    public void onClick(View v) {
        stockList.app.setHqHandler(stockList.handler);
        Handler searchHandler = stockList.app.getMainHandler();
        SearchWindow
                .getInstance(stockList.app, stockList.context, searchHandler,
                        stockList.listView).show();
    }

}
