/*
 * Shows the list of orders that can be cancelled (function 3018) and adds a cancel flow on top of
 * the shared list code in SGT_TradeBuySell_ChangeOrder_Base: a confirm dialog, an optional
 * password dialog and the cancel request. The row being cancelled is held in listItem, detailMap
 * and conditionMap. showCancelConfirm and sendCancelRequest read those fields, so they must be set
 * before either runs. When the server answers a cancel (message 28), the class shows a notice,
 * sets cancelPending and asks for the list again from row 0. When that list arrives (message 7),
 * the pending row's entries are removed and the list is rebuilt.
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

public class SGT_TradeBuySell_CancelOrder extends SGT_TradeBuySell_ChangeOrder_Base{
	
	protected boolean cancelFlag = false;
	/**
	 * True from the cancel answer until the next list reply, which then drops the cancelled row's
	 * entries from the three lists.
	 */
	boolean cancelPending = false;
	TradeListItemView.CellList listItem;
	Map<String,String> detailMap;
	Map<String,String> conditionMap;
	
	public SGT_TradeBuySell_CancelOrder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SGT_TradeBuySell_CancelOrder(Context cntxt) {
		super(cntxt);
		// The attribute constructor leaves funcId at its default of 0, so onFinishInflate sets it
		// again for both paths.
		funcId = 3018;
	}
	@Override
	protected boolean checkPassword(View view){
		// Nothing checks the text: it is stored both on app and on the account data, the cancel is
		// sent at once, and the method always returns true.
		EditText et = (EditText)view.findViewById(R.id.edit_password);
		app.tradePassword = et.getText().toString();
		app.accountData.password = et.getText().toString();
		this.sendCancelRequest();
		return true;		
	}
	
	@Override
	protected void showPasswordDialog(){
		LayoutInflater factory = LayoutInflater.from(app.mainTabHost);
		View textEntryView = factory.inflate(R.layout.trade_confirm_dlg, null);
		
		String prompt = "您的 " + app.accountData.accountName + " 账号设置了检验密码，请输入（您可以在“风险揭示”菜单中重置该选项！）：";
		TextView txt = (TextView)textEntryView.findViewById(R.id.txt_prompt);
		txt.setText(prompt);
		// The prompt names the account from app.accountData, and the dismiss listener is handed
		// the inflated view that holds the password field.
		passwordDialog = new AlertDialog.Builder(app.mainTabHost)
		.setTitle("输入交易密码")
		.setView(textEntryView)
		.setPositiveButton("确定", new CancelOrderFlagClickListener(this))
		.setNegativeButton("取消", new SgtCancelOrderNoopClickListener(this))
		.create();
		passwordDialog.setOnDismissListener(new SgtCancelOrderDismissListener(this,textEntryView));
		passwordDialog.show();
	}
	
	@Override
	protected void onUpdateMessage(Message msg)
	{
		int flag = msg.arg1;
		// 7: list records received, 28: cancel request answered
		if(flag == 7){
			// Unlike the base version, the footer is hidden here only for list replies.
			if(requesting){
				requesting = false;
				adapter.setFooterVisible(false);
			}
			// The cancelled row's maps and item are removed from the three lists before the new
			// records are loaded.
			if(cancelPending){
				cancelPending = false;
				detailMaps.remove(detailMap);
				conditionMaps.remove(conditionMap);
				itemViews.remove(listItem);
			}
			recordSet = (DataTable) msg.obj;
			loadListData();
			adapter.notifyDataSetChanged();
		}
		else if(flag == 28){
			Logger.logDebug("SGT_TradeBuySell_CancelOrder", "proc_MSG_UPDATE_DATA  Func_DisEntrust");
			hideProgress();
			resultDialog = new AlertDialog.Builder(app.mainTabHost)
					.setMessage("撤单请求已发送！")
					.setPositiveButton("确定", new SgtCancelOrderNoopClickListener(this))
					.create();
			resultDialog.show();
			// Set before the list request so that the following message 7 drops the cancelled row.
			cancelPending = true;
			// Clearing tradeNotRequestFlag keeps sendRequest from returning early and swallowing
			// this refresh.
			app.tradeNotRequestFlag = false;
			// Reloads the config for funcId, then sendRequest(1) empties the lists and queries
			// again from row 0.
			super.loadFunctionInfo();			
			super.sendRequest(1);
		}
	}
	
	@Override
	protected void initListeners(){
		super.initListeners();
		itemClickListener = new SgtCancelOrderItemClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
	}
	
	protected void showCancelConfirm(){
		String message = new String();
		int gc;
		// Each value is looked up by the column title that functionInfo.idTitles gives for ids 10,
		// 41, 8 and 9; if an entry is missing, toString throws NullPointerException.
		message =    "资金账号：  " + app.accountData.accountId
					+"\n委托编号：  " + detailMap.get(functionInfo.idTitles.get(10)).toString()
					+"\n委托状态：  "    + detailMap.get(functionInfo.idTitles.get(41)).toString()
					+"\n证券代码：  " + detailMap.get(functionInfo.idTitles.get(8)).toString()
					+"\n证券名称：  " + detailMap.get(functionInfo.idTitles.get(9)).toString() + "\n";
		// 买卖类别 must parse as an integer, otherwise NumberFormatException is thrown and no dialog
		// appears. For example, 2 gives the labels 卖出价格 and 卖出数量, and any value other than 1 or 2
		// gives 委托.
		gc = Integer.valueOf(conditionMap.get("买卖类别").toString());
		String block = (gc == 1)?("买入")
				:(gc == 2)?("卖出")
				:("委托");
		message += block + "价格：  " + detailMap.get(functionInfo.idTitles.get(39)).toString() + "\n";
		message += block + "数量：  " + detailMap.get(functionInfo.idTitles.get(38)).toString() + " 股\n";
		message += "\n您确认要撤单吗？";
		confirmDialog = new AlertDialog.Builder(app.mainTabHost)
			.setTitle("撤单确认")
			.setMessage(message)
			.setPositiveButton("确定", new SgtCancelOrderConfirmListener(this))
			.setNegativeButton("取消", new SgtCancelOrderNoopClickListener(this))
			.create();
		confirmDialog.show();
	}
	
	/**
	 * 发送所选委托的撤单请求
	 */
	protected void sendCancelRequest(){
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "sendCancelRequest");
		String zqdm = detailMap.get(functionInfo.idTitles.get(8)).toString();//证券代码
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "zqdm = " + zqdm);
		// gdh is sent as an empty string.
		String gdh = new String();
		String wtbh = detailMap.get(functionInfo.idTitles.get(10)).toString();//委托编号
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "wtbh = " + wtbh);
		int mmlb = Integer.valueOf(conditionMap.get("买卖类别").toString());//买卖类别
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "mmlb = " + mmlb);
		String wtjg = detailMap.get(functionInfo.idTitles.get(39)).toString();//委托价格
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "wtjg = " + wtjg);
		int scdm = Integer.valueOf(conditionMap.get("市场代码").toString());//市场代码
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "scdm = " + scdm);
		int jybz = Integer.valueOf(conditionMap.get("交易币种").toString());//交易币种
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "jybz = " + jybz);
		// Both default to 0. Thousands separators are dropped from the quantity, so "1,000" is sent
		// as 1000. If the quantity still fails to parse, 交易盘别 is never parsed.
		int wtsl = 0;
		int jypb = 0;
		try
		{
			wtsl = Integer.parseInt((detailMap.get(functionInfo.idTitles.get(38))).toString().replace(",", ""));//委托数量
			jypb = Integer.parseInt((conditionMap.get("交易盘别")).toString());//交易盘别
		}
		catch( NumberFormatException e ) 
		{
			e.printStackTrace();
			Logger.logError("SGT_TradeBuySell_CancelOrder", "Line 311");
		}
		showProgress();
		String zjzh = app.accountData.getNameById(9);
		// The handler is set before submitDeclaration so the session delivers the answer to
		// requestHandler.
		app.tradeSession.setHandler(requestHandler);
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "Cancel---- ZJZH = "
				+ app.accountData.accountId);
		app.tradeSession.submitDeclaration(zjzh, wtbh, gdh, zqdm, scdm, mmlb, wtsl, wtjg, jypb);
	}
	
	@Override
	protected void onFinishInflate(){
		Logger.logDebug("SGT_TradeBuySell_CancelOrder", "onFinishInflate");
		// Set before super.onFinishInflate, whose loadFunctionInfo reads funcId; a view inflated
		// from XML would otherwise load function 0.
		this.funcId = 3018;
		super.onFinishInflate();	
	}
}
