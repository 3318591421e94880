/*
 * Dialog button handler for ShSendOrderHandler whose body is empty, so a click sends nothing and
 * changes no state.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final ShSendOrderHandler owner;
    DialogCancelListener(ShSendOrderHandler owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {}
}
