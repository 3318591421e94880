/*
 * Holds the board sort view so it can receive title-change callbacks from the component list.
 */
package obnonia.qlmobile.view;

class BanKuaiChengFenCallback implements Ctrl_StockSort_BanKuai_ChengFen.OnChengFenTitleChangedListener {
    final Ctrl_StockSort_BanKuai banKuai;

    BanKuaiChengFenCallback(Ctrl_StockSort_BanKuai banKuai) {
        this.banKuai = banKuai;
    }
}
