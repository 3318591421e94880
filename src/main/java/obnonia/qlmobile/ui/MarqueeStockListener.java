/*
 * Reacts to a pick in the index marquee by writing the picked record into the application's
 * current quote and showing it on the stock info tab. Three known index codes get a fixed Chinese
 * name in stockCode and remark. If the stock info tab is already showing, its activity switches
 * stock in place; otherwise the tab host changes to stock info.
 */
package obnonia.qlmobile.ui;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.IndexMarqueeView;

class MarqueeStockListener implements IndexMarqueeView.ItemSelectListener
{
	
	final MainTabHost tabHost;

    MarqueeStockListener(MainTabHost host)
    {
        tabHost = host;
    }

	@Override
	public void onItemSelected(QuoteRecord record)
	{
		QuoteRecord stockData = tabHost.app.getCurrentQuote();
		stockData.copyFrom(record);
		// 特殊处理
		if (record.status == 1)
		{
			if (record.stockName.matches("000001"))
			{
				stockData.stockCode = "上证指数";
				stockData.remark = "上证指数";
			}
		} else if (record.status == 2)
		{
			if (record.stockName.matches("399001"))
			{
				stockData.stockCode = "深证成指";
				stockData.remark = "深证成指";
			}
		}
		else if (record.status == 3)
		{
			if (record.stockName.matches("999999"))
			{
				stockData.stockCode = "恒生指数";
				stockData.remark = "恒生指数";
			}
		}
	
		Logger.logDebug(MainTabHost.TAG,
				"curStockData--->" + stockData.remark + ", " + 
						stockData.stockName);
		if (tabHost.getCurrentTabId().compareToIgnoreCase(
				"Stock Info") == 0)
		{
			// Nothing is switched when no stock info activity is registered on the application.
			if (tabHost.app.stockInfoActivity != null)
				tabHost.app.stockInfoActivity
						.switchStock(stockData);
		} else
			tabHost.changeToStockInfo(0);

	}

}
