/*
 * Dialog button handler that, for any button pressed, switches the app's main tab host to the
 * login view through the layout's app reference.
 */
package obnonia.qlmobile.view.fund;

import android.content.DialogInterface;

class AccountRefreshListener implements android.content.DialogInterface.OnClickListener {


    AccountRefreshListener(OrderPlaceLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        layout.app.mainTabHost.changeToLoginView();
    }

    final OrderPlaceLayout layout;
}
