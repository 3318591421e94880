/*
 * Checks the login form before calling requestLogin with the typed account and password. For
 * productType 257 both broker selections must be present, and their codes are copied into
 * loginInfo. Any product type stops with an alert when the account or password field is empty.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class LoginSubmitListener
  implements View.OnClickListener
{
  final System_LoginActivity activity;
  
  LoginSubmitListener(System_LoginActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    if (this.activity.app.productType == 257)
    {
      // Both missing is tested first, so the combined message takes priority over the single ones.
      if ((this.activity.app.brokerInfo == null) && (this.activity.app.brokerInfoAlt == null))
      {
        this.activity.showAlert("请选择券商和营业部");
        return;
      }
      if (this.activity.app.brokerInfo == null)
      {
        this.activity.showAlert("请选择券商");
        return;
      }
      if (this.activity.app.brokerInfoAlt == null)
      {
        this.activity.showAlert("请选择营业部");
        return;
      }
    }
    if (this.activity.userEdit.getText().toString().length() < 1)
    {
      this.activity.showAlert("输入账户不能为空");
      return;
    }
    if (this.activity.passwordEdit.getText().toString().length() < 1)
    {
      this.activity.showAlert("输入密码不能为空");
      return;
    }
    // The codes are copied only after every check passes, so a rejected form leaves loginInfo as
    // it was.
    if (this.activity.app.productType == 257)
    {
      this.activity.app.loginInfo.qsdm = this.activity.app.brokerInfo.code;
      this.activity.app.loginInfo.yybdm = this.activity.app.brokerInfoAlt.code;
    }
    this.activity.requestLogin(this.activity.userEdit.getText().toString(), this.activity.passwordEdit.getText().toString());
  }
}
