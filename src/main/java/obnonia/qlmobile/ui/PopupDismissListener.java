/*
 * Resets the search popup's state when it closes and reports the close to the popup's result
 * handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;
import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final SearchWindow owner;

    PopupDismissListener(SearchWindow searchWindow) {
        this.owner = searchWindow;
    }

    @Override
    public void onDismiss() {
        // Marks the search as stopped and drops the request thread reference, then routes quote
        // replies back to resultHandler.
        this.owner.mode = 0;
        this.owner.stopped = true;
        this.owner.requestThread = null;
        this.owner.app.setHqHandler(this.owner.resultHandler);
        // When a cancel is pending, stock info is refreshed and code 111 is sent before 112.
        // StockInfoHandler treats 111 as setting refreshFromSearch and 112 as only updating the
        // add/delete buttons.
        if (this.owner.cancelPending) {
            this.owner.app.refreshStockInfo();
            Message cancelMessage = new Message();
            cancelMessage.what = 111;
            this.owner.resultHandler.sendMessage(cancelMessage);
        }
        Message updateMessage = new Message();
        updateMessage.what = 112;
        this.owner.resultHandler.sendMessage(updateMessage);
    }
}
