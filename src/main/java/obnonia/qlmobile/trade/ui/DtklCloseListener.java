/*
 * Click handler that closes the TradeDTKLActivity2 screen by calling finish on it.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class DtklCloseListener implements View.OnClickListener {
    final TradeDTKLActivity2 activity;
    
    DtklCloseListener(TradeDTKLActivity2 act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
    	activity.finish();
    }
}
