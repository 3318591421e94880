/*
 * Touch handler that dismisses the host's popup whenever that popup is showing.
 */
package obnonia.qlmobile.ui;

import android.view.MotionEvent;
import android.view.View;

class MainTabTouchDismissListener implements View.OnTouchListener {
    final MainTabHost host;

    MainTabTouchDismissListener(MainTabHost host) {
        this.host = host;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (host.managerPopup.isShowing()) {
            host.managerPopup.dismiss();
        }
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
