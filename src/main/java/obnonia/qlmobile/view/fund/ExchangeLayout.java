/*
 * Drives a form that converts shares of one fund into another and sends the trade requests behind
 * it. Each request first points app's trade handler at this view's handler, then goes out through
 * TradeRequests. dispatchMessage routes replies by msg.arg1. A fund query (59) stores the fund
 * account, convert code and names, then either fetches accounts (58) or goes straight to the
 * balance query (54), whose reply fills the available field. Commit checks the codes and amount,
 * asks for confirmation, and only then sends the transfer (53). The balance and transfer requests
 * read the fundAccount and convertCode set by the fund-query reply, so they depend on that reply
 * having been handled first.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import trade.request.AccountData;
import trade.request.TradeRequests;
import app.model.DataTable;

public class ExchangeLayout extends LinearLayout {
	
	/**
	 * Callback for the commit button; the instance installed by setupListeners runs
	 * confirmTransfer.
	 */
	public interface OnButtonClickListener {
		public void onExchangeButton(ExchangeLayout exchangeview, Button button);
	}
	
	/**
	 * Callback taking a string; the instance from setupListeners passes it to sendFundQuery as the
	 * query argument.
	 */
	public interface OnNetWorkListener {
		public void onExchangeMessage(String message);
	}
	
	private EditText codeEdit;
	private EditText targetCodeEdit;
	private EditText amountEdit;
	private EditText fundNameEdit;
	private EditText extraEdit;
	private EditText availableEdit;

	private ImageView minusIcon;
	private ImageView plusIcon;
	private Button commitButton;
	private Button resetButton;

	private OnButtonClickListener buttonListener;
	/**
	 * Scratch value shared by increaseAmount and decreaseAmount; each click reloads it from
	 * amountEdit, so it carries nothing between clicks.
	 */
	private int amountStep = 0;
	protected Context context;
	private Context inflateContext;
	
	protected QLMobile app;
	protected Handler handler;
	
	private String fundAccount;
	private String convertCode;
	private String targetFundName;
	private String fundName;

	OnNetWorkListener netListener;
	
	/**
	 * One listener serves all four clickable views and tells them apart by identity.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view == plusIcon) {
				increaseAmount();
			} else if (view == minusIcon){
				decreaseAmount();
			} else if (view == commitButton){// 提交
				onCommitClicked();
			} else if (view == resetButton) {
				// Reset empties all six fields, then returns focus to the amount field.
				clearInputs();
				amountEdit.requestFocus();
			}
		}
	};

	public ExchangeLayout(Context context) {
		super(context);

		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.inflateContext = context;

		// The handler is created first because every request method hands it to
		// app.setTradeHandler; the listeners are set before initViews wires the buttons.
		initHandler();
		setupListeners();
		initViews();
	}
	private void onReady() {
	}
	/**
	 * Lowers the amount by 1000, with an empty field counting as 0, and clamps at 0: "1500" gives
	 * 500, "500" gives 0. Text that is not a plain integer makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	final void decreaseAmount() {
		String str = amountEdit.getText().toString();
		if (str.length() == 0)
		{
			amountStep = 0;
		}
		else
		{
			amountStep = Integer.parseInt(str);
		}
		
		amountStep-=1000;
		if(amountStep < 0)
		{
			amountStep = 0;
		}
		
		amountEdit.setText(String.valueOf(amountStep));
	}
	/**
	 * Raises the amount by 1000, with an empty field counting as 0: "" gives 1000, "2500" gives
	 * 3500. No upper bound is applied.
	 */
	final void increaseAmount() {
		String str = amountEdit.getText().toString();
		if (str.length() == 0)
		{
			amountStep = 0;
		}
		else
		{
			amountStep = Integer.parseInt(str);
		}
		
		amountStep+=1000;

		amountEdit.setText(String.valueOf(amountStep));
		
	}

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(inflateContext);
		// Inflating with this as root attaches the layout and returns this, so
		// EXViewTemp.findViewById and the plain findViewById calls below search the same tree.
		View EXViewTemp = inflater.inflate(R.layout.shiji_exchange_view, this);

		codeEdit = (EditText) EXViewTemp.findViewById(R.id.simple_input_0);
		targetCodeEdit = (EditText) EXViewTemp.findViewById(R.id.simple_input_1);
		amountEdit = (EditText) EXViewTemp.findViewById(R.id.simple_input_2);
		fundNameEdit = (EditText) EXViewTemp.findViewById(R.id.simple_input_3);
		extraEdit = (EditText) EXViewTemp.findViewById(R.id.simple_input_4);
		availableEdit = (EditText) EXViewTemp.findViewById(R.id.simple_input_5);
		codeEdit.addTextChangedListener(new CodeTextWatcher(this));
		
		minusIcon = (ImageView)EXViewTemp.findViewById(R.id.iv_minus);
		minusIcon.setOnClickListener(clickListener);
		
		plusIcon = (ImageView)EXViewTemp.findViewById(R.id.iv_plus);
		plusIcon.setOnClickListener(clickListener);
		
		commitButton = (Button)findViewById(R.id.btn_commit);
		commitButton.setOnClickListener(clickListener);
		
		resetButton = (Button)findViewById(R.id.btn_reset);
		resetButton.setOnClickListener(clickListener);
		onReady();
	}

	private void initHandler() {
		handler = new ExchangeHandler(this);
	}

	/**
	 * These getters return raw field text, possibly empty; confirmTransfer checks their lengths
	 * before any transfer is built.
	 */
	public String getCode() {
		return codeEdit.getText().toString();
	}

	public String getZHDM() {
		return targetCodeEdit.getText().toString();
	}

	public String getZHFE() {
		return amountEdit.getText().toString();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.logInfo("---------------onFinishInflate--------------------");
	}

	public void setKYFE(String kyfe) {
		availableEdit.setText(kyfe);
	}

	public void setOnButtonClickListener(
			OnButtonClickListener buttonClickListener) {
		buttonListener = buttonClickListener;
	}

	public void setOnNetWorkListener(OnNetWorkListener listener) {
		netListener = listener;
	}
	public void setValues(String codeName, String targetCodeName ) {
		fundNameEdit.setText(codeName);
		extraEdit.setText(targetCodeName);
	}
	public ExchangeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Fetches the account list (58); its reply goes through handleAccountMsg to the balance query.
	 */
	private void requestAccountInfo(){
		app.setTradeHandler(handler);
		TradeRequests.sendRequest58(app.tradeSession, app.accountData);
	}
	/**
	 * Copies only when the available field has text, so an empty one leaves the amount untouched.
	 */
	final void copyAvailableToAmount() {
		if (availableEdit.getText().length() > 0)
			amountEdit.setText(availableEdit.getText());
	}
	/**
	 * Sends fund query 59 with tab8Num as its fifth argument and the other filters empty or 0; its
	 * reply is handled by handleFundDetailMsg.
	 */
	void sendFundQuery(String tab8Num){
		app.setTradeHandler(handler);	
		TradeRequests.sendRequest59(app.tradeSession, app.accountData, "", "", tab8Num, 0, 0);
	}
	
	final void onCommitClicked() {
		if (buttonListener != null)
			buttonListener.onExchangeButton(this, commitButton);
	}
	/**
	 * ofCode is the target fund code and fundQuantity the amount text, both passed through
	 * unchanged; the source side comes from fundAccount and convertCode stored by the last
	 * fund-query reply.
	 */
	final void sendTransfer(AccountData account, String ofCode,
			String fundQuantity) {
		// Process (send) the transfer.
		app.setTradeHandler(handler);	
		 String fundCode = account.getAccountNameByCode(fundAccount);
		 Logger.logInfo("基金账号jjzh=" + fundCode);
		TradeRequests.sendRequest53(app.tradeSession, account, fundCode, fundAccount, convertCode, ofCode, fundQuantity);

	}
	
	/**
	 * Both listeners stay inside this class: commit goes to confirmTransfer and network messages
	 * go to sendFundQuery. Calling the setters again replaces them.
	 */
	public void setupListeners() {
		setOnButtonClickListener(new OnButtonClickListener() {
			@Override
			public void onExchangeButton(ExchangeLayout Exchangeview,
					Button button) {
				confirmTransfer(Exchangeview, button);
			}
		});
		setOnNetWorkListener(new OnNetWorkListener() {
			@Override
			public void onExchangeMessage(String Message) {
				sendFundQuery(Message);
			}
		});
	}

	private void handleBalance(Message msg) {
		// The msg payload is not read; the value is looked up in app.accountData by the stored
		// convert code.
		String ofEntrustValue = app.accountData.getEntrustValueByCode(convertCode);
		
		setKYFE(ofEntrustValue);
	}
	private void handleAccountMsg(Message msg){
		sendBalanceQuery(app.accountData);
	}
	private void handleFundDetailMsg(Message msg){
		DataTable dataTable = (DataTable)msg.obj;
		// Only the first row is read, so a reply listing several funds uses the first one.
		dataTable.firstRow();
		fundAccount=dataTable.getString(30);//基金账号
		convertCode=dataTable.getString(8);//基金代码
		fundName=dataTable.getString(9);	//基金名字
		
		targetFundName=dataTable.getString(41);
		setValues(fundName, targetFundName);
		// With no accounts cached, the account list is fetched first (58) and its reply triggers
		// the balance query; otherwise the balance query (54) is sent directly.
		if(app.accountData.accounts.size() == 0){
			requestAccountInfo();
		}else{
			Logger.logInfo("OFAccountInfo.size===" + app.accountData.accounts.size());
			sendBalanceQuery(app.accountData);
		}
		
	}

	final void dispatchMessage(Message msg) {
		Logger.logInfo("msg.what====" + msg.what);
		Logger.logInfo("msg.arg1====" + msg.arg1);
		// what 200 carries a reply routed by arg1, whose values share numbers with the
		// sendRequestNN calls in this class; what 201 resets the form. Other values are ignored.
		switch (msg.what) {
		case 200:
			switch (msg.arg1) {
			case 54:
				handleBalance(msg);
				break;
			case 58:
				handleAccountMsg(msg);
				break;
			case 53:
				handleContractSerial(msg);
				break;
			case 59:
				handleFundDetailMsg(msg);
				break;
			}
			break;
		case 201:	
			clearInputs();
			clearFocus();
			break;
		}
	}
	
	public void clearInputs() {
		codeEdit.setText("");
		targetCodeEdit.setText("");
		amountEdit.setText("");
		fundNameEdit.setText("");
		extraEdit.setText("");
		availableEdit.setText("");
	}
	
	private void sendBalanceQuery(AccountData account) {
		// Queries the available shares of the current fund for the given account.
		app.setTradeHandler(handler);	 
		String fundCode=account.getAccountNameByCode(fundAccount);
		Logger.logInfo("基金账号jjzh================="+fundCode);
	
		TradeRequests.sendRequest54(app.tradeSession, account, fundCode, fundAccount,convertCode,0);
	}
	
	/**
	 * The transfer reply is only logged; the form is left as it is.
	 */
	private void handleContractSerial(Message msg){
		DataTable dataTable = (DataTable)msg.obj;
		dataTable.firstRow();
		Logger.logInfo("合同序号value=====" + dataTable.getString(10));
	}
	/**
	 * Both codes must be exactly six characters and the amount non-empty; a five-character code or
	 * a blank amount shows the alert instead. The alert's OK clears code, target, amount and
	 * available, but keeps the two name fields.
	 */
	void confirmTransfer(ExchangeLayout exchangeview, Button button) {
		if (exchangeview.getCode().length() != 6 || exchangeview.getZHDM().length() != 6 || exchangeview.getZHFE().equals(""))
		{
			AlertDialog dialog = new AlertDialog.Builder(context).setTitle("提示").setMessage("基金代码或转换份额不正确！").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				
					codeEdit.setText("");
					targetCodeEdit.setText("");
					amountEdit.setText("");

					availableEdit.setText("");
					
					codeEdit.requestFocus();
				}
			}).create();
			dialog.show();
		}
		else {
		
			// The confirmation shows the convert code stored from the fund query, not the text
			// typed in the code field.
			String message = new StringBuffer().append("转换代码：").append(convertCode).append("\n").append("目标代码：").append(exchangeview.getZHDM()).append("\n").append(
					"转换份额：").append(exchangeview.getZHFE()).append("\n").append("\n").append("您确认转换吗？").toString();
	
			this.showDialog("开放式基金" + button.getText(), message);
		}
	}
	
	/**
	 * Only the positive button sends the transfer, reading target code and amount at click time;
	 * both buttons close the dialog, and setCancelable(false) stops back-press dismissal.
	 */
	public void showDialog(String title, String msg){
		new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(msg)
        .setCancelable(false)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
        	@Override
			public void onClick(DialogInterface dialog, int which) {
				sendTransfer(app.accountData, getZHDM(), getZHFE());

				dialog.cancel();
			}
		})
        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
        	@Override
			public void onClick(DialogInterface dialog, int which) {
        		dialog.cancel();
			}
		})
        .create()
        .show();
	}
}
