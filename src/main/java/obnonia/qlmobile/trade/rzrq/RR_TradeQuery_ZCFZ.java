/*
 * Shows a trade query as a list, with a refresh button in place of the date range. It sends its
 * request through the shared trade session, using this page's handler. Each result row becomes a
 * key-to-text map, and a tapped row reaches the detail screen through fields on the application
 * object.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQuery_HVList_Base;

/**
 * 
 * 资产负债
 *
 */

public class RR_TradeQuery_ZCFZ extends SH_TradeQuery_HVList_Base {
	
	@Override
	protected void bindViews() {
		super.bindViews();
		
		//修改查询为刷新，隐藏日期按钮
		queryButton.setText("刷新");
		startDateButton.setVisibility(View.GONE);
		endDateButton.setVisibility(View.GONE);
	}

	@Override
	protected void bindListeners() {
		super.bindListeners();
		
		itemClickListener = new ZcfzItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}


	@Override
	protected void loadListData() {
		super.loadListData();
	}

	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestId = 10115;   
        requestType = 115;	
        
        loadConfig();
        bindViews();
        buildHeader();
        bindListeners();
        
      	// Clearing the flag keeps sendRequest from returning early. Passing 1 while startPos is 0
      	// takes the branch that empties both lists.
      	app.tradeNotRequestFlag = false;
        
      	startPos = 0;
        sendRequest(1);
    }
    
    @Override
	protected void onResume() {
		super.onResume();
	}
    

	/***
     * 发送查询请求
     */
    @Override
    public void sendRequest(int startpos) {
    	// A set flag skips exactly one request and is cleared, so the next call goes through.
    	if (app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;
			return;
		}
    	
    	Logger.logDebug("RR_TradeQuery_ZCFZ", "SendRequest");
    	
   	   // Any nonzero start position discards the loaded rows and restarts at 0. The query below is
   	   // sent with argument 0 whatever startpos is.
   	   if (startpos != 0)
   	   {
   		   rowDataList.clear();
   		   itemList.clear();
   		   startPos = 0;
   	   }
    	   
   	   loading = true;
   	   adapter.setFooterVisible(true);   //"努力加载数据..."
   	   
   	   // The session reports back to this page's handler, so the handler is set before the query
   	   // is sent.
   	   app.tradeSession.setHandler(handler);
   	   app.tradeSession.queryFundFlow(0);
    }
    /**
     * 获取行字典
     * @param row 行号
     * @return 行数据，无结果或行号无效时为null
     */
	@Override
	protected Map<String, String> getRowData(int row) {
		if (result == null || row < 0)
		{
			return null;
		}
		String fieldKey;
		Map<String, String> ret = new HashMap<String, String>();
		// seekRow moves the result cursor, so every read below comes from this row. keys and
		// showids are walked in parallel, so showids needs at least as many entries as keys.
		result.seekRow(row);
		for (int i=0; i<keys.length; i++)
		{
			fieldKey = keys[i].toString();
			String fieldValue = new String();
			if (showids[i] != 6)	//不是int型！
			{
				fieldValue = result.getString(showids[i]);
			}
			else
			{
				// Field id 6 is read with getInt and stored as decimal text, so 25 becomes "25".
				fieldValue = String.valueOf(result.getInt(showids[i]));
			}
			ret.put(fieldKey, fieldValue);
		}
		return ret;

	}


	@Override
	protected TradeListItemView.CellList buildItem(Map<String, String> row) {
		return super.buildItem(row);
	}
	

	
	/***
	 * 打开详情
	 */
	@Override
	protected void openDetail(Message msg) {
		// arg1 is the tapped row's index into rowDataList. The row map and the column keys are
		// handed over on the application object, and TradeDetailActivity is then started.
		final int row = msg.arg1;
		// 设置查看详情的行
		app.detailMap = rowDataList.get(row);
		app.detailKeys = keys;
		
		detailIntent = new Intent(RR_TradeQuery_ZCFZ.this, TradeDetailActivity.class);
    	Bundle b = new Bundle();
		b.putString("Title", "详细");
		detailIntent.putExtras(b);		
		startActivity(detailIntent);
	}
}
