package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    final UsSendOrderMessageHandler owner;

    EmptyDialogClickListener2(UsSendOrderMessageHandler owner) {
        this.owner = owner;
    }

    /**
     * Does nothing. The AlertDialog closes itself when the button is pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
