/*
 * Answers the cancel button of the TS commit confirmation dialog with no action, so pressing it
 * only closes the dialog as AlertDialog buttons do.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * 确认对话框上取消按钮的触发事件，不做处理
 *
 */
class CancelDialogClickListener implements DialogInterface.OnClickListener{
	final TradeTSCommitClickListener commitListener;
    CancelDialogClickListener(TradeTSCommitClickListener tradeTSCommitClickListener){
    	commitListener = tradeTSCommitClickListener;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
