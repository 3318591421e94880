/*
 * Turns a tap on a futures list column header into a new sort request from the top of the list.
 * The header text, without a trailing ↓ or ↑, is matched against the owner's headTexts to find the
 * column index. That index picks a sort code from the app's hqChoiceIds through KeyCodeMapper. Bit
 * 0x80 of the code marks descending order and is set or cleared from the arrow. The header is then
 * redrawn and the first 10 rows are requested.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class QiHuoHeaderClickListener implements View.OnClickListener
{
	final Ctrl_StockSort_QiHuo owner;
	QiHuoHeaderClickListener(final Ctrl_StockSort_QiHuo owner) { this.owner = owner; }
	
	public void onClick(View v)
    {
		Logger.logInfoTag(Ctrl_StockSort_QiHuo.TAG, "mListHeaderClickListener");
		
    	TextView headText = (TextView)v;
    	
    	int i = 0;
    	
    	String headerText = new String();
    	
    	// The text is re-read on each pass but does not change. The loop exits at the first column
    	// whose name matches, ignoring case.
    	for (; i < owner.headTexts.length; i++)
    	{
    		headerText = headText.getText().toString();

        	if (headText.getText().toString().endsWith("↓") ||
        	        headText.getText().toString().endsWith("↑"))
        	{
        		headerText = headerText.substring(0, headerText.length() - 1);
        	}
    		
    		if (headerText.compareToIgnoreCase(owner.headTexts[i].toString()) == 0)
    		{
    			Logger.logInfoTag(Ctrl_StockSort_QiHuo.TAG, "headText = " + headerText + ", heads = " + owner.headTexts[i]);
    			break;
    		}
    	}
    	
    	// When no column matches, i equals the length and falls back to the first column.
    	if (i == owner.headTexts.length)
    		i = 0;
    	
    	Logger.logDebug(Ctrl_StockSort_QiHuo.TAG, "onClick--->getSortType index = " + i + ", size = " + owner.app.hqChoiceIds.length);
    	owner.sortType = KeyCodeMapper.mapKeyCode(owner.app.hqChoiceIds[i]);
    	
    	// For the first column, a tap whose mapped code equals the last code sent returns early
    	// with no request. Otherwise that column is forced to ascending.
    	if (headerText.compareToIgnoreCase(owner.headTexts[0].toString()) == 0)
    	{
			if (owner.lastSortType == owner.sortType)
			{
				Logger.logError(Ctrl_StockSort_QiHuo.TAG, "Sort not! mSortTypeLast==mSortType");
				return;
			}

    		owner.ascending = true;
    		owner.sortType = owner.sortType & 0x7F;
    	}
    	
    	owner.lastSortType   = owner.sortType;

    	if (owner.sortType == 0)
        	Logger.logError(Ctrl_StockSort_QiHuo.TAG, "Sort not! headText = " + headerText);
    	
    	Logger.logInfoTag(Ctrl_StockSort_QiHuo.TAG, "Sort type = " + owner.sortType);

        owner.loading = true;
        owner.adapter.setLoading(true);

        // A new order restarts paging at position 0 with 10 rows.
        owner.startPos = 0;
        owner.pageSize = 10;

    	// A ↓ on any column except the first sets bit 0x80 for descending, so code 5 becomes 133.
    	// Both other branches clear the bit, so ↑ and no arrow both give ascending.
    	if (headText.getText().toString().endsWith("↓") &&
    	        headerText.compareToIgnoreCase(owner.headTexts[0].toString()) != 0)
    	{
    		owner.ascending = false;
    		owner.sortType = owner.sortType | 0x80;
    	}
    	else if (headText.getText().toString().endsWith("↑"))
    	{
    		owner.ascending = true;
    		owner.sortType = owner.sortType & 0x7F;
    	}
    	else
    	{
    		owner.ascending = true;
    		owner.sortType = owner.sortType & 0x7F;
    	}
    	
    	owner.setHeaderText(headText);
    	// The matched column index is saved with the order just chosen.
    	owner.sortIndex = i;
    	owner.requestStockSort(owner.marketType, owner.sortField, owner.sortType, owner.startPos, owner.pageSize);
    }
}
