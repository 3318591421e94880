// Stand-in for the outside push server, for running the app here (see the class comment).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Account;
import server.QuoteServer.Connection;

/**
 * Stand-in for the outside push server that the app's MailService connects to, for running the
 * app here; QuoteServer starts it on the push port its login reply hands out. It answers the 0/0
 * heartbeat and the 144/3 login (an account of accounts.txt: 33 user, 23 password), and pushes a
 * logged-in user each mail that MailServer holds for them, at the login and when MailServer takes
 * a new one: one 144/105 frame per mail (segment flag 2), a table of one row, 43 type (0: a mail)
 * and 25 its title. It also pushes the price alarms that AlarmService raises for a logged-in user
 * (150/105).
 */
public class PushServer implements QuoteServer.Service {
	private final Map<String, Account> accounts;
	private final MailServer mails;
	private final List<Connection> users = new ArrayList<Connection>();

	PushServer(Map<String, Account> accounts, MailServer mails) {
		this.accounts = accounts;
		this.mails = mails;
		mails.push = this;
	}

	public byte[] answer(Connection conn, PacketHeader head, byte[] body) {
		if (head.mainType == 0 && head.childType == 0)
			return QuoteServer.frame(conn, head, new byte[0], 0, false);
		if (head.mainType != 144 || head.childType != 3)
			return QuoteServer.error(conn, head, "暂不支持该请求 " + head.mainType + "/" + head.childType);
		DataTable request = QuoteServer.request(body);
		Account account = accounts.get(request.getString(33));
		if (account == null || !account.password.equals(request.getString(23)))
			return QuoteServer.error(conn, head, "用户名或密码错误");
		conn.account = account;
		synchronized (users) {
			users.add(conn);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] ok = QuoteServer.frame(conn, head, new byte[7], 7, false);
		out.write(ok, 0, ok.length);
		for (MailServer.Mail m : mails.held(account.user)) {
			byte[] push = pushFrame(conn, 144, 105, mailRow(m));
			out.write(push, 0, push.length);
		}
		return out.toByteArray();
	}

	/** Pushes the mail to its user on each of the user's connections. */
	void pushMail(MailServer.Mail mail) {
		push(mail.user, 144, 105, mailRow(mail));
	}

	/** Pushes a main/child frame whose body is the table to the user on each of the user's connections. */
	void push(String user, int main, int child, DataTable table) {
		List<Connection> to = new ArrayList<Connection>();
		synchronized (users) {
			for (Connection c : users) {
				if (c.account.user.equals(user))
					to.add(c);
			}
		}
		for (Connection c : to) {
			try {
				synchronized (c.out) {
					c.out.write(pushFrame(c, main, child, table));
					c.out.flush();
				}
			} catch (IOException e) {
				// the app went away
				synchronized (users) {
					users.remove(c);
				}
			}
		}
	}

	private static DataTable mailRow(MailServer.Mail mail) {
		DataTable row = new DataTable();
		row.setInt(43, 0);
		row.setString(25, mail.title);
		return row;
	}

	private static byte[] pushFrame(Connection conn, int main, int child, DataTable table) {
		byte[] body = new byte[4096];
		int len = table.encode(body, 0, body.length);
		PacketHeader head = new PacketHeader();
		head.mainType = (short) main;
		head.childType = (short) child;
		byte[] frame = QuoteServer.frame(conn, head, body, len, false);
		frame[15] = (byte) (frame[15] & 0x3f | 0x80);
		return frame;
	}
}
