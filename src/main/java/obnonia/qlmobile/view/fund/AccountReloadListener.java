/*
 * Dialog button handler that, whichever button is pressed, sends the user to the login view by
 * calling the main tab host held by the layout's app.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class AccountReloadListener implements android.content.DialogInterface.OnClickListener {


    AccountReloadListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        layout.app.mainTabHost.changeToLoginView();
    }

    final OrderPlaceLayout layout;
}
