/*
 * Opens RetrievePasswordActivity from the login screen for a result under request code 1.
 * RetrievePasswordHandler returns the phone number and any notice text through that result.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

class LoginRetrieveClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    LoginRetrieveClickListener(LoginActivity activity)
    {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(loginActivity, RetrievePasswordActivity.class);
        loginActivity.startActivityForResult(intent, 1);
    }
}
