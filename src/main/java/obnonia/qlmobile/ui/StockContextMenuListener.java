/*
 * Fills the stock row context menu with three items in group 0, with ids 1, 2 and 3. All have
 * order 0, so they keep the order in which they are added.
 */
package obnonia.qlmobile.ui;

import android.view.ContextMenu;
import android.view.View;

class StockContextMenuListener implements View.OnCreateContextMenuListener {
    final StockSetting settings;

    StockContextMenuListener(StockSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 1, 0, "\u79fb\u5230\u6700\u524d");
        menu.add(0, 2, 0, "\u79fb\u5230\u6700\u540e");
        menu.add(0, 3, 0, "\u5220\u9664");
    }
}
