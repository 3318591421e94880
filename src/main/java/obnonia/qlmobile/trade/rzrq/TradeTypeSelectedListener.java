/*
 * Keeps the owner's step in sync with the selected trade type, stored one-based.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class TradeTypeSelectedListener implements AdapterView.OnItemSelectedListener {
  final RR_TradeBuySell_ZJHK owner;

  TradeTypeSelectedListener(RR_TradeBuySell_ZJHK zjhk) {
    owner = zjhk;
  }

  @Override
  public void onItemSelected(AdapterView<?> av, View v, int arg2, long arg3) {
    // Position 0 becomes step 1, position 1 step 2; clearing the selection leaves step unchanged.
    owner.step = arg2 + 1;
    Logger.logDebug("RR_TradeBuySell_ZJHK", "mTradeTypeValue = " + owner.step + ", " + arg2);
  }

  @Override
  public void onNothingSelected(AdapterView<?> av) {
  }
}
