/*
 * Stores the name of the entry at the selected position of fundCompanies as fundCompanyCode.
 * fundCompanies must follow the spinner's order, or the wrong company is stored or get throws.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

import app.model.DisplayItem;
import obnonia.qlmobile.tools.Logger;

class OpenAccountFundListener implements AdapterView.OnItemSelectedListener {
	final OpenAccountActivity activity;

	OpenAccountFundListener(final OpenAccountActivity openAccountActivity) {
		this.activity = openAccountActivity;
	}

	@Override
	public void onItemSelected(final AdapterView<?> parent,
			final View view,
			final int position, final long id) {
		activity.fundCompanyCode = activity.fundCompanies.get(position).name;
		Logger.logInfo("jjgsdm=" + activity.fundCompanyCode);
	}

	@Override
	public void onNothingSelected(final AdapterView<?> arg0) {
	}
}
