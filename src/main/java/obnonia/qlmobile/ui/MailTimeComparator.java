/*
 * Orders mails by comparing their time strings as plain text, from earliest to latest.
 */
package obnonia.qlmobile.ui;

import java.util.Comparator;

import app.model.Mail;

class MailTimeComparator implements Comparator<Mail> {
	final BrokerMailsEditActivity activity;

	MailTimeComparator(BrokerMailsEditActivity brokerMailsEditActivity) {
		activity = brokerMailsEditActivity;
	}

	@Override
	public int compare(Mail lhs, Mail rhs) {
		// A lexical compare, so the order is chronological only when every time string has the
		// same fixed-width format.
		return lhs.time.compareTo(rhs.time);
	}
}
