/*
 * Main-thread handler for the stock search window. Message 100 rebuilds the result rows and the
 * OrderItem list from the app's stock list. Message 110 carries a row index in arg1 and a button
 * id in arg2, and adds the row's stock to or removes it from the user's own list. The row's status
 * is then updated, the adapter refreshed and cancelPending set. Both cases use resultItems, so
 * index i in a click refers to the same row that message 100 built.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.OrderItem;
import app.model.StockItem;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;

class SearchWndHandler extends Handler {
	final SearchWindow window;

	SearchWndHandler(SearchWindow searchWindow) {
		window = searchWindow;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			// Both lists are cleared together so that resultRows and resultItems stay the same
			// length and in the same order.
			window.resultRows.clear();
			window.resultItems.clear();
			Logger.logDebug("SearchWnd", "handleMessage--->" + "MSG_UPDATE_DATA");

			@SuppressWarnings("unchecked")
			ArrayList<StockItem> stocks = (ArrayList<StockItem>) window.app.getStockItems()
					.clone();
			if (stocks.size() > 0) {
				for (int i = 0; i < stocks.size(); i++) {
					// Market 3 stocks are skipped when hkRights is 0, and market 16 stocks when
					// market16Flag is 0.
					if ((window.app.hkRights == 0 && stocks.get(i).market == 3)
							|| (window.app.market16Flag == 0 && stocks.get(i).market == 16)) {
						continue;
					}
					HashMap<String, String> map2 = new HashMap<String, String>();
					map2.put("code", stocks.get(i).code);
					map2.put("name", stocks.get(i).name);

					window.resultRows.add(map2);

					Logger.logDebug(
							"SearchWnd",
							"MSG_UPDATE_DATA, existed = "
									+ window.app.containsStock(
											stocks.get(i).code,
											stocks.get(i).market)
									+ ", code = " + stocks.get(i).code + ", market = "
									+ (int) stocks.get(i).market);
					// Status 1 marks a stock already in the user's list and status 2 one that is
					// not; the click case uses these same values.
					OrderItem stockData = new OrderItem(
							stocks.get(i),
							(window.app.containsStock(stocks.get(i).code,
									stocks.get(i).market)) ? 1 : 2);
					window.resultItems.add(stockData);
				}
			}

			window.adapter.notifyDataSetChanged();
		}
			break;

		case 110: {
			// arg1 is the row position in resultItems, and arg2 is the button's status code.
			int index = msg.arg1;
			int buttonId = msg.arg2;

			Logger.logDebug(SearchWindow.TAG, "handleMessage--->"
					+ "MSG_ADAPTER_BUTTON_CLICK, index = " + index
					+ ", status = " + buttonId);

			// The shown rows' stocks, as message 100 filtered them, so the index matches resultItems.
			ArrayList<StockItem> stocks = new ArrayList<StockItem>();
			for (OrderItem row : window.resultItems) {
				stocks.add(row.stock);
			}

			// With no rows there is nothing to act on, and cancelPending is left as it was.
			if (stocks.size() <= 0)
				break;
			// Button id 2 adds the stock, matching the status 2 given to stocks not yet in the
			// list.
			if (buttonId == 2) { // 加入自选
				StockItem stock = stocks.get(index);
				if (stock == null) {
					Logger.logError(SearchWindow.TAG, "stock==null");
				} else {
					OrderItem stockData = window.resultItems.get(index);
					if (stockData == null) {
						Logger.logError(SearchWindow.TAG, "stockdata==null");
					} else {
						// appendStock gives 0 when the stock is added, -1 when it is already
						// present and -2 when the list is full. The row shows 1, 1 or 2 in these
						// cases, and any other code leaves the status unchanged.
						int res = window.app.appendStock(stock);
						if (res == 0) {
							stockData.status = 1;
							ToastHelper.showDialog(window.context, "已添加到自选股！");
						} else if (res == -1) {
							stockData.status = 1;

							ToastHelper.showDialog(window.context, "自选股已存在！");
						} else if (res == -2) {
							stockData.status = 2;
							ToastHelper.showDialog(window.context, "自选股超过最大限制！");
						}

						window.resultItems.set(index, stockData);

						window.adapter.notifyDataSetChanged();

						// Set on every handled click, success or not.
						window.cancelPending = true;
					}
				}
			} else if (buttonId == 1) { // 删除自选
				StockItem stock = stocks.get(index);
				if (stock == null) {
					Logger.logError(SearchWindow.TAG, "stock==null");
				} else {
					OrderItem stockData = window.resultItems.get(index);
					if (stockData == null) {
						Logger.logError(SearchWindow.TAG, "stockdata==null");
					} else {
						// Only a result of 0 flips the row to status 2; on any other result the
						// row keeps its status and no toast is shown.
						if (window.app.removeStock(stock) == 0) {
							stockData.status = 2;
							ToastHelper.showDialog(window.context, "该自选股已删除！");
						}
						window.resultItems.set(index, stockData);
						window.adapter.notifyDataSetChanged();

						window.cancelPending = true;
					}
				}
			} else {
				// Any other button id only sets cancelPending.
				window.cancelPending = true;
			}
		}
			break;
		}

		// Every message, handled here or not, is also passed to the base Handler.
		super.handleMessage(msg);
	}
}
