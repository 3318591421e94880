/*
 * Spinner selection handler that stores the chosen filtered entry's name as the KH layout's
 * companyCode and logs it.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

import app.model.DisplayItem;
import obnonia.qlmobile.tools.Logger;

class KhFundCodeSelectedListener implements AdapterView.OnItemSelectedListener {
    final Layout_Fund_KH layout;

    KhFundCodeSelectedListener(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // filteredResults must match the adapter order. The entry's name becomes companyCode.
        DisplayItem item = this.layout.filteredResults.get(position);
        this.layout.companyCode = item.name;
        Logger.logInfo("jjgsdm=" + this.layout.companyCode);
    }

    /**
     * Clearing the selection leaves the previous companyCode in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
