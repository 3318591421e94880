/*
 * Reacts to a choice in the safe-type spinner: the picked position selects app.proxyInfo from
 * proxyInfos, and the safe value field is cleared. layout_6 is shown only for port 4 or 5, each
 * with its own button label. LoginClickListener reads the same port to decide whether a safe value
 * is required.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class LoginSafeTypeSelectListener implements android.widget.AdapterView.OnItemSelectedListener {

	final TradeLoginActivity activity;

	LoginSafeTypeSelectListener(TradeLoginActivity tradeloginactivity) {
		super();
		activity = tradeloginactivity;
	}

	public void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		QLMobile qlmobile = activity.app;
		// The spinner position indexes proxyInfos directly, so both must list items in the same
		// order.
		qlmobile.proxyInfo = qlmobile.proxyInfos.get(i);
		Logger.logDebug("TradeLoginActivity", (new StringBuilder())
				.append("onItemSelected--->index = ").append(i).append(", safetype = ")
				.append(activity.app.proxyInfo.port).toString());
		// Cleared on every selection, so a value typed under another type is not carried over.
		activity.safeValueEdit.setText("");
		View layout = activity.findViewById(R.id.layout_6);
		switch (activity.app.proxyInfo.port) {
		case 5: // '\005'
			activity.safeValueButton.setText("\u77ED\u4FE1\u9A8C\u8BC1");
			layout.setVisibility(View.VISIBLE);
			break;

		case 4: // '\004'
			activity.safeValueButton.setText("\u53E3\u4EE4\u540C\u6B65");
			layout.setVisibility(View.VISIBLE);
			break;

		default:
			layout.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * With no selection, proxyInfo and layout_6 keep their current state.
	 */
	public void onNothingSelected(AdapterView adapterview) {
	}
}
