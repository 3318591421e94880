/*
 * View click handler that asks the owning HV list screen to show dialog id 1, paired with the
 * dialog-2 handler.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class HVListBaseDialogOneClickListener implements View.OnClickListener {
    final SH_TradeQuery_HVList_Base owner;
    HVListBaseDialogOneClickListener(SH_TradeQuery_HVList_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.showDialog(1);
    }
}
