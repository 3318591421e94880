/*
 * Dialog button listener for MainTabHost whose click handler is empty.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class MainTabNoopListener
  implements DialogInterface.OnClickListener
{
  final MainTabHost host;
  
  MainTabNoopListener(MainTabHost host)
  {
    this.host = host;
  }
  
  public void onClick(DialogInterface dialog, int which) {}
}
