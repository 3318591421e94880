/*
 * Provides a trade-entry view for a security code, a price, a quantity and a direction chosen from
 * a spinner, and sends queries through the shared app.tradeSession. When inflation finishes,
 * createListeners builds every listener object first, and findViews then binds the widgets and
 * attaches those objects. If that order were reversed, the widgets would receive null listeners.
 * Every outgoing query first installs requestHandler on the session, so the reply comes back to
 * this view. validateInput is the local gate on the code and quantity text, and clearInputs
 * returns the widgets to zero or empty.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;
import trade.core.config.QueryConfig;

/**
 * The widget fields stay null until findViews looks them up, so public methods that use them
 * assume inflation has finished.
 */
public class RR_TradeBuySell_ZJHQ   extends SH_TradeBuySell_Base{

	
	public View.OnClickListener moreCodeListener;
	public View.OnClickListener queryListener;
	public ImageButton queryButton;  //查询按钮
	public TextView trade1Label;
	public TextView trade1Value;
	public TextView trade2Label;
	public TextView trade2Value;

	public TextView priceLabel; //报价文字
	public Button priceMinusButton;//报价减
	public EditText priceEdit; //报价编辑
	public Button pricePlusButton; //报价加
	public TextView amountLabel;  //数量文字
	public Button amountMinusButton; //数量减
	public View.OnClickListener amountMinusListener;
	public EditText amountEdit; //数量编辑
	public TextWatcher amountWatcher;
	public Button amountPlusButton; //数量加
	public View.OnClickListener amountPlusListener;
	public TextView amountMinLabel;  //数量轴下限名称
	public TextView amountMaxLabel;  //数量轴上限名称
	public SeekBar amountSeekBar; //数量轴滚轮
	public SeekBar.OnSeekBarChangeListener  seekBarListener;
	public Button spareButton;
	public Button amountLv1Button; //数量轴档位1
	public Button amountLv2Button; //数量轴档位2
	public Button amountLv3Button; //数量轴档位3
	public Button amountLv4Button; //数量轴档位4
	public View.OnClickListener amountLvListener;
	
	public Button commitButton;  //确定按钮
	public View.OnClickListener commitListener;
	public Button resetButton; //重置按钮
	public View.OnClickListener resetListener;
	public TextView availableFundValue;
	public TextView maxQtyValue;

	public Spinner tradeTypeSpinner;
	public AdapterView.OnItemSelectedListener tradeTypeListener;


	SH_TradeBuySell_StockBoard stockBoard;
	
	public Button backButton;
	public View.OnClickListener backListener;
	
	public TextView accountLabel;
	public EditText codeEdit;
	public TextWatcher codeWatcher;
	public TextView nameLabel;
	public ImageButton moreCodeButton;
	static final String TAG="RR_TradeBuySell_ZJHQ";

	/**
	 * Not read anywhere in this view.
	 */
	public int defaultCount = 1;
	
	/**
	 * Used both as the account index for getNameById and as the market argument of the
	 * max-quantity and loan queries.
	 */
	public int market = 1;
	/**
	 * priceMode and queryMode are passed unchanged to queryHistoryDeals in sendMaxNumQuery.
	 */
	public int priceMode=0;//价格模式
	public int queryMode=0;//查询模式
	public double priceStep=0.01;//价格步长
	public int lotSize=100;//标准股手股票
	public Map<String, String> stringMap = new HashMap<String, String>();
	public Map<String, String> extraStringMap = new HashMap<String, String>();
	public Double priceValue=0.0;
	public Double amountValue=0.0;
	/**
	 * functionId selects the query configuration, and its value is built into the tag "f_<id>".
	 */
	int pendingCount = 0;
	int functionId = 0;

	public RR_TradeBuySell_ZJHQ(Context context) {
		super(context);
	}
	/**
	 * Holds the config last loaded by updateQueryButton, and stays null when no config exists for
	 * the current function id.
	 */
	QueryConfig queryConfig;
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.logDebug(TAG, "onFinishInflate");
		// Listeners must be created before findViews, because findViews attaches these fields to
		// the widgets it finds.
		createListeners();
		findViews();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	/**
	 * Null or empty input is ignored. Setting the text fires codeWatcher, so a code arriving this
	 * way goes through the same path as typed input.
	 */
	public void setCodeFromRQFZ(String str){
		if(str != null && str.length() > 0){
			Logger.logDebug(TAG, "setCodeFromRQFZ--->str = " + str);
			codeEdit.setText(str);
		}
	}

