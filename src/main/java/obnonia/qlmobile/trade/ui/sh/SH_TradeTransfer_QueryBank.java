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
	 * onCreate replaces this default before onQueryPrepared loads the column config with it.
	 */
	public int funcId = 10024;

	/**
	 * columnWidths holds field ids from app.columnFieldIds. They pair index by index with the
	 * titles in extraValues, which become the map keys. Field 6 is read as an int. An account
	 * equal to stockAccount gets a "*" prefix. Returns null when there is no response or the row
	 * is negative.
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
			if (columnWidths[i] == 6) {
				value = String.valueOf(response.getInt(columnWidths[i]));
			} else {
				value = response.getString(columnWidths[i]);
			}
			if (columnWidths[i] == 1 && value.equals(app.accountManager.stockAccount)) {
				value = "*" + response.getString(columnWidths[i]);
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
		for (int j = 0; j < app.displayFieldIds.size(); ++j) {
			
			String title = app.fieldTitles.get(app.displayFieldIds.get(j));
			if(app.displayFieldIds.get(j).intValue() == 1){
				value = row.get(title);
				if (value.equals(app.accountManager.stockAccount)) {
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
	protected void onQueryPrepared() {
		app.loadColumnConfig(funcId);
		this.headers = app.listHeaders;
		this.extraValues = app.columnTitles;
		this.columnWidths = app.columnFieldIds;
	}

	@Override
	protected void bindViews() {
		super.bindViews();
		listAdapter = new TradeListAdapter(app,context , handler, listView, items, 32);
		listView.setAdapter(listAdapter);
		listAdapter.setFooterVisible(true);
		titleView.setText("银行资金查询");
		queryButton.setText("刷新");
	}

	@Override
	protected void createListeners() {
		super.createListeners();
	}

	@Override
	protected void onDataLoaded() {
		this.totalNum = app.totalCount;

		Logger.logDebug("SH_TradeTransfer_QueryBank", "mTotalNum = " + this.totalNum);
		// Old rows are dropped only when the server reports zero rows and the adapter is already
		// empty.
		if (this.totalNum == 0 && listAdapter.isEmpty()) {
				dataRows.clear();
				items.clear();
		}

		int questRows = response.getRowCount();
		for (int n = 0; n < questRows; ++n) {
			// Rows past totalNum are ignored. With pageOffset 50, totalNum 60 and 15 rows
			// returned, n 0 to 9 are kept, and n 10 stops because 50+10+1 = 61 > 60.
			if (this.pageOffset + n + 1 > this.totalNum) {
				return;
			}

			Map<String, String> amountRow = buildRow(n);
			if (amountRow == null) {
				return;
			}
			// Slots are written at absolute index pageOffset+n. A reloaded page overwrites its
			// rows instead of appending duplicates.
			if (this.pageOffset + n < dataRows.size()) {
				dataRows.set(this.pageOffset + n, amountRow);
			} else {
				dataRows.add(amountRow);
			}
			TradeListItemView.CellList listItem = buildItem(amountRow);
			if (this.pageOffset + n < items.size()) {
				items.set(this.pageOffset + n, listItem);
			} else {
				items.add(listItem);
			}
		}
		listAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The id must be chosen before onQueryPrepared, which loads the columns for it.
		funcId = (app.alternateQueryMode) ? 10032 : 10024;
		this.onQueryPrepared();
		this.createListeners();
		this.bindViews();
		this.buildListHeader();
		this.sendQueryFundRequest(1);
		this.createSelectionListeners();
		this.loadBankSpinner();

	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTransferTypeChanged(int transferType) {
	       Logger.logDebug("SH_TradeTransfer_QueryBank", "SendRequest");
	       
	       this.showProgress();
			app.tradeRequestManager.setHandler(handler);
			app.tradeRequestManager.queryBankBalance(selectedBankInfo.bankCode,
					selectedBankInfo.currency, selectedBankInfo.bankAccount, bankPasswordEdit
							.getText().toString(), moneyPasswordEdit.getText()
							.toString());
	}

}
