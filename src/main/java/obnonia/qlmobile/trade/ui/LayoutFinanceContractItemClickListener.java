/*
 * Item click handler for the finance contract query list. A tap that arrives while the HVListView
 * is scrolling is logged and ignored. For function id 14100, the tapped row's columns 8, 27 and 34
 * are read from rowData and passed to the finance tab host's showContractDialog.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;

class LayoutFinanceContractItemClickListener implements AdapterView.OnItemClickListener {
	final Layout_Finance_Query_Contract contract;

	LayoutFinanceContractItemClickListener(Layout_Finance_Query_Contract layout_finance_query_contract) {
		contract = layout_finance_query_contract;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// This is checked first, so a tap registered during scrolling never opens the contract
		// dialog.
		if (contract.listView.touchMode == HVListView.TOUCH_MODE_SCROLLING) {
			Logger.logInfoTag(Layout_Finance_Query_Contract.TAG, "onItemClick--->Scrolling");
			return;
		}
		// The position is bounded by itemViews.size(), but rowData is indexed with that same
		// position. The two lists must therefore have matching rows; any other function id does
		// nothing.
		if (position < contract.itemViews.size() 
				&& contract.functionId == 14100) {
			// Columns 8, 27 and 34 are passed to showContractDialog in that order.
			String zqdm = contract.rowData.get(position).get(8);
			String htbh = contract.rowData.get(position).get(27);
			Logger.logDebug(Layout_Finance_Query_Contract.TAG, "onItemClick TFD_LC_DZHTQS--->zqdm = " + zqdm + ", htbh = " + htbh);
			String protocal = contract.rowData.get(position).get(34);
			Logger.logDebug(Layout_Finance_Query_Contract.TAG, "onItemClick TFD_LC_DZHTQS--->protocal = " + protocal);
			contract.app.financeTabHost.showContractDialog(zqdm, htbh, protocal);
		}
	}

}
