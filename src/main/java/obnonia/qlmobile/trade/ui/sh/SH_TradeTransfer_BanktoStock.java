package obnonia.qlmobile.trade.ui.sh;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

/**
 * Bank-to-broker transfer screen: a list of past transfers plus a form that sends a transfer.
 */
public class SH_TradeTransfer_BanktoStock extends SH_TradeTransfer_HVList_Base  {	
	
	public int transferType2 = 10024;
	
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);	
		
		// Chosen from app.sfcgFlag before onQueryPrepared, which passes it to app.setTransferType.
		transferType2 = app.sfcgFlag ? 10032 : 10024; 
				
		onQueryPrepared();
		createListeners();
		bindViews();
		buildListHeader();
		
		sendQueryFundRequest(1);
		
		createSelectionListeners();		
		loadBankSpinner();
	}
	
	@Override
	protected void bindViews() {
		super.bindViews();
		
		loader = new TradeListAdapter(app, context, handler, listView, items, 32);
		listView.setAdapter(loader);
		loader.setFooterVisible(true);
		
		titleView.setText("银行->券商");
		queryButton.setText("刷新");
	}
	
	@Override
	protected void onQueryPrepared() {
		app.setTransferType(transferType2);		
		
		// Read only after setTransferType, so headers and field ids match transferType2.
		headers = app.headerNames;		
		extraValues = app.extraNames;
		columnWidths = app.widthValues;				
	}
	
	@Override
	protected void createListeners() {
		super.createListeners();			
	}		
	
	@Override
	protected void onDataLoaded() {
		// retryCount holds the total row count reported by the server. Rows past it are dropped
		// below.
		retryCount = app.totalCount;
		Logger.logDebug("SH_TradeTransfer_BanktoStock", "mTotalNum = " + retryCount);
		
		if (retryCount == 0 && loader.isEmpty())
		{
			dataRows.clear();
			items.clear();
		}
		
		Logger.logDebug("SH_TradeTransfer_BanktoStock", "loadListData total = " + retryCount + " : mStartPos = " + pageOffset + " : RecNum = " + response.getRowCount());		
		
		int count = response.getRowCount();
		for (int i = 0; i < count; i++) {
			// Stops at the total. For example, with total 25 and offset 20, i = 0..4 are kept and
			// i = 5 returns.
			if (pageOffset + i + 1 > retryCount)				
				return;					
			
			Map<String, String> row = buildRowMap(i);
			
			if (row == null)
				return;				
			
			// An existing slot is overwritten and a new one appended, so reloading a page replaces
			// rows instead of duplicating them.
			if (pageOffset + i < dataRows.size())
				dataRows.set(pageOffset + i, row);				
			else
				dataRows.add(row);				
			
			TradeListItemView.CellList item = buildItemView(row);
			if (pageOffset + i < items.size())
				items.set(pageOffset + i, item);
			else
				items.add(item);			
		}
		
		loader.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	private Map<String, String> buildRowMap(int row) {
		if (response != null && row >= 0) {
			response.seekRow(row);

			Map<String, String> map = new HashMap<String, String>();

			for (int i = 0; i < extraValues.length; i++) {
				String key = extraValues[i].toString();
				String val = new String();
				// Entries of columnWidths are used as field ids. Id 6 is read as an integer, and
				// the rest as strings.
				if (columnWidths[i] == 6)
					val = String.valueOf(response.getInt(columnWidths[i]));
				else
					val = response.getString(columnWidths[i]);
				// A field-1 value equal to the account code gets a leading "*".
				if ((columnWidths[i] == 1) && (val.equals(app.accountManager.accountCode)))
				{
					val = "*" + response.getString(columnWidths[i]);
				}
				map.put(key, val);
			}
			return map;
		}
		return null;
	}		
	protected TradeListItemView.CellList buildItemView(Map<String, String> row) {
		TradeListItemView.CellList list = new TradeListItemView.CellList();

		int color = TradeColors.DARK_GRAY;
		int width = DensityUtil.dipToPx(context, 100.0F);		

		for(int i = 0 ; i < app.columnIndexes.size() ; i++){
			String key = app.columnNames.get(app.columnIndexes.get(i));
			if(app.columnIndexes.get(i).intValue() == 1)
			{
				// The row must contain this key. A value equal to accountCode is shown with a
				// leading "*".
				String value = row.get(key);				
				if (value.equals(app.accountManager.accountCode))
					value = "*" + value;
				list.addItem(value, width, color);
			}
			else
			{
				list.addItem(row.get(key), width, color);
			}
		}
		return list;
	}
	
	@Override
	public void sendRequest(int type) {
		Logger.logDebug("SH_TradeTransfer_BanktoStock", "SendRequest");				

		showProgress();		
	
		app.tradeRequestManager.setHandler(handler);
		// selectedBankInfo must already be set from the bank spinner. Amount and passwords are
		// sent as typed.
		app.tradeRequestManager.transferFunds(selectedBankInfo.bankId, selectedBankInfo.bankCode, selectedBankInfo.bankName, moneyEdit.getText().toString(), 1, moneyPasswordEdit.getText().toString(), bankPasswordEdit.getText().toString());	

	}
	
	
}
