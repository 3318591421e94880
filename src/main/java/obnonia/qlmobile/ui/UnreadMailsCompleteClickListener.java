/*
 * Button handler that switches the mail screen to its unread tab through
 * MailActivity.showNoReadTab.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class UnreadMailsCompleteClickListener implements View.OnClickListener {
    final MailActivity activity;

    UnreadMailsCompleteClickListener(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.showNoReadTab();
    }
}
