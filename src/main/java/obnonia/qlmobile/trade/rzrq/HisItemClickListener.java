/*
 * Handles a tap on a row of the RR_TradeQuery_FZLS_His list; it only reads the size of rowDataList
 * and changes no state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class HisItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_FZLS_His query;

    HisItemClickListener(RR_TradeQuery_FZLS_His query) {
        this.query = query;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.query.rowDataList.size();
    }
}
