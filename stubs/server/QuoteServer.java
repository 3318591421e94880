// Stand-in for the outside quote/login server, for running the app here (see the class comment).
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;

/**
 * Stand-in for the outside quote/login server, for running the app here. It listens on a loopback
 * port and answers the frames the start sequence and the main screens send first: the 0/0
 * heartbeat, the login stage (144/0, 5, 6, 7, 13) and the quote requests 145/10 (stock detail),
 * 145/12 (index list of the home page), 145/14 (ticks, sent with 145/10) and 145/17 (sorted list,
 * market 101 = the user's watch list), and 144/28, 29 (the mail screens' receive settings, kept by
 * MailServer). The account and broker directory (144/1, 2, 20, 21, 40-42, 145/8), news, radar and
 * feedback (145/81, 82, 85-87, 94, 96) and price-alert (150) requests are answered by
 * AccountService, NewsService and AlarmService. Any other request gets an error frame. The same
 * program starts the mail and push stand-ins (MailServer, PushServer) on the ports its login reply
 * hands out, and the trade stand-in (TradeServer) on the port of trade.cfg [server] addr1
 * (setting trade).
 *
 * Frames: the app's PacketCodec. One session id per connection, in every reply; a reply copies
 * bytes 8-15 of its request and sets the segment flag to 1. Cipher-1 request bodies are decrypted
 * with ByteCipher.defaultKey, zip-1 bodies expanded with Compressor; replies go out plain.
 *
 * The login reply (144/0, 5, 6, 7) is one DataTable row, read by global_net_class.applyLogin:
 * 20 notice, 21 user id ("" for a guest), 22 token, 23 rights ("30,31"), 24 update url,
 * 25 update message, 26 F10 host, 27 user level (int), 28 mail server host, 29 mail server port
 * (int), 30 push servers (host:port,...), 31 message push servers (host:port,...), 32 user type
 * (int: 0 a client, whose mail goes to its advisors; 1 an advisor, whose mail goes to its clients).
 * A wrong password or an unknown user gets an error frame (UTF-16 text).
 *
 * Data: accounts.txt and instruments.txt (and the services' brokers.txt and news.txt) in the data
 * folder (setting dir, default stubs/server).
 * Settings, as key=value arguments of main or the map given to the constructor:
 * port (default: the port of qlmobile.cfg [server] addr1), dir, mail, push, msgpush (host:port),
 * f10, notice, updateUrl, updateMessage. The mail and push stand-ins listen on the ports of mail
 * and push (0: any free port; the login reply hands out the port taken).
 */
public class QuoteServer {
	public static final String CONFIG = "src/main/assets/qlmobile.cfg";

	private final Map<String, String> settings;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<Instrument> instruments = new ArrayList<Instrument>();
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private final AtomicInteger sessionIds = new AtomicInteger(0x1001);
	private ServerSocket serverSocket;
	private ServerSocket mailSocket;
	private ServerSocket pushSocket;
	private MailServer mailServer;
	private TradeServer tradeServer;
	private AccountService accountService;
	private NewsService newsService;
	private AlarmService alarmService;

	/** What a stand-in answers on its port: the frames that go back for one request (null: none). */
	interface Service {
		byte[] answer(Connection conn, PacketHeader head, byte[] body);
	}

	public QuoteServer(Map<String, String> settings) {
		this.settings = settings;
	}

	public static void main(String[] args) throws IOException, InterruptedException {
		Map<String, String> settings = new LinkedHashMap<String, String>();
		for (String arg : args) {
			int p = arg.indexOf('=');
			if (p > 0)
				settings.put(arg.substring(0, p), arg.substring(p + 1));
		}
		QuoteServer server = new QuoteServer(settings);
		server.start();
		System.out.println("quote/login stand-in on 127.0.0.1:" + server.getPort() + ", mail on "
				+ server.mailSocket.getLocalPort() + ", push on " + server.pushSocket.getLocalPort()
				+ ", trade on " + server.tradeServer.getPort());
		// the server threads are daemons: keep the program running until it is killed
		Thread.currentThread().join();
	}

