package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Dialog button that refreshes the hosting activity.
 */
class IpoRefreshDialogListener
  implements DialogInterface.OnClickListener
{
  final TradeIPO_SimplyList ipoList;

  IpoRefreshDialogListener(TradeIPO_SimplyList tradeipo_simplylist)
  {
    this.ipoList = tradeipo_simplylist;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.ipoList.app.mainTabHost.changeToLoginView();
  }
}
