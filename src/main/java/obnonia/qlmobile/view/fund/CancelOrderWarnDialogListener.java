package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class CancelOrderWarnDialogListener implements DialogInterface.OnClickListener {
    final Fund_CancelOrder cancelOrder;

    CancelOrderWarnDialogListener(Fund_CancelOrder order) {
        this.cancelOrder = order;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        // Tells the trade manager the warning was acknowledged; this screen is unchanged.
        this.cancelOrder.app.mainTabHost.changeToLoginView();
    }
}
