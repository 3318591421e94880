// Stand-in for the outside server's price alerts, for running the app here (see the class comment).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Connection;
import server.QuoteServer.Instrument;

/**
 * The price-alert requests (main type 150) of the quote server, which QuoteServer passes on here.
 * Each user (tag 1) keeps, in memory, whether the service was applied for, one alert per stock and
 * the alarms raised: 150/11 applies; 150/1 sets the alert of stock 8 (9 name, 10 notify, 11 type,
 * 12 up price, 13 down price, both x10000 and 0 for none, 14 change x100, 10000 for none, 18
 * market); 150/3 reads it back (the same tags; 14 10000 and no prices when none is set); 150/2
 * lists the stocks with alerts (rows 8, 9, 18); 150/4 deletes one, 150/5 all of them; 150/6 lists
 * the alarms, newest first, at most 87 (rows 81 id, 82 type, 83 time, 85 content, 8, 9, 88 remark,
 * 18, 19 status); 150/7 clears them. Answers to the others: 16 0 (1 when nothing was there or
 * the service was applied for before), 28 a text. When an alert is set and the price of its instrument in instruments.txt meets it (the last
 * price at or above the up price, at or below the down price, or the change from the previous close
 * at or beyond the change given, in its direction), an alarm is added and PushServer pushes it to
 * the user (150/105: 81 id, 45 time HHmmss, 25 content, 8 code, 88 remark).
 */
public class AlarmService implements QuoteServer.Service {
	private final List<Instrument> instruments;
	private final PushServer push;
	private final Map<String, User> users = new HashMap<String, User>();
	private int lastId;

	private static class User {
		boolean applied;
		final Map<String, DataTable> alerts = new LinkedHashMap<String, DataTable>();
		final List<DataTable> alarms = new ArrayList<DataTable>();
	}

	AlarmService(List<Instrument> instruments, PushServer push) {
		this.instruments = instruments;
		this.push = push;
	}

	public synchronized byte[] answer(Connection conn, PacketHeader head, byte[] body) {
		DataTable request = QuoteServer.request(body);
		String userId = request.getString(1);
		User user = users.get(userId);
		if (user == null) {
			user = new User();
			users.put(userId, user);
		}
		String code = request.getString(8);
		List<DataTable> rows = new ArrayList<DataTable>();
		switch (head.childType) {
		case 11:
			byte[] applied = user.applied ? result(conn, head, 1, "您已开通价格预警服务")
					: result(conn, head, 0, "价格预警服务已开通");
			user.applied = true;
			return applied;
		case 1:
			DataTable alert = new DataTable();
			alert.setString(8, code);
			alert.setString(9, request.getString(9));
			for (int tag : new int[]{10, 11, 12, 13, 14, 18})
				alert.setInt(tag, request.getInt(tag));
			alert.firstRow();
			user.alerts.put(code, alert);
			byte[] reply = result(conn, head, 0, "设置成功");
			check(userId, user, alert);
			return reply;
		case 3:
			DataTable saved = user.alerts.get(code);
			if (saved == null) {
				saved = new DataTable();
				saved.setString(8, code);
				saved.setInt(14, 10000);
			}
			return MailServer.reply(conn, head, saved);
		case 2:
			for (DataTable a : user.alerts.values()) {
				DataTable row = new DataTable();
				row.setString(8, a.getString(8));
				row.setString(9, a.getString(9));
				row.setInt(18, a.getInt(18));
				rows.add(row);
			}
			return MailServer.reply(conn, head, MailServer.rows(rows));
		case 4:
			return user.alerts.remove(code) != null ? result(conn, head, 0, "已删除" + code + "的提醒")
					: result(conn, head, 1, code + "没有提醒");
		case 5:
			int count = user.alerts.size();
			user.alerts.clear();
			return result(conn, head, count > 0 ? 0 : 1, "已清空" + count + "条提醒设置");
		case 6:
			for (int i = user.alarms.size() - 1; i >= 0 && rows.size() < request.getInt(87); i--)
				rows.add(user.alarms.get(i));
			return MailServer.reply(conn, head, MailServer.rows(rows));
		case 7:
			user.alarms.clear();
			return result(conn, head, 0, "提醒消息已清空");
		}
		return QuoteServer.error(conn, head, "暂不支持该请求 " + head.mainType + "/" + head.childType);
	}

	private static byte[] result(Connection conn, PacketHeader head, int code, String text) {
		DataTable table = new DataTable();
		table.setInt(16, code);
		table.setString(28, text);
		return MailServer.reply(conn, head, table);
	}

	// an alarm for each limit of the alert that the instrument's price meets now
	private void check(String userId, User user, DataTable alert) {
		Instrument s = null;
		for (Instrument i : instruments) {
			if (i.code.equals(alert.getString(8)) && i.market == alert.getInt(18))
				s = i;
		}
		if (s == null)
			return;
		long price = Math.round(s.last * 10000.0 / Math.pow(10, s.decimals));
		int change = s.prevClose == 0 ? 0 : (int) Math.round((s.last - s.prevClose) * 10000.0 / s.prevClose);
		int up = alert.getInt(12), down = alert.getInt(13), rate = alert.getInt(14);
		String now = s.name + "(" + s.code + ")现价" + String.format("%.2f", price / 10000.0) + "元，";
		if (up > 0 && price >= up)
			raise(userId, user, s, 1, now + "已涨到" + String.format("%.2f", up / 10000.0) + "元");
		if (down > 0 && price <= down)
			raise(userId, user, s, 2, now + "已跌到" + String.format("%.2f", down / 10000.0) + "元");
		if (rate != 10000 && (rate >= 0 ? change >= rate : change <= rate))
			raise(userId, user, s, 3, now + "涨跌幅" + String.format("%.2f", change / 100.0) + "%，达到"
					+ String.format("%.2f", rate / 100.0) + "%");
	}

	private void raise(String userId, User user, Instrument s, int type, String content) {
		Date now = new Date();
		DataTable alarm = new DataTable();
		alarm.setInt(81, ++lastId);
		alarm.setInt(82, type);
		alarm.setString(83, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
		alarm.setString(85, content);
		alarm.setString(8, s.code);
		alarm.setString(9, s.name);
		alarm.setString(88, "价格提醒");
		alarm.setInt(18, s.market);
		alarm.setInt(19, 0);
		user.alarms.add(alarm);

		DataTable pushed = new DataTable();
		pushed.setInt(81, lastId);
		pushed.setInt(45, Integer.parseInt(new SimpleDateFormat("HHmmss", Locale.US).format(now)));
		pushed.setString(25, content);
		pushed.setString(8, s.code);
		pushed.setString(88, "价格提醒");
		push.push(userId, 150, 105, pushed);
	}
}
