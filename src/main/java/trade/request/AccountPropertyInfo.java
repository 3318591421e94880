package trade.request;

import obnonia.qlmobile.tools.Utils;

public class AccountPropertyInfo {
	public int port;
	public String host;

	public AccountPropertyInfo() {
		this.port = 0;
		this.host = new String();
	}

	public void parse(String data) {
		if (data.length() <= 0) {
			return;
		}

		this.host = Utils.extractField(data, 1, ',');
		this.port = Utils.parseIntField(data, 2, ',');

	}

	public AccountPropertyInfo(String data) {
		this.host = new String();
		parse(data);
	}
}
