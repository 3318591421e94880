/*
 * Dispatches messages for TradeDTKLActivity1 by their what code: 200 closes the progress display,
 * and 201 through 204 go to the error, lock, timeout and disconnect methods in turn. Other codes
 * take no action here. Every message, matched or not, then goes to BaseMessageHandler, built with
 * the given BaseActivity.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Message;

import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseMessageHandler;

class TradeDTKLActivity1Handler extends BaseMessageHandler
{
    final TradeDTKLActivity1 activity;

    TradeDTKLActivity1Handler(TradeDTKLActivity1 activity1, BaseActivity baseactivity)
    {
        super(baseactivity);
        activity = activity1;
    }

    public void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 200: // '\310'
            activity.closeProgress();
            break;

        case 201: // '\311'
            activity.handleError(message);
            break;

        case 202: // '\312'
            activity.handleLock(message);
            break;

        case 203: // '\313'
            activity.handleTimeout(message);
            break;

        case 204: // '\314'
            activity.handleDisconnect(message);
            break;

        default:
            break;
        }
        super.handleMessage(message);
    }
}
