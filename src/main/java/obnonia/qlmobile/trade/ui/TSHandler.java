package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.widget.ArrayAdapter;

import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.BaseMessageHandler;
import app.model.DataTable;
import trade.request.OrderRecord;

/**
 * For 200, arg1 21 fills the order spinner and arg1 22 shows a result dialog.
 */
class TSHandler extends BaseMessageHandler {
	final TradeTSActivity activity11;
	
	TSHandler(TradeTSActivity tradetsactivity, BaseActivity activity) {
		super(activity);
		activity11 = tradetsactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 200:
			activity11.closeProgress();
			if (message.arg1 == 21) {
				DataTable dataTable=(DataTable)message.obj;
				// orders and labels are appended together, so a label's index matches the index of
				// its OrderRecord.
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
					activity11.orders.add(r);
					activity11.labels.add(r.name);
				}
				// A new adapter is built over labels on every reply.
				activity11.listAdapter = new ArrayAdapter<String>(
						activity11.context,
						android.R.layout.simple_spinner_item,
						activity11.labels);
				activity11.listAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				activity11.spinner2.setAdapter(activity11.listAdapter);
				activity11.listAdapter.notifyDataSetChanged();
				activity11.spinner2.setOnItemSelectedListener(
						activity11.spinner2Listener);
				// Selects the first entry only when one exists; an empty list leaves no selection.
				if (activity11.labels.size() > 0)
					activity11.spinner2.setSelection(0);
			} else if (message.arg1 == 22) {
				DataTable dataTable=(DataTable)message.obj;
				dataTable.firstRow();
				// Any dialog still showing is closed, so the field refers only to the new one.
				if(activity11.dialog!=null&&activity11.dialog.isShowing()){
					activity11.dialog.dismiss();
					activity11.dialog=null;
				}
				// The message comes from column 19 of the first row.
				String content=dataTable.getString(19);
				activity11.dialog = (new AlertDialog.Builder(
						activity11.context))
						.setMessage(content)
						.setPositiveButton("确定",new TSConfirmDialogListener(this))
						.create();
				activity11.dialog.show();
			}
			break;
		case 201:
			activity11.procRetError(message);
			break;
		case 202:
			activity11.procLock(message);
			break;
		case 203:
			activity11.procTimeout(message);
			break;
		case 204:
			activity11.procDisconnect(message);
			break;
		}
		// super is called for every what value, including unhandled ones.
		super.handleMessage(message);
	}

}
