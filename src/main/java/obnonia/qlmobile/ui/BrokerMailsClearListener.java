package obnonia.qlmobile.ui;

import android.view.View;

/**
 * Empties the reply text box; nothing is sent or stored.
 */
class BrokerMailsClearListener
  implements View.OnClickListener
{
  final BrokerMailsActivity activity;
  
  BrokerMailsClearListener(BrokerMailsActivity paramBrokerMailsActivity)
  {
    this.activity = paramBrokerMailsActivity;
  }
  
  public void onClick(View paramView)
  {
    this.activity.contentEdit.setText("");
  }
}
