/*
 * Message handler for TradeTSActivity. A what 200 reply with arg1 21 fills the order list and its
 * spinner; one with arg1 22 shows the reply text in a dialog. Codes 201 to 204 go to the
 * activity's error, lock, timeout and disconnect handlers. Every message is then passed on to
 * BaseMessageHandler.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseMessageHandler;
import app.model.DataTable;
import trade.request.OrderRecord;

class TSHandler extends BaseMessageHandler {
	final TradeTSActivity tsActivity;
	
	TSHandler(TradeTSActivity tradetsactivity, BaseActivity activity) {
		super(activity);
		tsActivity = tradetsactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 200:
			// The progress indicator is closed for any what 200 message, whatever its arg1.
			tsActivity.closeProgress();
			if (message.arg1 == 21) {
				DataTable dataTable=(DataTable)message.obj;
				// Each row adds one OrderRecord to orders and its name to labels, so a row keeps
				// the same index in both lists and the spinner position maps to orders.
				for (int i = 0; i < dataTable.getRowCount(); i++) {
					dataTable.seekRow(i);
					OrderRecord r = new OrderRecord();
					r.name=dataTable.getString(5);
					r.type=dataTable.getInt(7);
					r.orderNo=dataTable.getString(17);
					r.stockCode=dataTable.getString(23);
					r.note=dataTable.getString(24);
					r.account=dataTable.getString(25);
					r.count=dataTable.getInt(22);
					r.state=dataTable.getInt(26);
					tsActivity.orders.add(r);
					tsActivity.labels.add(r.name);
				}
				tsActivity.listAdapter = new ArrayAdapter<String>(
						tsActivity.context,
						android.R.layout.simple_spinner_item,
						tsActivity.labels);
				tsActivity.listAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				tsActivity.spinner2.setAdapter(tsActivity.listAdapter);
				tsActivity.listAdapter.notifyDataSetChanged();
				// The listener is attached after the adapter is set. setSelection(0) runs only
				// when labels is non-empty, so an empty reply leaves the spinner without a
				// selection.
				tsActivity.spinner2.setOnItemSelectedListener(
						tsActivity.spinner2Listener);
				if (tsActivity.labels.size() > 0)
					tsActivity.spinner2.setSelection(0);
			} else if (message.arg1 == 22) {
				DataTable dataTable=(DataTable)message.obj;
				dataTable.firstRow();
				// Any dialog still showing is dismissed and cleared, so activity.dialog holds only
				// the newest one.
				if(tsActivity.dialog!=null&&tsActivity.dialog.isShowing()){
					tsActivity.dialog.dismiss();
					tsActivity.dialog=null;
				}
				String content=dataTable.getString(19);
				tsActivity.dialog = (new AlertDialog.Builder(
						tsActivity.context))
						.setMessage(content)
						.setPositiveButton("确定",new TSConfirmDialogListener(this))
						.create();
				tsActivity.dialog.show();
			}
			break;
		case 201:
			tsActivity.procRetError(message);
			break;
		case 202:
			tsActivity.procLock(message);
			break;
		case 203:
			tsActivity.procTimeout(message);
			break;
		case 204:
			tsActivity.procDisconnect(message);
			break;
		}
		super.handleMessage(message);
	}

}
