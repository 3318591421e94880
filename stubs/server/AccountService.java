// Stand-in for the outside server's account and broker directory, for running the app here (see the class comment).
package server;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Account;
import server.QuoteServer.Connection;

/**
 * The account and broker directory requests of the quote/login server, which QuoteServer passes on
 * here, answered from the accounts of accounts.txt (shared with QuoteServer) and from brokers.txt:
 * 144/1 register: a new account for the phone (33), with a new six-digit password that the reply
 * text (20) tells; 144/2 recover: the phone's password in the reply text (20); 144/21: a new
 * six-digit SMS code for the phone (33), kept for it; as no SMS goes out from here, the reply text
 * (38) carries the code; 144/20 the SMS login: smsLogin checks the phone's code (23) and gives
 * QuoteServer the login to answer with (the phone's account, or the guest for a phone without one);
 * 144/40 the brokers (rows 20 name, 21 short key, 22 code); 144/41 the branches of broker 22 (rows
 * 23 name, 24 short key, 25 code); 144/42 the info of broker 22's branch 25: 26 name, 27 address,
 * 28 content type (0: HTML), 29 phone, 30 the HTML page built from the branch's data; 145/8 the
 * Hong Kong broker whose seat range holds the number in 26: 20 first seat, 21 last seat, 22 short
 * name, 23 name, 26 the number asked.
 */
public class AccountService implements QuoteServer.Service {
	private final Map<String, Account> accounts;
	private final List<String[]> brokers = new ArrayList<String[]>();
	private final List<String[]> branches = new ArrayList<String[]>();
	private final List<String[]> seats = new ArrayList<String[]>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final SecureRandom random = new SecureRandom();

	// broker|code|name|short key
	// branch|broker code|code|name|short key|address|phone|remark
	// seat|first seat|last seat|short name|name
	AccountService(Map<String, Account> accounts, File file) throws IOException {
		this.accounts = accounts;
		for (String line : QuoteServer.readLines(file)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("broker"))
				brokers.add(f);
			else if (f[0].equals("branch"))
				branches.add(f);
			else if (f[0].equals("seat"))
				seats.add(f);
		}
	}

	public synchronized byte[] answer(Connection conn, PacketHeader head, byte[] body) {
		DataTable request = QuoteServer.request(body);
		String phone = request.getString(33);
		Account account = accounts.get(phone);
		DataTable reply = new DataTable();
		switch (head.mainType * 1000 + head.childType) {
		case 144001:
			if (account != null) {
				reply.setString(20, "手机号" + phone + "已注册，可用“获取密码”取回密码");
			} else {
				account = new Account();
				account.user = phone;
				account.password = sixDigits();
				account.rights = "";
				accounts.put(phone, account);
				reply.setString(20, "注册成功，您的账号为" + phone + "，密码为" + account.password);
			}
			return reply(conn, head, reply);
		case 144002:
			reply.setString(20, account == null || phone.length() == 0 ? "手机号" + phone + "尚未注册"
					: "您的账号为" + phone + "，密码为" + account.password);
			return reply(conn, head, reply);
		case 144021:
			String code = sixDigits();
			smsCodes.put(phone, code);
			reply.setString(38, "验证码" + code + "已发送至" + phone);
			return reply(conn, head, reply);
		case 144040:
			return reply(conn, head, rows(brokers, null, 20, 2));
		case 144041:
			return reply(conn, head, rows(branches, String.valueOf(request.getInt(22)), 23, 3));
		case 144042:
			String[] branch = branch(request.getInt(22), request.getInt(25));
			if (branch == null)
				return QuoteServer.error(conn, head, "无此营业部");
			String name = name(brokers, branch[1], 1) + " " + branch[3];
			reply.setString(26, name);
			reply.setString(27, branch[5]);
			reply.setInt(28, 0);
			reply.setString(29, branch[6]);
			reply.setString(30, "<h3>" + name + "</h3><p>地址：" + branch[5] + "</p><p>电话：" + branch[6] + "</p><p>"
					+ branch[7] + "</p>");
			return reply(conn, head, reply);
		case 145008:
			String asked = request.getString(26);
			int number = Integer.parseInt(asked);
			for (String[] seat : seats) {
				if (number >= Integer.parseInt(seat[1]) && number <= Integer.parseInt(seat[2])) {
					reply.setInt(20, Integer.parseInt(seat[1]));
					reply.setInt(21, Integer.parseInt(seat[2]));
					reply.setString(22, seat[3]);
					reply.setString(23, seat[4]);
					reply.setString(26, asked);
					return reply(conn, head, reply);
				}
			}
			return QuoteServer.error(conn, head, "无此经纪席位 " + asked);
		}
		return QuoteServer.error(conn, head, "暂不支持该请求 " + head.mainType + "/" + head.childType);
	}

	/** The login that an SMS login (144/20) stands for: 33 the phone's user, 23 its password; null for a wrong code. */
	synchronized DataTable smsLogin(DataTable request) {
		String phone = request.getString(33);
		String code = smsCodes.get(phone);
		if (code == null || !code.equals(request.getString(23)))
			return null;
		smsCodes.remove(phone);
		Account account = accounts.get(phone);
		DataTable login = new DataTable();
		login.setString(33, account != null ? phone : "");
		login.setString(23, account != null ? account.password : "");
		return login;
	}

	private String sixDigits() {
		return String.valueOf(100000 + random.nextInt(900000));
	}

	private String[] branch(int broker, int code) {
		for (String[] b : branches) {
			if (b[1].equals(String.valueOf(broker)) && b[2].equals(String.valueOf(code)))
				return b;
		}
		return null;
	}

	private static String name(List<String[]> list, String code, int codeField) {
		for (String[] f : list) {
			if (f[codeField].equals(code))
				return f[codeField + 1];
		}
		return "";
	}

	// one row per line (of the broker given, when one is), tags first, first + 1, first + 2:
	// name, short key, code; the name and code start at field from
	private static DataTable rows(List<String[]> lines, String broker, int first, int from) {
		List<DataTable> rows = new ArrayList<DataTable>();
		for (String[] f : lines) {
			if (broker != null && !f[1].equals(broker))
				continue;
			DataTable row = new DataTable();
			row.setString(first, f[from]);
			row.setString(first + 1, f[from + 1]);
			row.setInt(first + 2, Integer.parseInt(f[from - 1]));
			rows.add(row);
		}
		return MailServer.rows(rows);
	}

	private static byte[] reply(Connection conn, PacketHeader head, DataTable table) {
		return MailServer.reply(conn, head, table);
	}
}
