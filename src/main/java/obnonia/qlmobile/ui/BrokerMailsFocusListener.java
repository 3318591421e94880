package obnonia.qlmobile.ui;

import android.view.View;

class BrokerMailsFocusListener implements View.OnFocusChangeListener {
    final BrokerMailsActivity activity;

    BrokerMailsFocusListener(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus posts refreshRunnable to handler4, so it runs later on that
            // handler's queue.
            activity.handler4.post(activity.refreshRunnable);
        }
    }
}
