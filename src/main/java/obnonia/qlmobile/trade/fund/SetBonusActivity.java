/*
 * Screen for setting a fund's dividend method. A code typed in the layout sends request 59, and
 * its reply (what 200, arg1 59) stores fundAccount, marketCode and marketType and shows the names.
 * If no accounts are loaded yet, that reply also sends request 58. The completion button sends the
 * bonus setting built from those stored fields. A reply with arg1 52 shows the contract number in
 * an alert, and any what 201 reply clears the layout.
 */
package obnonia.qlmobile.trade.fund;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.fund.SetBonusLayout;
import trade.request.AccountData;
import trade.request.TradeRequests;
import app.model.DataTable;

//分红方式设置
public class SetBonusActivity extends TradeBaseActivity {
	private SetBonusLayout bonusLayout;
	private String fundAccount;
	private int marketType;
	
	/**
	 * Both listeners are created in field initializers, before onCreate runs, and are attached to
	 * the layout in bindViews.
	 */
	SetBonusLayout.OnButtonClickListener buttonClickListener=new SetBonusButtonListener(this);
	SetBonusLayout.OnNetworkListener networkListener=new SetBonusNetworkListener(this);
    private String marketCode = "";
    
    private void queryAccount() {
		// Registers this screen's handler so the reply is routed back through SetBonusHandler to
		// dispatchMessage.
		app.setTradeHandler(handler);
		TradeRequests.sendRequest58(app.tradeSession, app.accountData);
	}
	
	
	
	final void submitBonus(){ //发送并修改分红方式
		// Only a six-character code is submitted; any other length returns silently without
		// sending a request.
		if (bonusLayout.getCode().length()!=6) 
			return;
		Logger.logInfo("基金代码zqdm====="+bonusLayout.getCode());
		int fhfs =bonusLayout.getFHFS();
		Logger.logInfo("分红方式zqdm====="+fhfs);
		
		
		// sendBonusSetting uses fundAccount, marketCode and marketType as stored by the most
		// recent arg1 59 reply.
		sendBonusSetting(app.accountData,fhfs);
	}
	
	/**
	 * Called by SetBonusHandler for every message, before the base handler runs.
	 */
	final void dispatchMessage(Message msg){	
		Logger.logInfo("msg.what===="+msg.what);
		Logger.logInfo("msg.arg1===="+msg.arg1);
		switch (msg.what) {
			case 200:
				switch (msg.arg1) {
				case 2:
					break;
				case 59:
					onAccountInfoReceived(msg);
					break;
				case 52://合同序号
					onContractNoReceived(msg);
					break;
				default:
					break;
				}
				break;
			case 201:
				bonusLayout.clearInputs();
				bonusLayout.clearFocus();
				break;
		default:
			break;
		}
	}

	@Override
	public void resetLayout() {
		bonusLayout.clearInputs();
	}
	
	public void bindViews(){
		// Must run after setContentView in onCreate, because the layout is looked up by id in the
		// inflated content.
		bonusLayout=(SetBonusLayout)findViewById(R.id.bonusLayout);
		bonusLayout.setOnButtonClickListener(buttonClickListener);
		bonusLayout.setOnNetWorkListener(networkListener);
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shiji_setbonus);
		handler=new SetBonusHandler(this, this);
		bindViews();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// On pause, focus moves to the layout's null_input view if the layout has one.
		View v=bonusLayout.findViewById(R.id.null_input);
		if(v!=null){
			v.requestFocus();
			v.requestFocusFromTouch();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
	
	private void onContractNoReceived(Message msg){
		DataTable table=(DataTable)msg.obj;
		// Reads column 10 of the first row, which the log labels as the contract number.
		table.firstRow();
		String value=table.getString(10);
		Logger.logInfo("合同序号value====="+value);
		showAlert("分红方式设置", "合同序号"+value);
	}

	void sendFundInfoRequest(String fundcode){
		app.setTradeHandler(handler);
		TradeRequests.sendRequest59(app.tradeSession, app.accountData, "", "", fundcode, 0, 0);
	}
	
	//发送并修改分红方式
	private void sendBonusSetting(AccountData accountData,int flag){		
		// The account name is looked up in accountData using the fund account code taken from the
		// fund-info reply.
		String jjzh=accountData.getAccountNameByCode(fundAccount);
	    Logger.logInfo("基金账号jjzh="+jjzh);
		TradeRequests.sendBonusSettingRequest(app.tradeSession, accountData, jjzh, fundAccount, marketCode, flag, marketType);
	}
		
	private void onAccountInfoReceived(Message msg){
		DataTable dataTable=(DataTable)msg.obj;
		dataTable.firstRow();
		// Columns 30, 8 and 28 of the first row feed the later bonus request, and columns 31 and 9
		// feed the layout labels.
		fundAccount=dataTable.getString(30);
		String fundname=dataTable.getString(31);
		marketCode = dataTable.getString(8);
		String zqmc= dataTable.getString(9);
		marketType = dataTable.getInt(28);
		
		bonusLayout.setValues(fundname,zqmc);
		// Accounts are requested only when accountData holds none; otherwise the loaded list is
		// reused.
		if(app.accountData.accounts.size()==0)
			queryAccount();
	}
	
	private void refresh() {
	}
}
