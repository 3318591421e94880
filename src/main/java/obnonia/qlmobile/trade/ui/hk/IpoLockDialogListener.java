package obnonia.qlmobile.trade.ui.hk;

import android.content.DialogInterface;

/**
 * Button of the lock dialog; it returns to the login view.
 */
class IpoLockDialogListener
  implements DialogInterface.OnClickListener
{
  final TradeIPO_SimplyList ipoList;

  IpoLockDialogListener(TradeIPO_SimplyList ipoList)
  {
    this.ipoList = ipoList;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.ipoList.app.mainTabHost.changeToLoginView();
  }
}
