/*
 * Click handler whose onClick does nothing, so clicks on a view it is attached to have no effect.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class EmptyClickListener
  implements View.OnClickListener
{
  final HGT_TradeBuySell_BuyOrder buyOrder;

  EmptyClickListener(HGT_TradeBuySell_BuyOrder hgt_tradebuysell_buyorder)
  {
    this.buyOrder = hgt_tradebuysell_buyorder;
  }

  @Override
  public void onClick(View v)
  {
  }
}
