// Stand-in for the outside server's news, radar and feedback, for running the app here (see the class comment).
package server;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Connection;

/**
 * The news, radar and feedback requests of the quote server, which QuoteServer passes on here,
 * answered from news.txt: 145/85 the channels of a news menu (31): rows 32 id, 33 title, 34 menu,
 * 36 time of the channel's newest headline; 145/86 a page of channel 32's headlines, newest first
 * (28 start, 29 count): rows 20 id, 21 type, 36 time, 23 title, 37 source, the table's total the
 * channel's count; 145/87 the article of id 36: 20, 21, 24 its text; 145/81 a stock's radar items
 * (26 market, 27 code) and 145/96 those of the stocks in 71 ("MMcode,..."), newest first, a page
 * (28 start, 29 count): rows 20 id, 21 type, 22 time (yyyyMMddHHmm), 23 title, 26 0; 145/82 the
 * radar item of id 22: 20, 21, 23 title, 24 text; 145/94 feedback: kept with its user (20),
 * contact (25) and text (26), and answered in 27 with the count of the user's feedback.
 */
public class NewsService implements QuoteServer.Service {
	private final List<String[]> channels = new ArrayList<String[]>();
	private final List<String[]> articles = new ArrayList<String[]>();
	private final List<String[]> radar = new ArrayList<String[]>();
	private final List<String[]> feedback = new ArrayList<String[]>();

	// channel|menu|id|title
	// article|channel|id|time|source|title|text (newest last)
	// radar|id|market|code|time|type|title|text (newest last)
	NewsService(File file) throws IOException {
		for (String line : QuoteServer.readLines(file)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("channel"))
				channels.add(f);
			else if (f[0].equals("article"))
				articles.add(0, f);
			else if (f[0].equals("radar"))
				radar.add(0, f);
		}
	}

	public synchronized byte[] answer(Connection conn, PacketHeader head, byte[] body) {
		DataTable request = QuoteServer.request(body);
		List<DataTable> rows = new ArrayList<DataTable>();
		switch (head.childType) {
		case 85:
			for (String[] c : channels) {
				if (c[1].equals(String.valueOf(request.getInt(31)))) {
					List<String[]> list = select(articles, 1, c[2]);
					DataTable row = new DataTable();
					row.setInt(32, Integer.parseInt(c[2]));
					row.setString(33, c[3]);
					row.setInt(34, Integer.parseInt(c[1]));
					row.setString(36, list.isEmpty() ? "" : list.get(0)[3]);
					rows.add(row);
				}
			}
			break;
		case 86:
			for (String[] a : select(articles, 1, String.valueOf(request.getInt(32)))) {
				DataTable row = new DataTable();
				row.setInt(20, Integer.parseInt(a[2]));
				row.setInt(21, 0);
				row.setString(36, a[3]);
				row.setString(23, a[5]);
				row.setString(37, a[4]);
				rows.add(row);
			}
			return page(conn, head, MailServer.rows(rows), request.getInt(28), request.getInt(29));
		case 87:
			for (String[] a : select(articles, 2, request.getString(36)))
				rows.add(text(a[2], 0, a[5], a[6]));
			break;
		case 81:
			String stock = String.format("%02d%s", request.getInt(26), request.getString(27));
			return page(conn, head, radarRows(Arrays.asList(stock)), request.getInt(28), request.getInt(29));
		case 96:
			return page(conn, head, radarRows(Arrays.asList(request.getString(71).split(","))),
					request.getInt(28), request.getInt(29));
		case 82:
			for (String[] r : select(radar, 1, String.valueOf(request.getLong(22))))
				rows.add(text(r[1], Integer.parseInt(r[5]), r[6], r[7]));
			break;
		case 94:
			String user = request.getString(20);
			feedback.add(new String[]{user, request.getString(25), request.getString(26)});
			DataTable answer = new DataTable();
			answer.setString(27, "感谢您的反馈，这是您的第" + select(feedback, 0, user).size() + "条意见，我们会尽快处理");
			return MailServer.reply(conn, head, answer);
		default:
			return QuoteServer.error(conn, head, "暂不支持该请求 " + head.mainType + "/" + head.childType);
		}
		if (rows.isEmpty())
			return QuoteServer.error(conn, head, "无此资讯");
		return MailServer.reply(conn, head, MailServer.rows(rows));
	}

	// the lines whose field holds the value, in their order
	private static List<String[]> select(List<String[]> lines, int field, String value) {
		List<String[]> found = new ArrayList<String[]>();
		for (String[] f : lines) {
			if (f[field].equals(value))
				found.add(f);
		}
		return found;
	}

	private static DataTable text(String id, int type, String title, String text) {
		DataTable row = new DataTable();
		row.setInt(20, Integer.parseInt(id));
		row.setInt(21, type);
		row.setString(23, title);
		row.setString(24, text);
		return row;
	}

	// the radar items of the stocks ("MMcode"), newest first
	private DataTable radarRows(List<String> stocks) {
		List<DataTable> rows = new ArrayList<DataTable>();
		for (String[] r : radar) {
			if (stocks.contains(String.format("%02d%s", Integer.parseInt(r[2]), r[3]))) {
				DataTable row = new DataTable();
				row.setInt(20, Integer.parseInt(r[1]));
				row.setInt(21, Integer.parseInt(r[5]));
				row.setLong(22, Long.parseLong(r[4]));
				row.setString(23, r[6]);
				row.setInt(26, 0);
				rows.add(row);
			}
		}
		return MailServer.rows(rows);
	}

	// count rows of the table from start; the table header keeps the whole table's row count
	private static byte[] page(Connection conn, PacketHeader head, DataTable table, int start, int count) {
		byte[] body = new byte[60000];
		int rows = Math.max(0, Math.min(count, table.getRowCount() - start));
		int len = table.writeRows(start, rows, body, 0, body.length);
		return QuoteServer.frame(conn, head, body, len, false);
	}
}
