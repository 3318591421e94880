/*
 * Empties the reply text box of the broker mail screen when the bound view is clicked.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class BrokerMailsClearListener
  implements View.OnClickListener
{
  final BrokerMailsActivity activity;
  
  BrokerMailsClearListener(BrokerMailsActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    this.activity.contentEdit.setText("");
  }
}
