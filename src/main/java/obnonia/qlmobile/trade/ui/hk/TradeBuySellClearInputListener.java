/*
 * Click handler that empties the order screen's code field; when the field is absent or already
 * empty, it leaves it alone and calls no setText.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TradeBuySellClearInputListener implements View.OnClickListener {
    final TradeBuySell_SendOrder_Base activity;

    TradeBuySellClearInputListener(TradeBuySell_SendOrder_Base activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.codeEdit != null) {
            if (activity.codeEdit.getText() != null
                    && activity.codeEdit.getText().toString() != null
                    && !"".equals(activity.codeEdit.getText().toString()))
                activity.codeEdit.setText("");
        }
    }
}
