/*
 * Dialog button handler that opens a second dialog asking whether to clear the local watchlist.
 * Confirming goes to ClearWatchlistConfirmListener, which clears the stocks and logs out.
 * Cancelling goes to ReDialogListener.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class SystemLoginClearWatchlistDialog implements DialogInterface.OnClickListener {
    final System_LoginActivity activity;

    SystemLoginClearWatchlistDialog(System_LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        new AlertDialog.Builder(activity.context)
                .setTitle("提示").setMessage("您是否要清空本地自选股？")
                .setPositiveButton("确定", new ClearWatchlistConfirmListener(this))
                .setNegativeButton("取消", new ReDialogListener(this))
                .create().show();
    }
}
