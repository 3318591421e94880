/*
 * Dialog choice handler that sets the K-line tech type to which + 1, e.g. item 2 gives 3. A pick
 * equal to baseType changes nothing. When zhuliEnabled is set, it is cleared and K-line data is
 * requested again; otherwise the view only refreshes its data.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockInfoTechDialogListener implements DialogInterface.OnClickListener {
    final StockInfoActivity activity;
    final int baseType;

    StockInfoTechDialogListener(StockInfoActivity activity, int baseType) {
        this.activity = activity;
        this.baseType = baseType;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (baseType != which) {
            if (activity.zhuliEnabled) {
                activity.zhuliEnabled = false;
                activity.klineView.setTechType(which + 1);
                activity.requestKLineData(activity.klineType);
            } else {
                activity.klineView.setTechType(which + 1);
                activity.klineView.refreshData();
            }
        }
        dialog.dismiss();
    }
}
