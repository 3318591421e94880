package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class StockSortRefreshListener implements View.OnClickListener
{
	final StockSortList owner;
	
	StockSortRefreshListener(StockSortList outer)
	{
		owner = outer;
	}

	@Override
	public void onClick(View v) 
	{
		// The handler given to the search window is the list's handler, registered with the
		// app right before.
		owner.app.setHqHandler(owner.handler);
		Handler handler = owner.handler;
		SearchWindow.getInstance(owner.app, owner.context, handler, owner.searchBar).show();
	}
};
