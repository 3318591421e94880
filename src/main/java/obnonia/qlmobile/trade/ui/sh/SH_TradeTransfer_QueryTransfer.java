package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class SH_TradeTransfer_QueryTransfer extends
		SH_TradeTransfer_HVList_Base {
	
	/**
	 * Function id for loading the column config in onQueryPrepared.
	 */
	public int funcId = 10022;
	/**
	 * Fields 36, 6 and 38 are read as ints, the rest as strings. columnWidths holds field ids, not
	 * widths. pendingState is overwritten for every row, so after a page it holds field 36 of the
	 * last row built.
	 */
	private Map<String, String> buildRow(int row) {
		if (response == null || row < 0) {
			return null;
		}
		response.seekRow(row);
		String value = new String();
		Map<String, String> item = new HashMap<String, String>();
		for (int i = 0; i < extraValues.length; i++) {
			String title = extraValues[i].toString();
			value = new String();
			if(columnWidths[i] == 36 || columnWidths[i] == 6 || columnWidths[i] == 38){
				value = String.valueOf(response.getInt(columnWidths[i]));
			}else{
				value = response.getString(columnWidths[i]);
			}
			if (columnWidths[i] == 1 && value.equals(app.accountManager.stockAccount)) {
				value = "*" + response.getString(columnWidths[i]);
			}
			item.put(title, value);
		}
		this.pendingState = response.getInt(36);
		return item;
	}

	/**
	 * The account column is drawn dark gray and all other cells black, each 100dp wide.
	 */
	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		TradeListItemView.CellList listItem = new TradeListItemView.CellList();

		int width = DensityUtil.dipToPx(context, 100.0F);
		String value = null;
		for (int j = 0; j < app.displayFieldIds.size(); ++j) {

			String title = app.fieldTitles.get(app.displayFieldIds.get(j));
			if (app.displayFieldIds.get(j).intValue() == 1) {
				value = row.get(title);
				if (value.equals(app.accountManager.stockAccount)) {
					value = "*" + row.get(title);
				}
				listItem.addItem(value, width, TradeColors.DARK_GRAY);
			} else {
				listItem
						.addItem(row.get(title), width, Color.BLACK);
			}
		}

		return listItem;
	}

	@Override
	protected void onQueryPrepared() {
		app.loadColumnConfig(funcId);
		this.headers = app.listHeaders;
		this.extraValues = app.columnTitles;
		this.columnWidths = app.columnFieldIds;
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		listAdapter = new TradeListAdapter(app, context , handler, listView, items, 32);
		listView.setAdapter(listAdapter);
		listAdapter.setFooterVisible(true);
		titleView.setText("转账查询");
		queryButton.setText("刷新");
	}

	@Override
	protected void createListeners() {
		super.createListeners();
	}

	/**
	 * Replaces the base dispatch entirely. Only id 44 is handled, and loading stops only for it.
	 * The reply goes into response, not result.
	 */
	@Override
	protected void onUpdateData(Message msg) {
		Logger.logDebug("SH_TradeTransfer_QueryTransfer", "proc_MSG_UPDATE_DATA--->msgid = "
				+ msg.arg1);
		switch (msg.arg1) {

		case 44:
			setLoading(false);
			response = (DataTable) msg.obj;
			onDataLoaded();
			break;
		}
	}

	@Override
	protected void onDataLoaded() {
		this.totalNum = app.totalCount;

		if (this.totalNum == 0 && listAdapter.isEmpty()) {
				dataRows.clear();
				items.clear();
		}

		int questRows = response.getRowCount();
		// Rows are always appended. A refresh relies on onTransferTypeChanged with a nonzero type
		// having cleared both lists first. With pageOffset 0 and totalNum 3, a 5-row reply keeps 3
		// rows.
		for (int n = 0; n < questRows; ++n) {
			if(this.pageOffset + n + 1 > this.totalNum){
				return;
			}
			Map<String, String> amountRow = buildRow(n);
			if (amountRow == null) {
				return;
			}
			dataRows.add(amountRow);
			TradeListItemView.CellList listItem = buildItem(amountRow);
			items.add(listItem);
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.onQueryPrepared();
		this.createListeners();
		this.bindViews();
		this.buildListHeader();
		// Initial load with a nonzero type, so the lists start empty.
		this.onTransferTypeChanged(1);
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTransferTypeChanged(int transferType) {
			if (app.skipNextQuery) {
				app.skipNextQuery = false;
				return;
			}
		       Logger.logDebug("SH_TradeTransfer_QueryTransfer", "SendRequest");
				if (transferType != 0) {
					dataRows.clear();
					items.clear();
					pageOffset = 0;
				}

				this.isRequesting = true;
				listAdapter.setFooterVisible(true);

				app.tradeRequestManager.setHandler(handler);
				app.tradeRequestManager.queryTransferRecords(null);
	}

	/**
	 * The detail titles are extraValues, the same keys buildRow used for each row map.
	 */
	@Override
	protected void openDetail(Message msg) {
		app.detailRow = dataRows.get(msg.arg1);
		app.detailTitles = extraValues;
		Intent intent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "转账详细");
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
