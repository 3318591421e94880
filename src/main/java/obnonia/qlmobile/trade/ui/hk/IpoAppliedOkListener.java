/*
 * Dialog button listener for TradeIPO_Applied; any button it is bound to tells the app's main tab
 * host to switch to the login view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class IpoAppliedOkListener implements DialogInterface.OnClickListener {
    final TradeIPO_Applied ipoApplied;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        ipoApplied.app.mainTabHost.changeToLoginView();
    }

    IpoAppliedOkListener(TradeIPO_Applied applied)
    {
        ipoApplied = applied;
    }
}
