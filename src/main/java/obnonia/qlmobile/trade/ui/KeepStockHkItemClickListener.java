/*
 * Opens the trade page that matches a tapped holdings row. A tap is ignored while the list is
 * scrolling, when the row lies past the item views, or unless functionId is 107. The row's market
 * code from extendData picks which pair of jump indices in the column header is used, and a
 * negative index stops the jump. Otherwise the host gets the row's listData and extendData maps,
 * and its two sub-title rows are switched to those indices.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class KeepStockHkItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	final Layout_Trade_Keep_Stock_HK layout;

	KeepStockHkItemClickListener(Layout_Trade_Keep_Stock_HK layout) {
		this.layout = layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A tap reported while the list is in scrolling touch mode is dropped, so a scroll gesture
		// does not open a page.
		if (layout.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
			Logger.logInfoTag(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->Scrolling");
			return;
		}
		// Positions at or past itemViews.size() have no row, e.g. with 30 rows position 30 is
		// rejected.
		if (position >= layout.itemViews.size()) {
			return;
		}
		if (layout.functionId == 107) {
			Map<String, String> extendDataMap = layout.extendData.get(position);
			if (extendDataMap == null) {
				Logger.logError(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->data==null");
				return;
			}
			String str = extendDataMap.get("交易市场");
			if (str == null) {
				Logger.logError(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->str==null");
				return;
			}
			// Math.abs maps a signed code such as -12 to 12; a non-numeric value makes parseInt
			// throw NumberFormatException, which leaves this method.
			int market = Math.abs(Integer.parseInt(str));
			Logger.logDebug(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->market = " + market);
			switch (market) {
			// Hong Kong stocks
			case 9: {
				Logger.logInfoTag(Layout_Trade_Keep_Stock_HK.logTag, "----------点击了 持仓  <港股> 子项-------------1级菜单："
						+ layout.columnInfo.head.jumpMain + "," + "2级菜单：" + layout.columnInfo.head.jumpSub);
				// A negative value in either index cancels the jump after logging.
				if (layout.columnInfo.head.jumpMain < 0 || layout.columnInfo.head.jumpSub < 0) {
					Logger.logError(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->change_index<0!");
					return;
				}
				// The row's maps are stored on the host before the sub-title selection changes, so
				// they are already in place when the selection takes effect.
				layout.hostActivity.hasLoaded = true;
				layout.hostActivity.paramsMap = layout.listData.get(position);
				layout.hostActivity.extraMap = layout.extendData.get(position);
				layout.hostActivity.subTitle1.setSelectedButtonByIndex(layout.columnInfo.head.jumpMain);
				layout.hostActivity.subTitle2.setSelectedButtonByIndex(layout.columnInfo.head.jumpSub);
				break;
			}

			// Shanghai-Hong Kong connect
			case 12: {
				Logger.logInfoTag(Layout_Trade_Keep_Stock_HK.logTag, "----------点击了 持仓  <沪股通> 子项-------------");
				if (layout.columnInfo.head.shJumpMain < 0 || layout.columnInfo.head.shJumpSub < 0) {
					Logger.logError(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->change_index<0!");
					return;
				}
				layout.hostActivity.hasLoaded = true;
				layout.hostActivity.paramsMap = layout.listData.get(position);
				layout.hostActivity.extraMap = layout.extendData.get(position);
				layout.hostActivity.subTitle1.setSelectedButtonByIndex(layout.columnInfo.head.shJumpMain);
				layout.hostActivity.subTitle2.setSelectedButtonByIndex(layout.columnInfo.head.shJumpSub);
				break;
			}
			// Shenzhen-Hong Kong connect
			case 128: {
				Logger.logInfoTag(Layout_Trade_Keep_Stock_HK.logTag, "----------点击了 持仓  <深股通> 子项-------------");
				if (layout.columnInfo.head.szJumpMain < 0 || layout.columnInfo.head.szJumpSub < 0) {
					Logger.logError(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->change_index<0!");
					return;
				}
				layout.hostActivity.hasLoaded = true;
				layout.hostActivity.paramsMap = layout.listData.get(position);
				layout.hostActivity.extraMap = layout.extendData.get(position);
				layout.hostActivity.subTitle1.setSelectedButtonByIndex(layout.columnInfo.head.szJumpMain);
				layout.hostActivity.subTitle2.setSelectedButtonByIndex(layout.columnInfo.head.szJumpSub);
				break;
			}
			// Codes 32 to 35 share one branch and use the us-prefixed indices.
			case 32:
			case 33:
			case 34:
			case 35: {
				if (layout.columnInfo.head.usJumpMain < 0 || layout.columnInfo.head.usJumpSub < 0) {
					Logger.logError(Layout_Trade_Keep_Stock_HK.logTag, "onItemClick--->change_index<0!");
					return;
				}
				layout.hostActivity.hasLoaded = true;
				layout.hostActivity.paramsMap = layout.listData.get(position);
				layout.hostActivity.extraMap = layout.extendData.get(position);
				layout.hostActivity.subTitle1.setSelectedButtonByIndex(layout.columnInfo.head.usJumpMain);
				layout.hostActivity.subTitle2.setSelectedButtonByIndex(layout.columnInfo.head.usJumpSub);
				break;
			}
			// Any other market code leaves the host untouched.
			default: {
				break;
			}
			}
		}
	}

}
