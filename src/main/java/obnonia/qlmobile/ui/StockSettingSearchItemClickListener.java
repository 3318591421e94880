/*
 * Adds the tapped search result to the user's watch list, reports the outcome in a message, then
 * clears the search and closes the popup.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import java.util.HashMap;
import java.util.Map;

import app.model.StockItem;
import obnonia.qlmobile.tools.ToastHelper;

class StockSettingSearchItemClickListener implements AdapterView.OnItemClickListener {
    final PopupWindow window;
    final StockSetting setting;

    StockSettingSearchItemClickListener(StockSetting stockSetting, PopupWindow popupWindow) {
        this.setting = stockSetting;
        this.window = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the app's current stock item list, so that list must match the rows
        // shown in the popup.
        StockItem item = this.setting.app.getStockItems().get(position);
        // The item is inserted at index 0. Result 0 means added, -1 already present, -2 limit
        // reached; any other value shows no message.
        int result = this.setting.app.insertStock(0, item);
        if (result == 0) {
            Map<String, String> map = new HashMap();
            map.put("code", item.code);
            map.put("name", item.name);
            // On success the same code/name map goes to the top of the on-screen list, which then
            // scrolls to its first row after the header.
            this.setting.adapter.insert(map, 0);
            this.setting.stockList.setSelectionAfterHeaderView();
            ToastHelper.showDialog(this.setting.context, "已添加到自选股！");
        } else if (result == -1) {
            ToastHelper.showDialog(this.setting.context, "自选股已存在！");
        } else if (result == -2) {
            ToastHelper.showDialog(this.setting.context, "自选股超过最大限制！");
        }
        // The search field is cleared and the popup closed whatever the insert result was.
        this.setting.searchEdit.setText("");
        this.window.dismiss();
    }
}
