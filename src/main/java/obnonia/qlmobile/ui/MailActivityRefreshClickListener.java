package obnonia.qlmobile.ui;

import android.view.View;

class MailActivityRefreshClickListener implements View.OnClickListener {
    final MailActivity activity;

    MailActivityRefreshClickListener(MailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // A refresh click is handled by showing the all tab.
        activity.showAllTab();
    }
}
