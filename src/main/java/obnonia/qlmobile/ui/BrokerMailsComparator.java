/*
 * Orders mails by ascending time using the time field's compareTo. The stored activity is never
 * consulted while comparing.
 */
package obnonia.qlmobile.ui;

import java.util.Comparator;

import app.model.Mail;

class BrokerMailsComparator implements Comparator<Mail> {

    final BrokerMailsActivity brokerMailsActivity;

    BrokerMailsComparator(BrokerMailsActivity activity)
    {
        this.brokerMailsActivity=activity;
    }

    @Override
    public int compare(Mail m1, Mail m2) {
        return m1.time.compareTo(m2.time);
    }
}
