/*
 * Button handler that moves the component view to the previous board by calling previousBoard; it
 * keeps no state of its own.
 */
package obnonia.qlmobile.view;

import android.view.View;

class ChengFenFirstClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai_ChengFen chengFen;

    ChengFenFirstClickListener(Ctrl_StockSort_BanKuai_ChengFen chengFen) {
        this.chengFen = chengFen;
    }

    @Override
    public void onClick(View v) {
        this.chengFen.previousBoard();
    }
}
