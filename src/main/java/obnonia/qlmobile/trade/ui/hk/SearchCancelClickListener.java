/*
 * Click listener that dismisses the IpoListPopup it was built with and logs a debug line before
 * and after the dismiss call.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SearchCancelClickListener implements View.OnClickListener {
    final IpoListPopup owner;

    SearchCancelClickListener(IpoListPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Logger.logDebug("SearchWnd", "onClick--->cancelBtn1");
        owner.dismiss();
        Logger.logDebug("SearchWnd", "onClick--->cancelBtn2");
    }
}
