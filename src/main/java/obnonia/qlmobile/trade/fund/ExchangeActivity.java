/*
 * Runs the fund exchange screen, which moves a held fund into a target fund. A fund-info request
 * (59) fills fundAccount, transferCode, targetCode and fundCompany. The reply then triggers an
 * account-info request (58) when no accounts are loaded yet, or a balance request (54) directly.
 * Replies come back through dispatchMessage as what 200 with the request number in arg1. Each
 * request first points app's trade handler at this activity's handler so the reply is routed here.
 * confirmExchange checks the inputs and shows a confirm dialog, and submitExchange sends the
 * exchange order (53).
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import app.model.DataTable;
import trade.request.AccountData;
import trade.request.TradeRequests;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.view.fund.ExchangeLayout;

public class ExchangeActivity extends TradeBaseActivity {
	private ExchangeLayout exchangeLayout;
	private String transferCode;
	private String targetCode;
	private String fundAccount;
	private String fundCompany;
	
	/**
	 * Created at field initialisation with this activity, so both listeners exist before
	 * initLayout attaches them.
	 */
	ExchangeLayout.OnButtonClickListener buttonListener = new ExchangeButtonListener(
			this);
	
	ExchangeLayout.OnNetWorkListener networkListener = new ExchangeInputListener(
			this);

	/**
	 * 发送请求，查询可用份额。
	 * @param accountData 账户数据
	 */
	private void queryBalance(AccountData accountData) {

		app.setTradeHandler(handler);
		// fundAccount is only set by onFundInfoReceived, so this must run after the 59 reply has
		// arrived.
		String zhlb = accountData.getAccountNameByCode(fundAccount);
		Logger.logInfo("基金账号jjzh=================" + zhlb);
		TradeRequests.sendRequest54(app.tradeSession, accountData,
				zhlb, fundAccount, transferCode, 0);
	}
	
	/**
	 * 发送请求，查询账户信息。
	 */
	private void requestAccountInfo() {
		app.setTradeHandler(handler);
		TradeRequests.sendRequest58(app.tradeSession, app.accountData);
	}

	/**
	 * 发送请求，执行转换。
	 * @param accountData
	 * @param targetFund 目标基金代码
	 * @param amount 转换份额
	 */
	private void sendExchangeOrder(AccountData accountData, String targetFund,
			String amount) {
		app.setTradeHandler(handler);
		String zhlb = accountData.getAccountNameByCode(fundAccount);
		Logger.logInfo("基金账号jjzh=" + zhlb);
		TradeRequests.sendRequest53(app.tradeSession, accountData,
				zhlb, fundAccount, transferCode, // 转换代码
				targetFund, amount);//目标基金代码，份额
	}

	/**
	 * 发送请求。
	 * @param qqdm 请求代码
	 */
	void sendFundInfoRequest(String qqdm) {
		app.setTradeHandler(handler);
		TradeRequests.sendRequest59(app.tradeSession,
				app.accountData, "",
				"",
				qqdm,
				0, 0);
	}

	/**
	 * 根据后台发来数据读取“合同序号”
	 * @param message
	 */
	private void onContractNoReceived(Message message) {
		// The 53 reply carries a DataTable; column 10 of its first row is read and only logged.
		DataTable data = (DataTable) message.obj;
		data.firstRow();
		String contractNo = data.getString(10);
		Logger.logInfo("合同序号value=====" + contractNo);
	}

	/**
	 * 根据后台发来数据设置“可用份额”
	 * @param msg
	 */
	private void onKyfeReceived(Message msg) {
		// 设置可用份额
		final AccountData accountData = app.accountData;
		// The value is read from app.accountData by transferCode, not from msg, so the 54 reply is
		// expected to have filled accountData already.
		String kyfe = accountData.getEntrustValueByCode(transferCode);
		exchangeLayout.setKYFE(kyfe);
	}

	/**
	 * 查询可用份额
	 * @param message
	 */
	private void onTransferQuery(Message message) {
		// Reached after the account-info reply (58), so the balance query runs once accounts are
		// available.
		queryBalance(app.accountData);
	}

	/**
	 * 根据后台发来数据设置界面数据
	 * @param message
	 */
	private void onFundInfoReceived(Message message) {
		// Columns 30, 8, 9 and 41 of the first row fill the fields that later requests and the
		// confirm text depend on.
		DataTable data = (DataTable) message.obj;
		data.firstRow();
		fundAccount = data.getString(30);
		transferCode = data.getString(8); // 转换代码
		targetCode = data.getString(9);
		fundCompany = data.getString(41);
		
		exchangeLayout.setValues(targetCode, fundCompany);
		// 发送请求，查询帐号信息
		if (app.accountData.accounts.size() == 0) {
			requestAccountInfo();
		} else {
			Logger.logInfo("OFAccountInfo.size==="
					+ app.accountData.accounts.size());
			queryBalance(app.accountData);
		}
	}
	
	void confirmExchange(final ExchangeLayout exchangeLayout,final Button button) {
		StringBuffer buffer = null;
		
		// Both codes must be exactly 6 characters and the share amount non-empty. For example, a
		// target code of 12345 is rejected with the base-class alert and no confirmation.
		if (exchangeLayout.getCode().length() != 6
				|| exchangeLayout.getZHDM().length() != 6
				|| exchangeLayout.getZHFE().equals("")) {
			super.showAlert("提示", "基金代码或转换份额不正确！");
			return ;
		}
		
		buffer = new StringBuffer();
		buffer.append("转换代码：").append(transferCode).append("\n");
		buffer.append("目标代码：").append(exchangeLayout.getZHDM())
				.append("\n");
		buffer.append("转换份额：").append(exchangeLayout.getZHFE())
				.append("\n");
		buffer.append("\n").append("您确认转换吗？");
		
		// This calls the overridden showAlert below, which adds the confirm and cancel buttons,
		// unlike the super call above.
		showAlert("开放式基金" + button.getText(), buffer.toString());
	}
	
	final void submitExchange() {
		AccountData accountData;

		// Sends only when the fund code is 6 characters long; the target code and amount go out as
		// typed.
		if (exchangeLayout.getCode().length() == 6) {
			Logger.logInfo("基金代码zqdm====="
					+ exchangeLayout.getCode());
			String zhdm = exchangeLayout.getZHDM();
			Logger.logInfo("转还代码zhdm====="
					+ zhdm);
			String zhfe = exchangeLayout.getZHFE();
			Logger.logInfo("转换zqdm====="
					+ zhfe);
			accountData = app.accountData;
			sendExchangeOrder(accountData, zhdm, zhfe);
		}
	}

	final void dispatchMessage(Message msg) {
		Logger.logInfo("msg.what====" + msg.what);
		Logger.logInfo("msg.arg1====" + msg.arg1);
		// what 200 carries a reply whose request number is in arg1. what 201 clears and unfocuses
		// the inputs, and any other value is ignored.
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
			case 53:
				onContractNoReceived(msg);
				break;
			case 54:
				onKyfeReceived(msg);
				break;
			case 58:
				onTransferQuery(msg);
				break;
			case 59:
				onFundInfoReceived(msg);
				break;
			}
			break;
		case 201:
			exchangeLayout.clearInputs();
			exchangeLayout.clearFocus();
		}
	}

	public void initLayout() {
		exchangeLayout = (ExchangeLayout) findViewById(R.id.exchangeLayout);
		exchangeLayout.setOnButtonClickListener(buttonListener);
		exchangeLayout.setOnNetWorkListener(networkListener);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.logInfo("-----------onCreate------------------");
		// requestWindowFeature has to come before setContentView, which is why it sits between
		// super.onCreate and the layout call.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shiji_exchange);
		// handler must exist before any request, since every request method passes it to
		// app.setTradeHandler.
		handler = new ExchangeHandler(this,this);
		initLayout();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Moves focus off the input fields onto the null_input view, if the layout has one.
		View view = exchangeLayout.findViewById(R.id.null_input);
		if (view != null) {
			view.requestFocus();
			view.requestFocusFromTouch();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logInfo("-----------onResume------------------");
		refresh();
	}

	private void refresh() {
	}
	
	@Override
	public void showAlert(String title, String message) {
		// Built on parentContext rather than this. It cannot be cancelled, so the user must press
		// confirm or cancel.
		AlertDialog alert = new AlertDialog.Builder(parentContext)
			.setTitle(title)
			.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("确定", new ExchangeConfirmListener(this))
			.setNegativeButton("取消", new ExchangeDismissListener(this))
			.create(); 
		alert.show();
	}
}
