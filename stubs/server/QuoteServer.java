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
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;

/**
 * Stand-in for the outside quote/login server, for running the app here. It listens on a loopback
 * port and answers the 0/0 heartbeat, the login stage (144/0, 5, 6, 7, 13), 144/28, 29 (the mail
 * screens' receive settings, kept by MailServer) and the quote requests: 145/10 (stock detail; a
 * board of market 9 too; request type 103 with the main-force fields), 145/11 (search by code or
 * pinyin initials), 145/12 (quotes of a code list), 145/14 (the latest trades), 145/17 (sorted
 * lists of a market and stock type; market 100 = SH and SZ, 101 type 1 = the user's watch list,
 * 101 type 2 = all indices, 9 = boards; sort keys 8-14 rank the main-force figures), 145/24 (the
 * members of a board or code list), 145/31 (K-lines), 145/33 (the day's minute trend), 145/36
 * (quotes of a code list) and 145/51, 53 (the watch list uploaded and synchronised per user).
 * After each login it pushes (145/12, segment flag 2) the quotes of the first index of SH, SZ and
 * HK, which the main screen's index strip shows. The account and broker directory (144/1, 2, 20,
 * 21, 40-42, 145/8), news, radar and feedback (145/81, 82, 85-87, 94, 96) and price-alert (150)
 * requests are answered by AccountService, NewsService and AlarmService. Any other request gets an
 * error frame. The same program starts the mail and push stand-ins (MailServer, PushServer) on the
 * ports its login reply hands out, and the trade stand-in (TradeServer) on the port of trade.cfg
 * [server] addr1 (setting trade).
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
 * Data: accounts.txt, instruments.txt, lists.txt (boards and code lists), daily.txt (daily bars
 * before the day), trades.txt (the day's trades) and the services' brokers.txt and news.txt in the
 * data folder (setting dir, default stubs/server). Minute trends, ticks, K-lines of every period and the main-force figures are
 * computed from the trades and bars; a board's quote from its members'.
 * Settings, as key=value arguments of main or the map given to the constructor:
 * port (default: the port of qlmobile.cfg [server] addr1), qs (the same quote service again,
 * where the speed test finds qlmobile.cfg [qs_server] addr1), dir, mail, push, msgpush (host:port),
 * f10, notice, updateUrl, updateMessage. The mail and push stand-ins listen on the ports of mail
 * and push (0: any free port; the login reply hands out the port taken).
 */
public class QuoteServer {
	public static final String CONFIG = "src/main/assets/qlmobile.cfg";
	// most rows a search (145/11) gives back
	static final int SEARCH_ROWS = 20;

