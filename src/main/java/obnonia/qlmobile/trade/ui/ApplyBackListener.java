/*
 * Forwards a button click to the sub-title control, casting the clicked view to Button before
 * passing it to selectButton.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.Button;

class ApplyBackListener implements Button.OnClickListener {
	final Ctrl_Trade_SubTitle subTitle;

	ApplyBackListener(Ctrl_Trade_SubTitle title) {
		super();
		this.subTitle = title;
	}

	@Override
	public void onClick(View v) {
		Button btn = (Button) v;
		subTitle.selectButton(btn);
	}

}
