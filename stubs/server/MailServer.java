// Stand-in for the outside mail server, for running the app here (see the class comment).
package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Account;
import server.QuoteServer.Connection;

/**
 * Stand-in for the outside mail server that the app's Mail_Request talks to, for running the app
 * here; QuoteServer starts it on the mail port its login reply hands out. It holds each user's
 * mails in memory, loaded from mails.txt, until the user's app takes them, and answers:
 * 0/0 heartbeat; 144/10 login (an account of accounts.txt: 33 user, 23 password); 144/28 and 29
 * the advisors a user does not receive from (tag 21; the app sends these two on the quote
 * connection, and QuoteServer passes them on here); 144/100 the list of the mails held for a user
 * (23) newer than the id in 20, at most 27 of them, rows 20 id, 43 type, 24 title; 144/101 (one
 * id in 20) and 102 (ids joined by ","): the mails of those ids go out as 144/101 frames of mail
 * XML (<data>, in parts of at most 8000 bytes) and are held no longer, then 102 gets its answer
 * (a delete of mails taken before finds nothing left); 144/104, 107, 108 the contact lists of a
 * user (31), rows 20 name, 21 id, 22 type, and 109 the same in 23, 24, 25 (type 1 a group, 0 a
 * member of the group above); 144/106 send (the request XML, in parts, compressed when large): a
 * mail held for each recipient in to, of the request's typeid (0 a new mail, 1 a receipt, titled
 * here, 2 a reply), and pushed by PushServer; 144/120 the answer to an advice (26: 1 agree, else decline) and 121 a reply
 * (26 its text), each held as a mail for the other party (23) and answered with a text in 19.
 */
public class MailServer implements QuoteServer.Service {
	private final Map<String, Account> accounts;
	private final List<Mail> mails = new ArrayList<Mail>();
	private final List<String[]> contacts = new ArrayList<String[]>();
	private final Map<String, String> notReceiving = new HashMap<String, String>();
	private final Map<Connection, ByteArrayOutputStream> parts = new HashMap<Connection, ByteArrayOutputStream>();
	private long lastId;
	PushServer push;

	// mail|id|user|from|time|type|title|content|product type|ext1|gold code
	// contact|user|list|name|id|type
	MailServer(Map<String, Account> accounts, File file) throws IOException {
		this.accounts = accounts;
		for (String line : QuoteServer.readLines(file)) {
			if (line.startsWith("mail|")) {
				String[] f = line.split("\\|", 11);
				Mail m = new Mail();
				m.id = Long.parseLong(f[1]);
				m.user = f[2];
				m.from = f[3];
				m.time = f[4];
				m.type = Integer.parseInt(f[5]);
				m.title = f[6];
				m.content = f[7];
				m.productType = f[8];
				m.ext1 = f[9];
				m.goldCode = f[10];
				mails.add(m);
				lastId = Math.max(lastId, m.id);
			} else if (line.startsWith("contact|")) {
				contacts.add(line.substring(8).split("\\|", -1));
			}
		}
	}

	public synchronized byte[] answer(Connection conn, PacketHeader head, byte[] body) {
		if (head.mainType == 0 && head.childType == 0)
			return QuoteServer.frame(conn, head, new byte[0], 0, false);
		if (head.mainType == 144 && head.childType == 106)
			return send(conn, head, body);
		if (head.mainType == 144) {
			DataTable request = QuoteServer.request(body);
			switch (head.childType) {
			case 10:
				return login(conn, head, request);
			case 28:
			case 29:
				return settings(conn, head, request);
			case 100:
				return list(conn, head, request);
			case 101:
			case 102:
				return handOver(conn, head, request);
			case 104:
			case 107:
			case 108:
			case 109:
				return contacts(conn, head, request);
			case 120:
			case 121:
				return answerMail(conn, head, request);
			}
		}
		return QuoteServer.error(conn, head, "暂不支持该请求 " + head.mainType + "/" + head.childType);
	}

