/*
 * Dialog choice handler that sets the trend line type to baseType + which, e.g. base 10 and item 2
 * give 12. When l2Rights is 0 it dismisses the dialog and shows a login dialog with the rights
 * name instead. A pick made while zhuliEnabled is off turns it on and requests trend data; later
 * picks only refresh the view.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class StockInfoTechTypeListener implements DialogInterface.OnClickListener {
    final StockInfoActivity activity;
    final int baseType;

    StockInfoTechTypeListener(StockInfoActivity activity, int baseType) {
        this.activity = activity;
        this.baseType = baseType;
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
            activity.trendLineView.setType(baseType + which);
            activity.requestTrendData();
        } else {
            activity.trendLineView.setType(baseType + which);
            activity.trendLineView.refresh();
        }

        dialog.dismiss();
    }
}
