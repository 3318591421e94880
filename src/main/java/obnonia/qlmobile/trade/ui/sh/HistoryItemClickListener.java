package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.trade.ui.TradeDetailActivity;

class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
	final SH_TradeTransfer_HVList_Base	owner;

	HistoryItemClickListener(SH_TradeTransfer_HVList_Base _owner) {
		owner = _owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(owner, TradeDetailActivity.class);
    	Bundle b = new Bundle();
    	// The detail data is handed over through app fields, not the intent. position indexes
    	// listData, which updateListData keeps aligned with the list listItems.
    	owner.app.detailMap = owner.listData.get(position);
    	owner.app.detailKeys = owner.detailHeads;
    	b.putString("Title", "转账详细");
    	intent.putExtras(b);
    	owner.startActivity(intent);
	}
}
