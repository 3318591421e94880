/*
 * Dialog choice handler that sets the K-line tech type to which + 7, e.g. item 0 gives 7. When
 * l2Rights is 0 it dismisses the dialog and shows a login dialog with the rights name instead. A
 * pick made while zhuliEnabled is off turns it on and requests fresh K-line data; later picks only
 * refresh the view.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockInfoTechListener implements DialogInterface.OnClickListener {
    final StockInfoActivity activity;

    StockInfoTechListener(StockInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.app.l2Rights == 0) {
            dialog.dismiss();
            String message = activity.app.getRightsName();
            DialogUtil.showLoginDialog(activity.app, activity.context, "提示", message);
            return;
        }
        if (!activity.zhuliEnabled) {
            activity.zhuliEnabled = true;
            activity.klineView.setTechType(which + 7);
            activity.requestKLineData(activity.klineType);
        } else {
            activity.klineView.setTechType(which + 7);
            activity.klineView.refreshData();
        }
        dialog.dismiss();
    }
}
