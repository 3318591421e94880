package obnonia.qlmobile.ui;

import android.content.DialogInterface;

/**
 * 没有内容-确定: the detail screen has nothing to show and closes.
 */
class CancelOrderDialogListener implements DialogInterface.OnClickListener {
	final InfoDetailHandler owner;

	CancelOrderDialogListener(InfoDetailHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.finish();
	}
}
