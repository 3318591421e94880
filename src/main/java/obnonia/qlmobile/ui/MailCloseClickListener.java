/*
 * Closes the mail detail screen by finishing MailContentActivity when the bound view is clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 关闭信件详细
 */
class MailCloseClickListener implements OnClickListener {
    final MailContentActivity mailActivity;

    MailCloseClickListener(MailContentActivity mailcontentactivity) {
        mailActivity = mailcontentactivity;
    }

    @Override
    public void onClick(View v) {
        mailActivity.finish();
    }
}
