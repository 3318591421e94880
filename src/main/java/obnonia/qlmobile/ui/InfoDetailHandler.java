/*
 * Handles replies for the info detail screen. A detail reply fills the date, title and content
 * views from the app's current MItem. A 102 reply closes the progress bar and shows a no-content
 * alert.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import app.model.MItem;
import obnonia.qlmobile.tools.DensityUtil;

// 资讯详情消息处理类
class InfoDetailHandler extends BaseMessageHandler {
	final InfoDetailActivity activity;

	InfoDetailHandler(InfoDetailActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
		case 101: {
			// Only arg1 87 fills the views, but cases 100 and 101 always fall through into
			// default, so the base handler also gets the message.
			if (msg.arg1 == 87) {
				MItem detailItem = this.activity.app.getMItem();
				this.activity.dateView.setText(DensityUtil.formatDate(String
						.valueOf(detailItem.date))
						+ " "
						+ DensityUtil.formatTime(String.valueOf(detailItem.time)));
				this.activity.titleView.setText(this.activity.app.infoTitles
						.get(this.activity.curPos));
				this.activity.contentView
						.setText(detailItem.content.trim() + "\r\n");
				this.activity.closeProgress();
			}
		}

		default: {
			super.handleMessage(msg);
		}
			break;
		// Case 102 sits after default's break, so it never reaches the base handler.
		case 102: {
			this.activity.closeProgress();
			new AlertDialog.Builder(this.activity.activityContext).setTitle("没有内容")
					.setCancelable(true)
					.setPositiveButton("确定", new CancelOrderDialogListener(this))
					.show();
		}
		}
	}
}
