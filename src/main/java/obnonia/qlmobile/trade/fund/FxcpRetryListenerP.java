package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

import obnonia.qlmobile.ui.DialogUtil;

class FxcpRetryListenerP implements DialogInterface.OnClickListener {
    final Layout_Fund_FXCP layout;

    FxcpRetryListenerP(Layout_Fund_FXCP layout_Fund_FXCP) {
        this.layout = layout_Fund_FXCP;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Dismisses all dialogs DialogUtil holds, including ones this layout did not open.
        DialogUtil.dismissAll();
    }
}
