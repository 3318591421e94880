/*
 * Timer callback that re-requests the component list for currentBoard. It reads sortType,
 * startIndex and pageSize at every tick, so changes made by the listeners apply on the next run.
 */
package obnonia.qlmobile.view;

import obnonia.qlmobile.tools.RepeatTimer;

class ChengFenReloadRunnable implements RepeatTimer.Callback {
    final Ctrl_StockSort_BanKuai_ChengFen chengFen;

    ChengFenReloadRunnable(Ctrl_StockSort_BanKuai_ChengFen chengFen) {
        this.chengFen = chengFen;
    }

    @Override
    public void run() {
        this.chengFen.requestSortedStocks(this.chengFen.currentBoard.stockName, this.chengFen.sortType, this.chengFen.startIndex, this.chengFen.pageSize);
    }
}
