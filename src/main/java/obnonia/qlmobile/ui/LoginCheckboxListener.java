/*
 * Flips the shared remember-password flag on each click, changes the checkbox image to match and
 * persists the new value.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class LoginCheckboxListener
  implements View.OnClickListener
{
  final System_LoginActivity activity;
  
  LoginCheckboxListener(System_LoginActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View v)
  {
    // The image follows the old value: a set flag shows the box unchecked, because the flag is
    // flipped right after.
    if (System_LoginActivity.rememberPassword) {
      this.activity.remindButton.setBackgroundResource(R.drawable.checkbox_normal);
    } else {
      this.activity.remindButton.setBackgroundResource(R.drawable.checkbox_check);
    }
    System_LoginActivity.rememberPassword = System_LoginActivity.rememberPassword ^ true;
    this.activity.saveRememberPassword();
  }
}
