/*
 * Back control of the broker mail editor: it reports result code 2 to the caller, then closes the
 * activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class BrokerMailsEditBackListener
  implements View.OnClickListener
{
  final BrokerMailsEditActivity activity;
  
  BrokerMailsEditBackListener(BrokerMailsEditActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.setResult(2);
    this.activity.finish();
  }
}
