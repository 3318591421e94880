/*
 * Mirrors one broker row's check box into the send activity's selectedBrokers list, treating
 * brokers whose trimmed names are equal as the same broker. Checking adds the broker only when no
 * listed broker has that trimmed name. Unchecking removes the broker by equals, then removes the
 * first remaining broker with that trimmed name.
 */
package obnonia.qlmobile.ui;

import android.widget.CompoundButton;

import app.model.Broker;
import obnonia.qlmobile.tools.Logger;

class MailCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SendMailActivity.BrokerAdapter holder ;
	final Broker item ;
	
	MailCheckListener(SendMailActivity.BrokerAdapter holder, Broker item) {
		this.holder = holder ;
		this.item = item ;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
            // Example: with " A" already listed, checking "A " matches after trimming, so nothing
            // is added.
            boolean noAdd = true;
            for (int i = 0, temp = holder.sendMailActivity.selectedBrokers.size(); i < temp; i++) {
                if (holder.sendMailActivity.selectedBrokers.get(i).name.trim().equals(item.name.trim())) {
                    noAdd = false;
                    break;
                }
            }

            if (noAdd) {
                holder.sendMailActivity.selectedBrokers.add(item);
                Logger.logDebug(SendMailActivity.TAG, "this choosed:::;" + item.name);
            }
        } else
        {
            // remove uses Broker.equals; the name loop after it can take out one more entry whose
            // trimmed name matches, so up to two entries may leave the list.
            holder.sendMailActivity.selectedBrokers.remove(item);
            for (int i = 0, length = holder.sendMailActivity.selectedBrokers.size(); i < length; i++) {
            	Broker broker = holder.sendMailActivity.selectedBrokers.get(i);
                if (broker.name.trim().equals(item.name.trim())) {
                    holder.sendMailActivity.selectedBrokers.remove(i);
                    break;
                }
            }
        }
	}
}
