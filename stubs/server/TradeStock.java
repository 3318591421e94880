// The stock tab of the trade stand-in (see the class comment).
package server;

import java.util.ArrayList;
import java.util.List;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Instrument;
import server.TradeServer.Account;
import server.TradeServer.Bank;
import server.TradeServer.Cash;
import server.TradeServer.Entry;
import server.TradeServer.Ledger;
import server.TradeServer.Order;
import server.TradeServer.Position;
import server.TradeServer.Refused;
import server.TradeServer.Row;
import server.TradeServer.Session;
import server.TradeServer.Transfer;
import static server.TradeServer.parse;

/**
 * The stock tab of the trade stand-in (TradeServer), computed from the account's state:
 * 146/20 quote (9 name, 7 market, 6 currency, 31 stock type, 21 previous close, 25 last, 29/30
 * the price limits, 40-49 bid and 50-59 ask prices and volumes, 35 lot); 146/26 the most an
 * order can take (23; 31 the cash or shares at hand); 146/27 an A-share order (21 kind: 1 buy,
 * 2 sell, 39 exercise, 64 put-back, 9 conversion; 22 set: at market), answered with its entrust
 * number (10), buys and sells matched at once, the others left open; 146/7 the open orders and
 * 146/28 a cancel; 146/10 the positions (the A shares for the A-share build) and 146/2 the cash
 * per currency; 146/12 and 11 today's
 * orders and deals, 146/3, 4 and 45 those of the dates asked, 146/40 the cash ledger, 146/80 and
 * 81 the A-share IPO numbers and wins (none: the tab has no subscribe screen); bank transfers
 * 146/41 (34: 1 bank to account, 0 back; tag 1 a ledger account or the fund account), 146/43 the
 * bank balance, 146/44 the transfers; the ledger accounts: 146/91 from one to another, 146/92
 * all into the fund account, 146/93 those moves; the settings: 146/25 (A-share) and 146/30 (HK)
 * the password, 146/21 and 22 the agreements per market, 146/200 and 201 the personal
 * information, 146/210 and 211 the reserved text.
 */
class TradeStock implements TradeServer.Family {
	private final TradeServer server;

	TradeStock(TradeServer server) {
		this.server = server;
	}

	public byte[] answer(Session session, PacketHeader head, DataTable request) throws Refused {
		if (head.mainType != 146)
			return null;
		Account a = session.trader;
		switch (head.childType) {
		case 20:
			return quote(session, head, request);
		case 26:
			return maximum(session, head, request);
		case 27:
			return order(session, head, request);
		case 7:
			return TradeServer.page(session, head, request, TradeServer.orderRows(a, true, null));
		case 28:
			Order o = TradeServer.findOrder(a, request.getString(10));
			server.cancel(a, o);
			Row row = new Row();
			row.set(10, o.number);
			return TradeServer.reply(session, head, row);
		case 10:
			// the A-share build holds the A shares (1 SH, 2 SZ) of the account
			List<Row> positions = new ArrayList<Row>();
			for (Position p : a.positions) {
				if (session.hk || p.market == 1 || p.market == 2)
					positions.add(p.row());
			}
			return TradeServer.page(session, head, request, positions);
		case 2:
			return TradeServer.page(session, head, request, funds(a));
		case 12:
			return TradeServer.page(session, head, request, TradeServer.orderRows(a, false, null));
		case 11:
			return TradeServer.page(session, head, request, TradeServer.dealRows(a, null));
		case 3:
			return TradeServer.page(session, head, request, TradeServer.orderRows(a, false, TradeServer.dates(session)));
		case 4:
		case 45:
			return TradeServer.page(session, head, request, TradeServer.dealRows(a, TradeServer.dates(session)));
		case 40:
			return TradeServer.page(session, head, request, ledger(a, TradeServer.dates(session)));
		case 80:
		case 81:
			return session.hk ? null : TradeServer.page(session, head, request, new ArrayList<Row>());
		case 41:
			return transfer(session, head, request);
		case 43:
			Bank b = bank(a, request);
			checkPasswords(a, b, request, 0);
			row = new Row();
			row.set(40, TradeServer.money(b.balance));
			return TradeServer.reply(session, head, row);
		case 44:
			return TradeServer.page(session, head, request, transfers(a.transfers));
		case 91:
			return session.hk ? null : moveBetweenLedgers(session, head, request);
		case 92:
			return session.hk ? null : collect(session, head, request);
		case 93:
			return TradeServer.page(session, head, request, transfers(a.collections));
		case 25:
		case 30:
			return password(session, head, request);
		case 21:
			return agreements(session, head, request);
		case 22:
			String key = "agreement" + request.getInt(22) + "/" + request.getInt(7);
			boolean open = request.getInt(27) == 1;
			a.settings.put(key, open ? "1" : "0");
			row = new Row();
			row.set(19, open ? "开通成功" : "取消成功");
			return TradeServer.reply(session, head, row);
		case 200:
			row = new Row();
			for (int tag : PERSONAL)
				row.set(tag, setting(a, String.valueOf(tag)));
			return TradeServer.reply(session, head, row);
		case 201:
			for (int tag : PERSONAL)
				a.settings.put(String.valueOf(tag), request.getString(tag));
			row = new Row();
			row.set(19, "修改成功");
			return TradeServer.reply(session, head, row);
		case 210:
			row = new Row();
			row.set(60, setting(a, "60"));
			return TradeServer.reply(session, head, row);
		case 211:
			a.settings.put("60", request.getString(100));
			row = new Row();
			row.set(19, "修改成功");
			return TradeServer.reply(session, head, row);
		}
		return null;
	}

