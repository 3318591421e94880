/*
 * Switches a HongkongList to the market at the tapped subtitle index, calling onChangeMarket with
 * the button's sort id only when the index changed; it always returns false.
 */
package obnonia.qlmobile.ui;

import android.view.View;

import obnonia.qlmobile.view.Ctrl_SubTitle;

/**
 * Ctrl_SubTitle.OnButtonChangedListener for HongkongList
 */
class HongkongListSubTitleListener implements Ctrl_SubTitle.OnButtonChangedListener {
	HongkongListSubTitleListener(HongkongList hongkongList) {
		this.hongkongList = hongkongList;
	}
	
	@Override
	public boolean shouldIntercept(View v, int index, int sortId, String sortBy) {
		if (hongkongList.marketIndex!=index)
		{
			hongkongList.marketIndex = index;
			hongkongList.onChangeMarket(sortId);
		}
		return false;
	}
	
	final HongkongList hongkongList;
}
