/*
 * Keeps three server lists, loads them from saved results or default config files, tests them
 * through ConnectTest and writes ranked results back. loadServers must run first, because it
 * stores the Context that reportResults uses and sets the flags that startTests consumes. Each
 * started test later arrives as message 300 at ResultHandler. ResultHandler calls reportResults,
 * which sorts the list by level and latency and saves it to server.ini, and then notifies the
 * listener. Group codes 1, 2 and 4 select the hq, qs and trade lists and the server1, server2 and
 * server4 sections.
 */
package app.iptest;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.tools.FileLogger;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

public class ServerTester {

	/**
	 * Sorting happens in place on the stored list, so later getServers calls return the ranked
	 * order. Each entry is saved as host:port|name|level|latency under addr1, addr2 and so on, the
	 * same format that loadServers reads back.
	 */
	public void reportResults(int whichResults) {
		ArrayList<ServerAddress> serverList = this.getServers(whichResults);
		sortByLatency(serverList);
		String sec = "server" + whichResults;
		String typeTxt = "hq ";
		if (whichResults == 4)
			typeTxt = "trade ";
		FileLogger.getInstance().logInfo("TestResult","====================================");
		ConfigFile table = new ConfigFile();
		table.load(context, "server.ini");
		// The date key is written only when that group's static date has been set above zero.
		if (whichResults == 1 || whichResults == 2) {
			if (ServerTester.hqDate > 0)
				table.setInt(sec, "date", ServerTester.hqDate);
		
		} else if (whichResults == 4) {
			if (ServerTester.tradeDate > 0)
				table.setInt(sec, "date", ServerTester.tradeDate);
		}
		int date = this.currentDate();
		for (int i = 0; i < serverList.size(); i++) {
			ServerAddress addr = serverList.get(i);
			addr.testDate = date;
			String value = addr.host + ":" + addr.port + "|" + addr.name + "|" + addr.level + "|" + addr.latency;
			table.setString(sec, "addr" +(i + 1), value);
			Logger.logError("IPConnect",addr.host+":"+addr.port + " -- time = " + addr.latency);
			FileLogger.getInstance().logInfo("TestResult", typeTxt +(i +1 )+" -- " + addr.host+":"+addr.port + " -- time = " + addr.latency);
		}
		table.setInt(sec, "testdate", date);
		table.save();
		FileLogger.getInstance().logInfo("TestResult","====================================");
		FileLogger.getInstance().logDebug("IPTest","---------- finished test "+ typeTxt+ "----------");
	}

	/**
	 * An empty list starts nothing, so no result message or saved report follows.
	 */
	public void startTest(int testType) {
		ArrayList<ServerAddress> serverList = this.getServers(testType);
		if (serverList.size() < 1) {
			return;
		}
		ConnectTest test = new ConnectTest(testType, serverList,
				handler);
		test.nextServer();
	}

	/**
	 * Set by loadServers and cleared by startTests, so each group is tested once per load.
	 */
	public static boolean hqEnabled ;
	public static boolean tradeEnabled;
	public static int hqDate ;
	public static int tradeDate ;
	private Context context;
	public ArrayList<ServerAddress> hqServers = new ArrayList<ServerAddress>();
	public ArrayList<ServerAddress> qsServers = new ArrayList<ServerAddress>();
	public ArrayList<ServerAddress> tradeServers = new ArrayList<ServerAddress>();

