package trade.request;

import obnonia.qlmobile.app.QLMobile;

public class ConfigBuilder {
	private static TradeLoginSettings settings;

	static {
		settings = new TradeLoginSettings();
	}

	public static TradeLoginSettings buildSettings(QLMobile s) {
		settings.type = QLMobile.isShMarket ? 0 : 4;
		settings.level = 1;
		settings.limit = QLMobile.isShMarket ? 1 : 9;
		settings.safeType = 0;
		if (s.serverInfo != null) {
			settings.type = s.serverInfo.port;
		}
		if (s.configEntry != null) {
			settings.level = s.configEntry.id;
			settings.limit = s.configEntry.limit;
		}
		if (s.proxyInfo != null) {
			settings.safeType = s.proxyInfo.port;
		}
		return settings;
	}

	public static void setSessionInfo(String userId, String token) {
		settings.userId = userId;
		settings.token = token;
	}
}
