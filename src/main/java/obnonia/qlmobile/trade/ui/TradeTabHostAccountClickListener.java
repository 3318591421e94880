/*
 * Shows a single-choice dialog of the app's account numbers for switching account, with the
 * current account preselected. The dialog is built once and kept on the tab host. Later clicks
 * reuse it with the items and default choice from its first build. Each click sets a fresh dismiss
 * listener, and the floating view is taken off the window while the dialog is up.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * 账号按钮点击监听.
 */
class TradeTabHostAccountClickListener implements View.OnClickListener {
    final TradeTabHost_Trade tabHost;

    TradeTabHostAccountClickListener(TradeTabHost_Trade tabHost) {
        this.tabHost = tabHost;
    }

    @Override
    public void onClick(View v) {
        // A null or empty account list means no dialog is shown.
        if (tabHost.app.accountList == null || tabHost.app.accountList.size() <= 0) {
            return;
        }

        String[] items = new String[tabHost.app.accountList.size()];

        int defaultItem = 0;

        // If no account number equals accountId, the first item stays preselected. If several
        // match, the last one wins.
        for (int i = 0; i < tabHost.app.accountList.size(); ++i) {
            items[i] = tabHost.app.accountList.get(i).accountNo;
            if (items[i].equals(tabHost.app.accountData.accountId)) {
                defaultItem = i;
            }
        }

        if (tabHost.alertDialog == null) {
            tabHost.alertDialog
                    = new AlertDialog.Builder(tabHost)
                    .setTitle("账号切换")
                    .setSingleChoiceItems(
                            items, defaultItem,
                            new AccountPickListener(this))
                    .setPositiveButton("确定", new ViewCtrlSubmitListener(this))
                    .setNegativeButton("返回", new ViewCtrlDismissListener(this))
                    .create();
        }
        tabHost.alertDialog.setOnDismissListener(new PopupDismissListener(this));
        tabHost.alertDialog.show();

        if (tabHost.floatView != null) {
            tabHost.floatView.removeFromWindow();
        }
    }

}
