/*
 * Dialog button listener whose click does nothing; it only holds the item click listener that
 * created it.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class KaNoOpDialogListener implements DialogInterface.OnClickListener {
    final SgtModifyOrderItemClickListener owner;

    KaNoOpDialogListener(SgtModifyOrderItemClickListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
