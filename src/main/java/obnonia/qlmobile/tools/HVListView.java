package obnonia.qlmobile.tools;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import obnonia.qlmobile.huatai.hk.R;

/**
 * 可左右滑动的列表: the header row stays above the list, and the part of the header and of each
 * row that has the id head moves sideways together, while the list scrolls up and down as usual.
 */
public class HVListView extends ListView
{
    public static final int TOUCH_MODE_DOWN = 1;
    public static final int TOUCH_MODE_SCROLLING = 2;

    /** 表头中可左右滑动的部分 */
    public LinearLayout mListHead;
    /** Set to scrolling by a sideways move; item click listeners ignore clicks while it is. */
    public int touchMode;

    boolean isTouching;
    float flingVelocity;
    int lastFlingOffset;
    FlingThread flingThread;
    MotionEvent flingStartEvent;
    MotionEvent flingEndEvent;
    long flingStartTime;

    /** 可滑动部分的总宽度 */
    private int mWidth;
    private GestureDetector mGesture;
    private ScrollHandler mHandler;

    public HVListView(Context context)
    {
        this(context, null);
    }

    public HVListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mGesture = new GestureDetector(context, new ScrollGestureListener(this));
        mHandler = new ScrollHandler(this);
    }

    /** 设置可滑动部分的宽度 */
    public void setWidth(int width)
    {
        mWidth = width;
    }

    public int getHeadScrollX()
    {
        return mListHead == null ? 0 : mListHead.getScrollX();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The gesture detector sees every event, also those a row's child takes.
        mGesture.onTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            isTouching = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Moves the header and the rows sideways by dx pixels, kept between 0 and the part of the
     * scrolling width that does not fit on screen.
     */
    public void scrollHorizontallyBy(int dx)
    {
        if (mListHead == null)
        {
            return;
        }
        touchMode = TOUCH_MODE_SCROLLING;
        View parent = (View) mListHead.getParent();
        int visible = (parent != null ? parent.getWidth() : getWidth()) - mListHead.getLeft();
        int max = Math.max(0, mWidth - visible);
        int x = Math.max(0, Math.min(max, mListHead.getScrollX() + dx));
        scrollColumnsTo(x);
    }

    /** 表头和各行回到最左边 */
    public void resetScroll()
    {
        scrollColumnsTo(0);
    }

    private void scrollColumnsTo(int x)
    {
        if (mListHead != null)
        {
            mListHead.scrollTo(x, 0);
        }
        for (int i = 0; i < getChildCount(); i++)
        {
            View head = getChildAt(i).findViewById(R.id.head);
            if (head != null)
            {
                head.scrollTo(x, 0);
            }
        }
    }

    /**
     * 惯性滑动: posts the distance of each 20 ms step to the handler while the velocity decays,
     * until it is small or the list is touched again.
     */
    class FlingThread extends Thread
    {
        @Override
        public void run()
        {
            while (!isTouching && Math.abs(flingVelocity) > 50)
            {
                int step = (int) (flingVelocity * 20 / 1000);
                Message msg = mHandler.obtainMessage(200, step, 0);
                mHandler.sendMessage(msg);
                flingVelocity = flingVelocity * 0.9f;
                try
                {
                    Thread.sleep(20);
                }
                catch (InterruptedException e)
                {
                    break;
                }
            }
            flingThread = null;
        }
    }
}
