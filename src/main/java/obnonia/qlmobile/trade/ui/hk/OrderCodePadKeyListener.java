/*
 * Key listener on the owner's code field that completes a short code when Enter is released; it
 * returns false on every path, so the key event is not consumed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.KeyEvent;
import android.view.View;

class OrderCodePadKeyListener implements View.OnKeyListener {
    final HGT_TradeBuySell_SendOrder_Base owner;

    OrderCodePadKeyListener(HGT_TradeBuySell_SendOrder_Base owner) {
        this.owner = owner;
    }

    // On Enter release, left-pads the entered code to six characters ("0"s, then a leading "6").
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != 66 || event.getAction() != 1) {
            return false;
        }
        String text = owner.codeEdit.getText().toString();
        StringBuilder sb = new StringBuilder(text);
        if (text.length() <= 0) {
            return false;
        }
        // Worked example: "123" becomes "0123", then "00123", then "600123"; a five-character
        // entry gets only the "6", and six or more characters are left unchanged.
        while (sb.length() < 6) {
            if (sb.length() == 5) {
                sb.insert(0, "6");
            } else {
                sb.insert(0, "0");
            }
        }
        owner.codeEdit.setText(sb.toString());
        return false;
    }
}
