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
	 * onQueryPrepared reads it.
	 */
	public int		m_RequestType = 10024;
	
	public SH_TradeTransfer_StocktoBank() {
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (app.useExtendedTransfer)
			this.m_RequestType = 10032;
		
		// 1.读取所有摘要名称
		onQueryPrepared();

		// 2.初始化控件事件处理器
        this.createListeners();
        
        // 3.绑定控件
        bindViews();
        
        // 4.设置列表标题栏（每次列表请求都需做此步）
        buildListHeader();
        
        // 5.发送第一次请求
    	this.sendQueryFundRequest(1);
        
    	// 6.初始化控件选择事件处理器
        this.createSelectionListeners();

        // 7.加载选择框数据
        loadBankSpinner();
	}
	
	@Override
    protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onQueryPrepared() {
		// 读取转账摘要类型
		app.loadQueryFields(m_RequestType);
    	m_table_title_strs = app.queryTitleStrs;
    	m_QueryTagAry = app.queryFieldNames;
		m_iColWidth = app.queryFieldIds;
	}
	
	@Override
	protected void bindViews() {
		super.bindViews();
		
		this.m_dataLoader = new TradeListAdapter(app, context, handler, listView, items, 32);
        listView.setAdapter(m_dataLoader);
        m_dataLoader.setFooterVisible(true);
        
        // 设置标题栏和按钮
        titleView.setText("券商->银行");
        queryButton.setText("刷新");
	}
	
	// 创建事件监听
	@Override
    protected void createListeners() {
		super.createListeners();
	}
	
	@Override
    protected void onDataLoaded() {
		m_RetryCount = app.queryRecordCount;

		// Unlike the fund transfer screen, a zero total clears the lists even if the adapter still
		// shows rows.
		if (m_RetryCount == 0)
		{
			// 清空数据
			m_dataMapList.clear();
			items.clear();
		}
		
		int nRows = m_QueryResult.getRowCount();
		for (int i = 0; i < nRows; i++) {
			// Rows past the reported total are ignored. For example, with offset 10 and a total of
			// 12, only i = 0 and 1 are kept.
			if (this.m_nPageOffset + i + 1 > m_RetryCount)
				return;
			
			Map<String, String> item = buildRowMap(i);
			if (item == null)
				return;
			
			// update values
			if ((m_nPageOffset + i) < m_dataMapList.size()) {
				m_dataMapList.set(m_nPageOffset + i, item);
			} else {
				m_dataMapList.add(item);
			}
			
			// update rows
			TradeListItemView.CellList rowitem = buildRowItem(item);
			if ((m_nPageOffset + i) < items.size()) {
				items.set(m_nPageOffset + i, rowitem);
			} else {
				items.add(rowitem);
			}
		}
		
		m_dataLoader.notifyDataSetChanged();
	}
	
	@Override
	public void onTransferTypeChanged(int transferType) {
		Logger.logDebug("SH_TradeTransfer_QueryBank", "SendRequest");
		showProgress();
		
		app.TradeRequestManager.setHandler(handler);
		// The fifth argument is always 0 on this screen.
		app.TradeRequestManager.sendStockToBankRequest(
				this.selectedBankInfo.id,
				this.selectedBankInfo.name,
				this.selectedBankInfo.type,
				m_edit_money.getText().toString(),
				0,
				m_edit_money_password.getText().toString(),
				m_edit_bank_password.getText().toString());
	}

	/**
	 * m_iColWidth holds the field ids here. Field 6 is read as an int, and field 1 is starred when
	 * it is the default account.
	 */
	private Map<String, String> buildRowMap(int row) {
		if (m_QueryResult != null && row >= 0) {
			m_QueryResult.moveToRow(row);
			Map<String, String> map = new HashMap<String, String>();
			for (int i = 0; i < m_QueryTagAry.length; i++) {
				String key = m_QueryTagAry[i].toString();
				String value = new String();
				if (m_iColWidth[i] == 6) {
					value = String.valueOf(m_QueryResult.getInt(m_iColWidth[i]));
				} else {
					value = m_QueryResult.getString(m_iColWidth[i]);
				}
				// 默认账号前加“*”
				if (m_iColWidth[i] == 1 && value.equals(app.AccountManager.defaultAccount)) {
					value = "*" + m_QueryResult.getString(m_iColWidth[i]);
				}
				map.put(key, value);
			}
			return map;
		}
		return null;
	}

	protected TradeListItemView.CellList buildRowItem(Map<String, String> map) {
		TradeListItemView.CellList rowitem = new TradeListItemView.CellList();
		int width = DensityUtil.dipToPx(context, 100.0F);
		for (int i = 0; i < app.listFieldIds.size(); i++) {
			String key = app.listFieldNames.get(app.listFieldIds.get(i));
			if (app.listFieldIds.get(i).intValue() == 1) {
				String value = map.get(key);
				if (value.equals(app.AccountManager.defaultAccount)) {
					value = "*" + value;
				}
				rowitem.addCell(value, width, TradeColors.TEXT_NORMAL);
			} else {
				rowitem.addCell(map.get(key), width, TradeColors.TEXT_NORMAL);
			}
		}
		return rowitem;
	}
}