	private String setting(String key, String def) {
		String value = settings.get(key);
		return value != null ? value : def;
	}

	/** Loads the data files and starts accepting connections on the loopback port. */
	public synchronized void start() throws IOException {
		File dir = new File(setting("dir", "stubs/server"));
		loadAccounts(new File(dir, "accounts.txt"));
		loadInstruments(new File(dir, "instruments.txt"));
		int port = Integer.parseInt(setting("port", String.valueOf(configPort())));
		serverSocket = listen(port, "QuoteServer", new Service() {
			public byte[] answer(Connection conn, PacketHeader head, byte[] body) {
				return QuoteServer.this.answer(conn, head, body);
			}
		});
		mailServer = new MailServer(accounts, new File(dir, "mails.txt"));
		PushServer pushServer = new PushServer(accounts, mailServer);
		accountService = new AccountService(accounts, new File(dir, "brokers.txt"));
		newsService = new NewsService(new File(dir, "news.txt"));
		alarmService = new AlarmService(instruments, pushServer);
		mailSocket = listen(portOf(setting("mail", "127.0.0.1:18602")), "MailServer", mailServer);
		pushSocket = listen(portOf(setting("push", "127.0.0.1:18603")), "PushServer", pushServer);
		tradeServer = new TradeServer(settings, instruments);
		tradeServer.start();
	}

	// the port of the first host:port in a list
	private static int portOf(String addresses) {
		String first = addresses.split(",")[0];
		return Integer.parseInt(first.substring(first.lastIndexOf(':') + 1).trim());
	}

	// accepts connections on the loopback port, each served by the service on its own thread
	private ServerSocket listen(int port, final String name, final Service service) throws IOException {
		final ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptThread = new Thread(name) {
			public void run() {
				while (!listener.isClosed()) {
					try {
						final Socket socket = listener.accept();
						clients.add(socket);
						Thread client = new Thread(name + "-client") {
							public void run() {
								serve(socket, service);
							}
						};
						client.setDaemon(true);
						client.start();
					} catch (IOException e) {
						// closed by stop()
					}
				}
			}
		};
		acceptThread.setDaemon(true);
		acceptThread.start();
		return listener;
	}

	public synchronized void stop() {
		if (tradeServer != null)
			tradeServer.stop();
		try {
			for (ServerSocket listener : new ServerSocket[]{serverSocket, mailSocket, pushSocket}) {
				if (listener != null)
					listener.close();
			}
			synchronized (clients) {
				for (Socket s : clients)
					s.close();
				clients.clear();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public int getTradePort() {
		return tradeServer.getPort();
	}

	// the port the shipped config names for the quote server, so the app finds this server
	private static int configPort() {
		try {
			String section = "";
			for (String line : readLines(new File(CONFIG))) {
				if (line.startsWith("["))
					section = line;
				else if (section.equals("[server]") && line.startsWith("addr1=") && line.contains(":"))
					return Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
			}
		} catch (IOException e) {
			// no config here: fall through
		}
		return 18600;
	}

	static List<String> readLines(File file) throws IOException {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && !line.startsWith("#"))
					lines.add(line);
			}
		} finally {
			reader.close();
		}
		return lines;
	}

	// user|password|level|rights|watch list (market:code,...)|user type
	private void loadAccounts(File file) throws IOException {
		for (String line : readLines(file)) {
			String[] f = line.split("\\|", -1);
			Account a = new Account();
			a.user = f[0];
			a.password = f[1];
			a.level = Integer.parseInt(f[2]);
			a.rights = f[3];
			for (String key : f[4].split(",")) {
				if (key.length() > 0)
					a.watchList.add(key);
			}
			a.type = Integer.parseInt(f[5]);
			accounts.put(a.user, a);
		}
	}

