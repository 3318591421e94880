/*
 * Scrolls the search list to the top and selects the first item when the app holds any stock
 * items; otherwise it hides the keyboard view.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
    final SearchWindow owner;

    ResetClickListener(SearchWindow owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.app.getStockItems().size() > 0) {
            owner.searchList.setSelection(0);

            owner.selectItem(0);
        } else {
            owner.keyboardView.setVisibility(View.GONE);
        }
    }

}
