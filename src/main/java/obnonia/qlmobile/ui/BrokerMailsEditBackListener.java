package obnonia.qlmobile.ui;

import android.view.View;

class BrokerMailsEditBackListener
  implements View.OnClickListener
{
  final BrokerMailsEditActivity activity;
  
  BrokerMailsEditBackListener(BrokerMailsEditActivity paramBrokerMailsEditActivity)
  {
    this.activity = paramBrokerMailsEditActivity;
  }
  
  public void onClick(View paramView)
  {
    // The result code must be set before finish so the caller receives 2.
    this.activity.setResult(2);
    this.activity.finish();
  }
}
