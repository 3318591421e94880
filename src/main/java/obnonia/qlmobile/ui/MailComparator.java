/*
 * Orders mails with the greater time value first, since the two arguments are compared in reverse.
 */
package obnonia.qlmobile.ui;

import java.util.Comparator;

import app.model.Mail;

class MailComparator implements Comparator<Mail>
{

	final MailActivity.MailListAdapter owner;

	MailComparator(MailActivity.MailListAdapter madapter)
	{
		owner = madapter;
	}

	public int compare(Mail mail1, Mail mail2)
	{
		return mail2.time.compareTo(mail1.time);
	}
}
