/*
 * Handles a tap on a row of the modify-order list. Scrolling taps and rows past itemViews are
 * ignored, and rows whose 改单标志 is 1 get an alert. Rows with market code 128 or -128 load the row's
 * detail and condition maps into hostActivity and switch its two sub-title bars to the buy or sell
 * jump indices from functionInfo.head.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class SgtModifyOrderItemClickListener implements AdapterView.OnItemClickListener {
	final SGT_TradeBuySell_ModifyOrder modifyOrder;
	
	SgtModifyOrderItemClickListener(SGT_TradeBuySell_ModifyOrder order) {
		modifyOrder = order;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A tap that ends a scroll is not treated as a selection.
		if (modifyOrder.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
			Logger.logInfoTag("SGT_TradeBuySell_ModifyOrder", "onItemClick--->Scrolling");
			return;
		}
		
		if (position < modifyOrder.itemViews.size()) {
			// selectedSide is stored before the map checks, so it changes even when the method
			// returns early.
			modifyOrder.selectedSide = modifyOrder.getBuySellType(position);
			Map<String, String> data = modifyOrder.conditionMaps.get(position);
			if (data == null) {
	    		Logger.logError("SGT_TradeBuySell_ModifyOrder", "onItemClick--->data==null");
				return;
			}
			String flag_modify = data.get("改单标志");
			if (flag_modify == null) {
				Logger.logError("SGT_TradeBuySell_ModifyOrder", "onItemClick--->flag_modify==null");
				return;
			}
			// A flag that fails to parse keeps 0, and the row is treated as modifiable.
			int nModifyFlag = 0;
			try {
				nModifyFlag = Integer.parseInt(flag_modify);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (nModifyFlag == 1) {
				new AlertDialog.Builder(modifyOrder.app.mainTabHost)
				.setTitle("提示")
				.setMessage("该委托记录不允许改单！")
				.setPositiveButton("确定", new KaNoOpDialogListener(this))
				.create().show();
				return;
			}
			
			String scdm = data.get("市场代码");
			if (scdm == null) {
	    		Logger.logError("SGT_TradeBuySell_ModifyOrder", "onItemClick--->scdm==null");
				return;
			}
			// Unlike the flag, this parse is not caught, so a non-numeric market code throws out
			// of the method.
			int type = Integer.parseInt(scdm);
			Logger.logDebug("SGT_TradeBuySell_ModifyOrder", "onItemClick--->type = " + type);
			// Only market code 128 (also -128), the one the list keeps, goes anywhere; every other code ends without a change.
			if (type != 9) {
				if (Math.abs(type) == 128) {
					if (modifyOrder.selectedSide == 2) {	// Sell
						Logger.logDebug("SGT_TradeBuySell_ModifyOrder", "--->Sell");
						// A negative jump index stops here, before any host field changes.
						if (modifyOrder.functionInfo.head.sellJumpMain < 0 || modifyOrder.functionInfo.head.sellJumpSub < 0) {
							Logger.logError("SGT_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
							return;
						}
						// The host maps and isFirstLoad are set before the tab buttons switch, so
						// they already hold this row when the buttons change.
						modifyOrder.hostActivity.isFirstLoad = true;
						modifyOrder.hostActivity.paramsMap = modifyOrder.detailMaps.get(position);
						modifyOrder.hostActivity.extraMap = modifyOrder.conditionMaps.get(position);
						modifyOrder.hostActivity.subTitle1.setSelectedButtonByIndex(modifyOrder.functionInfo.head.sellJumpMain);
						modifyOrder.hostActivity.subTitle2.setSelectedButtonByIndex(modifyOrder.functionInfo.head.sellJumpSub);
					} else if (modifyOrder.selectedSide == 1) {	// buy
						Logger.logDebug("SGT_TradeBuySell_ModifyOrder", "--->Buy");
						if (modifyOrder.functionInfo.head.buyJumpMain < 0 || modifyOrder.functionInfo.head.buyJumpSub < 0) {
							Logger.logError("SGT_TradeBuySell_ModifyOrder", "onItemClick--->change_index<0!");
							return;
						}
						modifyOrder.hostActivity.isFirstLoad = true;
						modifyOrder.hostActivity.paramsMap = modifyOrder.detailMaps.get(position);
						modifyOrder.hostActivity.extraMap = modifyOrder.conditionMaps.get(position);
						modifyOrder.hostActivity.subTitle1.setSelectedButtonByIndex(modifyOrder.functionInfo.head.buyJumpMain);
						modifyOrder.hostActivity.subTitle2.setSelectedButtonByIndex(modifyOrder.functionInfo.head.buyJumpSub);
					} else {
						// A side other than 1 or 2 is only logged.
						Logger.logError("SGT_TradeBuySell_ModifyOrder", "US--->m_BuySell_flag error!");
					}
				}
			}
		}
	}
}
