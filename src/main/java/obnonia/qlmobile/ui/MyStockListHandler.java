package obnonia.qlmobile.ui;

import android.os.Message;

import obnonia.qlmobile.net.PageInfo;
import obnonia.qlmobile.tools.Logger;

class MyStockListHandler extends BaseMessageHandler{

	final MyStockList this$0;
	MyStockListHandler(MyStockList myStockList, BaseActivity baseactivity) {
		super(baseactivity);
		this.this$0 = myStockList;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			Logger.logInfoTag(MyStockList.LOG_TAG, (new StringBuilder(
					"------MSG_UPDATE_DATA--->msg.arg1 = ")).append(
					msg.arg1).toString());
			this.this$0.closeProgress();
			switch (msg.arg1) {
			case 0:
				this.this$0.switchToZhuli();
				break;
			// The columns are scrolled back only when the list has items.
			case 53:
				if (this.this$0.listItems.size() > 0) {
					this.this$0.listView.resetScroll();	
				}
				this.this$0.refreshCtrls(true);
				break;
			// arg1 82 and 96 go to the radar view instead of the stock list.
			case 82:
			case 96:
				this.this$0.radarView.handleMessage(msg);
				break;
			// Any other arg1 refreshes the stock list; a list reply is taken with its own rows, and
			// only when it echoes the market and stock type this list asks for.
			default:
				if (msg.obj instanceof PageInfo) {
					PageInfo page = (PageInfo) msg.obj;
					if (page.market != this.this$0.market || page.stockType != this.this$0.stockType)
						break;
					this.this$0.app.setQuotePage(page);
				}
				this.this$0.updateStockList();
				break;
			}
			break;
		case 101:
			Logger.logInfoTag(MyStockList.LOG_TAG,
					(new StringBuilder("------MSG_PUSH_DATA--->mLoading = "))
							.append(this.this$0.needsReload).toString());
			this.this$0.updateStockList();
			break;
		case 103:
			this.this$0.app.mainTabHost.changeToStockInfo(12);
			break;
		case 500:
			Logger.logInfoTag(MyStockList.LOG_TAG,
					"==========OWN_UPDATE==========");
			this.this$0.loadListData();
			this.this$0.adapter.notifyDataSetChanged();
			this.this$0.refreshThread = null;
			break;
		}
		// Every message, matched or not, also reaches the base handler.
		super.handleMessage(msg);
	}

}
