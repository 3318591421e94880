/*
 * Click handler that clears the transfer form by calling resetInput and sends nothing.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;

class TradeTransferClickListener implements View.OnClickListener {
    final TradeTransferActivity_Base activity;
    
    TradeTransferClickListener(TradeTransferActivity_Base act) {
        activity = act;
    }
    
    @Override
    public void onClick(View v) {
        activity.resetInput();
    }
}