	// market|code|name|full name|stock types|decimals|prev close|open|high|low|last|volume|amount|lot|float shares
	private void loadInstruments(File file) throws IOException {
		for (String line : readLines(file)) {
			String[] f = line.split("\\|", -1);
			Instrument s = new Instrument();
			s.market = Integer.parseInt(f[0]);
			s.code = f[1];
			s.name = f[2];
			s.fullName = f[3];
			for (String t : f[4].split(","))
				s.types.add(Integer.valueOf(t));
			s.decimals = Integer.parseInt(f[5]);
			s.prevClose = s.scaled(f[6]);
			s.open = s.scaled(f[7]);
			s.high = s.scaled(f[8]);
			s.low = s.scaled(f[9]);
			s.last = s.scaled(f[10]);
			s.volume = Long.parseLong(f[11]);
			s.amount = Long.parseLong(f[12]);
			s.lot = Integer.parseInt(f[13]);
			s.floatShares = Long.parseLong(f[14]);
			instruments.add(s);
		}
	}

	// ---------------------------------------------------------------- connection

	private void serve(Socket socket, Service service) {
		Connection conn = new Connection();
		conn.sessionId = sessionIds.getAndIncrement() & 0xffffff;
		conn.account = accounts.get("");
		byte[] buf = new byte[2 * 65552];
		int len = 0;
		try {
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			conn.out = out;
			int n;
			while ((n = in.read(buf, len, buf.length - len)) > 0) {
				len += n;
				while (len >= 16) {
					PacketHeader head = new PacketHeader();
					int ret = PacketCodec.parseHeader(buf, len, head);
					if (ret < 0)
						return;
					if (ret == 0)
						break;
					byte[] body = openBody(buf, head);
					if (body == null)
						return;
					byte[] reply = service.answer(conn, head, body);
					if (reply != null) {
						synchronized (out) {
							out.write(reply);
							out.flush();
						}
					}
					int size = 16 + head.bodyLength;
					len -= size;
					System.arraycopy(buf, size, buf, 0, len);
				}
			}
		} catch (IOException e) {
			// the client went away
		} finally {
			clients.remove(socket);
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	// the request body as the client meant it: decrypted, then expanded
	private static byte[] openBody(byte[] buf, PacketHeader head) {
		int len = head.bodyLength;
		byte[] body = new byte[len + 100];
		if (head.crypt == 1) {
			if (ByteCipher.decrypt(buf, 16, len, body, 0, len, ByteCipher.defaultKey) < 0)
				return null;
		} else if (head.crypt == 0) {
			System.arraycopy(buf, 16, body, 0, len);
		} else {
			return null;
		}
		if (head.zip == 1) {
			byte[] expanded = new byte[65536];
			int n = new Compressor().expand(body, len, expanded, expanded.length);
			if (n <= 0)
				return null;
			byte[] out = new byte[n];
			System.arraycopy(expanded, 0, out, 0, n);
			return out;
		}
		byte[] out = new byte[len];
		System.arraycopy(body, 0, out, 0, len);
		return out;
	}

	private byte[] answer(Connection conn, PacketHeader head, byte[] body) {
		if (head.mainType == 0 && head.childType == 0)
			return frame(conn, head, new byte[0], 0, false);
		if (head.mainType == 144) {
			DataTable request = new DataTable();
			request.decode(body, 0, body.length);
			request.firstRow();
			switch (head.childType) {
			case 0:
			case 5:
			case 6:
			case 7:
				return login(conn, head, request);
			case 13:
				return frame(conn, head, new byte[7], 7, false);
			case 20:
				// the SMS login: the phone's account once its code checks out
				DataTable sms = accountService.smsLogin(request);
				return sms == null ? error(conn, head, "验证码错误") : login(conn, head, sms);
			case 1:
			case 2:
			case 21:
			case 40:
			case 41:
			case 42:
				return accountService.answer(conn, head, body);
			case 28:
			case 29:
				return mailServer.settings(conn, head, request);
			}
		} else if (head.mainType == 145) {
			switch (head.childType) {
			case 10:
				return stockDetail(conn, head, body);
			case 12:
				return stockList(conn, head, body);
			case 14:
				return ticks(conn, head, body);
			case 17:
				return sortedList(conn, head, body);
			case 8:
				return accountService.answer(conn, head, body);
			case 81:
			case 82:
			case 85:
			case 86:
			case 87:
			case 94:
			case 96:
				return newsService.answer(conn, head, body);
			}
		} else if (head.mainType == 150) {
			return alarmService.answer(conn, head, body);
		}
		return error(conn, head, "暂不支持该请求 " + head.mainType + "/" + head.childType);
	}

	// reply with the request's header bytes 8-15 (own session id), segment flag 1, plain body
	static byte[] frame(Connection conn, PacketHeader head, byte[] body, int len, boolean error) {
		byte[] buf = new byte[16 + len];
		System.arraycopy(body, 0, buf, 16, len);
		PacketCodec.buildCompressiblePacket((byte) head.mainType, (byte) head.childType, head.requestType,
				conn.sessionId, head.requestCode, buf, 0, 16 + len, (byte) 0);
		buf[15] |= 0x40;
		if (error)
			buf[1] |= 0x40;
		return buf;
	}

	static byte[] error(Connection conn, PacketHeader head, String text) {
		byte[] body = new byte[text.length() * 2 + 2];
		for (int i = 0; i < text.length(); i++)
			ByteUtils.writeChar(body, i * 2, text.charAt(i));
		return frame(conn, head, body, body.length, true);
	}

	// ---------------------------------------------------------------- login stage

	private byte[] login(Connection conn, PacketHeader head, DataTable request) {
		String user = request.getString(33);
		Account account = accounts.get(user);
		if (account == null)
			return error(conn, head, "用户不存在");
		if (user.length() > 0 && !account.password.equals(request.getString(23)))
			return error(conn, head, "密码错误");
		conn.account = account;

		String[] mail = setting("mail", "127.0.0.1:18602").split(":");
		DataTable reply = new DataTable();
		reply.setString(20, setting("notice", "欢迎使用行情服务"));
		reply.setString(21, account.user);
		reply.setString(22, UUID.randomUUID().toString().replace("-", ""));
		reply.setString(23, account.rights);
		reply.setString(24, setting("updateUrl", ""));
		reply.setString(25, setting("updateMessage", ""));
		reply.setString(26, setting("f10", "127.0.0.1:18604"));
		reply.setInt(27, account.level);
		reply.setString(28, mail[0]);
		reply.setInt(29, mailSocket.getLocalPort());
		reply.setString(30, setting("push", "127.0.0.1:18603").split(":")[0] + ":" + pushSocket.getLocalPort());
		reply.setString(31, setting("msgpush", ""));
		reply.setInt(32, account.type);
		byte[] body = new byte[4096];
		int len = reply.encode(body, 0, body.length);
		return frame(conn, head, body, len, false);
	}

	// ---------------------------------------------------------------- quotes

	private Instrument find(int market, String code) {
		for (Instrument s : instruments) {
			if (s.code.equals(code) && (market == 0 || s.market == market))
				return s;
		}
		return null;
	}

	private static String code(byte[] body, int off) {
		int n = 0;
		while (n < 8 && body[off + n] != 0)
			n++;
		return new String(body, off, n, StandardCharsets.US_ASCII);
	}

	// two field lists (count, ids) from off: the reply carries their known ids as one list
	private static byte[] fieldList(byte[] body, int off) {
		int n1 = body[off] & 0xff;
		int n2 = body[off + 1 + n1] & 0xff;
		byte[] ids = new byte[n1 + n2];
		int n = 0;
		for (int i = 0; i < n1 + n2; i++) {
			byte id = i < n1 ? body[off + 1 + i] : body[off + 2 + i];
			if (FIELD_SIZE[id & 0xff] > 0)
				ids[n++] = id;
		}
		byte[] out = new byte[n];
		System.arraycopy(ids, 0, out, 0, n);
		return out;
	}

	// 145/10: [0] market, [1..8] code, two field lists -> [0] n, n ids, one record
	private byte[] stockDetail(Connection conn, PacketHeader head, byte[] body) {
		Instrument s = find(body[0], code(body, 1));
		if (s == null)
			return error(conn, head, "无此证券");
		byte[] ids = fieldList(body, 9);
		Record r = new Record();
		r.putByte(ids.length);
		r.putBytes(ids);
		putRecord(r, ids, s);
		return frame(conn, head, r.data, r.length, false);
	}

	// 145/12: [0] count, [1] -, count x (market, code 8), two field lists -> [0] count, [1] 0, [2] n, ids, records
	private byte[] stockList(Connection conn, PacketHeader head, byte[] body) {
		int count = body[0] & 0xff;
		List<Instrument> found = new ArrayList<Instrument>();
		for (int i = 0; i < count; i++) {
			Instrument s = find(body[2 + i * 9], code(body, 3 + i * 9));
			if (s != null)
				found.add(s);
		}
		byte[] ids = fieldList(body, 2 + count * 9);
		Record r = new Record();
		r.putByte(found.size());
		r.putByte(0);
		r.putByte(ids.length);
		r.putBytes(ids);
		for (Instrument s : found)
			putRecord(r, ids, s);
		return frame(conn, head, r.data, r.length, false);
	}

	// 145/14: [0] market, [1..8] code, [9..10] count -> the same with count 0: no trades kept here
	private byte[] ticks(Connection conn, PacketHeader head, byte[] body) {
		byte[] reply = new byte[11];
		System.arraycopy(body, 0, reply, 0, 9);
		return frame(conn, head, reply, reply.length, false);
	}

	// 145/17: [0] market, [1] stock type, [2] sort (bit 7 ascending), [3..4] start, [5..6] count,
	// two field lists -> [0..2] echo, [3..4] total, [5..6] start, [7..8] rows, [9] n, ids, records
	private byte[] sortedList(Connection conn, PacketHeader head, byte[] body) {
		int market = body[0] & 0xff;
		int type = body[1] & 0xff;
		final int sort = body[2] & 0x7f;
		final boolean ascending = (body[2] & 0x80) != 0;
		int start = ByteUtils.readShort(body, 3);
		int count = ByteUtils.readShort(body, 5);

		List<Instrument> list = new ArrayList<Instrument>();
		if (market == 101) {
			for (String key : conn.account.watchList) {
				Instrument s = find(Integer.parseInt(key.substring(0, key.indexOf(':'))), key.substring(key.indexOf(':') + 1));
				if (s != null)
					list.add(s);
			}
		} else {
			for (Instrument s : instruments) {
				boolean inMarket = market == 100 ? s.market == 1 || s.market == 2 : s.market == market;
				if (inMarket && s.types.contains(type))
					list.add(s);
			}
		}
		if (sort != 0) {
			Collections.sort(list, new Comparator<Instrument>() {
				public int compare(Instrument a, Instrument b) {
					int c = Double.compare(a.sortValue(sort), b.sortValue(sort));
					return ascending ? c : -c;
				}
			});
		}
		int total = list.size();
		int rows = Math.max(0, Math.min(count, total - start));

		byte[] ids = fieldList(body, 7);
		Record r = new Record();
		r.putBytes(new byte[]{body[0], body[1], body[2]});
		r.putShort(total);
		r.putShort(start);
		r.putShort(rows);
		r.putByte(ids.length);
		r.putBytes(ids);
		for (int i = 0; i < rows; i++)
			putRecord(r, ids, list.get(start + i));
		return frame(conn, head, r.data, r.length, false);
	}

	// ---------------------------------------------------------------- quote records

	// bytes each field id takes in a record (PacketCodec.parseStockField); 0 = not known there
	static final int[] FIELD_SIZE = new int[256];

	static {
		int[][] sizes = {
				{1, 4}, {2, 4}, {3, 4}, {4, 4}, {5, 4}, {6, 8}, {7, 8}, {8, 8}, {9, 1}, {10, 8}, {11, 1}, {12, 16},
				{13, 1}, {14, 4}, {15, 4}, {16, 4}, {17, 4}, {18, 4}, {19, 3}, {20, 13}, {21, 4}, {23, 4}, {24, 4},
				{25, 4}, {26, 4}, {27, 1}, {28, 4}, {29, 8}, {30, 32}, {31, 1}, {33, 4}, {40, 4}, {41, 8}, {42, 2},
				{43, 2}, {44, 2}, {46, 4}, {47, 2}, {60, 8}, {61, 8}, {62, 8}, {70, 4}, {71, 4}, {72, 4}, {73, 4},
				{74, 120}, {75, 8}, {76, 240}, {77, 24}, {78, 28}, {79, 2}, {80, 8}, {81, 4}, {82, 8}, {83, 8},
				{84, 8}, {85, 8}, {86, 8}, {87, 4}, {88, 4}, {89, 4}, {90, 8}, {91, 8}, {92, 8}, {93, 4}, {95, 32},
				{96, 64}, {97, 64}, {98, 32}, {99, 8}, {100, 8}, {101, 4}, {102, 4}, {103, 4}, {104, 4}, {105, 4},
				{106, 1}, {107, 2}, {108, 16}, {109, 16}, {110, 16}, {130, 8}, {131, 8}, {132, 40}, {160, 21},
				{161, 16}, {162, 16}, {163, 4}, {200, 4}};
		for (int[] s : sizes)
			FIELD_SIZE[s[0]] = s[1];
	}

	// The values of ids for one instrument; fields it keeps no data for are sent as zeros
	// (78 and 79 then mean empty queues).
	private void putRecord(Record r, byte[] ids, Instrument s) {
		for (byte b : ids) {
			int id = b & 0xff;
			int pos = r.length;
			r.skip(FIELD_SIZE[id]);
			byte[] d = r.data;
			switch (id) {
			case 1:
				ByteUtils.writeInt(d, pos, s.prevClose);
				break;
			case 2:
				ByteUtils.writeInt(d, pos, s.open);
				break;
			case 3:
				ByteUtils.writeInt(d, pos, s.high);
				break;
			case 4:
				ByteUtils.writeInt(d, pos, s.low);
				break;
			case 5:
				ByteUtils.writeInt(d, pos, s.last);
				break;
			case 6:
				ByteUtils.writeLong(d, pos, s.volume);
				break;
			case 7:
				ByteUtils.writeLong(d, pos, s.amount);
				break;
			case 9:
				d[pos] = (byte) s.market;
				break;
			case 10:
				byte[] code = s.code.getBytes(StandardCharsets.US_ASCII);
				System.arraycopy(code, 0, d, pos, Math.min(8, code.length));
				break;
			case 12:
				putUtf16(d, pos, s.name, 8);
				break;
			case 13:
				d[pos] = (byte) (int) s.types.get(0);
				break;
			case 15:
				// turnover, in 1/100 of a percent (QuoteRecord shows it with FormatUtil.formatRate)
				ByteUtils.writeInt(d, pos, s.floatShares == 0 ? 0 : (int) (s.volume * 10000 / s.floatShares));
				break;
			case 16:
				ByteUtils.writeInt(d, pos, s.isIndex() || s.market == 3 ? 0 : Math.round(s.prevClose * 1.1f));
				break;
			case 17:
				// change against the previous close, a price (the lists colour their rows by its sign)
				ByteUtils.writeInt(d, pos, s.last - s.prevClose);
				break;
			case 18:
				ByteUtils.writeInt(d, pos, s.volume == 0 ? 0 : (int) (s.amount * Math.pow(10, s.decimals) / s.volume));
				break;
			case 19:
				d[pos] = (byte) s.decimals;
				break;
			case 20:
				// trading sessions as minutes of the day: 9:30-11:30, 13:00-15:00 (HK 12:00, 16:00)
				int[] times = s.market == 3 ? new int[]{570, 720, 780, 960} : new int[]{570, 690, 780, 900};
				d[pos] = 2;
				for (int i = 0; i < times.length; i++)
					ByteUtils.writeShort(d, pos + 1 + i * 2, (short) times[i]);
				break;
			case 21:
				Calendar c = Calendar.getInstance();
				ByteUtils.writeInt(d, pos, c.get(Calendar.YEAR) << 20 | (c.get(Calendar.MONTH) + 1) << 16
						| c.get(Calendar.DAY_OF_MONTH) << 11 | c.get(Calendar.HOUR_OF_DAY) << 6 | c.get(Calendar.MINUTE));
				break;
			case 23:
				// change in 1/100 of a percent
				ByteUtils.writeInt(d, pos, s.prevClose == 0 ? 0 : (int) Math.round((s.last - s.prevClose) * 10000.0 / s.prevClose));
				break;
			case 24:
			case 25:
			case 26:
				// an index counts the rising, falling and unchanged stocks of its market
				if (s.isIndex()) {
					int n = 0;
					for (Instrument o : instruments) {
						int sign = Integer.signum(o.last - o.prevClose);
						if (o.market == s.market && !o.isIndex() && sign == (id == 24 ? 1 : id == 25 ? -1 : 0))
							n++;
					}
					ByteUtils.writeInt(d, pos, n);
				}
				break;
			case 30:
				putUtf16(d, pos, s.fullName, 16);
				break;
			case 33:
				ByteUtils.writeInt(d, pos, s.lot);
				break;
			case 70:
			case 72:
				ByteUtils.writeInt(d, pos, s.last);
				break;
			case 71:
			case 73:
				ByteUtils.writeInt(d, pos, s.last + 1);
				break;
			case 74:
			case 76:
				putLevels(d, pos, s, id == 74 ? 5 : 10);
				break;
			}
		}
	}

	// the order book around the last price: buy at last - i, sell at last + 1 + i (price units),
	// the volume of a level a share of the day's volume, in whole lots
	private static void putLevels(byte[] d, int pos, Instrument s, int levels) {
		for (int side = 0; side < 2; side++) {
			for (int i = 0; i < levels; i++) {
				int price = side == 0 ? s.last - i : s.last + 1 + i;
				long volume = s.isIndex() ? 0 : (s.volume / 2000 / (i + 1) / s.lot + 1) * s.lot;
				ByteUtils.writeInt(d, pos, price);
				ByteUtils.writeLong(d, pos + 4, volume);
				pos += 12;
			}
		}
	}

	private static void putUtf16(byte[] d, int pos, String s, int chars) {
		for (int i = 0; i < Math.min(chars, s.length()); i++)
			ByteUtils.writeChar(d, pos + i * 2, s.charAt(i));
	}

	static class Record {
		byte[] data = new byte[1024];
		int length;

		void skip(int n) {
			if (length + n > data.length) {
				byte[] bigger = new byte[Math.max(data.length * 2, length + n)];
				System.arraycopy(data, 0, bigger, 0, length);
				data = bigger;
			}
			length += n;
		}

		void putByte(int v) {
			skip(1);
			data[length - 1] = (byte) v;
		}

		void putShort(int v) {
			skip(2);
			ByteUtils.writeShort(data, length - 2, (short) v);
		}

		void putBytes(byte[] b) {
			skip(b.length);
			System.arraycopy(b, 0, data, length - b.length, b.length);
		}
	}

	static class Connection {
		int sessionId;
		Account account;
		OutputStream out;
	}

	static class Account {
		String user;
		String password;
		int level;
		String rights;
		int type;
		List<String> watchList = new ArrayList<String>();
	}

	static class Instrument {
		int market;
		String code;
		String name;
		String fullName;
		List<Integer> types = new ArrayList<Integer>();
		int decimals;
		int prevClose, open, high, low, last;
		long volume, amount;
		int lot;
		long floatShares;

		// a price as an integer with the instrument's decimals
		int scaled(String price) {
			return (int) Math.round(Double.parseDouble(price) * Math.pow(10, decimals));
		}

		boolean isIndex() {
			return types.contains(1);
		}

		// sort keys of 145/17: 1 change %, 2 change, 4 turnover, 6 volume, 7 amount
		double sortValue(int sort) {
			switch (sort) {
			case 1:
				return prevClose == 0 ? 0 : (double) (last - prevClose) / prevClose;
			case 2:
				return last - prevClose;
			case 4:
				return floatShares == 0 ? 0 : (double) volume / floatShares;
			case 6:
				return volume;
			case 7:
				return amount;
			default:
				return 0;
			}
		}
	}
}
