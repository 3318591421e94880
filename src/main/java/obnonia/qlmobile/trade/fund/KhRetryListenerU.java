/*
 * Dialog button handler for the KH layout whose click only closes dialogs through DialogUtil; the
 * stored layout reference is not used by the click.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

import obnonia.qlmobile.ui.DialogUtil;

class KhRetryListenerU implements DialogInterface.OnClickListener {
    final Layout_Fund_KH layout;

    KhRetryListenerU(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Dismisses all dialogs DialogUtil holds, not only this one.
        DialogUtil.dismissAll();
    }
}
