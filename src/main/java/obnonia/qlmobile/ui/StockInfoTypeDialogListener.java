/*
 * Applies the trend chart type chosen in a single-choice dialog and then closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockInfoTypeDialogListener implements DialogInterface.OnClickListener{

    final StockInfoActivity stockInfoActivity;

    final int typeIndex;

    StockInfoTypeDialogListener(StockInfoActivity activity, int index)
    {
        this.stockInfoActivity=activity;
        this.typeIndex = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choosing the already selected index only closes the dialog. The chart type is which + 1,
        // so list position 0 maps to type 1.
        if (this.typeIndex != which) {
            // When zhuliEnabled is on, it is switched off and fresh trend data is requested.
            // Otherwise the view only redraws.
            if (stockInfoActivity.zhuliEnabled) {
                stockInfoActivity.zhuliEnabled = false;
                stockInfoActivity.trendLineView.setType(which + 1);
                stockInfoActivity.requestTrendData();
            } else {
                stockInfoActivity.trendLineView.setType(which + 1);
                stockInfoActivity.trendLineView.refresh();
            }
        }
        dialog.dismiss();
    }
}
