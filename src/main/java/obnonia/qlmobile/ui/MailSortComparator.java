/*
 * Orders brokers by the name their sortKey maps to in the adapter's nameBySortKey, in descending
 * order, and places brokers with no mapped name last.
 */
package obnonia.qlmobile.ui;

import java.util.Comparator;

import app.model.Broker;

class MailSortComparator implements Comparator<Broker> {
	final MailActivity.BrokerListAdapter holder ;
	MailSortComparator(MailActivity.BrokerListAdapter holder) {
		this.holder = holder ;
	}
	
	@Override
	public int compare(Broker b1, Broker b2) {
		String key1 = holder.nameBySortKey.get(b1.sortKey);
		String key2 = holder.nameBySortKey.get(b2.sortKey);
		if(key1 == null && key2 != null) {
			return 1;
		}else if(key1 != null && key2 == null) {
			return -1;
		}else if(key1 == null && key2 == null) {
			return 0;
		}else { 
			// The arguments are reversed to give descending order, so a broker mapped to "b" sorts
			// before one mapped to "a".
			return key2.compareTo(key1);
		}
	}
}
