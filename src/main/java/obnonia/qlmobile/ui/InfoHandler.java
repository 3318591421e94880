package obnonia.qlmobile.ui;

import android.os.Message;
import android.widget.LinearLayout;

import obnonia.qlmobile.huatai.hk.R;

class InfoHandler extends BaseMessageHandler {
	final InfoActivity activity13;
	
	InfoHandler(InfoActivity info, BaseActivity base){
		super(base);
		activity13 = info;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages 100 and 101 share the arg1 dispatch below.
		switch (msg.what) {
		case 100:
		case 101:
			switch (msg.arg1) {	
			case 86:
			{
				if ( activity13.loading ){
					activity13.loading = false;
				}
				
				if ( activity13.listAdapter != null )
				{
					activity13.listAdapter.setFooterVisible(false);
				}
				
				// The loading flag is cleared and the footer hidden before the items are loaded.
				activity13.loadListItems();
			}
			break;
			
			case 85:
			{
				activity13.webNavs = activity13.app.getNewsItems();
				activity13.webNavCount = activity13.webNavs.size();
				
				LinearLayout webNavBorder = ((LinearLayout)activity13.findViewById(R.id.layout_webnav));
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)webNavBorder.getLayoutParams();
				// The strip width is column width times category count, e.g. 80 × 5 = 400.
				params.width = activity13.webNavColumnWidth * activity13.webNavCount;
				webNavBorder.setLayoutParams(params);

				activity13.loadWebNavData();
				activity13.webNavGrid.setSelection(activity13.selectedTab);
				activity13.webNavAdapter.setSelectedIndex( activity13.selectedTab );
				activity13.webNavAdapter.notifyDataSetChanged();
				
				// The first list is requested here only for the first category when no bottom view
				// exists; webNavIds must hold an entry at 0.
				if ( activity13.selectedTab == 0 && activity13.bottomView == null ){
					int id = activity13.webNavIds.get( activity13.selectedTab );
					activity13.requestList(id, activity13.startPos, activity13.pageSize);
				}
				
				activity13.closeProgress();
			}
			break;
			
			case 12:{
				activity13.app.marketUpdated = true;
				activity13.refreshIndexItems();
				activity13.marketAdapter.notifyDataSetChanged();
			}
			break;
			}
			
			break;
		case 102:
		{
			activity13.closeProgress();
			
			if ( activity13.loading ){
				activity13.loading = false;
			}

			if ( activity13.listAdapter != null )
			{
				activity13.listAdapter.setFooterVisible(false);
			}
		}
		break;
		case 103:
		{
			activity13.app.mainTabHost.changeToStockInfo(17);
		}
		break;
		}
		// Every message is also passed on to the base handler.
		super.handleMessage(msg);
	}

}
