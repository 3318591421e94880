package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

import obnonia.qlmobile.ui.DialogUtil;

class TradeBaseRetryListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    TradeBaseRetryListener(TradeBaseActivity tradeBaseActivity) {
        this.activity = tradeBaseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Dismisses every dialog DialogUtil holds, not only the clicked one.
        DialogUtil.dismissAll();
    }
}
