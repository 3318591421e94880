/*
 * Text watcher that only logs each new text of the watched field at debug level. The before and
 * after callbacks are empty, and the stored owner is not read here.
 */
package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;

class AmountLogWatcher implements TextWatcher
{
    final SH_TradeBuySell_Base owner;

    AmountLogWatcher(final SH_TradeBuySell_Base owner)
    {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(final Editable s)
    {
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
    {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
    {
        // This runs on every change to the text, including changes made through setText.
        Logger.logDebug("amount", "[TextWatcher][onTextChanged]" + s);
    }
}
