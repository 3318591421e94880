/*
 * Turns a tap on an alarm row into a jump to that stock's detail view. It reads the tapped
 * AlarmItem from the activity's alarms list and copies its code, name and market into the app's
 * shared current quote record. It then switches the main tab host to the stock info tab and closes
 * every other activity and this one.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import app.model.AlarmItem;
import app.model.QuoteRecord;
import obnonia.qlmobile.tools.Logger;

class AlarmEditItemClickListener implements AdapterView.OnItemClickListener {
	final System_PriceAlarmEdit activity;
	
	AlarmEditItemClickListener(System_PriceAlarmEdit activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions at or beyond the size of the alarms list are ignored without a log entry.
		if ( position < activity.alarms.size() )
		{
			AlarmItem obj = activity.alarms.get(position);
			if ( obj == null )
			{
				Logger.logError(System_PriceAlarmEdit.TAG, "onItemClick--->obj==null");
			}
			else
			{			
				QuoteRecord recorder = activity.app.getCurrentQuote();
				// The shared record is reset before the three fields below are filled from the
				// alarm.
				recorder.reset();
				
				recorder.stockName = obj.code;
				recorder.remark = obj.name;
				// The cast to byte keeps only the low 8 bits of the market number.
				recorder.status = (byte) obj.market;
				Logger.logError(System_PriceAlarmEdit.TAG, "onItemClick--->code = " + recorder.stockName + ", name = " + recorder.remark + ", zqlb = " + (int) recorder.tradeFlag + ", market = " + (int) recorder.status);				
				
				
				activity.app.mainTabHost.changeToStockInfoWithTab(120, 9);
				activity.app.finishAllActivities();
				activity.finish();
			}
		}
	}

}
