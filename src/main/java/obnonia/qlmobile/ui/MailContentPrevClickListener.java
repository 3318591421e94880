/*
 * Moves the mail viewer to the previous mail in mailList. It then restyles the next and previous
 * buttons to match the new position.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;

import app.model.Mail;
import obnonia.qlmobile.huatai.hk.R;

class MailContentPrevClickListener implements View.OnClickListener {

    final MailContentActivity mailContentActivity;

    MailContentPrevClickListener(MailContentActivity activity)
    {
        this.mailContentActivity=activity;
    }

    @Override
    public void onClick(View v) {
        // At index 0 there is no earlier mail, so the click is ignored.
        if (mailContentActivity.currentIndex <= 0) {
            return ;
        }
        mailContentActivity.currentIndex -= 1;
        mailContentActivity.currentMail = mailContentActivity.mailList.get(mailContentActivity.currentIndex);
        mailContentActivity.showMail(mailContentActivity.currentMail);
        // Any backward step leaves the index at most size - 2, so the next button always regains
        // its clickable look.
        if (mailContentActivity.currentIndex < mailContentActivity.mailList.size() - 1) {
            mailContentActivity.nextButton.setBackgroundResource(R.drawable.imgbutton_general);
            mailContentActivity.nextButton.setTextColor(Color.WHITE);
        }
        // Example: stepping from index 1 to 0 greys out the previous button.
        if (mailContentActivity.currentIndex <= 0) {
            mailContentActivity.previousButton.setBackgroundResource(R.drawable.btn_unclickable);
            mailContentActivity.previousButton.setTextColor(Color.GRAY);
        }
    }
}
