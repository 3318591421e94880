package obnonia.qlmobile.ui;

import android.view.View;

class MailClickListener2 implements android.view.View.OnClickListener {
    final MailActivity activity;

    MailClickListener2(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the search button acts. It passes 0 and no broker to access$2300.
        if (v == activity.searchButton) {
            activity.openSendMail(0, null);
        }
    }
}
