/*
 * Opens a single-choice dialog over HongkongList.marketNames with the current marketIndex checked.
 * HongkongMarketChoiceListener handles a pick, and the negative button has no listener, so it only
 * closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class MarketPickerClickListener implements android.view.View.OnClickListener {
    final HongkongList list;

    MarketPickerClickListener(HongkongList list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        new AlertDialog.Builder(list.context).setTitle("\u9009\u62e9\u5e02\u573a").setSingleChoiceItems(HongkongList.marketNames, list.marketIndex, new HongkongMarketChoiceListener(this)).setNegativeButton("\u53d6\u6d88", null).show();
    }
}
