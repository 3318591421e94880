package obnonia.qlmobile.ui;

import android.view.View;

class MailSearchClickListener implements android.view.View.OnClickListener {
    final MailActivity activity;

    MailSearchClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the search button acts. It passes 0 and no broker to openSendMail.
        if (v == activity.searchButton) {
            activity.openSendMail(0, null);
        }
    }
}
