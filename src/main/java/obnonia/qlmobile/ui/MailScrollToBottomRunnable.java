/*
 * Scrolls a scroll container so that the bottom of its content view is visible. The content view
 * must be a LinearLayout.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.LinearLayout;

import obnonia.qlmobile.tools.Logger;

final class MailScrollToBottomRunnable implements Runnable {

    final View scrollView;
    final View contentView;

    MailScrollToBottomRunnable(View scroll, View content)
    {
        this.scrollView=scroll;
        this.contentView=content;
    }

    @Override
    public void run() {
        if((scrollView==null) || (contentView==null))
            return ;
        // The cast fails for any content view that is not a LinearLayout. The child count is used
        // only for logging.
        LinearLayout content = (LinearLayout)contentView;
        Logger.logDebug("mail", "scrollToBottom--->count = " + content.getChildCount());
        int inner_h = contentView.getHeight();
        int inner_h2_ = contentView.getMeasuredHeight();
        int scroll_h = scrollView.getHeight();
        Logger.logDebug("mail", "scrollToBottom--->inner_h = " + inner_h + ", inner_h2 = " + inner_h2_ + ", scroll_h = " + scroll_h);
        // The measured height replaces the laid-out height in the calculation. Both heights are
        // logged first.
        inner_h=inner_h2_;
        // Example: content measured at 1500 with a scroll view 600 tall gives y = 900. Content
        // shorter than the scroll view clamps y to 0.
        int y = inner_h - scroll_h;
        if (y < 0) {
            y = 0;
        }
        scrollView.scrollTo(0, y);
    }
}
