package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class FxcpRetryListenerO implements DialogInterface.OnClickListener {
    final Layout_Fund_FXCP layout;

    FxcpRetryListenerO(Layout_Fund_FXCP layout_Fund_FXCP) {
        this.layout = layout_Fund_FXCP;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Closes every dialog of the app's current activity, not only the clicked dialog.
        this.layout.app.tradeActivity.dismissAll();
    }
}
