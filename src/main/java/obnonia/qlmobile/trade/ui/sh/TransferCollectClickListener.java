/*
 * Click listener that, once base.checkExtra passes, shows a confirmation dialog for moving all
 * funds from the transfer ledger into the trade ledger. The dialog's confirm and cancel buttons
 * each get a listener that holds this object as its owner.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.view.View;

class TransferCollectClickListener implements View.OnClickListener {
    final SH_TradeTransfer_HVList_Base base;

    TransferCollectClickListener(SH_TradeTransfer_HVList_Base base) {
        this.base = base;
    }

    @Override
    public void onClick(View v) {
        // When checkExtra returns false, no dialog is shown at all.
        if (!base.checkExtra()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(base.context);
        builder.setTitle("资金归集");
        builder.setMessage("您确定要把转账台账中的资金全部转到交易台账中去吗？");
        // Only the confirm button leads to an action, through TransferCollectConfirmListener; the
        // cancel listener's body is empty.
        builder.setPositiveButton("确定", new TransferCollectConfirmListener(this));
        builder.setNegativeButton("取消", new TransferCollectCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
