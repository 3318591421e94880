/*
 * Scrolls the trade subtitle's horizontal bar so that the button at a given index sits at its left
 * edge. Message 200 carries the index in arg1. The group and scroll view sizes are logged before
 * the scroll.
 */
package obnonia.qlmobile.trade.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class SubTitleScrollHandler extends Handler {

    final Ctrl_Trade_SubTitle subTitle;

    SubTitleScrollHandler(Ctrl_Trade_SubTitle subTitle) {
        this.subTitle = subTitle;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 200) {
            int index = msg.arg1;
            // The button group is looked up only so its size can be logged.
            LinearLayout group
                    = (LinearLayout) subTitle.contentView.findViewById(R.id.group_button);
            Logger.logDebug(
                    Ctrl_Trade_SubTitle.CLASS_TAG, "setSelectedButtonByIndex--->index = " + index
                            + ", mBtnWidth = " + subTitle.buttonWidth
                            + ", group w h = "
                            + group.getWidth() + "|" + group.getHeight());
            Logger.logDebug(
                    Ctrl_Trade_SubTitle.CLASS_TAG, "setSelectedButtonByIndex--->scrollview w h = " + subTitle.scrollView.getWidth()
                            + "|" + subTitle.scrollView.getHeight()
            );
            // The offset treats every button as buttonWidth wide. For example, a width of 120 and
            // index 3 scroll to x = 360.
            subTitle.scrollView.scrollTo(subTitle.buttonWidth * index, 0);
        }
        super.handleMessage(msg);
    }

}