	public RR_TradeBuySell_ZJHQ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * When this runs before findViews, queryButton is still null, so the visibility update is
	 * logged and skipped.
	 */
	public void setFunctionID(int id)
	{
		functionId = id;
		updateQueryButton();
	}
	
	public void onEmpty(){

	}

	public void setStockBoard(SH_TradeBuySell_StockBoard stockBoard) {
		if(stockBoard==null){
			Logger.logError(TAG, "StockBoard==null!");
		}
		this.stockBoard=stockBoard;
	}
	
	// 根据功能号配置决定是否显示查询按钮
	private void updateQueryButton()
	{
		// For example, function id 12 loads the config tagged "f_12".
		String tag = "f_" + functionId;
		queryConfig = app.tradeConfig.loadRzrqQuery(tag);
		if(queryConfig == null){
			Logger.logError(TAG, "initConfig--->m_tag_RZRQ_Query==null");
			return;
		}
		if(queryButton == null){
			Logger.logError(TAG, "initConfig--->m_btn_query==null");
			return;
		}
		
		
		// GONE rather than INVISIBLE, so a function without a positive queryId leaves no gap in
		// the layout.
		queryButton.setVisibility( queryConfig.queryId > 0? View.VISIBLE: View.GONE );
	}
	protected void findViews(){
		// Each group is guarded by null checks, so a repeated call neither looks views up again
		// nor adds a second text watcher. A second watcher would make every edit fire twice.
		if(accountLabel ==null) {
			accountLabel = (TextView) findViewById(R.id.txt_account);
			String str = app.accountData.getNameById(1);
			if (str.length() >0) accountLabel.setText(str);
		}

		///--- 输入代码和名称  查询按钮
		if(codeEdit == null && nameLabel == null){
				codeEdit = (EditText) findViewById(R.id.edit_code);
				codeEdit.addTextChangedListener(codeWatcher);
				codeEdit.setOnKeyListener(codeKeyListener);
			nameLabel = (TextView) findViewById(R.id.txt_name);
				moreCodeButton = (ImageButton) findViewById(R.id.btn_more_code);
				moreCodeButton.setOnClickListener(moreCodeListener);
				queryButton = (ImageButton) findViewById(R.id.btn_query);
				queryButton.setOnClickListener(queryListener);
		}
		if(trade1Label == null && trade1Value == null && trade2Label == null && trade2Value == null){
			trade1Label = (TextView) findViewById(R.id.txt_trade_1);
			trade1Value = (TextView) findViewById(R.id.txt_trade_1_num);
			trade2Label = (TextView) findViewById(R.id.txt_trade_2);
			trade2Value = (TextView) findViewById(R.id.txt_trade_2_num);
		}

		//----------------报价标签  + - （价格）
		if(priceLabel==null&&priceMinusButton==null&&priceEdit==null&&pricePlusButton==null){
			priceLabel=(TextView)findViewById(R.id.txt_trade_price);
			priceMinusButton=(Button)findViewById(R.id.button_trade_price_minus);
			priceEdit=(EditText)findViewById(R.id.edit_trade_price);
			pricePlusButton=(Button)findViewById(R.id.button_trade_price_plus);
		}
		//数量（-+）
		if(amountLabel==null&&amountMinusButton==null&&amountEdit==null&&amountPlusButton==null){
			amountLabel=(TextView)findViewById(R.id.txt_trade_amount);
			amountMinusButton=(Button)findViewById(R.id.button_trade_amount_minus);
			amountMinusButton.setOnClickListener(amountMinusListener);
			amountEdit=(EditText)findViewById(R.id.edit_trade_amount);
			amountEdit.addTextChangedListener(amountWatcher);
			amountPlusButton=(Button)findViewById(R.id.button_trade_amount_plus);
			amountPlusButton.setOnClickListener(amountPlusListener);
		}
		//seekbar
		if(amountMinLabel==null&&amountMaxLabel==null&&amountSeekBar==null){
			amountMinLabel=(TextView)findViewById(R.id.txt_amount_min);
			amountMaxLabel=(TextView)findViewById(R.id.txt_amount_max);
			amountSeekBar=(SeekBar)findViewById(R.id.seek);
			// The seek bar starts with a range of zero. Its real maximum must be set elsewhere
			// before it can move.
			amountSeekBar.setMax(0);
			amountSeekBar.setProgress(0);
			amountSeekBar.setOnSeekBarChangeListener(seekBarListener);
			amountLv1Button=(Button)findViewById(R.id.button_amount_lv1);
			amountLv2Button=(Button)findViewById(R.id.button_amount_lv2);
			amountLv3Button=(Button)findViewById(R.id.button_amount_lv3);
			amountLv4Button=(Button)findViewById(R.id.button_amount_lv4);
			amountLv1Button.setOnClickListener(amountLvListener);
			amountLv2Button.setOnClickListener(amountLvListener);
			amountLv3Button.setOnClickListener(amountLvListener);
			amountLv4Button.setOnClickListener(amountLvListener);
		}
		
		//买卖类型
		if(tradeTypeSpinner==null){
			tradeTypeSpinner=(Spinner)findViewById(R.id.spinner_trade_type);
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
					context, 
					R.array.rr_trade_dbphz_direct, 
					android.R.layout.simple_spinner_item);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			tradeTypeSpinner.setAdapter(adapter);
			tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
			// The listener is attached before the selection is set, so it may be told about item 0
			// during setup.
			tradeTypeSpinner.setSelection(0);
		}
		//确定 重置
		if(commitButton == null && resetButton == null){		
			commitButton=(Button)findViewById(R.id.button_commit);
			commitButton.setOnClickListener(commitListener);
			resetButton=(Button)findViewById(R.id.button_reset);
			resetButton.setOnClickListener(resetListener);			
		}	
		if(availableFundValue==null&&maxQtyValue==null){
			availableFundValue = (TextView) findViewById(R.id.txt_kyzj_num);
			maxQtyValue=(TextView)findViewById(R.id.txt_fzsl_num);
		}
	
	}



	/**
	 * Each listener receives this view, so it can reach the widgets and the request methods.
	 * backListener is not created here, and showBackButton attaches whatever the field holds when
	 * it is called.
	 */
	protected void createListeners() {
		tradeTypeListener = new TradeTypeSelectListener(this);
		moreCodeListener = new MoreButtonClickListener(this);

		seekBarListener = new ProgressSeekBarListener(this);
		amountLvListener = new AmountLevelClickListener(this);
		amountMinusListener = new AmountAdjustClickListener(this);
		amountPlusListener = new AmountIncrementClickListener(this);
		commitListener = new EntrustConfirmClickListener(this);
		resetListener = new RefreshClickListener(this);

		queryListener = new QueryClickListener(this);
		codeWatcher = new CodeInputWatcher(this);
		amountWatcher = new AmountLogWatcher(this);
	}
	
	
	/**
	 * Setting the texts fires amountWatcher and codeWatcher. The spinner and stockBoard are
	 * null-checked, but the other widgets assume findViews has run.
	 */
	public void clearInputs() {
		amountEdit.setText("0");
		codeEdit.setText("");
		nameLabel.setText("");

		amountMinLabel.setText("0");
		amountMaxLabel.setText("0");
		amountSeekBar.setProgress(0);

		availableFundValue.setText("0");
		maxQtyValue.setText("0");
		if(tradeTypeSpinner!=null){
			tradeTypeSpinner.setSelection(0);
		}
		if(stockBoard!=null){
			stockBoard.resetPrices();
		}
	}
	/**
	 * Only the first call looks up, wires and shows the button, and later calls do nothing.
	 */
	public void showBackButton(){
		if(backButton == null){
			backButton = (Button) findViewById(R.id.button_back);
			backButton.setOnClickListener(backListener);
			backButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns false after showing a dialog and focusing the offending field. For example, code
	 * "6000" fails the length test, while "600000" passes. Only the length of the code is checked,
	 * not its characters.
	 */
	protected boolean validateInput() {
		{
			String zqdm = codeEdit.getText().toString();
			if (zqdm.length() < 5){
				Logger.logError(TAG, "SendRequest->zqdm<5");
				ToastHelper.showDialog(context, "证券代码不正确！");
				codeEdit.requestFocusFromTouch();
				return false;
			}
		}

		// For example, "100" passes, while "0", "-5", "" and "abc" are all rejected.
		String wtsl = amountEdit.getText().toString();
		// The length test runs first, so empty text never reaches Integer.valueOf. Text that is
		// not an integer, or is beyond int range, makes Integer.valueOf throw
		// NumberFormatException, which is treated as an invalid quantity.
		boolean invalidQty;
		try {
			invalidQty = wtsl.length() <= 0 || Integer.valueOf(wtsl) <= 0;
		} catch (NumberFormatException e) {
			invalidQty = true;
		}
		if (invalidQty){
			Logger.logError(TAG, "SendRequest->wtsl<=0");
			ToastHelper.showDialog(context, "数量不正确！");
			amountEdit.requestFocusFromTouch();
			return false;
		}
		return true;
	}
	/**
	 * requestHandler receives the replies to every request this view sends.
	 */
	Handler requestHandler = new TradeResultHandler(this);
	Handler extraHandler = new StockQueryHandler(this);
	View.OnKeyListener codeKeyListener = new CodeEnterKeyListener(this);
	/**
	 * toString never returns null, so the empty-text test is the check that matters. An empty code
	 * sends nothing and logs an error.
	 */
	public void sendMaxNumQuery(){
		Logger.logDebug(TAG, "SendQueryMaxNumRequest");
		String zqdm = codeEdit.getText().toString();
		if(zqdm == null || zqdm.length() <= 0){
			Logger.logError(TAG, "SendQueryMaxNumRequest--->zqdm==null!");
			return;
		}
		
		
		// The local copy shadows the field, so both the account lookup and the query use the same
		// market value.
		int market = this.market;
	
		app.tradeSession.setHandler(requestHandler);
		String gdzh = app.accountData.getNameById(market);
		String wtjg = priceEdit.getText().toString();
		Logger.logDebug(TAG, "zqdm = " + zqdm + ", gdzh = " + gdzh+", price = "+wtjg);
		app.tradeSession.setHandler(requestHandler);
		// The price is passed as the raw text of priceEdit, and it may be empty.
		app.tradeSession.queryHistoryDeals(gdzh, market, zqdm, wtjg, 53, priceMode, queryMode, -1);
	}



	/**
	 * A null code would throw at the length test. sending is set and progress is shown before the
	 * request, so the reply handler sees a pending request.
	 */
	protected void autoRequestStock(String code){
		if ( code.length() <= 0 ) {
			Logger.logError("TAG", "autoRequestStock");
			return;
		}
		Logger.logDebug("TAG", "autoRequestStock code=" + code);
		sending = true;
		showProgress();
		app.tradeSession.setHandler(requestHandler);
		app.tradeSession.queryStockQuote(code, 0);
	}
	
	/**
	 * Refreshes the account name before setting the code, so the watcher fired by setText runs
	 * with the label already current.
	 */
	public void initFromQuery(String val)
	{
		Logger.logDebug(TAG, "initFromQuery--->str = " + val);
		if(val == null || val.length() <= 0){
			Logger.logError(TAG, "initFromQuery--->val==null");
			return;
		}
		
		String str = app.accountData.getNameById(1);
		if(str.length() > 0){
			accountLabel.setText(str);
		}
		
		codeEdit.setText(val);
	}
	
	/**
	 * The quantity is sent as raw text, without calling validateInput here. The setup order,
	 * sending then progress then handler then query, matches autoRequestStock.
	 */
	protected void sendRequest(int requestType){
		Logger.logDebug(TAG, "SendRequest");
		String gdzh = app.accountData.getNameById(market);
		int temp_market=market;
		String zqdm = codeEdit.getText().toString();
		
		String wtsl = amountEdit.getText().toString();
		
		sending = true;
		showProgress();
		app.tradeSession.setHandler(requestHandler);
		Logger.logError(TAG, "sendRequest-->gdzh = " + gdzh + ", zqdm = " + zqdm + ", market = " + temp_market + ", hqsl = " + wtsl);
		// The second argument is always an empty string.
		app.tradeSession.queryLoanInfo(gdzh, "", zqdm, temp_market, wtsl);
	
	}
}
