/*
 * Static queue shared by every caller and guarded by the class lock. add() appends mail-list
 * entries and latest() drains them into one comma-joined id string.
 */
package app.model;

import java.util.ArrayList;

import app.core.model.AlertMessage;

/**
 * 邮件列表里收到、尚未取回正文的邮件。latest() 一次取走全部待取的编号；没有时返回 null。
 */
public class AlertStore {
	private static final ArrayList<AlertMessage> pending = new ArrayList<AlertMessage>();

	public static synchronized void add(AlertMessage message) {
		pending.add(message);
	}

	public static synchronized AlarmNotifier latest() {
		if (pending.isEmpty()) {
			return null;
		}
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < pending.size(); i++) {
			if (i > 0) {
				ids.append(',');
			}
			ids.append(pending.get(i).id);
		}
		// Clearing inside the same lock hands out each queued entry once. With ids 7 and 12
		// pending, the text is "7,12"; duplicate ids appear as often as they were added.
		pending.clear();
		return new AlarmNotifier(ids.toString());
	}
}
