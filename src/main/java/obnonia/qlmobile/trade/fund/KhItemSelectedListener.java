/*
 * Spinner selection handler that sets the KH layout's companyName from companyCodes at the chosen
 * position and refills the branch field from the default account.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class KhItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final Layout_Fund_KH layout;

    KhItemSelectedListener(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        this.layout.companyName = this.layout.companyCodes[position];
        // Without a default account, the branch field keeps whatever text it already had.
        if (this.layout.app.accountData.defaultAccount != null) {
            this.layout.branchEdit.setText(this.layout.app.accountData.defaultAccount.branch);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
