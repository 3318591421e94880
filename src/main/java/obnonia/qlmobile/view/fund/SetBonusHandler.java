/*
 * Handler that hands each message to SetBonusLayout.onMessage before the base Handler, so the
 * message logic stays in the layout.
 */
package obnonia.qlmobile.view.fund;

import android.os.Handler;
import android.os.Message;

class SetBonusHandler extends Handler {
    final SetBonusLayout setBonusLayout;

    SetBonusHandler(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override
    public void handleMessage(Message message) {
        this.setBonusLayout.onMessage(message);
        super.handleMessage(message);
    }
}
