/*
 * Handles a tap on a board list column header. It matches the header text, minus any trailing
 * arrow, against heads and maps that column's app.hqChoiceIds entry to a sort code through
 * KeyCodeMapper. It then sets the direction bit from the arrow, resets paging to the first 10 rows
 * and calls requestBoardStocks. All of this state lives on the Ctrl_StockSort_BanKuai instance, so
 * the scroll listener and later taps read the sortType, startIndex and pageSize left here.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class BanKuaiHeaderClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai banKuai;

    BanKuaiHeaderClickListener(Ctrl_StockSort_BanKuai banKuai) {
        this.banKuai = banKuai;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag(Ctrl_StockSort_BanKuai.logTag, "mListHeaderClickListener");
        TextView btn = (TextView) v;
        int i = 0;
        String head = new String();
        // Matching ignores case. If no header matches, i ends at heads.length and falls back to
        // column 0 below, so hqChoiceIds must have at least as many entries as heads.
        while (i < this.banKuai.heads.length) {
            head = btn.getText().toString();
            if (btn.getText().toString().endsWith("\u2193") || btn.getText().toString().endsWith("\u2191")) {
                head = head.substring(0, head.length() - 1);
            }
            if (head.compareToIgnoreCase(this.banKuai.heads[i].toString()) == 0) {
                Logger.logInfoTag(Ctrl_StockSort_BanKuai.logTag, "headText = " + head + ", heads = " + String.valueOf(this.banKuai.heads[i]));
                break;
            }
            i++;
        }
        if (i >= this.banKuai.heads.length) {
            i = 0;
        }
        Logger.logDebug(Ctrl_StockSort_BanKuai.logTag, "onClick--->getSortType index = " + i + ", size = " + this.banKuai.app.hqChoiceIds.length);
        this.banKuai.sortType = KeyCodeMapper.mapKeyCode(this.banKuai.app.hqChoiceIds[i]);
        // A repeat tap on the first column returns early, before loading is set, when its mapped
        // code equals lastSortType. Otherwise it goes on with bit 128 cleared.
        if (head.compareToIgnoreCase(this.banKuai.heads[0].toString()) == 0) {
            if (this.banKuai.lastSortType == this.banKuai.sortType) {
                Logger.logError(Ctrl_StockSort_BanKuai.logTag, "Sort not! mSortTypeLast==mSortType");
                return;
            }
            this.banKuai.sortDescending = true;
            this.banKuai.sortType &= 0x7f;
        }
        this.banKuai.lastSortType = this.banKuai.sortType;
        if (this.banKuai.sortType == 0) {
            Logger.logError(Ctrl_StockSort_BanKuai.logTag, "Sort not! headText = " + head);
        }
        Logger.logInfoTag(Ctrl_StockSort_BanKuai.logTag, "Sort type = " + this.banKuai.sortType);
        this.banKuai.loading = true;
        this.banKuai.adapter.setLoading(true);
        this.banKuai.startIndex = 0;
        this.banKuai.pageSize = 10;
        // Example: a mapped code of 5 is sent as 133 with a down arrow (bit 128 set), and stays 5
        // with an up arrow or no arrow.
        if (btn.getText().toString().endsWith("\u2193")) {
            this.banKuai.sortDescending = false;
            this.banKuai.sortType |= 128;
        } else if (btn.getText().toString().endsWith("\u2191")) {
            this.banKuai.sortDescending = true;
            this.banKuai.sortType &= 0x7f;
        } else {
            this.banKuai.sortDescending = true;
            this.banKuai.sortType &= 0x7f;
        }
        this.banKuai.setHeaderText(btn);
        this.banKuai.selectedColumn = i;
        this.banKuai.requestBoardStocks(this.banKuai.boardId, this.banKuai.sortType, this.banKuai.startIndex, this.banKuai.pageSize);
    }
}
