package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class HongkongMarketChoiceListener implements DialogInterface.OnClickListener {
    final MarketPickerClickListener parent;

    HongkongMarketChoiceListener(MarketPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Choosing the market that is already selected only closes the dialog and does not call
        // onChangeMarket.
        if (parent.list.marketIndex != which) {
            parent.list.marketIndex = which;
            parent.list.onChangeMarket(which);
        }
        dialog.dismiss();
    }
}
