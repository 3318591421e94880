/*
 * Keeps the edit adapter's selected-mail list in step with one row's check box: checking appends
 * the row's mail, and unchecking removes the first entry with the same mailId.
 */
package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import app.model.Mail;

class MailBoxCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MailActivity.MailEditAdapter holder ;
	final Mail item ;
	MailBoxCheckListener(MailActivity.MailEditAdapter holder, Mail item) {
		this.holder = holder ;
		this.item = item ;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Matching by mailId rather than by reference lets a different Mail instance with the same
		// id be removed.
		if (!isChecked) {
            for (int i = 0, leng = holder.selectedMails.size(); i < leng; i++) {
                if (holder.selectedMails.get(i).mailId == item.mailId) {
                    holder.selectedMails.remove(i);
                    break;
                }
            }
        } else {
            holder.selectedMails.add(item);
        }
	}
}
