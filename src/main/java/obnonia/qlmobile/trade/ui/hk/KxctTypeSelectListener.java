package obnonia.qlmobile.trade.ui.hk;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class KxctTypeSelectListener implements AdapterView.OnItemSelectedListener {
    final Layout_KXCT_CK layout;

    KxctTypeSelectListener(Layout_KXCT_CK layout) {
        this.layout = layout;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner position is stored in typeIndex as-is, so its values follow the item order.
        // onNothingSelected leaves typeIndex unchanged.
        layout.typeIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        Logger.logDebug(Layout_KXCT_CK.TAG, "type->onNothingSelected");
    }
}