	// a reply frame whose body is the table
	static byte[] reply(Connection conn, PacketHeader head, DataTable table) {
		byte[] body = new byte[60000];
		int len = table.encode(body, 0, body.length);
		return QuoteServer.frame(conn, head, body, len, false);
	}

	// one table holding the given one-row tables as its rows
	static DataTable rows(List<DataTable> rows) {
		DataTable table = new DataTable();
		byte[] buf = new byte[8000];
		for (DataTable row : rows)
			table.mergeBytes(buf, 0, row.encode(buf, 0, buf.length));
		return table;
	}

	private byte[] login(Connection conn, PacketHeader head, DataTable request) {
		Account account = accounts.get(request.getString(33));
		if (account == null || !account.password.equals(request.getString(23)))
			return QuoteServer.error(conn, head, "用户名或密码错误");
		conn.account = account;
		DataTable reply = new DataTable();
		reply.setString(21, account.user);
		reply.setInt(32, account.type);
		return reply(conn, head, reply);
	}

	// 28 keeps the user's (1) not-receive list (21); 29 answers it in 21
	synchronized byte[] settings(Connection conn, PacketHeader head, DataTable request) {
		String user = request.getString(1);
		DataTable reply = new DataTable();
		if (head.childType == 28) {
			notReceiving.put(user, request.getString(21));
		} else {
			String list = notReceiving.get(user);
			reply.setString(21, list != null ? list : "");
		}
		return reply(conn, head, reply);
	}

	private byte[] list(Connection conn, PacketHeader head, DataTable request) {
		String user = request.getString(23);
		long after = request.getLong(20);
		int max = request.getInt(27);
		List<DataTable> rows = new ArrayList<DataTable>();
		for (Mail m : mails) {
			if (m.user.equals(user) && m.id > after && rows.size() < max) {
				DataTable row = new DataTable();
				row.setInt(20, (int) m.id);
				row.setInt(43, m.type);
				row.setString(24, m.title);
				rows.add(row);
			}
		}
		return reply(conn, head, rows(rows));
	}

