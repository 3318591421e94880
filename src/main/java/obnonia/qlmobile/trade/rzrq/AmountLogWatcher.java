package obnonia.qlmobile.trade.rzrq;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;

/**
 * Watches the amount field only to log each change. It never alters the text, so removing it
 * doesn't affect input.
 */
class AmountLogWatcher implements TextWatcher
{
    final SH_TradeBuySell_Base owner;

    AmountLogWatcher(final SH_TradeBuySell_Base param)
    {
        owner = param;
    }

    @Override
    public void afterTextChanged(final Editable param)
    {
    }

    @Override
    public void beforeTextChanged(final CharSequence param, final int paramInt1, final int paramInt2, final int paramInt3)
    {
    }

    @Override
    public void onTextChanged(final CharSequence param, final int paramInt1, final int paramInt2, final int paramInt3)
    {
        Logger.logDebug("amount", "[TextWatcher][onTextChanged]" + param);
    }
}
