/*
 * Refresh button handler that returns the board screen to view 0 by calling switchToView with true
 * as its second argument.
 */
package obnonia.qlmobile.view;

import android.view.View;

class BanKuaiRefreshClickListener implements View.OnClickListener {
    final Ctrl_StockSort_BanKuai banKuai;

    BanKuaiRefreshClickListener(Ctrl_StockSort_BanKuai banKuai) {
        this.banKuai = banKuai;
    }

    @Override
    public void onClick(View v) {
        this.banKuai.switchToView(0, true);
    }
}
