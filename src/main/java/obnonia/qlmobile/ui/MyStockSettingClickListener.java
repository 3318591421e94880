/*
 * Opens the StockSetting screen from the stock list toolbar. The MyStockList activity itself
 * serves as the intent's context.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 股票设置工具条
 *
 */
class MyStockSettingClickListener implements OnClickListener {

    final MyStockList stockList;

    MyStockSettingClickListener(MyStockList mystocklist) {
        stockList = mystocklist;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(stockList, StockSetting.class);
        stockList.startActivity(intent);
    }

}
