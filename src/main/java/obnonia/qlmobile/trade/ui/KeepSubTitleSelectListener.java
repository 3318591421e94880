package obnonia.qlmobile.trade.ui;

import android.view.View;

class KeepSubTitleSelectListener implements Ctrl_Trade_SubTitle.OnButtonChangedListener {

	final Layout_Trade_Keep keep;

	KeepSubTitleSelectListener(Layout_Trade_Keep layout_trade_keep) {
		keep = layout_trade_keep;
	}

	@Override
	public void onButtonChanged(View v, int index, int selectedId, String newText) {
		// Reselecting the current id does nothing. Ids other than the first three CURRENCY_IDS
		// update selectedId but leave the currency unchanged.
		if (keep.selectedId != selectedId) {
			keep.selectedId = selectedId;
			if (selectedId == Layout_Trade_Keep.CURRENCY_IDS[0])
				keep.fundView.refreshFundValues(1);
			else if (selectedId == Layout_Trade_Keep.CURRENCY_IDS[1])
				keep.fundView.refreshFundValues(2);
			else if (selectedId == Layout_Trade_Keep.CURRENCY_IDS[2])
				keep.fundView.refreshFundValues(4);
		}
	}
}
