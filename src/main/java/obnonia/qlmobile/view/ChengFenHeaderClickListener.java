/*
 * Handles a tap on a component list column header. The header text, minus any trailing arrow, is
 * matched against headTexts, and the matched column's hqChoiceIds entry is mapped to a sort code.
 * Bit 128 carries the direction, and paging resets to 10 rows from index 0. Here sortField holds
 * the previous code for the repeat check. No request is sent from this method: it ends by calling
 * startRefreshTimer, so the new sortType, startIndex and pageSize take effect through that timer.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class ChengFenHeaderClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai_ChengFen chengFen;

    ChengFenHeaderClickListener(Ctrl_StockSort_BanKuai_ChengFen chengFen) {
        this.chengFen = chengFen;
    }

    @Override
    public void onClick(View v) {
        Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "mListHeaderClickListener");
        TextView btn = (TextView) v;
        int i = 0;
        String head = new String();
        // Matching ignores case. With no match, i reaches headTexts.length and column 0 is used
        // instead.
        while (i < this.chengFen.headTexts.length) {
            head = btn.getText().toString();
            if (btn.getText().toString().endsWith("\u2193") || btn.getText().toString().endsWith("\u2191")) {
                head = head.substring(0, head.length() - 1);
            }
            if (head.compareToIgnoreCase(this.chengFen.headTexts[i].toString()) == 0) {
                Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "headText = " + head + ", heads = " + String.valueOf(this.chengFen.headTexts[i]));
                break;
            }
            i++;
        }
        if (i >= this.chengFen.headTexts.length) {
            i = 0;
        }
        this.chengFen.sortType = KeyCodeMapper.mapKeyCode(this.chengFen.app.hqChoiceIds[i]);
        // A repeat tap on the first column stops here when the mapped code equals sortField,
        // leaving loading and the timer untouched.
        if (head.compareToIgnoreCase(this.chengFen.headTexts[0].toString()) == 0) {
            if (this.chengFen.sortField == this.chengFen.sortType) {
                Logger.logError(Ctrl_StockSort_BanKuai_ChengFen.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            }
            this.chengFen.ascending = true;
            this.chengFen.sortType &= 0x7f;
        }
        this.chengFen.sortField = this.chengFen.sortType;
        if (this.chengFen.sortType == 0) {
            Logger.logError(Ctrl_StockSort_BanKuai_ChengFen.TAG, "Sort not! headText = " + head);
        }
        Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "Sort type = " + this.chengFen.sortType);
        this.chengFen.loading = true;
        this.chengFen.listAdapter.setLoading(true);
        this.chengFen.startIndex = 0;
        this.chengFen.pageSize = 10;
        // A down arrow sets bit 128 and ascending to false, so 5 becomes 133. An up arrow or no
        // arrow clears the bit and sets ascending to true.
        if (btn.getText().toString().endsWith("\u2193")) {
            this.chengFen.ascending = false;
            this.chengFen.sortType |= 128;
            Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "1 Sort type = " + this.chengFen.sortType);
        } else if (btn.getText().toString().endsWith("\u2191")) {
            this.chengFen.ascending = true;
            this.chengFen.sortType &= 0x7f;
            Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "2 Sort type = " + this.chengFen.sortType);
        } else {
            this.chengFen.ascending = true;
            this.chengFen.sortType &= 0x7f;
            Logger.logInfoTag(Ctrl_StockSort_BanKuai_ChengFen.TAG, "3 Sort type = " + this.chengFen.sortType);
        }
        this.chengFen.setHeaderText(btn);
        this.chengFen.selectedColumn = i;
        this.chengFen.startRefreshTimer();
    }
}
