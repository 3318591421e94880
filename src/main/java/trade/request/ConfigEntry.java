/*
 * Parses comma-separated text into a name (field 1), an id (field 2) and a limit (field 3, default
 * 0); empty text keeps the defaults.
 */
package trade.request;

import obnonia.qlmobile.tools.Utils;

public class ConfigEntry {
	public int id;
	public String name;

	public int limit;

	public ConfigEntry() {
		id = 0;
		name = new String();
		limit = 0;
	}

	public void parse(String data) {
		if (data.length() <= 0) {
			return;
		}

		this.name = Utils.extractField(data, 1, ',');
		this.id = Utils.parseIntField(data, 2, ',');
		this.limit = Utils.parseIntFieldOr(data, 3, ',', 0);

	}

	/**
	 * id and limit rely on Java's default 0 when data is empty.
	 */
	public ConfigEntry(String data) {
		name = new String();
		parse(data);
	}

}
