/*
 * Page-change callback for the gallery's scroll layout: every change moves the page indicator, and
 * arriving on page 1 refreshes the list page for the gallery's stock code.
 */
package obnonia.qlmobile.trade.ui.hk;

import obnonia.qlmobile.tools.ScrollLayout;

class GalleryScrollListener implements ScrollLayout.PageChangeListener {
    final TradeIPO_Buy_Gallery gallery;

    GalleryScrollListener(TradeIPO_Buy_Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void onPageChanged(int page) {
        this.gallery.setCurPagePoint(page);
        if (page != 0 && 1 == page) this.gallery.listPage.refreshCtrls(this.gallery.stockCode);
    }
}
