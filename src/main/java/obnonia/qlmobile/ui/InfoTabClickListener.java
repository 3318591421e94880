/*
 * Switches between the info screen's two top tabs. A tap on the already active button does
 * nothing. Otherwise the tapped button is highlighted, the list is reset and data is requested
 * with 9301 for the first tab or 1 for the second. The column grid then scrolls back to its first
 * column and all paging state is cleared.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.Button;

import obnonia.qlmobile.huatai.hk.R;

class InfoTabClickListener implements View.OnClickListener {
	final InfoActivity activity ;
	InfoTabClickListener(InfoActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onClick(View v) {
		Button b = (Button) v;
		// infoButton3 holds the active tab button, so repeated taps on it skip the reload.
		if(activity.infoButton3 == b) return;

		if(activity.infoButton1 == b) {
			activity.pageIndex = 1;
			activity.infoButton1.setBackgroundResource(R.drawable.btn_title_h);
			activity.infoButton2.setBackgroundResource(R.drawable.btn_title);
			activity.resetList();
			activity.requestData(9301);
		}else if(activity.infoButton2 == b) {
			activity.pageIndex = 2;
			activity.infoButton1.setBackgroundResource(R.drawable.btn_title);
			activity.infoButton2.setBackgroundResource(R.drawable.btn_title_h);
			activity.resetList();
			activity.requestData(1);
		}

		activity.infoButton3 = b;

		// Returning the grid to column 0 keeps the highlighted column consistent with the newly
		// requested tab.
		activity.webNavScroll.scrollTo(0, 0);
		activity.selectedTab = 0;
		activity.webNavGrid.setSelection(activity.selectedTab);
		activity.webNavAdapter.setSelectedIndex(activity.selectedTab);
		activity.webNavAdapter.notifyDataSetChanged();
		activity.bottomView = null;
		activity.listItems.clear();
		activity.app.infoTitleList.clear();
		activity.app.infoContentList.clear();
		activity.startPos = 0;
	}
}
