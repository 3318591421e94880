/*
 * Maps the four tab buttons btn_0 to btn_3 onto selectedIndex 0 to 3, and calls onPageChanged only
 * when the index actually changes.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class OrderPlaceTabClickListener implements View.OnClickListener {
	final OrderPlaceActivity activity;
	OrderPlaceTabClickListener(OrderPlaceActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View view) {
		// Any other view id leaves selectedIndex unchanged.
		switch(view.getId()){
		case R.id.btn_0:
			activity.selectedIndex=0;
			break;
			
		case R.id.btn_1:
			activity.selectedIndex=1;
			break;
			
		case R.id.btn_2:
			activity.selectedIndex=2;
			break;
			
		case R.id.btn_3:
			activity.selectedIndex=3;
			break;
			
		}
		// Clicking the tab already shown returns before onPageChanged. lastIndex is updated only
		// after onPageChanged, so that call still sees the previous value.
		if(activity.lastIndex==activity.selectedIndex)
			return;
		activity.onPageChanged();
		activity.lastIndex=activity.selectedIndex;
	}
}
