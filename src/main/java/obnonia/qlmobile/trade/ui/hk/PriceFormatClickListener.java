package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class PriceFormatClickListener implements View.OnClickListener {
    final TradeBuySell_SendOrder_Base activity;

    PriceFormatClickListener(TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Steps the price down by one unit in the fourth decimal place, then lets adjustByStep
        // settle it. For example, "1.250" becomes 12500, then 12499 before adjustByStep. The cast
        // truncates, unparseable text counts as 0, and an empty field is left alone.
        String s_Price = activity.priceEdit.getText().toString();
        int n_Price = 0;
        if (s_Price.length() > 0) {
            try {
                n_Price = (int) (Double.parseDouble(s_Price) * 10000);
                n_Price -= 1;
            } catch (NumberFormatException e) {
                Logger.logError("TradeBuySell_SendOrder_Base", "857");
                n_Price = 0;
            }
            n_Price = activity.adjustByStep(n_Price, false);
            double tempValue = (double) n_Price / 10000;
            // The output keeps three decimals, so a fourth decimal is rounded away.
            DecimalFormat df = new DecimalFormat("0.000");
            String strnValue = df.format(tempValue);
            activity.priceEdit.setText(strnValue);
        }
    }
}
