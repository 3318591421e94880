package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.view.Ctrl_SubTitle;
import app.telemetry.ActivityTracker;

/**
 * 实现自定义tab
 */
class MyStockTabListener implements Ctrl_SubTitle.OnButtonChangedListener {
	final MyStockList this$0;

	MyStockTabListener(MyStockList myStockList) {
		super();
		this.this$0 = myStockList;
	}

	/**
	 * count is the tab index: 0 and 1 show the list with sort 1001 or 1002, 2 shows the radar.
	 */
	@Override
	public boolean shouldIntercept(View view, int tabIndex, int count,
			String tag) {
		if (count == 0) {
			// Tracking is sent only once app init has finished.
			if (((QLMobile) this.this$0.getApplication()).loggedIn) {
				ActivityTracker
						.trackEvent(this.this$0, "tg-zxg", "hq");
			}

			this.this$0.stockListLayout.setVisibility(View.VISIBLE);
			this.this$0.radarView.setVisibility(View.GONE);
			this.this$0.sortFieldId = 1001;
			this.this$0.listView.resetScroll();
			this.this$0.initConfig();
			this.this$0.initListHeader();
			this.this$0.resetSortState();
			this.this$0.reloadData(1);
		} else if (count == 1) {
			if (((QLMobile) this.this$0.getApplication()).loggedIn) {
				ActivityTracker
						.trackEvent(this.this$0, "tg-zxg", "zl");
			}

			// Not logged in: shows the login dialog and returns true without storing count.
			if (!this.this$0.app.loggedIn) {
				String message = this.this$0.app.getRightsName();
				DialogUtil.showLoginDialog(this.this$0.app,
						this.this$0.context, "提示", message);

				return true;
			} else {
				this.this$0.stockListLayout.setVisibility(View.VISIBLE);
				this.this$0.radarView.setVisibility(View.GONE);
				this.this$0.sortFieldId = 1002;
				this.this$0.listView.resetScroll();
				this.this$0.initConfig();
				this.this$0.initListHeader();
				this.this$0.resetSortState();
				this.this$0.reloadData(1);
			}
		} else if (count == 2) {
			if (((QLMobile) this.this$0.getApplication()).loggedIn) {
				ActivityTracker
						.trackEvent(this.this$0, "tg-zxg", "zx");
			}

			this.this$0.stockListLayout.setVisibility(View.GONE);
			this.this$0.radarView.setVisibility(View.VISIBLE);
			this.this$0.radarView.showList();
			this.this$0.radarView.setHandler(this.this$0.handler);
			this.this$0.radarView
					.sendRequest(this.this$0.getMyStockCodes(), 0, 200);
		}

		// count is stored only when the tab was not intercepted.
		this.this$0.count = count;
		return false;
	}
}
