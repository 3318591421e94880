/*
 * Click handler that closes the login screen by finishing the login activity.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class SystemLoginCloseClickListener implements View.OnClickListener {
    final System_LoginActivity activity;

    SystemLoginCloseClickListener(System_LoginActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
