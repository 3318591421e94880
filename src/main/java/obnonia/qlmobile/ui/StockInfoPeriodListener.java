package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockInfoPeriodListener implements DialogInterface.OnClickListener {
    final StockInfoActivity activity;

    StockInfoPeriodListener(StockInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Picking the current period only closes the dialog. A new one updates the index and the
        // periodValues entry, then requests the K-line for that period.
        if (activity.periodIndex != which) {
            activity.periodIndex = which;
            activity.klineType = StockInfoActivity.periodValues[which];
            activity.requestKLineData(activity.klineType);
        }
        dialog.dismiss();
    }
}
