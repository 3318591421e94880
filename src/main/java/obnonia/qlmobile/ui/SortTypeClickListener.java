/*
 * Dialog click handler that stores the chosen entry as the owner list's market index and switches
 * market only when the choice differs from the current one, then always closes the dialog.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SortTypeClickListener implements DialogInterface.OnClickListener {
    final MarketChoiceClickListener owner;
    SortTypeClickListener(MarketChoiceClickListener b) {
        owner = b;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.list.marketIndex != which) {
            owner.list.marketIndex = which;
            owner.list.switchMarket(which);
        }
        dialog.dismiss();

    }
}
