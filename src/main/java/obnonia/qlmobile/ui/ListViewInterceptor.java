package obnonia.qlmobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可拖动排序的列表: a row picked up in its right quarter is dragged and, on release over another
 * row, moved there through the DragDropListener.
 */
public class ListViewInterceptor extends ListView {

	public interface DragDropListener {
		/** The row at from is to be moved to to. */
		void onItemMoved(int from, int to);

		/** The row at position is picked up for dragging. */
		void setSortOrder(int position);
	}

	private DragDropListener dropListener;
	/** Position of the row being dragged, or INVALID_POSITION. */
	private int dragPos = INVALID_POSITION;

	public ListViewInterceptor(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(DragDropListener listener) {
		dropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && dropListener != null
				&& ev.getX() > getWidth() * 3 / 4) {
			int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (pos != INVALID_POSITION) {
				dragPos = pos;
				dropListener.setSortOrder(pos);
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragPos == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			// Above the first row goes to the top, below the last row to the bottom.
			if (to == INVALID_POSITION) {
				to = ev.getY() < 0 ? 0 : getCount() - 1;
			}
			if (to != dragPos && to >= 0) {
				dropListener.onItemMoved(dragPos, to);
			}
			dragPos = INVALID_POSITION;
		} else if (action == MotionEvent.ACTION_CANCEL) {
			dragPos = INVALID_POSITION;
		}
		return true;
	}
}
