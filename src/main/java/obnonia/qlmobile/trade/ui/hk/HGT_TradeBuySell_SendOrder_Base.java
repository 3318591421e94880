/*
 * Drives an order-entry form for buying or selling one security, with a five-level bid/ask panel
 * beside it. onFinishInflate picks buy or sell from the concrete subclass, loads the account
 * settings and market names, then looks up and wires the widgets in initViews; the listener and
 * watcher fields it attaches come from initListeners. Before calling app.tradeSession, each
 * request points the session at queryHandler, and every request except requestMoney also raises
 * the busy flag and the progress display. Two java.util.Timer schedules run alongside: a
 * one-second task restarted by startAutoQueryMaxNum and paused while the view is detached, and a
 * five-second task restarted before each trade query. The quote panel is filled either from a
 * QuoteRecord holding integer prices or from a DataTable row read by column number.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import trade.core.config.CommonInfo;
import app.model.DataTable;
import app.model.FeeItem;
import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;

/**
 * Base view for buy/sell order entry, including the five-level quote panel.
 */
public class HGT_TradeBuySell_SendOrder_Base extends TradeBuySell_Base 
{
	
	
	/**
	 * Passed unchanged as the last argument of submitOrder in requestMoney; nothing in this class
	 * assigns it.
	 */
	public int extraFlag;
	
	/**
	 * Shared by every tradeSession request made here. Because the session is held on app rather
	 * than by this view, the handler is set on the session again just before each call.
	 */
	Handler queryHandler = new HgtSendOrderMessageHandler(this);
	
	/**
	 * Repeating timer built anew by each startAutoQueryMaxNum call. It is null while the view is
	 * detached, and it is non-null only together with maxNumTask.
	 */
	private Timer maxNumTimer;
	private TimerTask maxNumTask;			// 定时器中待执行的数量查询
	private boolean maxNumInterrupted;		// 视图移除时数量查询尚未执行
	/**
	 * Holds the five-second repeating task set up by startAutoQueryTax; the old timer is cancelled
	 * and replaced on every trade query.
	 */
	protected Timer taxTimer;
	
	/**
	 * Default market for this form. resolveMarketType falls back to it, and sendChangeRequest,
	 * sendTradeQuery and requestMoney pass it on, while sendOrder passes the literal 12 instead.
	 */
	public int marketType = 12;
	public int stockType = 0;
	/**
	 * The caller fills this with the row the form is opened from before calling initFromKeepStock
	 * or initFromModifyOrder; sendChangeRequest searches it for the "委托编号" entry.
	 */
	public Map<String, String> detailData = new HashMap<String, String>();
	/**
	 * Must also be non-empty for initFromModifyOrder to proceed, although none of its entries are
	 * read here.
	 */
	public Map<String, String> extendData = new HashMap<String, String>();
	/**
	 * The click listener fields are created by initListeners and read by initViews at wiring time;
	 * backClickListener is not set there and is read only by initBackButton.
	 */
	public View.OnClickListener taxClickListener;
	public View.OnClickListener moreClickListener;
	public View.OnClickListener backClickListener;
	public View.OnClickListener priceMinusListener;
	public View.OnClickListener pricePlusListener;
	public View.OnClickListener amountMinusListener;
	public View.OnClickListener amountPlusListener;
	public View.OnClickListener commitListener;
	public View.OnClickListener resetListener;
	/**
	 * Widget fields start null and are filled by initViews. clearInputs, resetInputs and the send
	 * methods use them without null checks, so initViews must have run first.
	 */
	public EditText codeEdit;
	public TextView nameText;
	public TextView marketText;
	public TextView marketValueText;
	public TextView quantityText;
	public TextView hkRightText;
	public TextView usableNumText;
	public TextView moneyTypeText;
	public TextView priceText;
	public Button priceMinusButton;
	public EditText priceEdit;
	public Button pricePlusButton;
	public TextView priceDiffText;
	public TextView amountText;
	public Button amountMinusButton;
	public EditText amountEdit;
	public Button amountPlusButton;
	public TextView amountChangeText;
	public Button commitButton;
	public Button resetButton;
	public Button backButton;
	public View group1View;
	public View group2View;
	public View scrollView;
	/**
	 * Only the values 3 and 11 make initBackButton show the back button; the default -1 leaves it
	 * hidden.
	 */
	public int sourceType = -1;
	public int pendingIndex = -1;
	/**
	 * Set by initFromKeepStock; together with modifyMode it keeps onFinishInflate from calling
	 * initDefaultData.
	 */
	public boolean keepStockLoaded = false;
	/**
	 * Once true, sendOrder sends an amendment instead of a new order, and resetInputs keeps the
	 * security fields.
	 */
	public boolean modifyMode = false;
	public ImageButton remindButton;
	/**
	 * 1 means buy and 2 sell. onFinishInflate sets it from the concrete class, and it selects the
	 * labels, the colors and the 1/2 direction code sent with each request.
	 */
	public int tradeType = 1;
	/**
	 * Currency code sent with order, amendment, query and fund requests; nothing in this class
	 * changes it from 1.
	 */
	int moneyType = 1;
	/**
	 * Each item is listed by name and value in the confirmation dialog when fee display is on.
	 */
	protected ArrayList<FeeItem> feeItems = new ArrayList<FeeItem>();
	/**
	 * Read from the "trade_setting_showtax" preference, and only when the tax row is shown. It
	 * decides whether the check icon is visible and whether fees go into the confirmation text.
	 */
	public boolean needQueryTax = false;
	/**
	 * Guards showEntrustConfirmDialog against opening a second dialog; only closeAllDialogs clears
	 * it.
	 */
	public boolean entrustInfoShown = false;
	/**
	 * Cleared each time the tax timer restarts; nothing in this class sets it true.
	 */
	public boolean taxQueried = false;
	/**
	 * Loaded by loadTradeAccount. Its hkShowTotalFee flag controls the tax row and the fee lines,
	 * so it must be loaded before initViews.
	 */
	CommonInfo tradeAccount;
	
	/**
	 * The three watchers are created by initListeners and attached once each in initViews to the
	 * code, price and amount fields.
	 */
	public TextWatcher codeWatcher;
	public TextWatcher priceWatcher;
	public TextWatcher amountWatcher;
	
