/*
 * Click handler that ends the TradeDTKLActivity2 screen through finish and does nothing else.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class DtklFinishListener implements View.OnClickListener {
    final TradeDTKLActivity2 activity;
    
    DtklFinishListener(TradeDTKLActivity2 act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
    	activity.finish();
    }
}
