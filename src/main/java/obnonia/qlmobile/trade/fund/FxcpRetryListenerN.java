package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class FxcpRetryListenerN implements DialogInterface.OnClickListener {
    final Layout_Fund_FXCP layout;

    FxcpRetryListenerN(Layout_Fund_FXCP layout_Fund_FXCP) {
        this.layout = layout_Fund_FXCP;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Dismisses all dialogs of whatever activity the app currently holds, not just this one.
        this.layout.app.tradeActivity.dismissAll();
    }
}
