package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import app.model.Mail;

// The listener for the check boxes
class BrokerMailCheckListener implements CompoundButton.OnCheckedChangeListener {
	/**
	 * Keeps activity.selectedMails in step with one mail's check box. Checking appends the item
	 * and unchecking removes the matching entry.
	 */
	final BrokerMailsEditActivity activity;
	final Mail item;
	
	BrokerMailCheckListener(BrokerMailsEditActivity activity, Mail item) {
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		// Matching is by mailId, not by identity, and the loop stops after the first match, so
		// each uncheck removes at most one entry.
		if (!isChecked) {
			int len = activity.selectedMails.size();
			for (int l = 0; l < len; l++) {
    			if (activity.selectedMails.get(l).mailId == item.mailId) {
    				activity.selectedMails.remove(l);
    				break;
    			}
    		}
		}
		else {
			activity.selectedMails.add(item);
		}
	}

}
