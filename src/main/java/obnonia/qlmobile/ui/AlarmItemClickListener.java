package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import app.model.AlarmRecord;
import app.model.QuoteRecord;

/**
 * A tapped alarm record opens its stock's quote, the same way as a tap in the alarm edit list.
 */
class AlarmItemClickListener implements AdapterView.OnItemClickListener {
	final System_PriceAlarmList list;

	AlarmItemClickListener(System_PriceAlarmList list) {
		this.list = list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position >= list.records.size())
			return;
		AlarmRecord record = list.records.get(position);
		QuoteRecord recorder = list.app.getCurrentQuote();
		recorder.reset();
		recorder.stockName = record.code;
		recorder.remark = record.name;
		recorder.status = (byte) record.market;
		list.app.mainTabHost.changeToStockInfoWithTab(120, 9);
		list.app.finishAllActivities();
		list.finish();
	}
}
