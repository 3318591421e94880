/*
 * Forwards each click to the trade activity's clickTab with the clicked view, so one handler can
 * serve several tabs.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

class TabClickListener
  implements View.OnClickListener
{
  final HGT_TradeBuySellActivity activity;

  TabClickListener(HGT_TradeBuySellActivity hgt_tradebuysellactivity)
  {
    this.activity = hgt_tradebuysellactivity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.clickTab(view);
  }
}
