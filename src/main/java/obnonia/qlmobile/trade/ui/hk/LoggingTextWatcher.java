/*
 * Text watcher that only logs the full text after each change, at debug level under the tag
 * "amount". The before and after callbacks do nothing.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;

import obnonia.qlmobile.tools.Logger;

class LoggingTextWatcher
  implements TextWatcher
{
  final US_TradeBuySell_SendOrder_Base sendOrder;

  LoggingTextWatcher(US_TradeBuySell_SendOrder_Base ustradebuysell_sendorder_base)
  {
    this.sendOrder = ustradebuysell_sendorder_base;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
  {
  }

  @Override
  public void onTextChanged(CharSequence s, int i, int j, int k)
  {
    Logger.logDebug("amount", "[TextWatcher][onTextChanged]" + s);
  }
}
