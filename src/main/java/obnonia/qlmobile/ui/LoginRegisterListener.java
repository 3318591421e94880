/*
 * For productType 257 this opens the account application screen. Otherwise it opens password
 * retrieval with request code 1, and only that screen reports a result back to the login activity.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

class LoginRegisterListener
  implements View.OnClickListener
{
  final System_LoginActivity activity;
  
  LoginRegisterListener(System_LoginActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    if (this.activity.app.productType == 257)
    {
      Intent intent = new Intent(this.activity, ApplyAccountActivity.class);
      this.activity.startActivity(intent);
      return;
    }
    Intent intent = new Intent(this.activity, RetrievePasswordActivity.class);
    this.activity.startActivityForResult(intent, 1);
  }
}
