/*
 * Applies the trade type picked in a spinner to the order screen. The position is mapped to an id
 * in tradeConfig.hkTradeTypes and stored in priceModeFlag; id 1 locks the price input and shows
 * "-", and any other id unlocks it. When the input is unlocked and the code has at least five
 * characters, a sell side submits a quick order through tradeSession with replies going to
 * dataHandler. A price left at "-" is then refilled outside modify mode.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final TradeBuySell_SendOrder_Base activity;

    TradeTypeSelectListener(TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes hkTradeTypes directly, so that list must be in the spinner's item
        // order; a position past its end throws.
        activity.priceModeFlag = activity.tradeConfig.hkTradeTypes.get(position).id;
        Logger.logDebug("TradeBuySell_SendOrder_Base",
                "m_spinner_trade_type_Listener--->index = " + position
                        + ", m_iSel_TradeType = " + activity.priceModeFlag);

        // The focus flags are cleared along with enabled so the field cannot be reached by touch
        // either, and the step buttons are disabled with it.
        if (activity.priceModeFlag == 1) {
            activity.priceDiffText.setText("-");
            activity.priceEdit.setText("-");
            activity.priceEdit.setEnabled(false);

            activity.priceEdit.setFocusable(false);
            activity.priceEdit.setFocusableInTouchMode(false);
            activity.priceEdit.clearFocus();

            activity.priceMinusButton.setEnabled(false);
            activity.pricePlusButton.setEnabled(false);
        } else {
            activity.priceEdit.setEnabled(true);

            activity.priceEdit.setFocusable(true);
            activity.priceEdit.setFocusableInTouchMode(true);

            activity.priceMinusButton.setEnabled(true);
            activity.pricePlusButton.setEnabled(true);

            String s_Price = activity.priceEdit.getText().toString();
            // A "-" left over from type 1 is replaced by 0, and the step display with it.
            if (s_Price.startsWith("-")) {
                activity.priceEdit.setText("0");
                activity.priceDiffText.setText("0");
            }

            String zqdm = activity.codeEdit.getText().toString();
            // Codes shorter than five characters skip both the order submit and the price refill.
            if (zqdm != null && zqdm.length() >= 5) {
                if (activity.orderSide == 2) {
                    String gdzh = activity
                            .app
                            .accountData
                            .getNameById(9);

                    Logger.logDebug("TradeBuySell_SendOrder_Base", "zqdm = "
                            + zqdm + ", gdzh = " + gdzh
                            + ", moneytype = " + activity.moneyTypeCode);
                    activity.app.tradeSession
                            .setHandler(activity.dataHandler);
                    // The order is submitted with market 9 and price "0". The type id is read
                    // again from the spinner's current selection rather than from position.
                    activity.app.tradeSession.submitQuickOrder(gdzh,
                            9, zqdm, "0",
                            2, activity.moneyTypeCode,
                            activity.extraCode,
                            activity.tradeConfig.hkTradeTypes.get(activity.tradeTypeSpinner.getSelectedItemPosition()).id);
                }

                // s_Price was read before the "-" reset, so this still sees the old text. Outside
                // modify mode the price is refilled: priceMode 1 uses the last
                // price, a sell uses the bid and a buy uses the ask. zqdm is reused to hold that
                // price text.
                if (!activity.isModifyOrder && s_Price.startsWith("-")) {
                    // priceMode is a static of the base class, separate from the priceModeFlag set
                    // above.
                    if (TradeBuySell_SendOrder_Base.priceMode == 1) {
                        activity.priceEdit.setText(activity.priceNumText.getText().toString());
                    } else {
                        if (activity.orderSide == 2) {
                            zqdm = activity.trade1NumText.getText()
                                    .toString();
                        } else if (activity.orderSide == 1) {
                            zqdm = activity.trade2NumText.getText()
                                    .toString();
                        }
                        activity.priceEdit.setText(zqdm);
                    }
                }
            }
        }
    }

    /**
     * Leaves priceModeFlag and the price widgets as they are.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
