/*
 * View click handler that asks the owning HV list screen to show dialog id 2, paired with the
 * dialog-1 handler.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class HVListBaseDialogTwoClickListener implements View.OnClickListener {
    final SH_TradeQuery_HVList_Base owner;
    HVListBaseDialogTwoClickListener(SH_TradeQuery_HVList_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.showDialog(2);
    }

}
