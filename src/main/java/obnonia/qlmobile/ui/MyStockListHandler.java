package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.net.PageInfo;
import obnonia.qlmobile.tools.Logger;

class MyStockListHandler extends BaseMessageHandler{

	final MyStockList stockList;
	MyStockListHandler(MyStockList myStockList, BaseActivity baseactivity) {
		super(baseactivity);
		this.stockList = myStockList;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Logger.logInfoTag(MyStockList.LOG_TAG, (new StringBuilder(
					"------MSG_UPDATE_DATA--->msg.arg1 = ")).append(
					msg.arg1).toString());
			this.stockList.closeProgress();
			switch (msg.arg1) {
			case 0:
				this.stockList.switchToZhuli();
				break;
			// The columns are scrolled back only when the list has items.
			case 53:
				if (this.stockList.listItems.size() > 0) {
					this.stockList.listView.resetScroll();	
				}
				this.stockList.refreshCtrls(true);
				break;
			// arg1 82 and 96 go to the radar view instead of the stock list.
			case 82:
			case 96:
				this.stockList.radarView.handleMessage(msg);
				break;
			// Any other arg1 refreshes the stock list; a list reply is taken with its own rows, and
			// only when it echoes the market and stock type this list asks for.
			default:
				if (msg.obj instanceof PageInfo) {
					PageInfo page = (PageInfo) msg.obj;
					if (page.market != this.stockList.market || page.stockType != this.stockList.stockType)
						break;
					this.stockList.app.setQuotePage(page);
				}
				this.stockList.updateStockList();
				break;
			}
			break;
		case 101:
			Logger.logInfoTag(MyStockList.LOG_TAG,
					(new StringBuilder("------MSG_PUSH_DATA--->mLoading = "))
							.append(this.stockList.needsReload).toString());
			this.stockList.updateStockList();
			break;
		case 103:
			this.stockList.app.mainTabHost.changeToStockInfo(12);
			break;
		case 500:
			Logger.logInfoTag(MyStockList.LOG_TAG,
					"==========OWN_UPDATE==========");
			this.stockList.loadListData();
			this.stockList.adapter.notifyDataSetChanged();
			this.stockList.refreshThread = null;
			break;
		}
		// Every message, matched or not, also reaches the base handler.
		super.handleMessage(msg);
	}

}
