/*
 * Stores the fund type the user picks in a spinner on TradeDTKLActivity2 by copying the matching
 * configEntries item into the activity's selectedFund.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class DtklTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TradeDTKLActivity2 activity;
    
    DtklTypeSpinnerListener(TradeDTKLActivity2 act) {
        activity = act;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    	Logger.logWarn(TradeDTKLActivity2.TAG,"spinner_2 = " + arg2);
    	// The spinner position indexes configEntries directly, so both must list the same items in
    	// the same order.
    	activity.selectedFund = activity.app.configEntries.get(arg2);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    	
    }
}
