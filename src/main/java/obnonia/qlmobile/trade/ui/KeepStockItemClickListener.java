/*
 * Handles a tap on a row of Layout_Trade_Keep_Stock's list by copying that row's extra and
 * parameter maps onto the host activity. It then selects the jumpMain and jumpSub positions on the
 * activity's two sub-title bars.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class KeepStockItemClickListener implements AdapterView.OnItemClickListener{
	final Layout_Trade_Keep_Stock owner;

	KeepStockItemClickListener(Layout_Trade_Keep_Stock keep_Stock)
	{
		owner = keep_Stock;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
		if(owner.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING){
			Logger.logInfoTag("Layout_Trade_Keep_Stock", "onItemClick--->Scrolling");
			return;
		}
		
		// Rows at or past itemRows.size() are ignored; extendRows and dataRows must hold at least
		// as many rows.
		if (index < owner.itemRows.size()){
			Logger.logDebug("Layout_Trade_Keep_Stock", "onItemClick--->index = "+index);
			int change_index[] = {owner.functionInfo.head.jumpMain, owner.functionInfo.head.jumpSub};
			// If either position is negative, it stops before any host state is changed.
			if(change_index[0]<0 || change_index[1]<0){
				Logger.logError("Layout_Trade_Keep_Stock", "onItemClick--->change_index<0!");
				return;
			}
			owner.hostActivity.hasLoaded = true;
			
			owner.hostActivity.extraMap = owner.extendRows.get(index);
			owner.hostActivity.paramsMap = owner.dataRows.get(index);
			
			owner.hostActivity.subTitle1.setSelectedButtonByIndex(owner.functionInfo.head.jumpMain);
			owner.hostActivity.subTitle2.setSelectedButtonByIndex(owner.functionInfo.head.jumpSub);
		}
	}
}
