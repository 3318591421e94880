/*
 * When a popup dialog closes, this restores or hides the tab host's floating view. The view is
 * handled only if it exists and is not already shown: it is added back to the window while no
 * progress dialog is visible, and removed while one is.
 */
package obnonia.qlmobile.trade.ui;

import android.content.DialogInterface;
import android.widget.ImageView;

class PopupDismissListener implements DialogInterface.OnDismissListener {
    final TradeTabHostAccountClickListener popupHolder;

    PopupDismissListener(TradeTabHostAccountClickListener holder) {
        super();
        this.popupHolder = holder;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ImageView floatView = this.popupHolder.tabHost.floatView;

        if ((floatView != null) && !floatView.isShown()) {
            // While a progress dialog is still up, the floating view stays out of the window so it
            // does not sit over the progress indicator.
            if (!this.popupHolder.tabHost.progressDialog.isShowing()) {
                this.popupHolder.tabHost.floatView.addToWindow();
            } else {
                this.popupHolder.tabHost.floatView.removeFromWindow();
            }
        }

        return;
    }
}
