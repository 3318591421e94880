package obnonia.qlmobile.ui;

import android.view.View;

//资讯上一个监听
class InfoDetailPrevListener implements View.OnClickListener {
	final InfoDetailActivity this$0;

	InfoDetailPrevListener(InfoDetailActivity activity) {
		this.this$0 = activity;
	}

	public void onClick(View view) {
		this.this$0.curPos -= 1;
		// At the first item the position stays 0 and only the nav buttons update; no request is
		// sent.
		if (this.this$0.curPos < 0) {
			this.this$0.curPos = 0;
			this.this$0.updateNavButtons();
			return;
		}

		int infoType = this.this$0.reqId;
		String msgId = this.this$0.detailList.get(this.this$0.curPos).addition;
		this.this$0.requestDetail(infoType, msgId);
	}
}
