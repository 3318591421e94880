/*
 * Handles taps on the info screen's column grid. For logged-in users it first logs a tracking
 * event chosen by the item id. It then marks the tapped item as selected, clears the activity's
 * list and the app's cached titles and contents, rewinds paging to the start and requests the
 * first page of the matching column.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import app.telemetry.ActivityTracker;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;

class InfoNavClickListener implements AdapterView.OnItemClickListener {
	final InfoActivity activity ;
	InfoNavClickListener(InfoActivity activity) {
		this.activity = activity ;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		Logger.logDebug(InfoActivity.TAG, "OnWebNavClick--->pos = " + position + ", id = " + id + ", name = " + activity.webNavItems.get(position).getCell(0).text);
		
		// The adapter id, not the position, picks both the tracking event and the column id, so
		// ids must be valid indexes into webNavIds; the log line above uses the position instead.
		int idx = (int)id;
		
		// Guests get no tracking event, but the navigation below runs either way; ids outside 0 to
		// 13 log nothing.
		if(((QLMobile)activity.getApplication()).loggedIn) {
			switch(idx) {
			case 0:
				ActivityTracker.logEvent(activity, "tg-info", "zqtt");
				break;
			case 1:
				ActivityTracker.logEvent(activity, "tg-info", "xgsg");
				break;
			case 2:
				ActivityTracker.logEvent(activity, "tg-info", "yjbg");
				break;
			case 3:
				ActivityTracker.logEvent(activity, "tg-info", "gsyw");
				break;
			case 4:
				ActivityTracker.logEvent(activity, "tg-info", "gncj");
				break;
			case 5:
				ActivityTracker.logEvent(activity, "tg-info", "lxsd");
				break;
			case 6:
				ActivityTracker.logEvent(activity, "tg-info", "dpzs");
				break;
			case 7:
				ActivityTracker.logEvent(activity, "tg-info", "ggdp");
				break;
			case 8:
				ActivityTracker.logEvent(activity, "tg-info", "bkfy");
				break;
			case 9:
				ActivityTracker.logEvent(activity, "tg-info", "tbgz");
				break;
			case 10:
				ActivityTracker.logEvent(activity, "tg-info", "hyxx");
				break;
			case 11:
				ActivityTracker.logEvent(activity, "tg-info", "jjyw");
				break;
			case 12:
				ActivityTracker.logEvent(activity, "tg-info", "gjcj");
				break;
			case 13:
				ActivityTracker.logEvent(activity, "tg-info", "");
				break;
			default:
				break;
			}
		}
		
		// The selection is stored by position and the grid is redrawn so the adapter can highlight
		// the new item.
		activity.selectedTab = position;
		activity.webNavAdapter.setSelectedIndex(activity.selectedTab);
		activity.webNavAdapter.notifyDataSetChanged();
		activity.bottomView = view;

		// Emptying the three lists and setting startPos to 0 before the request makes the new
		// column load from its first item instead of appending to the previous column's data.
		activity.listItems.clear();
		activity.app.infoTitleList.clear();
		activity.app.infoContentList.clear();
		activity.startPos = 0;
		
		// An id past the end of webNavIds throws IndexOutOfBoundsException here.
		int columnId = activity.webNavIds.get(idx);
		activity.requestList(columnId, activity.startPos, activity.pageSize); //请求列表数据
	}
}
