/*
 * On finger-down, marks the touched view's mapped index as the control's selection and selects
 * that button.
 */
package obnonia.qlmobile.toolbar;

import android.view.MotionEvent;
import android.view.View;

class SegmentTouchListener implements View.OnTouchListener {

	final SegmentControl segment;
	
	SegmentTouchListener(SegmentControl seg) {
		segment = seg;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			segment.selectedIndex = segment.buttonIndexes.get(v);
			segment.selectButton(segment.selectedIndex);
		}
		
		// Not consuming the event lets the view's own handling continue.
		return false;
	}
}
