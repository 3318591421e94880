package obnonia.qlmobile.trade.rzrq;

import android.view.KeyEvent;
import android.view.View;

import java.text.DecimalFormat;

import obnonia.qlmobile.tools.Logger;

/**
 * Key handler for the stock code field.
 */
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
        String str1 = owner.codeEdit.getText().toString();
        Logger.logDebug("RR_TradeBuySell_ZJHQ", "OnKeyListener 1, code = enter, str = " + str1);
        // Six or more characters are left as typed, and the key is not consumed.
        if (str1.length() >= 6)
            return false;
        if (str1.length() > 0)
        {
            // parseInt drops leading zeros and throws on non-digits. "600" formats as "000600",
            // and returning true consumes Enter.
            int i = Integer.parseInt(str1);
            Integer.toString(i);
            String str2 = "000000";
            DecimalFormat format = new DecimalFormat(str2);
            String str3 = format.format(i);
            owner.codeEdit.setText(str3);
            Logger.logDebug("RR_TradeBuySell_ZJHQ", "OnKeyListener 2, code = enter, str = " + str3);
            bool = true;
        }
        return bool;
    }
}
