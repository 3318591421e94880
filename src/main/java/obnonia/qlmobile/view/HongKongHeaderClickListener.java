/*
 * Handles a tap on a Hong Kong stock list column header. It matches the header text, minus any
 * trailing arrow, against headTexts and maps the column's hqChoiceIds entry to a sort code. It
 * then sets bit 128 from the arrow, resets paging to 10 rows from position 0 and sends a request.
 * The selected subtitle button picks the request: ids 19 and 20 go to request24 with the code from
 * getMarketCode, and every other id goes to requestStockSort with marketType and sortField.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class HongKongHeaderClickListener implements View.OnClickListener {
    final Ctrl_StockSort_HongKong hongKong;

    HongKongHeaderClickListener(Ctrl_StockSort_HongKong hongKong) {
        this.hongKong = hongKong;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag(Ctrl_StockSort_HongKong.TAG, "mListHeaderClickListener");
        TextView btn = (TextView) v;
        int i = 0;
        String head = new String();
        // Matching ignores case; when no header matches, i falls back to 0 after the loop.
        while (i < this.hongKong.headTexts.length) {
            head = btn.getText().toString();
            if (btn.getText().toString().endsWith("\u2193") || btn.getText().toString().endsWith("\u2191")) {
                head = head.substring(0, head.length() - 1);
            }
            if (head.compareToIgnoreCase(this.hongKong.headTexts[i].toString()) == 0) {
                Logger.logInfoTag(Ctrl_StockSort_HongKong.TAG, "headText = " + head + ", heads = " + String.valueOf(this.hongKong.headTexts[i]));
                break;
            }
            i++;
        }
        if (i >= this.hongKong.headTexts.length) {
            i = 0;
        }
        Logger.logDebug(Ctrl_StockSort_HongKong.TAG, "onClick--->getSortType index = " + i + ", size = " + this.hongKong.app.hqChoiceIds.length);
        this.hongKong.sortType = KeyCodeMapper.mapKeyCode(this.hongKong.app.hqChoiceIds[i]);
        // A repeat tap on the first column returns early, before loading is set, if its mapped
        // code equals lastSortType.
        if (head.compareToIgnoreCase(this.hongKong.headTexts[0].toString()) == 0) {
            if (this.hongKong.lastSortType == this.hongKong.sortType) {
                Logger.logError(Ctrl_StockSort_HongKong.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            }
            this.hongKong.ascending = true;
            this.hongKong.sortType &= 0x7f;
        }
        this.hongKong.lastSortType = this.hongKong.sortType;
        if (this.hongKong.sortType == 0) {
            Logger.logError(Ctrl_StockSort_HongKong.TAG, "Sort not! headText = " + head);
        }
        Logger.logInfoTag(Ctrl_StockSort_HongKong.TAG, "Sort type = " + this.hongKong.sortType);
        this.hongKong.loading = true;
        this.hongKong.adapter.setLoading(true);
        this.hongKong.startPos = 0;
        this.hongKong.pageSize = 10;
        // Example: code 5 is sent as 133 with a down arrow, and as 5 with an up arrow or no arrow.
        if (btn.getText().toString().endsWith("\u2193")) {
            this.hongKong.ascending = false;
            this.hongKong.sortType |= 128;
        } else if (btn.getText().toString().endsWith("\u2191")) {
            this.hongKong.ascending = true;
            this.hongKong.sortType &= 0x7f;
        } else {
            this.hongKong.ascending = true;
            this.hongKong.sortType &= 0x7f;
        }
        this.hongKong.setHeaderText(btn);
        this.hongKong.sortIndex = i;
        // requestStockSort receives sortField as well as sortType, while request24 takes only the
        // sort code and paging.
        if (this.hongKong.subTitle.getSelectedButtonID() == 19 || this.hongKong.subTitle.getSelectedButtonID() == 20) {
            this.hongKong.request24(this.hongKong.getMarketCode(this.hongKong.subTitle.getSelectedButtonID()), this.hongKong.sortType, this.hongKong.startPos, this.hongKong.pageSize);
        } else {
            this.hongKong.requestStockSort(this.hongKong.marketType, this.hongKong.sortField, this.hongKong.sortType, this.hongKong.startPos, this.hongKong.pageSize);
        }
    }
}
