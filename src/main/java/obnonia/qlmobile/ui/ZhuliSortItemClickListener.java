package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class ZhuliSortItemClickListener implements AdapterView.OnItemClickListener {
	final ZhuliSortList list;

	ZhuliSortItemClickListener(ZhuliSortList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) { // if user clicks on any item

        // A tap that ends a scroll is not treated as a selection.
        if (list.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) { // if listView is scrolling, return directly
            Logger.logInfoTag(ZhuliSortList.TAG, "onItemClick--->Scrolling");
            return;
        }
        if (!list.app.loggedIn) { // not logged in: show the prompt unless a dialog is already shown
            String msg = list.app.lastMessage;
            if (!DialogUtil.isDialogShowing()) {
                DialogUtil.showLoginDialog(list.app, list.context,
                        "提示", msg);
            }
            return;
        }

        if (list.refreshing) // ignore clicks while the list is refreshing
            return;

        // When marketIndex plus marketIds[0] is zero, pos indexes the plate list directly; the
        // quote record is reset and then copied field by field.
        if (list.marketIndex + ZhuliSortList.marketIds[0] == 0) {
            QuoteRecord item = list.app.getQuoteRecords().get(pos);
            QuoteRecord record = list.app.getCurrentQuote();
            record.reset();
            record.stockCode = item.stockCode;
            record.remark = item.remark;
            record.stockName = item.stockName;
            record.status = item.status;
            record.tradeFlag = item.tradeFlag;
            // Sent only after the record holds the new stock, so the detail page (message 103) uses it.
            list.handler.sendEmptyMessageDelayed(103, 100);
            return;
        }

        ArrayList<QuoteRecord> items = list.app.getQuoteRecords();
        // List rows are offset by startPos; e.g. pos 25 with startPos 20 gives index 5. An index
        // outside the sorted list is ignored.
        int index = pos - list.startPos;

        Logger.logInfoTag(ZhuliSortList.TAG, "onItemClick--->index = " + index + ", pos = " + pos
                + ", start = " + list.startPos + ", count = " + items.size());
        if (index >= 0 && index < items.size()) { // if the index is within the list
            QuoteRecord item = items.get(index);

            list.app.getCurrentQuote().copyFrom(item); // copy the item to quote record

            list.handler.sendEmptyMessageDelayed(103, 100);
        }

    }

}
