// The fund tab of the trade stand-in (see the class comment).
package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.TradeServer.Account;
import server.TradeServer.Cash;
import server.TradeServer.Refused;
import server.TradeServer.Row;
import server.TradeServer.Session;
import static server.TradeServer.parse;

/**
 * The fund tab of the trade stand-in (TradeServer): open-end funds bought and sold through the
 * fund companies, from funds.txt in the data folder (companies, funds with their net value, and
 * per trade account its fund accounts at the companies and its holdings).
 *
 * 146/59 the funds (8 code, or all; 9 name, 30/31 company, 41 net value, 28 fee mode), 146/60
 * the companies (30, 31), 146/58 the account's fund accounts (20 fund account, 30 company);
 * 146/50 an order (21 kind: 10 申购 and 12 认购 with an amount of cash, which it freezes; 11 赎回
 * with shares, which it freezes), 146/52 the dividend mode (29: 1 cash, 0 reinvest), 146/53 a
 * conversion of shares (35) of one fund (8) into another of its company (34), kept as orders of
 * kind 52 and 53; each answered with its entrust number (10) and open until the next trade day,
 * when it is confirmed at the funds' net values (cash paid, shares moved, the cash ledger
 * written, the mode set); 146/62 the open ones and 146/51 a cancel, which releases what it
 * froze; 146/54 the holdings (39 the shares at hand); 146/61 a fund account opened at a company
 * (20 the one typed, or a new one); 146/55 today's orders, 146/56 and 57 the orders and
 * confirmations of the dates asked (56 to 57).
 */
class TradeFund implements TradeServer.Family {
	private final TradeServer server;
	private final Map<String, String> companies = new LinkedHashMap<String, String>();
	private final Map<String, Fund> funds = new LinkedHashMap<String, Fund>();
	private final Map<String, Holder> holders = new LinkedHashMap<String, Holder>();

