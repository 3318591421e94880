/*
 * Dialog button listener whose click does nothing, so pressing the button only closes the dialog.
 * It keeps the listener that built it but never reads it.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class HgtModifyOrderNoOpClickListener implements DialogInterface.OnClickListener {

    final HgtModifyOrderItemClickListener itemClickListener;

    HgtModifyOrderNoOpClickListener(HgtModifyOrderItemClickListener hgt_tradebuysell_changeorder_base) {

        itemClickListener = hgt_tradebuysell_changeorder_base;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
