/*
 * Item click listener for TradeKeep_Fund's list; it ignores the tapped position and changes no
 * state.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

class KeepFundItemClickListener implements AdapterView.OnItemClickListener {
    final TradeKeep_Fund owner;

    KeepFundItemClickListener(TradeKeep_Fund fund) {
        owner = fund;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position,
            long arg3) {
        // 只读取列表大小，点击不做处理
        owner.itemList.size();
    }

}
