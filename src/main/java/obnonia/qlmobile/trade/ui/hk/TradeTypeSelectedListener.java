/*
 * Spinner listener for the IPO trade mode. It stores the chosen position as tradeMode, passes it
 * to the rate helper, and refills the fee and financing fields for that mode.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final TradeIPO_Buy ipoBuy;

    TradeTypeSelectedListener(final TradeIPO_Buy ipoBuy) {
        this.ipoBuy = ipoBuy;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v,
                               int position, long id) {
        Logger.logWarn(TradeIPO_Buy.TAG, "m_iSel_TradeType = "
                + position);
        ipoBuy.tradeMode = position;
        if (ipoBuy.rateHelper != null) {
            ipoBuy.rateHelper.setBuyType(ipoBuy.tradeMode);
        } else {
            Logger.logError(TradeIPO_Buy.TAG, "onItemSelected--->mListWnd==null");
        }
        // Mode 1 uses the margin fee and fills the ratio unless the page is modifying. Mode 0
        // clears both financing fields and uses the cash fee. Any other position changes neither
        // field.
        if (ipoBuy.tradeMode == 1) // 融资
        {
            if (!ipoBuy.isModify) {
                ipoBuy.rzblEdit.setText(ipoBuy.rzblValue);
            }
            ipoBuy.feeEdit.setText(ipoBuy.feeValueMargin);

        } else if (ipoBuy.tradeMode == 0) {
            ipoBuy.rzzsEdit.setText("");
            ipoBuy.rzblEdit.setText("");
            ipoBuy.feeEdit.setText(ipoBuy.feeValueCash);
        }
        // Quantity and deposit are cleared on every selection, whatever the mode.
        ipoBuy.quantityEdit.setText("");
        ipoBuy.depositEdit.setText("");

        // The financing inputs are enabled only in mode 1, and only when the app's ipoEditRzEnable
        // setting is on. Otherwise their enabled state is left as it was.
        if (ipoBuy.app.ipoEditRzEnable) {
            ipoBuy.setRzInputsEnabled(ipoBuy.tradeMode == 1);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
