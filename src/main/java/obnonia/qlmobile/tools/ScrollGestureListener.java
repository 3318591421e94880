/*
 * Gesture callbacks that drive horizontal scrolling of an HVListView by writing straight into its
 * package-visible fields. Wide enough drags move the view directly, and quick horizontal flings
 * hand a clamped velocity to a FlingThread.
 */
package obnonia.qlmobile.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

/**
 * 横向滚动手势监听
 * 
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final HVListView view;
    
    ScrollGestureListener(HVListView view)
    {
        super();
        this.view = view;
    }
    
    @Override
    public boolean onDown(MotionEvent e)
    {
        view.touchMode = HVListView.TOUCH_MODE_DOWN;
        view.isTouching = true;
        return false;
    }
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
        view.flingStartEvent = e1;
        view.flingEndEvent = e2;
        view.flingStartTime = AnimationUtils.currentAnimationTimeMillis();
        // A fling counts only if it spans more than 50 px horizontally, is faster sideways than
        // vertically, and exceeds 50 px/s. The start and end events and the start time are stored
        // even when it does not count.
        if (Math.abs((int)(e2.getX() - e1.getX())) > 50 && Math.abs(velocityX) > Math.abs(velocityY)
                && Math.abs(velocityX) > 50)
        {
            view.isTouching = false;
            view.flingVelocity = velocityX;
            // The clamp bounds the fling speed; for example, a velocityX of -4200 becomes -3000.
            if (view.flingVelocity > 3000)
            {
                view.flingVelocity = 3000;
            }
            else if (view.flingVelocity < -3000)
            {
                view.flingVelocity = -3000;
            }
            // Only one fling thread runs at a time, so a fling during a running one only updates
            // the velocity. lastFlingOffset is reset so that ScrollHandler compares the new
            // fling's offsets against 0.
            if (view.flingThread == null)
            {
                view.lastFlingOffset = 0;
                view.flingThread = view.new FlingThread();
                view.flingThread.start();
            }
        }
        return true;
    }
    
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // distanceX is the movement since the previous scroll callback. It is applied only once
        // the total horizontal travel from the down point exceeds 25 px, and vertical movement is
        // ignored.
        if (Math.abs(e2.getX() - e1.getX()) > 25)
        {
            view.scrollHorizontallyBy((int)distanceX);
        }
        return true;
    }
    
}
