/*
 * Handles Enter in the stock code field. A non-empty code shorter than six characters is padded to
 * six digits, written back, and the key is reported as consumed. Other keys and longer codes are
 * not consumed.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.KeyEvent;
import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class CodeKeyListener implements View.OnKeyListener {

    final RR_TradeBuySell_DBPHZ owner;

    CodeKeyListener(final RR_TradeBuySell_DBPHZ owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // if the keyCode is ENTER

        boolean result = false;

        // No key action is checked, so a key up after the padding sees six characters and returns
        // false.
        if (keyCode == KeyEvent.KEYCODE_ENTER) {

            String str = owner.codeEdit.getText().toString();

            Logger.logDebug("RR_TradeBuySell_DBPHZ" , "OnKeyListener 1, code = enter, str = " + str);

            // Codes of six or more characters are left as typed.
            if (str.length() >= 6) {
                return false;
            }
            if (str.length() > 0) {
                // parseInt drops leading zeros, so "600" and "0600" both format to "000600".
                // Non-numeric text throws NumberFormatException here.
                int iCode = Integer.parseInt(str);
                str = String.valueOf(iCode);

                // pad the code with leading zeros to six digits
                DecimalFormat decimalFormat = new DecimalFormat("000000");
                str = decimalFormat.format(iCode);
                owner.codeEdit.setText(str);
                result = true;
                Logger.logDebug("RR_TradeBuySell_DBPHZ" , "OnKeyListener 2, code = enter, str = " + str);
            }
        }
        return result;
    }
}
