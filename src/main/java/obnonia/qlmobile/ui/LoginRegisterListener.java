package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

class LoginRegisterListener
  implements View.OnClickListener
{
  final System_LoginActivity activity;
  
  LoginRegisterListener(System_LoginActivity paramSystem_LoginActivity)
  {
    this.activity = paramSystem_LoginActivity;
  }
  
  public void onClick(View paramView)
  {
    // appType 257 opens account application with no result expected; other types open password
    // retrieval with request code 1.
    if (this.activity.app.productType == 257)
    {
      Intent localIntent = new Intent(this.activity, ApplyAccountActivity.class);
      this.activity.startActivity(localIntent);
      return;
    }
    Intent localIntent = new Intent(this.activity, RetrievePasswordActivity.class);
    this.activity.startActivityForResult(localIntent, 1);
  }
}
