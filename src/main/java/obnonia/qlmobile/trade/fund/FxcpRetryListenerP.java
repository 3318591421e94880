package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class FxcpRetryListenerP implements DialogInterface.OnClickListener {
    final Layout_Fund_FXCP layout;

    FxcpRetryListenerP(Layout_Fund_FXCP layout_Fund_FXCP) {
        this.layout = layout_Fund_FXCP;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Dismisses all dialogs of the app's current activity, including ones this layout did not
        // open.
        this.layout.app.tradeActivity.dismissAll();
    }
}
