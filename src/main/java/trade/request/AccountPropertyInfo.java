/*
 * Builds an account property from a comma-separated entry: field 1 becomes the name and field 2
 * the integer value, both read through Utils.
 */
package trade.request;

import obnonia.qlmobile.tools.Utils;

public class AccountPropertyInfo {
	public int value;
	public String name;

	public AccountPropertyInfo() {
		this.value = 0;
		this.name = new String();
	}

	public void parse(String data) {
		// Empty input returns at once, so the name stays empty and the value stays 0.
		if (data.length() <= 0) {
			return;
		}

		this.name = Utils.extractField(data, 1, ',');
		this.value = Utils.parseIntField(data, 2, ',');

	}

	public AccountPropertyInfo(String data) {
		this.name = new String();
		parse(data);
	}
}
