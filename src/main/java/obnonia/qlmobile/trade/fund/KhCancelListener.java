/*
 * Dialog button handler that makes the KH layout send its query through requestQuery when clicked.
 */
package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class KhCancelListener implements DialogInterface.OnClickListener {
    final Layout_Fund_KH layout;

    KhCancelListener(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        this.layout.requestQuery();
    }
}
