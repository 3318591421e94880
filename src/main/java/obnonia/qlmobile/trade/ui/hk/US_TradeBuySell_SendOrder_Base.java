/*
 * Builds the US-market order entry form and sends order and query requests through
 * app.tradeSession. onFinishInflate sets buy (tradeType 1) or sell (2) from the subclass, loads
 * common info and markets, then binds the controls. initControls attaches whatever the listener
 * and watcher fields hold at that moment, so initListeners has to run before it. Every request
 * first makes requestHandler the session handler, so replies arrive there. checkInput validates
 * the fields, popupEntrustInfoDlg builds the confirmation text, and checkPassword stores the
 * password and calls sendRequest, which picks the modify or the new-order path from
 * fromModifyOrder.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import trade.core.config.CommonInfo;
import app.model.FeeItem;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;

public class US_TradeBuySell_SendOrder_Base extends TradeBuySell_Base
{
	/**
	 * Shared by the tax row and the remind button, and attached in initControls only when
	 * marketInfo.usShowTotalFee is set.
	 */
	public View.OnClickListener taxClickListener;
	public View.OnClickListener tradePricePlusListener;
	public View.OnClickListener tradePriceMinusListener;
	public View.OnClickListener tradeAmountMinusListener;
	public View.OnClickListener tradeAmountPlusListener;
	public View.OnClickListener commitListener;
	public View.OnClickListener resetListener;
	public View.OnClickListener backListener;

	public View.OnClickListener unusedClickListener;

	public TextWatcher codeTextWatcher;
	public TextWatcher tradePriceWatcher;
	public TextWatcher tradeAmountWatcher;

	public EditText codeEdit;
	public TextView nameText;
	public TextView marketText;
	public TextView marketValueText;
	public TextView quantityNumText;
	public TextView hkRightText;
	public TextView usableNumText;
	public TextView moneyTypeText;
	public TextView tradePriceText;
	public Button tradePriceMinusButton;
	public EditText tradePriceEdit;
	public Button tradePricePlusButton;
	public TextView priceDiffText;

	public TextView tradeAmountText;
	public Button tradeAmountMinusButton;
	public EditText tradeAmountEdit;
	public Button tradeAmountPlusButton;
	public TextView amountChangeText;

	public Button commitButton;
	public Button resetButton;
	public Button backButton;

	public ImageButton taxRemindButton;

	public View scrollView;
	public View group1Layout;
	public View group2Layout;

	public String[] markets;

	public int tradeUnit;

	/**
	 * Replaced on every startAutoQueryTax call, because a cancelled Timer cannot schedule further
	 * tasks.
	 */
	protected Timer taxQueryTimer;

	/**
	 * Null until loadDefaultInfo runs; popupEntrustInfoDlg also reads usShowTotalFee from it.
	 */
	CommonInfo marketInfo;

	/**
	 * 1 selects buy and 2 sell; onFinishInflate overwrites this default from the concrete
	 * subclass, and labels, colours and request sides follow it.
	 */
	public int tradeType = 1;
	/**
	 * Only the values 3 and 11 make initBackButton show the back button.
	 */
	public int sourceType = -1;
	public int orderIndex = -1;
	public boolean fromKeepStock = false;
	public boolean fromModifyOrder = false;

	/**
	 * Passed as the market to order requests; sendRequest turns 0 into 32 and keeps that value.
	 */
	public int accountType = 32;
	public int orderType = 0;
	public double minPriceStep = 0.001;
	public double minAmountStep = 0.01;

	/**
	 * Keyed by the labels read below (code, usable quantity, order quantity, price, order number);
	 * it must be non-empty for initFromKeepStock or initFromModifyOrder to do anything.
	 */
	public Map<String, String> keepDetailData = new HashMap<String, String>();
	public Map<String, String> extendData = new HashMap<String, String>();

	/**
	 * Passed unchanged as the validity argument to every order and query request in this class.
	 */
	int entrustValidity = 2;

	/**
	 * Read from the trade_setting_showtax preference in initControls; fees appear in the
	 * confirmation only when this and usShowTotalFee are both true.
	 */
	public boolean needQueryTax = false;
	public boolean taxQueried = false;
	/**
	 * Set while the confirmation dialog is up so popupEntrustInfoDlg shows only one; only
	 * closeAllDialogs clears it.
	 */
	public boolean entrustInfoShowing = false;

	/**
	 * Each entry becomes a "name: value" line in the confirmation text.
	 */
	protected ArrayList<FeeItem> feeList = new ArrayList<FeeItem> ();

	/**
	 * Set as the session handler before each request here, so every reply comes to this handler.
	 */
	Handler requestHandler = new UsSendOrderMessageHandler(this);
	TextView.OnEditorActionListener editorActionListener = new SearchEditorActionListener(this);
	View.OnFocusChangeListener focusChangeListener = new CodeFocusListener(this);
	View.OnKeyListener keyListener = new EnterCodeKeyListener(this);
	Handler queryHandler = new UsSendOrderHandler(this);

	public US_TradeBuySell_SendOrder_Base(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// activity is taken from the app-wide US buy/sell activity rather than from the passed
		// context.
		this.activity = app.usBuySellActivity;
	}

	public US_TradeBuySell_SendOrder_Base(Context context)
	{
		super(context);
		this.activity = app.usBuySellActivity;
	}
	

	// Restarts the timer that periodically queries the tax for the order
	private int startAutoQueryTax() {
		Logger.logInfoTag("US_TradeBuySell_SendOrder_Base",
				"procAutoQueryTax");
		taxQueried = false;
		// Cancelling the old timer first leaves at most one timer running.
		if (taxQueryTimer != null) {
			taxQueryTimer.cancel();
		}
		taxQueryTimer = new Timer();

		// The first run comes after 5 s, then every 5 s until the next call cancels this timer;
		// the method always returns 0.
		taxQueryTimer.schedule(new DelayedQueryTask(this), 5000L, 5000L);

		return 0;
	}
	
	
	protected void autoRequestMoney(String code) {
		Logger.logDebug("TAG", "autoRequestMoney");
		// Side 1 is sent for buy and 2 for sell; any other tradeType sends nothing.
		if (tradeType == 1) {
			String gdzh = app.accountData.getNameById(accountType);

			String wtjg = this.tradePriceEdit.getText().toString();
			// Buy only: an empty price or one containing a minus sign is sent as "0", while the
			// sell branch sends the price text as typed.
			if (TextUtils.isEmpty(wtjg) || wtjg.contains("-"))
				wtjg = "0";
			Logger.logDebug("US_TradeBuySell_SendOrder_Base", "zqdm = " + code
					+ ", gdzh = " + gdzh + ", price = " + wtjg);

			app.tradeSession.setHandler(this.requestHandler);
			app.tradeSession.submitQuickOrder(gdzh, accountType, code, wtjg,
						1, entrustValidity,
						orderType, 0);

		} else if (tradeType == 2) {
			String gdzh = app.accountData.getNameById(accountType);
			String wtjg = tradePriceEdit.getText().toString();
			Logger.logDebug("US_TradeBuySell_SendOrder_Base", "zqdm = " + code
					+ ", gdzh = " + gdzh + ", price = " + wtjg);

			app.tradeSession.setHandler(this.requestHandler);
			app.tradeSession.submitQuickOrder(gdzh, accountType, code, wtjg,
						2, entrustValidity,
						orderType, 0);

		}

	}

	protected void autoRequestStock(String code) {
		// An empty code only logs and returns, leaving busy and the progress indicator untouched.
		if (code.length() <= 0) {
			Logger.logError("TAG", "autoRequestStock");
			return;
		}
		Logger.logDebug("TAG", "autoRequestStock code=" + code);
		this.busy = true;
		this.showProgress();

		this.app.tradeSession.setHandler(requestHandler);
		// Uses the literal 32 as the market, not accountType.
		this.app.tradeSession.queryBuyableQuantity(code, 32);
	}
	

	public void showModifyButton() {
		// Looks the button up when still null, so this works even before initControls has bound
		// it.
		if (commitButton == null) {
			commitButton = (Button) findViewById(R.id.button_commit);
		}
		commitButton.setText("改  单");
	}

	/**
	 * Empty here; initFromKeepStock and initFromModifyOrder call it after setting the quantity.
	 */
	public void refreshFees() {

	}

	public void loadMarketInfo() {

	}

	/**
	 * Empty here; onFinishInflate calls it only when neither fromModifyOrder nor fromKeepStock is
	 * set.
	 */
	public void onInitComplete() {

	}

	/**
	 * Must run before initControls, which reads marketInfo.usShowTotalFee.
	 */
	public void loadDefaultInfo() {
		marketInfo = app.tradeConfig.loadCommonInfo();
	}

	protected void initControls() {
		// Each group is looked up only while its fields are null, so a second call does not add
		// the same text watchers again; scrollView and the tax row are looked up on every call.
		if (this.group1Layout == null && this.group2Layout == null) {
			this.group1Layout = findViewById(R.id.layout_group_1);
			this.group2Layout = findViewById(R.id.layout_group_2);
			if (tradeType == 2) {
				group1Layout.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
				group2Layout.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
			}
		}
		this.scrollView = findViewById(R.id.hscroll_view);
		if (tradeType == 2) {
			scrollView.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
		} else {
			scrollView.setBackgroundResource(R.drawable.trade_roundrect_bg_buy);
		}

		View tax_layout = findViewById(R.id.layout_tax);
		if (marketInfo.usShowTotalFee) {
			tax_layout.setVisibility(View.VISIBLE);
			tax_layout.setOnClickListener(this.taxClickListener);
			needQueryTax = app.tradeSettings.getBoolean(
					"trade_setting_showtax", false);
			Logger.logDebug("US_TradeBuySell_SendOrder_Base",
					"initCtrls--->mNeedQueryTax = " + needQueryTax);
			taxRemindButton = (ImageButton) findViewById(R.id.button_remind);
			// Alpha 255 shows the check image and 0 makes it transparent; the button stays visible
			// and clickable either way.
			if (needQueryTax) {

				taxRemindButton.setAlpha(255);
				taxRemindButton
						.setImageResource(R.drawable.check_src);

			} else {
				taxRemindButton.setAlpha(0);
			}

			taxRemindButton.setOnClickListener(this.taxClickListener);
		} else {
			tax_layout.setVisibility(View.GONE);
		}

		if (this.codeEdit == null && this.nameText == null) {
			this.codeEdit = (EditText) findViewById(R.id.edit_code);
			this.codeEdit.addTextChangedListener(this.codeTextWatcher);
			this.codeEdit.setOnKeyListener(this.keyListener);
			this.codeEdit.setOnEditorActionListener(editorActionListener);

			this.nameText = (TextView) findViewById(R.id.txt_name);
		}

		if (this.marketText == null && this.marketValueText == null) {
			this.marketText = (TextView) findViewById(R.id.txt_trade_market);
			this.marketValueText = (TextView) findViewById(R.id.txt_trade_market_value);
		}

		if (this.quantityNumText == null) {
			this.quantityNumText = (TextView) findViewById(R.id.txt_quantity_num);
			
			// Sell mode hides the whole quantity row, label and value.
			if (tradeType == 2) {
			TextView quantityBorrowText = (TextView) findViewById(R.id.txt_quantity);
			quantityBorrowText.setVisibility(View.GONE);
			quantityNumText.setVisibility(View.GONE);
			}
		}
		
		
		if (this.hkRightText == null) {
			this.hkRightText = (TextView) findViewById(R.id.txt_hkright);
			// INVISIBLE keeps the space this text takes in the layout.
			this.hkRightText.setVisibility(View.INVISIBLE);
		}
		if (this.usableNumText == null) {
			this.usableNumText = (TextView) findViewById(R.id.txt_usable_num);
			TextView usable =(TextView) findViewById(R.id.txt_usable);
			if (tradeType == 2) {
				usable.setText("可卖数量：");
			}
		}


		if (this.moneyTypeText == null) {
			this.moneyTypeText = (TextView) findViewById(R.id.txt_money_type);
		}

		if (this.tradePriceText == null && this.tradePriceMinusButton == null
				&& this.tradePriceEdit == null
				&& this.tradePricePlusButton == null
				&& this.priceDiffText == null) {
			this.tradePriceText = (TextView) findViewById(R.id.txt_trade_price);
			if (tradeType == 2) {
				tradePriceText.setText("卖出价格：");
			}
			this.tradePriceMinusButton = (Button) findViewById(R.id.button_trade_price_minus);
			this.tradePriceMinusButton
					.setOnClickListener(this.tradePriceMinusListener);
			this.tradePriceEdit = (EditText) findViewById(R.id.edit_trade_price);
			this.tradePriceEdit.addTextChangedListener(this.tradePriceWatcher);
			this.tradePricePlusButton = (Button) findViewById(R.id.button_trade_price_plus);
			this.tradePricePlusButton
					.setOnClickListener(this.tradePricePlusListener);
			this.priceDiffText = (TextView) findViewById(R.id.txt_price_diff_num);
		}

		if (this.tradeAmountText == null
				&& this.tradeAmountMinusButton == null
				&& this.tradeAmountEdit == null
				&& this.tradeAmountPlusButton == null
				&& this.amountChangeText == null) {
			this.tradeAmountText = (TextView) findViewById(R.id.txt_trade_amount);
			if (tradeType == 2) {
				tradeAmountText.setText("卖出数量：");
			}
			this.tradeAmountMinusButton = (Button) findViewById(R.id.button_trade_amount_minus);
			this.tradeAmountMinusButton
					.setOnClickListener(this.tradeAmountMinusListener);
			this.tradeAmountEdit = (EditText) findViewById(R.id.edit_trade_amount);
			this.tradeAmountEdit.addTextChangedListener(this.tradeAmountWatcher);
			this.tradeAmountPlusButton = (Button) findViewById(R.id.button_trade_amount_plus);
			this.tradeAmountPlusButton
					.setOnClickListener(this.tradeAmountPlusListener);
			this.amountChangeText = (TextView) findViewById(R.id.txt_amount_change_num);
		}

		// Buy gets a red button, sell a green one; any other tradeType keeps the layout's look.
		if (this.commitButton == null && this.resetButton == null) {
			this.commitButton = (Button) findViewById(R.id.button_commit);
			this.commitButton.setOnClickListener(this.commitListener);
			if (this.tradeType == 1) {
				this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
				this.commitButton.setText("买  入");
			} else if (this.tradeType == 2) {
				this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
				this.commitButton.setText("卖  出");
			}
			this.resetButton = (Button) findViewById(R.id.button_reset);
			this.resetButton.setOnClickListener(this.resetListener);
		}

	}

	protected void initListeners() {
		// Must run before initControls; otherwise those controls keep no listener, since
		// initControls does not bind an already bound group twice.
		this.taxClickListener = new TaxRemindClickListener(this);
		this.tradePriceMinusListener = new UsSendOrderPriceDownClickListener(
				this);
		this.tradePricePlusListener =  new UsSendOrderPriceUpClickListener(this);
		this.tradeAmountMinusListener = new UsSendOrderQuantityMinusClickListener(
				this);
		this.tradeAmountPlusListener = new UsSendOrderQuantityPlusClickListener(
				this);

		this.commitListener = new UsSendOrderConfirmClickListener(this);
		this.resetListener = new UsSendOrderClick(this);

		this.codeTextWatcher = new UpperCaseTextWatcher(this);
		this.tradePriceWatcher = new AmountTextWatcher(this);
		this.tradeAmountWatcher = new LoggingTextWatcher(this);
	}

	public void initFromKeepStock() {
		Logger.logDebug("US_TradeBuySell_SendOrder_Base", "initFromKeepStock");
		if (keepDetailData != null && keepDetailData.size() > 0) {
			fromKeepStock = true;
			// Clearing first empties the code and amount fields before the held values are
			// written.
			clearInputs();

			String strCode = keepDetailData.get("证券代码");
			codeEdit.setText(strCode);
			this.autoRequestStock(strCode);

			// The '可用数量' value fills both the amount and the usable fields, so the order size
			// starts at the full usable quantity.
			String ye = keepDetailData.get("可用数量");
			tradeAmountEdit.setText(ye);
			usableNumText.setText(ye);
			refreshFees();
		} else {
			Logger.logError("US_TradeBuySell_SendOrder_Base",
					"initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
		}
	}

	public void initFromModifyOrder() {
		Logger.logDebug("US_TradeBuySell_SendOrder_Base", "initFromModifyOrder");
		if (keepDetailData == null || keepDetailData.size() <= 0) {
			Logger.logError("US_TradeBuySell_SendOrder_Base",
					"initFromModifyOrder : mListDetailData==null || mListDetailData.size()<=0");
			return;
		}
		// Both maps must be non-empty; otherwise it logs and changes nothing.
		if (extendData == null || extendData.size() <= 0) {
			Logger.logError("US_TradeBuySell_SendOrder_Base",
					"initFromModifyOrder : mListExtendData==null || mListExtendData()<=0");
			return;
		}
		fromModifyOrder = true;
		clearInputs();
		showModifyButton();

		String code = keepDetailData.get("证券代码");
		codeEdit.setText(code);
		// The code is locked so it cannot be changed during a modification, while price editing
		// and its buttons are re-enabled.
		codeEdit.setEnabled(false);
		codeEdit.setFocusable(false);
		codeEdit.setFocusableInTouchMode(false);
		codeEdit.clearFocus();
		autoRequestStock(code);

		String amount = keepDetailData.get("委托数量");
		tradeAmountEdit.setText(amount);
		refreshFees();

		String price = keepDetailData.get("委托价格");
		tradePriceEdit.setText(price);

		this.tradePriceEdit.setEnabled(true);
		this.tradePriceEdit.setFocusable(true);
		this.tradePriceEdit.setFocusableInTouchMode(true);

		this.tradePriceMinusButton.setEnabled(true);
		this.tradePricePlusButton.setEnabled(true);
	}

	protected void loadMarkets() {
		this.markets = this.getResources().getStringArray(
				R.array.trade_market_us);
	}

	protected void popupEntrustInfoDlg() {
		// A second call while the dialog is up only logs and returns.
		if(entrustInfoShowing)
		{
			Logger.logError("US_TradeBuySell_SendOrder_Base", "popupEntrustInfoDlg--->EntrustInfo Popuped");
			return;
		}
		entrustInfoShowing = true;
		
		String ZJZH = "资金账号：" + app.accountData.accountId + "\n";

		String ZQDM = "交易市场：" + marketValueText.getText().toString() + "\n";

		String ZQDM2 = "证券代码：" + codeEdit.getText().toString() + "\n";

		String ZQMC = "证券名称：" + nameText.getText().toString() + "\n";

		String JYLB = new String();
		
		if(tradeType == 2)
		{
			JYLB = "交易类别：卖出" + "\n";
		}
		else
		{
			JYLB = "交易类别：买入" + "\n";
		}

		String WTJG = new String();
		if(tradeType == 2)
		{
			WTJG = "卖出价格：" + tradePriceEdit.getText().toString() + "\n";
			WTJG += "卖出数量：" + tradeAmountEdit.getText().toString() +" 股\n";
		}
		else
		{
			WTJG = "买入价格：" + tradePriceEdit.getText().toString() + "\n";
			WTJG += "买入数量：" + tradeAmountEdit.getText().toString()  +" 股\n";
		}
		


		// Fees are listed only when both flags hold, and the disclaimer line is added only if at
		// least one fee exists.
		if (marketInfo.usShowTotalFee && needQueryTax) {
			for (FeeItem item : feeList) {
				WTJG += item.name + ": ";
				WTJG += item.value + "\n";
			}
			if (feeList.size() > 0) {
				WTJG += "(费用仅供参考)\n";
			}
		}

		// For a sell of 100 at 1.5 the trade lines read "卖出价格：1.5" and "卖出数量：100 股", followed by
		// any fee lines and the closing question.
		String msg = ZJZH + ZQDM + ZQDM2 + ZQMC + JYLB + WTJG + "\n您确认要委托吗？";

		String title = "委托确认";

		// Stored in the inherited timeoutDialog field and built on app.mainTabHost; both button
		// listeners receive this view.
		timeoutDialog = new AlertDialog.Builder(app.mainTabHost)
				.setTitle(title)
				.setMessage(msg)
				.setPositiveButton("确定", new PasswordConfirmDialogListener(this))
				.setNegativeButton("取消", new PasswordDialogCancelListener(this))
				.create();
		timeoutDialog.show();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.logDebug("US_TradeBuySell_SendOrder_Base", "onFinishInflate");

		// Any subclass other than US_TradeBuySell_BuyOrder is treated as sell.
		if (this instanceof US_TradeBuySell_BuyOrder)
			tradeType = 1;
		else
			tradeType = 2;

		this.loadDefaultInfo();

		this.loadMarkets();
		this.initControls();

		if (fromModifyOrder == false && fromKeepStock == false) {
			this.onInitComplete();
		}
	}
	
	public void clearInputs() {
		// Writes every input and display field, so initControls must have bound them first.
		tradePriceEdit.setText("0");
		tradeAmountEdit.setText("0");
		priceDiffText.setText("0");
		amountChangeText.setText("0");
		codeEdit.setText("");
		nameText.setText("");
		marketValueText.setText("");
		usableNumText.setText("0");
		quantityNumText.setText("0");
		moneyTypeText.setText("");
	}

	public void clearInputsKeepType() {
		tradePriceEdit.setText("0");
		tradeAmountEdit.setText("0");
		// In modify mode only price and amount are reset, keeping the locked code and the other
		// shown values.
		if (fromModifyOrder == false) {
			priceDiffText.setText("0");
			amountChangeText.setText("0");
			codeEdit.setText("");
			nameText.setText("");
			marketValueText.setText("");
			usableNumText.setText("0");
			quantityNumText.setText("0");
			moneyTypeText.setText("");
		}
	}

	protected void sendChangeRequest() {
		Logger.logDebug("US_TradeBuySell_SendOrder_Base", "sendChangeRequest");
		String zqdm = codeEdit.getText().toString();
		String wtbh = new String();

		// Stops at the '委托编号' entry; if an empty key comes first the request is abandoned with a
		// message, and if the entry is missing wtbh stays empty and is still sent.
		for (Map.Entry<String, String> entry : keepDetailData.entrySet()) {
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			if (key.length() > 0) {
				if (key.compareTo("委托编号") == 0) {
					Logger.logDebug("US_TradeBuySell_SendOrder_Base", "wtbh = "
							+ value);
					wtbh = value;
					break;
				}
			} else {
				Logger.logError("US_TradeBuySell_SendOrder_Base", "wtbh is null!");
				ToastHelper.showDialog(this.context, "委托编号不正确！");
				return;
			}
		}

		int wtlb = tradeType == 2 ? 2 : 1;

		String wtjg = tradePriceEdit.getText().toString();
		// checkInput only rejects empty text, so an amount such as "1.5" makes parseInt throw
		// here.
		int wtsl = Integer.parseInt(tradeAmountEdit.getText().toString());

		Logger.logDebug("US_TradeBuySell_SendOrder_Base", "price: " + wtjg
				+ " qty: " + tradeAmountEdit.getText().toString());
		int market = this.accountType;
		int validity = entrustValidity;
		this.busy = true;
		this.showProgress();

		this.app.tradeSession.setHandler(requestHandler);
		Logger.logDebug("US_TradeBuySell_SendOrder_Base",
				"Chanege---- ZJZH = " + app.accountData.accountId
						+ ", PassWord = ******, DLPassWord = ******");

		app.tradeSession.submitModify(wtbh, zqdm, wtjg, wtsl, wtlb, market, 0,	validity);

	}

	protected void sendRequest() {
		if (fromModifyOrder == true) {
			sendChangeRequest();
		} else {
			Logger.logDebug("US_TradeBuySell_SendOrder_Base", "SendRequest");
			int entrust_type;
			String zqdm = this.codeEdit.getText().toString();
			if (tradeType == 2)
				entrust_type = 2;
			else
				entrust_type = 1;

			String wtjg = tradePriceEdit.getText().toString();
			int wtsl = Integer.parseInt(this.tradeAmountEdit.getText()
					.toString());
			// An accountType of 0 is replaced by 32 in the field itself, so later requests also
			// use 32.
			if (accountType == 0)
				accountType = 32;
			int market = accountType;
			this.busy = true;
			this.showProgress();

			this.app.tradeSession.setHandler(requestHandler);
			app.tradeSession.queryChange(entrust_type, zqdm, wtjg, wtsl, market);

		}
	}
	
	protected void sendAutoRequest() {
		// The tax timer is restarted before the checks, so it runs even when this method returns
		// early.
		startAutoQueryTax();
		int entrust_type;
		String zqdm = this.codeEdit.getText().toString();
		if (zqdm == null || zqdm.length() <= 0) {
			Logger.logError("US_TradeBuySell_SendOrder_Base", "zqdm==null");
			return;
		}
		if (tradeType == 2)
			entrust_type = 2;
		else
			entrust_type = 1;

		String wtjg = tradePriceEdit.getText().toString();
		int wtsl;
		// An amount that is not a whole number, such as "" or "2.5", ends the call before busy is
		// set or progress shown.
		try {
			wtsl = Integer.parseInt(tradeAmountEdit.getText().toString());
		} catch (NumberFormatException e) {
			Logger.logError("US_TradeBuySell_SendOrder_Base", "wtsl is not a whole number");
			return;
		}
		int market = accountType;

		String keepCode = "";
		this.busy = true;
		this.showProgress();

		this.app.tradeSession.setHandler(this.requestHandler);		
		app.tradeSession.queryTodayOrders(entrust_type, zqdm, wtjg, wtsl, market, entrustValidity,
				0, keepCode);

	}

	public void initBackButton() {
		// Binds only once and only for sourceType 3 or 11; other sources leave the back button as
		// laid out.
		if (backButton == null)
			if (sourceType == 3 || sourceType == 11) {
				backButton = (Button) findViewById(R.id.button_back);
				backButton.setOnClickListener(this.backListener);
				backButton.setVisibility(View.VISIBLE);
			}
	}
	
	protected boolean checkInput() {
		String zqdm = this.codeEdit.getText().toString();

		if (zqdm == null || zqdm.length() <= 0) {
			ToastHelper.showDialog(context, "证券代码不正确！");
			// Focus moves to the first failing field and the remaining checks are skipped.
			codeEdit.requestFocusFromTouch();
			return false;
		}

		String wtjg = tradePriceEdit.getText().toString();

		// A lone "." is rejected but "0" passes; the amount is only checked for being non-empty.
		if (wtjg == null || wtjg.length() <= 0 || ".".equals(wtjg)) {
			ToastHelper.showDialog(context, "证券价格不正确！");
			tradePriceEdit.requestFocusFromTouch();
			return false;
		}

		String wtsl = tradeAmountEdit.getText().toString();

		if (wtsl == null || wtsl.length() <= 0) {
			Logger.logError("US_TradeBuySell_SendOrder_Base", "SendRequest->wtsl<=0");
			ToastHelper.showDialog(context, "数量不正确！");
			tradeAmountEdit.requestFocusFromTouch();
			return false;
		}

		return true;
	}
	
	@Override
	protected boolean checkPassword(View dialogView)
	{
		EditText editText = (EditText) dialogView.findViewById(R.id.edit_password);
		// The entered password goes to both app.tradePassword and accountData.password before
		// sending, and the method always returns true.
		app.tradePassword = editText.getText().toString();
		app.accountData.password = editText.getText().toString();
		
		this.sendRequest();
		
		return true;
	}
	
	
	@Override
	protected void closeAllDialogs()
	{
		super.closeAllDialogs();
		// Clearing the flag lets popupEntrustInfoDlg show a new confirmation.
		entrustInfoShowing = false;
	}

}
