/*
 * Keeps TradeTSActivity in step with the account spinner by setting currentOrder and refreshing
 * its texts on each selection.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import trade.request.OrderRecord;
import obnonia.qlmobile.tools.Logger;

class TsAccountSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeTSActivity activity;

    TsAccountSelectListener(TradeTSActivity tradeTSActivity) {
        this.activity = tradeTSActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.logDebug(TradeTSActivity.TAG, "gdzh onItemSelected---> select = " + position);
        // position indexes orders directly, so the spinner entries must match orders one to one.
        // state 1 shows the opened label and any other value the not-opened one, then updateText
        // refreshes the rest.
        this.activity.currentOrder = this.activity.orders.get(position);
        this.activity.text3.setText(this.activity.currentOrder.state == 1 ? "已开通" : "未开通");
        this.activity.updateText();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        Logger.logDebug(TradeTSActivity.TAG, "gdzh->onNothingSelected");
    }
}
