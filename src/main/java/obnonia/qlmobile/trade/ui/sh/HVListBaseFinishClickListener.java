/*
 * Click handler that closes the owning HV list screen by calling its finish method.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class HVListBaseFinishClickListener implements View.OnClickListener {
    final SH_TradeQuery_HVList_Base owner;
    HVListBaseFinishClickListener(SH_TradeQuery_HVList_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.finish();
    }
}
