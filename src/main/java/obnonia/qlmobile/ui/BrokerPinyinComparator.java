package obnonia.qlmobile.ui;

import java.util.Comparator;

import app.model.Broker;
import obnonia.qlmobile.tools.Logger;

// Orders brokers by upper-cased name, then by id
class BrokerPinyinComparator implements Comparator<Broker> {
    final MailActivity activity;

    BrokerPinyinComparator(MailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Broker broker1, Broker broker2) {
        // Both brokers need a non-empty name. Otherwise the pair is logged and unnamed brokers
        // sort before named ones, so null entries never throw here.
        boolean named1 = broker1 != null && broker1.name != null && broker1.name.length() > 0;
        boolean named2 = broker2 != null && broker2.name != null && broker2.name.length() > 0;
        if (named1 && named2) {
            int result = broker1.name.toUpperCase().compareTo(broker2.name.toUpperCase());
            // Names that match ignoring case fall back to id order.
            return result == 0 ? broker1.id.compareTo(broker2.id) : result;
        }
        Logger.logError(MailActivity.TAG, "sortBrokerByPinYin--->compare!");
        return named1 == named2 ? 0 : (named1 ? 1 : -1);
    }
}
