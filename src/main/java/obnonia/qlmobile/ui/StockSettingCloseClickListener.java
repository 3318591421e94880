/*
 * Close button for the stock-setting popup; it only dismisses the popup window passed in at
 * construction.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.PopupWindow;

class StockSettingCloseClickListener implements View.OnClickListener {
    final StockSetting setting;
    final PopupWindow window;

    StockSettingCloseClickListener(StockSetting stockSetting, PopupWindow popupWindow) {
        this.setting = stockSetting;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View v) {
        this.window.dismiss();
    }
}
