/*
 * Switches the sort list between two sort types, updates the label and code, resets the list and
 * paging, and requests the first 10 rows ascending.
 */
package obnonia.qlmobile.ui;

import android.view.View;

class StockSortToggleListener implements View.OnClickListener
{
	final StockSortList owner;
	
	StockSortToggleListener(StockSortList outer)
	{
		owner = outer;
	}

	@Override
	public void onClick(View v) 
	{
		// Any sortType other than 2 switches to type 2, including a value that was never set.
		if (owner.sortType == 2)
		{
			owner.sortType = 1;
			owner.sortTypeLabel.setText("主 力");
			owner.sortTypeCode = 1001;
		}
		else
		{
			owner.sortType = 2;
			owner.sortTypeLabel.setText("报 价");
			owner.sortTypeCode = 1002;
		}
		owner.searchBar.reset();
		owner.resetState();
		owner.loadData();
		owner.refreshHeader();
		owner.sortAscending = true;
		owner.progressView.setVisible(true);
		owner.startPos = 0;
		owner.pageSize = 10;
		owner.sortFlags = 0;
		owner.needRefresh = true;
		owner.sortFlags &= (~0x80);

		owner.lastSortMode = 0;
		owner.requestStockSort(owner.market, owner.sortField, owner.sortFlags, owner.startPos, owner.pageSize);
	}
	
}
