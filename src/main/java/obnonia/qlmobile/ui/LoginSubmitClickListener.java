/*
 * Validates the login form and starts a login with the typed credentials once both fields are
 * non-empty.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.tools.ToastHelper;

class LoginSubmitClickListener implements View.OnClickListener {
    final LoginActivity loginActivity;

    LoginSubmitClickListener(LoginActivity activity)
    {
        this.loginActivity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both values are stored on the activity before checking, so they are kept even when
        // validation fails.
        loginActivity.savedUser = loginActivity.userEdit.getText().toString();
        loginActivity.savedPassword = loginActivity.passwordEdit1.getText().toString();
        // An empty account is reported first. The password is checked only once an account is
        // present, and each failure shows a toast saying that field may not be empty.
        if(loginActivity.savedUser.length()<1){
        	ToastHelper.showToast(loginActivity.context,"输入账户不能为空！");
        }else if(loginActivity.savedPassword.length()<1){
        	ToastHelper.showToast(loginActivity.context,"输入密码不能为空！");
        }else{
            loginActivity.login(loginActivity.savedUser,loginActivity.savedPassword);
        }
    }
}
