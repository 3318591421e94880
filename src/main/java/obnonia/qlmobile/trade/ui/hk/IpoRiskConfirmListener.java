/*
 * Positive button of the IPO risk notice. It reaches the page through the submit listener that
 * built it and opens the page's confirm dialog.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IpoRiskConfirmListener implements DialogInterface.OnClickListener {
    final IpoSubmitClickListener ipoSubmit;

    IpoRiskConfirmListener(final IpoSubmitClickListener ipoSubmit) {
        this.ipoSubmit = ipoSubmit;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ipoSubmit.ipoBuy.showConfirmDialog();
    }
}