	// the personal information: 21 name, 23 ID number, 24 address, 25 zip code, 26 email, 27 phone, 28 mobile, 44, 45
	private static final int[] PERSONAL = {21, 23, 24, 25, 26, 27, 28, 44, 45};

	private static String setting(Account a, String key) {
		String value = a.settings.get(key);
		return value != null ? value : "";
	}

	// ---------------------------------------------------------------- orders

	private byte[] quote(Session session, PacketHeader head, DataTable request) throws Refused {
		Instrument s = server.instrument(request);
		int market = s.market;
		double last = TradeServer.last(s);
		double prevClose = TradeServer.prevClose(s);
		double tick = Math.pow(10, -s.decimals);
		Row row = new Row();
		row.set(9, s.name);
		row.set(7, market);
		row.set(6, TradeServer.currency(market));
		row.set(31, s.types.get(0));
		row.set(21, TradeServer.price(prevClose, s.decimals));
		row.set(25, TradeServer.price(last, s.decimals));
		row.set(29, TradeServer.price(prevClose * 1.1, s.decimals));
		row.set(30, TradeServer.price(prevClose * 0.9, s.decimals));
		row.set(35, s.lot);
		// the order book around the last price, as the quote stand-in shows it: bids from last down, asks above it
		for (int i = 0; i < 5; i++) {
			long volume = (s.volume / 2000 / (i + 1) / s.lot + 1) * s.lot;
			row.set(40 + 2 * i, TradeServer.price(last - i * tick, s.decimals));
			row.set(41 + 2 * i, String.valueOf(volume));
			row.set(50 + 2 * i, TradeServer.price(last + (i + 1) * tick, s.decimals));
			row.set(51 + 2 * i, String.valueOf(volume));
		}
		return TradeServer.reply(session, head, row);
	}

	// the kinds of this tab's orders: 1 buy, 39 exercise (pay for shares); 2 sell, 64 put-back, 9 conversion (give up the holding)
	private static boolean ownKind(int bs) {
		return bs == 1 || bs == 2 || bs == 39 || bs == 64 || bs == 9;
	}

	private static boolean buys(int bs) {
		return bs == 1 || bs == 39;
	}

	private byte[] maximum(Session session, PacketHeader head, DataTable request) throws Refused {
		int bs = request.getInt(21);
		if (!ownKind(bs))
			return null;
		Account a = session.trader;
		Instrument s = server.instrument(request);
		Row row = new Row();
		if (buys(bs)) {
			Cash c = TradeServer.cash(a, TradeServer.currency(s.market));
			double price = request.getString(22).length() > 0 ? TradeServer.last(s) : parse(request.getString(20));
			int lots = price > 0 ? (int) ((c.balance - c.frozen) / price / s.lot) : 0;
			row.set(23, lots * s.lot);
			row.set(31, TradeServer.money(c.balance - c.frozen));
		} else {
			Position p = TradeServer.position(a, s.market, s, false);
			int available = p == null ? 0 : p.quantity - p.frozen;
			row.set(23, available);
			row.set(31, String.valueOf(available));
		}
		return TradeServer.reply(session, head, row);
	}

