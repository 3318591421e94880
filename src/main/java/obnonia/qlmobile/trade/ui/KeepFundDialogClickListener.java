/*
 * When the fund dialog's OK button is pressed, moves to the login view through the main tab host
 * of the owning Layout_Trade_Keep_Fund's app.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;

/**
 * 定义资金dialog上ok按钮的触发事件
 *
 */
class KeepFundDialogClickListener implements DialogInterface.OnClickListener{
	final Layout_Trade_Keep_Fund keepFund;
    KeepFundDialogClickListener(final Layout_Trade_Keep_Fund keepFund){
    	this.keepFund = keepFund;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
		keepFund.app.mainTabHost.changeToLoginView();
	}
}
