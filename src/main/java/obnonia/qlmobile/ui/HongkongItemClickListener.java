/*
 * Opens the stock info page for a tapped quote row, unless the list is scrolling or waiting for a
 * refresh. The row position becomes an index into the app's quote records by subtracting startPos,
 * and positions outside the records do nothing.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class HongkongItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final HongkongList list;

    HongkongItemClickListener(HongkongList list) {
        this.list = list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        if (list.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
            Logger.logInfoTag(HongkongList.TAG, "onItemClick--->Scrolling");
        } else if (!list.needRefresh) {
            ArrayList<QuoteRecord> records = list.app.getQuoteRecords();
            // With startPos 20, position 23 gives index 3, while position 19 gives -1 and is
            // ignored.
            int index = position - list.startPos;
            Logger.logInfoTag(HongkongList.TAG, "onItemClick--->index = " + index + ", pos = " + position + ", start = " + list.startPos + ", count = " + records.size());
            if (index >= 0 && index < records.size()) {
                Logger.logDebug(HongkongList.TAG, "onItemClick--->ok!");
                QuoteRecord qr = records.get(index);
                // The record is copied into the shared current quote before the switch, so the
                // info page reads it from there.
                list.app.getCurrentQuote().copyFrom(qr);
                list.app.mainTabHost.changeToStockInfo(17);
            }
        }
    }
}
