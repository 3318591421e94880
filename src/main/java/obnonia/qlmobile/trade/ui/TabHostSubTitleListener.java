/*
 * Handles a press on the first sub-title row, where a repeat press of the current id does nothing.
 * Otherwise the menu name for the id decides the result. Id 30000 opens the settings screen. A
 * named entry with a display mode sets up a content list or a second sub-title row. An unnamed id
 * opens its function page directly.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;
import trade.core.config.DisplayMode;

class TabHostSubTitleListener implements Ctrl_Trade_SubTitle.OnButtonChangedListener {

	final TradeTabHost_Base base;

	TabHostSubTitleListener(TradeTabHost_Base base) {
		this.base = base;
	}

	@Override
	public void onButtonChanged(View view, int index, int id, String caption) {
		if (this.base.selectedIndex1 == id) {
			return;
		}
		this.base.hideSoftInput();
		String name = this.base.getMenuNameById(id);
		// this button opens the trade settings instead of a function page
		if (id == 30000) {
			Intent intent = new Intent(this.base, TradeSettingPreference.class);
			this.base.startActivity(intent);
			// The previous selection is restored because selectedIndex1 is not updated for this
			// id.
			this.base.subTitle1.setSelectedButtonById(this.base.selectedIndex1);
			return;
		}
		// Before a transfer page opens, the session handler is detached and the funds are queried again.
		if ("s_银证转账".equals(name) || "s_融资融券转账".equals(name) || "s_银证转账".equals(name)) {
			this.base.app.tradeSession.setHandler(null);
			this.base.app.tradeSession.queryAccountSummary();
		}
		// Stored before the display-mode lookup, so a missing style still leaves this id selected.
		this.base.selectedIndex1 = id;
		if (name != null && name.length() > 0) {
			DisplayMode style = this.base.app.tradeConfig.getDisplayMode(name);
			if (style == null) {
				Logger.logError(TradeTabHost_Base.logTag, "m_subTitle_1.onButtonChanged--->style==null");
				return;
			}
			if (style.layer == 1) {
				this.base.subTitle2.setVisibility(View.GONE);
				this.base.updateContentList(name);
				this.base.showContentView(this.base.menuList);
			} else {
				this.base.subTitle2.setVisibility(View.VISIBLE);
				this.base.updateSubtitle2(name);
			}
		} else {
			this.base.subTitle2.setVisibility(View.GONE);
			this.base.showFunctionView(id);
		}
	}

}
