/*
 * Shows a paged, horizontally scrollable list of orders from the trade session and lets the user
 * confirm and submit a cancellation for one of them. After inflation, loadConfig reads the
 * function configuration that drives the header, the detail-row keys and the displayed columns.
 * sendRequest asks for one page from startIndex, and a reply whose arg1 is 139 reaches
 * handleResult, which copies the returned table into three index-aligned lists: detail rows,
 * extend rows and list cells. The chosen order is held in the pending fields: showConfirmDialog
 * shows it, sendCancelRequest submits it, and a reply whose arg1 is 136 shows a sent notice.
 */
package obnonia.qlmobile.trade.rzrq;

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

import trade.core.config.FunctionInfo;
import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeDetailActivity;
import obnonia.qlmobile.trade.ui.TradeListAdapter;
import obnonia.qlmobile.trade.ui.TradeListItemView.CellList;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;

// 两融功能--担保品划转委托可撤委托界面

public class RR_TradeBuySell_CancelOrder_DBPHZ extends SH_TradeBuySell_Base
{
	/**
	 * Paired by position with extendIndexes, so the market code comes from column 7 and the
	 * buy/sell type from column 20.
	 */
	private final static CharSequence [] extendKeys = { "市场代码", "买卖类别" };
	private final static int [] extendIndexes = { 7, 20 };
	/**
	 * rows, extendRows and listItems are parallel lists indexed by absolute record position
	 * (startIndex plus the row index in the current table), so they must always be changed
	 * together.
	 */
	public ArrayList<Map<String, String>> rows;
	public ArrayList<Map<String, String>> extendRows;
	protected int visibleCount = 0;
	protected int firstVisiblePos = 0;
	protected int loadedCount = 0;
	public HVListView listView;
	public ArrayList<CellList> listItems;
	FunctionInfo functionInfo;
	/**
	 * Configuration id passed to app.tradeConfig.loadFunction in loadConfig.
	 */
	public int functionId = 2020;
	private CharSequence[] headTexts;
	private CharSequence[] keyTexts;
	private int[] keyIndexes;
	/**
	 * pageSize is the number of records asked for per request and startIndex is the offset of the
	 * first one; loadListData uses startIndex to place rows.
	 */
	protected int pageSize = 50;
	protected int startIndex = 0;
	protected int total;
	protected DataTable dataTable = new DataTable();
	protected AbsListView.OnScrollListener scrollListener;
	protected AdapterView.OnItemClickListener itemClickListener;
	protected boolean flagReserved = false;


	
	/**
	 * The order picked for cancellation: showConfirmDialog and sendCancelRequest read pendingRow
	 * and pendingExtendRow, and when pendingRemove is set the next 139 reply removes all three
	 * from the lists.
	 */
	CellList pendingItem;
	boolean pendingRemove = false;
	Map<String, String> pendingRow;
	Map<String, String> pendingExtendRow;

	/**
	 * The same handler goes to the adapter and to app.tradeSession, so session replies arrive here
	 * as messages.
	 */
	Handler handler = new CancelOrderHandler(this);
	public RR_TradeBuySell_CancelOrder_DBPHZ(Context context)
	{
		super(context);
	}

	public RR_TradeBuySell_CancelOrder_DBPHZ(Context context,
			AttributeSet attrs)
	{
		super(context, attrs);
	}

	protected void initListView()
	{
		// Runs only once, so the lists and the adapter survive repeated calls.
		if (listView == null)
		{
			listView = (HVListView) findViewById(R.id.listview);
			listItems = new ArrayList<CellList>();
			rows = new ArrayList<Map<String, String>>();
			extendRows = new ArrayList<Map<String, String>>();
			listAdapter = new TradeListAdapter(app, context, handler, listView, listItems,
											32);
			listView.setAdapter(listAdapter);
			listAdapter.setFooterVisible(false);
		}
	}

	protected void setListeners()
	{
		scrollListener = new ListScrollListener(this);
		listView.setOnScrollListener(scrollListener);

		itemClickListener = new CancelOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}

