/*
 * Handler that switches the two page indicator dots of the IPO buy gallery; a message with what
 * 150 carries the page index in arg1, and other messages go straight to the base handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class GalleryPageHandler extends Handler {
    final TradeIPO_Buy_Gallery gallery;

    GalleryPageHandler(TradeIPO_Buy_Gallery gallery) {
        this.gallery = gallery;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 150) {
            int page = message.arg1;
            View page0 = this.gallery.findViewById(R.id.page0);
            View page1 = this.gallery.findViewById(R.id.page1);
            // Page 0 lights the first dot and dims the second, and page 1 does the reverse; any
            // other index leaves both dots unchanged.
            if (page == 0) {
                page0.setBackgroundResource(R.drawable.on);
                page1.setBackgroundResource(R.drawable.off);
            } else if (page == 1) {
                page0.setBackgroundResource(R.drawable.off);
                page1.setBackgroundResource(R.drawable.on);
            }
        }

        super.handleMessage(message);
    }
}
