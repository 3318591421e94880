/*
 * Button handler that moves the component view to the next board by calling nextBoard; it keeps no
 * state of its own.
 */
package obnonia.qlmobile.view;

import android.view.View;

class ChengFenSecondClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai_ChengFen chengFen;

    ChengFenSecondClickListener(Ctrl_StockSort_BanKuai_ChengFen chengFen) {
        this.chengFen = chengFen;
    }

    @Override
    public void onClick(View v) {
        this.chengFen.nextBoard();
    }
}
