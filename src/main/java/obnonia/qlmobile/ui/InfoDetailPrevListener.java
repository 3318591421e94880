/*
 * Previous button for the info detail screen: it steps curPos back and requests the detail of that
 * item by its addition id.
 */
package obnonia.qlmobile.ui;

import android.view.View;

//资讯上一个监听
class InfoDetailPrevListener implements View.OnClickListener {
	final InfoDetailActivity activity;

	InfoDetailPrevListener(InfoDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.curPos -= 1;
		// At index 0 the step gives -1, which is clamped back to 0, and no request is sent.
		if (this.activity.curPos < 0) {
			this.activity.curPos = 0;
			this.activity.updateNavButtons();
			return;
		}

		int infoType = this.activity.reqId;
		String msgId = this.activity.detailList.get(this.activity.curPos).addition;
		this.activity.requestDetail(infoType, msgId);
	}
}
