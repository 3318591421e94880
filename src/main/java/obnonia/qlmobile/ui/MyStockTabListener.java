/*
 * Switches the my-stock screen between three tabs. Tabs 0 and 1 show the stock list, set
 * sortFieldId to 1001 or 1002, reset scroll, header and sort state, and reload. Tab 2 hides the
 * list and asks the radar view for the user's stock codes. Each switch logs a tracking event when
 * the user is logged in.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.view.Ctrl_SubTitle;
import app.telemetry.ActivityTracker;

/**
 * 实现自定义tab
 */
class MyStockTabListener implements Ctrl_SubTitle.OnButtonChangedListener {
	final MyStockList stockList;

	MyStockTabListener(MyStockList myStockList) {
		super();
		this.stockList = myStockList;
	}

	@Override
	public boolean shouldIntercept(View view, int tabIndex, int count,
			String tag) {
		// The tab index arrives in count and is stored in stockList.count at the end, unless the
		// method returns true first.
		if (count == 0) {
			if (((QLMobile) this.stockList.getApplication()).loggedIn) {
				ActivityTracker
						.trackEvent(this.stockList, "tg-zxg", "hq");
			}

			this.stockList.stockListLayout.setVisibility(View.VISIBLE);
			this.stockList.radarView.setVisibility(View.GONE);
			this.stockList.sortFieldId = 1001;
			this.stockList.listView.resetScroll();
			this.stockList.initConfig();
			this.stockList.initListHeader();
			this.stockList.resetSortState();
			this.stockList.reloadData(1);
		} else if (count == 1) {
			if (((QLMobile) this.stockList.getApplication()).loggedIn) {
				ActivityTracker
						.trackEvent(this.stockList, "tg-zxg", "zl");
			}

			// Tab 1 needs a login: without one a login dialog is shown and true is returned before
			// count is updated.
			if (!this.stockList.app.loggedIn) {
				String message = this.stockList.app.getRightsName();
				DialogUtil.showLoginDialog(this.stockList.app,
						this.stockList.context, "提示", message);

				return true;
			} else {
				this.stockList.stockListLayout.setVisibility(View.VISIBLE);
				this.stockList.radarView.setVisibility(View.GONE);
				this.stockList.sortFieldId = 1002;
				this.stockList.listView.resetScroll();
				this.stockList.initConfig();
				this.stockList.initListHeader();
				this.stockList.resetSortState();
				this.stockList.reloadData(1);
			}
		} else if (count == 2) {
			if (((QLMobile) this.stockList.getApplication()).loggedIn) {
				ActivityTracker
						.trackEvent(this.stockList, "tg-zxg", "zx");
			}

			this.stockList.stockListLayout.setVisibility(View.GONE);
			this.stockList.radarView.setVisibility(View.VISIBLE);
			this.stockList.radarView.showList();
			// The handler is set before the request goes out, so the radar view's replies reach
			// the stock list's handler.
			this.stockList.radarView.setHandler(this.stockList.handler);
			this.stockList.radarView
					.sendRequest(this.stockList.getMyStockCodes(), 0, 200);
		}

		this.stockList.count = count;
		return false;
	}
}
