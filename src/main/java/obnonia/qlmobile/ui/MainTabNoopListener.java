package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MainTabNoopListener
  implements DialogInterface.OnClickListener
{
  final MainTabHost host;
  
  MainTabNoopListener(MainTabHost paramMainTabHost)
  {
    this.host = paramMainTabHost;
  }
  
  /**
   * Does nothing; the dialog closes itself.
   */
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
