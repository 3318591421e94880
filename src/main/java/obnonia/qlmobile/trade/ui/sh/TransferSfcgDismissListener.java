/*
 * Dialog button listener that dismisses the dialog it was pressed in, whatever button was used.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class TransferSfcgDismissListener implements DialogInterface.OnClickListener {
    final SH_TradeTransfer_SFCG_Transfer transfer;

    TransferSfcgDismissListener(SH_TradeTransfer_SFCG_Transfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
