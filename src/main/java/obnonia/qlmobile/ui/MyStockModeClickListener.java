/*
 * Switches the my-stocks list between the 主力 view (tab 1, sort field 1001) and the 报价 view (tab 2,
 * sort field 1002). It then resets scrolling, refills the stock list, reloads the config and
 * headers, and requests page 1.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 我的自选股工具条——头:主/报 交换
 *
 */
class MyStockModeClickListener implements OnClickListener {

    final MyStockList stockList;

    MyStockModeClickListener(MyStockList mystocklist) {
        stockList = mystocklist;
    }

    @Override
    public void onClick(View v) {
        // User type 0 may not switch; instead, a login dialog naming the needed rights is shown.
        if (stockList.app.loginInfo.userType == 0) {
            String s = stockList.app.getRightsName();
            DialogUtil.showLoginDialog(stockList.app, stockList.context, "提示",
                    s);
            return;
        }
        if (stockList.tabIndex == 2) {
            // 转成"主力"
            stockList.tabIndex = 1;
            stockList.switchButton.setText("主 力");
            stockList.sortFieldId = 1001;
        } else {
            // 转成"报价"
            stockList.tabIndex = 2;
            stockList.switchButton.setText("报 价");
            stockList.sortFieldId = 1002;
        }
        stockList.listView.resetScroll();
        stockList.fillMyStocks();
        stockList.initConfig();
        stockList.initListHeader();
        stockList.reloadData(1);
    }

}
