// Stand-in for the outside trade server, for running the app's trade screens here (see the class comment).
package server;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import app.model.ByteCipher;
import app.model.DataTable;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Connection;
import server.QuoteServer.Instrument;

/**
 * Stand-in for the outside trade server that the app's TradeSession talks to, for running the
 * trade screens here. QuoteServer starts it on the port of trade.cfg [server] addr1 (setting
 * trade), where the app's speed test and its trade connection find it.
 *
 * Connection: one session id per connection, in every reply; a reply copies bytes 8-15 of its
 * request. Request bodies are decrypted with ByteCipher.defaultKey until the 146/0 key exchange
 * has been answered, then with the session key, MD5 of the key string that reply hands out.
 * Replies go out plain, each in one frame; a list takes the page of tags 11 (start) and 12
 * (size) and carries the full count in its table header. A request that can't be served gets an
 * error frame (UTF-16 text), as the app shows it.
 *
 * Frames served here: 0/0 heartbeat; 146/0 key exchange (reply 21 the key string); 146/1 login:
 * 22 a fund account or one of its shareholder accounts, the password in 2 (A-share build) or 16
 * (HK build); the reply is two tables, the account (1 fund account, 21 name, 90 and 92 "N") with
 * one row per shareholder account (5 account, 6 type, 7 market), and the banks (20 code, 21 name,
 * 22 short name, 15 currency name, 6 currency id, 24-29 the password flags of the transfer
 * screens); the ledger accounts (146/90) follow it unasked, as the fund-collection screen needs
 * them. After the login each request goes to the families of functions in turn (TradeHk: the
 * hk build's; TradeStock: the stock tab), each reaching the state kept here.
 *
 * State, per fund account, from trade_accounts.txt in the data folder (setting dir): password,
 * shareholder accounts per market, banks per currency with their balances, ledger accounts, cash
 * per currency (1 CNY, 2 USD, 4 HKD), positions; then orders, deals, the cash ledger and
 * transfers as the app's requests make them. Prices come from QuoteServer's instruments
 * (instruments.txt): a limit order that meets the instrument's last price fills at that price at
 * once, else it stays open, holding what it froze until it is cancelled.
 */
public class TradeServer {
	public static final String CONFIG = "src/main/assets/trade.cfg";

	/** A family of trade functions: the reply to a request it serves, or null when the request is another's. */
	interface Family {
		byte[] answer(Session session, PacketHeader head, DataTable request) throws Refused;
	}

	/** A request the server turns down, with the text the app shows. */
	static class Refused extends Exception {
		Refused(String text) {
			super(text);
		}
	}

	final Map<String, String> settings;
	final List<Instrument> instruments;
	final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final List<Family> families = new ArrayList<Family>();
	private final List<Socket> clients = Collections.synchronizedList(new ArrayList<Socket>());
	private final AtomicInteger sessionIds = new AtomicInteger(0x2001);
	private int lastNumber = 1000;
	private ServerSocket serverSocket;

	public TradeServer(Map<String, String> settings, List<Instrument> instruments) {
		this.settings = settings;
		this.instruments = instruments;
		families.add(new TradeHk(this));
		families.add(new TradeMargin(this));
		families.add(new TradeStock(this));
		families.add(new TradeFund(this));
		families.add(new TradeFinance(this));
	}

	/** Loads the accounts and starts accepting connections on the loopback port. */
	public synchronized void start() throws IOException {
		File dir = new File(setting("dir", "stubs/server"));
		loadAccounts(new File(dir, "trade_accounts.txt"));
		String trade = setting("trade", String.valueOf(configPort()));
		int port = Integer.parseInt(trade.substring(trade.lastIndexOf(':') + 1).trim());
		serverSocket = QuoteServer.listen(port, "TradeServer", clients, new Supplier<Session>() {
			public Session get() {
				Session session = new Session();
				session.sessionId = sessionIds.getAndIncrement() & 0xffffff;
				return session;
			}
		}, new QuoteServer.Service() {
			public byte[] answer(Connection conn, PacketHeader head, byte[] body) {
				return TradeServer.this.answer((Session) conn, head, body);
			}
		});
	}

