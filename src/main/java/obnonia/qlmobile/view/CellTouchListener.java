/*
 * Handles touches on the cells of a Ctrl_HK10_Table. A move only closes an open popup. Any other
 * action reads the touched cell's text and either requests table data for it or shows the text as
 * a formatted price in a popup. It returns false on every path, so the touch is never consumed
 * here.
 */
package obnonia.qlmobile.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import obnonia.qlmobile.tools.Logger;

class CellTouchListener implements View.OnTouchListener {
	final Ctrl_HK10_Table table;

	@Override
	public boolean onTouch(View view, MotionEvent motionevent) {
		if (motionevent.getAction() == MotionEvent.ACTION_MOVE) {
			if (((table.popupWindow != null) && table.popupWindow.isShowing()))
				table.popupWindow.dismiss();
			return false;
		}else {
			// Stored on the table before any check, so even an empty cell becomes currentButton.
			table.currentButton = (TextView) view;
			String txt = table.currentButton.getText().toString();
			if (txt == null || txt.length() <= 0) {
				Logger.logError(Ctrl_HK10_Table.TAG, "mClickListener--->txt==null!");
				return false;
			}
			Logger.logDebug(Ctrl_HK10_Table.TAG, "onTouch--->txt = "+txt);
			int month;
			try {
				// Parsing picks the case. "3" requests data with the text "3". "12.50" throws and
				// goes to the price popup. "0" or "-2" parse but do nothing.
				month = Integer.parseInt(txt);
			} catch (Exception e) {
				e.printStackTrace();
				// not a number: the cell holds a price
				String price = table.formatPrice(txt);
				Logger.logDebug(Ctrl_HK10_Table.TAG, "price = "+price);
				table.showPopup(view, price, null, null, true);
				return false;
			}
			if (month > 0) {
				table.requestTableData(txt);
			}
		}
		
		return false;
	}
	
	CellTouchListener(Ctrl_HK10_Table ctrl_hk10_table) {
		super();
		table = ctrl_hk10_table;
	}
}
