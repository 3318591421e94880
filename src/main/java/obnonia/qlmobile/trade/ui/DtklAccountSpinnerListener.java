/*
 * Stores the account the user picks in a spinner on TradeDTKLActivity2 by copying the matching
 * accountProperties entry into the activity's selectedAccount.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.AdapterView;

import obnonia.qlmobile.tools.Logger;

class DtklAccountSpinnerListener implements AdapterView.OnItemSelectedListener {
    final TradeDTKLActivity2 activity;
    
    DtklAccountSpinnerListener(TradeDTKLActivity2 act) {
        activity = act;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
    	Logger.logWarn(TradeDTKLActivity2.TAG,"spinner_1 = " + arg2);
    	// The spinner position is used directly as the list index, so spinner rows must match
    	// accountProperties one-to-one.
    	activity.selectedAccount = activity.app.accountProperties.get(arg2);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    	
    }
}
