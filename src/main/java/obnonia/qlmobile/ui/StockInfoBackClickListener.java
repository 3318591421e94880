/*
 * Back button handler for the stock info screen. It marks the screen for reload, starts the upload
 * at once when one is running, sets tradeNotRequestFlag, and then navigates back through the main
 * tab host.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class StockInfoBackClickListener implements View.OnClickListener {
    final StockInfoActivity activity;

    StockInfoBackClickListener(StockInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setNeedReload(true);
        Logger.logInfoTag("StockInfoActivity", "onClick--->back");
        if (activity.app.uploadRunning) {
            activity.app.startUploadNow();
        }
        activity.app.tradeNotRequestFlag = true;
        activity.app.mainTabHost.goBack();
    }
}
