/*
 * Adds nothing to Layout_Trade_Query; the constructor passes the context, tab host and type
 * straight through.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;

import obnonia.qlmobile.trade.ui.Layout_Trade_Query;
import obnonia.qlmobile.trade.ui.TradeTabHost_Base;

public class Layout_KXCT_Query_History extends Layout_Trade_Query {

  public Layout_KXCT_Query_History(Context context, TradeTabHost_Base th, int type) {
    super(context, th, type);
  }
}
