package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class KhRetryListenerS implements DialogInterface.OnClickListener {
    final Layout_Fund_KH layout;

    KhRetryListenerS(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Dismisses every dialog of the app's current activity, not just this one.
        this.layout.app.tradeActivity.dismissAll();
    }
}
