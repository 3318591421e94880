/*
 * Dialog button listener built with HgtSendOrderMessageHandler. Its click does nothing, so
 * pressing it changes no state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class NoOpOkClick implements DialogInterface.OnClickListener {
    NoOpOkClick(HgtSendOrderMessageHandler sendOrderMessageHandler) {
        this.dialog = sendOrderMessageHandler;
    }

    private final HgtSendOrderMessageHandler dialog;

    @Override
    public void onClick(DialogInterface dialog2, int which) {
    }
}