	private byte[] order(Session session, PacketHeader head, DataTable request) throws Refused {
		int bs = request.getInt(21);
		if (!ownKind(bs))
			return null;
		Account a = session.trader;
		Instrument s = server.instrument(request);
		TradeServer.checkOrder(a, s, request, buys(bs));
		Order o = server.order(a, request.getInt(7), s, bs, buys(bs), request.getInt(23), parse(request.getString(20)),
				request.getString(22).length() > 0);
		// exercise, put-back and conversion are settled after the close: they stay open until then
		if (bs == 1 || bs == 2)
			server.match(a, o);
		Row row = new Row();
		row.set(10, o.number);
		return TradeServer.reply(session, head, row);
	}

	// ---------------------------------------------------------------- funds and lists

	// one row per currency: 6 currency, 21 balance, 40 available, 23 withdrawable, 15 currency name
	private static List<Row> funds(Account a) {
		List<Row> rows = new ArrayList<Row>();
		for (Integer currency : a.cash.keySet()) {
			Cash c = a.cash.get(currency);
			Row row = new Row();
			row.set(6, currency);
			row.set(21, TradeServer.money(c.balance));
			row.set(40, TradeServer.money(c.balance - c.frozen));
			row.set(23, TradeServer.money(c.balance - c.frozen));
			row.set(15, TradeServer.currencyName(currency));
			rows.add(row);
		}
		return rows;
	}

	// 6 currency, 15 its name, 14 date, 12 time, 20 kind, 19 what, 33 amount, 21 balance after
	private static List<Row> ledger(Account a, String[] range) {
		List<Row> rows = new ArrayList<Row>();
		for (Entry e : a.ledger) {
			if (!TradeServer.within(e.date, range))
				continue;
			Row row = new Row();
			row.set(6, e.currency);
			row.set(15, TradeServer.currencyName(e.currency));
			row.set(14, e.date);
			row.set(12, e.time);
			row.set(20, e.kind);
			row.set(19, e.text);
			row.set(33, TradeServer.money(e.amount));
			row.set(21, TradeServer.money(e.balance));
			rows.add(row);
		}
		return rows;
	}

	// 14 date, 30 bank or ledger account, 31 direction, 32 amount, 35 serial, 6 currency
	private static List<Row> transfers(List<Transfer> transfers) {
		List<Row> rows = new ArrayList<Row>();
		for (Transfer t : transfers) {
			Row row = new Row();
			row.set(14, t.date);
			row.set(30, t.bank);
			row.set(31, t.direction);
			row.set(32, TradeServer.money(t.amount));
			row.set(35, t.serial);
			row.set(6, t.currency);
			rows.add(row);
		}
		return rows;
	}

	// ---------------------------------------------------------------- transfers

	private static Bank bank(Account a, DataTable request) throws Refused {
		for (Bank b : a.banks) {
			if (b.code.equals(request.getString(20)) && b.currency == request.getInt(6))
				return b;
		}
		throw new Refused("银行不存在");
	}

	// the passwords a bank's flags ask for (24/25 balance, 26/27 bank to account, 28/29 back): 14 the bank's, 13 the account's
	private static void checkPasswords(Account a, Bank b, DataTable request, int flags) throws Refused {
		if (b.flags[flags] != 0 && !b.password.equals(request.getString(14)))
			throw new Refused("银行密码错误");
		if (b.flags[flags + 1] != 0 && !a.password.equals(request.getString(13)))
			throw new Refused("资金密码错误");
	}

	private static double amount(DataTable request) throws Refused {
		double amount = TradeServer.round(parse(request.getString(33)));
		if (amount <= 0)
			throw new Refused("转账金额不正确");
		return amount;
	}

	private byte[] transfer(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		Bank b = bank(a, request);
		boolean in = request.getInt(34) == 1;
		checkPasswords(a, b, request, in ? 2 : 4);
		double amount = amount(request);
		Ledger ledger = ledger(a, request.getString(1));
		if (in) {
			if (b.balance < amount)
				throw new Refused("银行余额不足");
			b.balance = TradeServer.round(b.balance - amount);
		}
		if (ledger != null) {
			if (!in && ledger.balance < amount)
				throw new Refused("可用资金不足");
			ledger.balance = TradeServer.round(ledger.balance + (in ? amount : -amount));
		} else {
			Cash c = TradeServer.cash(a, b.currency);
			if (!in && c.balance - c.frozen < amount)
				throw new Refused("可用资金不足");
			TradeServer.pay(a, b.currency, in ? amount : -amount, 0, in ? "银行转证券" : "证券转银行");
		}
		if (!in)
			b.balance = TradeServer.round(b.balance + amount);
		Transfer t = record(a.transfers, b.name, in ? "银行转证券" : "证券转银行", amount, b.currency);
		Row row = new Row();
		row.set(35, t.serial);
		return TradeServer.reply(session, head, row);
	}

