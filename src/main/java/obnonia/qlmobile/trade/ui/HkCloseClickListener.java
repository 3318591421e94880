/*
 * View click listener that finishes the held HK_TradeTransferActivity_Base and changes nothing
 * else.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class HkCloseClickListener implements android.view.View.OnClickListener {

	final HK_TradeTransferActivity_Base activity;

	HkCloseClickListener(HK_TradeTransferActivity_Base hk_tradetransferactivity_base) {
		super();
		activity = hk_tradetransferactivity_base;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
