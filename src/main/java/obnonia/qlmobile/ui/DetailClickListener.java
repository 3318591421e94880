/*
 * Passes a tap on a row's detail control to the owning activity's handler as message 210, with the
 * row index read from the view's tag.
 */
package obnonia.qlmobile.ui;

import android.os.Message;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class DetailClickListener implements View.OnClickListener {
	final System_PriceAlarmEdit.PriceAlarmAdapter owner ;
	DetailClickListener(System_PriceAlarmEdit.PriceAlarmAdapter owner) {
		this.owner = owner ;
	}
	@Override
	public void onClick(View v) {
		Logger.logWarn(System_PriceAlarmEdit.TAG, "mDetailListener--->onClick: tag: " + v.getTag());
		// With no handler the activity cannot take messages, so the tap is dropped.
		if(owner.activity.handler == null) return ;
		Message msg = owner.activity.handler.obtainMessage();
		msg.what = 210;
		// The tag must hold an Integer: another type throws ClassCastException and a null tag
		// throws NullPointerException on unboxing.
		msg.arg1 = (Integer)v.getTag();
		owner.activity.handler.sendMessage(msg);
	}
}
