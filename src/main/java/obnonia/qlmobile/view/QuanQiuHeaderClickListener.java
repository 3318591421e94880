/*
 * Handles a tap on a sort list column header. It finds which header was tapped, maps that column's
 * id to a sort code, sets the direction from the arrow in the header text, and requests the first
 * page sorted that way. All state lives on the shared sort control, which the scroll and item
 * listeners also read.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class QuanQiuHeaderClickListener implements View.OnClickListener {
    final Ctrl_StockSort_QuanQiu sortCtrl;
    QuanQiuHeaderClickListener(Ctrl_StockSort_QuanQiu control) {
        sortCtrl = control;
    }
    @Override
    public void onClick(View v) {
        
        Logger.logInfoTag(Ctrl_StockSort_QuanQiu.TAG,"mListHeaderClickListener");
        TextView view = (TextView)v;
        String headText = new String();
        int index = 0;
        // A trailing arrow is stripped before comparing, so a header showing a name plus an arrow
        // still matches its bare name. The text is recomputed on each pass but does not change.
        for (index=0; index<sortCtrl.headerNames.length; ++index) {
            headText = view.getText().toString();
            if (view.getText().toString().endsWith("↓")||view.getText().toString().endsWith("↑")) {
                headText = headText.substring(0, headText.length()-1);
            }
            
            if (headText.compareToIgnoreCase(sortCtrl.headerNames[index].toString()) == 0) {
                Logger.logInfoTag(Ctrl_StockSort_QuanQiu.TAG,
                        "headText = " + headText + ", heads = " + sortCtrl.headerNames[index]);
                break;
            }
        }
        // no matching header: fall back to the first column
        if (index >= sortCtrl.headerNames.length) {
            index = 0;
        }
        
        Logger.logDebug(Ctrl_StockSort_QuanQiu.TAG, "onClick--->getSortType index = " + index + ", size = " + sortCtrl.app.hqChoiceIds.length);
        
        sortCtrl.sortType = KeyCodeMapper.mapKeyCode(sortCtrl.app.hqChoiceIds[index]);
        
        // A tap on the first column whose code equals the last recorded sort code stops here
        // without sending a request.
        if (headText.compareToIgnoreCase(sortCtrl.headerNames[0].toString()) == 0 ) {
            if (sortCtrl.lastSortType == sortCtrl.sortType) {
                Logger.logError(Ctrl_StockSort_QuanQiu.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            }
            sortCtrl.descending = true;
            sortCtrl.sortType = sortCtrl.sortType & 127;
        }
        // lastSortType is recorded before the arrow adjustment below, so it never includes the
        // direction bit that step applies.
        sortCtrl.lastSortType = sortCtrl.sortType;
        
        if (sortCtrl.sortType == 0) {
            Logger.logError(Ctrl_StockSort_QuanQiu.TAG, "Sort not! headText = "+ headText);
        }

        Logger.logInfoTag(Ctrl_StockSort_QuanQiu.TAG, "Sort type = " + sortCtrl.sortType);
        
    
        
        sortCtrl.loading = true;
        sortCtrl.adapter.setLoading(true);
        
        // A new sort restarts from the top with a ten-row page.
        sortCtrl.startPos = 0;
        sortCtrl.pageSize = 10;
        // A header ending in ↓ sets bit 7 and clears descending; any other header clears bit 7 and
        // sorts descending. Example: code 5 becomes 133 after ↓ and stays 5 otherwise.
        if (view.getText().toString().endsWith("↓")) {
            sortCtrl.descending = false;
            sortCtrl.sortType = sortCtrl.sortType | 128;
        } 
        else if (view.getText().toString().endsWith("↑")) {
            sortCtrl.descending = true;
            sortCtrl.sortType = sortCtrl.sortType & 127;
            
        } else {
            sortCtrl.descending = true;
            sortCtrl.sortType = sortCtrl.sortType & 127;
            
        }
        

        sortCtrl.setHeaderText(view);
        sortCtrl.headerIndex = index;



        sortCtrl.requestStockSort(sortCtrl.market, sortCtrl.stockType, sortCtrl.sortType, sortCtrl.startPos,
                sortCtrl.pageSize);

    }
}
