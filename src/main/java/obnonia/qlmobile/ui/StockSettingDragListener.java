/*
 * Applies drag results from ListViewInterceptor to StockSetting. A move is made in the adapter and
 * then in the app's stock list, so both keep the same order; setSortOrder deletes the stock at the
 * given position.
 */
package obnonia.qlmobile.ui;

import java.util.Map;

class StockSettingDragListener implements ListViewInterceptor.DragDropListener {
    final StockSetting settings;

    StockSettingDragListener(StockSetting settings) {
        this.settings = settings;
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        Map<String, String> toRemove = settings.adapter.getItem(fromPosition);
        settings.adapter.remove(toRemove);
        // Insert works on the list after removal: moving 0 to 2 in A, B, C gives B, C, A.
        settings.adapter.insert(toRemove, toPosition);
        settings.app.myStockChanged = true;
        settings.app.myStockChanged = true;
        settings.app.moveStock(fromPosition, toPosition);
    }

    @Override
    public void setSortOrder(int sortOrder) {
        settings.selectedPosition = sortOrder;
        settings.deleteStock(sortOrder);
    }
}
