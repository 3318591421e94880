/*
 * Routes messages to the today-query layout by their what code. 210 goes to procMessage and 200 to
 * onQueryResult. 201 to 204 go to the error, lock, timeout and login handlers. Other codes are
 * ignored here, and every message is then passed to the base Handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;

class KxctQueryTodayMessageHandler extends Handler {

	final Layout_KXCT_Query_Today queryToday;

	KxctQueryTodayMessageHandler(Layout_KXCT_Query_Today kxct_query_today) {
		super();
		queryToday = kxct_query_today;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 210:
			queryToday.procMessage(msg);
			break;

		case 200:
			queryToday.onQueryResult(msg);
			break;

		case 201:
			queryToday.procRetError(msg);
			break;

		case 202:
			queryToday.procLock(msg);
			break;

		case 203:
			queryToday.procTimeout(msg);
			break;

		case 204:
			queryToday.procLogin(msg);
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
