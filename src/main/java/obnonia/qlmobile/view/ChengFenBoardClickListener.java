/*
 * Opens the detail screen for the board shown in the component view. When no board is set it only
 * logs and returns. Otherwise it stops the refresh timer, makes the board the app's current quote
 * and calls changeToStockInfo(21) on the main tab host.
 */
package obnonia.qlmobile.view;

import android.view.View;

import obnonia.qlmobile.tools.Logger;

class ChengFenBoardClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai_ChengFen chengFen;

    ChengFenBoardClickListener(Ctrl_StockSort_BanKuai_ChengFen chengFen) {
        this.chengFen = chengFen;
    }

    @Override
    public void onClick(View v) {
        if (this.chengFen.currentBoard == null) {
            Logger.logError(Ctrl_StockSort_BanKuai_ChengFen.TAG, "mBoardData==null");
            return;
        }
        this.chengFen.stopRefreshTimer();
        this.chengFen.app.setCurrentQuote(this.chengFen.currentBoard);
        this.chengFen.app.mainTabHost.changeToStockInfo(21);
    }
}
