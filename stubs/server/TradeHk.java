// The Hong Kong build's functions of the trade stand-in (see the class comment).
package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Instrument;
import server.TradeServer.Account;
import server.TradeServer.Bank;
import server.TradeServer.Cash;
import server.TradeServer.Order;
import server.TradeServer.Position;
import server.TradeServer.Refused;
import server.TradeServer.Row;
import server.TradeServer.Session;
import server.TradeServer.Transfer;
import static server.TradeServer.currencyName;
import static server.TradeServer.parse;

/**
 * The functions of the Hong Kong trade build (trade.cfg [main] market=hk) in the trade stand-in
 * (TradeServer), computed from the account's state. They answer the hk session only, before the
 * stock tab (TradeStock), whose orders, cancels, lists, funds and settings serve both builds.
 * Markets: 9 HK (quote market 3 of instruments.txt), 12 沪股通 and 128 深股通 (the SH and SZ A
 * shares, in CNY), 32-35 US (trade_hk.txt, in USD).
 *
 * 146/20 quote (7 0: an A share, answered with its Connect market); 146/26 the most an order can
 * take (31 the cash at hand, 23 the quantity); 146/36 the fees of an order (25 name, 26 amount);
 * orders 146/32 HK (23 1 竞价盘: at market), 146/35 US and 146/171 Connect, matched as A-share
 * orders are (TradeServer.match); 146/31 a new price and quantity for an open order.
 * IPOs (trade_hk.txt): 146/160 those open, 161 one of them, 163 its ladder of applications (55
 * shares, 56 the amount due) and 164 its financing, 165 a subscription (freezes the amount due),
 * 166 changes and 167 cancels it, 162 the subscriptions (60 1 while one is pending: it can be
 * changed or cancelled); 146/80 and 81 without tag 51 the allotment numbers and wins (10007,
 * 10008: none before an offering closes).
 * 款项存提: 146/80 the bank accounts to withdraw to (21 their currency's name, which the page shows
 * for each currency), 146/81 a deposit (51 0) or a withdrawal (51 1), applied to the cash at once
 * and written to the cash ledger, 146/91 the applications, 146/163 with an application's serial
 * cancels it (reversing it) and answers the refreshed list.
 * 146/92 the bank transfers (港股转账记录) of the dates asked.
 */
class TradeHk implements TradeServer.Family {
	private final TradeServer server;
	private final List<Instrument> us = new ArrayList<Instrument>();
	private final List<Offering> offerings = new ArrayList<Offering>();
	private final Map<Account, List<Subscription>> subscriptions = new HashMap<Account, List<Subscription>>();
	private final Map<Account, List<Application>> applications = new HashMap<Account, List<Application>>();

