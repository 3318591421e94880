/*
 * Spinner selection handler that locks or unlocks the fund account field according to the chosen
 * open-flag entry.
 */
package obnonia.qlmobile.trade.fund;

import android.view.View;
import android.widget.AdapterView;

class KhEnableSelectedListener implements AdapterView.OnItemSelectedListener {
    final Layout_Fund_KH layout;

    KhEnableSelectedListener(Layout_Fund_KH layout_Fund_KH) {
        this.layout = layout_Fund_KH;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // position indexes openFlags, so that list must follow the spinner's order; flag "1"
        // disables and unfocuses the field, and any other value enables and focuses it.
        if (this.layout.openAccountConfig.openFlags.get(position).enableFlag.equals("1")) {
            this.layout.fundAccountEdit.setEnabled(false);
            this.layout.fundAccountEdit.clearFocus();
            return;
        }
        this.layout.fundAccountEdit.setEnabled(true);
        this.layout.fundAccountEdit.requestFocus();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
