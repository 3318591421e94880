package obnonia.qlmobile.ui;

import android.view.View;

/**
 * 表头点击: flips the sort order and reloads the list from the top.
 */
class HongkongListHeaderClickListener implements View.OnClickListener {
    final HongkongList list;

    HongkongListHeaderClickListener(HongkongList hongkonglist) {
        list = hongkonglist;
    }

    public void onClick(View view) {
        list.toggleSortOrder();
    }
}
