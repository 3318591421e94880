/*
 * Toggles the static remember-password flag, which is shared by every LoginActivity, and swaps the
 * checkbox image to match.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class LoginCheckboxClickListener implements View.OnClickListener {

    final LoginActivity loginActivity;

    LoginCheckboxClickListener(LoginActivity activity)
    {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // The image is chosen from the flag's old value before it flips. For example, true shows
        // the unchecked image and then becomes false.
        if(LoginActivity.rememberPassword)
            loginActivity.rememberButton.setBackgroundResource(R.drawable.checkbox_normal);
        else
            loginActivity.rememberButton.setBackgroundResource(R.drawable.checkbox_check);
        LoginActivity.rememberPassword=!LoginActivity.rememberPassword;
    }
}
