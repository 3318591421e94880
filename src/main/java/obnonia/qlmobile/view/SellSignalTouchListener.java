/*
 * On each press, shows a non-cancelable alert naming the customer manager and reporting a sell
 * signal. It shares the chart's alertDialog field with BuySignalTouchListener, so a dialog left
 * open by either one is closed before this one appears. SellSignalDismissListener clears the field
 * on confirm.
 */
package obnonia.qlmobile.view;

import android.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class SellSignalTouchListener implements View.OnTouchListener 
{
	final KLineView  chart;
    SellSignalTouchListener(KLineView owner) {
	   this.chart = owner;
	}

	@Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) 
        {
        	Logger.logError(KLineView.LOG_TAG, "showQRBZ--->data.qrbz<0.onTouch");
            // A dialog already showing is dismissed and dropped so a new one is built; an existing
            // hidden one is shown again instead.
            if((null !=  chart.alertDialog ) &&  chart.alertDialog .isShowing()) 
            {
            	 chart.alertDialog .dismiss();
            	 chart.alertDialog  = null;
            }
            if(null ==  chart.alertDialog )
            {
            	 chart.alertDialog  = new AlertDialog.Builder( chart.context).setMessage(	            			
                		"您的客户经理" +  chart.app.customerManager.name + "提醒您，黄金阶梯在此点位发出卖出信号")
                		.setCancelable(false).setPositiveButton("确定", 
	            			new SellSignalDismissListener(this)).create();
            }
            chart.alertDialog .show();
        }

        // Every touch event is consumed, so the view gets no further touch handling.
        return true;
    }
}
