/*
 * Forwards every change of a TradeIPO_Buy text field to setValue_SGSL as the full text;
 * afterTextChanged leaves the text as typed.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;
import obnonia.qlmobile.tools.Logger;

class SgslTextWatcher
  implements TextWatcher
{
  private boolean inUpdate;
  final TradeIPO_Buy owner;

  SgslTextWatcher(TradeIPO_Buy buy)
  {
    this.owner = buy;
    this.inUpdate = false;
  }

  public void afterTextChanged(Editable editable)
  {
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    if (this.inUpdate);
    return;
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    Logger.logDebug("TAG", "[sgsl][onTextChanged]---> " + text.toString());
    String str = text.toString();
    this.inUpdate = true;
    // The owner gets the whole current text, not only the range described by start, before and
    // count.
    this.owner.setValue_SGSL(str);
    this.inUpdate = false;
  }
}
