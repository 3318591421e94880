/*
 * Opens the detail screen for a tapped row of the sort list, ignoring taps made while the list is
 * scrolling or while a page is loading.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import app.model.QuoteRecord;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final Ctrl_StockSort_QuanQiu sortCtrl;
    ItemClickListener(Ctrl_StockSort_QuanQiu b) {
        sortCtrl = b;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        if (sortCtrl.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag(Ctrl_StockSort_QuanQiu.TAG, "onItemClick--->Scrolling");
            return;
        }
        
        if (sortCtrl.loading) {
            return;
        }


        ArrayList<QuoteRecord> quoteRecords = sortCtrl.app.getQuoteRecords();
        // Positions count across the whole list, while the app holds only the page fetched from
        // startPos. Example: startPos 30 and position 33 give index 3. Indexes outside the held
        // page are ignored.
        int index = position - sortCtrl.startPos;
        Logger.logInfoTag(Ctrl_StockSort_QuanQiu.TAG,
                "onItemClick--->index = " + index + ", pos = " + position + ", start = " + sortCtrl.startPos + ", count = " + quoteRecords.size());
        if (index < 0 || index >= quoteRecords.size())
            return;
        Logger.logDebug(Ctrl_StockSort_QuanQiu.TAG, "onItemClick--->ok!");
        QuoteRecord quoteRecord = quoteRecords.get(index);


        // The chosen record is copied into the shared current quote before switching tabs, so the
        // detail screen reads it from the application.
        sortCtrl.app.getCurrentQuote().copyFrom(quoteRecord);
        sortCtrl.app.mainTabHost.changeToStockInfo(17);

    }
}
