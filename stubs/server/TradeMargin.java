// The margin (融资融券) functions of the trade stand-in (see the class comment).
package server;

import java.io.File;
import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.QuoteServer.Instrument;
import server.TradeServer.Account;
import server.TradeServer.Cash;
import server.TradeServer.Deal;
import server.TradeServer.Entry;
import server.TradeServer.Order;
import server.TradeServer.Position;
import server.TradeServer.Refused;
import server.TradeServer.Row;
import server.TradeServer.Session;
import static server.TradeServer.parse;

/**
 * The margin (融资融券) functions of the trade stand-in (TradeServer), for the credit accounts of
 * trade_margin.txt: each names its normal account (the other side of a collateral transfer), its
 * financing and short-selling limits and yearly rates (360 days), and the contracts it has open.
 * The securities there may be bought on margin and sold short (标的证券, financing ratio > 0) or
 * count as collateral (担保证券, collateral ratio > 0).
 *
 * Orders (146/27, 21 the kind; 146/26 the most they can take) fill as the stock tab's do, at
 * once at the last price when the limit meets it: 48 融资买入 buys with borrowed cash and 49
 * 融券卖出 sells borrowed shares, each opening a contract (its serial the entrust number) within
 * the limit left (limit less the open contracts and orders); 50 买券还券 buys shares and returns
 * them to the code's short contracts; 51 卖券还款 sells shares and repays financing with the
 * proceeds (the contract of tag 10 only, when given); 186/187 担保品买入/卖出 are plain orders of
 * the credit account. 146/131 repays financing with cash (by contract or by amount, oldest
 * first), 146/132 returns short shares from the credit account's holding; interest is paid
 * before principal. 146/135 asks for a collateral transfer (29: 1 normal to credit, 2 back),
 * which freezes the shares until it is settled after the close or cancelled (146/136); 146/139
 * lists the open ones, 146/138 the normal account's holdings. Queries: 146/115 assets and debts,
 * 146/120 and 124 the financing contracts, 146/121 the short contracts, 146/112 and 111 the two
 * lists of securities, 146/128 the debt ledger of the dates asked. It comes before the stock tab
 * among TradeServer's families, as it takes the cancels of short sales (146/28).
 */
class TradeMargin implements TradeServer.Family {
	private final TradeServer server;
	private final Map<Account, Credit> credits = new HashMap<Account, Credit>();
	private final List<Security> securities = new ArrayList<Security>();
	private boolean loaded;

	TradeMargin(TradeServer server) {
		this.server = server;
	}

	public byte[] answer(Session session, PacketHeader head, DataTable request) throws Refused {
		if (head.mainType != 146)
			return null;
		load();
		Account a = session.trader;
		Row row = new Row();
		switch (head.childType) {
		case 26:
			int bs = request.getInt(21);
			return isOrder(bs) || bs == 53 || bs == 179 ? maximum(session, head, request) : null;
		case 27:
			return isOrder(request.getInt(21)) ? order(session, head, request) : null;
		case 28:
			// a short sale froze nothing: the stock tab cancels the others
			Order o = null;
			for (Order each : a.orders) {
				if (each.number.equals(request.getString(10)) && each.bs == 49)
					o = each;
			}
			if (o == null)
				return null;
			if (!o.isOpen())
				throw new Refused("该委托已" + o.status.substring(1) + "，不能撤单");
			o.status = "已撤";
			row.set(10, o.number);
			return TradeServer.reply(session, head, row);
		case 115:
			return assets(session, head);
		case 120:
		case 124:
			return TradeServer.page(session, head, request, contractRows(credit(a), false));
		case 121:
			return TradeServer.page(session, head, request, contractRows(credit(a), true));
		case 112:
		case 111:
			return TradeServer.page(session, head, request, securityRows(request, head.childType == 112));
		case 128:
			List<Row> rows = new ArrayList<Row>();
			String[] range = TradeServer.dates(session);
			for (Entry e : credit(a).debts) {
				if (TradeServer.within(e.date, range))
					rows.add(new Row().set(14, e.date).set(12, e.time).set(20, e.kind).set(19, e.text)
							.set(33, TradeServer.money(e.amount)).set(21, TradeServer.money(e.balance)));
			}
			return TradeServer.page(session, head, request, rows);
		case 131:
			return repayCash(session, head, request);
		case 132:
			return returnShares(session, head, request);
		case 135:
			return transfer(session, head, request);
		case 136:
			Credit c = credit(a);
			Order t = null;
			for (Order each : c.transfers) {
				if (each.number.equals(request.getString(10)))
					t = each;
			}
			if (t == null || !t.isOpen())
				throw new Refused("没有可撤销的划转委托");
			Position p = TradeServer.position(t.bs == 1 ? c.normal : a, t.market, t.instrument, false);
			if (p != null)
				p.frozen -= t.quantity;
			t.status = "已撤";
			row.set(10, t.number);
			return TradeServer.reply(session, head, row);
		case 138:
			rows = new ArrayList<Row>();
			int market = request.getInt(7);
			String code = request.getString(8);
			for (Position each : credit(a).normal.positions) {
				if ((market == 0 || each.market == market) && (code.length() == 0 || each.code.equals(code)))
					rows.add(each.row());
			}
			return TradeServer.page(session, head, request, rows);
		case 139:
			rows = new ArrayList<Row>();
			for (Order each : credit(a).transfers) {
				if (each.isOpen())
					rows.add(each.row().set(22, String.valueOf(each.quantity)));
			}
			return TradeServer.page(session, head, request, rows);
		}
		return null;
	}

