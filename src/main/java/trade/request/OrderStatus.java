/*
 * Parses comma-separated text where field 1 becomes the text and field 2 is a code from 1 to 4,
 * mapped to a status and a flag.
 */
package trade.request;

import obnonia.qlmobile.tools.Utils;

public class OrderStatus {
	public int status;
	public int flag;
	public String text = new String();

	public OrderStatus() {
	}

	public void parse(String data) {
		if (data.length() <= 0) {
			return;
		}

		text = Utils.extractField(data, 1, ',');
		// Code 1 gives status 1, flag 0; code 2 gives 1, 1; code 3 gives 2, 0; code 4 gives 2, 1.
		// Any other code leaves both unchanged, which is 0 on a new object.
		switch (Utils.parseIntField(data, 2, ',')) {
		case 1:
			status = 1;
			flag = 0;
			break;
		case 2:
			status = 1;
			flag = 1;
			break;
		case 3:
			status = 2;
			flag = 0;
			break;
		case 4:
			status = 2;
			flag = 1;
			break;
		}

	}

	public OrderStatus(String data) {
		parse(data);
	}
}
