/*
 * Handles taps on the quote list column headers. The first header switches between its own title
 * and 原始顺序, which brings back the unsorted list; any other header starts a server sort on its
 * column. The arrow on the tapped title sets the direction, with bit 0x80 of the sort type marking
 * descending. updateSortArrow then shows the new state, and requestStockSort asks for the first
 * page.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import obnonia.qlmobile.tools.KeyCodeMapper;
import obnonia.qlmobile.tools.Logger;

/**
 * 行情列表——列头排序点击响应
 *
 */
class HeaderClickListener implements OnClickListener {

    final MyStockList stockList;

    HeaderClickListener(MyStockList mystocklist) {
        stockList = mystocklist;
    }

    @Override
    public void onClick(View v) {

        Logger.logInfoTag(MyStockList.LOG_TAG, "mListHeaderClickListener");
        TextView t = (TextView) v;
        String headText = t.getText().toString();

        // Tapping 原始顺序 restores the first header's title, clears the sort state and reloads from
        // page 1.
        if (headText.compareToIgnoreCase("原始顺序") == 0) {
            t.setText(stockList.headerTitles[0].toString());
            stockList.needsReload = true;
            stockList.adapter.setLoading(true);
            stockList.initListHeader();
            stockList.resetSortState();
            stockList.reloadData(1);
            return;
        } else if (headText.compareToIgnoreCase(stockList.headerTitles[0]
                .toString()) == 0) {
            // The first header is not sortable while it shows its normal title, so the tap is
            // ignored.
            return;
        }

        // If no title matches, column 0 is used, so its code comes from hqChoiceIds[0].
        int index = 0;
        TextView tts = stockList.headerViews.get(0);
        tts.setText("原始顺序");
        tts.setTextColor(Color.GRAY);

        // On each pass the tapped text is read again and one trailing ↓ or ↑ is stripped before
        // the case-insensitive match. For example, a title ending in ↑ matches its plain entry in
        // headerTitles.
        for (int i = 0; i < stockList.headerTitles.length; i++) {
            headText = t.getText().toString();

            if (headText.endsWith("↓") || headText.endsWith("↑")) {
                headText = headText.substring(0, headText.length() - 1);
            }

            if (headText.compareToIgnoreCase(stockList.headerTitles[i]
                    .toString()) == 0) {
                Logger.logInfoTag(MyStockList.LOG_TAG, "headText = "
                        + headText
                        + ", heads = "
                        + String.valueOf(stockList.headerTitles[i]));

                index = i;
                break;
            }
        }

        stockList.sortType = KeyCodeMapper
                .mapKeyCode(stockList.app.hqChoiceIds[index]);
        // A mapped value of 0 means the column has no sort code, so nothing is requested.
        if (stockList.sortType == 0) {
            Logger.logError(MyStockList.LOG_TAG, "Sort not! headText = "
                    + headText);
            return;
        }
        Logger.logInfoTag(MyStockList.LOG_TAG, "Sort type = "
                + stockList.sortType);
        stockList.needsReload = true;
        stockList.adapter.setLoading(true);

        // Every new sort starts again from row 0 with a 25-row page.
        stockList.startPos = 0; // 开始位置
        stockList.pageSize = 25; // 每一页大小

        // The arrow tested is the one on the tapped text before updateSortArrow runs. ↓ sets bit
        // 0x80 (type 0x05 becomes 0x85, descending); ↑ or no arrow clears it (0x85 becomes 0x05,
        // ascending).
        if (t.getText().toString().endsWith("↓")) {
            stockList.ascending = false;
            stockList.sortType = stockList.sortType | 0x80;
        } else if (t.getText().toString().endsWith("↑")) {
            stockList.ascending = true;
            stockList.sortType = stockList.sortType & 0x7F;
        } else {
            stockList.ascending = true;
            stockList.sortType = stockList.sortType & 0x7F;
        }
        stockList.updateSortArrow(t);
        // selectedColumn is set after updateSortArrow, so that call still sees the previous
        // column.
        stockList.selectedColumn = index;

        // 请求股票排序
        stockList.requestStockSort(stockList.market, stockList.stockType,
                stockList.sortType, stockList.startPos, stockList.pageSize);
    }

}
