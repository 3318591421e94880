/*
 * Handler that applies fling offsets to an HVListView. A message with what 200 scrolls by the
 * negated arg1 unless arg1 equals lastFlingOffset, so two messages that both carry 12 scroll only
 * once.
 */
package obnonia.qlmobile.tools;

import android.os.Handler;
import android.os.Message;

/**
 * 横向滚动Handler
 * 
 */
class ScrollHandler extends Handler
{
    final HVListView view;
    
    ScrollHandler(HVListView view)
    {
        super();
        this.view = view;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        if (msg.what == 200)
        {
            if (view.lastFlingOffset != msg.arg1)
            {
                view.scrollHorizontallyBy(-msg.arg1);
                view.lastFlingOffset = msg.arg1;
            }
        }
        super.handleMessage(msg);
    }
    
}
