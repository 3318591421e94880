/*
 * Starts a login with an empty user name and an empty password on click, without reading the input
 * fields.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class LoginAutoClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    LoginAutoClickListener(LoginActivity activity)
    {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        loginActivity.login("","");
    }
}
