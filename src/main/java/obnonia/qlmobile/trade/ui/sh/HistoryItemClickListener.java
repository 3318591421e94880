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
    	// m_dataMapList, which onDataLoaded keeps aligned with the list items.
    	owner.app.detailData = owner.m_dataMapList.get(position);
    	owner.app.detailFieldNames = owner.m_QueryTagAry;
    	b.putString("Title", "转账详细");
    	intent.putExtras(b);
    	owner.startActivity(intent);
	}
}
