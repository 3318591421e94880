/*
 * Shows the search popup's keyboard view again on any touch if it is hidden.
 */
package obnonia.qlmobile.ui;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
    final SearchWindow owner;

    PopupTouchListener(SearchWindow searchWindow) {
        this.owner = searchWindow;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 8 is View.GONE; a view that is only INVISIBLE is left as it is.
        if (this.owner.keyboardView.getVisibility() == 8) {
            this.owner.keyboardView.setVisibility(View.VISIBLE);
        }
        // Returning false leaves the touch unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
