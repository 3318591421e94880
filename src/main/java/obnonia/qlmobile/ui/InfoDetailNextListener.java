package obnonia.qlmobile.ui;

import android.view.View;

class InfoDetailNextListener implements View.OnClickListener {
	final InfoDetailActivity this$0;

	InfoDetailNextListener(InfoDetailActivity activity) {
		this.this$0 = activity;
	}

	public void onClick(View view) {
		this.this$0.curPos += 1;
		// Past the last item the position clamps to size - 1 and only the nav buttons update; with
		// an empty list it becomes -1.
		if (this.this$0.curPos > this.this$0.detailList.size() - 1) {
			this.this$0.curPos = this.this$0.detailList.size() - 1;
			this.this$0.updateNavButtons();
			return;
		}

		int infoType = this.this$0.reqId;
		String msgId = this.this$0.detailList.get(this.this$0.curPos).addition;
		this.this$0.requestDetail(infoType, msgId);
	}
}
