/*
 * Dialog button listener for the US trade activity whose click does nothing; it only holds the
 * activity it was created with.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

class UsActivityNoOpClickListener implements DialogInterface.OnClickListener {
    final US_TradeBuySellActivity activity;

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }

    UsActivityNoOpClickListener(US_TradeBuySellActivity tradeActivity)
    {
        activity = tradeActivity;
    }
}