	TradeFund(TradeServer server) {
		this.server = server;
		String dir = server.settings.get("dir");
		try {
			load(new File(dir != null ? dir : "stubs/server", "funds.txt"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// company|code|name
	// fund|code|name|company|net value|fee mode|1 in its offering (认购), 0 open (申购, 赎回)
	// account|trade fund account|company|fund account
	// holding|trade fund account|fund code|shares|cost|dividend mode
	private void load(File file) throws IOException {
		for (String line : QuoteServer.readLines(file)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("company")) {
				companies.put(f[1], f[2]);
			} else if (f[0].equals("fund")) {
				Fund fund = new Fund();
				fund.code = f[1];
				fund.name = f[2];
				fund.company = f[3];
				fund.value = Double.parseDouble(f[4]);
				fund.feeMode = Integer.parseInt(f[5]);
				fund.offering = f[6].equals("1");
				funds.put(fund.code, fund);
			} else {
				Holder h = holder(f[1]);
				if (f[0].equals("account")) {
					h.accounts.put(f[2], f[3]);
				} else if (f[0].equals("holding")) {
					Holding p = holding(h, funds.get(f[2]));
					p.shares = Double.parseDouble(f[3]);
					p.cost = Double.parseDouble(f[4]);
					p.mode = Integer.parseInt(f[5]);
				}
			}
		}
	}

	public byte[] answer(Session session, PacketHeader head, DataTable request) throws Refused {
		if (head.mainType != 146 || head.childType < 50 || head.childType > 62)
			return null;
		Account a = session.trader;
		Holder h = holder(a.fundAccount);
		confirm(a, h);
		List<Row> rows = new ArrayList<Row>();
		switch (head.childType) {
		case 59:
			for (Fund fund : funds.values()) {
				if (request.getString(8).length() == 0 || fund.code.equals(request.getString(8)))
					rows.add(fund.row(companies));
			}
			if (rows.isEmpty())
				throw new Refused("基金代码不存在");
			return TradeServer.page(session, head, request, rows);
		case 60:
			for (Map.Entry<String, String> c : companies.entrySet())
				rows.add(new Row().set(30, c.getKey()).set(31, c.getValue()).set(48, c.getKey()).set(50, c.getValue()));
			return TradeServer.page(session, head, request, rows);
		case 58:
			for (Map.Entry<String, String> c : h.accounts.entrySet()) {
				String name = companies.get(c.getKey());
				rows.add(new Row().set(20, c.getValue()).set(30, c.getKey()).set(31, name).set(5, c.getValue()).set(48, c.getKey()).set(50, name));
			}
			return TradeServer.page(session, head, request, rows);
		case 61:
			return open(session, head, request, h);
		case 50:
		case 52:
		case 53:
			return order(session, head, request, h);
		case 62:
		case 55:
		case 56:
			for (Order o : h.orders) {
				boolean today = o.date.equals(TradeServer.today());
				if (head.childType == 56 ? TradeServer.within(o.date, range(request)) : today && (head.childType == 55 || o.isOpen()))
					rows.add(o.row(head.childType == 62));
			}
			return TradeServer.page(session, head, request, rows);
		case 51:
			Order o = find(h, request.getString(10));
			if (!o.isOpen())
				throw new Refused("该委托已" + o.status.substring(1) + "，不能撤单");
			release(a, h, o);
			o.status = "已撤";
			return TradeServer.reply(session, head, new Row().set(10, o.number));
		case 57:
			for (Order d : h.orders) {
				if (d.deal != null && TradeServer.within(d.dealDate, range(request)))
					rows.add(d.dealRow());
			}
			return TradeServer.page(session, head, request, rows);
		case 54:
			for (Holding p : h.holdings.values()) {
				if (p.shares > 0)
					rows.add(p.row(h));
			}
			return TradeServer.page(session, head, request, rows);
		}
		return null;
	}

	private Holder holder(String fundAccount) {
		Holder h = holders.get(fundAccount);
		if (h == null) {
			h = new Holder();
			holders.put(fundAccount, h);
		}
		return h;
	}

	private static Holding holding(Holder h, Fund fund) {
		Holding p = h.holdings.get(fund.code);
		if (p == null) {
			p = new Holding();
			p.fund = fund;
			h.holdings.put(fund.code, p);
		}
		return p;
	}

	// 56 start, 57 end (yyyy/MM/dd)
	private static String[] range(DataTable request) {
		return new String[] {request.getString(56).replace("/", "").replace("-", ""), request.getString(57).replace("/", "").replace("-", "")};
	}

	private static Order find(Holder h, String number) throws Refused {
		for (Order o : h.orders) {
			if (o.number.equals(number))
				return o;
		}
		throw new Refused("委托不存在");
	}

	// ---------------------------------------------------------------- orders

	// 146/50 (21 kind, 22 amount or shares), 146/52 (29 mode) and 146/53 (34 into, 35 shares) for the fund 8 of company 30 held in the fund account 20
	private byte[] order(Session session, PacketHeader head, DataTable request, Holder h) throws Refused {
		Account a = session.trader;
		Fund fund = funds.get(request.getString(8));
		if (fund == null)
			throw new Refused("基金代码不存在");
		if (!request.getString(20).equals(h.accounts.get(fund.company)) || !fund.company.equals(request.getString(30)))
			throw new Refused("未在" + companies.get(fund.company) + "开立基金账户");
		Order o = new Order();
		o.fund = fund;
		o.account = request.getString(20);
		o.kind = head.childType == 50 ? request.getInt(21) : head.childType;
		if (o.kind == 52) {
			o.mode = request.getInt(29);
		} else {
			o.quantity = TradeServer.round(parse(request.getString(o.kind == 53 ? 35 : 22)));
			if (o.quantity <= 0)
				throw new Refused("委托数量不正确");
		}
		if (o.kind == 10 || o.kind == 12) {
			if (fund.offering != (o.kind == 12))
				throw new Refused(fund.offering ? "该基金在认购期，请认购" : "该基金不在认购期");
			Cash c = TradeServer.cash(a, 1);
			if (c.balance - c.frozen < o.quantity)
				throw new Refused("可用资金不足");
			c.frozen = TradeServer.round(c.frozen + o.quantity);
		} else if (o.kind == 11 || o.kind == 53) {
			Holding p = h.holdings.get(fund.code);
			if (p == null || p.shares - p.frozen < o.quantity)
				throw new Refused("可用份额不足");
			if (o.kind == 53) {
				o.into = funds.get(request.getString(34));
				if (o.into == null || o.into == fund || !o.into.company.equals(fund.company) || o.into.offering)
					throw new Refused("转入基金不正确");
			}
			p.frozen = TradeServer.round(p.frozen + o.quantity);
		} else if (o.kind != 52) {
			throw new Refused("委托类别不正确");
		} else if (!h.holdings.containsKey(fund.code)) {
			throw new Refused("未持有该基金");
		}
		o.number = server.number();
		o.date = TradeServer.today();
		o.time = TradeServer.now();
		o.status = "已报";
		h.orders.add(o);
		return TradeServer.reply(session, head, new Row().set(10, o.number));
	}

	private static void release(Account a, Holder h, Order o) {
		if (o.kind == 10 || o.kind == 12) {
			Cash c = TradeServer.cash(a, 1);
			c.frozen = TradeServer.round(c.frozen - o.quantity);
		} else if (o.kind == 11 || o.kind == 53) {
			Holding p = h.holdings.get(o.fund.code);
			p.frozen = TradeServer.round(p.frozen - o.quantity);
		}
	}

	// the orders of an earlier day, confirmed at the funds' net values
	private void confirm(Account a, Holder h) {
		for (Order o : h.orders) {
			if (!o.isOpen() || o.date.equals(TradeServer.today()))
				continue;
			release(a, h, o);
			Holding p = holding(h, o.fund);
			if (o.kind == 52) {
				p.mode = o.mode;
			} else if (o.kind == 10 || o.kind == 12) {
				TradeServer.pay(a, 1, -o.quantity, o.kind, o.kind == 10 ? "基金申购" : "基金认购");
				o.deal = TradeServer.round(o.quantity / o.fund.value);
				p.cost = (p.cost * p.shares + o.quantity) / (p.shares + o.deal);
				p.shares = TradeServer.round(p.shares + o.deal);
			} else {
				p.shares = TradeServer.round(p.shares - o.quantity);
				if (o.kind == 11) {
					o.deal = o.quantity;
					TradeServer.pay(a, 1, TradeServer.round(o.quantity * o.fund.value), o.kind, "基金赎回");
				} else {
					Holding into = holding(h, o.into);
					o.deal = TradeServer.round(o.quantity * o.fund.value / o.into.value);
					into.cost = (into.cost * into.shares + o.quantity * o.fund.value) / (into.shares + o.deal);
					into.shares = TradeServer.round(into.shares + o.deal);
				}
			}
			o.dealNumber = server.number();
			o.dealDate = TradeServer.today();
			o.status = "已确认";
		}
	}

	// 146/61: the fund account typed (20) registered at the company (30), or a new one
	private byte[] open(Session session, PacketHeader head, DataTable request, Holder h) throws Refused {
		String company = request.getString(30);
		if (!companies.containsKey(company))
			throw new Refused("基金公司不存在");
		if (h.accounts.containsKey(company))
			throw new Refused("已在" + companies.get(company) + "开立基金账户");
		String account = request.getString(20);
		if (account.length() == 0)
			account = company + session.trader.fundAccount;
		h.accounts.put(company, account);
		return TradeServer.reply(session, head, new Row().set(20, account));
	}

	// ---------------------------------------------------------------- state

	static class Fund {
		String code, name, company;
		double value;
		int feeMode;
		boolean offering;

		// 8/48 code, 9/50 name, 30 company, 31 company name, 41 net value, 28 fee mode
		Row row(Map<String, String> companies) {
			return new Row().set(8, code).set(9, name).set(48, code).set(50, name).set(30, company)
					.set(31, companies.get(company)).set(41, TradeServer.price(value, 4)).set(28, feeMode);
		}
	}

	/** The fund side of a trade account: its fund accounts by company, holdings by fund, orders. */
	static class Holder {
		Map<String, String> accounts = new LinkedHashMap<String, String>();
		Map<String, Holding> holdings = new LinkedHashMap<String, Holding>();
		List<Order> orders = new ArrayList<Order>();
	}

	static class Holding {
		Fund fund;
		double shares, frozen, cost;
		int mode;

		// 5/20 fund account, 8, 9, 30, 22 and 39 shares at hand, 23 shares, 26 cost, 27 net value, 28 value, 29 and 40 profit, 42 dividend mode
		Row row(Holder h) {
			String account = h.accounts.get(fund.company);
			double value = fund.value;
			Row row = new Row().set(5, account).set(20, account).set(8, fund.code).set(9, fund.name).set(30, fund.company);
			row.set(22, TradeServer.money(shares - frozen)).set(39, TradeServer.money(shares - frozen));
			row.set(23, TradeServer.money(shares)).set(26, TradeServer.price(cost, 4)).set(27, TradeServer.price(value, 4));
			row.set(28, TradeServer.money(shares * value)).set(29, TradeServer.money((value - cost) * shares));
			row.set(40, TradeServer.money((value - cost) * shares)).set(42, mode == 1 ? "现金分红" : "红利再投资");
			return row.set(7, 0);
		}
	}

	static class Order {
		String number, date, time, account, status, dealNumber, dealDate;
		Fund fund, into;
		int kind, mode;
		double quantity;
		Double deal;

		boolean isOpen() {
			return status.equals("已报");
		}

		// 8/48 code, 9/50 name, 10 entrust no, 20 kind (the cancel list: 20 fund account, 21 kind), 22 quantity, 33 amount, 30 company, 41 status, 14 date, 12 time
		Row row(boolean cancel) {
			Row row = new Row().set(8, fund.code).set(9, fund.name).set(48, fund.code).set(50, fund.name).set(10, number);
			if (cancel)
				row.set(20, account).set(21, kind);
			else
				row.set(20, kind);
			row.set(22, TradeServer.money(quantity));
			row.set(33, TradeServer.money(kind == 10 || kind == 12 ? quantity : quantity * fund.value));
			return row.set(30, fund.company).set(41, status).set(14, date).set(12, time);
		}

		// 48 code, 50 name, 10 entrust no, 11 confirmation no, 14 date, 20 kind, 24 shares, 33 amount
		Row dealRow() {
			double amount = kind == 10 || kind == 12 ? quantity : quantity * fund.value;
			return new Row().set(48, fund.code).set(50, fund.name).set(10, number).set(11, dealNumber).set(14, dealDate)
					.set(20, kind).set(24, TradeServer.money(deal)).set(33, TradeServer.money(amount));
		}
	}
}
