/*
 * Applies a sort category picked in a dialog: a new index is stored and resetOrderAndRequest is
 * called, picking the current index changes nothing, and the dialog is dismissed in both cases.
 */
package obnonia.qlmobile.ui;

import android.content.DialogInterface;

class SortChoiceListener implements DialogInterface.OnClickListener
{
	
	final StockSortList list;

	public void onClick(DialogInterface dialog, int choice)
	{
		if (list.sortCategoryIndex != choice)
		{
			list.sortCategoryIndex = choice;
			list.resetOrderAndRequest();
		}
		dialog.dismiss();
	}

	SortChoiceListener(StockSortList stocksortlist)
	{
		list = stocksortlist;
	}
}