	/**
	 * Filled from the trade_market_us string array by loadMarketNames during onFinishInflate.
	 */
	public String[] marketNames;
	/**
	 * Quote panel views, looked up again on every initViews call. clearPriceLabels,
	 * resetPriceColors and both update methods use them without null checks, so they need
	 * initViews to have run.
	 */
	private LinearLayout layoutSell1;
	private LinearLayout layoutSell2;
	private LinearLayout layoutSell3;
	private LinearLayout layoutSell4;
	private LinearLayout layoutSell5;
	private LinearLayout layoutStopUp;
	private TextView sellPrice1Text;
	private TextView sellQty1Text;
	private TextView buyPrice1Text;
	private TextView buyQty1Text;
	private TextView sellPrice2Text;
	private TextView sellQty2Text;
	private TextView buyPrice2Text;
	private TextView buyQty2Text;
	private TextView sellPrice3Text;
	private TextView sellQty3Text;
	private TextView buyPrice3Text;
	private TextView buyQty3Text;
	private TextView sellPrice4Text;
	private TextView sellQty4Text;
	private TextView buyPrice4Text;
	private TextView buyQty4Text;
	private TextView sellPrice5Text;
	private TextView sellQty5Text;
	private TextView buyPrice5Text;
	private TextView buyQty5Text;
	private TextView stopUpText;
	private TextView stopDownText;
	/**
	 * Attached to codeEdit in initViews, in the same guarded block as codeWatcher.
	 */
	View.OnKeyListener codeKeyListener = new OrderCodePadKeyListener(this);

	public double tradeValue;

	public HGT_TradeBuySell_SendOrder_Base(Context context) {
		super(context);
		// Both constructors bind activity the same way, so views created in code and views
		// inflated from layout XML share it.
		activity = app.tradeBuySellActivity;
	}
	
	public HGT_TradeBuySell_SendOrder_Base(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = app.tradeBuySellActivity;
	}	
	
	
	// Codes starting with 6 map to market 1, codes starting with 0 or 3 to market 2, others keep the current market.
	Byte resolveMarketType(String code) 
	{
		String str1;
		str1 = "6";
		
		// Worked cases: "600000" gives 1, while "000001" and "300750" give 2. "830000" and the
		// empty string fall through to marketType, which gives 12 by default. The field is
		// narrowed to byte, so values above 127 would wrap, but the default 12 passes through
		// unchanged; a null code throws at startsWith.
		return (code.startsWith(str1) ? Byte.valueOf((byte) 1) : ((!code.startsWith("0")) && (!code.startsWith("3"))) ? Byte.valueOf((byte)this.marketType) : Byte.valueOf((byte) 2));
	}
    
	final int startAutoQueryMaxNum()
	{
		Logger.logInfoTag("HGT_TradeBuySell_SendOrder_Base", "procAutoQueryMaxNum");
		
		// Cancelling the old timer first keeps only one repeating task alive. A cancelled Timer
		// cannot take new tasks, so a fresh one is built each time.
		if (this.maxNumTimer != null)
			maxNumTimer.cancel();
		
		maxNumTimer = new Timer();
		maxNumTask = new SendOrderPriceTask(this);
		// The first run comes after one second and then every second, on the Timer's own
		// background thread rather than the UI thread.
		maxNumTimer.schedule(maxNumTask, 1000L, 1000L);
		
		return 0;
	}