	protected void initHeader()
	{

		LinearLayout listHeader = (LinearLayout) findViewById(R.id.listHeader);
		listHeader.removeAllViews();

		LinearLayout linearLayout = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.tradehv_list_item, null);
		LinearLayout layout1 = (LinearLayout) linearLayout
				.findViewById(R.id.item1);
		LinearLayout layout2 = (LinearLayout) linearLayout
				.findViewById(R.id.head);

		linearLayout.setVerticalGravity(Gravity.CENTER);

		layout1.setVerticalGravity(Gravity.CENTER);
		layout2.setVerticalGravity(Gravity.CENTER);

		ViewGroup.LayoutParams clp = layout1.getLayoutParams();
		clp.width = DensityUtil.dip2px(context, 100.0F);
		layout1.removeAllViews();

		layout1.setLayoutParams(clp);
		layout1.setPadding(0, 0, 0, 0);

		ViewGroup.LayoutParams clp2 = layout2.getLayoutParams();
		// The first column goes into layout1 and the rest into the scrollable layout2, so layout2
		// is (column count − 1) × 100dp wide; with five headers that is 400dp.
		clp2.width = DensityUtil.dip2px(context, (headTexts == null ? 0 : headTexts.length - 1) * 100);
		layout2.setLayoutParams(clp2);
		if (headTexts != null)
		{

			TextView textView;
			LinearLayout.LayoutParams lpl1;
			LinearLayout.LayoutParams lpl2;

			textView = new TextView(context);
			lpl1 = new LinearLayout.LayoutParams(
					DensityUtil.dip2px(context, 100.0F), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
			textView.setGravity(Gravity.CENTER);

			// Headers of eight characters or more get the smaller font so they fit in the 100dp
			// cell.
			if (headTexts[0].length() >= 8)
				textView.setTextSize(12);
			else
				textView.setTextSize(14);
			textView.setText(headTexts[0]);
			layout1.addView(textView, lpl1);
			for (int i = 1; i < headTexts.length; i++)
			{

				textView = new TextView(context);
				lpl2 = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(context, 100.0F), LinearLayout.LayoutParams.WRAP_CONTENT, 17);
				textView.setGravity(Gravity.CENTER);
				if (headTexts[i].length() >= 8)
					textView.setTextSize(12);
				else
					textView.setTextSize(14);
				textView.setText(headTexts[i]);
				layout2.addView(textView, lpl2);
			}
		}
		else
		{
			Logger.logError("RR_TradeBuySell_CancelOrder_DBPHZ",
							"heads==null!");
		}
		listHeader.addView(linearLayout);
		// The list view scrolls this header strip together with the rows and uses its width as the
		// scroll range.
		listView.mListHead = layout2;
		listView.setWidth(clp2.width);
	}

	protected void loadListData()
	{
		Map<String, String> row;
		Map<String, String> extendRow;
		CellList item;
		// A total of zero empties all three lists before the table is read, so an empty result
		// leaves nothing from an earlier page.
		total = app.queryTotalNum;
		if (total == 0)
		{
			rows.clear();
			extendRows.clear();
			listItems.clear();
		}
		Logger.logDebug("RR_TradeBuySell_CancelOrder_DBPHZ",
						"loadListData total = " + total + " : RecNum = "
								+ dataTable.getRowCount());
		int recNum = dataTable.getRowCount();
		for (int i = 0; i < dataTable.getRowCount(); i++)
		{
			// Stops once the absolute position passes total: with startIndex 50, total 52 and five
			// returned rows, only two rows are stored. The early return skips the notify below,
			// which is why handleResult notifies again.
			if (startIndex + i + 1 > total)
				return;
			row = buildDetailRow(i);
			if (row == null)
			{
				Logger.logError("RR_TradeBuySell_CancelOrder_DBPHZ",
								"loadDetailInfo = null");
				return;
			}
			// Replaces the entry when the position is already filled (a reloaded page), otherwise
			// appends.
			if (startIndex + i < rows.size())
				rows.set(startIndex + i, row);
			else
				rows.add(row);

			extendRow = buildExtendRow(i);
			if (row == null)
			{
				Logger.logError("RR_TradeBuySell_CancelOrder_DBPHZ",
								"loadExtendInfo = null");
				return;
			}
			if (startIndex + i < extendRows.size())
				extendRows.set(startIndex + i, extendRow);
			else
				extendRows.add(extendRow);

			item = buildListItem(row);
			if (startIndex + i < listItems.size())
				listItems.set(startIndex + i, item);
			else
				listItems.add(item);
		}
		listAdapter.notifyDataSetChanged();
	}

	protected void showConfirmDialog()
	{

		String message = new String();
		// Each value is looked up through functionInfo.idTitles by position. An absent field
		// throws on toString.
		message = "资金账号：  "
				+ app.accountData.accountId
				+ "\n委托编号：  "
				+ pendingRow.get(functionInfo.idTitles.get(10)).toString()
				+ "\n过户类别：  "
				+ pendingRow.get(functionInfo.idTitles.get(41)).toString()
				+ "\n证券代码：  "
				+ pendingRow.get(functionInfo.idTitles.get(8)).toString()
				+ "\n证券名称：  "
				+ pendingRow.get(functionInfo.idTitles.get(9)).toString()
				+ "\n委托数量：  "
				+ pendingRow.get(functionInfo.idTitles.get(29)).toString()
				+ "\n实际日期：  "
				+ pendingRow.get(functionInfo.idTitles.get(21)).toString()
				+ "\n发生时间：  "
				+ pendingRow.get(functionInfo.idTitles.get(22)).toString()
				+ "\n";
		message += "\n您确认要撤单吗？";
		orderDialog = new AlertDialog.Builder(app.mainTabHost)
				.setTitle("撤单确认")
				.setMessage(message)
				.setPositiveButton("确定", new CancelOrderConfirmListener(this))
				.setNegativeButton("取消", new CancelOrderEmptyDialogListener(this))
				.create();
		orderDialog.show();
	}

	public void clearData()
	{
		listItems.clear();
		rows.clear();
		extendRows.clear();
		listAdapter.notifyDataSetChanged();
	}

	
	protected void sendCancelRequest()
	{
		Logger.logDebug("RR_TradeBuySell_CancelOrder_DBPHZ",
		               "sendCancelRequest");
		String stockCode = pendingRow.get(functionInfo.idTitles.get(8)).toString();
		String shareholderId = pendingRow.get(functionInfo.idTitles.get(5)).toString();
		String reserved = new String();
		String orderId = pendingRow.get(functionInfo.idTitles.get(10)).toString();
		// The market code was stored via getInt in buildExtendRow, so it parses back to an int.
		int market = Integer.valueOf(pendingExtendRow.get("市场代码").toString());
		showProgress();
		// The handler is set before the call so the reply is routed to handleResult, where the 136
		// branch dismisses the progress shown above.
		app.tradeSession
				.setHandler(handler);
		app.tradeSession.queryOrderDetail(shareholderId, stockCode, market, reserved, orderId);
	}

	public void sendRequest()
	{
		// A set tradeNotRequestFlag suppresses exactly one request and is then cleared.
		if (app.tradeNotRequestFlag)
		{
			app.tradeNotRequestFlag = false;
			return;
		}
		Logger.logDebug("RR_TradeBuySell_CancelOrder_DBPHZ", "SendRequest");

		String account = app.accountData.getNameById(1);
		sending = true;
		listAdapter.setFooterVisible(true);

		app.tradeSession
				.setHandler(handler);
		// Asks for pageSize records starting at startIndex; sending and the visible footer mark
		// the load in progress until the 139 reply clears them.
		app.tradeSession.queryFundDetail(account, "", 0, 0, startIndex, pageSize);
		
	}

	@Override
	protected void onFinishInflate()
	{
		Logger.logDebug("RR_TradeBuySell_CancelOrder_DBPHZ",
						"onFinishInflate");
		super.onFinishInflate();
		// Order matters: loadConfig supplies headTexts for initHeader, initListView creates the
		// listView that initHeader and setListeners use.
		loadConfig();
		initListView();
		initHeader();
		setListeners();
	}

	public void loadConfig()


	{
		// functionId selects which function configuration supplies the headers, keys and columns.
		functionInfo = app.tradeConfig.loadFunction(functionId);

		headTexts = functionInfo.unitNames;
		keyTexts = functionInfo.customNames;
		keyIndexes = functionInfo.customIds;

		// The configuration is also published on app fields, which openDetail and other screens
		// can read.
		app.tradeChoiceNames = headTexts;
		app.tradeDetailNames = keyTexts;
		app.tradeDetailIds = keyIndexes;
		app.tradeCodeGroups = functionInfo.unitIdGroups;
	}

	protected Map<String, String> buildExtendRow(int index)
	{
		if (dataTable == null)
			return null;
		if (index < 0)
			return null;

		// seekRow positions the table so the following reads come from row index.
		dataTable.seekRow(index);

		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < extendKeys.length; i++)
		{
			String key = extendKeys[i].toString();
			String value = new String();
			// Column 7 is read as an int and turned into text; column 20 is read as a string.
			if (extendIndexes[i] == 7 || extendIndexes[i] == 38)
				value = String.valueOf(dataTable
						.getInt(extendIndexes[i]));
			else
				value = dataTable
						.getString(extendIndexes[i]);
			map.put(key, value);
		}
		return map;
	}

	@Override
	public void proc_MSG_RET_ERROR(Message msg)
	{
		super.proc_MSG_RET_ERROR(msg);
	}

	protected CellList buildListItem(
			Map<String, String> map)
	{
		CellList item = new CellList();
		int w = DensityUtil.dip2px(context, 100.0F);
		for (int i = 0; i < functionInfo.unitIds.size(); i++)
		{
			// Each displayed column looks up its title through idTitles and uses it as a map key,
			// so these titles must match the customNames keys from buildDetailRow. Any column
			// without a match gets a null cell. Cells are 100dp wide to line up with the header.
			item.addItem(
					map.get(functionInfo.idTitles.get(functionInfo.unitIds
							.get(i))), w,
					Color.BLACK);
		}
		return item;
	}

	protected void handleResult(Message msg)
	{
		int what = msg.arg1;

		if (what == 139)
		{
			if (sending)
			{
				sending = false;
				listAdapter.setFooterVisible(false);
			}

			// Removing the pending entries before loading keeps the three lists aligned.
			// ArrayList.remove(Object) drops the first element that equals the given one.
			if (pendingRemove)
			{
				pendingRemove = false;
				rows.remove(pendingRow);
				extendRows.remove(pendingExtendRow);
				listItems.remove(pendingItem);
			}

			// The reply object becomes the current table, so later builds read the new data.
			dataTable = (DataTable) msg.obj;
			loadListData();
			listAdapter.notifyDataSetChanged();
		}
		else if (what == 136)
		{
			Logger.logDebug("RR_TradeBuySell_CancelOrder_DBPHZ",
					"proc_MSG_UPDATE_DATA  Func_RZRQ_DBPHZDisEntrust");
			dismissProgress();
			disconnectDialog = new AlertDialog.Builder(
					app.mainTabHost)
					.setTitle("提示").setMessage("撤单请求已发送！")
					.setPositiveButton("确定", new CancelOrderRetryListener(this))
					.create();
			disconnectDialog.show();
		}
	}

	
	protected Map<String, String> buildDetailRow(int index)
	{
		if (dataTable == null)
			return null;
		if (index < 0)
			return null;

		dataTable.seekRow(index);

		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyTexts.length; i++)
		{
			String key = keyTexts[i].toString();
			String value = new String();
			// A column that fails as a string with NumberFormatException is read again with getInt
			// and stored as its decimal text.
			try
			{
				value = dataTable
						.getString(keyIndexes[i]);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				value = String.valueOf(dataTable
						.getInt(keyIndexes[i]));
			}
			map.put(key, value);
		}
		return map;
	}

	protected void openDetail(Message msg)
	{
		// msg.arg1 is taken as the row position; the detail screen reads the row and its key order
		// from app.detailMap and app.detailKeys.
		app.detailMap = rows
				.get(msg.arg1);
		app.detailKeys = keyTexts;
		Intent intent = new Intent(app.mainTabHost,
				TradeDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("Title", "详细");
		intent.putExtras(bundle);
		app.mainTabHost.startActivity(intent);
	}

}
