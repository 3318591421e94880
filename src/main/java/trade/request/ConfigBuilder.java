package trade.request;

import obnonia.qlmobile.app.QLMobile;

public class ConfigBuilder {
	private static Settings2 settings;

	static {
		settings = new Settings2();
	}

	public static Settings2 buildSettings(QLMobile s) {
		settings.type = QLMobile.isShMarket ? 0 : 4;
		settings.level = 1;
		settings.limit = QLMobile.isShMarket ? 1 : 9;
		settings.flag = 0;
		if (s.serverInfo != null) {
			settings.type = s.serverInfo.port;
		}
		if (s.configEntry != null) {
			settings.level = s.configEntry.id;
			settings.limit = s.configEntry.limit;
		}
		if (s.proxyInfo != null) {
			settings.flag = s.proxyInfo.port;
		}
		return settings;
	}

	public static void setSessionInfo(String userId, String token) {
		settings.userId = userId;
		settings.token = token;
	}
}
