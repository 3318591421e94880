/*
 * Handles a choice in the sort dialog for ZhuliSortList: it applies the sort only when the choice
 * changed, then closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SortDialogClickListener implements DialogInterface.OnClickListener {
    final ZhuliSortList list;

    SortDialogClickListener(ZhuliSortList zhuliSortList) {
        this.list = zhuliSortList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the chosen option's index; picking the current sort again skips resetSortType.
        if (this.list.sortTypeIndex != which) {
            this.list.sortTypeIndex = which;
            this.list.resetSortType();
        }
        dialog.dismiss();
    }
}