	TradeHk(TradeServer server) {
		this.server = server;
		String dir = server.settings.get("dir");
		try {
			load(new File(dir != null ? dir : "stubs/server", "trade_hk.txt"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// us|trade market|code|name|decimals|prev close|last|lot
	// ipo|code|name|currency id|offer price|board lot|most shares|cash fee|financing fee|financing ratio %|financing rate %|days open
	private void load(File file) throws IOException {
		for (String line : QuoteServer.readLines(file)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("us")) {
				Instrument s = new Instrument();
				s.market = Integer.parseInt(f[1]);
				s.code = f[2];
				s.name = f[3];
				s.types.add(2);
				s.decimals = Integer.parseInt(f[4]);
				s.prevClose = s.scaled(f[5]);
				s.last = s.scaled(f[6]);
				s.lot = Integer.parseInt(f[7]);
				us.add(s);
			} else if (f[0].equals("ipo")) {
				Offering o = new Offering();
				o.code = f[1];
				o.name = f[2];
				o.currency = Integer.parseInt(f[3]);
				o.price = Double.parseDouble(f[4]);
				o.lot = Integer.parseInt(f[5]);
				o.most = Integer.parseInt(f[6]);
				o.cashFee = Double.parseDouble(f[7]);
				o.financingFee = Double.parseDouble(f[8]);
				o.ratio = Integer.parseInt(f[9]);
				o.rate = f[10];
				Calendar deadline = Calendar.getInstance();
				deadline.add(Calendar.DAY_OF_MONTH, Integer.parseInt(f[11]));
				o.deadline = String.format("%tY%<tm%<td", deadline);
				offerings.add(o);
			}
		}
	}

	public byte[] answer(Session session, PacketHeader head, DataTable request) throws Refused {
		if (head.mainType != 146 || !session.hk)
			return null;
		Account a = session.trader;
		switch (head.childType) {
		case 20:
			return quote(session, head, request);
		case 26:
			return maximum(session, head, request);
		case 36:
			return fees(session, head, request);
		case 32:
			return order(session, head, request.getInt(7), request.getString(8), request.getInt(20), request.getInt(21),
					request.getString(22), request.getInt(23) == 1);
		case 35:
			return order(session, head, request.getInt(7), request.getString(8), request.getInt(20), request.getInt(21),
					request.getString(22), false);
		case 171:
			return order(session, head, request.getInt(7), request.getString(8), request.getInt(21), request.getInt(23),
					request.getString(20), false);
		case 31:
			return modify(session, head, request);
		case 160:
			List<Row> rows = new ArrayList<Row>();
			String from = request.getString(20).replace("/", "");
			for (Offering o : offerings) {
				if (o.deadline.compareTo(from) >= 0)
					rows.add(new Row().set(8, o.code).set(9, o.name).set(42, String.valueOf(o.lot))
							.set(43, TradeServer.money(o.due(o.lot))).set(63, o.deadline));
			}
			return TradeServer.page(session, head, request, rows);
		case 161:
			Offering o = offering(request.getString(8));
			Row row = new Row().set(8, o.code).set(9, o.name).set(6, o.currency).set(15, currencyName(o.currency))
					.set(23, TradeServer.price(o.price, 3)).set(39, String.valueOf(o.most)).set(53, String.valueOf(o.lot))
					.set(24, TradeServer.money(o.financingFee)).set(26, TradeServer.money(o.cashFee))
					.set(30, String.valueOf(o.ratio)).set(41, "0");
			return TradeServer.reply(session, head, row);
		case 165:
			return subscribe(session, head, request, null);
		case 166:
			return subscribe(session, head, request, subscription(a, request.getString(10)));
		case 167:
			Subscription s = subscription(a, request.getString(10));
			Cash c = TradeServer.cash(a, s.offering.currency);
			c.frozen = TradeServer.round(c.frozen - s.frozen);
			s.frozen = 0;
			s.status = "已撤单";
			return TradeServer.reply(session, head, new Row().set(10, s.number));
		case 162:
			rows = new ArrayList<Row>();
			for (Subscription t : list(subscriptions, a)) {
				rows.add(new Row().set(8, t.offering.code).set(9, t.offering.name).set(10, t.number).set(41, t.status)
						.set(42, String.valueOf(t.quantity)).set(43, TradeServer.money(t.amount))
						.set(44, String.valueOf(t.kind == 2 ? t.offering.ratio : 0)).set(45, TradeServer.money(t.fee))
						.set(63, t.offering.deadline).set(40, t.kind)
						.set(60, t.status.equals("已申请") && t.offering.deadline.compareTo(TradeServer.today()) >= 0 ? 1 : 0));
			}
			return TradeServer.page(session, head, request, rows);
		case 80:
			rows = new ArrayList<Row>();
			if (request.getString(51).length() > 0) {
				for (Bank b : a.banks)
					rows.add(new Row().set(6, b.currency).set(21, b.currencyName).set(20, b.code).set(22, b.shortName).set(15, b.currencyName));
			}
			return TradeServer.page(session, head, request, rows);
		case 81:
			if (request.getString(51).length() == 0)
				return TradeServer.page(session, head, request, new ArrayList<Row>());
			return apply(session, head, request);
		case 91:
			return TradeServer.page(session, head, request, applicationRows(a));
		case 163:
			// an offering's ladder of applications: 55 shares, 56 the amount due (else 8 is the serial of an application to cancel)
			rows = new ArrayList<Row>();
			for (Offering f : offerings) {
				if (!f.code.equals(request.getString(8)))
					continue;
				for (int lots = 1; lots * f.lot <= f.most; lots += lots < 10 ? 1 : 10)
					rows.add(new Row().set(55, String.valueOf(lots * f.lot)).set(56, TradeServer.money(f.due(lots * f.lot))));
			}
			if (rows.isEmpty()) {
				cancelApplication(a, request.getString(8));
				rows = applicationRows(a);
			}
			return TradeServer.page(session, head, request, rows);
		case 164:
			// the financing an offering allows: 51 the ratio, 52 the rate
			o = offering(request.getString(8));
			return TradeServer.reply(session, head, new Row().set(51, "0-" + o.ratio + "%").set(52, o.rate + "%"));
		case 92:
			rows = new ArrayList<Row>();
			String[] range = TradeServer.dates(session);
			for (Transfer t : a.transfers) {
				if (TradeServer.within(t.date, range))
					rows.add(new Row().set(14, t.date).set(30, t.bank).set(31, t.direction)
							.set(32, TradeServer.money(t.amount)).set(35, t.serial).set(6, t.currency));
			}
			return TradeServer.page(session, head, request, rows);
		}
		return null;
	}

	private static <T> List<T> list(Map<Account, List<T>> lists, Account a) {
		List<T> list = lists.get(a);
		if (list == null) {
			list = new ArrayList<T>();
			lists.put(a, list);
		}
		return list;
	}

	// ---------------------------------------------------------------- orders

	// the instrument of a trade market: 9 HK, 12 and 128 the SH and SZ A shares, 32-35 US, 0 any A share
	private Instrument instrument(int market, String code) throws Refused {
		Instrument s = null;
		if (market >= 32 && market <= 35) {
			for (Instrument u : us) {
				if (u.code.equalsIgnoreCase(code))
					s = u;
			}
		} else {
			s = server.instrument(market == 12 ? 1 : market == 128 ? 2 : market, code);
		}
		if (s == null)
			throw new Refused("证券代码不存在");
		return s;
	}

	// 9 name, 7 market, 6 currency, 15 its name, 31 stock type, 21 previous close, 25 last, 35 lot,
	// 40-49 bid and 50-59 ask prices and volumes around the last price
	private byte[] quote(Session session, PacketHeader head, DataTable request) throws Refused {
		int market = request.getInt(7);
		Instrument s = instrument(market, request.getString(8));
		if (market == 0)
			market = s.market == 1 ? 12 : 128;
		else if (market >= 32)
			market = s.market;
		double last = TradeServer.last(s);
		double tick = Math.pow(10, -s.decimals);
		int currency = TradeServer.currency(market);
		Row row = new Row().set(9, s.name).set(7, market).set(6, currency).set(15, currencyName(currency)).set(31, s.types.get(0))
				.set(21, TradeServer.price(TradeServer.prevClose(s), s.decimals))
				.set(25, TradeServer.price(last, s.decimals)).set(35, s.lot);
		for (int i = 0; i < 5; i++) {
			String volume = String.valueOf((5 - i) * 10 * s.lot);
			row.set(40 + 2 * i, TradeServer.price(last - i * tick, s.decimals)).set(41 + 2 * i, volume);
			row.set(50 + 2 * i, TradeServer.price(last + (i + 1) * tick, s.decimals)).set(51 + 2 * i, volume);
		}
		return TradeServer.reply(session, head, row);
	}

	// 7 market, 8 code, 21 side, 20 price (none or 0: the last price)
	private byte[] maximum(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		int market = request.getInt(7);
		Instrument s = instrument(market, request.getString(8));
		Row row = new Row();
		if (request.getInt(21) == 1) {
			Cash c = TradeServer.cash(a, TradeServer.currency(market));
			double price = parse(request.getString(20));
			int lots = (int) ((c.balance - c.frozen) / (price > 0 ? price : TradeServer.last(s)) / s.lot);
			row.set(31, TradeServer.money(c.balance - c.frozen));
			row.set(23, String.valueOf(lots * s.lot));
		} else {
			Position p = TradeServer.position(a, market, s, false);
			row.set(23, String.valueOf(p == null ? 0 : p.quantity - p.frozen));
		}
		return TradeServer.reply(session, head, row);
	}

	// 20 side, 21 quantity, 22 price, 7 market: a commission of 0.25 %, and the stamp duty of 0.1 % an HK sale pays
	private static byte[] fees(Session session, PacketHeader head, DataTable request) {
		double amount = request.getInt(21) * parse(request.getString(22));
		List<Row> rows = new ArrayList<Row>();
		rows.add(new Row().set(25, "佣金").set(26, TradeServer.money(amount * 0.0025)));
		if (request.getInt(7) == 9 && request.getInt(20) == 2)
			rows.add(new Row().set(25, "印花税").set(26, TradeServer.money(Math.ceil(amount * 0.001))));
		return TradeServer.table(session, head, rows, 0, rows.size());
	}

	// side 1 buy, 2 sell; a buy takes whole lots
	private byte[] order(Session session, PacketHeader head, int market, String code, int side, int quantity, String price,
			boolean atMarket) throws Refused {
		Account a = session.trader;
		Instrument s = instrument(market, code);
		if (side == 1 && quantity % s.lot != 0)
			throw new Refused("委托数量必须是" + s.lot + "的整数倍");
		Order o = server.order(a, market, s, side, side == 1, quantity, parse(price), atMarket);
		server.match(a, o);
		return TradeServer.reply(session, head, new Row().set(10, o.number));
	}

	// 10 entrust number, 21 quantity, 22 price: what the order froze is frozen again at the new terms
	private byte[] modify(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		Order o = TradeServer.findOrder(a, request.getString(10));
		if (!o.isOpen())
			throw new Refused("该委托已" + o.status.substring(1) + "，不能改单");
		int quantity = request.getInt(21);
		double price = o.atMarket ? o.price : parse(request.getString(22));
		if (quantity <= 0 || price <= 0)
			throw new Refused("委托价格或数量不正确");
		if (o.buy) {
			Cash c = TradeServer.cash(a, o.currency);
			double amount = TradeServer.round(quantity * price);
			if (c.balance - c.frozen + o.frozen < amount)
				throw new Refused("可用资金不足");
			c.frozen = TradeServer.round(c.frozen - o.frozen + amount);
			o.frozen = amount;
		} else {
			Position p = TradeServer.position(a, o.market, o.instrument, false);
			if (p.quantity - p.frozen + o.quantity < quantity)
				throw new Refused("可用股份不足");
			p.frozen += quantity - o.quantity;
		}
		o.quantity = quantity;
		o.price = price;
		server.match(a, o);
		return TradeServer.reply(session, head, new Row().set(10, o.number));
	}

	// ---------------------------------------------------------------- IPOs

	private Offering offering(String code) throws Refused {
		for (Offering o : offerings) {
			if (o.code.equals(code))
				return o;
		}
		throw new Refused("新股不存在");
	}

	private Subscription subscription(Account a, String number) throws Refused {
		for (Subscription s : list(subscriptions, a)) {
			if (s.number.equals(number)) {
				if (!s.status.equals("已申请"))
					throw new Refused("该申购已撤单");
				return s;
			}
		}
		throw new Refused("申购记录不存在");
	}

	// 8 code, 40 kind (1 cash, 2 financing), 43 quantity: the amount due and the kind's fee, less
	// what is financed, frozen until the allotment (or a cancel)
	private byte[] subscribe(Session session, PacketHeader head, DataTable request, Subscription s) throws Refused {
		Account a = session.trader;
		Offering o = offering(request.getString(8));
		if (o.deadline.compareTo(TradeServer.today()) < 0)
			throw new Refused("该新股已截止申购");
		int quantity = (int) parse(request.getString(43));
		if (quantity <= 0 || quantity % o.lot != 0 || quantity > o.most)
			throw new Refused("申购数量须为" + o.lot + "的整数倍，且不超过" + o.most);
		int kind = request.getInt(40) == 2 ? 2 : 1;
		double amount = o.due(quantity);
		double fee = kind == 2 ? o.financingFee : o.cashFee;
		double frozen = TradeServer.round(amount + fee - (kind == 2 ? amount * o.ratio / 100 : 0));
		Cash c = TradeServer.cash(a, o.currency);
		double held = s == null ? 0 : s.frozen;
		if (c.balance - c.frozen + held < frozen)
			throw new Refused("可用资金不足");
		if (s == null) {
			s = new Subscription();
			s.number = server.number();
			s.status = "已申请";
			list(subscriptions, a).add(s);
		}
		c.frozen = TradeServer.round(c.frozen - held + frozen);
		s.offering = o;
		s.kind = kind;
		s.quantity = quantity;
		s.amount = amount;
		s.fee = fee;
		s.frozen = frozen;
		return TradeServer.reply(session, head, new Row().set(10, s.number));
	}

	// ---------------------------------------------------------------- deposits and withdrawals

	// 51 0 deposit, 1 withdrawal (to the bank 20 of its currency); 6 currency, 33 amount
	private byte[] apply(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		Application p = new Application();
		p.withdrawal = request.getInt(51) == 1;
		p.currency = request.getInt(6);
		p.amount = TradeServer.round(parse(request.getString(33)));
		if (p.amount <= 0)
			throw new Refused("金额不正确");
		if (p.withdrawal) {
			for (Bank b : a.banks) {
				if (b.code.equals(request.getString(20)) && b.currency == p.currency)
					p.bank = b;
			}
			if (p.bank == null)
				throw new Refused("银行账户不存在");
		}
		move(a, p, false);
		p.date = TradeServer.today();
		p.serial = server.number();
		p.status = "已受理";
		list(applications, a).add(p);
		return TradeServer.reply(session, head, new Row().set(35, p.serial));
	}

	private void cancelApplication(Account a, String serial) throws Refused {
		for (Application p : list(applications, a)) {
			if (p.serial.equals(serial)) {
				if (!p.status.equals("已受理"))
					throw new Refused("该申请已撤销");
				move(a, p, true);
				p.status = "已撤销";
				return;
			}
		}
		throw new Refused("申请不存在");
	}

	// a deposit adds to the cash, a withdrawal moves it to the bank; back again on a cancel
	private static void move(Account a, Application p, boolean back) throws Refused {
		boolean out = p.withdrawal != back;
		Cash c = TradeServer.cash(a, p.currency);
		if (out && c.balance - c.frozen < p.amount)
			throw new Refused("可用资金不足");
		if (p.bank != null)
			p.bank.balance = TradeServer.round(p.bank.balance + (out ? p.amount : -p.amount));
		TradeServer.pay(a, p.currency, out ? -p.amount : p.amount, 0, (p.withdrawal ? "取款" : "存款") + (back ? "撤销" : ""));
	}

	// 14 date, 6 currency, 15 its name, 32 amount, 35 serial, 41 what and its state
	private List<Row> applicationRows(Account a) {
		List<Row> rows = new ArrayList<Row>();
		for (Application p : list(applications, a)) {
			rows.add(new Row().set(14, p.date).set(6, p.currency).set(15, currencyName(p.currency)).set(32, TradeServer.money(p.amount))
					.set(35, p.serial).set(41, (p.withdrawal ? "取款" : "存款") + p.status));
		}
		return rows;
	}

	static class Offering {
		String code, name, deadline;
		int currency, lot, most, ratio;
		double price, cashFee, financingFee;
		String rate;

		// what an application of that many shares pays: the offer price with 1 % brokerage, the
		// 0.0027 % levy and the 0.005 % trading fee
		double due(int quantity) {
			return TradeServer.round(quantity * price * 1.010077);
		}
	}

	static class Subscription {
		String number, status;
		Offering offering;
		int kind, quantity;
		double amount, fee, frozen;
	}

	/** A deposit or withdrawal of 款项存提. */
	static class Application {
		String date, serial, status;
		boolean withdrawal;
		int currency;
		double amount;
		Bank bank;
	}
}
