/*
 * Handler that passes every message to ExchangeLayout.dispatchMessage and then to the base
 * Handler, so all message logic lives in the layout.
 */
package obnonia.qlmobile.view.fund;

import android.os.Handler;
import android.os.Message;

class ExchangeHandler extends Handler {
    final ExchangeLayout exchangeLayout;

    ExchangeHandler(ExchangeLayout layout) {
        this.exchangeLayout = layout;
    }

    @Override
    public void handleMessage(Message message) {
        this.exchangeLayout.dispatchMessage(message);
        super.handleMessage(message);
    }
}
