/*
 * Handler that OrderPlaceLayout registers as the app's trade handler; it routes messages by what,
 * with 200 to dispatchMessage, 201 to onErrorMessage, 202 to onLock, 203 to onTimeout and 204 to
 * onDisconnect, while other codes reach only the base handler.
 */
package obnonia.qlmobile.view.fund;

import android.os.Handler;
import android.os.Message;

class OrderHandler extends Handler
{

    OrderHandler(OrderPlaceLayout orderPlaceLayout)
    {
        layout = orderPlaceLayout;
    }

    final OrderPlaceLayout layout;

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 200:
            layout.dispatchMessage(msg);
            break;
        case 201:
            layout.onErrorMessage(msg);
            break;

        case 202:
            layout.onLock(msg);
            break;
        case 203:
            layout.onTimeout(msg);
            break;

        case 204:
            layout.onDisconnect(msg);
            break;
        }
        super.handleMessage(msg);
    }
}
