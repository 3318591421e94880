/*
 * Moves the mail viewer to the next mail in mailList. It then restyles the previous and next
 * buttons to match the new position.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;

import app.model.Mail;
import obnonia.qlmobile.huatai.hk.R;

class MailContentNextClickListener implements View.OnClickListener {

    final MailContentActivity mailContentActivity;

    MailContentNextClickListener(MailContentActivity activity)
    {
        this.mailContentActivity=activity;
    }

    @Override
    public void onClick(View v) {
        // At the last index nothing happens. The same applies to an empty list, where size - 1 is
        // -1 and any index passes the test.
        if (mailContentActivity.currentIndex >= mailContentActivity.mailList.size() - 1) {
            return ;
        }
        mailContentActivity.currentIndex += 1;
        mailContentActivity.currentMail = mailContentActivity.mailList.get(mailContentActivity.currentIndex);
        mailContentActivity.showMail(mailContentActivity.currentMail);
        // After any forward step the index is at least 1, so the previous button is always
        // restored to its clickable look.
        if (mailContentActivity.currentIndex > 0) {
            mailContentActivity.previousButton.setBackgroundResource(R.drawable.imgbutton_general);
            mailContentActivity.previousButton.setTextColor(Color.WHITE);
        }
        // Example: with 3 mails, moving from index 1 to 2 reaches size - 1 = 2, so the next button
        // is greyed out.
        if (mailContentActivity.currentIndex >= mailContentActivity.mailList.size() - 1) {
            mailContentActivity.nextButton.setBackgroundResource(R.drawable.btn_unclickable);
            mailContentActivity.nextButton.setTextColor(Color.GRAY);
        }
    }
}
