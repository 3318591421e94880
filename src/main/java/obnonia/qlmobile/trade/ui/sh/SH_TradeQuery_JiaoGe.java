/*
 * Lists the records that queryAssetSummary returns for the chosen date range in the shared
 * scrolling table, and opens a detail screen for a tapped row. It uses the base setup order and
 * base buildItem. It sends the dates with the fixed values 1 and 0 instead of startPos and
 * pageSize. Column 28 serves both as an integer field and as the row color key.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;

/**
 * 交割单查询
 */
public class SH_TradeQuery_JiaoGe extends SH_TradeQuery_HVList_Base {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);


    // requestId must be set before loadConfig, which passes it to app.initConfig.
    this.requestId = 10029;
    this.requestType = 16;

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
    // The flag is cleared just above so this request is not skipped; passing 1 empties the lists
    // and resets startPos to 0.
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
    itemClickListener = new JiaoGeItemClickListener(this);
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
      // A set flag is used up here: this one call is skipped and the next one goes through.
      this.app.tradeNotRequestFlag = false;
      return;   
    }

    // Empty start or end date text stops the request before loading is set.
    if (startDate.length() == 0 || endDate.length() == 0){
      Logger.logError("SH_TradeQuery_JiaoGe", "SendRequest: Date is null!");
      return;
    }

    Logger.logDebug("SH_TradeQuery_JiaoGe", "SendRequest");
    if(startPos != 0){
      rowDataList.clear();
      itemList.clear();
      this.startPos = 0;
    }

    loading = true;
    adapter.setFooterVisible(true);

    app.tradeSession.setHandler(handler);
    
    // startPos and pageSize are not sent here, so the logged values show only local state.
    app.tradeSession.queryAssetSummary(startDate, endDate, 1, 0);

    Logger.logDebug("SH_TradeQuery_JiaoGe", "mStartPos = " + this.startPos + ", mRequestNum = " + pageSize);
    Logger.logDebug("SH_TradeQuery_JiaoGe", "mDate_Start = " + startDate + ", mDate_End = " + endDate);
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

  		// Only column 28 is read with getInt; every other column is read with getString.
  		if(showids[i] == 28){
  			int itemdate = this.result.getInt(showids[i]);
  			v = String.valueOf(itemdate);
  		}else{
  			v = this.result.getString(showids[i]);
  		}

  		item.put(s, v);
  	}

  	// Column 28 also sets the row color: values 1, 5, 48 or 50 give red, values 2, 6, 49 or 51
  	// give green, and any other value gives black.
  	rowColorKey = result.getInt(28);

  	return item;
  }

  @Override
  protected CellList buildItem(Map<String, String> data){
  
    // The base version colors the row by the rowColorKey set in getRowData.
    return super.buildItem(data);
  
  }

  @Override
  protected void openDetail(Message msg){
    // msg.arg1 is the row index into rowDataList; the row and keys are placed on app before
    // TradeDetailActivity starts.
    app.detailMap = rowDataList.get(msg.arg1);
    app.detailKeys = keys;
    detailIntent = new Intent(this, TradeDetailActivity.class);

    Bundle bundle = new Bundle();
    bundle.putString("Title", "交割单详细");
    detailIntent.putExtras(bundle);

    startActivity(detailIntent);
  }
}
