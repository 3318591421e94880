package obnonia.qlmobile.ui;

import android.view.View;

import app.model.Broker;

class MailItemClickListener implements View.OnClickListener {
	final MailActivity.BrokerListAdapter holder ;
	final Broker item ;
	
	MailItemClickListener(MailActivity.BrokerListAdapter holder, Broker item) {
		this.holder = holder ;
		this.item = item ;
	}
	
	@Override
	public void onClick(View v) {
		if(item.expanded) {
            MailActivity.access$2400(holder.mailActivity, item);
        } else {
            MailActivity.access$2500(holder.mailActivity, item);
        }
	}
}
