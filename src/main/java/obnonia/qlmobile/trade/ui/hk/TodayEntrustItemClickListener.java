/*
 * Item click listener whose only action is calling size() on owner.items and dropping the result;
 * the clicked position and id are ignored.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class TodayEntrustItemClickListener implements AdapterView.OnItemClickListener {
    final TradeQuery_TodayEntrust owner;

    TodayEntrustItemClickListener(TradeQuery_TodayEntrust owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.items.size();
    }
}
