/*
 * Handles a tap on a row of the RR_TradeQuery_FZLS_Today list; it only reads the size of
 * rowDataList and changes no state.
 */
package obnonia.qlmobile.trade.rzrq;

import android.view.View;
import android.widget.AdapterView;

class TodayItemClickListener implements AdapterView.OnItemClickListener {
    final RR_TradeQuery_FZLS_Today query;

    TodayItemClickListener(RR_TradeQuery_FZLS_Today query) {
        this.query = query;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.query.rowDataList.size();
    }
}
