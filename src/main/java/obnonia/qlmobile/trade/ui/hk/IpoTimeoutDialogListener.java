package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Button of the timeout dialog; it returns to the login view.
 */
class IpoTimeoutDialogListener
  implements DialogInterface.OnClickListener
{
  final TradeIPO_SimplyList ipoList;

  IpoTimeoutDialogListener(TradeIPO_SimplyList ipoList)
  {
    this.ipoList = ipoList;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.ipoList.app.mainTabHost.changeToLoginView();
  }
}
