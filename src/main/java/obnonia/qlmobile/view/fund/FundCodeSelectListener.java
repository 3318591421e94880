/*
 * Reacts to a list pick by storing that company's name as the query view's selectedCode and at
 * once sending the view's request with argument 1.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import app.model.DisplayItem;
import obnonia.qlmobile.tools.Logger;

class FundCodeSelectListener implements AdapterView.OnItemSelectedListener
{
	final Fund_Query_OFCode queryView;
	
	FundCodeSelectListener(Fund_Query_OFCode fund_Query_OFCode)
	{
		queryView = fund_Query_OFCode;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// position indexes companies directly, so the two must share the same order.
		queryView.selectedCode = queryView.companies.get(position).name;
		Logger.logInfo("jjgsdm=" + queryView.selectedCode);
		queryView.sendRequest(1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
		
	}
}
