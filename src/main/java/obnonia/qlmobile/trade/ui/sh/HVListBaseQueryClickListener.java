/*
 * Query button: it clears tradeNotRequestFlag, resets paging to row 0, reloads the config, and
 * then sends request mode 1, so the new query starts from the first row.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;

class HVListBaseQueryClickListener implements View.OnClickListener {
    final SH_TradeQuery_HVList_Base owner;
    HVListBaseQueryClickListener(SH_TradeQuery_HVList_Base owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.app.tradeNotRequestFlag = false;
        owner.startPos = 0;
        owner.loadConfig();
        owner.sendRequest(1);
    }
}
