package obnonia.qlmobile.ui;

import java.util.Comparator;

import app.model.Mail;

/**
 * 对信件按时间进行排序
 */
class MailDateComparator implements Comparator<Mail> {
    final MailContentActivity mailActivity;

    MailDateComparator(MailContentActivity mailcontentactivity) {
        mailActivity = mailcontentactivity;
    }

    /**
     * The arguments are reversed, so larger time values sort first. A null time on mail2 throws.
     */
    @Override
    public int compare(Mail mail, Mail mail2) {
        // logic to compare two objects
        // returns 0 means equal
        // returns negative value means less
        // returns positive value means greater
        return (mail2.time.compareTo(mail.time));

    }
}
