package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Dialog button handler whose only action is to return to the trade login view.
 */
class IpoAppliableConfirmClick implements DialogInterface.OnClickListener {
    IpoAppliableConfirmClick(TradeIPO_Appliable tradeIPO_appliable) {
        this.appliable = tradeIPO_appliable;
    }

    private final TradeIPO_Appliable appliable;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.appliable.app.mainTabHost.changeToLoginView();
    }
}
