/*
 * Broker-to-bank transfer screen that lists past transfer records and sends a transfer with the
 * bank, amount and passwords held in the base screen's fields. onCreate runs the same seven steps
 * as the fund-collection screen; m_RequestType becomes 10032 when app.sfcg is set, before
 * beforeQuery loads the field config for it. updateListData writes each dataTable row into
 * listData and listItems at startPos + i. buildRowMap turns a row into the detail map and
 * buildRowItem turns that map into display cells.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;

/***
 * 实现证券转银行界面。
 */
public class SH_TradeTransfer_StocktoBank extends SH_TradeTransfer_HVList_Base 
{
	/**
	 * Switched to 10032 in onCreate when app.useExtendedTransfer is set. This must happen before
	 * beforeQuery reads it.
	 */
	public int		m_RequestType = 10024;
	
	public SH_TradeTransfer_StocktoBank() {
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (app.sfcg)
			this.m_RequestType = 10032;
		
		// 1.读取所有摘要名称
		beforeQuery();

		// 2.初始化控件事件处理器
        this.initListeners();
        
        // 3.绑定控件
        initCtrls();
        
        // 4.设置列表标题栏（每次列表请求都需做此步）
        initListHeader();
        
        // 5.发送第一次请求
    	this.sendQueryFundRequest(1);
        
    	// 6.初始化控件选择事件处理器
        this.initSpinnerListeners();

        // 7.加载选择框数据
        initSpinners();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}
	
	/**
	 * detailHeads and columnIndexes copied here must stay index-aligned, since buildRowMap pairs
	 * detailHeads[i] with columnIndexes[i].
	 */
	@Override
	protected void beforeQuery() {
		// 读取转账摘要类型
		app.initConfig(m_RequestType);
    	heads = app.tradeChoiceNames;
    	detailHeads = app.tradeDetailNames;
		columnIndexes = app.tradeDetailIds;
	}
	
	@Override
	protected void initCtrls() {
		super.initCtrls();
		
		this.listAdapter = new TradeListAdapter(app, context, handler, listView, listItems, 32);
        listView.setAdapter(listAdapter);
        listAdapter.setFooterVisible(true);
        
        // 设置标题栏和按钮
        titleView.setText("券商->银行");
        btnQuery.setText("刷新");
	}
	
	// 创建事件监听
	@Override
    protected void initListeners() {
		super.initListeners();
	}
	
	@Override
    protected void updateListData() {
		totalCount = app.queryTotalNum;

		// A zero total clears the lists even if the adapter still shows rows.
		if (totalCount == 0)
		{
			// 清空数据
			listData.clear();
			listItems.clear();
		}
		
		int nRows = dataTable.getRowCount();
		for (int i = 0; i < nRows; i++) {
			// For example, with startPos 0, totalCount 3 and 5 table rows, rows 0 to 2 are stored,
			// and at i = 3 the check 0 + 3 + 1 > 3 stops the loop.
			if (this.startPos + i + 1 > totalCount)
				break;
			
			Map<String, String> item = buildRowMap(i);
			// A null row stops the loop with break, so notifyDataSetChanged still runs for rows
			// already merged.
			if (item == null)
				break;
			
			// update values
			if ((startPos + i) < listData.size()) {
				listData.set(startPos + i, item);
			} else {
				listData.add(item);
			}
			
			// update rows
			TradeListItemView.CellList rowitem = buildRowItem(item);
			if ((startPos + i) < listItems.size()) {
				listItems.set(startPos + i, rowitem);
			} else {
				listItems.add(rowitem);
			}
		}
		
		listAdapter.notifyDataSetChanged();
	}
	
	/**
	 * No input check happens here; TransferConfirmListener runs checkInput before it calls
	 * setMark. currentBank must be set, since its code, name and bankType are read directly. The
	 * amount, fund password and bank password are passed as typed.
	 */
	@Override
	public void setMark(int transferType) {
		Logger.logDebug("SH_TradeTransfer_QueryBank", "SendRequest");
		showProgressDialog();
		
		app.tradeSession.setHandler(handler);
		app.tradeSession.queryOrderHistory(
				this.currentBank.code,
				this.currentBank.name,
				this.currentBank.bankType,
				editMoney.getText().toString(),
				0,
				editMoneyPassword.getText().toString(),
				editBankPassword.getText().toString());
	}

	/**
	 * columnIndexes holds the field ids here. Field 6 is read as an int, and field 1 is starred when
	 * it is the default account.
	 */
	private Map<String, String> buildRowMap(int row) {
		if (dataTable != null && row >= 0) {
			dataTable.seekRow(row);
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < detailHeads.length; i++) {
				String key = detailHeads[i].toString();
				String value = new String();
				if (columnIndexes[i] == 6) {
					value = String.valueOf(dataTable.getInt(columnIndexes[i]));
				} else {
					value = dataTable.getString(columnIndexes[i]);
				}
				// 默认账号前加“*”
				if (columnIndexes[i] == 1 && value.equals(app.accountData.defaultAccount)) {
					value = "*" + dataTable.getString(columnIndexes[i]);
				}
				map.put(key, value);
			}
			return map;
		}
		return null;
	}

	/**
	 * The keys looked up through app.tradeDetailMap must match the detailHeads names that
	 * buildRowMap used. An already starred value no longer equals the default account, so it is
	 * not starred twice.
	 */
	protected TradeListItemView.CellList buildRowItem(Map<String, String> map) {
		TradeListItemView.CellList rowitem = new TradeListItemView.CellList();
		int width = DensityUtil.dipToPx(context, 100.0F);
		for (int i = 0; i < app.tradeCodeIds.size(); i++) {
			String key = app.tradeDetailMap.get(app.tradeCodeIds.get(i));
			if (app.tradeCodeIds.get(i).intValue() == 1) {
				String value = map.get(key);
				if (value.equals(app.accountData.defaultAccount)) {
					value = "*" + value;
				}
				rowitem.addItem(value, width, TradeColors.DARK_GRAY);
			} else {
				rowitem.addItem(map.get(key), width, TradeColors.DARK_GRAY);
			}
		}
		return rowitem;
	}
}
