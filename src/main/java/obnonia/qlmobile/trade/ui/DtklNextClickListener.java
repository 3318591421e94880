/*
 * A click starts TradeDTKLActivity2 through an explicit intent and then finishes
 * TradeDTKLActivity1, so going back does not return to it.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Intent;
import android.view.View;

class DtklNextClickListener implements android.view.View.OnClickListener {

	final TradeDTKLActivity1 activity;

	DtklNextClickListener(TradeDTKLActivity1 tradedtklactivity1) {
		super();
		activity = tradedtklactivity1;
	}

	public void onClick(View view) {
		Intent intent = new Intent(activity, obnonia.qlmobile.trade.ui.TradeDTKLActivity2.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
