/*
 * Dialog button listener for MainTabHost with an empty click handler; only the dialog's own button
 * handling takes place.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MainTabCancelListener2
  implements DialogInterface.OnClickListener
{
  final MainTabHost host;
  
  MainTabCancelListener2(MainTabHost paramMainTabHost)
  {
    this.host = paramMainTabHost;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
