/*
 * Next button for the info detail screen: it advances curPos and requests that item's detail,
 * stopping at the last item.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class InfoDetailNextListener implements View.OnClickListener {
	final InfoDetailActivity activity;

	InfoDetailNextListener(InfoDetailActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.curPos += 1;
		// With a list of 5 at index 4, curPos becomes 5 and is clamped back to 4, and only the nav
		// buttons refresh.
		if (this.activity.curPos > this.activity.detailList.size() - 1) {
			this.activity.curPos = this.activity.detailList.size() - 1;
			this.activity.updateNavButtons();
			return;
		}

		int infoType = this.activity.reqId;
		String msgId = this.activity.detailList.get(this.activity.curPos).addition;
		this.activity.requestDetail(infoType, msgId);
	}
}
