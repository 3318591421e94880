/*
 * Forwards each change of a TradeIPO_Buy text field to setValue_RZZS as the full text, and trims
 * extra decimal digits once editing ends.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.text.Editable;
import android.text.TextWatcher;
import obnonia.qlmobile.tools.Logger;

class RzzsTextWatcher
  implements TextWatcher
{
  private boolean inUpdate;
  final TradeIPO_Buy owner;

  RzzsTextWatcher(TradeIPO_Buy buy)
  {
    this.owner = buy;
    this.inUpdate = false;
  }

  public void afterTextChanged(Editable editable)
  {
    String str = editable.toString();
    int dot = str.indexOf(".");
    if (dot > 0)
    {
      int lastKept = dot + 3;
      // keep at most three decimal places
      if (str.length() - dot - 1 > 3)
      {
        // Deletes the single character at dot + 4. Example: "1.23456" has its dot at 1, so index 5
        // goes and "1.2346" remains; that edit fires the watcher again, which leaves "1.234". A
        // dot at index 0 is not checked.
        editable.delete(lastKept + 1, lastKept + 2);
        return;
      }
    }
  }

  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
    if (this.inUpdate);
    return;
  }

  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    Logger.logDebug("TAG", "[rzzs][onTextChanged]---> " + text.toString());
    String str = text.toString();
    this.inUpdate = true;
    this.owner.setValue_RZZS(str);
    this.inUpdate = false;
  }
}
