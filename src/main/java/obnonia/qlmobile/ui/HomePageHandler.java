/*
 * On market data messages 100 and 101, the home page marks market data ready and redraws its
 * market list; the base handler then processes every message.
 */
package obnonia.qlmobile.ui;

import android.os.Message;

class HomePageHandler extends BaseMessageHandler {
	final HomePageActivity activity;

	HomePageHandler(HomePageActivity homePageActivity, BaseActivity base) {
		super(base);
		activity = homePageActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
		case 101:
			// The flag is set before loadMarketItems runs, so the reload sees the data as ready.
			activity.app.marketDataReady = true;
			activity.loadMarketItems();
			activity.marketAdapter.notifyDataSetChanged();
			break;
		}
		super.handleMessage(msg);
	}
}
