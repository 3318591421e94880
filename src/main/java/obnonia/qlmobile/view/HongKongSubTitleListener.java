/*
 * Reacts to a subtitle button change on the Hong Kong list. When the new button id differs from
 * marketIndex, it stores the id and calls onChangeMarket with selectedId. If the user is logged
 * in, it also records a tracking event for ids 0 through 6. The method returns false in every
 * case, including when the id is unchanged.
 */
package obnonia.qlmobile.view;

import android.view.View;

import app.telemetry.ActivityTracker;

class HongKongSubTitleListener implements Ctrl_SubTitle.OnButtonChangedListener {
    final Ctrl_StockSort_HongKong hongKong;

    HongKongSubTitleListener(Ctrl_StockSort_HongKong hongKong) {
        this.hongKong = hongKong;
    }

    @Override
    public boolean shouldIntercept(View view, int id, int selectedId, String name) {
        // Choosing the same id again does nothing, so repeated taps on the current button neither
        // track nor call onChangeMarket.
        if (this.hongKong.marketIndex != id) {
            this.hongKong.marketIndex = id;
            if (this.hongKong.app.loggedIn) {
                // Ids outside 0 to 6 record no event but still reach onChangeMarket.
                switch (id) {
                    case 0:
                        ActivityTracker.trackEvent(this.hongKong.context, "tg-hq-gg", "zs");
                        break;
                    case 1:
                        ActivityTracker.trackEvent(this.hongKong.context, "tg-hq-gg", "zb");
                        break;
                    case 2:
                        ActivityTracker.trackEvent(this.hongKong.context, "tg-hq-gg", "cyb");
                        break;
                    case 3:
                        ActivityTracker.trackEvent(this.hongKong.context, "tg-hq-gg", "wl");
                        break;
                    case 4:
                        ActivityTracker.trackEvent(this.hongKong.context, "tg-hq-gg", "lx");
                        break;
                    case 5:
                        ActivityTracker.trackEvent(this.hongKong.context, "tg-hq-gg", "gq");
                        break;
                    case 6:
                        ActivityTracker.trackEvent(this.hongKong.context, "tg-hq-gg", "hc");
                        break;
                }
            }
            this.hongKong.onChangeMarket(selectedId);
        }
        return false;
    }
}
