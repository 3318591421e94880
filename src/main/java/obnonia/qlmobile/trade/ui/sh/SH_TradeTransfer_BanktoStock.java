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
		
		// Chosen from app.sfcgFlag before beforeQuery, which passes it to app.setTransferType.
		transferType2 = app.sfcg ? 10032 : 10024; 
				
		beforeQuery();
		initListeners();
		initCtrls();
		initListHeader();
		
		sendQueryFundRequest(1);
		
		initSpinnerListeners();		
		initSpinners();
	}
	
	@Override
	protected void initCtrls() {
		super.initCtrls();
		
		listAdapter = new TradeListAdapter(app, context, handler, listView, listItems, 32);
		listView.setAdapter(listAdapter);
		listAdapter.setFooterVisible(true);
		
		titleView.setText("银行->券商");
		btnQuery.setText("刷新");
	}
	
	@Override
	protected void beforeQuery() {
		app.initConfig(transferType2);		
		
		// Read only after setTransferType, so heads and field ids match transferType2.
		heads = app.tradeChoiceNames;		
		detailHeads = app.tradeDetailNames;
		columnIndexes = app.tradeDetailIds;				
	}
	
	@Override
	protected void initListeners() {
		super.initListeners();			
	}		
	
	@Override
	protected void updateListData() {
		// totalCount holds the total row count reported by the server. Rows past it are dropped
		// below.
		totalCount = app.queryTotalNum;
		Logger.logDebug("SH_TradeTransfer_BanktoStock", "mTotalNum = " + totalCount);
		
		if (totalCount == 0 && listAdapter.isEmpty())
		{
			listData.clear();
			listItems.clear();
		}
		
		Logger.logDebug("SH_TradeTransfer_BanktoStock", "loadListData total = " + totalCount + " : mStartPos = " + startPos + " : RecNum = " + dataTable.getRowCount());		
		
		int count = dataTable.getRowCount();
		for (int i = 0; i < count; i++) {
			// Stops at the total. For example, with total 25 and offset 20, i = 0..4 are kept and
			// i = 5 ends the loop.
			if (startPos + i + 1 > totalCount)				
				break;					
			
			Map<String, String> row = buildRowMap(i);
			
			if (row == null)
				return;				
			
			// An existing slot is overwritten and a new one appended, so reloading a page replaces
			// rows instead of duplicating them.
			if (startPos + i < listData.size())
				listData.set(startPos + i, row);				
			else
				listData.add(row);				
			
			TradeListItemView.CellList item = buildItemView(row);
			if (startPos + i < listItems.size())
				listItems.set(startPos + i, item);
			else
				listItems.add(item);			
		}
		
		listAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
	}

	private Map<String, String> buildRowMap(int row) {
		if (dataTable != null && row >= 0) {
			dataTable.seekRow(row);

			Map<String, String> map = new HashMap<String, String>();

			for (int i = 0; i < detailHeads.length; i++) {
				String key = detailHeads[i].toString();
				String val = new String();
				// Entries of columnIndexes are used as field ids. Id 6 is read as an integer, and
				// the rest as strings.
				if (columnIndexes[i] == 6)
					val = String.valueOf(dataTable.getInt(columnIndexes[i]));
				else
					val = dataTable.getString(columnIndexes[i]);
				// A field-1 value equal to the account code gets a leading "*".
				if ((columnIndexes[i] == 1) && (val.equals(app.accountData.accountId)))
				{
					val = "*" + dataTable.getString(columnIndexes[i]);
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

		for(int i = 0 ; i < app.tradeCodeIds.size() ; i++){
			String key = app.tradeDetailMap.get(app.tradeCodeIds.get(i));
			if(app.tradeCodeIds.get(i).intValue() == 1)
			{
				// The row must contain this key. A value equal to accountCode is shown with a
				// leading "*".
				String value = row.get(key);				
				if (value.equals(app.accountData.accountId))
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
	public void setMark(int type) {
		Logger.logDebug("SH_TradeTransfer_BanktoStock", "SendRequest");				

		showProgressDialog();		
	
		app.tradeSession.setHandler(handler);
		// currentBank must already be set from the bank spinner. Amount and passwords are
		// sent as typed.
		app.tradeSession.queryOrderHistory(currentBank.code, currentBank.shortName, currentBank.bankType, editMoney.getText().toString(), 1, editMoneyPassword.getText().toString(), editBankPassword.getText().toString());	

	}
	
	
}
