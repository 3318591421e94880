/*
 * Parses comma-separated text into a host (field 1) and a port (field 2); empty text keeps an
 * empty host and port 0.
 */
package trade.request;

import obnonia.qlmobile.tools.Utils;

public class ProxyInfo {
	public int port; // 端口号
	public String host; // 服务器

	public ProxyInfo() {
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

	public ProxyInfo(String data) {
		this.host = new String();
		parse(data);
	}
}
