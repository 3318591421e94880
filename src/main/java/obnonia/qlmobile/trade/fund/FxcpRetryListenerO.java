package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

import obnonia.qlmobile.ui.DialogUtil;

class FxcpRetryListenerO implements DialogInterface.OnClickListener {
    final Layout_Fund_FXCP layout;

    FxcpRetryListenerO(Layout_Fund_FXCP layout_Fund_FXCP) {
        this.layout = layout_Fund_FXCP;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Closes every dialog DialogUtil holds, not only the clicked dialog.
        DialogUtil.dismissAll();
    }
}
