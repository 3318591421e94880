/*
 * Exposes ScrollLayout's paging under its own listener type: setPageListener fills the inherited
 * pageChangeListener, and scrollToPage animates through snapToScreen, which clamps the page and
 * notifies that listener.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 引导页和十档行情用的翻页布局, the paging of ScrollLayout with its own listener type.
 */
public class MyScrollLayout extends ScrollLayout
{
    public interface ScrollPageListener extends PageChangeListener
    {
    }

    public MyScrollLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setPageListener(ScrollPageListener listener)
    {
        pageChangeListener = listener;
    }

    public void scrollToPage(int page)
    {
        snapToScreen(page);
    }
}
