/*
 * Confirm button of a prompt on the simplified IPO list; pressing it switches the main tab host to
 * the login view.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/** 新股列表提示对话框：确定 */
class ListRefreshClickListener implements DialogInterface.OnClickListener {
    final TradeIPO_SimplyList owner;

    ListRefreshClickListener(TradeIPO_SimplyList listBase) {
        owner = listBase;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.app.mainTabHost.changeToLoginView();
    }

}
