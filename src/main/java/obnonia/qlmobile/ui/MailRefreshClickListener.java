/*
 * Forwards the mail shown in MailContentActivity by calling its forward method when the bound view
 * is clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 转发信件
 *
 */
class MailRefreshClickListener implements OnClickListener {

    final MailContentActivity mailActivity;

    MailRefreshClickListener(MailContentActivity mailcontentactivity) {
        mailActivity = mailcontentactivity;
    }

    @Override
    public void onClick(View v) {
        mailActivity.forward();
    }
}
