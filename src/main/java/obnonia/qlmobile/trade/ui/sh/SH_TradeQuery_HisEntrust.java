/*
 * Lists past orders for the chosen date range in the shared scrolling table and opens a detail
 * screen for a tapped row. It uses the same setup order and row handling as the trade history
 * screen. It sends its query with sendRequest6 and does not check for empty dates.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;

public class SH_TradeQuery_HisEntrust extends SH_TradeQuery_HVList_Base {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestId must be set before loadConfig, which passes it to app.initConfig.
		this.requestId = 10027;
		this.requestType = 6;

		// 加载配置文件
		this.loadConfig();

		// 控件初始化
		this.bindViews();

		// 设置列表头
		this.buildHeader();

		// 设置监听事件
		this.bindListeners();

		// 清空标识位
		this.app.tradeNotRequestFlag = false;

		// 发送请求
		startPos = 0;
		// The flag is cleared just above so this request is not skipped; passing 1 empties the
		// lists and resets startPos to 0.
		this.sendRequest(1);	
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void bindViews() {
		super.bindViews();
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();

		// 设置时间对话框
		startDateButton.setOnClickListener(startDateClickListener);
		endDateButton.setOnClickListener(endDateClickListener);

		// 列表点击查看详细
		itemClickListener = new HisEntrustItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected void loadListData(){
		super.loadListData();
	}


	@Override
	protected void sendRequest(int startPos) {

		// 标识位已置位时清除并跳过本次请求
		if(this.app.tradeNotRequestFlag){
			this.app.tradeNotRequestFlag = false;
			return;   
		}

		Logger.logDebug("SH_TradeQuery_HisEntrust", "SendRequest");
		// The argument only decides whether to start over; the session gets this.startPos and
		// pageSize.
		if(startPos != 0){
			rowDataList.clear();
			itemList.clear();
			this.startPos = 0;
		}

		loading = true;
		adapter.setFooterVisible(true);

		app.tradeSession.setHandler(handler);
		// The page asked for starts at this.startPos, which is 0 after a reset, and holds pageSize
		// rows.
		app.tradeSession.sendRequest6(this.startPos, this.pageSize, this.startDate, this.endDate);

		Logger.logDebug("SH_TradeQuery_HisEntrust", "mStartPos = " + this.startPos + ", mRequestNum = " + pageSize);
	}  

	@Override
	protected Map<String, String> getRowData(int row){
		if (result == null || row < 0){
			return null;
		}

		result.seekRow(row);

		Map<String, String> item = new HashMap<String, String>();

		for (int i = 0; i < keys.length; i++){
			String s = keys[i].toString();
			String v = new String();

			// 这两列按整数取值
			if(showids[i] == 22 || showids[i] == 38){
				int itemdate = this.result.getInt(showids[i]);
				v = String.valueOf(itemdate);
			}else{
				v = this.result.getString(showids[i]);
			}

			item.put(s, v);
		}

		// Column 20 of the same row becomes the color key that buildItem reads.
		rowColorKey = result.getInt(20);

		return item;
	}

	@Override
	protected CellList buildItem(Map<String, String> data){

		CellList item = new CellList();

		// 获取行字体颜色
		int color = getRowColor(rowColorKey);

		// 设置第一、二列的位置和大小
		int headsize = DensityUtil.dipToPx(context, 100);

		for (int i = 0; i < app.tradeCodeIds.size(); i++){
			String value = data.get(app.tradeDetailMap.get(app.tradeCodeIds.get(i)));

			item.addItem(value, headsize, color);
		}

		return item;
	}

	@Override
	protected void openDetail(Message msg){
		// msg.arg1 is the row index into rowDataList; the row map and keys are placed on app
		// before TradeDetailActivity starts.
		Map<String, String> data = rowDataList.get(msg.arg1);
		app.detailMap = data;
		app.detailKeys = keys;
		detailIntent = new Intent(this, TradeDetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("Title", "委托详细");
		detailIntent.putExtras(bundle);

		startActivity(detailIntent);
	}

}
