/*
 * Selection listener for a SetBonusLayout spinner. Choosing an item only logs its position, and a
 * cleared selection is ignored, so neither callback changes the layout's state.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class SetBonusSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SetBonusLayout setBonusLayout;

    SetBonusSpinnerListener(SetBonusLayout layout) {
        this.setBonusLayout = layout;
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.logInfo("position===" + position);
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
