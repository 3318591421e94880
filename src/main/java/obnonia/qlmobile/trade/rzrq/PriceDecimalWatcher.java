/*
 * Limits how many digits may follow the decimal point in a price field, using the owner's
 * priceDotLen as the limit.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class PriceDecimalWatcher implements TextWatcher {

    final RR_TradeBuySell_ZJHK owner;

    PriceDecimalWatcher(RR_TradeBuySell_ZJHK zjhk) {
        owner = zjhk;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
    @Override
    public void afterTextChanged(Editable s) {

        String str = s.toString();
        int posDot = str.indexOf(".");
        // posDot > 0 requires at least one character before the dot, so text with no dot or a
        // leading dot is not checked.
        if(posDot > 0) {
            Logger.logDebug("dot", "afterTextChanged:posDot="+posDot+", m_price_dotLen = "+owner.priceDotLen);
            if(str.length()-posDot-1>owner.priceDotLen) {
                Logger.logDebug("dot", "afterTextChanged:delete");
                // Removes one character just past the allowed digits: with priceDotLen 2 and
                // "12.345", posDot is 2, three decimals exceed 2, and delete(5,6) leaves "12.34";
                // the edit fires afterTextChanged again, so larger excess is trimmed one character
                // per pass.
                s.delete(posDot+owner.priceDotLen+1, posDot+owner.priceDotLen+2);
                return;
            }
        }
        Logger.logDebug("price","[TextWatcher][afterTextChanged]"+s);
    }

}