	private final Map<String, String> settings;
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<Instrument> instruments = new ArrayList<Instrument>();
	// the members of each board and code list of lists.txt, by its code
	private final Map<String, List<Instrument>> lists = new LinkedHashMap<String, List<Instrument>>();
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private final AtomicInteger sessionIds = new AtomicInteger(0x1001);
	private ServerSocket serverSocket;
	private ServerSocket qsSocket;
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
		System.out.println("quote/login stand-in on 127.0.0.1:" + server.getPort() + " and "
				+ server.qsSocket.getLocalPort() + ", mail on "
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
		loadDaily(new File(dir, "daily.txt"));
		loadTrades(new File(dir, "trades.txt"));
		loadLists(new File(dir, "lists.txt"));
		int port = Integer.parseInt(setting("port", String.valueOf(configPort("[server]", 18600))));
		Service quotes = new Service() {
			public byte[] answer(Connection conn, PacketHeader head, byte[] body) {
				return QuoteServer.this.answer(conn, head, body);
			}
		};
		serverSocket = listen(port, "QuoteServer", quotes);
		qsSocket = listen(Integer.parseInt(setting("qs", String.valueOf(configPort("[qs_server]", 18601)))), "QuoteServer", quotes);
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
	private ServerSocket listen(int port, String name, Service service) throws IOException {
		return listen(port, name, clients, new Supplier<Connection>() {
			public Connection get() {
				Connection conn = new Connection();
				conn.sessionId = sessionIds.getAndIncrement() & 0xffffff;
				conn.account = accounts.get("");
				return conn;
			}
		}, service);
	}

	// the same for any stand-in: each connection with the state connect gives it, kept in clients while open
	static ServerSocket listen(int port, final String name, final List<Socket> clients,
			final Supplier<? extends Connection> connect, final Service service) throws IOException {
		final ServerSocket listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread acceptThread = new Thread(name) {
			public void run() {
				while (!listener.isClosed()) {
					try {
						final Socket socket = listener.accept();
						clients.add(socket);
						Thread client = new Thread(name + "-client") {
							public void run() {
								serve(socket, connect.get(), service, clients);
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
		close(clients, serverSocket, qsSocket, mailSocket, pushSocket);
	}

	// closes the listeners, then the connections they took
	static void close(List<Socket> clients, ServerSocket... listeners) {
		try {
			for (ServerSocket listener : listeners) {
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

	// the port the shipped config names for a server of this section, so the app finds this server
	private static int configPort(String server, int port) {
		try {
			String section = "";
			for (String line : readLines(new File(CONFIG))) {
				if (line.startsWith("["))
					section = line;
				else if (section.equals(server) && line.startsWith("addr1=") && line.contains(":"))
					return Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
			}
		} catch (IOException e) {
			// no config here: fall through
		}
		return port;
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

	// market|code|name|full name|stock types|decimals|prev close|open|high|low|last|volume|amount|lot|float shares|
	// initials|eps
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
			s.initials = f[15];
			s.eps = Double.parseDouble(f[16]);
			instruments.add(s);
		}
	}

	// market|code|date|open|high|low|close|volume|amount|main net inflow, oldest first
	private void loadDaily(File file) throws IOException {
		for (String line : readLines(file)) {
			String[] f = line.split("\\|", -1);
			Instrument s = find(Integer.parseInt(f[0]), f[1]);
			Bar bar = new Bar();
			bar.date = Integer.parseInt(f[2]);
			bar.open = s.scaled(f[3]);
			bar.high = s.scaled(f[4]);
			bar.low = s.scaled(f[5]);
			bar.close = s.scaled(f[6]);
			bar.volume = Long.parseLong(f[7]);
			bar.amount = Long.parseLong(f[8]);
			bar.mainNet = Long.parseLong(f[9]);
			s.history.add(bar);
		}
	}

	// market|code|time (hh:mm:ss)|price|volume|side (B, S or -), in time order
	private void loadTrades(File file) throws IOException {
		for (String line : readLines(file)) {
			String[] f = line.split("\\|", -1);
			Instrument s = find(Integer.parseInt(f[0]), f[1]);
			String[] t = f[2].split(":");
			Trade trade = new Trade();
			trade.time = Integer.parseInt(t[0]) * 3600 + Integer.parseInt(t[1]) * 60 + Integer.parseInt(t[2]);
			trade.price = s.scaled(f[3]);
			trade.volume = Long.parseLong(f[4]);
			trade.side = "BS".indexOf(f[5]) >= 0 ? "BS".indexOf(f[5]) : 2;
			s.trades.add(trade);
		}
	}

	// code|name|class|members (market:code,...); a class above 0 makes the list a board of market 9,
	// whose index starts at 1000.00 and moves with the float-weighted prices of its members
	private void loadLists(File file) throws IOException {
		for (String line : readLines(file)) {
			String[] f = line.split("\\|", -1);
			List<Instrument> members = new ArrayList<Instrument>();
			for (String key : f[3].split(","))
				members.add(find(Integer.parseInt(key.substring(0, key.indexOf(':'))), key.substring(key.indexOf(':') + 1)));
			lists.put(f[0], members);
			int boardClass = Integer.parseInt(f[2]);
			if (boardClass == 0)
				continue;
			Instrument board = new Instrument();
			board.market = 9;
			board.code = f[0];
			board.name = board.fullName = f[1];
			board.initials = "";
			board.types.add(0);
			board.types.add(boardClass);
			board.decimals = 2;
			board.lot = 100;
			double prev = 0, open = 0, high = 0, low = 0, last = 0;
			for (Instrument m : members) {
				prev += m.prevClose * (double) m.floatShares;
				open += m.open * (double) m.floatShares;
				high += m.high * (double) m.floatShares;
				low += m.low * (double) m.floatShares;
				last += m.last * (double) m.floatShares;
				board.volume += m.volume;
				board.amount += m.amount;
			}
			board.prevClose = 100000;
			board.open = (int) Math.round(100000 * open / prev);
			board.high = (int) Math.round(100000 * high / prev);
			board.low = (int) Math.round(100000 * low / prev);
			board.last = (int) Math.round(100000 * last / prev);
			instruments.add(board);
		}
	}

	// ---------------------------------------------------------------- connection

	private static void serve(Socket socket, Connection conn, Service service, List<Socket> clients) {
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
					byte[] body = openBody(buf, head, conn.key);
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

	// the request body as the client meant it: decrypted with the connection's key, then expanded
	private static byte[] openBody(byte[] buf, PacketHeader head, byte[] key) {
		int len = head.bodyLength;
		byte[] body = new byte[len + 100];
		if (head.crypt == 1) {
			if (ByteCipher.decrypt(buf, 16, len, body, 0, len, key) < 0)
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
			DataTable request = request(body);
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
			case 11:
				return search(conn, head, body);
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
			case 24:
				return listMembers(conn, head, body);
			case 31:
				return kLine(conn, head, body);
			case 33:
				return trend(conn, head, body);
			case 36:
				return codeQuotes(conn, head, body);
			case 51:
				return uploadWatchList(conn, head, body);
			case 53:
				return syncWatchList(conn, head, body);
			}
		} else if (head.mainType == 150) {
			return alarmService.answer(conn, head, body);
		}
		return error(conn, head, "暂不支持该请求 " + head.mainType + "/" + head.childType);
	}

	// the first row of a request's table
	static DataTable request(byte[] body) {
		DataTable request = new DataTable();
		request.decode(body, 0, body.length);
		request.firstRow();
		return request;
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
		// the token fits the 30 bytes of the watch-list upload (145/51)
		account.token = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
		reply.setString(22, account.token);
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
		byte[] answer = frame(conn, head, body, len, false);
		byte[] push = indexPush(conn);
		byte[] both = Arrays.copyOf(answer, answer.length + push.length);
		System.arraycopy(push, 0, both, answer.length, push.length);
		return both;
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
		byte[] first = knownIds(body, off);
		byte[] second = knownIds(body, off + 1 + (body[off] & 0xff));
		byte[] ids = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, ids, first.length, second.length);
		return ids;
	}

	// the ids of a field list (count, ids) from off that a record can carry
	private static byte[] knownIds(byte[] body, int off) {
		int n = body[off] & 0xff;
		byte[] ids = new byte[n];
		int known = 0;
		for (int i = 0; i < n; i++) {
			if (FIELD_SIZE[body[off + 1 + i] & 0xff] > 0)
				ids[known++] = body[off + 1 + i];
		}
		return Arrays.copyOf(ids, known);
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

	// 145/11: [0..7] key -> [0] count, [1] 0, count x (market, code 8, stock type, name 16 UTF-16
	// chars): the instruments whose code or pinyin initials start with the key
	private byte[] search(Connection conn, PacketHeader head, byte[] body) {
		String key = code(body, 0).toUpperCase();
		Record r = new Record();
		r.putShort(0);
		int count = 0;
		for (Instrument s : instruments) {
			if (count < SEARCH_ROWS && key.length() > 0 && s.market != 9
					&& (s.code.toUpperCase().startsWith(key) || s.initials.startsWith(key))) {
				r.putByte(s.market);
				r.skip(8);
				byte[] code = s.code.getBytes(StandardCharsets.US_ASCII);
				System.arraycopy(code, 0, r.data, r.length - 8, Math.min(8, code.length));
				r.putByte(s.types.get(0));
				r.skip(32);
				putUtf16(r.data, r.length - 32, s.name, 16);
				count++;
			}
		}
		r.data[0] = (byte) count;
		return frame(conn, head, r.data, r.length, false);
	}

	// 145/12: [0] count, [1] -, count x (market, code 8), two field lists -> [0] count, [1] 0, [2] n, ids, records
	private byte[] stockList(Connection conn, PacketHeader head, byte[] body) {
		int count = body[0] & 0xff;
		Record r = quotes(codeList(body, count), fieldList(body, 2 + count * 9));
		return frame(conn, head, r.data, r.length, false);
	}

	// 145/36: [0] count, [1] -, count x (market, code 8), one field list -> as 145/12
	private byte[] codeQuotes(Connection conn, PacketHeader head, byte[] body) {
		int count = body[0] & 0xff;
		Record r = quotes(codeList(body, count), knownIds(body, 2 + count * 9));
		return frame(conn, head, r.data, r.length, false);
	}

	// the instruments of a code list from [2]: count x (market, code 8); unknown codes are left out
	private List<Instrument> codeList(byte[] body, int count) {
		List<Instrument> found = new ArrayList<Instrument>();
		for (int i = 0; i < count; i++) {
			Instrument s = find(body[2 + i * 9], code(body, 3 + i * 9));
			if (s != null)
				found.add(s);
		}
		return found;
	}

	// [0] count, [1] 0, [2] n, ids, a record per instrument
	private Record quotes(List<Instrument> found, byte[] ids) {
		Record r = new Record();
		r.putByte(found.size());
		r.putByte(0);
		r.putByte(ids.length);
		r.putBytes(ids);
		for (Instrument s : found)
			putRecord(r, ids, s);
		return r;
	}

	// the quotes of the first index of SH, SZ and HK, pushed after a login for the main screen's index strip
	private byte[] indexPush(Connection conn) {
		List<Instrument> found = new ArrayList<Instrument>();
		for (int market = 1; market <= 3; market++) {
			for (Instrument s : instruments) {
				if (s.market == market && s.isIndex()) {
					found.add(s);
					break;
				}
			}
		}
		Record r = quotes(found, new byte[]{9, 10, 12, 11, 19, 1, 5, 17, 7, 42, 43, 44});
		byte[] buf = new byte[16 + r.length];
		System.arraycopy(r.data, 0, buf, 16, r.length);
		PacketCodec.buildCompressiblePacket((byte) 145, (byte) 12, (byte) 21, conn.sessionId, 0, buf, 0, buf.length, (byte) 0);
		buf[15] |= 0x80;
		return buf;
	}

	// 145/14: [0] market, [1..8] code, [9..10] count -> the same with the number of trades, then the
	// latest count trades (all when 0): minute of the day, price, volume in lots, side (0 bought,
	// 1 sold, 2 neither); minute and price as differences from the trade before
	private byte[] ticks(Connection conn, PacketHeader head, byte[] body) {
		Instrument s = find(body[0], code(body, 1));
		List<Trade> trades = s == null ? new ArrayList<Trade>() : s.trades;
		int want = ByteUtils.readShort(body, 9);
		int from = want <= 0 ? 0 : Math.max(0, trades.size() - want);
		Record r = new Record();
		r.putBytes(Arrays.copyOf(body, 9));
		r.putShort(trades.size() - from);
		Trade before = null;
		for (int i = from; i < trades.size(); i++) {
			Trade t = trades.get(i);
			r.putShort(t.time / 60 - (before == null ? 0 : before.time / 60));
			r.putInt(t.price - (before == null ? 0 : before.price));
			r.putInt((int) (t.volume / s.lot));
			r.putByte(t.side);
			before = t;
		}
		return frame(conn, head, r.data, r.length, false);
	}

	// 145/17: [0] market, [1] stock type, [2] sort (bit 7 ascending), [3..4] start, [5..6] count,
	// two field lists -> [0..2] echo, [3..4] total, [5..6] start, [7..8] rows, [9] n, ids, records
	private byte[] sortedList(Connection conn, PacketHeader head, byte[] body) {
		int market = body[0] & 0xff;
		int type = body[1] & 0xff;
		int start = ByteUtils.readShort(body, 3);
		int count = ByteUtils.readShort(body, 5);

		List<Instrument> list = new ArrayList<Instrument>();
		if (market == 101 && type == 1) {
			synchronized (conn.account) {
				for (String key : conn.account.watchList) {
					Instrument s = find(Integer.parseInt(key.substring(0, key.indexOf(':'))), key.substring(key.indexOf(':') + 1));
					if (s != null)
						list.add(s);
				}
			}
		} else {
			for (Instrument s : instruments) {
				boolean inMarket = market == 100 ? s.market == 1 || s.market == 2 : s.market == market;
				if (market == 101 ? s.isIndex() : inMarket && s.types.contains(type))
					list.add(s);
			}
		}
		sort(list, body[2]);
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

	// sorts by the key in the low bits of sort (0: as listed), descending unless bit 7 is set
	private static void sort(List<Instrument> list, byte sort) {
		final int key = sort & 0x7f;
		final boolean ascending = (sort & 0x80) != 0;
		if (key != 0) {
			Collections.sort(list, new Comparator<Instrument>() {
				public int compare(Instrument a, Instrument b) {
					int c = Double.compare(a.sortValue(key), b.sortValue(key));
					return ascending ? c : -c;
				}
			});
		}
	}

	// 145/24: [0..7] board or list code, [8] sort, [9..10] start, [11..12] count, [13] mode, [53] n, ids
	// -> [0..8] echo, [9..10] total, [11..12] start, [13..14] rows, [55] n, ids, records
	private byte[] listMembers(Connection conn, PacketHeader head, byte[] body) {
		List<Instrument> members = lists.get(code(body, 0));
		if (members == null)
			return error(conn, head, "无此板块");
		List<Instrument> list = new ArrayList<Instrument>(members);
		sort(list, body[8]);
		int start = ByteUtils.readShort(body, 9);
		int rows = Math.max(0, Math.min(ByteUtils.readShort(body, 11), list.size() - start));
		byte[] ids = knownIds(body, 53);
		Record r = new Record();
		r.putBytes(Arrays.copyOf(body, 9));
		r.putShort(list.size());
		r.putShort(start);
		r.putShort(rows);
		r.skip(40);
		r.putByte(ids.length);
		r.putBytes(ids);
		for (int i = 0; i < rows; i++)
			putRecord(r, ids, list.get(start + i));
		return frame(conn, head, r.data, r.length, false);
	}

	// 145/31: [0] market, [1..8] code, [9] 1, [10] period (1 day, 2 week, 3 month, 4 5 minutes,
	// 5 60 minutes, 6 15 minutes, 7 30 minutes), [11..14] first date, [15..18] last date,
	// [19..20] count, [21] n, ids -> [0..10] echo, [11..12] bars, [13..20] 0, then per bar the
	// values of the ids, those the app adds up as differences from the bar before
	private byte[] kLine(Connection conn, PacketHeader head, byte[] body) {
		Instrument s = find(body[0], code(body, 1));
		if (s == null)
			return error(conn, head, "无此证券");
		List<Bar> bars = new ArrayList<Bar>();
		for (Bar bar : s.bars(body[10])) {
			if (body[10] >= 4 || bar.date <= ByteUtils.readInt(body, 15))
				bars.add(bar);
		}
		bars = bars.subList(Math.max(0, bars.size() - ByteUtils.readShort(body, 19)), bars.size());
		byte[] ids = Arrays.copyOfRange(body, 22, 22 + (body[21] & 0xff));
		Record r = new Record();
		r.putBytes(Arrays.copyOf(body, 11));
		r.putShort(bars.size());
		r.skip(8);
		Bar before = new Bar();
		for (Bar bar : bars) {
			for (byte id : ids) {
				switch (id) {
				case 11:
					r.putInt(bar.date - before.date);
					break;
				case 12:
					r.putInt(bar.open - before.open);
					break;
				case 13:
					r.putInt(bar.high - before.high);
					break;
				case 14:
					r.putInt(bar.low - before.low);
					break;
				case 15:
					r.putInt(bar.close - before.close);
					break;
				case 6:
					r.putLong(bar.volume);
					break;
				case 16:
					r.putLong(bar.volume / s.lot);
					break;
				case 17:
				case 28:
					// amount in hundreds
					r.putLong(bar.amount / 100);
					break;
				case 29:
					r.putInt(bar.volume == 0 ? bar.close : (int) Math.round(bar.amount * Math.pow(10, s.decimals) / bar.volume));
					break;
				case 30:
					r.putByte(0);
					break;
				case 20:
					// the main net inflow in hundreds, added up by the app
					r.putInt((int) (bar.mainNet / 100));
					break;
				case 22:
					r.putShort(0);
					break;
				case 23:
					// turnover in 1/100 of a percent, as a difference from the bar before
					r.putShort(s.turnover(bar.volume) - (before.date == 0 ? 0 : s.turnover(before.volume)));
					break;
				case 24:
					// change against the bar before in 1/100 of a percent
					int base = before.date == 0 ? bar.open : before.close;
					r.putShort(base == 0 ? 0 : (int) Math.round((bar.close - base) * 10000.0 / base));
					break;
				}
			}
			before = bar;
		}
		return frame(conn, head, r.data, r.length, false);
	}

	// 145/33: [0] market, [1..8] code, [9..10] first minute, [11] n, ids -> [0..10] echo,
	// [11..12] rows, [13] n, ids, then a row per minute of the day's sessions up to the last trade:
	// the values of the ids, those the app adds up as differences from the minute before
	private byte[] trend(Connection conn, PacketHeader head, byte[] body) {
		Instrument s = find(body[0], code(body, 1));
		if (s == null)
			return error(conn, head, "无此证券");
		List<Minute> minutes = s.minutes();
		minutes = minutes.subList(Math.min(minutes.size(), ByteUtils.readShort(body, 9)), minutes.size());
		byte[] ids = Arrays.copyOfRange(body, 12, 12 + (body[11] & 0xff));
		// units of the app's volume (9) and amount (10) fields; it knows an index by stock type 1
		long volumeUnit = s.isIndex() ? s.lot * 1000L : s.lot;
		long amountUnit = s.isIndex() ? 100000 : 10000;
		Record r = new Record();
		r.putBytes(Arrays.copyOf(body, 11));
		r.putShort(minutes.size());
		r.putByte(ids.length);
		r.putBytes(ids);
		Minute before = new Minute();
		for (Minute m : minutes) {
			for (byte id : ids) {
				switch (id) {
				case 1:
					r.putInt(m.price);
					break;
				case 2:
					r.putInt(m.average);
					break;
				case 3:
					r.putLong(m.volume);
					break;
				case 4:
					r.putLong(m.amount);
					break;
				case 5:
					r.putInt(m.count);
					break;
				case 6:
					r.putInt(m.price - before.price);
					break;
				case 7:
					r.putInt(m.average - before.average);
					break;
				case 8:
					r.putInt(m.totalCount - before.totalCount);
					break;
				case 9:
					r.putInt((int) (m.volume / volumeUnit));
					break;
				case 10:
					r.putInt((int) (m.amount / amountUnit));
					break;
				case 14:
					r.putInt((int) ((m.bigBuy - before.bigBuy) / s.lot));
					break;
				case 15:
					r.putInt((int) ((m.bigSell - before.bigSell) / s.lot));
					break;
				case 16:
				case 17:
				case 18:
					r.putInt(0);
					break;
				case 19:
					r.putInt((int) (m.mainNet / amountUnit - before.mainNet / amountUnit));
					break;
				case 21:
					r.putShort(0);
					break;
				case 22:
					r.putLong(m.totalAmount - before.totalAmount);
					break;
				case 23:
					r.putLong(m.buyVolume);
					break;
				case 24:
					r.putLong(m.sellVolume);
					break;
				}
			}
			before = m;
		}
		return frame(conn, head, r.data, r.length, false);
	}

	// 145/51: [0..1] user type, [2..3] list type, [4..33] user, [34..63] token, [64..67] platform and
	// product, [98..99] count, [100..] count x (market, code 8); a list of more than 500 comes in
	// parts (header part count and index) -> [0..63] echo, [64..71] the list's new version
	private byte[] uploadWatchList(Connection conn, PacketHeader head, byte[] body) {
		Account account = accounts.get(text(body, 4, 30));
		if (account == null || !text(body, 34, 30).equals(account.token))
			return error(conn, head, "用户未登录");
		byte[] reply = Arrays.copyOf(body, 72);
		synchronized (account) {
			if (head.packIndex == 0)
				account.watchList.clear();
			for (int i = 0; i < ByteUtils.readShort(body, 98); i++)
				account.watchList.add(body[100 + i * 9] + ":" + code(body, 101 + i * 9));
			account.watchVersion = version(Calendar.getInstance());
			ByteUtils.writeLong(reply, 64, account.watchVersion);
		}
		return frame(conn, head, reply, reply.length, false);
	}

	// 145/53: table 2 user, 3 version of the app's list, 4 its codes ("MMcode,...") -> [64] 0 when the
	// list kept for the user is not newer (a newer list sent replaces it), 2 when it is: it goes back;
	// [65..72] version, [73..74] count, [75..] count x (market, code 8)
	private byte[] syncWatchList(Connection conn, PacketHeader head, byte[] body) {
		DataTable request = request(body);
		Account account = accounts.get(request.getString(2));
		if (account == null)
			return error(conn, head, "用户不存在");
		long version = request.getLong(3);
		Record r = new Record();
		r.skip(64);
		synchronized (account) {
			if (version >= account.watchVersion) {
				if (version > account.watchVersion) {
					account.watchList.clear();
					for (String key : request.getString(4).split(",")) {
						if (key.length() > 2)
							account.watchList.add(Integer.parseInt(key.substring(0, 2)) + ":" + key.substring(2));
					}
					account.watchVersion = version;
				}
				r.putByte(0);
				r.putLong(version);
				r.putShort(0);
			} else {
				r.putByte(2);
				r.putLong(account.watchVersion);
				r.putShort(account.watchList.size());
				for (String key : account.watchList) {
					r.putByte(Integer.parseInt(key.substring(0, key.indexOf(':'))));
					r.skip(8);
					byte[] code = key.substring(key.indexOf(':') + 1).getBytes(StandardCharsets.US_ASCII);
					System.arraycopy(code, 0, r.data, r.length - 8, Math.min(8, code.length));
				}
			}
		}
		return frame(conn, head, r.data, r.length, false);
	}

	// a watch-list version as the app writes one: yyyy, month from 0 and day as a number in the high
	// half, hhmmss in the low half
	static long version(Calendar c) {
		return (long) (c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH)) << 32
				| c.get(Calendar.HOUR_OF_DAY) * 10000 + c.get(Calendar.MINUTE) * 100 + c.get(Calendar.SECOND);
	}

	// ASCII text of at most n bytes from off, up to the first 0
	private static String text(byte[] body, int off, int n) {
		int len = 0;
		while (len < n && body[off + len] != 0)
			len++;
		return new String(body, off, len, StandardCharsets.US_ASCII);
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
			case 11:
			case 13:
				// the stock type (the app knows an index by 1)
				d[pos] = (byte) (int) s.types.get(0);
				break;
			case 15:
				// turnover, in 1/100 of a percent (QuoteRecord shows it with FormatUtil.formatRate)
				ByteUtils.writeInt(d, pos, s.floatShares == 0 ? 0 : (int) (s.volume * 10000 / s.floatShares));
				break;
			case 16:
				// price-earnings ratio, in 1/10000
				ByteUtils.writeInt(d, pos, s.eps == 0 ? 0 : (int) Math.round(s.last / Math.pow(10, s.decimals) / s.eps * 10000));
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
				int[] times = s.sessions();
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
			case 42:
			case 43:
			case 44:
				// an index counts the rising, unchanged and falling stocks of its market
				if (s.isIndex()) {
					int n = 0;
					for (Instrument o : instruments) {
						int sign = Integer.signum(o.last - o.prevClose);
						if (o.market == s.market && !o.isIndex() && sign == (id == 42 ? 1 : id == 43 ? 0 : -1))
							n++;
					}
					ByteUtils.writeShort(d, pos, (short) n);
				}
				break;
			case 30:
				putUtf16(d, pos, s.fullName, 16);
				break;
			case 33:
				ByteUtils.writeInt(d, pos, s.lot);
				break;
			case 60:
				// the main net inflow: big trades bought less big trades sold
				ByteUtils.writeLong(d, pos, s.mainForce().net(1));
				break;
			case 62:
			case 75:
				// inner and outer volume: traded at the bid, at the ask
				ByteUtils.writeLong(d, pos, s.mainForce().sideVolume[id == 75 ? 0 : 1]);
				break;
			case 70:
			case 71:
				// the daily price limits of SH and SZ, 10% from the previous close
				if ((s.market == 1 || s.market == 2) && !s.isIndex())
					ByteUtils.writeInt(d, pos, (int) Math.round(s.prevClose * (id == 70 ? 1.1 : 0.9)));
				break;
			case 72:
				ByteUtils.writeInt(d, pos, s.last);
				break;
			case 73:
				ByteUtils.writeInt(d, pos, s.last + 1);
				break;
			case 74:
			case 76:
				putLevels(d, pos, s, id == 74 ? 5 : 10);
				break;
			case 95:
			case 96:
			case 97:
				// the day's trades by side and size (see MainForce): counts, amounts, volumes
				MainForce force = s.mainForce();
				for (int i = 0; i < 8; i++) {
					if (id == 95)
						ByteUtils.writeInt(d, pos + i * 4, force.counts[i]);
					else
						ByteUtils.writeLong(d, pos + i * 8, id == 96 ? force.amounts[i] : force.volumes[i]);
				}
				break;
			case 98:
				// main net inflow of the day, of 5, 10 and 20 days
				int[] days = {1, 5, 10, 20};
				for (int i = 0; i < 4; i++)
					ByteUtils.writeLong(d, pos + i * 8, s.mainForce().net(days[i]));
				break;
			case 110:
				// the share of each side and size in the day's amount, in 1/100 of a percent
				MainForce shares = s.mainForce();
				for (int i = 0; i < 8; i++)
					ByteUtils.writeShort(d, pos + i * 2, (short) (shares.total == 0 ? 0 : shares.amounts[i] * 10000 / shares.total));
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

		void putInt(int v) {
			skip(4);
			ByteUtils.writeInt(data, length - 4, v);
		}

		void putLong(long v) {
			skip(8);
			ByteUtils.writeLong(data, length - 8, v);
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
		// the key of the request bodies (a trade session's own after its key exchange)
		byte[] key = ByteCipher.defaultKey;
	}

	static class Account {
		String user;
		String password;
		int level;
		String rights;
		int type;
		// the token of the last login, and the version of the watch list (0: as accounts.txt has it)
		String token;
		long watchVersion;
		List<String> watchList = new ArrayList<String>();
	}

	static class Instrument {
		int market;
		String code;
		String name;
		String fullName;
		String initials;
		double eps;
		List<Integer> types = new ArrayList<Integer>();
		int decimals;
		int prevClose, open, high, low, last;
		long volume, amount;
		int lot;
		long floatShares;
		// the daily bars before the day, and the day's trades
		List<Bar> history = new ArrayList<Bar>();
		List<Trade> trades = new ArrayList<Trade>();
		private MainForce mainForce;

		// a price as an integer with the instrument's decimals
		int scaled(String price) {
			return (int) Math.round(Double.parseDouble(price) * Math.pow(10, decimals));
		}

		boolean isIndex() {
			return market != 9 && types.contains(1);
		}

		// trading sessions as minutes of the day: 9:30-11:30, 13:00-15:00 (HK 12:00, 16:00)
		int[] sessions() {
			return market == 3 ? new int[]{570, 720, 780, 960} : new int[]{570, 690, 780, 900};
		}

		// a trade's amount: price times volume; for an index, its volume's share of the day's amount
		long amount(Trade t) {
			if (isIndex())
				return volume == 0 ? 0 : (long) (t.volume * (double) amount / volume);
			return Math.round(t.price / Math.pow(10, decimals) * t.volume);
		}

		// the volume's share of the float, in 1/100 of a percent
		int turnover(long volume) {
			return floatShares == 0 ? 0 : (int) Math.min(Short.MAX_VALUE, volume * 10000 / floatShares);
		}

		// the minute of the trend a trade counts in: the minute it ends, from the session's start
		// (the first session) or a minute after it (the second)
		int minuteOf(Trade t) {
			int[] sessions = sessions();
			int minute = (t.time + 59) / 60;
			if (minute <= sessions[1])
				return Math.max(minute, sessions[0]);
			return Math.min(Math.max(minute, sessions[2] + 1), sessions[3]);
		}

		// the day's trend: a row per minute of the sessions up to the last trade's, prices carried
		// over minutes without trades; the average is the volume-weighted price in 1/10000
		List<Minute> minutes() {
			List<Minute> out = new ArrayList<Minute>();
			if (trades.isEmpty())
				return out;
			int[] sessions = sessions();
			int end = minuteOf(trades.get(trades.size() - 1));
			double scale = Math.pow(10, 4 - decimals);
			double priceVolume = 0;
			long volumeSum = 0;
			Minute before = new Minute();
			before.price = prevClose;
			int i = 0;
			for (int m = sessions[0]; m <= end; m++) {
				if (m > sessions[1] && m <= sessions[2])
					continue;
				Minute row = new Minute();
				row.price = before.price;
				row.totalCount = before.totalCount;
				row.bigBuy = before.bigBuy;
				row.bigSell = before.bigSell;
				row.mainNet = before.mainNet;
				row.totalAmount = before.totalAmount;
				for (; i < trades.size() && minuteOf(trades.get(i)) == m; i++) {
					Trade t = trades.get(i);
					long amount = amount(t);
					row.price = t.price;
					row.volume += t.volume;
					row.amount += amount;
					row.count++;
					row.totalCount++;
					row.totalAmount += amount;
					if (t.side == 0)
						row.buyVolume += t.volume;
					else if (t.side == 1)
						row.sellVolume += t.volume;
					if (t.side < 2 && amount >= MainForce.BIG) {
						if (t.side == 0)
							row.bigBuy += t.volume;
						else
							row.bigSell += t.volume;
						row.mainNet += t.side == 0 ? amount : -amount;
					}
					priceVolume += (double) t.price * t.volume;
					volumeSum += t.volume;
				}
				row.average = (int) Math.round((volumeSum == 0 ? row.price : priceVolume / volumeSum) * scale);
				out.add(row);
				before = row;
			}
			return out;
		}

		// K-line bars of a period: 1 day (the bars before the day and the day's own), 2 week, 3 month
		// (built from the days), 4 5, 5 60, 6 15, 7 30 minutes (from the day's trades)
		List<Bar> bars(int period) {
			if (period >= 4)
				return minuteBars(period == 4 ? 5 : period == 5 ? 60 : period == 6 ? 15 : 30);
			Calendar c = Calendar.getInstance();
			Bar day = new Bar();
			day.date = c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
			day.open = open;
			day.high = high;
			day.low = low;
			day.close = last;
			day.volume = volume;
			day.amount = amount;
			day.mainNet = mainForce().net(1);
			List<Bar> days = new ArrayList<Bar>(history);
			days.add(day);
			if (period != 2 && period != 3)
				return days;
			List<Bar> out = new ArrayList<Bar>();
			long key = -1;
			for (Bar d : days) {
				long k = period == 3 ? d.date / 100
						: LocalDate.of(d.date / 10000, d.date / 100 % 100, d.date % 100).with(DayOfWeek.MONDAY).toEpochDay();
				if (k != key)
					out.add(new Bar().add(d));
				else
					out.get(out.size() - 1).add(d);
				key = k;
			}
			return out;
		}

		// bars of n minutes from the day's trades, each ending n, 2n, ... minutes after its session's
		// start (at most at the session's end); the date packs the day and the end as field 21 does
		private List<Bar> minuteBars(int n) {
			int[] sessions = sessions();
			Calendar c = Calendar.getInstance();
			int day = c.get(Calendar.YEAR) << 20 | (c.get(Calendar.MONTH) + 1) << 16 | c.get(Calendar.DAY_OF_MONTH) << 11;
			List<Bar> out = new ArrayList<Bar>();
			for (Trade t : trades) {
				int minute = minuteOf(t);
				boolean second = minute > sessions[1];
				int start = second ? sessions[2] : sessions[0];
				int end = Math.min(start + Math.max(1, (minute - start + n - 1) / n) * n, second ? sessions[3] : sessions[1]);
				Bar bar = new Bar();
				bar.date = day | end / 60 << 6 | end % 60;
				bar.open = bar.high = bar.low = bar.close = t.price;
				bar.volume = t.volume;
				bar.amount = amount(t);
				if (t.side < 2 && bar.amount >= MainForce.BIG)
					bar.mainNet = t.side == 0 ? bar.amount : -bar.amount;
				if (out.isEmpty() || out.get(out.size() - 1).date != bar.date)
					out.add(bar);
				else
					out.get(out.size() - 1).add(bar);
			}
			return out;
		}

		synchronized MainForce mainForce() {
			if (mainForce == null) {
				MainForce f = new MainForce();
				for (Trade t : trades) {
					long amount = amount(t);
					f.total += amount;
					if (t.side > 1)
						continue;
					f.sideVolume[t.side] += t.volume;
					int i = t.side * 4 + (amount >= 1000000 ? 0 : amount >= MainForce.BIG ? 1 : amount >= 40000 ? 2 : 3);
					f.counts[i]++;
					f.amounts[i] += amount;
					f.volumes[i] += t.volume;
				}
				for (Bar bar : history)
					f.nets.add(bar.mainNet);
				f.nets.add(f.amounts[0] + f.amounts[1] - f.amounts[4] - f.amounts[5]);
				mainForce = f;
			}
			return mainForce;
		}

		// sort keys of 145/17 and 145/24: 1 change %, 2 change, 3 price, 4 turnover, 6 volume, 7 amount; the
		// main force's: 8 share of big trades bought, 9 main net inflow of the day, 10-12 of 5, 10, 20
		// days, 13 days with inflow among the last 10, 14 days with inflow in a row up to the day
		double sortValue(int sort) {
			switch (sort) {
			case 1:
				return prevClose == 0 ? 0 : (double) (last - prevClose) / prevClose;
			case 2:
				return last - prevClose;
			case 3:
				return last;
			case 4:
				return floatShares == 0 ? 0 : (double) volume / floatShares;
			case 6:
				return volume;
			case 7:
				return amount;
			case 8:
				MainForce f = mainForce();
				long big = f.amounts[0] + f.amounts[1] + f.amounts[4] + f.amounts[5];
				return big == 0 ? 0 : (double) (f.amounts[0] + f.amounts[1]) / big;
			case 9:
				return mainForce().net(1);
			case 10:
				return mainForce().net(5);
			case 11:
				return mainForce().net(10);
			case 12:
				return mainForce().net(20);
			case 13:
				int red = 0;
				List<Long> nets = mainForce().nets;
				for (int i = Math.max(0, nets.size() - 10); i < nets.size(); i++)
					red += nets.get(i) > 0 ? 1 : 0;
				return red;
			case 14:
				int row = 0;
				for (int i = mainForce().nets.size() - 1; i >= 0 && mainForce().nets.get(i) > 0; i--)
					row++;
				return row;
			default:
				return 0;
			}
		}
	}

	// a trade of the day: second of the day, price, volume, side (0 bought at the ask, 1 sold at the
	// bid, 2 neither)
	static class Trade {
		int time;
		int price;
		long volume;
		int side;
	}

	// a K-line bar: date (yyyymmdd, or date and time packed as field 21), prices, volume, amount and
	// main net inflow
	static class Bar {
		int date;
		int open, high, low, close;
		long volume, amount, mainNet;

		// the next bar of the same period taken in
		Bar add(Bar next) {
			if (date == 0) {
				open = next.open;
				high = next.high;
				low = next.low;
			}
			date = next.date;
			high = Math.max(high, next.high);
			low = Math.min(low, next.low);
			close = next.close;
			volume += next.volume;
			amount += next.amount;
			mainNet += next.mainNet;
			return this;
		}
	}

	// a minute of the trend: last price, average price (1/10000), the minute's volume, amount, trades,
	// volume bought and sold; running totals of trades, amount, big volume bought and sold, main net
	static class Minute {
		int price, average, count, totalCount;
		long volume, amount, buyVolume, sellVolume, totalAmount, bigBuy, bigSell, mainNet;
	}

	// The day's trades by side (0 bought, 1 sold) and size (amount from 1,000,000 on, from BIG, from
	// 40,000, below), at [side * 4 + size]: counts, amounts, volumes; the first two sizes are the big
	// trades of the main force. nets: the main net inflow of the days before and of the day.
	static class MainForce {
		static final long BIG = 200000;
		int[] counts = new int[8];
		long[] amounts = new long[8];
		long[] volumes = new long[8];
		long[] sideVolume = new long[2];
		long total;
		List<Long> nets = new ArrayList<Long>();

		// the main net inflow of the last n days
		long net(int n) {
			long sum = 0;
			for (int i = Math.max(0, nets.size() - n); i < nets.size(); i++)
				sum += nets.get(i);
			return sum;
		}
	}
}
