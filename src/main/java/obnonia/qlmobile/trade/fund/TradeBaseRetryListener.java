package obnonia.qlmobile.trade.fund;

import android.content.DialogInterface;

class TradeBaseRetryListener implements DialogInterface.OnClickListener {
    final TradeBaseActivity activity;

    TradeBaseRetryListener(TradeBaseActivity tradeBaseActivity) {
        this.activity = tradeBaseActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int id) {
        // Dismisses every dialog of the app's current activity, not only the clicked one.
        this.activity.app.tradeActivity.dismissAll();
    }
}
