/*
 * Re-sorts Ctrl_StockSort_ZhiShu when a column header is tapped. It matches the header text,
 * without any trailing arrow, case-insensitively against a title and maps that column's id to a
 * sort type. It then resets paging to the first 10 rows and sends the request.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class StockSortZhiShuHeadClickListener implements View.OnClickListener {

    final Ctrl_StockSort_ZhiShu owner;

    StockSortZhiShuHeadClickListener(Ctrl_StockSort_ZhiShu owner) {
        this.owner = owner;
        
    }

    public void onClick(View view) {
        String str=new String();
        TextView hd=(TextView)view;
        int i=0;
        for ( i = 0; i < owner.titles.length; i++) {
            str = hd.getText().toString();
            if (hd.getText().toString().endsWith("\u2193") || hd.getText().toString().endsWith("\u2191")) {
                str = str.substring(0, str.length() - 1);
            }
            if (str.compareToIgnoreCase(owner.titles[i].toString()) == 0) {
                
                Logger.logInfoTag(Ctrl_StockSort_ZhiShu.TAG, "headText = " + str + ", heads = " + String.valueOf(owner.titles[i]));
                break;
            }
        }
        // 未找到对应列时使用第一列
        if (i >= owner.titles.length) {
            i = 0;
        }
        owner.sortType = KeyCodeMapper.mapKeyCode(owner.app.hqChoiceIds[i]);
        // Only for the first-column title: a tap whose mapped type equals the one recorded last
        // time is dropped without a request.
        if (str.compareToIgnoreCase(owner.titles[0].toString()) == 0) {
            if (owner.lastSortType == owner.sortType) {
                Logger.logError(Ctrl_StockSort_ZhiShu.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            }
            owner.ascending = true;
            owner.sortType = owner.sortType & 0x7f;
        }
        owner.lastSortType = owner.sortType;
        // A zero type is only logged; the request still goes out.
        if (owner.sortType == 0) {
            Logger.logError(Ctrl_StockSort_ZhiShu.TAG, "Sort not! headText = " + str);
        }
        Logger.logInfoTag(Ctrl_StockSort_ZhiShu.TAG, "Sort type = " + owner.sortType);
        owner.loading = true;
        owner.adapter.setLoading(true);
        owner.start = 0;
        owner.pageSize = 10;
        // Direction comes from the arrow the header shows when tapped, read before setHeaderText
        // changes it. A down arrow sets bit 0x80 for descending and anything else clears it, so
        // type 0x05 becomes 0x85 or stays 0x05.
        if (hd.getText().toString().endsWith("\u2193")) {
            owner.ascending = false;
            owner.sortType = owner.sortType | 0x80;
        } else if (hd.getText().toString().endsWith("\u2191")) {
            owner.ascending = true;
            owner.sortType = owner.sortType & 0x7f;
        } else {
            owner.ascending = true;
            owner.sortType = owner.sortType & 0x7f;
        }
        owner.setHeaderText(hd);
        owner.selectedColumn = i;
        // Hands the owner's handler to the app before requesting.
        owner.app.setHqHandler(owner.handler);
        owner.requestStockSort(101, 2, owner.sortType, owner.start, owner.pageSize);
    }
}
