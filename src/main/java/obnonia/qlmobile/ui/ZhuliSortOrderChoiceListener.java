/*
 * Dialog choice handler for the sort order. Picking a new index stores it and calls
 * toggleSortOrder, while picking the current index only dismisses the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class ZhuliSortOrderChoiceListener implements DialogInterface.OnClickListener {
    final ZhuliSortList list;

    ZhuliSortOrderChoiceListener(ZhuliSortList list) {
        this.list = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (list.orderIndex != which) {
            list.orderIndex = which;
            list.toggleSortOrder();
        }
        dialog.dismiss();
    }
}