	// 视图重新挂载时恢复移除时被中断的数量查询
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if (maxNumInterrupted)
		{
			// The flag is cleared before restarting, so a later attach with no new detach in
			// between does nothing.
			maxNumInterrupted = false;
			startAutoQueryMaxNum();
		}
	}

	// The task cancels itself once it has run, so cancel() is true only for a query still pending.
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (this.maxNumTimer != null)
		{
			// maxNumTask is non-null here because startAutoQueryMaxNum always assigns it together
			// with maxNumTimer.
			maxNumInterrupted = maxNumTask.cancel();
			this.maxNumTimer.cancel();
			// Nulling the field makes a repeated detach skip this block and leaves
			// startAutoQueryMaxNum to build a new Timer.
			this.maxNumTimer = null;
		}
	}

	private int startAutoQueryTax()
	{
		Logger.logInfoTag("HGT_TradeBuySell_SendOrder_Base", "procAutoQueryTax");
		// Cleared before rescheduling, so an earlier true value does not carry over into the new
		// timer cycle.
		this.taxQueried = false;
		if (this.taxTimer != null)
		{
			this.taxTimer.cancel();
		}
		
		this.taxTimer = new Timer();
		// The first run comes after 5000 ms and then every 5 * 1000 = 5000 ms, on the Timer
		// thread.
		this.taxTimer.schedule(new HgtSendOrderTimerTask(this), 5000L, 5L * 1000L);
		
		return 0;
	}

	private void clearPriceLabels() 
	{
		// Colors are reset first so the placeholders appear in black; "---" is the same
		// placeholder that formatPrice and formatVolume use for zero.
		resetPriceColors();
		sellPrice5Text.setText("---");
		sellPrice4Text.setText("---");
		sellPrice3Text.setText("---");
		sellPrice2Text.setText("---");
		sellPrice1Text.setText("---");
		sellQty5Text.setText("---");
		sellQty4Text.setText("---");
		sellQty3Text.setText("---");
		sellQty2Text.setText("---");
		sellQty1Text.setText("---");
		buyPrice5Text.setText("---");
		buyPrice4Text.setText("---");
		buyPrice3Text.setText("---");
		buyPrice2Text.setText("---");
		buyPrice1Text.setText("---");
		buyQty5Text.setText("---");
		buyQty4Text.setText("---");
		buyQty3Text.setText("---");
		buyQty2Text.setText("---");
		buyQty1Text.setText("---");
		stopUpText.setText("---");
		stopDownText.setText("---");
	}
	
	protected void requestStockDetail(String code) 
	{
		// An empty code only logs an error; a null code would throw at length().
		if(code.length() > 0)
		{
			Logger.logDebug("TAG", "autoRequestStock code=" + code);
			// busy and the progress display are raised before the request is sent.
			this.busy = true;
			showProgress();
			
			app.tradeSession.setHandler(queryHandler);
			app.tradeSession.queryBuyableQuantity(code, 0);			

		}
		else
		{
			//没有代码直接返回
			Logger.logError("TAG", "autoRequestStock");
		}
	}	
	
	public void setModifyButtonText() {
        // Looks the button up on demand, so it can run before initViews. Once this has set the
        // button, the commit/reset block in initViews is skipped, because that block needs both
        // buttons to be null.
        if (this.commitButton == null) {
            this.commitButton = (Button) findViewById(R.id.button_commit);
        }
        this.commitButton.setText("改  单");
	}

	public void loadTradeAccount() {
		this.tradeAccount = app.tradeConfig.loadCommonInfo();
	}

	/**
	 * Each control group is looked up and wired only while its fields are still null, so a repeat
	 * call does not attach a second TextWatcher or listener. The listener fields are attached as
	 * they are at this moment, so initListeners must run first for them to take effect.
	 * tradeAccount must already be loaded because hkShowTotalFee is read below.
	 */
	protected void initViews() 
	{
		// Both group views must be null for the lookup, so a repeat call keeps the first views;
		// buy forms keep the layout's own background.
		if ((this.group1View == null) && (this.group2View == null)) 
		{
			this.group1View = findViewById(R.id.layout_group_1);
			this.group2View = findViewById(R.id.layout_group_2);
			if (this.tradeType == 2) 
			{
		        this.group1View.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
		        this.group2View.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
			}
		}
		// Unlike the guarded groups, the scroll view is looked up and its background set on every
		// call.
		this.scrollView = findViewById(R.id.hscroll_view);
		if (this.tradeType == 2) {
		    this.scrollView.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
		} else {
		    this.scrollView.setBackgroundResource(R.drawable.trade_roundrect_bg_buy);
		}
		View v = findViewById(R.id.layout_tax);
		
		// The tax row exists only when hkShowTotalFee is set. The "trade_setting_showtax"
		// preference defaults to false.
		if (this.tradeAccount.hkShowTotalFee) 
		{
			v.setVisibility(View.VISIBLE);
			v.setOnClickListener(this.taxClickListener);
			this.needQueryTax = app.tradeSettings.getBoolean("trade_setting_showtax", false);
			Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "initCtrls--->mNeedQueryTax = " + this.needQueryTax);
			
			this.remindButton = (ImageButton) findViewById(R.id.button_remind);
			if (this.needQueryTax) 
			{
				// Alpha 0 hides the icon but leaves the button in place and still receiving clicks
				// through taxClickListener.
				this.remindButton.setAlpha(255);
			    this.remindButton.setImageResource(R.drawable.check_src);
			} else {
				this.remindButton.setAlpha(0);
			}
			this.remindButton.setOnClickListener(this.taxClickListener);
		} else {
			v.setVisibility(View.GONE);
		}
		if ((this.codeEdit == null) && (this.nameText == null)) 
		{
			this.codeEdit = (EditText) findViewById(R.id.edit_code);
			this.codeEdit.addTextChangedListener(this.codeWatcher);
			this.codeEdit.setOnKeyListener(codeKeyListener);
			this.nameText = (TextView) findViewById(R.id.txt_name);
		}
		if ((this.marketText == null) && (this.marketValueText == null)) {
			this.marketText = (TextView) findViewById(R.id.txt_trade_market);
			this.marketValueText = (TextView) findViewById(R.id.txt_trade_market_value);
		}
		if (this.quantityText == null) {
		    this.quantityText = (TextView) findViewById(R.id.txt_quantity_num);
		    if (this.tradeType == 2) {
		        ((TextView) findViewById(R.id.txt_quantity)).setVisibility(View.GONE);
		        this.quantityText.setVisibility(View.GONE);
		    }
		}
		if (this.hkRightText == null) {
			this.hkRightText = (TextView) findViewById(R.id.txt_hkright);
			// INVISIBLE rather than GONE keeps the row's space in the layout.
			this.hkRightText.setVisibility(View.INVISIBLE);
		}
		if (this.usableNumText == null) {
		    this.usableNumText = (TextView) findViewById(R.id.txt_usable_num);
		    TextView tview = (TextView) findViewById(R.id.txt_usable);
		    if(this.tradeType == 2)
		    {
		    	// Only the label changes for sell forms; buy forms keep the layout text.
		    	tview.setText("可卖数量：");
		    }
		}
		if (this.moneyTypeText == null) {
		    this.moneyTypeText = (TextView) findViewById(R.id.txt_money_type);
		}
		if ((this.priceText == null) && (this.priceMinusButton == null)
				&& (this.priceEdit == null) && (this.pricePlusButton == null)
				&& (this.priceDiffText == null)) {
			
			
			this.priceText = (TextView) findViewById(R.id.txt_trade_price);
			if (this.tradeType == 2) {
			    this.priceText.setText("卖出价格：");
			}
			this.priceMinusButton = (Button) findViewById(R.id.button_trade_price_minus);
			this.priceMinusButton.setOnClickListener(this.priceMinusListener);
			this.priceEdit = (EditText) findViewById(R.id.edit_trade_price);
			this.priceEdit.addTextChangedListener(this.priceWatcher);
			this.pricePlusButton = (Button) findViewById(R.id.button_trade_price_plus);
			this.pricePlusButton.setOnClickListener(this.pricePlusListener);
			this.priceDiffText = (TextView) findViewById(R.id.txt_price_diff_num);
		}
		if ((this.amountText == null) && (this.amountMinusButton == null)
				&& (this.amountEdit == null) && (this.amountPlusButton == null)
				&& (this.amountChangeText == null)) {
			
			this.amountText = (TextView) findViewById(R.id.txt_trade_amount);
			if (this.tradeType == 2) {
			    this.amountText.setText("卖出数量：");
			}
			
			this.amountMinusButton = (Button) findViewById(R.id.button_trade_amount_minus);
			this.amountMinusButton.setOnClickListener(this.amountMinusListener);
			this.amountEdit = (EditText) findViewById(R.id.edit_trade_amount);
			this.amountEdit.addTextChangedListener(this.amountWatcher);
			this.amountPlusButton = (Button) findViewById(R.id.button_trade_amount_plus);
			this.amountPlusButton.setOnClickListener(this.amountPlusListener);			
			this.amountChangeText = (TextView) findViewById(R.id.txt_amount_change_num);
		}
		if ((this.commitButton == null) && (this.resetButton == null)) {
		    this.commitButton = (Button) findViewById(R.id.button_commit);
			
		    this.commitButton.setOnClickListener(this.commitListener);
		    // The local copy shadows the field. A tradeType other than 1 or 2 leaves the layout's
		    // button style and text.
		    int tradeType = this.tradeType;
		    if (tradeType == 1) {
		        this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
		        this.commitButton.setText("买  入");
		    } else if (tradeType == 2) {
		        this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
		        this.commitButton.setText("卖  出");
		    }
		    
		    this.resetButton = (Button) findViewById(R.id.button_reset);
		    this.resetButton.setOnClickListener(this.resetListener);
		}
		// The quote panel views are looked up on every call without a null guard, and
		// clearPriceLabels then resets them, so each call blanks the panel.
		this.layoutSell1 = (LinearLayout) findViewById(R.id.layout_sell_1);
		this.layoutSell2 = (LinearLayout) findViewById(R.id.layout_sell_2);
		this.layoutSell3 = (LinearLayout) findViewById(R.id.layout_sell_3);
		this.layoutSell4 = (LinearLayout) findViewById(R.id.layout_sell_4);
		this.layoutSell5 = (LinearLayout) findViewById(R.id.layout_sell_5);
		this.layoutStopUp = (LinearLayout) findViewById(R.id.layout_stop_up);
		
		this.sellPrice1Text = (TextView) findViewById(R.id.txt_sell_1);
		this.sellQty1Text = (TextView) findViewById(R.id.txt_sell_num_1);
		this.buyPrice1Text = (TextView) findViewById(R.id.txt_buy_1);
		this.buyQty1Text = (TextView) findViewById(R.id.txt_buy_num_1);
		
		this.sellPrice2Text = (TextView) findViewById(R.id.txt_sell_2);
		this.sellQty2Text = (TextView) findViewById(R.id.txt_sell_num_2);
		this.buyPrice2Text = (TextView) findViewById(R.id.txt_buy_2);
		this.buyQty2Text = (TextView) findViewById(R.id.txt_buy_num_2);
		
		this.sellPrice3Text = (TextView) findViewById(R.id.txt_sell_3);
		this.sellQty3Text = (TextView) findViewById(R.id.txt_sell_num_3);
		this.buyPrice3Text = (TextView) findViewById(R.id.txt_buy_3);
		this.buyQty3Text = (TextView) findViewById(R.id.txt_buy_num_3);
		
		this.sellPrice4Text = (TextView) findViewById(R.id.txt_sell_4);
		this.sellQty4Text = (TextView) findViewById(R.id.txt_sell_num_4);
		this.buyPrice4Text = (TextView) findViewById(R.id.txt_buy_4);
		this.buyQty4Text = (TextView) findViewById(R.id.txt_buy_num_4);
		
		this.sellPrice5Text = (TextView) findViewById(R.id.txt_sell_5);
		this.sellQty5Text = (TextView) findViewById(R.id.txt_sell_num_5);
		this.buyPrice5Text = (TextView) findViewById(R.id.txt_buy_5);
		this.buyQty5Text = (TextView) findViewById(R.id.txt_buy_num_5);
		
		this.stopUpText = (TextView) findViewById(R.id.txt_stop_up_num);
		this.stopDownText = (TextView) findViewById(R.id.txt_stop_down_num);
		
		clearPriceLabels();
	}
	
	protected void initListeners() {
		// Each call builds new listener objects. Widgets already wired by initViews keep the
		// objects they received, because initViews attaches these fields only once.
		this.taxClickListener = new TaxToggleClickListener(this);
		this.priceMinusListener = new PriceRoundClickListener(this);
		this.pricePlusListener = new PriceStepClickListener(this);
		this.amountMinusListener = new QuantityDecrementClickListener(this);
		this.amountPlusListener = new SendOrderAmountClickListener(this);
		this.commitListener = new SendOrderSubmitClickListener(this);
		this.resetListener = new HgtSendOrderResetClickListener(this);
		this.codeWatcher = new MaxSixCharWatcher(this);
		this.priceWatcher = new HgtDecimalLimitWatcher(this);
		this.amountWatcher = new HgtAmountLogWatcher(this);
	}	
	
	public void initFromKeepStock() 
	{
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "initFromKeepStock");
		// A null or empty detailData only logs and returns, leaving the form as it was.
		if ((this.detailData == null) || (this.detailData.size() <= 0)) {
		    Logger.logError("HGT_TradeBuySell_SendOrder_Base", "initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
		    return;
		}			
		
		this.keepStockLoaded = true;
		// clearInputs wipes every field first. Writing the code afterwards fires codeWatcher with
		// the held code, and the stock lookup is then started directly.
		clearInputs();
		String zqdm = this.detailData.get("证券代码");
		this.codeEdit.setText(zqdm);
		requestStockDetail(zqdm);
		// The "可用数量" entry prefills the amount after the lookup request has been sent, and
		// onDataLoaded follows.
		String zqsl = this.detailData.get("可用数量");
		this.amountEdit.setText(zqsl);
		onDataLoaded();
	}
	
	public void initDefaultData() {
	}
	
	public void initFromModifyOrder() 
	{
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "initFromModifyOrder");
		// Both maps must be non-empty; if either is null or empty, the method only logs and
		// returns.
		if ((this.detailData == null) || (this.detailData.size() <= 0)) {
            Logger.logError("HGT_TradeBuySell_SendOrder_Base", "initFromModifyOrder : mListDetailData==null || mListDetailData.size()<=0");
            return;
        } else if ((this.extendData == null) || (this.extendData.size() <= 0)) {
            Logger.logError("HGT_TradeBuySell_SendOrder_Base", "initFromModifyOrder : mListExtendData==null || mListExtendData()<=0");
            return;
        } else {
			
			this.modifyMode = true;
			clearInputs();
			
			setModifyButtonText();
			String zqdm = this.detailData.get("证券代码");
			this.codeEdit.setText(zqdm);
			// The code field is disabled and made unfocusable so an amendment keeps its security,
			// while the price field and its two buttons are enabled explicitly below.
			this.codeEdit.setEnabled(false);
			this.codeEdit.setFocusable(false);
			this.codeEdit.setFocusableInTouchMode(false);
			this.codeEdit.clearFocus();
			requestStockDetail(zqdm);
			// Amount and price come from the "委托数量" and "委托价格" entries; onDataLoaded runs between
			// them, before the price is written.
			String zqsl = this.detailData.get("委托数量");
			this.amountEdit.setText(zqsl);
			onDataLoaded();
			String price = this.detailData.get("委托价格");
			this.priceEdit.setText(price);
			this.priceEdit.setEnabled(true);
			this.priceEdit.setFocusable(true);
			this.priceEdit.setFocusableInTouchMode(true);
			this.priceMinusButton.setEnabled(true);
			this.pricePlusButton.setEnabled(true);
		}
	}
	
	protected boolean checkInputValid() 
	{
		// Checks run in the order code, price, amount. The first failure shows a dialog, focuses
		// that field and returns false.
		String zqdm = this.codeEdit.getText().toString();
		
		if ((zqdm == null) || (zqdm.length() <= 0)) {
		    ToastHelper.showDialog(this.context, "证券代码不正确！");
		    this.codeEdit.requestFocusFromTouch();
		    return false;
		}
		
		String price = this.priceEdit.getText().toString();
		// Besides empty text, only a lone "." is rejected here; text such as "1." passes.
		if ((price == null) || (price.length() <= 0) || (".".equals(price))) {
		    ToastHelper.showDialog(this.context, "证券价格不正确！");
		    this.priceEdit.requestFocusFromTouch();
		    return false;
		}
		
		String wtsl = this.amountEdit.getText().toString();
		
		// Only emptiness is checked, so "0", which clearInputs and resetInputs write, passes.
		if ((wtsl == null) || (wtsl.length() <= 0)) {
		    Logger.logError("HGT_TradeBuySell_SendOrder_Base",
		            "SendRequest->wtsl<=0");
		    ToastHelper.showDialog(this.context, "数量不正确！");
		    this.amountEdit.requestFocusFromTouch();
		    return false;
		}
		
		return true;
	}
	
	protected void loadMarketNames() {
		// The array comes from the trade_market_us resource and replaces any earlier contents.
		this.marketNames = getResources().getStringArray(R.array.trade_market_us);
	}	  	    

	public void clearInputs() 
	{
		// Each setText here fires the matching TextWatcher, so the price and amount watchers see
		// "0" and the code watcher sees an empty code.
		this.priceEdit.setText("0");
		this.amountEdit.setText("0");
		this.priceDiffText.setText("0");
		this.amountChangeText.setText("0");
		this.codeEdit.setText("");
		this.nameText.setText("");
		this.marketValueText.setText("");
		this.usableNumText.setText("0");
		this.quantityText.setText("0");
		this.moneyTypeText.setText("");
	}
	public void resetInputs() 
	{
		// Price and amount are reset in every mode; the check below keeps the locked code and
		// stock fields of an amendment.
		this.priceEdit.setText("0");
		this.amountEdit.setText("0");
		
		if (this.modifyMode) 
		{
		    return;
		}
		
		this.priceDiffText.setText("0");
		this.amountChangeText.setText("0");
		this.codeEdit.setText("");
		this.nameText.setText("");
		this.marketValueText.setText("");
		this.usableNumText.setText("0");
		this.quantityText.setText("0");
		this.moneyTypeText.setText("");
	}
	
	void resetPriceColors() {
		// Every price, volume and limit cell goes back to black, including cells that
		// updateStockInfo or updateQuoteInfo colored.
		this.sellPrice5Text.setTextColor(Color.BLACK);
		this.sellPrice4Text.setTextColor(Color.BLACK);
		this.sellPrice3Text.setTextColor(Color.BLACK);
		this.sellPrice2Text.setTextColor(Color.BLACK);
		this.sellPrice1Text.setTextColor(Color.BLACK);
		this.sellQty5Text.setTextColor(Color.BLACK);
		this.sellQty4Text.setTextColor(Color.BLACK);
		this.sellQty3Text.setTextColor(Color.BLACK);
		this.sellQty2Text.setTextColor(Color.BLACK);
		this.sellQty1Text.setTextColor(Color.BLACK);
		this.buyPrice5Text.setTextColor(Color.BLACK);
		this.buyPrice4Text.setTextColor(Color.BLACK);
		this.buyPrice3Text.setTextColor(Color.BLACK);
		this.buyPrice2Text.setTextColor(Color.BLACK);
		this.buyPrice1Text.setTextColor(Color.BLACK);
		this.buyQty5Text.setTextColor(Color.BLACK);
		this.buyQty4Text.setTextColor(Color.BLACK);
		this.buyQty3Text.setTextColor(Color.BLACK);
		this.buyQty2Text.setTextColor(Color.BLACK);
		this.buyQty1Text.setTextColor(Color.BLACK);
		this.stopUpText.setTextColor(Color.BLACK);
		this.stopDownText.setTextColor(Color.BLACK);
	}
	
	protected void sendChangeRequest() 
	{
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "sendChangeRequest");
		String zqdm = this.codeEdit.getText().toString();
		String wtbh = new String();
		// The scan stops at the "委托编号" key. HashMap order is unspecified, so an empty key aborts
		// the send only if iteration reaches it first. If the key is absent, wtbh stays the empty
		// string and the amendment is still sent.
		Iterator<Map.Entry<String, String>> it = this.detailData.entrySet().iterator();
		
		while (it.hasNext()) 
		{
			Map.Entry<String, String> entry = it.next();
			String k = entry.getKey().toString();
			String v = entry.getValue().toString();
			if (k.length() <= 0) 
			{
				Logger.logError("HGT_TradeBuySell_SendOrder_Base", "wtbh is null!");
				ToastHelper.showDialog(this.context, "委托编号不正确！");
				return;
			}
			if (k.compareTo("委托编号") == 0) 
			{
				wtbh = v;
				Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "wtbh = " + wtbh);
				break;
			}
		}
		
		// Direction code taken from tradeType: 1 for buy, 2 for sell.
		int wtlb = 1;
		if (this.tradeType == 2) {
		    wtlb = 2;
		}
		String price = this.priceEdit.getText().toString();
		// parseInt throws NumberFormatException on empty or non-integer text such as "100.5", so
		// the amount text must be an integer string by this point.
		int wtsl = Integer.parseInt(this.amountEdit.getText().toString());
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "price: " + price + " qty: " + this.amountEdit.getText().toString());
		int market = this.marketType;
		int moneyType = this.moneyType;
        
		this.busy = true;
		showProgress();
    
		app.tradeSession.setHandler(queryHandler);
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "Chanege---- ZJZH = " + app.accountData.accountId);
		app.tradeSession.submitModify(wtbh, zqdm, price, wtsl, wtlb, market, 0, moneyType);
	}
	
	protected void sendOrder() 
	{
		// In modify mode the whole new-order path is skipped in favour of sendChangeRequest.
		if (this.modifyMode) {
		    sendChangeRequest();
		    return;
		}
		
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "SendRequest");
		String zqdm = this.codeEdit.getText().toString();
		int wtlb = 1;		
		if (this.tradeType == 2) {
		    wtlb = 2;
		}
		String price = this.priceEdit.getText().toString();
		int wtsl = Integer.parseInt(this.amountEdit.getText().toString());
		int moneyType = this.moneyType;
		int stockType = this.stockType;
		int extrType = 0;
		
		// The usable-quantity label is parsed into extrType: "500" gives 500, an empty label
		// leaves 0, and non-integer text throws NumberFormatException.
		String ksl = this.usableNumText.getText().toString();
		if((ksl!=null)&&(ksl.length() > 0))
		{
			extrType = Integer.parseInt(ksl);
		}
		
		this.busy = true;
		
		showProgress();
		app.tradeSession.setHandler(queryHandler);
		// The market argument here is the literal 12, not marketType.
		app.tradeSession.queryMarketData(wtlb, zqdm, price, wtsl, 12, moneyType, stockType, extrType);
	}
	
	protected void sendTradeQuery() 
	{
		// The tax timer is restarted before the code check, so it runs even when no code is
		// entered and no query is sent.
		startAutoQueryTax();
		String zqdm = this.codeEdit.getText().toString();
		if((zqdm!=null)&&(zqdm.length() > 0))
		{
			
			int wtlb = 1;
			
			if (this.tradeType == 2) 
			{
			    wtlb = 2;
			}
			
			String price = this.priceEdit.getText().toString();
			// Same integer rule as in sendOrder: an empty or non-integer amount throws here.
			int wtsl = Integer.parseInt(this.amountEdit.getText().toString());
			int market = this.marketType;
			
			this.busy = true;
			showProgress();
			
			app.tradeSession.setHandler(queryHandler);
			app.tradeSession.queryTodayOrders(wtlb, zqdm, price, wtsl, market, moneyType, 0, "");
		}
		else
		{
			//没有代码直接返回
			Logger.logError("HGT_TradeBuySell_SendOrder_Base", "zqdm==null");
		}
	}	    
    
	public void initBackButton()
	{
		
		QLMobile app = this.app;
		HGT_TradeBuySellActivity tradeBuySellActivity = app.hgtBuySellActivity;
		TradeKeepActivity tradeKeepActivity = app.tradeKeepActivity;
		
        if (this.backButton == null) 
        {
        	// The back button is looked up once, and only for source types 3 and 11. For any other
        	// type backButton stays null, so a later call checks again.
        	if((this.sourceType == 3) || this.sourceType == 11)
            {
                this.backButton = (Button) findViewById(R.id.button_back);
                this.backButton.setOnClickListener(this.backClickListener);
                this.backButton.setVisibility(View.VISIBLE);
            }
        }
	}	

	@Override
	protected boolean checkPassword(View view) 
	{
		// The password is read from the dialog view passed in, not from this view's own children.
		EditText passwordEdit = (EditText) view.findViewById(R.id.edit_password);
		app.tradePassword = passwordEdit.getText().toString();
		// The same text goes to both app-wide password holders before the order or amendment is
		// sent; the method returns true whatever the send does.
		app.accountData.password = passwordEdit.getText().toString();
		sendOrder();
		
		return true;
	}
	
    @Override
    protected void closeAllDialogs() 
    {
        super.closeAllDialogs();
        // Clearing the flag lets showEntrustConfirmDialog open again after the dialogs are closed.
        this.entrustInfoShown = false;
    }
    
	protected void showEntrustConfirmDialog() 
	{
		// A second call while the flag is set only logs and returns; the flag is set before the
		// dialog is built.
		if (this.entrustInfoShown) {
		    Logger.logError("HGT_TradeBuySell_SendOrder_Base", "popupEntrustInfoDlg--->EntrustInfo Popuped");
		    return;
		}
		
		this.entrustInfoShown = true;
		String info = new String();
		info = info + "资金账号：" + app.accountData.accountId + "\n";
		info = info + "证券代码：" + this.codeEdit.getText().toString() + "\n";
		info = info + "证券名称：" + this.nameText.getText().toString() + "\n";
		if (this.tradeType == 2) {
		    info = info + "交易类别：卖出\n";
		} else {
		    info = info + "交易类别：买入\n";
		}
		
		if (this.tradeType == 2) {
    		info = info + "卖出价格：" + this.priceEdit.getText().toString() + "\n";
    		info = info + "卖出数量：" + this.amountEdit.getText().toString() + " 股\n";
		} else {
    		info = info + "买入价格：" + this.priceEdit.getText().toString() + "\n";
    		info = info + "买入数量：" + this.amountEdit.getText().toString() + " 股\n";
		}
		
		// Fee lines appear only when the account allows fee display and the preference is on. The
		// disclaimer line is added only if at least one fee item exists.
		if (this.tradeAccount.hkShowTotalFee && this.needQueryTax) {
		    for (FeeItem feeItem : this.feeItems) {
		        info = info + feeItem.name + ": ";
		        info = info + feeItem.value + "\n";
		    }
			
		    if (this.feeItems.size() > 0) {
		        info = info + "(费用仅供参考)\n";
		    }
		}
		
		info = info + "\n您确认要委托吗？";
		// The dialog uses app.mainTabHost as its context and is stored in timeoutDialog.
		this.timeoutDialog = new AlertDialog.Builder(app.mainTabHost)
		            .setTitle("委托确认")
		            .setMessage(info)
		            .setPositiveButton("确定", new SendOrderPasswordConfirmListener(this))
		            .setNegativeButton("取消", new SendOrderCancelClickListener(this))
		            .create();
		this.timeoutDialog.show();
	}   

	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "onFinishInflate");
		// Any class other than HGT_TradeBuySell_BuyOrder is treated as a sell form.
		if (this instanceof HGT_TradeBuySell_BuyOrder) {
		    this.tradeType = 1;
		} else {
		    this.tradeType = 2;
		}
		// Order matters: tradeType is set first and the account is loaded before initViews,
		// because initViews reads both tradeType and tradeAccount.hkShowTotalFee.
		loadTradeAccount();
		loadMarketNames();
		initViews();		
		// Default data is loaded only when neither modify mode nor a held-stock prefill has been
		// flagged.
		if (!this.modifyMode && !this.keepStockLoaded) {
		    initDefaultData();
		}
	}

	public void onRefresh() {
	}

	/**
	 * Empty hook; initFromKeepStock and initFromModifyOrder call it after filling the amount.
	 */
	public void onDataLoaded() {
	}
	
	void updateStockInfo(QuoteRecord stock) 
	{
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "updateCtrls->stock");
		// A null record only logs and returns, leaving the panel unchanged.
		if (stock == null) {
            Logger.logError("HGT_TradeBuySell_SendOrder_Base", "updateCtrls->stock==null!");
            return;
        } else {
        	// Prices go through formatPrice with the record's unitScale, and volumes through
        	// formatVolume with status and formatMode. Array indexes 4 down to 0 fill levels 5
        	// down to 1, and zero values show "---".
        	String basePrice = formatPrice(stock.basePrice, stock.unitScale);
            String sellPrice5 = formatPrice(stock.askVolumes[4], stock.unitScale);
            
            setColoredText(this.sellPrice5Text, sellPrice5, basePrice);
            String sellPrice4 = formatPrice(stock.askVolumes[3], stock.unitScale);
            setColoredText(this.sellPrice4Text, sellPrice4, basePrice);
            String sellPrice3 = formatPrice(stock.askVolumes[2], stock.unitScale);
            setColoredText(this.sellPrice3Text, sellPrice3, basePrice);
            String sellPrice2 = formatPrice(stock.askVolumes[1], stock.unitScale);
            setColoredText(this.sellPrice2Text, sellPrice2, basePrice);
            String sellPrice1 = formatPrice(stock.askVolumes[0], stock.unitScale);
            setColoredText(this.sellPrice1Text, sellPrice1, basePrice);
            String sellQty5 = formatVolume(stock.askValues[4], stock.status, stock.formatMode);
            this.sellQty5Text.setText(sellQty5);
            this.sellQty5Text.setTextColor(Color.BLACK);
            String sellQty4 = formatVolume(stock.askValues[3], stock.status, stock.formatMode);
            this.sellQty4Text.setText(sellQty4);
            this.sellQty4Text.setTextColor(Color.BLACK);
            String sellQty3 = formatVolume(stock.askValues[2], stock.status, stock.formatMode);
            this.sellQty3Text.setText(sellQty3);
            this.sellQty3Text.setTextColor(Color.BLACK);
            String sellQty2 = formatVolume(stock.askValues[1], stock.status, stock.formatMode);
            this.sellQty2Text.setText(sellQty2);
            this.sellQty2Text.setTextColor(Color.BLACK);
            String sellQty1 = formatVolume(stock.askValues[0], stock.status, stock.formatMode);
            this.sellQty1Text.setText(sellQty1);
            this.sellQty1Text.setTextColor(Color.BLACK);
            String buyPrice5 = formatPrice(stock.bidVolumes[4], stock.unitScale);
            setColoredText(this.buyPrice5Text, buyPrice5, basePrice);
            String buyPrice4 = formatPrice(stock.bidVolumes[3], stock.unitScale);
            setColoredText(this.buyPrice4Text, buyPrice4, basePrice);
            String buyPrice3 = formatPrice(stock.bidVolumes[2], stock.unitScale);
            setColoredText(this.buyPrice3Text, buyPrice3, basePrice);
            String buyPrice2 = formatPrice(stock.bidVolumes[1], stock.unitScale);
            setColoredText(this.buyPrice2Text, buyPrice2, basePrice);
            String buyPrice1 = formatPrice(stock.bidVolumes[0], stock.unitScale);
            setColoredText(this.buyPrice1Text, buyPrice1, basePrice);
            String buyQty5 = formatVolume(stock.bidValues[4], stock.status, stock.formatMode);
            this.buyQty5Text.setText(buyQty5);
            this.buyQty5Text.setTextColor(Color.BLACK);
            String buyQty4 = formatVolume(stock.bidValues[3], stock.status, stock.formatMode);
            this.buyQty4Text.setText(buyQty4);
            this.buyQty4Text.setTextColor(Color.BLACK);
            String buyQty3 = formatVolume(stock.bidValues[2], stock.status, stock.formatMode);
            this.buyQty3Text.setText(buyQty3);
            this.buyQty3Text.setTextColor(Color.BLACK);
            String buyQty2 = formatVolume(stock.bidValues[1], stock.status, stock.formatMode);
            this.buyQty2Text.setText(buyQty2);
            this.buyQty2Text.setTextColor(Color.BLACK);
            String string = formatVolume(stock.bidValues[0], stock.status, stock.formatMode);
            this.buyQty1Text.setText(string);
            this.buyQty1Text.setTextColor(Color.BLACK);
            String upPrice = formatPrice(stock.basePrice, stock.unitScale);
            Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "TFI_20_UPPRICE = " + upPrice);
            setColoredText(this.stopUpText, upPrice, basePrice);
            // The lower limit row reads priceD and is colored against the same basePrice string as
            // the quote levels.
            String downPrice = formatPrice(stock.priceD, stock.unitScale);
            Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "TFI_20_DOWNPRICE = " + downPrice);
            setColoredText(this.stopDownText, downPrice, basePrice);
        }
	}
	
	private String formatPrice(int value, int unit) 
	{
	    String str = new String();
	    // Zero is shown as "---"; any other value, negative included, is formatted by
	    // DensityUtil.formatPrice with the given unit.
	    if (value != 0) 
	    {
	        str = DensityUtil.formatPrice(value, 0, unit);
	        Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "price = " + value + ", str = " + str);
	    } else {
	        str = "---";
	    }
	    return str;
	}	

	// Non-numeric values are shown in black; numeric ones are colored against the base price.
	private void setColoredText(TextView view, String text, String basePrice) 
	{
	    view.setText(text);
	    try {
	        // Both strings must parse as doubles. "---" from a zero value fails, so an empty level
	        // or a zero base price leaves the text black; "10.50" against a base of "---" is black
	        // too.
	        Double.parseDouble(text);
	        Double.parseDouble(basePrice);
	    } catch (NumberFormatException e) {
	        view.setTextColor(Color.BLACK);
	        return;
	    }
	    view.setTextColor(DensityUtil.getPriceColor(text, basePrice));
	}

	private String formatVolume(long value, int status, int flag) 
	{
	    String str = new String();
	    // Zero volume shows "---"; other values, negative included, go to DensityUtil.formatVolume
	    // with the fixed extra arguments 6 and false.
	    if (value != 0L) {
	        str = DensityUtil.formatVolume(value, status, flag, 6, false);
	    } else {
	        str = "---";
	    }
	    return str;
	}	

	protected void requestMoney(String code) 
	{
		Logger.logDebug("TAG", "autoRequestMoney");
		String account = app.accountData.getNameById(this.marketType);
		// The per-market account name is used when present; a null or empty name falls back to the
		// fund account id.
		String gdzh = (account == null) || "".equals(account) ? app.accountData.accountId : account;
		Logger.logDebug("TAG", " ----- gdzh=" + gdzh);
		Logger.logDebug("TAG", " ----- m_MarketType=" + this.marketType);
		Logger.logDebug("TAG", " ----- stock.code=" + code);
		Logger.logDebug("TAG", " ----- m_edit_trade_price.getText().toString()=" + this.priceEdit.getText().toString());
		Logger.logDebug("TAG", " ----- Trade_Define.BSType_Sell=2");
		Logger.logDebug("TAG", " ----- m_iMoneyType=" + this.moneyType);
		Logger.logDebug("TAG", " ----- m_StockType=" + this.stockType);
		Logger.logDebug("TAG", " ----- m_iSel_TradeType=0");
		String price = this.priceEdit.getText().toString();
		Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "zqdm = " + code + ", gdzh = " + gdzh + ", price = " + price);
		app.tradeSession.setHandler(queryHandler);
		// Unlike the other requests, this one sets neither busy nor the progress display; the
		// literals 1 and 0 and extraFlag are passed as they stand.
		app.tradeSession.submitOrder(gdzh, this.marketType, code, price, 1, this.moneyType, this.stockType, 0, this.extraFlag);
	}

	public void updateQuoteInfo(DataTable quoteRecord) 
	{
		// A null table only logs and returns.
		if (quoteRecord == null) 
		{
            Logger.logError("HGT_TradeBuySell_SendOrder_Base", "updateCtrls->mdbf==null!");
            return;
        } 
		else 
		{
        	// Moving to the first row makes every getString below read that row.
        	quoteRecord.firstRow();
        	
            String basePrice = quoteRecord.getString(21);
            // Columns come in price/volume pairs. Sell level n uses columns 48+2n and 49+2n (level
            // 3: 54 and 55), and buy level n uses 38+2n and 39+2n (level 1: 40 and 41).
            String sellPrice5 = quoteRecord.getString(58);
            
            this.sellPrice5Text.setText(sellPrice5);
            // Text is shown as the table gives it and colored without the numeric check that
            // setColoredText applies, so non-numeric cells still go to getPriceColor.
            this.sellPrice5Text.setTextColor(DensityUtil.getPriceColor(sellPrice5, basePrice));
            
            String sellPrice4 = quoteRecord.getString(56);
            this.sellPrice4Text.setText(sellPrice4);
            this.sellPrice4Text.setTextColor(DensityUtil.getPriceColor(sellPrice4, basePrice));            
            
            String sellPrice3 = quoteRecord.getString(54);
            this.sellPrice3Text.setText(sellPrice3);
            this.sellPrice3Text.setTextColor(DensityUtil.getPriceColor(sellPrice3, basePrice));            
            
            String sellPrice2 = quoteRecord.getString(52);
            this.sellPrice2Text.setText(sellPrice2);
            this.sellPrice2Text.setTextColor(DensityUtil.getPriceColor(sellPrice2, basePrice));            
            
            String sellPrice1 = quoteRecord.getString(50);
            this.sellPrice1Text.setText(sellPrice1);
            this.sellPrice1Text.setTextColor(DensityUtil.getPriceColor(sellPrice1, basePrice));            
            
            String ss = quoteRecord.getString(59);
            this.sellQty5Text.setText(ss);
            this.sellQty5Text.setTextColor(Color.BLACK);
            
            String sellQty4 = quoteRecord.getString(57);
            this.sellQty4Text.setText(sellQty4);
            this.sellQty4Text.setTextColor(Color.BLACK);

            String sellQty3 = quoteRecord.getString(55);
            this.sellQty3Text.setText(sellQty3);
            this.sellQty3Text.setTextColor(Color.BLACK);
            
            String sellQty2 = quoteRecord.getString(53);
            this.sellQty2Text.setText(sellQty2);
            this.sellQty2Text.setTextColor(Color.BLACK);
            
            String sellQty1 = quoteRecord.getString(51);
            this.sellQty1Text.setText(sellQty1);
            this.sellQty1Text.setTextColor(Color.BLACK);            
            
            String buyPrice5 = quoteRecord.getString(48);
            this.buyPrice5Text.setText(buyPrice5);
            this.buyPrice5Text.setTextColor(DensityUtil.getPriceColor(buyPrice5, basePrice));
            
            String buyPrice4 = quoteRecord.getString(46);
            this.buyPrice4Text.setText(buyPrice4);
            this.buyPrice4Text.setTextColor(DensityUtil.getPriceColor(buyPrice4, basePrice));  
            
            String buyPrice3 = quoteRecord.getString(44);
            this.buyPrice3Text.setText(buyPrice3);
            this.buyPrice3Text.setTextColor(DensityUtil.getPriceColor(buyPrice3, basePrice));
            
            String buyPrice2 = quoteRecord.getString(42);
            this.buyPrice2Text.setText(buyPrice2);
            this.buyPrice2Text.setTextColor(DensityUtil.getPriceColor(buyPrice2, basePrice));              
            
            String buyPrice1 = quoteRecord.getString(40);
            this.buyPrice1Text.setText(buyPrice1);
            this.buyPrice1Text.setTextColor(DensityUtil.getPriceColor(buyPrice1, basePrice));              
            
            ss = quoteRecord.getString(49);
            this.buyQty5Text.setText(ss);
            this.buyQty5Text.setTextColor(Color.BLACK);
            
            ss = quoteRecord.getString(47);
            this.buyQty4Text.setText(ss);
            this.buyQty4Text.setTextColor(Color.BLACK);
            
            ss = quoteRecord.getString(45);
            this.buyQty3Text.setText(ss);
            this.buyQty3Text.setTextColor(Color.BLACK);
            
            ss = quoteRecord.getString(43);
            this.buyQty2Text.setText(ss);
            this.buyQty2Text.setTextColor(Color.BLACK);
            
            ss = quoteRecord.getString(41);
            this.buyQty1Text.setText(ss);
            this.buyQty1Text.setTextColor(Color.BLACK);            
            
            String upPrice = quoteRecord.getString(21);
            Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "TFI_20_UPPRICE = " + upPrice);
            this.stopUpText.setText(upPrice);
            this.stopUpText.setTextColor(DensityUtil.getPriceColor(upPrice, basePrice));            
            
            // The upPrice variable is reused for column 25, which fills stopDownText.
            upPrice = quoteRecord.getString(25);
            Logger.logDebug("HGT_TradeBuySell_SendOrder_Base", "TFI_20_DOWNPRICE = " + upPrice);
            this.stopDownText.setText(upPrice);
            this.stopDownText.setTextColor(DensityUtil.getPriceColor(upPrice, basePrice));            
        }
	}	
}
