/*
 * Key listener for the code field. When enter is pressed on a code of one to five characters, it
 * pads the code with zeros and reports the key as consumed. Other keys, empty text and codes of
 * six or more characters are left to default handling.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.KeyEvent;
import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

class CodeEnterKeyListener implements View.OnKeyListener
{
    final RR_TradeBuySell_ZJHQ owner;

    CodeEnterKeyListener(final RR_TradeBuySell_ZJHQ owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        boolean bool = false;
        // on enter, pads a short code with leading zeros to six digits
        if (keyCode != 66)
            return bool;
        String code = owner.codeEdit.getText().toString();
        Logger.logDebug("RR_TradeBuySell_ZJHQ", "OnKeyListener 1, code = enter, str = " + code);
        if (code.length() >= 6)
            return false;
        if (code.length() > 0)
        {
            int i = Integer.parseInt(code);
            String pattern = "000000";
            DecimalFormat format = new DecimalFormat(pattern);
            // The code is parsed to an int and formatted with six mandatory digits, so input 600
            // becomes 000600 and 7 becomes 000007.
            String paddedCode = format.format(i);
            owner.codeEdit.setText(paddedCode);
            Logger.logDebug("RR_TradeBuySell_ZJHQ", "OnKeyListener 2, code = enter, str = " + paddedCode);
            bool = true;
        }
        return bool;
    }
}
