package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击自选股: selects the row and opens its menu (置顶, 置底, 删除).
 */
class StockSettingListItemClickListener implements AdapterView.OnItemClickListener {
	final StockSetting setting;

	StockSettingListItemClickListener(StockSetting stockSetting) {
		this.setting = stockSetting;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setting.selectedPosition = position;
		parent.showContextMenuForChild(view);
	}
}
