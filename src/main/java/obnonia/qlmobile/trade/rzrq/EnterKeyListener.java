/*
 * Key listener for the code input: Enter with non-empty text in the owner's numberEdit asks the
 * owner to request a quote.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.KeyEvent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class EnterKeyListener implements View.OnKeyListener {
  final RR_TradeBuySell_ZJHK owner;

  EnterKeyListener(RR_TradeBuySell_ZJHK zjhk) {
    owner = zjhk;
  }

  /* 输入代码完毕，回车看行情 */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      String str = owner.numberEdit.getText().toString();
      if (str.length() > 0) {
        Logger.logDebug("RR_TradeBuySell_ZJHK", "OnKeyListener, code = enter, str = " + str);
        owner.requestQuote();
        // Returning true consumes the key; empty text or any other key returns false so the view
        // handles it normally.
        return true;
      }
    }
    return false;
  }
}
