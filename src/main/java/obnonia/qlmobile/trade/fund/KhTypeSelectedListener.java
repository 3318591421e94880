/*
 * Spinner selection handler for the certificate category. It rebuilds the company spinner's
 * adapter from one of two name arrays held by the KH layout, then moves that spinner back to its
 * first entry.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import trade.core.config.FundConfig;
import obnonia.qlmobile.tools.Logger;

class KhTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Layout_Fund_KH layout;

    KhTypeSelectedListener(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes orgTypes, so that list must follow the type spinner's order.
        FundConfig.CertCategory cat = this.layout.openAccountConfig.orgTypes.get(position);
        Logger.logDebug(Layout_Fund_KH.TAG, "onItemSelected--->position = " + position);
        // kind 0 fills the company spinner with companyNames; any other kind uses typeNames.
        if (cat.kind == 0) {
            this.layout.companyNameAdapter = new ArrayAdapter<>(this.layout.context, android.R.layout.simple_spinner_item, this.layout.companyNames);
            this.layout.companyNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.layout.companySpinner.setAdapter(this.layout.companyNameAdapter);
        } else {
            this.layout.companyNameAdapter = new ArrayAdapter<>(this.layout.context, android.R.layout.simple_spinner_item, this.layout.typeNames);
            this.layout.companyNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.layout.companySpinner.setAdapter(this.layout.companyNameAdapter);
        }
        // Selection restarts at the first entry of whichever array was just installed, so the
        // spinner never keeps an index taken from the other array.
        this.layout.companySpinner.setSelection(0);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
