/*
 * Updates the two page dots of NewDetailView on this handler's looper thread. A message with code
 * 150 carries the page in arg1: page 0 lights page0 and dims page1, and page 1 does the reverse.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class PageIndicatorHandler extends Handler {
	final NewDetailView detailView;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 150) {
			int page = msg.arg1;
			View page0View = detailView.findViewById(R.id.page0);
			View page1View = detailView.findViewById(R.id.page1);
			// A page other than 0 or 1 leaves both dots as they were, and other message codes are
			// passed straight to the base Handler.
			if (page == 0) {
				page0View.setBackgroundResource(R.drawable.on);
				page1View.setBackgroundResource(R.drawable.off);
			} else if (page == 1) {
				page0View.setBackgroundResource(R.drawable.off);
				page1View.setBackgroundResource(R.drawable.on);
			}
		}
		super.handleMessage(msg);
	}
	PageIndicatorHandler(NewDetailView stockhomeview) {
		super();
		detailView = stockhomeview;
	}
}