	public void loadServers(Context ctx) {
		this.context = ctx;
		// Saved results take priority. When server.ini exists in the app files directory, its
		// entries keep their name, level and latency. Otherwise the default files supply only host
		// and port, and the ServerAddress defaults fill the rest.
		if (fileExists(context.getFilesDir() + "/server.ini")) {
			ConfigFile table = new ConfigFile();
			table.load(context, "server.ini");
			// At most ten entries per section are read, addr1 to addr10. Empty values are skipped,
			// so gaps in the numbering are allowed.
			for (int i = 0; i < 10; i++) {
				String key = "addr" + (i + 1);
				String hq = table.getString("server1", key, "");
				if (hq.length() > 0) {
					ServerAddress address = new ServerAddress();
					address.host = Utils.extractField(hq, 1, ':');
					String tmp = Utils.extractField(hq, 2, ':');
					address.port = Integer.parseInt(Utils.extractField(tmp, 1, '|'));
					address.name = Utils.extractField(tmp, 2, '|');
					address.level = Integer.parseInt(Utils.extractField(tmp, 3, '|'));
					address.latency = Long.parseLong(Utils.extractField(tmp, 4, '|'));
					hqServers.add(address);
				}
				String qs = table.getString("server2", key, "");
				if (qs.length() > 0) {
					ServerAddress address = new ServerAddress();
					address.host = Utils.extractField(qs, 1, ':');
					String tmp = Utils.extractField(qs, 2, ':');
					address.port = Integer.parseInt(Utils.extractField(tmp, 1, '|'));
					address.name = Utils.extractField(tmp, 2, '|');
					address.level = Integer.parseInt(Utils.extractField(tmp, 3, '|'));
					address.latency = Long.parseLong(Utils.extractField(tmp, 4, '|'));
					qsServers.add(address);
				}
				String trade = table.getString("server4", key, "");
				if (trade.length() > 0) {
					Logger.logDebug("IPConnect","init Trade Server : " + trade);
					ServerAddress address = new ServerAddress();
					address.host = Utils.extractField(trade, 1, ':');
					String tmp = Utils.extractField(trade, 2, ':');
					address.port = Integer.parseInt(Utils.extractField(tmp, 1, '|'));
					address.name = Utils.extractField(tmp, 2, '|');
					address.level = Integer.parseInt(Utils.extractField(tmp, 3, '|'));
					address.latency = Long.parseLong(Utils.extractField(tmp, 4, '|'));
					tradeServers.add(address);
				}
			}
			// the saved lists are tested again after the login, which hands the trade servers on
			ServerTester.hqEnabled = true;
			ServerTester.tradeEnabled = true;
		} else {
			ConfigFile table = new ConfigFile(context, "qlmobile.cfg");
			for (int i = 0; i < 10; i++) {
				String key = "addr" + (i + 1);
				String hq = table.getString("server", key, "");
				if (hq.length() > 0) {
					ServerAddress address = new ServerAddress();
					address.host = Utils.extractField(hq, 1, ':');
					address.port = Integer.parseInt(Utils.extractField(hq, 2, ':'));
					hqServers.add(address);
				}
				String qs = table.getString("qs_server", key, "");
				if (qs.length() > 0) {
					ServerAddress address = new ServerAddress();
					address.host = Utils.extractField(qs, 1, ':');
					address.port = Integer.parseInt(Utils.extractField(qs, 2, ':'));
					qsServers.add(address);
				}
			}
			ServerTester.hqEnabled = true;
			table = new ConfigFile(context, "trade.cfg");
			for (int i = 0; i < 10; i++) {
				String key = "addr" + (i + 1);
				String hq = table.getString("server", key, "");
				if (hq.length() > 0) {
					ServerAddress address = new ServerAddress();
					address.host= Utils.extractField(hq,1,':');
					address.port = Integer.parseInt(Utils.extractField(hq, 2, ':'));
					tradeServers.add(address);
				}
			}
			ServerTester.tradeEnabled = true;
		}
	}
	
	/**
	 * Encodes today as year*10000 + month*100 + day; Calendar months are zero-based, hence the +1.
	 */
	private int currentDate() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100
				+ c.get(Calendar.DATE);
	}
	/**
	 * true tests the hq list (type 1) and false tests the qs list (type 2). The trade list is
	 * tested whenever its flag is set.
	 */
	public void startTests(boolean test) {
		int type = 1;
		if (!test)
			type = 2;
		if (ServerTester.hqEnabled) {
			FileLogger.getInstance().logDebug("IPTest", "---------- start test hq ----------"+ type);
			startTest(type);
			ServerTester.hqEnabled = false;
		}
		if (ServerTester.tradeEnabled) {
			FileLogger.getInstance().logDebug("IPTest", "---------- start test trade ----------");
			startTest(4);
			ServerTester.tradeEnabled = false;
		}
	}

	/**
	 * Returns the live list, not a copy, for 1, 2 or 4; any other value gives null.
	 */
	public ArrayList<ServerAddress> getServers(int type) {
		if (type != 1) {
			if (type != 2) {
				if (type != 4) {
					return null;
				}
				return tradeServers;
			}
			return qsServers;
		}
		return hqServers;
	}

	public static boolean fileExists(String path) {
		if (path == null) {
			return false;
		}
		if (new File(path).isFile()) {
			return true;
		}
		return false;
	}

	public void sortByLatency(ArrayList<ServerAddress> list) {
		Collections.sort(list, new LatencyComparator());
	}

	ResultListener listener;

	/**
	 * A Handler built with no Looper argument binds to the calling thread's Looper. The first
	 * getInstance call must therefore come from such a thread, and results are handled there.
	 */
	public ServerTester() {
		handler = new ResultHandler(this);
		listener = null;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Creates the single instance lazily; synchronized so that concurrent first calls build only
	 * one.
	 */
	public static synchronized ServerTester getInstance() {
		if (instance == null) {
			instance = new ServerTester();
		}
		return instance;
	}

	private static ServerTester instance;

	public interface ResultListener {
		public void onResult(int serverType);
	}

	// servers with level 1 come before level 0; otherwise the lower latency wins
	public class LatencyComparator implements Comparator<ServerAddress> {
		/**
		 * Levels other than 0 and 1 skip the level rule and compare by latency alone. Example:
		 * level 1 at 500 ms sorts before level 0 at 20 ms.
		 */
		@Override
		public int compare(ServerAddress first, ServerAddress second) {
			if (first.level == 1 && second.level == 0) {
				return -1;
			}
			if (first.level == 0 && second.level == 1) {
				return 1;
			}
			long firstLatency = first.latency;
			long secondLatency = second.latency;
			if (firstLatency < secondLatency) {
				return -1;
			}
			if (firstLatency > secondLatency) {
				return 1;
			}
			return 0;
		}
	}

	private Handler handler;
}
