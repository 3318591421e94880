/*
 * Handles a click on a US stock-list column header: it works out which column was clicked, derives
 * the sort code and direction, resets paging and requests the first page again. It reads and
 * writes fields of the Ctrl_StockSort_US it was built with, so that control holds all sort state.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

class UsHeaderClickListener implements View.OnClickListener {

    final Ctrl_StockSort_US sortControl;

    UsHeaderClickListener(Ctrl_StockSort_US control) {
        sortControl = control;
    }

    @Override
    public void onClick(View v) {

        Logger.logInfoTag(Ctrl_StockSort_US.TAG, "mListHeaderClickListener");
        TextView text = (TextView) v;

        int i = 0;
        String headText = new String();
        // Matches the header text, minus any trailing arrow, case-insensitively against
        // headerNames; text that matches nothing falls back to column 0.
        for (i = 0; i < sortControl.headerNames.length; i++) {
            headText = text.getText().toString();
            if (text.getText().toString().endsWith("↓") || text.getText().toString().endsWith("↑")) {
                headText = headText.substring(0, headText.length() - 1);
            }

            // 确定是这个
            if (headText.compareToIgnoreCase(sortControl.headerNames[i].toString()) == 0) {
                Logger.logInfoTag(Ctrl_StockSort_US.TAG, "headText = " + headText + ", heads = "
                        + sortControl.headerNames[i]);
                break;
            }
        }

        // 没有匹配的列时使用第一列
        if (i >= sortControl.headerNames.length) {
            i = 0;
        }

        Logger.logDebug(Ctrl_StockSort_US.TAG, "onClick--->getSortType index = " + i + ", size = "
                + sortControl.app.hqChoiceIds.length);
        // hqChoiceIds is indexed by the same position as headerNames.
        sortControl.sortType = KeyCodeMapper.mapKeyCode(sortControl.app.hqChoiceIds[i]);

        // For the first column, a repeat click with the same mapped code returns early without a
        // new request; otherwise the sort is forced to descending.
        if (headText.compareToIgnoreCase(sortControl.headerNames[0].toString()) == 0) {
            if (sortControl.reservedT == sortControl.sortType) {
                Logger.logError(Ctrl_StockSort_US.TAG, "Sort not! mSortTypeLast==mSortType");
                return;
            }

            // 排序类型
            sortControl.descending = true;
            sortControl.sortType = sortControl.sortType & 0x7f;
        }

        // reservedT keeps the code as it is before the arrow adjustment below.
        sortControl.reservedT = sortControl.sortType;

        if (sortControl.sortType == 0) {
            Logger.logError(Ctrl_StockSort_US.TAG, "Sort not! headText = " + headText);
        }

        Logger.logInfoTag(Ctrl_StockSort_US.TAG, "Sort type = " + sortControl.sortType);

        // 开始加载
        sortControl.loading = true;
        sortControl.adapter.setLoading(true);

        // 重新初始化
        sortControl.startPos = 0;
        // Paging restarts at position 0 with 10 rows.
        sortControl.pageSize = 10;

        // 这个带箭头
        if (text.getText().toString().endsWith("↓")) {
            sortControl.descending = false;
            sortControl.sortType = sortControl.sortType | 0x80;
        } else if (text.getText().toString().endsWith("↑")) {
            sortControl.descending = true;
            sortControl.sortType = sortControl.sortType & 0x7f;
        } else {
            sortControl.descending = true;
            sortControl.sortType = sortControl.sortType & 0x7f;
        }

        sortControl.setHeaderText(text);
        sortControl.headerIndex = i;

        // 请求
        if (sortControl.subTitle.getSelectedButtonID() == 19 || sortControl.subTitle.getSelectedButtonID() == 20) {
            sortControl.requestByCode(sortControl.getCodeForButton(sortControl.subTitle.getSelectedButtonID()),
                    sortControl.sortType, sortControl.startPos, sortControl.pageSize);
        } else {
            sortControl.requestStockSort(sortControl.market, sortControl.stockType, sortControl.sortType, sortControl.startPos,
                    sortControl.pageSize);
        }
    }

}
