/*
 * Reacts to a sub-title tab choice in Ctrl_StockSort_BanKuai, and does work only when the index
 * differs from typeIndex. It then switches back to view 0 and reruns initConfig if another view
 * type is showing, and stores the new index. Next it logs a tracking label for indexes 0 to 3 when
 * tracking is enabled, and requests the new market starting at subTabStart. Both branches return
 * false, so the tab change is never intercepted.
 */
package obnonia.qlmobile.view;

import android.view.View;

import app.telemetry.ActivityTracker;

class SubTitleSelectListener implements Ctrl_SubTitle.OnButtonChangedListener {

	final Ctrl_StockSort_BanKuai kuaiView;
	SubTitleSelectListener(Ctrl_StockSort_BanKuai kuaiview) {
		super();
		kuaiView = kuaiview;
	}
	@Override
	public boolean shouldIntercept(View v, int index, int subTabStart, String tabName) {
		if(kuaiView.typeIndex!=index){
			if(kuaiView.viewType != 0){
				// Leaving a non-zero view type resets the screen before the new market is loaded.
				kuaiView.switchToView(0 , false);
				kuaiView.initConfig();
			}
			kuaiView.typeIndex = index;
			if(kuaiView.app.talkingDataEnabled){
				switch (index) {
				case 0:  // 全部板块
					ActivityTracker.trackLabelEvent(kuaiView.context, "tg-hq-bk", "all");
					break;
				case 1:
					ActivityTracker.trackLabelEvent(kuaiView.context, "tg-hq-bk", "yybk");
					break;
				case 2:
					ActivityTracker.trackLabelEvent(kuaiView.context, "tg-hq-bk", "dybk");
					break;
				case 3:
					ActivityTracker.trackLabelEvent(kuaiView.context, "tg-hq-bk", "gnbk");
					break;
				}
			}
			kuaiView.onChangeMarketRequest(subTabStart);
			return false;
		}
		return false;
	}
}
