/*
 * Built by AlertStore.latest() to carry the joined id list to the code that fetches the mails.
 */
package app.model;

/**
 * 待取的邮件：text 是要向服务器取的邮件编号，以 "," 分隔。
 */
public class AlarmNotifier {
	public String text;

	public AlarmNotifier(String text) {
		this.text = text;
	}
}
