/*
 * Routes network replies for the info screen onto InfoActivity. Messages with what 100 or 101
 * carry a sub-code in arg1: 86 ends a list load and reloads the items, 85 rebuilds the web
 * navigation strip from the app's news items, and 12 refreshes the market index rows. what 102
 * closes progress and clears the loading state, and 103 switches to the stock info tab. Every
 * message, matched or not, is then passed on to the base handler.
 */
package obnonia.qlmobile.ui;

import android.os.Message;
import android.widget.LinearLayout;

import obnonia.qlmobile.huatai.hk.R;

class InfoHandler extends BaseMessageHandler {
	final InfoActivity activity;
	
	InfoHandler(InfoActivity info, BaseActivity base){
		super(base);
		activity = info;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
		case 101:
			switch (msg.arg1) {	
			case 86:
			{
				if ( activity.loading ){
					activity.loading = false;
				}
				
				if ( activity.listAdapter != null )
				{
					activity.listAdapter.setFooterVisible(false);
				}
				
				activity.loadListItems();
			}
			break;
			
			case 85:
			{
				activity.webNavs = activity.app.getNewsItems();
				activity.webNavCount = activity.webNavs.size();
				
				LinearLayout webNavBorder = ((LinearLayout)activity.findViewById(R.id.layout_webnav));
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)webNavBorder.getLayoutParams();
				// The strip is made wide enough to show every nav item side by side; for example,
				// 5 items at a column width of 120 give a width of 600.
				params.width = activity.webNavColumnWidth * activity.webNavCount;
				webNavBorder.setLayoutParams(params);

				activity.loadWebNavData();
				activity.webNavGrid.setSelection(activity.selectedTab);
				activity.webNavAdapter.setSelectedIndex( activity.selectedTab );
				activity.webNavAdapter.notifyDataSetChanged();
				
				// The first page of the list is requested only when tab 0 is selected and
				// bottomView is null.
				if ( activity.selectedTab == 0 && activity.bottomView == null ){
					int id = activity.webNavIds.get( activity.selectedTab );
					activity.requestList(id, activity.startPos, activity.pageSize);
				}
				
				activity.closeProgress();
			}
			break;
			
			case 12:{
				activity.app.marketUpdated = true;
				activity.refreshIndexItems();
				activity.marketAdapter.notifyDataSetChanged();
			}
			break;
			}
			
			break;
		case 102:
		{
			activity.closeProgress();
			
			if ( activity.loading ){
				activity.loading = false;
			}

			if ( activity.listAdapter != null )
			{
				activity.listAdapter.setFooterVisible(false);
			}
		}
		break;
		case 103:
		{
			activity.app.mainTabHost.changeToStockInfo(17);
		}
		break;
		}
		super.handleMessage(msg);
	}

}
