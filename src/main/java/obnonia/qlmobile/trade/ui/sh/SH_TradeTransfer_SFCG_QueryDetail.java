/*
 * Lists fund-allocation records in pages and opens a detail screen for a tapped row. onCreate
 * loads the column config for funcId, builds the controls and adapter, and then calls setMark(1),
 * which clears the lists and sends queryBankBalance. Reply id 93 reaches procMsgUpdateData, which
 * stores dataTable and calls updateListData. That method turns each row into a title-keyed map
 * with buildRow and into display cells with buildItem. initCtrls must run before setMark, because
 * setMark uses listAdapter.
 */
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

public class SH_TradeTransfer_SFCG_QueryDetail extends
		SH_TradeTransfer_HVList_Base {

	/**
	 * Function id for loading the column config in beforeQuery.
	 */
	public int funcId = 10031;

	/**
	 * columnIndexes holds field ids from app.columnFieldIds, paired with the titles in detailHeads.
	 * Only field 6 is read as an int. An account equal to stockAccount gets a "*" prefix. Returns
	 * null with no dataTable or a negative row.
	 */
	private Map<String, String> buildRow(int row) {
		if (dataTable == null || row < 0) {
			return null;
		}
		// seekRow moves the cursor so that the getInt and getString calls below read this row.
		dataTable.seekRow(row);
		String value = new String();
		Map<String, String> item = new HashMap<String, String>();
		// The loop runs over detailHeads, so columnIndexes needs at least as many entries.
		for (int i = 0; i < detailHeads.length; i++) {
			String title = detailHeads[i].toString();
			value = new String();
			if (columnIndexes[i] == 6) {
				value = String.valueOf(dataTable.getInt(columnIndexes[i]));
			} else {
				value = dataTable.getString(columnIndexes[i]);
			}
			if (columnIndexes[i] == 1 && value.equals(app.accountData.accountId)) {
				value = "*" + dataTable.getString(columnIndexes[i]);
			}
			item.put(title, value);
		}
		return item;
	}

	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		TradeListItemView.CellList listItem = new TradeListItemView.CellList();

		int width = DensityUtil.dipToPx(context, 100.0F);
		String value;
		// Cells follow the order of app.tradeCodeIds, each 100 dp wide. An id's title from
		// tradeDetailMap must match a detailHeads title for row.get to find the value.
		for (int j = 0; j < app.tradeCodeIds.size(); ++j) {

			String title = app.tradeDetailMap.get(app.tradeCodeIds.get(j));
			
			// For id 1, buildRow has already prefixed a matching account. "*A" no longer equals
			// "A", so the prefix is not added twice.
			if( app.tradeCodeIds.get(j)== 1){
				value = row.get(title);
				if (value.equals(app.accountData.accountId)) {
					value = "*" + row.get(title);
				}
				listItem.addItem(value, width, TradeColors.DARK_GRAY);
			}else{
				listItem.addItem(row.get(title), width, Color.BLACK);
			}
		}

		return listItem;
	}

	@Override
	protected void beforeQuery() {
		app.initConfig(funcId);
		this.heads = app.tradeChoiceNames;
		this.detailHeads = app.tradeDetailNames;
		this.columnIndexes = app.tradeDetailIds;
	}

	@Override
	protected void initCtrls() {
		super.initCtrls();
		listAdapter = new TradeListAdapter(app, context, handler, listView,
				listItems, 32);
		listView.setAdapter(listAdapter);
		listAdapter.setFooterVisible(true);
		titleView.setText("划拨流水");
		btnQuery.setText("刷新");
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void procMsgUpdateData(Message msg) {
		Logger.logDebug("SH_TradeTransfer_SFCG_QueryDetail",
				"proc_MSG_UPDATE_DATA--->msgid = " + msg.arg1);
		// Only reply 93 is handled. Other ids leave loading on and the list unchanged.
		switch (msg.arg1) {
			case 93 :
				updateLoading(false);
				dataTable = (DataTable) msg.obj;
				updateListData();
				break;
		}
	}

	@Override
	protected void updateListData() {
		this.totalCount = app.queryTotalNum;

		// When the total is zero and nothing is shown, both lists are emptied so that the two stay
		// in step.
		if (this.totalCount == 0 && listAdapter.isEmpty()) {
			listData.clear();
			listItems.clear();
		}

		int questRows = dataTable.getRowCount();
		// Rows past totalCount are skipped. With startPos 0 and totalCount 2, a 4-row reply adds 2
		// rows. Rows are always appended, so a refresh must clear the lists first.
		for (int n = 0; n < questRows; ++n) {
			if (this.startPos + n + 1 > this.totalCount) {
				break;
			}
			Map<String, String> amountRow = buildRow(n);
			if (amountRow == null) {
				// A null row ends the loop early, but the adapter is still notified for any rows
				// already added.
				break;
			}
			listData.add(amountRow);
			TradeListItemView.CellList listItem = buildItem(amountRow);
			listItems.add(listItem);
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.beforeQuery();
		this.initListeners();
		this.initCtrls();
		this.initListHeader();
		this.setMark(1);
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setMark(int transferType) {
		if (app.tradeNotRequestFlag) {
			app.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("SH_TradeTransfer_SFCG_QueryDetail", "SendRequest");
		// A nonzero type starts over from position 0. A type of 0 appends the reply after the rows
		// already held.
		if (transferType != 0) {
			listData.clear();
			listItems.clear();
			startPos = 0;
		}

		// Loading stays on, with the footer shown, until reply 93 calls updateLoading(false).
		this.isLoading = true;
		listAdapter.setFooterVisible(true);

		app.tradeSession.setHandler(handler);
		app.tradeSession.queryBankBalance();
	}

	@Override
	protected void showDetail(Message msg) {
		// arg1 is the row index in listData. Its keys are the detailHeads titles that buildRow
		// used.
		app.detailMap = listData.get(msg.arg1);
		app.detailKeys = detailHeads;
		Intent intent = new Intent(this, TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "划拨流水详细");
		intent.putExtras(bundle);
		startActivity(intent);
	}
}
