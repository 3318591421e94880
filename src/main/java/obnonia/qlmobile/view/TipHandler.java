/*
 * Hides the tip image of LongHuFlipperView when it receives message code 82, which TipHideTask
 * posts from its timer. The image is looked up on each message and skipped when it is not found.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class TipHandler extends Handler {
	final LongHuFlipperView flipper;

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 82){
			Logger.logInfoTag(LongHuFlipperView.TAG,
					"handleMessage--->MSG_SHOW_TIP_ZHULI");
			ImageView img = (ImageView) flipper.findViewById(R.id.img_tip);
			if(img!=null)
				img.setVisibility(View.GONE);
		}
		super.handleMessage(msg);
	}

	TipHandler(LongHuFlipperView longhuflipperview) {
		super();
		flipper = longhuflipperview;
	}
}
