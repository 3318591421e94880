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
        // periodValues entry, then calls access$3100.
        if (activity.periodIndex != which) {
            activity.periodIndex = which;
            activity.periodValue = StockInfoActivity.periodValues[which];
            StockInfoActivity.access$3100(activity, activity.periodValue);
        }
        dialog.dismiss();
    }
}
