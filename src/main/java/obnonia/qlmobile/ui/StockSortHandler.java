package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.net.PageInfo;

/**
 * StockSortList's Handler: replies to the plain list's requests fill it, other quote replies go to
 * the panel of the selected top tab.
 */
class StockSortHandler extends BaseMessageHandler {
	final StockSortList list;

	StockSortHandler(StockSortList list, BaseActivity activity) {
		super(activity);
		this.list = list;
	}

	@Override
	public void handleMessage(Message msg) {
		// 100 is a reply and 101 a push; only a reply closes the progress dialog.
		if (msg.what == 100 || msg.what == 101) {
			if (msg.what == 100)
				list.closeProgress();
			int tab = list.subTitleTopView.getSelectedButtonID();
			// the rows and page of this reply, though a later one may have been parsed by now
			if (msg.obj instanceof PageInfo)
				list.app.setQuotePage((PageInfo) msg.obj);
			// as many replies as the plain list has pending that echo the market and stock type it last
			// asked for are its own, though a panel may be shown by now; any other is the shown panel's
			if (msg.arg2 == 145 && msg.arg1 == 17 && list.pendingReplies > 0
					&& list.app.pageInfo.market == list.requestedMarket
					&& list.app.pageInfo.stockType == list.requestedType) {
				list.pendingReplies--;
				if (list.needsRefresh) {
					list.needsRefresh = false;
					list.adapter.setFooterVisible(false);
				}
				list.loadListData();
			} else if (tab == StockSortList.TAB_INDEX) {
				list.indexView.handleMessage(msg);
			} else if (tab == StockSortList.TAB_BOARD) {
				list.bankuaiView.handleMessage(msg);
			} else if (tab == StockSortList.TAB_HK) {
				list.hongkongView.onRefreshMessage(msg);
			} else if (tab == StockSortList.TAB_US) {
				list.usView.onResult(msg);
			} else if (tab == StockSortList.TAB_FUTURES) {
				list.qihuoView.onRefreshMessage(msg);
			} else if (tab == StockSortList.TAB_GLOBAL) {
				list.quanqiuView.onResult(msg);
			}
		}
		// Base handling runs after the list's own handling, for every message.
		super.handleMessage(msg);
	}
}
