package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class KeepStockItemClickListener implements AdapterView.OnItemClickListener{
	final Layout_Trade_Keep_Stock gc;

	KeepStockItemClickListener(Layout_Trade_Keep_Stock keep_Stock)
	{
		gc = keep_Stock;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int index, long arg3) {
		// Clicks that arrive while the list is scrolling are dropped, so a swipe does not open a
		// row.
		if(gc.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING){
			Logger.logInfoTag("Layout_Trade_Keep_Stock", "onItemClick--->Scrolling");
			return;
		}
		
		// index must also be valid for extendRows and dataRows, which are read at the same
		// position.
		if (index < gc.itemRows.size()){
			Logger.logDebug("Layout_Trade_Keep_Stock", "onItemClick--->index = "+index);
			int change_index[] = {gc.functionInfo.head.jumpMain, gc.functionInfo.head.jumpSub};
			if(change_index[0]<0 || change_index[1]<0){
				Logger.logError("Layout_Trade_Keep_Stock", "onItemClick--->change_index<0!");
				return;
			}
			gc.hostActivity.hasLoaded = true;
			
			gc.hostActivity.extraMap = gc.extendRows.get(index);
			gc.hostActivity.paramsMap = gc.dataRows.get(index);
			
			// Both bars select by position and fire their listeners. hasLoaded and both maps are
			// set first so the listeners can read them.
			gc.hostActivity.subTitle1.setSelectedButtonByIndex(gc.functionInfo.head.jumpMain);
			gc.hostActivity.subTitle2.setSelectedButtonByIndex(gc.functionInfo.head.jumpSub);
		}
	}
}
