/*
 * Exit button of a dialog on the IPO screen: it closes the trade session's connection when one
 * exists, finishes the activity, and then ends the whole process with System.exit(0).
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

import trade.request.TradeSession;

/** 退出对话框：确定 -> 关闭连接并退出 */
class IpoExitDialogListener implements DialogInterface.OnClickListener {
    final TradeIPOActivity owner;

    IpoExitDialogListener(TradeIPOActivity ipoActivity) {
        owner = ipoActivity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        TradeSession session = owner.app.tradeSession;
        if (session != null) {
            session.closeConnect();
        }
        owner.finish();
        System.exit(0);
    }

}
