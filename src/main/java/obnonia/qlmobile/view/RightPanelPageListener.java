/*
 * Keeps three indicator images in step with the right panel's ScrollLayout page, lighting the
 * image for the current page. When the panel's stockData has the trade flag, the layout is pinned
 * to page 0.
 */
package obnonia.qlmobile.view;

import android.widget.ImageView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.ScrollLayout;

class RightPanelPageListener implements ScrollLayout.PageChangeListener {
    RightPanelPageListener(Ctrl_Trend_RightPanel owner, ImageView first, ImageView second, ImageView third) {
        super();
        panel = owner;
        image0 = first;
        image1 = second;
        image2 = third;
    }

    @Override
    public void onPageChanged(int i) {
        // With the trade flag set, any move to a page other than 0 is snapped back to the first
        // page.
        if (panel.stockData.hasTradeFlag() && i != 0)
            panel.scrollLayout.snapToScreen(0);


        // Exactly one image is lit for pages 0–2; any other index leaves all three images as they
        // were.
        if (i == 0) {
            image0.setImageResource(R.drawable.on);
            image1.setImageResource(R.drawable.off);
            image2.setImageResource(R.drawable.off);
        } else if (i == 1) {
            image0.setImageResource(R.drawable.off);
            image1.setImageResource(R.drawable.on);
            image2.setImageResource(R.drawable.off);
        } else if (i == 2) {
            image0.setImageResource(R.drawable.off);
            image1.setImageResource(R.drawable.off);
            image2.setImageResource(R.drawable.on);
        }
    }

    final Ctrl_Trend_RightPanel panel;
    final ImageView image0;
    final ImageView image1;
    final ImageView image2;
}
