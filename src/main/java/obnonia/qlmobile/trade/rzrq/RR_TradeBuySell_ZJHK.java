/*
 * Android compound view for a margin-trading form that binds its child widgets from the inflated
 * layout, wires them to listener objects built with a reference to this view, and sends
 * trade-session requests whose replies go to mainHandler. On inflation it creates the listeners,
 * binds the views and asks for fund-flow data. Later requests, for a quote, a maximum quantity,
 * pledge info or a form reset, read the current edit texts and account index and first set
 * mainHandler on the shared session. The public widget fields and flags are the state that the
 * external listeners and handlers reach through the view reference.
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
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;

/**
 * Each request method points app.tradeSession at mainHandler before sending, so replies always
 * reach this form's handler rather than one set by another screen.
 */
public class RR_TradeBuySell_ZJHK extends SH_TradeBuySell_Base {
	
	public int step = 1;
	/**
	 * Account id passed to app.accountData.getNameById in sendMaxNumQuery and sendOrder, which use
	 * that name as the account string of the request.
	 */
	public int accountIndex = 1;
	/**
	 * Sent unchanged, with statusFlag, as the two flag arguments of the queryHistoryDeals call in
	 * sendMaxNumQuery.
	 */
	public int extraFlag =0;
	public int statusFlag =0;
	
	public double priceTick = 0.01;
	public int lotSize =100;
	
	public Map<String, String> requestParams = new HashMap<String, String>();
	public Map<String, String> resultParams = new HashMap<String, String>();

	public TextView    accountView;	
	public EditText    codeEdit;
	public TextWatcher codeWatcher;
	public TextView    nameView;
	
	public TextView trade1View;
	public TextView trade1NumView;
	public TextView trade2View;
	public TextView trade2NumView;
	
	public Double priceValue  = 0.0;

	public TextView    tradePriceView;
	public Button      tradePriceMinusButton;
	public OnClickListener tradePriceMinusListener;
	public EditText    tradePriceEdit;
	public TextWatcher tradePriceWatcher;
	public Button      tradePricePlusButton;
	public OnClickListener tradePricePlusListener;
	
	public Double amountValue  = 0.0;

	public TextView    tradeAmountView;
	public Button      tradeAmountMinusButton;
	public OnClickListener tradeAmountMinusListener;
	public EditText    tradeAmountEdit;
	public TextWatcher tradeAmountWatcher;
	public Button      tradeAmountPlusButton;
	public OnClickListener tradeAmountPlusListener;
	
	public TextView    amountMinView;
	public TextView    amountMaxView;
	public SeekBar     amountSeekBar;
	public SeekBar.OnSeekBarChangeListener amountSeekListener;
	public Button      amountSpareButton;
	public Button      amountLv1Button;
	public Button      amountLv2Button;
	public Button      amountLv3Button;
	public Button      amountLv4Button;
	public OnClickListener amountLevelListener;
	
	public Spinner             tradeTypeSpinner;
	public AdapterView.OnItemSelectedListener tradeTypeListener;
	
	public Button      commitButton;
	public OnClickListener    commitListener;
	public Button      resetButton;
	public OnClickListener     resetListener;
	
	public TextView    frozenAmountNumView;
	public TextView    frozenInterestNumView;
	public TextView    availableCashNumView;
	
	public EditText    numberEdit;
	public ImageButton moreNoButton;
	public OnClickListener moreNoListener;

	public TextView frozenAmountView;
	public TextView frozenInterestView;
	
	public Button      backButton;
	public OnClickListener backListener;
	/**
	 * May be null; clearForm checks before calling resetPrices on it.
	 */
	SH_TradeBuySell_StockBoard stockBoard;
	
	public RR_TradeBuySell_ZJHK(Context c)
	{
   		super(c);
	}
	public RR_TradeBuySell_ZJHK(Context c, AttributeSet as)
	{
		super(c, as);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.d("RR_TradeBuySell_ZJHK", "onFinishInflate");
		
		// Listeners must exist before bindViews attaches them, otherwise the widgets would be
		// given null listeners.
		createListeners();
		bindViews();
		
		// Requested once at inflation; clearForm requests it again after wiping the result fields.
		sendLiabilityQuery();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}
	
	/**
	 * Ignores null or empty input; otherwise fills numberEdit and calls requestQuote.
	 */
	public void setCodeFromRZMX(String str)
	{
		if (str != null && str.length() > 0) {
			Logger.d("RR_TradeBuySell_ZJHK", "setCodeFromRZMX--->str = " + str);
			numberEdit.setText(str);
			requestQuote();
		}
	}
	
