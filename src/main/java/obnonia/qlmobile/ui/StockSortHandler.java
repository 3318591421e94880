package obnonia.qlmobile.ui;

import android.os.Message;

/**
 * StockSortList's Handler: quote replies go to the panel of the selected top tab, or fill the plain
 * list (always the replies to its own requests).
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
			// a reply to one of the plain list's requests is its own, though a panel may be shown by now
			if (msg.what == 100 && msg.arg1 == 17 && list.pendingReplies > 0) {
				list.pendingReplies--;
				tab = StockSortList.TAB_ALL;
			}
			if (tab == StockSortList.TAB_INDEX) {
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
			} else {
				if (list.needsRefresh) {
					list.needsRefresh = false;
					list.adapter.setFooterVisible(false);
				}
				list.loadListData();
			}
		}
		// Base handling runs after the list's own handling, for every message.
		super.handleMessage(msg);
	}
}
