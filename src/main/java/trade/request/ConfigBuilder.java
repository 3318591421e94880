/*
 * Keeps one shared TradeLoginSettings object. buildSettings refills it from the market flag and
 * the app's optional account, config and proxy objects, and setSessionInfo writes the credentials
 * into it.
 */
package trade.request;

import obnonia.qlmobile.app.QLMobile;

public class ConfigBuilder {
	private static TradeLoginSettings settings;

	static {
		settings = new TradeLoginSettings();
	}

	/**
	 * Defaults follow QLMobile.isShMarket (true gives account attribute 0 and market 1, false
	 * gives 4 and 9), then each non-null source overrides them. Every call returns the same
	 * object.
	 */
	public static TradeLoginSettings buildSettings(QLMobile s) {
		settings.accountAtt = QLMobile.isShMarket ? 0 : 4;
		settings.accountType = 1;
		settings.market = QLMobile.isShMarket ? 1 : 9;
		settings.safeType = 0;
		if (s.accountProperty != null) {
			settings.accountAtt = s.accountProperty.value;
		}
		if (s.configEntry != null) {
			settings.accountType = s.configEntry.id;
			settings.market = s.configEntry.limit;
		}
		if (s.proxyInfo != null) {
			settings.safeType = s.proxyInfo.port;
		}
		return settings;
	}

	public static void setSessionInfo(String userId, String password) {
		settings.userId = userId;
		settings.password = password;
	}
}
