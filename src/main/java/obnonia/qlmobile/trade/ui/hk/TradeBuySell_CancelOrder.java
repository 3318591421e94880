/*
 * Order list used to cancel orders. orderFields, orderExtras and listItem hold the chosen row.
 * showCancelConfirm builds a confirmation from that row, and sendCancelRequest submits the cancel
 * through app.tradeSession. A reply with arg1 28, whether it arrives through handleResponse or
 * handleErrorMsg, sets cancelSent and reloads the list from page 1. The next arg1 7 reply drops
 * that row from the three row caches before the new records are loaded.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeListItemView;

public class TradeBuySell_CancelOrder extends TradeBuySell_ChangeOrder_Base 
{
	protected boolean fromNotice = false;

	/**
	 * This constructor sets protocolId itself; XML inflation uses the two-argument one, which
	 * leaves it to onFinishInflate.
	 */
	public TradeBuySell_CancelOrder(Context context) {
		super(context);
		protocolId = 3003;
	}

	public TradeBuySell_CancelOrder(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	/**
	 * These must be set before showCancelConfirm or sendCancelRequest runs; after a cancel they
	 * are the keys removed from detailRows, extendRows and rowViews.
	 */
	Map<String, String> orderFields;
	Map<String, String> orderExtras;
	TradeListItemView.CellList listItem;
	boolean cancelSent = false;
	
	/**
	 * Unlike the base check, any entered text is taken: it becomes app.tradePassword and
	 * accountData.password, and the cancel is sent at once.
	 */
	@Override
	protected boolean checkPassword(View passwordView)
	{
		EditText passwordEditText = (EditText) passwordView.findViewById(R.id.edit_password);
		app.tradePassword = passwordEditText.getText().toString();;
		app.accountData.password = passwordEditText.getText().toString();;
		
		sendCancelRequest();
		
		return true;
	}
    @Override
    protected void handleErrorMsg(Message msg)
    {
    	super.handleErrorMsg(msg);
		// Error code 28 still reloads the list the way a successful cancel does, after the base
		// has shown the error text.
		if(msg.arg1 == 28)
		{
			hideProgress();
			cancelSent = true;
			app.tradeNotRequestFlag = false;
			super.bindConfig();
			super.sendRequest(1);
		}
    }
	@Override
	protected void showPasswordDialog() 
	{
		LayoutInflater factory = LayoutInflater.from(app.mainTabHost);
		final View passwordView = factory.inflate(R.layout.trade_confirm_dlg, null);

		String prompt = "您的 " + app.accountData.accountName + " 账号设置了检验密码，请输入（您可以在“风险揭示”菜单中重置该选项！）：";

		((TextView) passwordView.findViewById(R.id.txt_prompt)).setText(prompt);

		passwordDialog = new AlertDialog.Builder(app.mainTabHost)
			.setTitle("输入交易密码")
			.setView(passwordView)
			.setPositiveButton("确定", new CancelOrderSetFlagClick(this))
			.setNegativeButton("取消", new CancelOrderNoOpDismissClick(this))
			.create();
		passwordDialog.setOnDismissListener(new CancelOrderDismissListener(this, passwordView));
		passwordDialog.show();
	}
	@Override
	protected void handleResponse(Message msg)
	{
		// arg1 7 carries the list records as a DataTable in msg.obj.
		if(msg.arg1 == 7)
		{
	    	// 1.检查加载条、重置下次加载变量
	    	if(requesting)
	    	{
				requesting = false;
				adapter.setFooterVisible(false);
	    	}
	    	
	    	// Only the first list reply after a cancel removes the selected row's entries, because
	    	// the flag is cleared here.
	    	if(cancelSent)
	    	{
	    		cancelSent = false;
	    		detailRows.remove(orderFields);
	    		extendRows.remove(orderExtras);
	    		rowViews.remove(listItem);
	    	}
	    	// 2.从服务端口装载数据
			records = (DataTable) msg.obj;
			
			// 4.加载数据列表
			loadListData();
			
			// 5.更新数据视图
			adapter.notifyDataSetChanged();
		}
		else if(msg.arg1 == 28)
		{
			Logger.logDebug("TradeBuySell_CancelOrder", "proc_MSG_UPDATE_DATA  Func_DisEntrust");
			hideProgress();

			// Kept in resultDialog so closeAllDialogs can close it if a lock or disconnect
			// follows.
			resultDialog = new AlertDialog.Builder(app.mainTabHost)
					.setMessage("撤单请求已发送！").setPositiveButton("确定",
							new CancelOrderNoOpClickB(this)).create();

			resultDialog.show();
			cancelSent = true;
			app.tradeNotRequestFlag = false;
			super.bindConfig();
			super.sendRequest(1);
		}
	}
	@Override
	protected void initScrollListener()
	{
		super.initScrollListener();
		
		// Row clicks go to CancelOrderItemClick, set after the base scroll setup has run.
		itemClickListener = new CancelOrderItemClick(this);
		// 列表项 单击监听
		listView.setOnItemClickListener(itemClickListener);
	}
	
	/**
	 * Needs orderFields and orderExtras from the selected row. Values are read through
	 * columnConfig.idTitles by index; for example, 10 feeds the order-number line and 41 the
	 * status line.
	 */
	protected void showCancelConfirm() 
	{
		String s = new String();
		
		s = "资金账号：  " + app.accountData.accountId + "\n";
		s += "委托编号：  " + orderFields.get(columnConfig.idTitles.get(10)).toString() + "\n";
		s += "委托状态：  " + orderFields.get(columnConfig.idTitles.get(41)).toString()+ "\n";
		s += "证券代码：  " + orderFields.get(columnConfig.idTitles.get(8)).toString() + "\n";
		s += "证券名称：  " + orderFields.get(columnConfig.idTitles.get(9)).toString() + "\n";
		
		// bsFlag picks the wording: 1 gives 买入, 2 gives 卖出, anything else 委托. For example, 2 makes
		// the last lines read 卖出价格 and 卖出数量. A non-numeric 买卖类别 throws NumberFormatException here.
		int bsFlag = Integer.valueOf(orderExtras.get("买卖类别").toString());
		String tradeString = "";

		if (bsFlag == 1)
		{
			tradeString = "买入";
		}
		else if (bsFlag == 2)
		{
			tradeString = "卖出";
		}
		else
		{
			tradeString = "委托";
		}
		
		s += tradeString + "价格：  " + orderFields.get(columnConfig.idTitles.get(39)).toString() + "\n";
		s += tradeString + "数量：  " + orderFields.get(columnConfig.idTitles.get(38)).toString() + " 股\n";
		s += "\n您确认要撤单吗？";

		confirmDialog = new AlertDialog.Builder(app.mainTabHost)
				.setTitle("撤单确认")
				.setMessage(s)
				.setPositiveButton("确定", new CancelOrderConfirmClick(this))
				.setNegativeButton("取消", new CancelOrderNoOpClick(this)).create();

		confirmDialog.show();
	}
	
	protected void sendCancelRequest() 
	{
		Logger.logDebug("TradeBuySell_CancelOrder", "sendCancelRequest");
		
		// Reads the same columns as the confirm text: 8 into h, 10 into sh, 39 into sprice and 38
		// into the quantity; h1 stays empty and is passed as it is.
		String h = orderFields.get(columnConfig.idTitles.get(8)).toString();
		String h1 = new String();
		String sh = orderFields.get(columnConfig.idTitles.get(10)).toString();
		int h3 = Integer.valueOf(orderExtras.get("买卖类别").toString());
		String sprice = orderFields.get(columnConfig.idTitles.get(39)).toString();
		int exchangeType = Integer.valueOf(orderExtras.get("市场代码").toString());
		int hnum = 0;
		int koptype = 0;
		
		// Thousands separators are dropped from the quantity, so "1,000" is sent as 1000. If the
		// quantity still fails to parse, koptype is never read, so both hnum and koptype stay 0.
		// If only koptype fails, hnum keeps its parsed value.
		try
		{
			hnum = Integer.parseInt(orderFields.get(columnConfig.idTitles.get(38)).toString().replace(",", ""));
			koptype = Integer.parseInt(orderExtras.get("交易盘别").toString());
		}
		catch(NumberFormatException ex)
		{
			ex.printStackTrace();
			Logger.logError("TradeBuySell_CancelOrder", "Line 311");
			koptype = 0;
		}

		// Progress is shown and responseHandler registered before submitDeclaration, so the reply
		// to this request reaches this page.
		showProgress();
		String account = app.accountData.getNameById(9);

		// 注册
		app.tradeSession.setHandler(responseHandler);
		
		Logger.logDebug("TradeBuySell_CancelOrder", "Cancel---- ZJZH = " + app.accountData.accountId);		
		// 发送 撤单请求
		app.tradeSession.submitDeclaration(account, sh, h1, h, exchangeType, h3, hnum, sprice, koptype);
	}
    @Override
    protected void onFinishInflate()
    {
    	Logger.logDebug("TradeBuySell_CancelOrder", "onFinishInflate");
    	
    	// 初始化页面 协议ID
		protocolId = 3003;
 
        // protocolId is set before super.onFinishInflate, so the base sees 3003 during its own
        // setup.
        super.onFinishInflate();
    }
}
