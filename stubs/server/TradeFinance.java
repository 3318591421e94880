// The finance (理财) tab of the trade stand-in (see the class comment).
package server;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.model.DataTable;
import obnonia.qlmobile.net.PacketHeader;
import server.TradeServer.Refused;
import server.TradeServer.Row;
import server.TradeServer.Session;

/**
 * The e-contracts of the finance tab (理财) of the trade stand-in (TradeServer), from
 * contracts.txt in the data folder: the finance products with their contract and its items, and
 * the contract texts.
 *
 * 148/40 with 11/12: the contracts the account has still to sign (8 product code, 9 name,
 * 27 contract no, 34 items "label,0,seconds|..."); 148/44: the text of a contract (8, 27), one
 * row a line (43); 148/40 with 8 and 27: the contract signed (19 the answer), which leaves the
 * account's list.
 */
class TradeFinance implements TradeServer.Family {
	private final Map<String, String[]> contracts = new LinkedHashMap<String, String[]>();
	private final Map<String, List<String>> texts = new LinkedHashMap<String, List<String>>();
	private final Map<String, Set<String>> signed = new LinkedHashMap<String, Set<String>>();

	// product|product code|name|contract no|items
	// text|contract no|a line of the contract's text
	TradeFinance(TradeServer server) {
		String dir = server.settings.get("dir");
		try {
			for (String line : QuoteServer.readLines(new File(dir != null ? dir : "stubs/server", "contracts.txt"))) {
				String[] f = line.split("\\|", -1);
				if (f[0].equals("product")) {
					contracts.put(f[3], f);
					texts.put(f[3], new ArrayList<String>());
				} else if (f[0].equals("text")) {
					texts.get(f[1]).add(f[2] + "\n");
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public byte[] answer(Session session, PacketHeader head, DataTable request) throws Refused {
		if (head.mainType != 148 || (head.childType != 40 && head.childType != 44))
			return null;
		Set<String> done = signed.get(session.trader.fundAccount);
		if (done == null) {
			done = new HashSet<String>();
			signed.put(session.trader.fundAccount, done);
		}
		List<Row> rows = new ArrayList<Row>();
		String number = request.getString(27);
		if (head.childType == 40 && number.length() == 0) {
			for (String[] c : contracts.values()) {
				if (!done.contains(c[3]))
					rows.add(new Row().set(8, c[1]).set(9, c[2]).set(27, c[3]).set(34, c[4]));
			}
			return TradeServer.page(session, head, request, rows);
		}
		String[] contract = contracts.get(number);
		if (contract == null || !contract[1].equals(request.getString(8)))
			throw new Refused("合同不存在");
		if (head.childType == 44) {
			for (String line : texts.get(number))
				rows.add(new Row().set(43, line));
			return TradeServer.page(session, head, request, rows);
		}
		if (!done.add(number))
			throw new Refused("该合同已签署");
		return TradeServer.reply(session, head, new Row().set(19, "合同" + number + "签署成功"));
	}
}
