package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import app.model.MItem;
import obnonia.qlmobile.tools.DensityUtil;

// 资讯详情消息处理类
class InfoDetailHandler extends BaseMessageHandler {
	final InfoDetailActivity this$0;

	InfoDetailHandler(InfoDetailActivity activity, BaseActivity baseActivity) {
		super(baseActivity);
		this.this$0 = activity;
	}

	/**
	 * Cases 100 and 101 have no break and fall into default, so the base handler also sees them.
	 */
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
		case 101: {
			// Only arg1 87 fills in the detail view; other 100/101 messages go straight to the
			// base handler.
			if (msg.arg1 == 87) {
				MItem detailItem = this.this$0.app.getMItem();
				this.this$0.dateView.setText(DensityUtil.formatDate(String
						.valueOf(detailItem.date))
						+ " "
						+ DensityUtil.formatTime(String.valueOf(detailItem.time)));
				this.this$0.titleView.setText(this.this$0.app.infoTitles
						.get(this.this$0.curPos));
				// Content is trimmed and then always ends with a CRLF.
				this.this$0.contentView
						.setText(detailItem.content.trim() + "\r\n");
				this.this$0.closeProgress();
			}
		}

		default: {
			super.handleMessage(msg);
		}
			break;
		case 102: {
			this.this$0.closeProgress();
			new AlertDialog.Builder(this.this$0.activityContext).setTitle("没有内容")
					.setCancelable(true)
					.setPositiveButton("确定", new CancelOrderDialogListener(this))
					.show();
		}
		}
	}
}
