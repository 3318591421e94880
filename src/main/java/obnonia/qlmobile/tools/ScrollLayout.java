/*
 * Lays its children side by side, one view-width each, and pages between them by scrolling the
 * group itself. Touches reach the children until a sideways move passes the touch slop or an
 * animation is running. onTouchEvent then drags with scrollBy and, on release, picks a page from
 * the fling velocity or the nearest page. snapToScreen starts a Scroller animation that
 * computeScroll drives frame by frame, and it and setToScreen both record the page and notify
 * pageChangeListener.
 */
package obnonia.qlmobile.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 左右滑动翻页的布局
 *
 * 每个子View占满一屏, 手指拖动或快速滑动翻到相邻的一页, 翻页后通知PageChangeListener
 *
 */
public class ScrollLayout extends ViewGroup
{
    public interface PageChangeListener
    {
        void onPageChanged(int page);
    }

    public PageChangeListener pageChangeListener;

    /**
     * Speed in pixels per second, as measured with computeCurrentVelocity(1000), above which a
     * release turns one page however little was dragged.
     */
    private static final int SNAP_VELOCITY = 600;
    private Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private int mCurScreen;
    private float mLastMotionX;
    private int mTouchSlop;
    private boolean mDragging;

    public ScrollLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // 子View横向依次排开, 每个一屏宽
        int width = r - l;
        int left = 0;
        for (int i = 0; i < getChildCount(); i++)
        {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE)
            {
                child.layout(left, 0, left + width, child.getMeasuredHeight());
                left += width;
            }
        }
        // With new bounds and no animation running, the scroll is re-aligned so that the current
        // page stays shown at the new width.
        if (changed && mScroller.isFinished())
        {
            scrollTo(mCurScreen * width, 0);
        }
    }

    /** 动画翻到第whichScreen页 */
    public void snapToScreen(int whichScreen)
    {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        int dx = whichScreen * getWidth() - getScrollX();
        if (dx != 0)
        {
            // Duration in ms is twice the distance: at width 480, going from page 0 to page 2
            // gives dx 960 and 1920 ms.
            mScroller.startScroll(getScrollX(), 0, dx, 0, Math.abs(dx) * 2);
            invalidate();
        }
        // Page and listener are updated at once, before the animation ends, and also when dx is 0.
        changeScreen(whichScreen);
    }

    /** 直接显示第whichScreen页 */
    public void setToScreen(int whichScreen)
    {
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mScroller.forceFinished(true);
        scrollTo(whichScreen * getWidth(), 0);
        changeScreen(whichScreen);
    }

    private void changeScreen(int whichScreen)
    {
        mCurScreen = whichScreen;
        if (pageChangeListener != null)
        {
            pageChangeListener.onPageChanged(whichScreen);
        }
    }

    public int getCurScreen()
    {
        return mCurScreen;
    }

    @Override
    public void computeScroll()
    {
        if (mScroller.computeScrollOffset())
        {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
            mLastMotionX = ev.getX();
            // A touch that lands mid-animation is intercepted at once, so the group can stop the
            // scroll.
            mDragging = !mScroller.isFinished();
            break;
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - mLastMotionX) > mTouchSlop)
            {
                mDragging = true;
            }
            break;
        default:
            mDragging = false;
            break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (mVelocityTracker == null)
        {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
        float x = ev.getX();
        switch (ev.getAction() & MotionEvent.ACTION_MASK)
        {
        case MotionEvent.ACTION_DOWN:
            if (!mScroller.isFinished())
            {
                mScroller.abortAnimation();
            }
            mLastMotionX = x;
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving the finger left gives a positive deltaX, toward higher pages; the drag is not
            // clamped, and the snap on release pulls it back.
            int deltaX = (int) (mLastMotionX - x);
            mLastMotionX = x;
            scrollBy(deltaX, 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            mVelocityTracker.computeCurrentVelocity(1000);
            int velocityX = (int) mVelocityTracker.getXVelocity();
            // A positive velocity means the finger moved right, so the previous page is shown; at
            // the first or last page the nearest-page rule applies instead.
            if (velocityX > SNAP_VELOCITY && mCurScreen > 0)
            {
                snapToScreen(mCurScreen - 1);
            }
            else if (velocityX < -SNAP_VELOCITY && mCurScreen < getChildCount() - 1)
            {
                snapToScreen(mCurScreen + 1);
            }
            else if (getWidth() > 0)
            {
                // Adding half a width rounds to the nearest page: at width 480, scrollX 700 gives
                // 940/480 = 1, scrollX 730 gives 970/480 = 2.
                snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
            }
            mVelocityTracker.recycle();
            mVelocityTracker = null;
            mDragging = false;
            break;
        }
        return true;
    }
}
