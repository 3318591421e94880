/*
 * Lays out a 300-by-800 page with a header row above an HVListView of five rows, each row a
 * 100-pixel fixed cell followed by a 600-pixel part with id head. Horizontal drags sent through
 * dispatchTouchEvent must scroll the header's head part, linked through mListHead, and every row's
 * head part by the same amount. The scroll must stop where the last column meets the right edge
 * and return to zero on resetScroll.
 */
package obnonia.qlmobile.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import obnonia.qlmobile.huatai.hk.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HVListViewTest {

    /**
     * Widths in pixels of the fixed cell and the movable part; with the 300-pixel page they set
     * the largest scroll at 600 - (300 - 100) = 400.
     */
    private static final int FIXED = 100;
    private static final int MOVABLE = 600;

    /** A row as the list screens build it: a fixed cell, then the columns in the part with id head. */
    private static LinearLayout row(Context c, String text) {
        LinearLayout row = new LinearLayout(c);
        TextView name = new TextView(c);
        name.setText(text);
        row.addView(name, new LinearLayout.LayoutParams(FIXED, 40));
        LinearLayout head = new LinearLayout(c);
        head.setId(R.id.head);
        head.addView(new TextView(c), new LinearLayout.LayoutParams(MOVABLE, 40));
        row.addView(head, new LinearLayout.LayoutParams(MOVABLE, 40));
        return row;
    }

    private static void drag(HVListView list, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        // y 100 lies in the list's third row (rows are 40 high), so every drag starts on a row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        float mid = (fromX + toX) / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, mid, 100, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, toX, 100, 0));
        // A late release gives no fling.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    @Test
    public void rowsShowUnderHeaderAndColumnsScrollTogether() {
        Context c = RuntimeEnvironment.getApplication();
        LinearLayout page = new LinearLayout(c);
        page.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = row(c, "名称");
        page.addView(header);
        HVListView list = new HVListView(c);
        page.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        // Ties the header's movable part to the list, so list scrolls move it along with the rows.
        list.mListHead = (LinearLayout) header.findViewById(R.id.head);
        // The list is given the movable part's width, the same 600 that each row lays out.
        list.setWidth(MOVABLE);
        list.setAdapter(new BaseAdapter() {
            public int getCount() { return 5; }
            public Object getItem(int position) { return position; }
            public long getItemId(int position) { return position; }
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(parent.getContext(), "row" + position);
            }
        });
        // Exact specs fix the page at 300 by 800. The list gets 400 of it below the 40-pixel
        // header, room for all five 40-pixel rows, hence a child count of 5.
        page.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 300, 800);

        assertEquals(5, list.getChildCount());
        assertEquals(header.getBottom(), list.getTop());
        // Child 3's first view is its fixed cell, so the rows appear in adapter order.
        assertEquals("row3", ((TextView) ((ViewGroup) list.getChildAt(3)).getChildAt(0)).getText().toString());

        // Dragging left moves the header columns and every row's columns by the same amount.
        drag(list, 250, 50);
        // x only has to be positive; the exact amount is left to the list's own drag handling.
        int x = list.getHeadScrollX();
        assertTrue(x > 0);
        assertEquals(HVListView.TOUCH_MODE_SCROLLING, list.touchMode);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(x, list.getChildAt(i).findViewById(R.id.head).getScrollX());
        }

        // The columns stop where the last one reaches the right edge, and reset brings them back.
        drag(list, 290, 10);
        drag(list, 290, 10);
        assertEquals(MOVABLE - (300 - FIXED), list.getHeadScrollX());
        // The last row is held at the same limit as the header.
        assertEquals(MOVABLE - (300 - FIXED), list.getChildAt(4).findViewById(R.id.head).getScrollX());
        // Reset brings the header and every row back to zero.
        list.resetScroll();
        assertEquals(0, list.getHeadScrollX());
        assertEquals(0, list.getChildAt(0).findViewById(R.id.head).getScrollX());
    }
}