	private byte[] handOver(Connection conn, PacketHeader head, DataTable request) {
		String user = request.getString(23);
		List<String> ids = Arrays.asList(request.getString(20).split(","));
		PacketHeader mailHead = new PacketHeader();
		mailHead.mainType = 144;
		mailHead.childType = 101;
		mailHead.requestType = head.requestType;
		mailHead.requestCode = head.requestCode;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Iterator<Mail> it = mails.iterator(); it.hasNext(); ) {
			Mail m = it.next();
			if (m.user.equals(user) && ids.contains(String.valueOf(m.id))) {
				it.remove();
				byte[] xml = m.xml();
				int count = (xml.length + 7999) / 8000;
				for (int i = 0; i < count; i++) {
					byte[] part = Arrays.copyOfRange(xml, i * 8000, Math.min(xml.length, (i + 1) * 8000));
					byte[] frame = QuoteServer.frame(conn, mailHead, part, part.length, false);
					frame[2] = (byte) count;
					frame[3] = (byte) i;
					out.write(frame, 0, frame.length);
				}
			}
		}
		if (head.childType == 102) {
			byte[] ack = reply(conn, head, new DataTable());
			out.write(ack, 0, ack.length);
		} else if (out.size() == 0) {
			return QuoteServer.error(conn, head, "无此邮件");
		}
		return out.toByteArray();
	}

	private byte[] contacts(Connection conn, PacketHeader head, DataTable request) {
		String user = request.getString(31);
		int tag = head.childType == 109 ? 23 : 20;
		List<DataTable> rows = new ArrayList<DataTable>();
		for (String[] c : contacts) {
			if (c[0].equals(user) && c[1].equals(String.valueOf(head.childType))) {
				DataTable row = new DataTable();
				row.setString(tag, c[2]);
				row.setString(tag + 1, c[3]);
				row.setInt(tag + 2, Integer.parseInt(c[4]));
				rows.add(row);
			}
		}
		return reply(conn, head, rows(rows));
	}

	// 106: the parts of one <request> come in order; the last one sends the mail
	private byte[] send(Connection conn, PacketHeader head, byte[] body) {
		ByteArrayOutputStream xml = head.packetIndex == 0 ? new ByteArrayOutputStream() : parts.remove(conn);
		if (xml == null)
			return QuoteServer.error(conn, head, "邮件不完整");
		xml.write(body, 0, body.length);
		if (head.packetIndex + 1 < head.packetCount) {
			parts.put(conn, xml);
			return null;
		}
		Element request;
		try {
			request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(xml.toByteArray())).getDocumentElement();
		} catch (Exception e) {
			return QuoteServer.error(conn, head, "邮件格式错误");
		}
		for (String to : text(request, "to").split(";")) {
			if (to.length() == 0)
				continue;
			Mail m = new Mail();
			m.user = to;
			m.from = text(request, "from");
			m.type = Integer.parseInt(text(request, "typeid"));
			m.title = text(request, "title");
			m.content = text(request, "content");
			if (m.type == 1 && m.title.length() == 0) {
				// a receipt: the sender has read a mail of the recipient
				m.title = "回执";
				m.content = m.from + "已阅读您的邮件";
			}
			m.goldCode = text(request, "goldcode");
			m.productType = text(request, "producttype");
			m.ext1 = text(request, "ext1");
			hold(m);
		}
		return reply(conn, head, new DataTable());
	}

	private static String text(Element request, String name) {
		NodeList nodes = request.getElementsByTagName(name);
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
	}

	private byte[] answerMail(Connection conn, PacketHeader head, DataTable request) {
		Mail m = new Mail();
		m.user = request.getString(23);
		m.from = request.getString(24);
		String text;
		if (head.childType == 120) {
			text = "1".equals(request.getString(26)) ? "已同意" : "已拒绝";
			m.title = text;
			m.goldCode = request.getString(54);
		} else {
			text = "回复成功";
			m.title = "回复";
			m.content = request.getString(26);
		}
		hold(m);
		DataTable reply = new DataTable();
		reply.setString(19, text);
		return reply(conn, head, reply);
	}

	// a new mail, held for its user and pushed to them
	private void hold(Mail m) {
		m.id = ++lastId;
		m.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		mails.add(m);
		if (push != null)
			push.pushMail(m);
	}

	/** The mails held for a user. */
	synchronized List<Mail> held(String user) {
		List<Mail> list = new ArrayList<Mail>();
		for (Mail m : mails) {
			if (m.user.equals(user))
				list.add(m);
		}
		return list;
	}

	static class Mail {
		long id;
		int type;
		String user, from, time, title, content, goldCode, productType, ext1;

		// the mail XML that PacketCodec.parseMailXml reads: every element it reads; the last four
		// only when they hold a value, as it reads those from the element's text node unchecked.
		// No mail here answers another by id (sourceid 0); an advice is its own task (taskid).
		byte[] xml() {
			StringBuilder x = new StringBuilder("<data>");
			String[][] fields = {{"id", String.valueOf(id)}, {"sourceid", "0"}, {"title", title}, {"from", from},
					{"to", user}, {"msgtime", time}, {"content", content}, {"taskstatus", "0"},
					{"typeid", String.valueOf(type)}, {"taskid", type == 7 ? String.valueOf(id) : ""},
					{"goldcode", goldCode}, {"producttype", productType}, {"ext1", ext1}};
			for (int i = 0; i < fields.length; i++) {
				String[] f = fields[i];
				String value = f[1] != null ? f[1] : "";
				if (i < 9 || value.length() > 0) {
					x.append('<').append(f[0]).append('>');
					x.append(value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
					x.append("</").append(f[0]).append('>');
				}
			}
			return x.append("</data>").toString().getBytes(StandardCharsets.UTF_8);
		}
	}
}
