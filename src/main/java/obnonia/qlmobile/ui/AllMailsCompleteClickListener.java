package obnonia.qlmobile.ui;

import android.view.View;

class AllMailsCompleteClickListener implements View.OnClickListener {
    final MailActivity activity;

    AllMailsCompleteClickListener(MailActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // A click on the complete button shows the all tab.
        activity.showAllTab();
    }
}