	public synchronized void stop() {
		QuoteServer.close(clients, serverSocket);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	private String setting(String key, String def) {
		String value = settings.get(key);
		return value != null ? value : def;
	}

	// the port the shipped trade config names for the trade server, so the app finds this server
	private static int configPort() {
		try {
			String section = "";
			for (String line : QuoteServer.readLines(new File(CONFIG))) {
				if (line.startsWith("["))
					section = line;
				else if (section.equals("[server]") && line.startsWith("addr1=") && line.contains(":"))
					return Integer.parseInt(line.substring(line.lastIndexOf(':') + 1).trim());
			}
		} catch (IOException e) {
			// no config here: fall through
		}
		return 9100;
	}

	// account|fund account|password|customer name
	// holder|fund account|market|shareholder account
	// bank|fund account|bank code|bank name|short name|currency id|currency name|bank password|balance|flags 24-29
	// ledger|fund account|ledger account|name|bank code|balance
	// cash|fund account|currency id|balance
	// position|fund account|market|code|quantity|cost price
	// setting|fund account|key|value
	private void loadAccounts(File file) throws IOException {
		for (String line : QuoteServer.readLines(file)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("account")) {
				Account a = new Account();
				a.fundAccount = f[1];
				a.password = f[2];
				a.name = f[3];
				accounts.put(a.fundAccount, a);
				continue;
			}
			Account a = accounts.get(f[1]);
			if (f[0].equals("holder")) {
				a.holders.put(Integer.valueOf(f[2]), f[3]);
			} else if (f[0].equals("bank")) {
				Bank b = new Bank();
				b.code = f[2];
				b.name = f[3];
				b.shortName = f[4];
				b.currency = Integer.parseInt(f[5]);
				b.currencyName = f[6];
				b.password = f[7];
				b.balance = Double.parseDouble(f[8]);
				String[] flags = f[9].split(",");
				for (int i = 0; i < flags.length; i++)
					b.flags[i] = Integer.parseInt(flags[i]);
				a.banks.add(b);
			} else if (f[0].equals("ledger")) {
				Ledger l = new Ledger();
				l.account = f[2];
				l.name = f[3];
				l.bank = f[4];
				l.balance = Double.parseDouble(f[5]);
				a.ledgers.add(l);
			} else if (f[0].equals("cash")) {
				cash(a, Integer.parseInt(f[2])).balance = Double.parseDouble(f[3]);
			} else if (f[0].equals("position")) {
				int market = Integer.parseInt(f[2]);
				Position p = position(a, market, instrument(market, f[3]), true);
				p.quantity = Integer.parseInt(f[4]);
				p.cost = Double.parseDouble(f[5]);
			} else if (f[0].equals("setting")) {
				a.settings.put(f[2], f[3]);
			}
		}
	}

	// ---------------------------------------------------------------- connection

	private byte[] answer(Session session, PacketHeader head, byte[] body) {
		if (head.mainType == 0 && head.childType == 0)
			return QuoteServer.frame(session, head, new byte[0], 0, false);
		DataTable request = QuoteServer.request(body);
		session.body = body;
		if (head.mainType == 146 && head.childType == 0) {
			// the key string goes out plain; the client's next frames use its MD5
			String key = UUID.randomUUID().toString().replace("-", "");
			byte[] frame = reply(session, head, new Row().set(21, key));
			session.key = new byte[17];
			ByteCipher.wrapKey(key.getBytes(), key.length(), session.key, 16);
			return frame;
		}
		synchronized (this) {
			try {
				if (head.mainType == 146 && head.childType == 1)
					return login(session, head, request);
				if (session.trader == null)
					throw new Refused("请先登录");
				for (Family family : families) {
					byte[] reply = family.answer(session, head, request);
					if (reply != null)
						return reply;
				}
				throw new Refused("暂不支持该请求 " + head.mainType + "/" + head.childType);
			} catch (Refused e) {
				return QuoteServer.error(session, head, e.getMessage());
			}
		}
	}