	// 48 融资买入, 49 融券卖出, 50 买券还券, 51 卖券还款, 186/187 担保品买入/卖出 (53 直接还券 and 179 直接还款 ask 146/26 only)
	private static boolean isOrder(int bs) {
		return bs == 48 || bs == 49 || bs == 50 || bs == 51 || bs == 186 || bs == 187;
	}

	// credit|credit fund account|normal fund account|financing limit|short limit|financing rate|short rate
	// security|market|code|financing ratio|collateral ratio
	// contract|credit fund account|F financing or S short|market|code|opened days ago|quantity|price|serial
	private void load() {
		if (loaded)
			return;
		loaded = true;
		String dir = server.settings.get("dir");
		try {
			for (String line : QuoteServer.readLines(new File(dir != null ? dir : "stubs/server", "trade_margin.txt"))) {
				String[] f = line.split("\\|", -1);
				if (f[0].equals("credit")) {
					Credit c = new Credit();
					c.account = server.accounts.get(f[1]);
					c.normal = server.accounts.get(f[2]);
					c.financingLimit = Double.parseDouble(f[3]);
					c.shortLimit = Double.parseDouble(f[4]);
					c.financingRate = Double.parseDouble(f[5]);
					c.shortRate = Double.parseDouble(f[6]);
					credits.put(c.account, c);
				} else if (f[0].equals("security")) {
					Security s = new Security();
					s.instrument = server.instrument(Integer.parseInt(f[1]), f[2]);
					s.financing = f[3];
					s.collateral = f[4];
					securities.add(s);
				} else if (f[0].equals("contract")) {
					Credit c = credits.get(server.accounts.get(f[1]));
					Contract k = open(c, f[2].equals("S"), f[8], server.instrument(Integer.parseInt(f[3]), f[4]),
							Integer.parseInt(f[6]), Double.parseDouble(f[7]));
					k.date = k.since = LocalDate.now().minusDays(Integer.parseInt(f[5])).format(DateTimeFormatter.BASIC_ISO_DATE);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Credit credit(Account a) throws Refused {
		Credit c = credits.get(a);
		if (c == null)
			throw new Refused("该账户未开通融资融券");
		return c;
	}

	private Security security(Instrument s) {
		for (Security each : securities) {
			if (each.instrument == s)
				return each;
		}
		return null;
	}

	// ---------------------------------------------------------------- orders

	private byte[] maximum(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		Credit c = credit(a);
		int bs = request.getInt(21);
		Instrument s = server.instrument(request);
		double price = request.getString(22).length() > 0 ? TradeServer.last(s) : parse(request.getString(20));
		Cash cash = TradeServer.cash(a, 1);
		int affordable = lots(s, cash.balance - cash.frozen, price);
		Position p = TradeServer.position(a, s.market, s, false);
		int held = p == null ? 0 : p.quantity - p.frozen;
		Row row = new Row();
		int max;
		if (bs == 48 || bs == 49) {
			double quota = bs == 48 ? c.financingQuota() : c.shortQuota();
			row.set(25, TradeServer.money(quota));
			max = lots(s, quota, price);
		} else if (bs == 50 || bs == 53) {
			int owed = c.owed(s);
			row.set(26, String.valueOf(owed));
			row.set(31, String.valueOf(held));
			max = Math.min(bs == 50 ? affordable : held, owed);
		} else if (bs == 51 || bs == 179) {
			row.set(27, TradeServer.money(c.financingDebt() + c.interest(false)));
			max = held;
		} else {
			row.set(31, bs == 186 ? TradeServer.money(cash.balance - cash.frozen) : String.valueOf(held));
			max = bs == 186 ? affordable : held;
		}
		row.set(23, max);
		return TradeServer.reply(session, head, row);
	}

	private static int lots(Instrument s, double amount, double price) {
		return price > 0 ? (int) (amount / price / s.lot) * s.lot : 0;
	}

	private byte[] order(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		Credit c = credit(a);
		int bs = request.getInt(21);
		Instrument s = server.instrument(request);
		boolean buy = bs == 48 || bs == 50 || bs == 186;
		TradeServer.checkOrder(a, s, request, buy || bs == 49);
		int market = request.getInt(7);
		boolean atMarket = request.getString(22).length() > 0;
		double price = parse(request.getString(20));
		int quantity = request.getInt(23);
		String serial = request.getString(10);
		Order o;
		if (bs == 48 || bs == 49) {
			Security eligible = security(s);
			if (eligible == null || parse(eligible.financing) <= 0)
				throw new Refused("该证券不是融资融券标的证券");
			if (quantity <= 0 || (!atMarket && price <= 0))
				throw new Refused(quantity <= 0 ? "委托数量不正确" : "委托价格不正确");
			if (quantity * (atMarket ? TradeServer.last(s) : price) > (bs == 48 ? c.financingQuota() : c.shortQuota()))
				throw new Refused(bs == 48 ? "可融资额度不足" : "可融券额度不足");
			// borrowed cash or shares: nothing of the account's is frozen, the open order takes from the limit
			o = new Order();
			o.number = server.number();
			o.date = TradeServer.today();
			o.time = TradeServer.now();
			o.market = market;
			o.holder = a.holders.get(market);
			o.instrument = s;
			o.bs = bs;
			o.buy = bs == 48;
			o.quantity = quantity;
			o.price = atMarket ? TradeServer.last(s) : price;
			o.atMarket = atMarket;
			o.currency = 1;
			o.status = "已报";
			a.orders.add(o);
		} else {
			if (bs == 50 && c.owed(s) == 0)
				throw new Refused("该证券没有融券负债");
			if (bs == 51 && (c.financingDebt() == 0 || (serial.length() > 0 && c.contract(serial, false) == null)))
				throw new Refused(c.financingDebt() == 0 ? "没有融资负债" : "合约不存在");
			o = server.order(a, market, s, bs, buy, quantity, price, atMarket);
		}
		fill(c, o, serial);
		Row row = new Row();
		row.set(10, o.number);
		return TradeServer.reply(session, head, row);
	}

	// matches an order as the stock tab does, then books what it does to the debts
	private void fill(Credit c, Order o, String serial) {
		Account a = c.account;
		if (o.bs == 49) {
			double last = TradeServer.last(o.instrument);
			if (!o.atMarket && o.price > last)
				return;
			// sold short: no holding to give up, the proceeds come in
			Deal d = new Deal();
			d.number = server.number();
			d.order = o;
			d.date = TradeServer.today();
			d.time = TradeServer.now();
			d.quantity = o.quantity;
			d.price = last;
			d.amount = TradeServer.round(o.quantity * last);
			a.deals.add(d);
			o.filled = o.quantity;
			o.status = "已成";
			TradeServer.pay(a, 1, d.amount, 49, "融券卖出");
			open(c, true, o.number, o.instrument, o.quantity, last);
			c.debt(49, d.amount, "融券卖出");
			return;
		}
		server.match(a, o);
		if (o.isOpen())
			return;
		Deal d = a.deals.get(a.deals.size() - 1);
		if (o.bs == 48) {
			TradeServer.pay(a, 1, d.amount, 48, "融资借款");
			open(c, false, o.number, o.instrument, o.quantity, d.price);
			c.debt(48, d.amount, "融资买入");
		} else if (o.bs == 50) {
			giveBack(c, o.instrument, o.quantity, 50);
		} else if (o.bs == 51) {
			repay(c, d.amount, serial, 51, "卖券还款");
		}
	}

	private Contract open(Credit c, boolean shortSale, String serial, Instrument s, int quantity, double price) {
		Contract k = new Contract();
		k.serial = serial;
		k.shortSale = shortSale;
		k.instrument = s;
		k.date = k.since = TradeServer.today();
		k.quantity = quantity;
		k.price = price;
		k.principal = TradeServer.round(quantity * price);
		k.rate = shortSale ? c.shortRate : c.financingRate;
		c.contracts.add(k);
		return k;
	}

	// repays financing with cash, interest before principal: the contract of the serial, else the oldest first
	private double repay(Credit c, double money, String serial, int kind, String text) {
		double paid = 0;
		for (Contract k : c.contracts) {
			if (k.shortSale || !k.isOpen() || (serial.length() > 0 && !k.serial.equals(serial)))
				continue;
			double interest = k.interest();
			double toInterest = Math.min(money - paid, interest);
			k.accrued = TradeServer.round(interest - toInterest);
			k.since = TradeServer.today();
			double toPrincipal = Math.min(money - paid - toInterest, k.principal);
			k.principal = TradeServer.round(k.principal - toPrincipal);
			paid = TradeServer.round(paid + toInterest + toPrincipal);
		}
		if (paid > 0) {
			TradeServer.pay(c.account, 1, -paid, kind, text);
			c.debt(kind, -paid, text);
		}
		return paid;
	}

	// returns shares of the credit account's holding to the code's short contracts, oldest first, paying their interest
	private void giveBack(Credit c, Instrument s, int quantity, int kind) {
		int returned = 0;
		double interest = 0;
		for (Contract k : c.contracts) {
			if (!k.shortSale || k.instrument != s || k.quantity == 0 || returned == quantity)
				continue;
			int n = Math.min(quantity - returned, k.quantity);
			interest += k.interest();
			k.accrued = 0;
			k.since = TradeServer.today();
			k.quantity -= n;
			k.principal = TradeServer.round(k.quantity * k.price);
			returned += n;
			c.debt(kind, -TradeServer.round(n * k.price), kind == 50 ? "买券还券" : "直接还券");
		}
		Position p = TradeServer.position(c.account, s.market, s, false);
		p.quantity -= returned;
		if (p.quantity == 0)
			c.account.positions.remove(p);
		if (interest > 0)
			TradeServer.pay(c.account, 1, -TradeServer.round(interest), kind, "融券费用");
	}

	// 146/131: 21 1 repays the contract of serial 10, 0 by the amount (23)
	private byte[] repayCash(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		Credit c = credit(a);
		double amount = TradeServer.round(parse(request.getString(23)));
		String serial = request.getInt(21) == 1 ? request.getString(10) : "";
		Cash cash = TradeServer.cash(a, 1);
		if (amount <= 0)
			throw new Refused("还款金额不正确");
		if (cash.balance - cash.frozen < amount)
			throw new Refused("可用资金不足");
		if (c.financingDebt() + c.interest(false) == 0)
			throw new Refused("没有融资负债");
		if (serial.length() > 0 && c.contract(serial, false) == null)
			throw new Refused("合约不存在");
		double paid = repay(c, amount, serial, 179, "直接还款");
		Row row = new Row();
		row.set(19, "还款金额：" + TradeServer.money(paid) + "\n剩余融资负债：" + TradeServer.money(c.financingDebt()));
		return TradeServer.reply(session, head, row);
	}

	// 146/132: returns 21 shares of code 8 from the credit account's holding
	private byte[] returnShares(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		Credit c = credit(a);
		Instrument s = server.instrument(request);
		int quantity = (int) parse(request.getString(21));
		Position p = TradeServer.position(a, s.market, s, false);
		int owed = c.owed(s);
		if (owed == 0)
			throw new Refused("该证券没有融券负债");
		if (quantity <= 0 || quantity > owed || p == null || quantity > p.quantity - p.frozen)
			throw new Refused("还券数量不正确");
		giveBack(c, s, quantity, 53);
		Row row = new Row();
		row.set(10, server.number());
		return TradeServer.reply(session, head, row);
	}

	// 146/135: 29 1 from the normal account into the credit account, 2 back; the shares stay frozen until settled
	private byte[] transfer(Session session, PacketHeader head, DataTable request) throws Refused {
		Account a = session.trader;
		Credit c = credit(a);
		Instrument s = server.instrument(request);
		int direction = request.getInt(29);
		int quantity = (int) parse(request.getString(21));
		Security collateral = security(s);
		if (direction == 1 && (collateral == null || parse(collateral.collateral) <= 0))
			throw new Refused("该证券不是担保证券");
		Position p = TradeServer.position(direction == 1 ? c.normal : a, s.market, s, false);
		if (quantity <= 0 || p == null || quantity > p.quantity - p.frozen)
			throw new Refused("可划转数量不足");
		p.frozen += quantity;
		Order t = new Order();
		t.number = server.number();
		t.date = TradeServer.today();
		t.time = TradeServer.now();
		t.market = s.market;
		t.holder = a.holders.containsKey(s.market) ? a.holders.get(s.market) : "";
		t.instrument = s;
		t.bs = direction;
		t.quantity = quantity;
		t.currency = 1;
		t.status = "已报";
		c.transfers.add(t);
		Row row = new Row();
		row.set(10, t.number);
		return TradeServer.reply(session, head, row);
	}

	// ---------------------------------------------------------------- queries

	// 146/115: 6 currency, 15 its name, 21 cash, 40 and 25 available cash, 28 market value, 23 financing debt, 41 its interest, 33 all interest
	private byte[] assets(Session session, PacketHeader head) throws Refused {
		Account a = session.trader;
		Credit c = credit(a);
		Cash cash = TradeServer.cash(a, 1);
		double value = 0;
		for (Position p : a.positions)
			value += p.quantity * TradeServer.last(p.instrument);
		Row row = new Row();
		row.set(6, 1);
		row.set(15, TradeServer.currencyName(1));
		row.set(21, TradeServer.money(cash.balance));
		row.set(40, TradeServer.money(cash.balance - cash.frozen));
		row.set(25, TradeServer.money(cash.balance - cash.frozen));
		row.set(28, TradeServer.money(value));
		row.set(23, TradeServer.money(c.financingDebt()));
		row.set(41, TradeServer.money(c.interest(false)));
		row.set(33, TradeServer.money(c.interest(false) + c.interest(true)));
		return TradeServer.reply(session, head, row);
	}

	// open contracts: 10 serial, 8 code, 9 name, 14 date, 24 quantity, 26 principal left, 28 interest, 33 debt (short: at the last price)
	private static List<Row> contractRows(Credit c, boolean shortSale) {
		List<Row> rows = new ArrayList<Row>();
		for (Contract k : c.contracts) {
			if (k.shortSale != shortSale || !k.isOpen())
				continue;
			Row row = new Row();
			row.set(10, k.serial);
			row.set(8, k.instrument.code);
			row.set(9, k.instrument.name);
			row.set(14, k.date);
			row.set(24, String.valueOf(k.quantity));
			row.set(26, TradeServer.money(k.principal));
			row.set(28, TradeServer.money(k.interest()));
			row.set(33, TradeServer.money(shortSale ? k.quantity * TradeServer.last(k.instrument) : k.principal));
			row.set(7, k.instrument.market);
			rows.add(row);
		}
		return rows;
	}

	// 146/112 标的证券 (44 the financing ratio) or 146/111 担保证券 (44 the collateral ratio), of market 7 and code 8 when given
	private List<Row> securityRows(DataTable request, boolean eligible) {
		List<Row> rows = new ArrayList<Row>();
		int market = request.getInt(7);
		String code = request.getString(8);
		for (Security s : securities) {
			String ratio = eligible ? s.financing : s.collateral;
			if (parse(ratio) <= 0 || (market != 0 && s.instrument.market != market) || (code.length() > 0 && !s.instrument.code.equals(code)))
				continue;
			rows.add(new Row().set(8, s.instrument.code).set(9, s.instrument.name).set(44, ratio).set(7, s.instrument.market));
		}
		return rows;
	}

	// ---------------------------------------------------------------- state

	/** A credit account beside its normal one: limits, rates, contracts, the debt ledger and the collateral transfers. */
	static class Credit {
		Account account, normal;
		double financingLimit, shortLimit, financingRate, shortRate;
		List<Contract> contracts = new ArrayList<Contract>();
		List<Entry> debts = new ArrayList<Entry>();
		List<Order> transfers = new ArrayList<Order>();

		double financingDebt() {
			double debt = 0;
			for (Contract k : contracts) {
				if (!k.shortSale)
					debt += k.principal;
			}
			return TradeServer.round(debt);
		}

		double interest(boolean shortSale) {
			double interest = 0;
			for (Contract k : contracts) {
				if (k.shortSale == shortSale)
					interest += k.interest();
			}
			return TradeServer.round(interest);
		}

		int owed(Instrument s) {
			int owed = 0;
			for (Contract k : contracts) {
				if (k.shortSale && k.instrument == s)
					owed += k.quantity;
			}
			return owed;
		}

		Contract contract(String serial, boolean shortSale) {
			for (Contract k : contracts) {
				if (k.serial.equals(serial) && k.shortSale == shortSale && k.isOpen())
					return k;
			}
			return null;
		}

		// the limit less the open contracts (short ones at the last price) and the open orders of the kind
		private double quota(boolean shortSale) {
			double used = 0;
			for (Contract k : contracts) {
				if (k.shortSale == shortSale)
					used += shortSale ? k.quantity * TradeServer.last(k.instrument) : k.principal;
			}
			for (Order o : account.orders) {
				if (o.isOpen() && o.bs == (shortSale ? 49 : 48))
					used += o.quantity * o.price;
			}
			return Math.max(0, TradeServer.round((shortSale ? shortLimit : financingLimit) - used));
		}

		double financingQuota() {
			return quota(false);
		}

		double shortQuota() {
			return quota(true);
		}

		// a line of the debt ledger: the change and the principal of all contracts after it
		void debt(int kind, double amount, String text) {
			double balance = 0;
			for (Contract k : contracts)
				balance += k.principal;
			Entry e = new Entry();
			e.currency = 1;
			e.date = TradeServer.today();
			e.time = TradeServer.now();
			e.kind = kind;
			e.text = text;
			e.amount = TradeServer.round(amount);
			e.balance = TradeServer.round(balance);
			debts.add(e);
		}
	}

	/** A financing (cash) or short (shares) contract: its interest runs from since at the yearly rate over 360 days. */
	static class Contract {
		String serial, date, since;
		boolean shortSale;
		Instrument instrument;
		int quantity;
		double price, principal, rate, accrued;

		double interest() {
			long days = ChronoUnit.DAYS.between(LocalDate.parse(since, DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now());
			return TradeServer.round(accrued + principal * rate * days / 360);
		}

		boolean isOpen() {
			return principal > 0 || accrued > 0;
		}
	}

	/** A security of trade_margin.txt: the ratios as written, 0 where it isn't eligible. */
	static class Security {
		Instrument instrument;
		String financing, collateral;
	}
}