	private Transfer record(List<Transfer> list, String bank, String direction, double amount, int currency) {
		Transfer t = new Transfer();
		t.date = TradeServer.today();
		t.bank = bank;
		t.direction = direction;
		t.amount = amount;
		t.serial = server.number();
		t.currency = currency;
		list.add(t);
		return t;
	}

	// a ledger account beside the fund account (null: the fund account itself)
	private static Ledger ledger(Account a, String account) {
		for (Ledger l : a.ledgers) {
			if (l.account.equals(account))
				return l;
		}
		return null;
	}

	// moves CNY between two ledger accounts or a ledger account and the fund account
	private void move(Account a, String from, String to, double amount, String direction) throws Refused {
		Ledger out = ledger(a, from);
		Ledger in = ledger(a, to);
		if ((out == null && !from.equals(a.fundAccount)) || (in == null && !to.equals(a.fundAccount)) || out == in)
			throw new Refused("资金账户不正确");
		Cash c = TradeServer.cash(a, 1);
		if ((out != null ? out.balance : c.balance - c.frozen) < amount)
			throw new Refused("可用资金不足");
		if (out != null)
			out.balance = TradeServer.round(out.balance - amount);
		else
			TradeServer.pay(a, 1, -amount, 0, direction);
		if (in != null)
			in.balance = TradeServer.round(in.balance + amount);
		else
			TradeServer.pay(a, 1, amount, 0, direction);
		record(a.collections, from + "→" + to, direction, amount, 1);
	}

	private byte[] moveBetweenLedgers(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		if (!a.password.equals(request.getString(13)))
			throw new Refused("资金密码错误");
		move(a, request.getString(49), request.getString(50), amount(request), "台账互转");
		Row row = new Row();
		row.set(51, a.collections.get(a.collections.size() - 1).serial);
		row.set(52, server.number());
		return TradeServer.reply(session, head, row);
	}

	// every ledger account's balance into the fund account
	private byte[] collect(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		if (!a.password.equals(request.getString(13)))
			throw new Refused("资金密码错误");
		double total = 0;
		for (Ledger l : a.ledgers) {
			if (l.balance > 0) {
				total += l.balance;
				move(a, l.account, a.fundAccount, l.balance, "资金归集");
			}
		}
		Row row = new Row();
		row.set(53, total > 0 ? "" : "没有可归集的资金");
		row.set(33, TradeServer.money(total));
		return TradeServer.reply(session, head, row);
	}

	// ---------------------------------------------------------------- settings

	// 146/25 (20 old, 21 new) and 146/30 (25: 1 the login password in 20/21, 0 the trade password in
	// 22/23): one password here
	private static byte[] password(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		boolean trade = head.childType == 30 && request.getInt(25) == 0;
		String old = request.getString(trade ? 22 : 20);
		String password = request.getString(trade ? 23 : 21);
		if (!a.password.equals(old))
			throw new Refused("原密码错误");
		if (password.length() == 0)
			throw new Refused("新密码不能为空");
		a.password = password;
		return TradeServer.reply(session, head, new Row());
	}

	// 146/21: the agreement of a kind (22) per A-share shareholder account, 26 state (1 open)
	private static byte[] agreements(Session session, PacketHeader head, DataTable request) {
		Account a = session.trader;
		int kind = request.getInt(22);
		List<Row> rows = new ArrayList<Row>();
		for (int market = 1; market <= 2; market++) {
			if (!a.holders.containsKey(market))
				continue;
			Row row = new Row();
			row.set(5, a.holders.get(market));
			row.set(7, market);
			row.set(23, "");
			row.set(25, a.holders.get(market));
			row.set(22, kind);
			row.set(26, "1".equals(a.settings.get("agreement" + kind + "/" + market)) ? 1 : 0);
			rows.add(row);
		}
		return TradeServer.page(session, head, request, rows);
	}
}
