package obnonia.qlmobile.trade.ui.sh;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

/*
 * 资金查询
 */
public class SH_TradeTransfer_QueryBank extends SH_TradeTransfer_HVList_Base {
	/**
	 * onCreate replaces this default before beforeQuery loads the column config with it.
	 */
	public int funcId = 10024;

	/**
	 * columnIndexes holds field ids from app.columnFieldIds. They pair index by index with the
	 * titles in detailHeads, which become the map keys. Field 6 is read as an int. An account
	 * equal to stockAccount gets a "*" prefix. Returns null when there is no dataTable or the row
	 * is negative.
	 */
	private Map<String, String> buildRow(int row) {
		if (dataTable == null || row < 0) {
			return null;
		}
		dataTable.seekRow(row);
		String value = new String();
		Map<String, String> item = new HashMap<String, String>();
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

	/**
	 * Every cell is 100dp wide. Cells follow the order of app.displayFieldIds, and each is looked
	 * up in the row by its title from app.fieldTitles.
	 */
	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		TradeListItemView.CellList listItem = new TradeListItemView.CellList();
		 
		int width = DensityUtil.dipToPx(context, 100.0F);
		String value = null;
		for (int j = 0; j < app.tradeCodeIds.size(); ++j) {
			
			String title = app.tradeDetailMap.get(app.tradeCodeIds.get(j));
			if(app.tradeCodeIds.get(j).intValue() == 1){
				value = row.get(title);
				if (value.equals(app.accountData.accountId)) {
					value = "*" + row.get(title);
				}
				listItem.addItem(value, width, TradeColors.DARK_GRAY);
			}else{
				listItem.addItem(row.get(title),width, TradeColors.DARK_GRAY);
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
		listAdapter = new TradeListAdapter(app,context , handler, listView, listItems, 32);
		listView.setAdapter(listAdapter);
		listAdapter.setFooterVisible(true);
		titleView.setText("银行资金查询");
		btnQuery.setText("刷新");
	}

	@Override
	protected void initListeners() {
		super.initListeners();
	}

	@Override
	protected void updateListData() {
		this.totalCount = app.queryTotalNum;

		Logger.logDebug("SH_TradeTransfer_QueryBank", "mTotalNum = " + this.totalCount);
		// Old rows are dropped only when the server reports zero rows and the adapter is already
		// empty.
		if (this.totalCount == 0 && listAdapter.isEmpty()) {
				listData.clear();
				listItems.clear();
		}

		int questRows = dataTable.getRowCount();
		for (int n = 0; n < questRows; ++n) {
			// Rows past totalCount are ignored. With startPos 50, totalCount 60 and 15 rows
			// returned, n 0 to 9 are kept, and n 10 stops because 50+10+1 = 61 > 60.
			if (this.startPos + n + 1 > this.totalCount) {
				break;
			}

			Map<String, String> amountRow = buildRow(n);
			if (amountRow == null) {
				return;
			}
			// Slots are written at absolute index startPos+n. A reloaded page overwrites its
			// rows instead of appending duplicates.
			if (this.startPos + n < listData.size()) {
				listData.set(this.startPos + n, amountRow);
			} else {
				listData.add(amountRow);
			}
			TradeListItemView.CellList listItem = buildItem(amountRow);
			if (this.startPos + n < listItems.size()) {
				listItems.set(this.startPos + n, listItem);
			} else {
				listItems.add(listItem);
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id must be chosen before beforeQuery, which loads the columns for it.
		funcId = (app.sfcg) ? 10032 : 10024;
		this.beforeQuery();
		this.initListeners();
		this.initCtrls();
		this.initListHeader();
		this.sendQueryFundRequest(1);
		this.initSpinnerListeners();
		this.initSpinners();

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void setMark(int transferType) {
	       Logger.logDebug("SH_TradeTransfer_QueryBank", "SendRequest");
	       
	       this.showProgressDialog();
			app.tradeSession.setHandler(handler);
			app.tradeSession.queryAccountByName(currentBank.code,
					currentBank.shortName, currentBank.bankType, editBankPassword
							.getText().toString(), editMoneyPassword.getText()
							.toString());
	}

}
