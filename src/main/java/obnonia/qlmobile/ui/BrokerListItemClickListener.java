/*
 * Opens a tapped broker row: a group shows its nested broker list, and any other broker shows its
 * info page.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import app.model.Broker;

class BrokerListItemClickListener implements View.OnClickListener {
	final MailActivity.BrokerListAdapter holder ;
	final Broker item ;
	
	BrokerListItemClickListener(MailActivity.BrokerListAdapter holder, Broker item) {
		this.holder = holder ;
		this.item = item ;
	}
	
	@Override
	public void onClick(View v) {
		// The group flag alone picks the path, and both paths go through the adapter's
		// MailActivity.
		if(item.group) {
            holder.mailActivity.showBrokerList(item);
        } else {
            holder.mailActivity.showBrokerInfo(item);
        }
	}
}
