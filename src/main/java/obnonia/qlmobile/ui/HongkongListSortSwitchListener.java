package obnonia.qlmobile.ui;

import android.view.View;

/**
 * 切换按钮: the button is hidden on this screen and a click does nothing.
 */
class HongkongListSortSwitchListener implements View.OnClickListener {
    final HongkongList list;

    HongkongListSortSwitchListener(HongkongList hongkonglist) {
        list = hongkonglist;
    }

    public void onClick(View view) {
    }
}
