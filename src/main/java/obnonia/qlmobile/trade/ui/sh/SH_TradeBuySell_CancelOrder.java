/*
 * Shows the account's orders as a two-way scrolling list and lets the user cancel one.
 * onFinishInflate loads the column configuration, then creates the list, header and listeners.
 * sendRequest asks the trade session for a page of orders, and the handler's arg1 7 update brings
 * a DataTable that loadListData unpacks into three parallel lists. When a cancel is pending
 * (pendingDetail, pendingExtend and pendingRow set), showCancelConfirmDialog and sendCancelRequest
 * read those fields. The arg1 28 update then confirms that the request was sent, and the next arg1
 * 7 update removes the cancelled row.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import trade.core.config.FunctionInfo;
import app.model.DataTable;

public class SH_TradeBuySell_CancelOrder extends SH_TradeBuySell_Base
{
	/**
	 * Passed to loadFunction in bindConfig to pick the column configuration for this list.
	 */
	public int functionId = 103;
	protected boolean requesting = false;

	//翻页参数
	protected int visibleCount = 0;
	protected int firstVisiblePos = 0;
	protected int loadedCount = 0; //列表中已载入的行数

	//每页50条记录
	protected int pageSize = 50; 
	/**
	 * Absolute position of the current page's first row: loadListData writes page row i to list
	 * position startIndex + i, and sendRequest passes it to queryAccountInfo.
	 */
	protected int startIndex = 0;
	
	/**
	 * Copied from app.queryTotalNum on each load; page rows past this count are dropped.
	 */
	protected int totalCount; 									//总记录数
	
	/**
	 * Replaced by every arg1 7 update; buildDetailMap and buildExtendMap move its row cursor with
	 * seekRow.
	 */
	protected DataTable dataSet = new DataTable();		//存放数据
	
	/**
	 * Parallel to columnKeys: entry i is the field read from dataSet for key i.
	 */
	private int[] columnFieldIds;
	private CharSequence[] columnKeys;
	private CharSequence[] headerTitles;
	
	FunctionInfo columnSchema;
	
	//Handler处理消息与回调函数
	Handler uiHandler = new CancelOrderHandler(this);
	
	//回调函数===========================================================================================
	//1、上拉翻页
	protected AbsListView.OnScrollListener scrollListener;
	//2、点击列表项打开不同的对话框
	protected AdapterView.OnItemClickListener itemClickListener;
	//自定义变量=======================================================================================
	public HVListView listView;
	/**
	 * rowItems, detailRows and extendRows are parallel: the same position refers to the same order
	 * in all three, and loadListData and handleUpdate keep them aligned.
	 */
	public ArrayList<TradeListItemView.CellList> rowItems;	//数据（列表）
	public ArrayList<Map<String, String>> detailRows;
	public ArrayList<Map<String, String>> extendRows;
	/**
	 * When true, the next arg1 7 update removes the pending row from all three lists before
	 * reloading.
	 */
	boolean cancelPending = false;					//正在撤单,从界面上删除
	TradeListItemView.CellList pendingRow;					//正在操作的项
	Map<String, String> pendingDetail;					//正在操作的项
	Map<String, String> pendingExtend;					//正在操作的项
	
	private static final CharSequence[] extendTitles = { "市场代码", "买卖类别"};
	/**
	 * Parallel to extendTitles; field 20 is read as an int, so buy/sell comes back as a number
	 * string.
	 */
	private static final int[] extendFieldIds = { 7, 20};
	protected int marketKind;
	
	public SH_TradeBuySell_CancelOrder(Context context) {
		super(context);
	}

	public SH_TradeBuySell_CancelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	//加载配置===============================================================================
	public void bindConfig()
	{
		
		// Must run before initListView and buildHeader, which use the arrays filled here; the same
		// arrays are also published on app for other screens.
		columnSchema = app.tradeConfig.loadFunction(functionId);  //查询列表项的参数配置
			
		headerTitles = columnSchema.unitNames;
		columnKeys = columnSchema.customNames;
		columnFieldIds = columnSchema.customIds;
		app.tradeChoiceNames = headerTitles;
		app.tradeDetailNames = columnKeys;
		app.tradeDetailIds = columnFieldIds;
		app.tradeCodeGroups = columnSchema.unitIdGroups;
	}

	//初始化列表控件（必须）
	protected void initListView()
	{
		// Guard so that a repeated call keeps the existing lists and adapter instead of replacing
		// them.
		if(listView == null)
		{
			//1、定位控件
			listView = (HVListView)findViewById(R.id.listview);
			
			//2、关联数据源（必须）
			rowItems = new ArrayList<TradeListItemView.CellList>();
			detailRows = new ArrayList<Map<String, String>>();
			extendRows = new ArrayList<Map<String, String>>();
			//3、指定列表的Adapter（必须）
			listAdapter = new TradeListAdapter(app, this.context, uiHandler, listView, rowItems, 32);
			listView.setAdapter(listAdapter);
			// The footer (loading indicator) stays hidden until sendRequest shows it.
			listAdapter.setFooterVisible(false);
		}

	}

	/**
	 * Needs listView, so it must run after initListView.
	 */
	protected void bindListeners()
	{
		//对上拉翻页回调函数的实现
		scrollListener = new CancelOrderScrollListener(this);
		listView.setOnScrollListener(scrollListener);
		
		//对列表点击回调函数的实现
		itemClickListener = new CancelOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	//由列表项配置生成列表头（必须）
	protected void buildHeader()
	{
		//listview的第一个表头是被固定的，与后面的表头分开
		//1、获取列表表头控件
		LinearLayout header = (LinearLayout)findViewById(R.id.listHeader);
		//先将列表表头中的元素删除
		header.removeAllViews();
		// The first title goes into the fixed column (item1), the rest into the scrolling head.
		// The head gets 100dp per remaining title: 5 titles give 400dp, which is also handed to
		// listView.setWidth.
		LinearLayout hvlistItem = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.tradehv_list_item,null);
		LinearLayout first = (LinearLayout)hvlistItem.findViewById(R.id.item1);
		LinearLayout head = (LinearLayout)hvlistItem.findViewById(R.id.head);
		//2、设置表头控件
			hvlistItem.setVerticalGravity(Gravity.CENTER);
			first.setVerticalGravity(Gravity.CENTER);
			head.setVerticalGravity(Gravity.CENTER);
			
			ViewGroup.LayoutParams paramsFirst = first.getLayoutParams();
			paramsFirst.width = DensityUtil.dipToPx(this.context, 100);
			first.removeAllViews();
			first.setLayoutParams(paramsFirst);
			first.setPadding(0, 0, 0, 0);
			
			ViewGroup.LayoutParams params = head.getLayoutParams();
			params.width = DensityUtil.dipToPx(this.context, (headerTitles == null ? 0 : headerTitles.length - 1) * 100);
			head.setLayoutParams(params);
		if(headerTitles != null)
		{
			TextView hTV = new TextView(context);
			LinearLayout.LayoutParams hLP = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			hTV.setGravity(Gravity.CENTER);
			// Titles of 8 or more characters use 12sp instead of 14sp.
			if(headerTitles[0].length() >= 8)
			{
				hTV.setTextSize(12);
			}
			else
			{
				hTV.setTextSize(14);
			}
			hTV.setText(headerTitles[0]);
			first.addView(hTV, hLP);
			for(int index = 1; index < headerTitles.length; index++)
			{
				hTV = new TextView(context);
				hLP = new LinearLayout.LayoutParams(DensityUtil.dipToPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
				hTV.setGravity(Gravity.CENTER);
				if(headerTitles[index].length() >= 8)
				{
					hTV.setTextSize(12);
				}
				else
				{
					hTV.setTextSize(14);
				}
				hTV.setText(headerTitles[index]);
				head.addView(hTV, hLP);
			}
		}
		else
		{
			Logger.logError("SH_TradeBuySell_CancelOrder", "heads==null!");
		}
		//最后添加到表头控件中
		header.addView(hvlistItem);

		
		// Gives the list the scrolling header part and the full scroll width; if headerTitles is
		// null the width is 0.
		listView.mListHead = head;
		listView.setWidth(params.width);
		
	}
	
	
	protected void loadListData()
	{
		// With a total of 0, all three lists are emptied before the page is applied.
		totalCount = app.queryTotalNum;
		if(totalCount == 0)
		{
			detailRows.clear();
			extendRows.clear();
			rowItems.clear();
		}
		Logger.logDebug("SH_TradeBuySell_CancelOrder",  "loadListData total = " + totalCount + " : RecNum = " + dataSet.getRowCount());
		for(int index = 0; index < dataSet.getRowCount(); index++)
		{
			// Example: startIndex 50, totalCount 55: index 0 gives 51, and index 5 gives 56 > 55,
			// so the method returns there. Returning also skips notifyDataSetChanged, which
			// handleUpdate calls again afterwards.
			int totalSize = startIndex + index + 1;  //+1才是实际数量
			if(totalSize > totalCount)
			{
				//循环接收数据时，发现已经大于总数了，就没有必要累加数据
				return;
			}
			//从数据表中一条一条的解出来

			Map<String, String> dRow = buildDetailMap(index);
			if(dRow == null)
			{
				Logger.logError("SH_TradeBuySell_CancelOrder",  "loadDetailInfo = null");
				return;
			}
			// A position already loaded is overwritten; otherwise the row is appended, which lands
			// at startIndex + index only if the list already holds exactly startIndex rows.
			if(startIndex + index < detailRows.size())
			{
				detailRows.set(startIndex + index, dRow);
			}
			else
			{
				detailRows.add(dRow);
			}
			
			Map<String, String> eRow = buildExtendMap(index);
			if(dRow == null)
			{
				Logger.logError("SH_TradeBuySell_CancelOrder",  "loadExtendInfo = null");
				return;
			}
			if(startIndex + index < extendRows.size())
			{
				extendRows.set(startIndex + index, eRow);
			}
			else
			{
				extendRows.add(eRow);
			}

			//根据流水详情表项及对应配置生成列表数据（显示的每一行数据）
			TradeListItemView.CellList item = buildRowItem(dRow);
			if(startIndex + index < rowItems.size())
			{
				rowItems.set(startIndex + index, item);
			}
			else
			{
				rowItems.add(item);
			}
		}
		listAdapter.notifyDataSetChanged();
	}
	
	protected TradeListItemView.CellList buildRowItem(Map<String, String> dRow)
	{
		TradeListItemView.CellList item = new TradeListItemView.CellList();
		int itemTextColor;
		//设置委托的表项字体颜色
		if (marketKind == 2)
		{
			itemTextColor = TradeColors.GREEN;
		}
		else if (marketKind == 1)
		{
			itemTextColor = TradeColors.RED;
		}
		else
		{
			itemTextColor = Color.BLACK;
		}
		//表项宽度控制
		int itemWidth = DensityUtil.dipToPx(this.context, 100);
		for(int j = 0; j < columnSchema.unitIds.size(); j++)
		{
			// Each cell looks up the column's unit id, its title in idTitles, then that title in
			// the detail map; a missing key gives a null cell.
			item.addItem(dRow.get(columnSchema.idTitles.get(columnSchema.unitIds.get(j))), itemWidth, itemTextColor);
		}
		return item;
	}
	
	protected Map<String, String> buildDetailMap(int position)
	{
		// Returns null for a negative position or a missing table; dataSet is reassigned from
		// msg.obj, so a null table there reaches this check.
		if((dataSet != null) && (position >= 0))
		{
			//设置指针位置(构建一行的条目)
			dataSet.seekRow(position);	
			Map<String, String> detail = new HashMap<String, String>();
			for(int idx = 0; idx < columnKeys.length; idx++)
			{
				String k = columnKeys[idx].toString();
				String v = new String();
				try
				{
					// If the string read throws NumberFormatException, the field is read again as
					// an int and converted to text.
					v = dataSet.getString(columnFieldIds[idx]);
				}
				catch (NumberFormatException nfe)
				{
					nfe.printStackTrace();
					v =  String.valueOf(dataSet.getInt(columnFieldIds[idx]));
				}
				
				detail.put(k, v);
			}
			// Side effect used by buildRowItem: the buy/sell value of this row, also read by
			// buildExtendMap.
			marketKind = dataSet.getInt(20);
			return detail;
		}
		return null;
	}
	
	protected Map<String, String> buildExtendMap(int position)
	{
		if((dataSet != null) && (position >= 0))
		{
			//设置指针位置
			dataSet.seekRow(position);
			Map<String, String> extend = new HashMap<String, String>();
			for(int idx = 0; idx < extendTitles.length; idx++)
			{
				String k = extendTitles[idx].toString();
				String v = new String();
				// Fields 20 and 60 are read as ints and turned into decimal strings; other fields
				// are read as strings.
				v = (extendFieldIds[idx] == 20 ) || (extendFieldIds[idx] == 60 )
					? String.valueOf(dataSet.getInt(extendFieldIds[idx]))
							: dataSet.getString(extendFieldIds[idx]);
				extend.put(k, v);
			}
			return extend;
		}
		return null;
	}
	//对话框==========================================================================
	protected void openDetail(Message msg)
	{
		//更新app中的数据参数（必须）
		app.detailMap = detailRows.get(msg.arg1);
		app.detailKeys = columnKeys;
		Intent intent = new Intent(app.mainTabHost, TradeDetailActivity.class);
		//把参数传递给TradeDetailActivity（必须）
		Bundle bundle = new Bundle();
		bundle.putString("Title", "委托详细");
		intent.putExtras(bundle);
		app.mainTabHost.startActivity(intent);
	}
	
	protected void showCancelConfirmDialog()
	{
		String signalInfo = new String();
		String tempAccountNO = app.accountData.accountId;
		signalInfo = "资金账号：  " + tempAccountNO;
		// Each value is found by field id, then title, then detail entry; a missing entry makes
		// get return null and toString throw.
		signalInfo += "\n股东账号：  "+pendingDetail.get(columnSchema.idTitles.get(5)).toString();
		signalInfo += "\n委托编号：  "+pendingDetail.get(columnSchema.idTitles.get(10)).toString();
		signalInfo += "\n委托状态：  "+pendingDetail.get(columnSchema.idTitles.get(41)).toString();
		signalInfo += "\n证券代码：  "+pendingDetail.get(columnSchema.idTitles.get(8)).toString();
		signalInfo += "\n证券名称：  "+pendingDetail.get(columnSchema.idTitles.get(9)).toString();
		signalInfo += "\n";
		// The buy/sell code from the extend map labels the price and quantity lines: 1 gives buy,
		// 2 gives sell, any other value a generic order label.
		int BSType = Integer.valueOf(pendingExtend.get("买卖类别").toString()).intValue(); 
		String directName = null;
		if (BSType == 1)   //买入
		{
			directName = "买入";
		}
		else if (BSType == 2)		//卖出
		{
			directName = "卖出";
		}
		else
		{
			directName = "委托";
		}
		signalInfo += directName + "价格：  "+pendingDetail.get(columnSchema.idTitles.get(39)).toString();
		signalInfo += "\n";
		signalInfo += directName+"数量：  "+pendingDetail.get(columnSchema.idTitles.get(38)).toString() +" 股" ;
		signalInfo += "\n";
		signalInfo += "\n您确认要撤单吗？";
		
		//显示提示窗口（必须）
		orderDialog = new AlertDialog.Builder(app.mainTabHost)
		.setTitle("撤单确认")
		.setMessage(signalInfo)
		.setPositiveButton("确定", new CancelOrderConfirmListener(this))
		.setNegativeButton("取消", new CancelOrderDismissListener(this))
		.create();
		orderDialog.show();
	}
	//清除内部的数据并刷新列表
	public void clearData()
	{
		rowItems.clear();
		detailRows.clear();
		extendRows.clear();
		listAdapter.notifyDataSetChanged();
	}

	protected void sendCancelRequest()
	{
		Logger.logDebug("SH_TradeBuySell_CancelOrder",  "sendCancelRequest");
		// Reads the same fields as the confirm dialog; the quantity and market code are parsed as
		// ints and throw NumberFormatException if not numeric.
		String stockCode = pendingDetail.get(columnSchema.idTitles.get(8)).toString();
		String accoutNo = pendingDetail.get(columnSchema.idTitles.get(5)).toString();
		String tempAccoutCode = new String();
		String  endentrustNo = pendingDetail.get(columnSchema.idTitles.get(10)).toString();
		int BSType = Integer.valueOf(pendingExtend.get("买卖类别").toString()).intValue(); 
		String price = pendingDetail.get(columnSchema.idTitles.get(39)).toString();
		int amount = Integer.parseInt(pendingDetail.get(columnSchema.idTitles.get(38)).toString());
		int market = Integer.valueOf(pendingExtend.get("市场代码").toString()).intValue();

		showProgress();
		// Re-points the shared session at this view's handler so the reply reaches handleUpdate
		// here.
		app.tradeSession.setHandler(this.uiHandler);
		//第一个参数是股东账号，第二个参数是委托编号。
		app.tradeSession.queryContractInfo(accoutNo, endentrustNo, tempAccoutCode, stockCode, market, BSType,amount, price, 0);
		
	}
	//发送请求（必须）
	public void sendRequest()
	{
		// One-shot skip: a set flag suppresses exactly one request and is cleared.
		if(app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("SH_TradeBuySell_CancelOrder",  "SendRequest");
		// Tells the arg1 7 update to hide the footer again.
		sending = true;
		listAdapter.setFooterVisible(true);
		app.tradeSession.setHandler(this.uiHandler);
		app.tradeSession.queryAccountInfo(startIndex, pageSize);
	}
	
	@Override
	protected void onFinishInflate()
	{
		Logger.logDebug("SH_TradeBuySell_CancelOrder", "onFinishInflate");
		super.onFinishInflate();
		// Order matters: configuration first, then list, header using headerTitles, and listeners
		// using listView.
		bindConfig();		
		initListView();
		buildHeader();
		bindListeners();
	}
	
	protected void handleUpdate(Message msg)
	{
		switch(msg.arg1)
		{
		// Page data arrived: clear the loading state, drop the cancelled row, then apply the new
		// table.
		case 7:
		{
			//隐藏上拉转圈圈圈
			if(sending)
			{
				sending = false;
				listAdapter.setFooterVisible(false);	
			}
			//从本地List中删除撤单的项
			if(cancelPending)
			{
				 cancelPending = false;
				 // Searches extendRows from the end by reference, because remove(Object) would
				 // compare maps by content and could hit an equal row. detailRows and rowItems are
				 // removed by object.
				 int pendingIndex = extendRows.size() - 1;
				 while(pendingIndex >= 0 && extendRows.get(pendingIndex) != pendingExtend)
				 {
					 pendingIndex--;
				 }
				 detailRows.remove(pendingDetail);
				 if(pendingIndex >= 0)
				 {
					 extendRows.remove(pendingIndex);
				 }
				 rowItems.remove(pendingRow);
			}
			// Reloading after the removal lets the fresh page overwrite positions that shifted up
			// by one.
			dataSet = (DataTable) msg.obj;
			loadListData();
			listAdapter.notifyDataSetChanged();
			break;
		}
		// Cancel request acknowledged: close the progress indicator and tell the user; the OK
		// button is handled by CancelOrderOkListener.
		case 28:
		{
			Logger.logDebug("SH_TradeBuySell_CancelOrder", "proc_MSG_UPDATE_DATA  Func_DisEntrust");

			dismissProgress();
				disconnectDialog = new AlertDialog.Builder(app.mainTabHost)
						.setTitle("提示").setMessage("撤单请求已发送！")
						.setPositiveButton("确定",
								new CancelOrderOkListener(this)).create();
				/*点击按钮所要进行的操作即在CancelOrderOkListener中实现。*/
				disconnectDialog.show();
		}
		  break;
		}
	}
	//错误消息交由基类处理
	@Override
	public void proc_MSG_RET_ERROR(Message msg)
	{
		super.proc_MSG_RET_ERROR(msg);
	}
}
