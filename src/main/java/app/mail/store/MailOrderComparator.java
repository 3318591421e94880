/*
 * Orders mails by comparing their time strings as text, and flips the sign when desc is set.
 */
package app.mail.store;

import java.util.Comparator;

import app.model.Mail;

/**
 * 按邮件时间排序, newest first when desc is true.
 */
class MailOrderComparator implements Comparator<Mail> {
	final MailDbUtils owner;
	final boolean desc;

	MailOrderComparator(MailDbUtils owner, boolean desc) {
		this.owner = owner;
		this.desc = desc;
	}

	@Override
	public int compare(Mail m1, Mail m2) {
		// Text order matches time order only while every time has the same fixed-width layout. A
		// null time throws.
		int result = m1.time.compareTo(m2.time);
		return desc ? -result : result;
	}
}
