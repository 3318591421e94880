/*
 * Scrolls the horizontal strip of the owning Ctrl_SubTitle to a selected button when message 200
 * arrives, on the looper of the thread that built it.
 */
package obnonia.qlmobile.view;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class SubTitleHandler extends Handler {

	final Ctrl_SubTitle owner;

	SubTitleHandler(Ctrl_SubTitle owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 200) {
			int index = msg.arg1;
			LinearLayout layout = (LinearLayout) owner.rootView
					.findViewById(R.id.group_button);
			Logger.logDebug(
					Ctrl_SubTitle.TAG,
					"setSelectedButtonByIndex--->index = " + index +
							", mBtnWidth = " + owner.buttonWidth + ", group w h = " + layout.getWidth() + "|"
							+ layout.getHeight());
			Logger.logDebug(Ctrl_SubTitle.TAG, "setSelectedButtonByIndex--->scrollview w h = "
							+ owner.scrollView.getWidth() + "|" + owner.scrollView.getHeight());
			
			//横向滚动到所选按钮的位置
			owner.scrollView.scrollTo(owner.buttonWidth * index, 0);
		}
		// Other message codes just fall through to the base Handler.
		super.handleMessage(msg);
	}
}
