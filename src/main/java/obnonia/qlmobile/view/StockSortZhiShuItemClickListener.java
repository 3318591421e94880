/*
 * Opens the stock detail tab for a tapped row of Ctrl_StockSort_ZhiShu after the same scroll and
 * loading checks as the US list.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

//针对listView的点击事件
class StockSortZhiShuItemClickListener implements AdapterView.OnItemClickListener {

	final Ctrl_StockSort_ZhiShu owner;

	StockSortZhiShuItemClickListener(Ctrl_StockSort_ZhiShu owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 
		if (owner.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) { //正在滚动
            Logger.logInfoTag(Ctrl_StockSort_ZhiShu.TAG, "onItemClick--->Scrolling");
            return ;
        } 
        if (owner.loading) {
            return ;
        }//是否正在加载到listView
        ArrayList lists = owner.app.getQuoteRecords();
        // Cached records begin at list position start; for example, start 10 and position 12 give
        // record 2, while a position past the cached rows is ignored.
        int index = position-owner.start;
        Logger.logInfoTag(Ctrl_StockSort_ZhiShu.TAG, "onItemClick--->index = " + index + ", pos = " + position + ", start = " + owner.start + ", count = " + lists.size());
        if (index < 0 || index >= lists.size()) {
            return ;
        }
        Logger.logDebug(Ctrl_StockSort_ZhiShu.TAG, "onItemClick--->ok!");
        //listView选中
        QuoteRecord stock = (QuoteRecord)lists.get(index);
        // The app's shared current quote is overwritten from the record before switching to the
        // stock info tab with 17.
        owner.app.getCurrentQuote().copyFrom(stock);
        owner.app.mainTabHost.changeToStockInfo(17);
	}
}
