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
        // The trade type comes from the adapter item at this position, not from the position
        // itself.
        activity.selectedTradeType = activity.tradeTypeAdapter.items.get(position).type;
        Logger.logDebug("TradeBuySell_SendOrder_Base",
                "m_spinner_trade_type_Listener--->index = " + position
                        + ", m_iSel_TradeType = " + activity.selectedTradeType);

        // Type 1 takes no price: the field shows "-", and the field and both step buttons are
        // locked.
        if (activity.selectedTradeType == 1) {
            activity.priceTextView.setText("-");
            activity.priceEdit.setText("-");
            activity.priceEdit.setEnabled(false);

            activity.priceEdit.setFocusable(false);
            activity.priceEdit.setFocusableInTouchMode(false);
            activity.priceEdit.clearFocus();

            activity.priceDownButton.setEnabled(false);
            activity.priceUpButton.setEnabled(false);
        } else {
            activity.priceEdit.setEnabled(true);

            activity.priceEdit.setFocusable(true);
            activity.priceEdit.setFocusableInTouchMode(true);

            activity.priceDownButton.setEnabled(true);
            activity.priceUpButton.setEnabled(true);

            String s_Price = activity.priceEdit.getText().toString();
            // A "-" left over from type 1 is replaced by 0, and the total is reset with it.
            if (s_Price.startsWith("-")) {
                activity.priceEdit.setText("0");
                activity.totalValueView.setText("0");
            }

            String zqdm = activity.codeEdit.getText().toString();
            // Only codes of five or more characters trigger follow-up work. For a sell, the max
            // quantity is queried again with price "0" and the newly selected type.
            if (zqdm != null && zqdm.length() >= 5) {
                if (activity.tradeSide == 2) {
                    String gdzh = activity
                            .app
                            .accountData
                            .getValue(9);

                    Logger.logDebug("TradeBuySell_SendOrder_Base", "zqdm = "
                            + zqdm + ", gdzh = " + gdzh
                            + ", moneytype = " + activity.moneyType);
                    activity.app.tradeSession
                            .setHandler(activity.refreshHandler);
                    activity.app.tradeSession.queryMaxNum(gdzh,
                            9, zqdm, "0",
                            2, activity.moneyType,
                            activity.stockType,
                            activity.tradeTypeAdapter.items.get(activity.tradeTypeSpinner.getSelectedItemPosition()).type);
                }

                // s_Price was read before the "-" reset, so this still sees the old text. When the
                // user has not edited the price, it is refilled: operationType 1 uses the last
                // price, a sell uses the bid and a buy uses the ask. zqdm is reused to hold that
                // price text.
                if (!activity.priceEdited && s_Price.startsWith("-")) {
                    if (TradeBuySell_SendOrder_Base.operationType == 1) {
                        activity.priceEdit.setText(activity.lastPriceView.getText().toString());
                    } else {
                        if (activity.tradeSide == 2) {
                            zqdm = activity.bidPriceView.getText()
                                    .toString();
                        } else if (activity.tradeSide == 1) {
                            zqdm = activity.askPriceView.getText()
                                    .toString();
                        }
                        activity.priceEdit.setText(zqdm);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
