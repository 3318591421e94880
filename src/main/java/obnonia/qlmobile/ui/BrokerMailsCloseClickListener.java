/*
 * Click handler that closes the broker mails screen by finishing the activity it was built with.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class BrokerMailsCloseClickListener implements View.OnClickListener {
    final BrokerMailsActivity activity;

    BrokerMailsCloseClickListener(BrokerMailsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
