/*
 * Handles a choice in the Hong Kong list's sort dialog: it applies the choice only when it differs
 * from the current sort, then closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class HongkongSortClickListener implements DialogInterface.OnClickListener {
    final HongkongList list;

    HongkongSortClickListener(HongkongList hongkongList) {
        this.list = hongkongList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped option's index; choosing the current sort again skips the reset and
        // reload.
        if (this.list.sortTypeIndex != which) {
            this.list.sortTypeIndex = which;
            this.list.resetAndReload();
        }
        dialog.dismiss();
    }
}
