/*
 * Dialog button handler that, for any button pressed, moves the main tab host reached through the
 * layout's app over to the login view.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class AccountSyncListener implements android.content.DialogInterface.OnClickListener {


    AccountSyncListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        layout.app.mainTabHost.changeToLoginView();
    }

    final OrderPlaceLayout layout;
}
