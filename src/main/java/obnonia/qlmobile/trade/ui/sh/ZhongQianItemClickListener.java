/*
 * Item-click listener for the SH_TradeQuery_ZhongQian list; onItemClick reads itemList's size,
 * discards it and changes nothing.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.view.View;
import android.widget.AdapterView;

class ZhongQianItemClickListener implements AdapterView.OnItemClickListener
{
	final SH_TradeQuery_ZhongQian zhongQian;

	ZhongQianItemClickListener(final SH_TradeQuery_ZhongQian zhongQian) {
		super();
		this.zhongQian = zhongQian;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		zhongQian.itemList.size();
	}
}
