/*
 * Records which fund company the user picked. The spinner position indexes filteredCompanies, the
 * list behind the company spinner's adapter. The chosen item's name becomes selectedCompanyCode,
 * which account submission requires to be non-empty.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class FundCompanySelectListener implements AdapterView.OnItemSelectedListener{
  
  final OpenAccountActivity_New activity;
	
	FundCompanySelectListener(final OpenAccountActivity_New activity){
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id) {
		activity.selectedCompanyCode = activity.filteredCompanies.get(position).name;//jjgsdm
	    Logger.logInfo("jjgsdm="+activity.selectedCompanyCode);
	}
        
	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
		//Don't do anything.
	}
	
}