	// 146/1: the account and its shareholder accounts, then its banks; the ledger accounts follow
	private byte[] login(Session session, PacketHeader head, DataTable request) throws Refused {
		String user = request.getString(22);
		String password = request.getString(2);
		session.hk = password.length() == 0;
		if (session.hk)
			password = request.getString(16);
		Account account = null;
		for (Account a : accounts.values()) {
			if (a.fundAccount.equals(user) || a.holders.containsValue(user))
				account = a;
		}
		if (account == null || !account.password.equals(password))
			throw new Refused("账号或密码错误");
		session.trader = account;

		List<Row> holders = new ArrayList<Row>();
		for (Map.Entry<Integer, String> h : account.holders.entrySet()) {
			Row row = new Row();
			if (holders.isEmpty()) {
				row.set(1, account.fundAccount);
				row.set(21, account.name);
				row.set(90, "N");
				row.set(92, "N");
			}
			row.set(5, h.getValue());
			row.set(6, 0);
			row.set(7, h.getKey());
			holders.add(row);
		}
		List<Row> banks = new ArrayList<Row>();
		for (Bank b : account.banks) {
			Row row = new Row();
			row.set(20, b.code);
			row.set(21, b.name);
			row.set(22, b.shortName);
			row.set(15, b.currencyName);
			row.set(6, b.currency);
			for (int i = 0; i < b.flags.length; i++)
				row.set(24 + i, b.flags[i]);
			banks.add(row);
		}
		byte[] body = new byte[8000];
		int len = encode(holders, 0, holders.size(), body, 0);
		len += encode(banks, 0, banks.size(), body, len);
		byte[] reply = QuoteServer.frame(session, head, body, len, false);

		PacketHeader pushed = new PacketHeader();
		pushed.mainType = 146;
		pushed.childType = 90;
		pushed.requestCode = head.requestCode;
		List<Row> ledgers = ledgers(account);
		return join(reply, table(session, pushed, ledgers, 0, ledgers.size()));
	}

	// the ledger accounts (146/90): the fund account itself first, the primary one (6: 1), then the
	// transfer ledgers (6: 0)
	static List<Row> ledgers(Account a) {
		List<Row> rows = new ArrayList<Row>();
		Ledger main = new Ledger();
		main.account = a.fundAccount;
		main.name = "主资金账户";
		main.bank = a.banks.isEmpty() ? "" : a.banks.get(0).code;
		main.balance = cash(a, 1).balance;
		List<Ledger> all = new ArrayList<Ledger>(a.ledgers);
		all.add(0, main);
		for (Ledger l : all) {
			Row row = new Row();
			row.set(1, l.account);
			row.set(43, l == main ? 1 : 0);
			row.set(44, l.name);
			row.set(20, l.bank);
			row.set(21, "人民币");
			row.set(6, l == main ? 1 : 0);
			row.set(40, money(l.balance));
			rows.add(row);
		}
		return rows;
	}

	// ---------------------------------------------------------------- replies