	int functionId = 0;
	/**
	 * Stores the id and toggles three layout rows, which must exist in the inflated layout or the
	 * setVisibility calls fail.
	 */
	public void setFunctionID(int id){
		functionId = id;
		
		View vv1 = findViewById(R.id.line_33);
		View vv2 = findViewById(R.id.line_34);
		View vv3 = findViewById(R.id.line_35);
		// Only id 2004 shows the rows; any other value, including the default 0, hides them with
		// GONE so they take no space.
		if (functionId == 2004) {
			vv1.setVisibility(View.VISIBLE);
			vv2.setVisibility(View.VISIBLE);
			vv3.setVisibility(View.VISIBLE);
		} else {
			vv1.setVisibility(View.GONE);
			vv2.setVisibility(View.GONE);
			vv3.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Number of digits after the decimal point in the last price given to setPrice.
	 */
	int priceDotLen = 0;
 	protected void setPrice(String price){
 		Logger.d("dot", "setPrice");
 		int len = price.length();
 		int posDot = price.indexOf(".");
 		Logger.d("dot", "setPrice:posDot = " + posDot);
 		// For "12.345", posDot is 2 and len is 6, so priceDotLen is 6-2-1=3. For "12", indexOf
 		// returns -1, which gives 0. For ".5", posDot is 0, so it also gives 0. Both branches put
 		// the string into tradePriceEdit unchanged.
 		if (posDot > 0) {
 			priceDotLen = len-posDot-1;
 			Logger.d("dot", "1setPrice:m_price_dotLen = " + priceDotLen);
 			tradePriceEdit.setText(price);
 		} else {
 			priceDotLen = 0;
 			Logger.d("dot", "2setPrice:m_price_dotLen = " + priceDotLen);
 			tradePriceEdit.setText(price);
 		}
 	}
	
	public void setStockBoard(SH_TradeBuySell_StockBoard sb)
	{
	    // A null board is logged but still stored, clearing any earlier board.
	    if(sb==null)
	    	Logger.e("RR_TradeBuySell_ZJHK", "StockBoard==null!");
	 	stockBoard=sb;
	}

	/**
	 * mainHandler receives every tradeSession reply requested in this view. resultHandler is built
	 * alongside it with the same view reference.
	 */
	Handler mainHandler = new TradeMessageHandler(this);
	Handler resultHandler = new QuoteMessageHandler(this);
	/**
	 * One key listener instance is shared by codeEdit and numberEdit.
	 */
	OnKeyListener keyListener = new EnterKeyListener(this);
	/**
	 * Routes replies to mainHandler, then calls tradeSession.cancelOrder with empty strings, three
	 * zeros and 500.
	 */
	public void requestQuote(){
		app.tradeSession.setHandler(mainHandler);
		app.tradeSession.cancelOrder("", "", 0, 0, 0, 500);
	}

	protected void bindViews()
	{
	    // Each group is looked up only while all of its fields are still null, so a repeated call
	    // does not rebind or add a second text watcher. A group with any field already set is
	    // skipped as a whole.
	    if(accountView==null)
	    {
	    	accountView = (TextView)findViewById(R.id.txt_account);
	    	// The account label shows the name for id 1 only when it is non-empty.
	    	String s=app.accountData.getNameById(1);
	    	if(s.length()>0)
	    		accountView.setText(s);   	
	    }
	    if(codeEdit==null && nameView==null)
	    {
	    	codeEdit = (EditText)findViewById(R.id.edit_code);
	    	codeEdit.addTextChangedListener(codeWatcher);
	    	codeEdit.setOnKeyListener(keyListener);
	    	nameView = (TextView)findViewById(R.id.txt_name);
	    }
	    if(trade1View==null && trade1NumView==null && trade2View==null && trade2NumView==null)
	    {
 	    	trade1View = (TextView)findViewById(R.id.txt_trade_1);
	    	trade1NumView = (TextView)findViewById(R.id.txt_trade_1_num);
	    	trade2View = (TextView)findViewById(R.id.txt_trade_2);
	    	trade2NumView = (TextView)findViewById(R.id.txt_trade_2_num);
	    }
	    
	    if(tradePriceView==null && tradePriceMinusButton==null && tradePriceEdit==null && tradePricePlusButton==null)
	    {
	    	tradePriceView = (TextView)findViewById(R.id.txt_trade_price);
	    	tradePriceMinusButton = (Button)findViewById(R.id.button_trade_price_minus);
	    	tradePriceMinusButton.setOnClickListener(tradePriceMinusListener);
	    	tradePriceEdit = (EditText)findViewById(R.id.edit_trade_price);
	    	tradePricePlusButton = (Button)findViewById(R.id.button_trade_price_plus);
	    	tradePricePlusButton.setOnClickListener(tradePricePlusListener);
	    }

	    if(tradeAmountView==null && tradeAmountMinusButton==null && tradeAmountEdit==null && tradeAmountPlusButton==null)
	    {
 	    	tradeAmountView = (TextView)findViewById(R.id.txt_trade_amount);
	    	tradeAmountMinusButton = (Button)findViewById(R.id.button_trade_amount_minus);
	    	tradeAmountMinusButton.setOnClickListener(tradeAmountMinusListener);
	    	tradeAmountEdit = (EditText)findViewById(R.id.edit_trade_amount);
	    	tradeAmountEdit.addTextChangedListener(tradeAmountWatcher);
	    	tradeAmountPlusButton = (Button)findViewById(R.id.button_trade_amount_plus);
	    	tradeAmountPlusButton.setOnClickListener(tradeAmountPlusListener);
	    }
	    
	    if(amountMinView==null && amountMaxView==null && amountSeekBar==null)
	    {
	    	amountMinView = (TextView)findViewById(R.id.txt_amount_min);
	    	amountMaxView = (TextView)findViewById(R.id.txt_amount_max);
	    	amountSeekBar = (SeekBar)findViewById(R.id.seek);
	    	// Max and progress start at 0 until a reply sets the real range.
	    	amountSeekBar.setMax(0);
	    	amountSeekBar.setProgress(0);
	    	amountSeekBar.setOnSeekBarChangeListener(amountSeekListener);
	    	amountLv1Button = (Button)findViewById(R.id.button_amount_lv1);
	    	amountLv2Button = (Button)findViewById(R.id.button_amount_lv2);
	    	amountLv3Button = (Button)findViewById(R.id.button_amount_lv3);
	    	amountLv4Button = (Button)findViewById(R.id.button_amount_lv4);
	    	amountLv1Button.setOnClickListener(amountLevelListener);
	    	amountLv2Button.setOnClickListener(amountLevelListener);
	    	amountLv3Button.setOnClickListener(amountLevelListener);
	    	amountLv4Button.setOnClickListener(amountLevelListener);
	    }
	    
	    if(tradeTypeSpinner==null)
	    {
	    	tradeTypeSpinner = (Spinner)findViewById(R.id.spinner_trade_type);
	    	ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
	    	        context, R.array.rr_trade_dbphz_direct, android.R.layout.simple_spinner_item);
	    	// Specify the layout to use when the list of choices appears
	    	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	// Apply the adapter to the spinner
	    	tradeTypeSpinner.setAdapter(adapter);
	    	tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
	    	// Starts on the first entry of the rr_trade_dbphz_direct array.
	    	tradeTypeSpinner.setSelection(0);
	    }
	    
	    if(commitButton==null && resetButton==null)
	    {
	    	commitButton = (Button)findViewById(R.id.button_commit);
	    	commitButton.setOnClickListener(commitListener);
	    	resetButton = (Button)findViewById(R.id.button_reset);
	    	resetButton.setOnClickListener(resetListener);
	    }
	    
	    if(frozenAmountNumView==null && frozenInterestNumView==null && availableCashNumView==null)
	    {
	    	frozenAmountNumView = (TextView)findViewById(R.id.txt_fzzje_num);
	    	frozenInterestNumView = (TextView)findViewById(R.id.txt_fzzlx_num);
	    	availableCashNumView = (TextView)findViewById(R.id.txt_kyzj_num);
	    }
	    
        if(numberEdit==null && moreNoButton==null)
        {
			numberEdit = (EditText)findViewById(R.id.edit_no);
			numberEdit.setOnKeyListener(keyListener);
			moreNoButton = (ImageButton)findViewById(R.id.btn_more_no);
        	moreNoButton.setOnClickListener(moreNoListener);
        }

	    if(frozenAmountView==null && frozenInterestView==null)
	    {
	    	frozenAmountView = (TextView)findViewById(R.id.txt_fzje_num);
	    	frozenInterestView = (TextView)findViewById(R.id.txt_fzlx_num);
	    }

	}
	
	protected void createListeners()
	{
		tradeTypeListener = new TradeTypeSelectedListener(this);
	    amountSeekListener = new ZjhkSeekBarListener(this);
	    amountLevelListener = new QuickAmountClickListener(this);
		tradeAmountMinusListener = new DecreaseClickListener(this);
		tradeAmountPlusListener = new IncreaseClickListener(this);
		tradePriceMinusListener = new PriceMinusClickListener(this);
		tradePricePlusListener = new PricePlusClickListener(this);
	    commitListener = new ZjhkSubmitListener(this);
	    resetListener = new ZjhkActionListener(this);
	    moreNoListener = new ZjhkMoreListener(this);
	    codeWatcher = new StockCodeWatcher(this);
	    tradePriceWatcher = new PriceDecimalWatcher(this);
	    tradeAmountWatcher = new AmountLogWatcher(this);
	}
	
	/**
	 * Relies on bindViews having run, since every widget field is dereferenced; tradeTypeSpinner
	 * is the only one checked for null.
	 */
	public void clearForm(){
		tradePriceEdit.setText("0");
		
		numberEdit.setText("");
		frozenAmountView.setText("");
		frozenInterestView.setText("");
		availableCashNumView.setText("");
		frozenAmountNumView.setText("");
		frozenInterestNumView.setText("");
		// Sent after the fields are cleared so the fund-flow reply refills them rather than being
		// wiped.
		sendLiabilityQuery();
		
	    amountMinView.setText("0");
	    amountMaxView.setText("0");
	    amountSeekBar.setProgress(0);
	    
		if (tradeTypeSpinner != null) {
			tradeTypeSpinner.setSelection(0);
		}
		// The board's prices are reset only when setStockBoard stored a non-null board.
		if(stockBoard!=null)
			stockBoard.resetPrices();
	}
	
	public void showBackButton()
	{
		// Finds, wires and shows the button only on the first call; later calls do nothing because
		// backButton is then non-null.
		if(backButton==null){
			backButton = (Button) findViewById(R.id.button_back);
		
			backButton.setOnClickListener(backListener);
			backButton.setVisibility(View.VISIBLE);
		}
	}
	
	
	protected boolean checkPrice()
	{
		//检查是否填写完整
	    codeEdit.getText().toString();
	    String wtjg = tradePriceEdit.getText().toString();
	    // Passes only for non-empty text whose parsed value is above 0. For "0" or "-1" it shows
	    // the "价格不正确！" dialog, moves focus to the price field and returns false.
	    if(wtjg.length()>0 && !(Utils.parseFloat(wtjg)<=0))
	    	return true;
	    Logger.e("RR_TradeBuySell_ZJHK", "SendRequest->wtjg<=0");
	    ToastHelper.showDialog(context, "价格不正确！");
	    tradePriceEdit.requestFocusFromTouch();
	    return false;
	}
	
	public void sendMaxNumQuery(){
	    Logger.d("RR_TradeBuySell_ZJHK", "SendQueryMaxNumRequest");
	    String zqdm = codeEdit.getText().toString();
	    // With no code in codeEdit, nothing is sent and the handler is left unchanged.
	    if(zqdm==null || zqdm.length()<=0)
	    {
	    	Logger.e("RR_TradeBuySell_ZJHK", "SendQueryMaxNumRequest--->zqdm==null!");
	    	return;
	    }
	    int account = this.accountIndex;
	    
	    app.tradeSession.setHandler(mainHandler);
	    String gdzh = app.accountData.getNameById(accountIndex);

		String wtjg = tradePriceEdit.getText().toString();
		Logger.d("RR_TradeBuySell_ZJHK", "zqdm = " + zqdm + ", gdzh = " + gdzh+ ", price = " + wtjg);
	    app.tradeSession.setHandler(mainHandler);
	    // Sends the code, account name, account index, raw price text and both flags, with the
	    // constants 179 and -1. The price is not checked here, so an empty price is sent as "".
	    app.tradeSession.queryHistoryDeals(gdzh, account, zqdm, wtjg, 179, extraFlag, statusFlag, -1);
	}
	
	public void sendLiabilityQuery(){
	    Logger.d("RR_TradeBuySell_ZJHK", "SendQueryZCFuZhaiRequest");
	   	app.tradeSession.setHandler(mainHandler);
	   	// Fund-flow request with argument 0; its reply fills the frozen-amount, interest and cash
	   	// fields through mainHandler.
	   	app.tradeSession.queryFundFlow(0);
	}
	protected void autoRequestStock(String str){
		if(str.length()<=0){
			Logger.e("TAG", "autoRequestStock");
			return;
		}
		Logger.d("TAG", "autoRequestStock code=" + str);
		// Sets sending and shows progress before the request so the user sees it in flight; an
		// empty code returns before either is touched.
		sending=true;
  		showProgress();	   	
   		app.tradeSession.setHandler(mainHandler);
   		app.tradeSession.queryStockQuote(str, 0);
	}	
	
	protected void sendOrder(int order){
		Logger.d("RR_TradeBuySell_ZJHK", "SendRequest");
		String gdzh = app.accountData.getNameById(accountIndex);
		
		String zqdm = numberEdit.getText().toString();
		String wtjg = tradePriceEdit.getText().toString();
		
		// isPure is 1 when numberEdit has text and 0 when it is empty. For "" the request carries
		// an empty code with isPure 0.
		int isPure = 0;
		if (zqdm.length() > 0) {
			isPure = 1;
		}
		
		sending = true;
		showProgress();
		app.tradeSession.setHandler(mainHandler);
		// Reads the code from numberEdit, not codeEdit, and sends the price text as typed; the
		// order argument is not passed on.
		app.tradeSession.queryPledgeInfo(gdzh, zqdm, "", 0, isPure, wtjg);		
	}

	/**
	 * Has no body, so calling it leaves the form and session untouched.
	 */
	public void refreshData(){
	}
}
