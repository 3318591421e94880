/*
 * Checks the SMS login form when tapped: an empty phone field, then an empty password field, shows
 * a message and stops; otherwise both texts are passed to submitSmsLogin.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastHelper;

class SmsQualifyClickListener
  implements View.OnClickListener
{
  final SMSActivity activity;
  
  SmsQualifyClickListener(SMSActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    // Only empty fields are rejected; whitespace-only input passes because nothing is trimmed.
    if (this.activity.phoneEdit.getText().toString().length() < 1)
    {
      ToastHelper.showDialog(this.activity.context, "手机号码不能为空！");
      return;
    }
    // Reached only with a non-empty phone, so one message shows at a time.
    if (this.activity.passwordEdit.getText().toString().length() < 1)
    {
      ToastHelper.showDialog(this.activity.context, "通讯密码不能为空！");
      return;
    }
    this.activity.submitSmsLogin(this.activity.phoneEdit.getText().toString(), this.activity.passwordEdit.getText().toString());
  }
}