	static byte[] join(byte[] a, byte[] b) {
		byte[] out = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, out, a.length, b.length);
		return out;
	}

	/** A reply of one row. */
	static byte[] reply(Session session, PacketHeader head, Row row) {
		return table(session, head, Collections.singletonList(row), 0, 1);
	}

	/** A list reply: the page of the request's tags 11 (start) and 12 (size, 0: all), as many rows as fit one frame. */
	static byte[] page(Session session, PacketHeader head, DataTable request, List<Row> rows) {
		int size = request.getInt(12);
		return table(session, head, rows, request.getInt(11), size > 0 ? size : rows.size());
	}

	static byte[] table(Session session, PacketHeader head, List<Row> rows, int start, int size) {
		byte[] body = new byte[8000];
		int len = encode(rows, start, size, body, 0);
		return QuoteServer.frame(session, head, body, len, false);
	}

	// rows start.. (at most size, as many as fit) as one table at off, its header total the count of
	// all rows: a column for each tag a row of the page sets, as wide as its widest value
	private static int encode(List<Row> rows, int start, int size, byte[] body, int off) {
		List<Row> page = rows.subList(Math.min(start, rows.size()), Math.min(rows.size(), start + size));
		Map<Integer, Integer> widths = new LinkedHashMap<Integer, Integer>();
		Map<Integer, Integer> types = new LinkedHashMap<Integer, Integer>();
		for (Row row : page) {
			for (Map.Entry<Integer, Object> v : row.values.entrySet()) {
				Integer width = widths.get(v.getKey());
				widths.put(v.getKey(), Math.max(width == null ? 1 : width, Row.bytes(v.getValue()).length));
				if (!types.containsKey(v.getKey()))
					types.put(v.getKey(), v.getValue() instanceof Integer ? 1 : 0);
			}
		}
		int rowSize = 0;
		for (int width : widths.values())
			rowSize += width;
		int count = rowSize == 0 ? 0 : Math.min(page.size(), (body.length - off - 7 - 4 * widths.size()) / rowSize);
		body[off] = (byte) widths.size();
		ByteUtils.writeShort(body, off + 1, (short) rows.size());
		ByteUtils.writeShort(body, off + 3, (short) start);
		ByteUtils.writeShort(body, off + 5, (short) count);
		int p = off + 7;
		for (Map.Entry<Integer, Integer> column : widths.entrySet()) {
			body[p] = (byte) (int) column.getKey();
			ByteUtils.writeShort(body, p + 1, (short) (int) column.getValue());
			body[p + 3] = (byte) (int) types.get(column.getKey());
			p += 4;
		}
		for (int i = 0; i < count; i++) {
			for (Map.Entry<Integer, Integer> column : widths.entrySet()) {
				Object value = page.get(i).values.get(column.getKey());
				if (value != null) {
					byte[] bytes = Row.bytes(value);
					System.arraycopy(bytes, 0, body, p, bytes.length);
				}
				p += column.getValue();
			}
		}
		return p - off;
	}

	/** The two dates of a history query (both under tag 0, start then end) as yyyyMMdd; "" where absent. */
	static String[] dates(Session session) {
		String[] dates = {"", ""};
		byte[] body = session.body;
		int columns = body[0];
		int off = 7 + 4 * columns;
		for (int i = 0, k = 0; i < columns; i++) {
			int size = ByteUtils.readShort(body, 8 + 4 * i);
			if (body[7 + 4 * i] == 0 && k < 2)
				dates[k++] = new String(body, off, size).trim().replace("/", "").replace("-", "");
			off += size;
		}
		return dates;
	}

	static boolean within(String date, String[] range) {
		return (range[0].length() == 0 || date.compareTo(range[0]) >= 0)
				&& (range[1].length() == 0 || date.compareTo(range[1]) <= 0);
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	static String price(double v, int decimals) {
		return String.format("%." + decimals + "f", v);
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String today() {
		return new SimpleDateFormat("yyyyMMdd").format(new Date());
	}

	static String now() {
		return new SimpleDateFormat("HHmmss").format(new Date());
	}

	synchronized String number() {
		return String.valueOf(++lastNumber);
	}

	// ---------------------------------------------------------------- state

	/** The instrument of a trade market (1 SH, 2 SZ, 9 HK, 12/128 HK through SH/SZ; 0: any A share). */
	Instrument instrument(int market, String code) {
		int quoteMarket = market == 9 || market == 12 || market == 128 ? 3 : market;
		for (Instrument s : instruments) {
			if (s.code.equals(code) && (quoteMarket == 0 ? (s.market == 1 || s.market == 2) && !s.isIndex() : s.market == quoteMarket))
				return s;
		}
		return null;
	}

	// an A share: by market (7), or the first of the code in SH and SZ
	Instrument instrument(DataTable request) throws Refused {
		Instrument s = instrument(request.getInt(7), request.getString(8));
		if (s == null)
			throw new Refused("证券代码不存在");
		return s;
	}

	// an A-share order's checks: the shareholder account (5) of its market (7), a limit price (20; 22
	// set: at market) within 10% of the previous close, whole lots (23) where the kind asks for them
	static void checkOrder(Account a, Instrument s, DataTable request, boolean wholeLots) throws Refused {
		if (!request.getString(5).equals(a.holders.get(request.getInt(7))))
			throw new Refused("股东账号不正确");
		double price = parse(request.getString(20));
		double prevClose = prevClose(s);
		if (request.getString(22).length() == 0 && (price > round(prevClose * 1.1) || price < round(prevClose * 0.9)))
			throw new Refused("委托价格超出涨跌幅限制");
		if (wholeLots && request.getInt(23) % s.lot != 0)
			throw new Refused("委托数量必须是" + s.lot + "的整数倍");
	}

	// a number the app typed, 0 when it is none
	static double parse(String number) {
		try {
			return Double.parseDouble(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double last(Instrument s) {
		return s.last / Math.pow(10, s.decimals);
	}

	static double prevClose(Instrument s) {
		return s.prevClose / Math.pow(10, s.decimals);
	}

	/** The currency of a trade market: 4 HKD, 2 USD (32-35), else 1 CNY (A shares and the Connect markets). */
	static int currency(int market) {
		return market == 9 ? 4 : market >= 32 && market <= 35 ? 2 : 1;
	}

	/** The name of a currency id: 1 CNY, 2 USD, 4 HKD. */
	static String currencyName(int currency) {
		return currency == 1 ? "人民币" : currency == 2 ? "美元" : "港币";
	}

	static Cash cash(Account a, int currency) {
		Cash c = a.cash.get(currency);
		if (c == null) {
			c = new Cash();
			a.cash.put(currency, c);
		}
		return c;
	}

	static Position position(Account a, int market, Instrument s, boolean create) {
		for (Position p : a.positions) {
			if (p.market == market && p.code.equals(s.code))
				return p;
		}
		if (!create)
			return null;
		Position p = new Position();
		p.market = market;
		p.code = s.code;
		p.name = s.name;
		p.instrument = s;
		p.holder = a.holders.containsKey(market) ? a.holders.get(market) : "";
		a.positions.add(p);
		return p;
	}

	/** Changes the cash of a currency and writes the change to the cash ledger. */
	static void pay(Account a, int currency, double amount, int kind, String text) {
		Cash c = cash(a, currency);
		c.balance = round(c.balance + amount);
		Entry e = new Entry();
		e.currency = currency;
		e.date = today();
		e.time = now();
		e.kind = kind;
		e.text = text;
		e.amount = round(amount);
		e.balance = c.balance;
		a.ledger.add(e);
	}

	/**
	 * Places an order, open until matched or cancelled: a buy freezes its cash (at the price, or
	 * the last price at market), a sell its shares.
	 */
	Order order(Account a, int market, Instrument s, int bs, boolean buy, int quantity, double price, boolean atMarket) throws Refused {
		if (quantity <= 0)
			throw new Refused("委托数量不正确");
		if (!atMarket && price <= 0)
			throw new Refused("委托价格不正确");
		Order o = new Order();
		o.number = number();
		o.date = today();
		o.time = now();
		o.market = market;
		o.holder = a.holders.containsKey(market) ? a.holders.get(market) : "";
		o.instrument = s;
		o.bs = bs;
		o.buy = buy;
		o.quantity = quantity;
		o.price = atMarket ? last(s) : price;
		o.atMarket = atMarket;
		o.currency = currency(market);
		if (buy) {
			Cash c = cash(a, o.currency);
			double amount = round(quantity * o.price);
			if (c.balance - c.frozen < amount)
				throw new Refused("可用资金不足");
			c.frozen = round(c.frozen + amount);
			o.frozen = amount;
		} else {
			Position p = position(a, market, s, false);
			if (p == null || p.quantity - p.frozen < quantity)
				throw new Refused("可用股份不足");
			p.frozen += quantity;
		}
		o.status = "已报";
		a.orders.add(o);
		return o;
	}

	/** Fills an open order at the instrument's last price when its limit meets it (or at market). */
	void match(Account a, Order o) {
		if (!o.isOpen())
			return;
		double last = last(o.instrument);
		if (!o.atMarket && (o.buy ? o.price < last : o.price > last))
			return;
		double amount = round(o.quantity * last);
		Position p = position(a, o.market, o.instrument, true);
		if (o.buy) {
			Cash c = cash(a, o.currency);
			c.frozen = round(c.frozen - o.frozen);
			o.frozen = 0;
			p.cost = (p.cost * p.quantity + amount) / (p.quantity + o.quantity);
			p.quantity += o.quantity;
			pay(a, o.currency, -amount, o.bs, "证券买入");
		} else {
			p.frozen -= o.quantity;
			p.quantity -= o.quantity;
			if (p.quantity == 0)
				a.positions.remove(p);
			pay(a, o.currency, amount, o.bs, "证券卖出");
		}
		Deal d = new Deal();
		d.number = number();
		d.order = o;
		d.date = today();
		d.time = now();
		d.quantity = o.quantity;
		d.price = last;
		d.amount = amount;
		a.deals.add(d);
		o.filled = o.quantity;
		o.status = "已成";
	}

	/** Cancels an open order, releasing what it froze. */
	void cancel(Account a, Order o) throws Refused {
		if (!o.isOpen())
			throw new Refused("该委托已" + o.status.substring(1) + "，不能撤单");
		release(a, o);
		o.status = "已撤";
	}

	void release(Account a, Order o) {
		if (o.buy) {
			Cash c = cash(a, o.currency);
			c.frozen = round(c.frozen - o.frozen);
			o.frozen = 0;
		} else {
			Position p = position(a, o.market, o.instrument, false);
			if (p != null)
				p.frozen -= o.quantity - o.filled;
		}
	}

	static Order findOrder(Account a, String number) throws Refused {
		for (Order o : a.orders) {
			if (o.number.equals(number))
				return o;
		}
		throw new Refused("委托不存在");
	}

	/** The rows of today's orders (open only, or all), or of the orders within a date range. */
	static List<Row> orderRows(Account a, boolean openOnly, String[] range) {
		List<Row> rows = new ArrayList<Row>();
		for (Order o : a.orders) {
			if (range == null ? o.date.equals(today()) && (!openOnly || o.isOpen()) : within(o.date, range))
				rows.add(o.row());
		}
		return rows;
	}

	static List<Row> dealRows(Account a, String[] range) {
		List<Row> rows = new ArrayList<Row>();
		for (Deal d : a.deals) {
			if (range == null ? d.date.equals(today()) : within(d.date, range))
				rows.add(d.row());
		}
		return rows;
	}

	/** A row of a reply: text columns (UTF-8) and int columns by tag, in the order they are set. */
	static class Row {
		final Map<Integer, Object> values = new LinkedHashMap<Integer, Object>();

		Row set(int tag, String value) {
			values.put(tag, value);
			return this;
		}

		Row set(int tag, int value) {
			values.put(tag, value);
			return this;
		}

		static byte[] bytes(Object value) {
			if (value instanceof Integer) {
				byte[] b = new byte[4];
				ByteUtils.writeInt(b, 0, (Integer) value);
				return b;
			}
			return ((String) value).getBytes(StandardCharsets.UTF_8);
		}
	}

	static class Session extends QuoteServer.Connection {
		byte[] body;
		boolean hk;
		Account trader;
	}

	static class Account {
		String fundAccount;
		String password;
		String name;
		Map<Integer, String> holders = new LinkedHashMap<Integer, String>();
		List<Bank> banks = new ArrayList<Bank>();
		List<Ledger> ledgers = new ArrayList<Ledger>();
		Map<Integer, Cash> cash = new LinkedHashMap<Integer, Cash>();
		List<Position> positions = new ArrayList<Position>();
		List<Order> orders = new ArrayList<Order>();
		List<Deal> deals = new ArrayList<Deal>();
		List<Entry> ledger = new ArrayList<Entry>();
		List<Transfer> transfers = new ArrayList<Transfer>();
		List<Transfer> collections = new ArrayList<Transfer>();
		Map<String, String> settings = new LinkedHashMap<String, String>();
	}

	static class Bank {
		String code, name, shortName, currencyName, password;
		int currency;
		double balance;
		int[] flags = new int[6];
	}

	/** A ledger account (资金台账) beside the fund account, holding CNY of its own. */
	static class Ledger {
		String account, name, bank;
		double balance;
	}

	static class Cash {
		double balance, frozen;
	}

	static class Position {
		int market;
		String holder, code, name;
		Instrument instrument;
		int quantity, frozen;
		double cost;

		// 5 holder, 8 code, 9 name, 22 available, 23 balance, 26 cost, 27 last, 28 value, 29 profit, 81 frozen, 7 market
		Row row() {
			double last = last(instrument);
			Row row = new Row();
			row.set(5, holder);
			row.set(8, code);
			row.set(9, name);
			row.set(22, String.valueOf(quantity - frozen));
			row.set(23, String.valueOf(quantity));
			row.set(26, price(cost, 3));
			row.set(27, price(last, instrument.decimals));
			row.set(28, money(quantity * last));
			row.set(29, money((last - cost) * quantity));
			row.set(81, String.valueOf(frozen));
			row.set(7, market);
			return row;
		}
	}

	static class Order {
		String number, date, time, holder, status;
		int market, bs, quantity, filled, currency;
		Instrument instrument;
		boolean buy, atMarket;
		double price, frozen;

		boolean isOpen() {
			return status.equals("已报") || status.equals("部成");
		}

		// 5 holder, 8 code, 9 name, 10 entrust no, 12 time, 14 date, 20 kind, 38 quantity, 39 price, 41 status, 7 market, 6 currency,
		// 15 its name
		Row row() {
			Row row = new Row();
			row.set(5, holder);
			row.set(8, instrument.code);
			row.set(9, instrument.name);
			row.set(10, number);
			row.set(12, time);
			row.set(14, date);
			row.set(20, bs);
			row.set(38, String.valueOf(quantity));
			row.set(39, price(price, instrument.decimals));
			row.set(41, status);
			row.set(7, market);
			row.set(6, currency);
			row.set(15, currencyName(currency));
			return row;
		}
	}

	static class Deal {
		String number, date, time;
		Order order;
		int quantity;
		double price, amount;

		// 8 code, 9 name, 10 entrust no, 11 deal no, 13 time, 14 date, 20 kind, 24 quantity, 25 price, 33 amount, 7 market
		Row row() {
			Row row = new Row();
			row.set(8, order.instrument.code);
			row.set(9, order.instrument.name);
			row.set(10, order.number);
			row.set(11, number);
			row.set(13, time);
			row.set(14, date);
			row.set(20, order.bs);
			row.set(24, String.valueOf(quantity));
			row.set(25, price(price, order.instrument.decimals));
			row.set(33, money(amount));
			row.set(7, order.market);
			return row;
		}
	}

	/** A line of the cash ledger: kind the order's kind (0 a transfer), text what it was. */
	static class Entry {
		String date, time, text;
		int currency, kind;
		double amount, balance;
	}

	static class Transfer {
		String date, bank, direction, serial;
		int currency;
		double amount;
	}
}
