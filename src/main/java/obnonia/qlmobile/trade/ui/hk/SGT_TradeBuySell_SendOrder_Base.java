/*
 * Drives the form for placing a buy or sell order, together with a five-level quote panel. Setup
 * starts in onFinishInflate, which picks tradeSide by subclass, loads account info, binds the
 * widgets and then runs the onPrepareData hook; createListeners must fill the listener fields
 * before bindControls runs, because binding attaches whatever those fields hold at that moment.
 * Every server request first points app.tradeSession at refreshHandler, sets busy and shows
 * progress, so replies come back through that handler. Two timers repeat queries: one for the
 * tradable quantity every second, paused on detach and resumed on attach, and one for taxes every
 * five seconds. Orders go out only after a confirmation dialog, which the entrustDialogShown flag
 * guards, and after checkPassword.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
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
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;

public class SGT_TradeBuySell_SendOrder_Base extends TradeBuySell_Base
{
	/**
	 * onFinishInflate overwrites this value: it becomes 1 for SGT_TradeBuySell_BuyOrder and 2 for
	 * any other subclass, and every branch in this class compares it against 1 or 2.
	 */
	public int  tradeSide = 1;					// 交易方向 1-买 2-卖
	
	/**
	 * Loaded by loadAccountInfo; bindControls and showEntrustConfirmDialog read hkShowTotalFee
	 * from it, so it must be loaded before either of them runs.
	 */
	CommonInfo accountInfo;
	
	public View scrollView;						// 行情区域的scrollview
	public View group1View;
	public View group2View;
	
	public EditText codeEdit;					// 证券代码
	public TextWatcher codeWatcher;				// 证券代码变化监听器
	/**
	 * Unlike the other listeners, this one is built when the field is initialized rather than in
	 * createListeners, so it is already set when bindControls attaches it to codeEdit.
	 */
	View.OnKeyListener codeKeyListener = new ZeroPadKeyListener(this);		// 证券代码输入监听器
	public TextView nameView;					// 证券名称
	
	public TextView marketView;					// 交易市场
	public TextView marketValueView;			// 交易市值

	public TextView quantityView;				// 买入股数
	public TextView hkRightView;				// 港股权限提示
	
	public TextView usableNumView;				// 可用数量
	public TextView moneyTypeView;				// 币种名称
	public TextView priceLabelView;				// 买入价格 / 卖出价格
	/**
	 * Filled by loadMarketNames from a string-array resource during onFinishInflate.
	 */
	public String[] marketNames;
	
	public Button priceMinusButton;				// 卖出买入价格减
	public View.OnClickListener priceMinusListener;
	public EditText priceEdit;					// 卖出买入价格
	public TextWatcher priceWatcher;			// 卖出买入价格变化监听器
	public Button pricePlusButton;				// 卖出买入价格加
	public View.OnClickListener pricePlusListener;
	public TextView priceDiffView;              // 价格与市价的差额


	public TextView amountLabelView;			// 买入数量 / 卖出数量
	public Button amountMinusButton;   			// 卖出买入数量减
	public View.OnClickListener amountMinusListener;		
	public EditText amountEdit;					// 卖出买入数量
	public TextWatcher amountWatcher;           // 卖出买入数量变化监听器
	public Button amountPlusButton;     		// 卖出买入数量加
	public View.OnClickListener amountPlusListener;
	public TextView amountChangeView;           // 卖出买入金额变化
	
	public Button commitButton;					// 交易下单按钮  / 修改按钮
	public View.OnClickListener commitListener;
	public Button resetButton;					// 重置按钮
	public View.OnClickListener resetListener;
	public ImageButton remindButton;			// 询问税费按钮
	public View.OnClickListener taxClickListener;
	
	/**
	 * Passed as the last argument of submitOrder in autoRequestMoney; this class never assigns it,
	 * so it stays 0 unless another class sets it.
	 */
	public int accountType;                      // 账号类型
	
	public Button backButton;					// 返回按钮
	public View.OnClickListener optionListener;
	public View.OnClickListener backListener;
	
	/**
	 * bindBackButton shows the back button only for the values 3 and 11; the default -1 leaves it
	 * hidden.
	 */
	public int sourceType= -1;
	public int pendingType = -1; 

	/**
	 * Set by initFromKeepStock; onFinishInflate skips onPrepareData while this flag or
	 * fromModifyOrder is true.
	 */
	public boolean fromKeepStock = false;		// 从持仓跳转过来的
	/**
	 * When true, sendOrderRequest sends a modify request through sendChangeRequest instead of a
	 * new order, and resetInputFields clears only price and quantity.
	 */
	public boolean fromModifyOrder = false;		// 从撤改单跳转过来
	/**
	 * Used as the order's market in every request, and as the fallback in sideByCode and the key
	 * for the shareholder account lookup in autoRequestMoney.
	 */
	public int marketType = 128;            	// 交易市场
	public int stockType = 0;
	/**
	 * Both init paths read it: the keys 证券代码 and 可用数量 for holdings, and 委托数量, 委托价格 and 委托编号 for
	 * modifications.
	 */
	public Map<String, String> keepStockData = new HashMap<String, String>();	// 从持仓或撤改单跳转过来的数据信息
	/**
	 * initFromModifyOrder only checks that this map is non-empty; it reads none of its values.
	 */
	public Map<String, String> modifyOrderData = new HashMap<String, String>();	// 从撤改单列表跳转过来的信息
	/**
	 * Sent with every order, modify, tax and money request as the currency argument.
	 */
	int moneyType = 1;							// 交易币种
	
	/**
	 * Read from the trade_setting_showtax setting in bindControls, and only when hkShowTotalFee is
	 * on; the fee lines in the confirmation dialog need both to be true.
	 */
	public boolean needQueryTax = false;		// 是否需要询问税费的标志
	/**
	 * startAutoQueryTax clears this flag each time it restarts the tax timer.
	 */
	public boolean taxQueryPending = false;
	public boolean entrustDialogShown = false;

	/**
	 * The confirmation dialog lists each item as "name: value" and adds the reference-only note
	 * only when the list is non-empty.
	 */
	protected ArrayList<FeeItem> feeItems = new ArrayList<FeeItem>();	// 税费项目列表
	
	private TextView sellPrice1View;            
	private TextView sellPrice2View;    //卖2价
	private TextView sellPrice3View;    //卖3价
	private TextView sellPrice4View;    //卖4价
	private TextView sellPrice5View;    //卖5价
	private LinearLayout sellLayout1;    
	private LinearLayout sellLayout2;    //卖2背景
	private LinearLayout sellLayout3;    //卖3背景
	private LinearLayout sellLayout4;    //卖4背景
	private LinearLayout sellLayout5;    //卖5背景
	private TextView sellNum1View;           
	private TextView sellNum2View;      //卖2量
	private TextView sellNum3View;      //卖3量
	private TextView sellNum4View;      //卖4量
	private TextView sellNum5View;      //卖5量
	private TextView buyPrice1View;      
	private TextView buyPrice2View;      //买2价
	private TextView buyPrice3View;      //买3价
	private TextView buyPrice4View;      //买4价
	private TextView buyPrice5View;      //买5价
	private TextView buyNum1View;      	
	private TextView buyNum2View;       //买2量
	private TextView buyNum3View;         //买3量
	private TextView buyNum4View;       //买4量
	private TextView buyNum5View;        //买5量
	private TextView stopUpNumView;     //涨停
	private TextView stopDownNumView;  //跌停
	private LinearLayout stopUpLayout;      //涨停背景
	public double marketPrice=0;               //市价
	
	/**
	 * Kept in a field so that a restart can cancel the old timer, which keeps a single quantity
	 * query schedule running.
	 */
	private Timer queryTimer;					// 自动查询最大可交易的数量的定时器
	/**
	 * Kept so that onDetachedFromWindow can tell, from the result of cancel(), whether a run was
	 * still pending.
	 */
	private TimerTask queryTask;				// 定时器中待执行的数量查询
	private boolean queryInterrupted;			// 视图移除时数量查询尚未执行
	protected Timer taxTimer;					// 查询税费的定时器
	
	/**
	 * Installed on app.tradeSession right before each request in this class, so the replies to
	 * that request reach this view.
	 */
	Handler refreshHandler = new SgtTradeBuySellMessageHandler(this);
	
	/**
	 * Both constructors take activity from app.sgtBuySellActivity, so that field must be set
	 * before the view is inflated.
	 */
	public SGT_TradeBuySell_SendOrder_Base(Context context)
	{
		super(context);
		activity = app.sgtBuySellActivity;
	}
	public SGT_TradeBuySell_SendOrder_Base(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		activity = app.sgtBuySellActivity;

	}
	
	// 根据证券代码判断市场：6开头为1，0或3开头为2，否则为当前交易市场
	Byte sideByCode(String code){
		// Codes are checked by first character in this order. For example, "600000" gives 1,
		// "000001" and "300001" give 2, and "12345" falls back to marketType narrowed to a byte,
		// which turns the default 128 into -128.
		if(code.startsWith("6")) return 1;
		if(code.startsWith("0") || code.startsWith("3")) return 2;
		return (byte) marketType;
	}
	
	// 启动最大可交易数量的更新定时器
	final int startAutoQueryMaxNum()
	{
		Logger.logInfoTag("SGT_TradeBuySell_SendOrder_Base", "procAutoQueryMaxNum");
		
		// Cancelling the previous timer first keeps repeated calls from stacking parallel query
		// schedules.
		if (queryTimer != null)
		{
			queryTimer.cancel();
		}
		
		queryTimer = new Timer();
		queryTask = new SendOrderDelayTask(this);
		// The first run comes one second after the call and then repeats every second until the
		// timer is cancelled. The return value is always 0.
		queryTimer.schedule(queryTask, 1000L, 1000L);

		return 0;
	}

	// 视图重新挂载时恢复移除时被中断的数量查询
	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		// The timer restarts only if the detach found a query still pending; otherwise the query
		// has already run and is not repeated.
		if (queryInterrupted)
		{
			queryInterrupted = false;
			startAutoQueryMaxNum();
		}
	}

	// 视图移除时停止数量查询定时器
	// The task cancels itself once it has run, so cancel() is true only for a query still pending.
	@Override
	protected void onDetachedFromWindow()
	{
		// queryTask is set in the same call that creates queryTimer, so it is non-null here.
		if (queryTimer != null)
		{
			queryInterrupted = queryTask.cancel();
			// A cancelled java.util.Timer cannot accept new tasks, so onAttachedToWindow restarts
			// through startAutoQueryMaxNum, which builds a fresh Timer.
			queryTimer.cancel();
		}
		super.onDetachedFromWindow();
	}

	// 启动查询税费的定时器
	private int startAutoQueryTax()
	{
		Logger.logInfoTag("SGT_TradeBuySell_SendOrder_Base", "procAutoQueryTax");
		
		// Clearing the pending flag before rescheduling makes each restart begin a new tax-query
		// cycle.
		taxQueryPending = false;
		if (taxTimer != null)
		{
			taxTimer.cancel();
		}
		
		taxTimer = new Timer();
		// The first check runs five seconds after the call and then repeats every five seconds on
		// a fresh timer, after any earlier tax timer has been cancelled.
		taxTimer.schedule(new SendOrderCheckTask(this), 5000L, 5000L);
		
		return 0;
	}
	
	/**
	 * 清除所有的行情显示信息
	 */
	private void clearPriceLabels()
	{
		// Colors are reset to black before the placeholders are written; this needs the quote
		// views that bindControls looks up, or these calls fail on null.
		resetPriceColors();
		// "---" is the same placeholder that formatPrice and formatVolume produce for a zero
		// value, so a cleared panel looks like a quote with no data.
		sellPrice5View.setText("---");
		sellPrice4View.setText("---");
		sellPrice3View.setText("---");
		sellPrice2View.setText("---");
		sellPrice1View.setText("---");
		sellNum5View.setText("---");
		sellNum4View.setText("---");
		sellNum3View.setText("---");
		sellNum2View.setText("---");
		sellNum1View.setText("---");
		buyPrice5View.setText("---");
		buyPrice4View.setText("---");
		buyPrice3View.setText("---");
		buyPrice2View.setText("---");
		buyPrice1View.setText("---");
		buyNum5View.setText("---");
		buyNum4View.setText("---");
		buyNum3View.setText("---");
		buyNum2View.setText("---");
		buyNum1View.setText("---");
		stopUpNumView.setText("---");
		stopDownNumView.setText("---");

	}
	
	/**
	 * 自动请求证券代码对应的行情
	 */
	protected void autoRequestStock(String s)
	{
		// An empty code only logs an error: no request is sent and busy stays unchanged.
		if (s.length() > 0)
		{
			Logger.logDebug("TAG", "autoRequestStock code=" + s);
			// 发送请求给服务器获取证券信息
			busy = true;
			showProgress();
	    	app.tradeSession.setHandler(refreshHandler);
			// The request is issued with the code and a second argument of 0; the reply arrives
			// through refreshHandler.
			app.tradeSession.queryBuyableQuantity(s, 0);
		}
		else
		{
			Logger.logError("TAG", "autoRequestStock");
		}
	}

	/**
	 * 设置提交按钮为改单，修改单程序用
	 */
	public void setModifyCaption()
	{
		// When this lookup happens before bindControls, bindControls later finds commitButton
		// non-null and skips its commit/reset block, so call this after binding to keep the
		// listener, styling and reset button in place.
		if (this.commitButton == null)
		{
			this.commitButton = (Button) findViewById(R.id.button_commit);
		}
		commitButton.setText("改  单");
	}

	public void loadAccountInfo()
	{
		this.accountInfo = app.tradeConfig.loadCommonInfo();
	}
	
	/**
	 * 绑定所有控件对象
	 */
	protected void bindControls()
	{
		// The group backgrounds are set only on the first bind. Only the sell side replaces them;
		// the buy side keeps the layout's own background.
		if (group1View == null && group2View == null)
		{
			this.group1View = findViewById(R.id.layout_group_1);
			this.group2View = findViewById(R.id.layout_group_2);
			
			if (this.tradeSide == 2)
			{
				this.group1View.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
				this.group2View.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
			}
		}

		// Unlike the guarded blocks, the scroll view is looked up and restyled on every call,
		// taking the sell or buy drawable from tradeSide.
		this.scrollView = findViewById(R.id.hscroll_view);
		if (this.tradeSide == 2)
		{
			this.scrollView.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
		}
		else 
		{
			this.scrollView.setBackgroundResource(R.drawable.trade_roundrect_bg_buy);
		}
		
		View view = null;
		
		
		//是否显示询问税费的按钮
		view = findViewById(R.id.layout_tax);
		// This reads accountInfo, so loadAccountInfo must run first. When the flag is off, the tax
		// row is removed from the layout and remindButton stays unbound.
		if (accountInfo.hkShowTotalFee)
		{
			view.setVisibility(View.VISIBLE);
			view.setOnClickListener(this.taxClickListener);
			
			// 是否显示询问税费
			needQueryTax = app.tradeSettings.getBoolean("trade_setting_showtax", false);	
			Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "initCtrls--->mNeedQueryTax = " + 
					needQueryTax);
				
			remindButton = (ImageButton) findViewById(R.id.button_remind);
			// Alpha 255 shows the check image and alpha 0 hides it; the button stays clickable
			// either way, so taxClickListener can switch the setting.
			if (needQueryTax)
			{
				remindButton.setAlpha(255);
				remindButton.setImageResource(R.drawable.check_src);
			}
			else
			{
				remindButton.setAlpha(0);
			}
			remindButton.setOnClickListener(this.taxClickListener);
		}
		else
		{
			view.setVisibility(View.GONE);
		}		
		
		// The null checks make a repeated bindControls skip these lookups. addTextChangedListener
		// adds a listener rather than replacing one, so binding twice would otherwise register
		// each watcher twice.
		if ((this.codeEdit == null) && (this.nameView == null))
		{
			this.codeEdit = (EditText) findViewById(R.id.edit_code);
			this.codeEdit.addTextChangedListener(this.codeWatcher);
			this.codeEdit.setOnKeyListener(this.codeKeyListener);
			this.nameView = (TextView) findViewById(R.id.txt_name);
		}
		
		if ((this.marketView == null) && (this.marketValueView == null))
		{
			this.marketView = (TextView) findViewById(R.id.txt_trade_market);
			this.marketValueView = (TextView) findViewById(R.id.txt_trade_market_value);
		}

		if (this.quantityView == null)
		{
			
			this.quantityView = (TextView) findViewById(R.id.txt_quantity_num);
			// A sell order has no buy-quantity figure, so both its label and its value are hidden.
			if (this.tradeSide == 2)
			{
				view = (TextView) findViewById(R.id.txt_quantity);
				view.setVisibility(View.GONE);
				this.quantityView.setVisibility(View.GONE);
			}
		}

		if (this.hkRightView == null)
		{
			this.hkRightView = (TextView) findViewById(R.id.txt_hkright);	
			// INVISIBLE keeps the hint's space in the layout, so showing it later does not shift
			// the form.
			this.hkRightView.setVisibility(View.INVISIBLE);
		}
		
		if (this.usableNumView == null)
		{
			this.usableNumView = (TextView) findViewById(R.id.txt_usable_num);
			TextView label = (TextView) findViewById(R.id.txt_usable);
			if (this.tradeSide == 2)
			{
				label.setText("可卖数量：");
			}
		}

		if (this.moneyTypeView == null)
		{
			this.moneyTypeView = (TextView) findViewById(R.id.txt_money_type);
		}
		
		// The price row is bound only when all five of its fields are still null; binding any one
		// of them elsewhere skips the whole block, including its listeners.
		if ((this.priceLabelView == null) && (this.priceMinusButton == null) && (this.priceEdit == null) && 
			(this.pricePlusButton == null) && (this.priceDiffView == null))
		{
			this.priceLabelView = (TextView) findViewById(R.id.txt_trade_price);	
			if (this.tradeSide == 2)
			{
				this.priceLabelView.setText("卖出价格：");
			}
			this.priceMinusButton = (Button) findViewById(R.id.button_trade_price_minus);
			this.priceMinusButton.setOnClickListener(this.priceMinusListener);
			this.priceEdit = (EditText) findViewById(R.id.edit_trade_price);
			this.priceEdit.addTextChangedListener(this.priceWatcher);
			this.pricePlusButton = (Button) findViewById(R.id.button_trade_price_plus);
			this.pricePlusButton.setOnClickListener(this.pricePlusListener);
			this.priceDiffView = (TextView) findViewById(R.id.txt_price_diff_num);

		}

		if ((this.amountLabelView == null) && (this.amountMinusButton == null) && (this.amountEdit == null) && 
			(this.amountPlusButton == null) && (this.amountChangeView == null))
		{
			this.amountLabelView = (TextView) findViewById(R.id.txt_trade_amount);
			if (this.tradeSide == 2)
			{
				amountLabelView.setText("卖出数量：");
			}
			this.amountMinusButton = (Button) findViewById(R.id.button_trade_amount_minus);
			this.amountMinusButton.setOnClickListener(this.amountMinusListener);
			this.amountEdit = (EditText) findViewById(R.id.edit_trade_amount);
			this.amountEdit.addTextChangedListener(this.amountWatcher);
			this.amountPlusButton = (Button) findViewById(R.id.button_trade_amount_plus);
			this.amountPlusButton.setOnClickListener(this.amountPlusListener);
			this.amountChangeView = (TextView) findViewById(R.id.txt_amount_change_num);
		}
		
		if ((this.commitButton == null) && (this.resetButton == null))
		{
			this.commitButton = (Button) findViewById(R.id.button_commit);
			this.commitButton.setOnClickListener(this.commitListener);
			// tradeSide 1 gets the red "买入" style and 2 gets the green "卖出" style; any other value
			// leaves the layout's default text and background.
			if (this.tradeSide == 1)
			{
				this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
				this.commitButton.setText("买  入");
			}
			else if (this.tradeSide == 2)
			{
				this.commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
				this.commitButton.setText("卖  出");
			}
			this.resetButton = (Button) findViewById(R.id.button_reset);
			this.resetButton.setOnClickListener(this.resetListener);
		}
		
		//行情显示区控件
		sellLayout1 = (LinearLayout)findViewById(R.id.layout_sell_1);  
		sellLayout2 = (LinearLayout)findViewById(R.id.layout_sell_2);  
		sellLayout3 = (LinearLayout)findViewById(R.id.layout_sell_3);  
		sellLayout4 = (LinearLayout)findViewById(R.id.layout_sell_4);  
		sellLayout5 = (LinearLayout)findViewById(R.id.layout_sell_5);  
		stopUpLayout = (LinearLayout)findViewById(R.id.layout_stop_up);  
		
		// The quote views are looked up again on every bind with no null guard, because
		// clearPriceLabels below needs all of them to be set.
		sellPrice1View = (TextView)findViewById(R.id.txt_sell_1);  
		sellNum1View = (TextView)findViewById(R.id.txt_sell_num_1);  
		buyPrice1View = (TextView)findViewById(R.id.txt_buy_1);  
		buyNum1View = (TextView)findViewById(R.id.txt_buy_num_1);  
		
		sellPrice2View = (TextView)findViewById(R.id.txt_sell_2);  
		sellNum2View = (TextView)findViewById(R.id.txt_sell_num_2);  
		buyPrice2View = (TextView)findViewById(R.id.txt_buy_2);  
		buyNum2View = (TextView)findViewById(R.id.txt_buy_num_2);  
		
		sellPrice3View = (TextView)findViewById(R.id.txt_sell_3);  
		sellNum3View = (TextView)findViewById(R.id.txt_sell_num_3);  
		buyPrice3View = (TextView)findViewById(R.id.txt_buy_3);  
		buyNum3View = (TextView)findViewById(R.id.txt_buy_num_3);  
		
		sellPrice4View = (TextView)findViewById(R.id.txt_sell_4);  
		sellNum4View = (TextView)findViewById(R.id.txt_sell_num_4);  
		buyPrice4View = (TextView)findViewById(R.id.txt_buy_4);  
		buyNum4View = (TextView)findViewById(R.id.txt_buy_num_4);  
		
		sellPrice5View = (TextView)findViewById(R.id.txt_sell_5);  
		sellNum5View = (TextView)findViewById(R.id.txt_sell_num_5);  
		buyPrice5View = (TextView)findViewById(R.id.txt_buy_5);  
		buyNum5View = (TextView)findViewById(R.id.txt_buy_num_5);  
		
		stopUpNumView = (TextView)findViewById(R.id.txt_stop_up_num);  
		stopDownNumView = (TextView)findViewById(R.id.txt_stop_down_num);  
		
		// Every bind therefore wipes the quote panel back to placeholders until the next quote
		// arrives.
		clearPriceLabels();
	}

	/**
	 * 建立控件的监听器
	 */
	protected void createListeners()
	{
		// Each listener and watcher receives this view. Fields assigned here only reach widgets
		// that bindControls binds after this call.
		taxClickListener = new TaxToggleListener(this);
		priceMinusListener = new PriceMinusListener(this); 
		pricePlusListener = new PriceAddListener(this); 
		amountMinusListener = new StepMinusListener(this); 
		amountPlusListener = new QuantityFillListener(this);
		commitListener = new SubmitOrderClickListener(this); 
		resetListener = new SgtSendOrderResetClickListener(this);
		codeWatcher = new CodeTextWatcher(this);
		priceWatcher = new SgtDecimalLimitWatcher(this);
		amountWatcher = new SgtAmountLogWatcher(this);
	}
	
	/**
	 * 从持仓跳转过来使用的初始化函数，由持仓跳转过来传递过来的数据使得控件得以初始化
	 */
	public void initFromKeepStock()
	{
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "initFromKeepStock");
		// Needs bound controls and a non-empty keepStockData map; an empty or null map only logs
		// an error and leaves the form unchanged.
		if(this.keepStockData != null && this.keepStockData.size() > 0)
		{
			//标记为由持仓跳转过来的
			this.fromKeepStock = true;
			
			//清除关于输入的信息，防止之前存在相应的信息
			this.clearInputFields();
			
			//请求获取该代码对应的股票信息
			String code = this.keepStockData.get("证券代码");
			// setText also notifies codeWatcher, so its reaction runs in addition to the explicit
			// request that follows.
			this.codeEdit.setText(code);		//证券代码
			this.autoRequestStock(code);
			
			// The sell quantity is prefilled with the holding's available quantity before the
			// quote reply arrives. If the key is missing, get returns null.
			this.amountEdit.setText(this.keepStockData.get("可用数量"));		//卖出数量
			
			//根据由持仓传递过来的数据初始化各个控件的显示
			this.onDataUpdated();
		}
		else
		{
			Logger.logError("SGT_TradeBuySell_SendOrder_Base", "initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
		}
	}

	/**
	 * 从撤改单页面跳转过来的初始化使用
	 */
	public void initFromModifyOrder()
	{
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "initFromModifyOrder");
		
		// Both maps must be non-empty; each failed check logs which map was missing, and nothing
		// on the form changes.
		if(this.keepStockData != null && this.keepStockData.size() > 0)
		{
			if(this.modifyOrderData != null && this.modifyOrderData.size() > 0)
			{				
				//标记为由撤改单跳转过来的
				this.fromModifyOrder = true;
				
				//清除关于输入的信息，防止之前存在相应的信息
				this.clearInputFields();
				//当由撤改单跳转过来的时候，更改相关文字信息
				this.setModifyCaption();			//设置对应标题
				String code = this.keepStockData.get("证券代码");
				this.codeEdit.setText(code);	//证券代码
				// The code field is disabled and made unfocusable, so a modification can change
				// only price and quantity, never the security.
				this.codeEdit.setEnabled(false);		//设置可操作性
				this.codeEdit.setFocusable(false);		//设置可操作性
				this.codeEdit.setFocusableInTouchMode(false);		//设置可操作性
				this.codeEdit.clearFocus();
				
				//请求获取该代码对应的股票信息
				this.autoRequestStock(code);				
				this.amountEdit.setText(this.keepStockData.get("委托数量"));	//委托数量
				
				//根据传递过来的数据初始化各个控件的显示
				this.onDataUpdated();
			
				// The price is written after onDataUpdated, so any price the hook sets is replaced
				// with the order's original price.
				this.priceEdit.setText(this.keepStockData.get("委托价格"));	//委托价格
				// The price field and its step buttons are re-enabled explicitly, so a
				// modification can always adjust the price.
				this.priceEdit.setEnabled(true);
				this.priceEdit.setFocusable(true);
				this.priceEdit.setFocusableInTouchMode(true);
				this.priceMinusButton.setEnabled(true);
				this.pricePlusButton.setEnabled(true);

			}
			else
			{		
				Logger.logError("SGT_TradeBuySell_SendOrder_Base", "initFromModifyOrder : mListExtendData==null || mListExtendData()<=0");
			}
		}
		else
		{
			Logger.logError("SGT_TradeBuySell_SendOrder_Base", "initFromModifyOrder : mListDetailData==null || mListDetailData.size()<=0");
		}	
	}
	
	/**
	 * 加载交易市场名称
	 */
	protected void loadMarketNames()
	{
		// The names come from the trade_market_us string array and replace any earlier array.
		this.marketNames = getResources().getStringArray(R.array.trade_market_us);
	}

	
	/**
	 * 弹出委托确认对话框
	 */
	protected void showEntrustConfirmDialog()
	{
		// This guard stops repeated taps from stacking confirmation dialogs. closeAllDialogs and the
		// dialog's buttons clear the flag.
		if (this.entrustDialogShown)
		{
			Logger.logError("SGT_TradeBuySell_SendOrder_Base", "popupEntrustInfoDlg--->EntrustInfo Popuped");
			return;
		}
		// The flag is set before the dialog is built, so a second tap during construction also
		// returns early.
		this.entrustDialogShown = true;
		
		// The message lists the fund account, code and name, then the side with its price and
		// quantity, then fees, and ends with the confirmation question.
		String message = "资金账号：" + this.app.accountData.accountId + "\n";  
		message += "证券代码：" + this.codeEdit.getText().toString() + "\n";
		message += "证券名称：" + this.nameView.getText().toString() + "\n";
		
		if (this.tradeSide == 2)
		{
			message += "交易类别：卖出\n";
			message += "卖出价格：" + this.priceEdit.getText().toString() + "\n";
			message += "卖出数量：" + this.amountEdit.getText().toString() + " 股\n";
		}
		else
		{	
			message += "交易类别：买入\n";
			message += "买入价格：" + this.priceEdit.getText().toString() + "\n";
			message += "买入数量：" + this.amountEdit.getText().toString() + " 股\n";
		}
		
		 
		// Fee lines appear only when the account shows totals and the user has turned tax querying
		// on; an empty feeItems list adds nothing, not even the note.
		if (this.accountInfo.hkShowTotalFee && this.needQueryTax)
		{
			// 开关打开才作此计算显示
			Iterator<FeeItem> iter = this.feeItems.iterator();
			while (iter.hasNext())
			{
				FeeItem item = iter.next();

				message += (item.name + ": ");
				message += (item.value + "\n");
			}
			
			if (this.feeItems.size() > 0)
			{
				message += "(费用仅供参考)\n";
			}

		}
		
		message += "\n您确认要委托吗？";

		String title = "委托确认";
    	// The dialog is built on app.mainTabHost and stored in timeoutDialog, so closing dialogs
    	// elsewhere can reach it; OK goes to SgtSendOrderConfirmListener and Cancel to
    	// SendOrderCancelListener.
    	this.timeoutDialog =  new AlertDialog.Builder(this.app.mainTabHost)	
    	    .setTitle(title)
    	    .setMessage(message)
    	    .setPositiveButton("确定",
    	        new SgtSendOrderConfirmListener(this))
    	    .setNegativeButton("取消",
    	        new SendOrderCancelListener(this))
    	    .create();
    	
   	    this.timeoutDialog.show();	
	}
	
	/**********************************************************************************************************************
	 * 生命周期回调
	 */
    @Override
    protected void onFinishInflate()
    {
    	super.onFinishInflate();

		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "onFinishInflate");
		
		// This is the only place tradeSide is derived, so it must run before bindControls, which
		// styles the widgets by side.
		if (this instanceof SGT_TradeBuySell_BuyOrder)
		{
			this.tradeSide = 1;
		}
		else
		{
			this.tradeSide = 2;
		}
		
		// Account info is loaded before bindControls because bindControls reads
		// accountInfo.hkShowTotalFee.
		this.loadAccountInfo();
		
		this.loadMarketNames();
	
		/*************
		 * 绑定控件
		 *************/
		this.bindControls();
		
		// The prepare hook runs only for a plain entry; for the holdings and modify paths, their
		// init methods call onDataUpdated instead.
		if (!this.fromModifyOrder && !this.fromKeepStock)
		{
			/********************
			 * 子类补充的数据准备
			 *******************/
			this.onPrepareData();
		}
    }
    
    /**
     * Reads edit_password from the given dialog view, stores the text in both app.tradePassword
     * and accountData.password, then sends the order or modification. It always returns true.
     */
    @Override
    protected boolean checkPassword(View view)
    {
    	//密码ctrl
    	EditText passwordEdit = (EditText) view.findViewById(R.id.edit_password);
    	this.app.tradePassword = passwordEdit.getText().toString();
    	this.app.accountData.password = passwordEdit.getText().toString();

    	// 无需验证，直接发送下单请求
    	this.sendOrderRequest();
    	return true;
    }
    
    @Override
    protected void closeAllDialogs()
    {
    	// The flag is cleared after the parent closes the dialogs, so the next commit can open a
    	// fresh confirmation.
    	super.closeAllDialogs();
    	// 允许再次弹出委托确认对话框
    	this.entrustDialogShown = false;
    }
    
    /**
     * Numeric fields become "0" and text fields become empty. Setting the code fires codeWatcher
     * with an empty string.
     */
    public void clearInputFields()
    {    	
    	this.priceEdit.setText("0");
		this.amountEdit.setText("0");
		this.priceDiffView.setText("0");		//补充显示价格差值
		this.amountChangeView.setText("0");	//补充显示金额
		
		this.codeEdit.setText("");		//证券代码
		this.nameView.setText("");		//证券名称
		
		this.marketValueView.setText("");	//市场市值
		this.usableNumView.setText("0");	//可用数量
		this.quantityView.setText("0");	//买入股数
		this.moneyTypeView.setText("");	//币种名称

    }
	
	public void resetInputFields()
    {    	
    	this.priceEdit.setText("0");
		this.amountEdit.setText("0");

		// In modify mode only price and quantity are zeroed, so the locked code and the security
		// details stay on screen.
		if (this.fromModifyOrder)
		{
			//修改单跳转过来的
			return;
		}
		
		this.priceDiffView.setText("0");		//补充显示价格差值
		this.amountChangeView.setText("0");	//补充显示金额
		
		this.codeEdit.setText("");		//证券代码
		this.nameView.setText("");		//证券名称
		
		this.marketValueView.setText("");	//市场市值
		this.usableNumView.setText("0");	//可用数量
		this.quantityView.setText("0");	//买入股数
		this.moneyTypeView.setText("");	//币种名称
    }
	void resetPriceColors()
	{
		// 0xFF000000 is opaque black in ARGB, the neutral color used for volumes and for prices
		// that cannot be parsed.
		sellPrice5View.setTextColor(0xFF000000); 
		sellPrice4View.setTextColor(0xFF000000); 
		sellPrice3View.setTextColor(0xFF000000); 
		sellPrice2View.setTextColor(0xFF000000); 
		sellPrice1View.setTextColor(0xFF000000); 
		sellNum5View.setTextColor(0xFF000000);
		sellNum4View.setTextColor(0xFF000000);
		sellNum3View.setTextColor(0xFF000000);
		sellNum2View.setTextColor(0xFF000000);
		sellNum1View.setTextColor(0xFF000000);
		buyPrice5View.setTextColor(0xFF000000);
		buyPrice4View.setTextColor(0xFF000000);
		buyPrice3View.setTextColor(0xFF000000);
		buyPrice2View.setTextColor(0xFF000000);
		buyPrice1View.setTextColor(0xFF000000);
		buyNum5View.setTextColor(0xFF000000);
		buyNum4View.setTextColor(0xFF000000);
		buyNum3View.setTextColor(0xFF000000);
		buyNum2View.setTextColor(0xFF000000);
		buyNum1View.setTextColor(0xFF000000);
		stopUpNumView.setTextColor(0xFF000000);
		stopDownNumView.setTextColor(0xFF000000);
	}
	
	protected void autoRequestMoney(String stock) {
		Logger.logDebug("TAG", "autoRequestMoney");
		// The shareholder account is looked up by marketType; when it is null or empty, the fund
		// account id is used instead.
		String gdzh = app.accountData.getNameById(this.marketType);
		if (gdzh == null || "".equals(gdzh)) {
			gdzh = app.accountData.accountId;
		}
		Logger.logDebug("TAG", " ----- gdzh=" + gdzh);
		Logger.logDebug("TAG", " ----- m_MarketType=" + this.marketType);

		Logger.logDebug("TAG", " ----- stock.code=" + stock);
		Logger.logDebug("TAG", " ----- m_edit_trade_price.getText().toString()="
				+ this.priceEdit.getText().toString());

		Logger.logDebug("TAG", " ----- Trade_Define.BSType_Sell=2");
		Logger.logDebug("TAG", " ----- m_iMoneyType=" + this.moneyType);
		Logger.logDebug("TAG", " ----- m_StockType=" + this.stockType);
		Logger.logDebug("TAG", " ----- m_iSel_TradeType=" + 0);

		String price = this.priceEdit.getText().toString();
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "zqdm = " + stock + ", gdzh = " + gdzh + ", price = " + price );
    	app.tradeSession.setHandler(refreshHandler);
		// Side and trade type are passed as the fixed values 1 and 0, along with the current price
		// text, currency, stock type and accountType.
		app.tradeSession.submitOrder(gdzh, this.marketType, stock, price, 1, this.moneyType, this.stockType, 0, this.accountType);
	}

	/**
	 * 发送下单请求，修改单时发送改单请求
	 */      
    protected void sendOrderRequest()
	{
		// Modify mode sends submitModify instead, and no new order is created.
		if (this.fromModifyOrder)
		{
			//如果是从撤改单跳转过来的话
			this.sendChangeRequest();
		    return;
		}
		
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "SendRequest");
		
		String zqdm = this.codeEdit.getText().toString();
		int side = 0;

		// tradeSide 2 maps to side 2, and any other value maps to 1.
		side = (this.tradeSide == 2) ? 2 : 1;
		String price = this.priceEdit.getText().toString();
		// Integer.parseInt throws on text that is not a plain integer; validateInput only checks
		// that the text is non-empty.
		int count = Integer.parseInt(this.amountEdit.getText().toString());
		int market = this.marketType;
		int moneyType  = this.moneyType;
		int stockType = this.stockType;
		
		// The available quantity is read back from its label; empty text gives 0, for example when
		// a label was never filled.
		String amountStr = this.usableNumView.getText().toString();
		int usableAmount = 0;
		if (amountStr != null && amountStr.length() > 0)
		{
			usableAmount = Integer.parseInt(amountStr);
		}

		this.busy = true;
		showProgress();

    	app.tradeSession.setHandler(refreshHandler);
		// The order fields, including the available quantity, go to
		// app.tradeSession.queryMarketData, and the reply arrives through refreshHandler.
		app.tradeSession.queryMarketData(side, zqdm, price, count, market, moneyType, stockType, usableAmount);  //买卖方向为数字
	}
    
	/**
	 * 发送改单请求
	 */
	protected void sendChangeRequest()
	{
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "sendChangeRequest");
		
		String zqdm = this.codeEdit.getText().toString();
		
		// 从传递过来的数据中查找委托编号
		String wtbh = new String();
		// Scanning stops at the first 委托编号 key. An empty key met before it aborts with a toast and
		// sends nothing; if no key matches, the request is sent with an empty order number.
		Iterator<Map.Entry<String, String>> iter = this.keepStockData.entrySet().iterator();
		while (iter.hasNext())
		{
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey().toString();
			String value = entry.getValue().toString();
			if (key.length() <= 0)
			{
				Logger.logError("SGT_TradeBuySell_SendOrder_Base", "wtbh is null!");
				ToastHelper.showDialog(this.context, "委托编号不正确！");
				return;
			}
			if (key.compareTo("委托编号") == 0)
			{
				wtbh = value;
				Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "wtbh = " + wtbh);
				break;
			}
		}
		
		int side = (this.tradeSide == 2) ? 2 : 1;
		String price = this.priceEdit.getText().toString();
		int count = Integer.parseInt(this.amountEdit.getText().toString());
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
				"price: " + price + " qty: " + this.amountEdit.getText().toString());
		int market = this.marketType;
		int moneyType = this.moneyType;
		
		this.busy = true;
		showProgress();
		app.tradeSession.setHandler(refreshHandler);
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base",
				"Chanege---- ZJZH = " + app.accountData.accountId);
		// The arguments are the order number, code, price, quantity, side, market, a fixed 0 and
		// the currency; the reply comes back through refreshHandler.
		app.tradeSession.submitModify(wtbh, zqdm, price, count, side, market, 0, moneyType);
	}
	
	/**
	 * 启动税费查询定时器并请求税费
	 */
	protected void autoRequestTax()
	{
		// The tax timer restarts on every call, even when the code is empty and no request is
		// sent.
		this.startAutoQueryTax();
		
		String zqdm = this.codeEdit.getText().toString();
		if ((zqdm != null) && zqdm.length() > 0)
		{
			int side =( this.tradeSide == 2) ? 2 : 1;
			String price = this.priceEdit.getText().toString();
			// As in sendOrderRequest, a quantity that is not an integer makes parseInt throw
			// before any request is sent.
			int count = Integer.parseInt(this.amountEdit.getText().toString());
			int market = this.marketType;

	    	this.busy = true;
			showProgress();
	    	app.tradeSession.setHandler(refreshHandler);
			// The trade fields go out with a fixed 0 and an empty string as the last two
			// arguments; busy stays set until the reply is handled.
			app.tradeSession.queryTodayOrders(side, zqdm, price, count, market, moneyType, 0, "");
		}
		else
		{
			Logger.logError("SGT_TradeBuySell_SendOrder_Base", "zqdm==null");
		}
	}

	// 绑定返回按钮
	public void bindBackButton()
	{
		// The button is bound at most once. For any source other than 3 or 11, the method returns
		// while backButton is still null, so a later call checks again.
		if (this.backButton == null)
		{
			// 仅对指定的来源页面显示返回按钮
			int sideType = this.sourceType;
			switch(sideType)
			{	
				case 3:
				case 11:
					break;
				default:
					return;
			}
			this.backButton = (Button) findViewById(R.id.button_back);
			this.backButton.setOnClickListener(backListener);
			this.backButton.setVisibility(View.VISIBLE);
		}
	}

    /**
     * 验证用户输入
     * 
     * @return 验证通过则返回true，否则返回false
     */
    protected boolean validateInput()
    {
		//检查证券代码
		String zqdm = this.codeEdit.getText().toString();
		// The fields are checked in the order code, price, quantity; the first failure shows a
		// dialog, focuses that field and returns false.
		if (zqdm==null || zqdm.length()<=0)
		{
			ToastHelper.showDialog(this.context, "证券代码不正确！");
			this.codeEdit.requestFocusFromTouch();
			return false;
		}
		
		
		//检查委托价格
		String price = this.priceEdit.getText().toString();
		// Only empty text and a lone "." are rejected. For example, "0" and "0.000" both pass, as
		// does a quantity of "0".
		if (price==null || price.length()<=0 || ".".equals(price))
		{
			ToastHelper.showDialog(this.context, "证券价格不正确！");
			this.priceEdit.requestFocusFromTouch();
			return false;
		}
		
		//检查委托数量
		String sl = this.amountEdit.getText().toString();
		if (sl==null || sl.length()<=0)
		{
			Logger.logError("SGT_TradeBuySell_SendOrder_Base", "SendRequest->wtsl<=0");
			ToastHelper.showDialog(this.context, "数量不正确！");
			this.amountEdit.requestFocusFromTouch();
			return false;
		}
		
	    return true;  
    }
    
    /**
     * 根据行情数据更新五档买卖盘及涨跌停显示
     * @param c 行情数据
     */
    void updateStockQuote(QuoteRecord c)
    {
   		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "updateCtrls->stock");
		// A null quote leaves the panel showing its previous values.
		if (c == null)
		{
			Logger.logError("SGT_TradeBuySell_SendOrder_Base", "updateCtrls->stock==null!");
			return;
		}
		
		// This string is the color reference: each price is colored by comparing it with this
		// value through setPriceText.
		String zxjStr = formatPrice(c.basePrice, c.unitScale);

		//五档卖盘  5 档价格，不同颜色
		String tmpPrice = formatPrice(c.askVolumes[4], c.unitScale);
		setPriceText(sellPrice5View, tmpPrice, zxjStr);
		
		tmpPrice = formatPrice(c.askVolumes[3], c.unitScale);
		setPriceText(sellPrice4View, tmpPrice, zxjStr);
		
		tmpPrice = formatPrice(c.askVolumes[2], c.unitScale);
		setPriceText(sellPrice3View, tmpPrice, zxjStr);
		
		tmpPrice = formatPrice(c.askVolumes[1], c.unitScale);
		setPriceText(sellPrice2View, tmpPrice, zxjStr);
		
		tmpPrice = formatPrice(c.askVolumes[0], c.unitScale);
		setPriceText(sellPrice1View, tmpPrice, zxjStr);

		//五档卖盘   5档卖量，黑色
		String tmpStr = formatVolume(c.askValues[4], c.status, c.formatMode);

		sellNum5View.setText(tmpStr);
		sellNum5View.setTextColor(0xFF000000);
		
		tmpStr = formatVolume(c.askValues[3], c.status, c.formatMode);
		sellNum4View.setText(tmpStr);
		sellNum4View.setTextColor(0xFF000000);
		
		tmpStr = formatVolume(c.askValues[2], c.status, c.formatMode);
		sellNum3View.setText(tmpStr);
		sellNum3View.setTextColor(0xFF000000);
		
		tmpStr = formatVolume(c.askValues[1], c.status, c.formatMode);
		sellNum2View.setText(tmpStr);
		sellNum2View.setTextColor(0xFF000000);

		tmpStr = formatVolume(c.askValues[0], c.status, c.formatMode);
		sellNum1View.setText(tmpStr);
		sellNum1View.setTextColor(0xFF000000);
		

		//五档买盘 5 档价格，不同颜色
		tmpPrice = formatPrice(c.bidVolumes[4], c.unitScale);
		setPriceText(buyPrice5View, tmpPrice, zxjStr);
		
		tmpPrice = formatPrice(c.bidVolumes[3], c.unitScale);
		setPriceText(buyPrice4View, tmpPrice, zxjStr);
		
		tmpPrice = formatPrice(c.bidVolumes[2], c.unitScale);
		setPriceText(buyPrice3View, tmpPrice, zxjStr);
		
		tmpPrice = formatPrice(c.bidVolumes[1], c.unitScale);
		setPriceText(buyPrice2View, tmpPrice, zxjStr);
		
		tmpPrice = formatPrice(c.bidVolumes[0], c.unitScale);
		setPriceText(buyPrice1View, tmpPrice, zxjStr);

		//五档买盘   5档买量，黑色
		tmpStr = formatVolume(c.bidValues[4], c.status, c.formatMode);

		buyNum5View.setText(tmpStr);
		buyNum5View.setTextColor(0xFF000000);
		
		tmpStr = formatVolume(c.bidValues[3], c.status, c.formatMode);
		buyNum4View.setText(tmpStr);
		buyNum4View.setTextColor(0xFF000000);

		tmpStr = formatVolume(c.bidValues[2], c.status, c.formatMode);
		buyNum3View.setText(tmpStr);
		buyNum3View.setTextColor(0xFF000000);
		
		tmpStr = formatVolume(c.bidValues[1], c.status, c.formatMode);
		buyNum2View.setText(tmpStr);
		buyNum2View.setTextColor(0xFF000000);

		tmpStr = formatVolume(c.bidValues[0], c.status, c.formatMode);
		buyNum1View.setText(tmpStr);
		buyNum1View.setTextColor(0xFF000000);
		
		
		//涨停、跌停价
		String upPriceStr = formatPrice(c.basePrice, c.unitScale);
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "TFI_20_UPPRICE = " + upPriceStr);
		setPriceText(stopUpNumView, upPriceStr, zxjStr);

		String downPriceStr = formatPrice(c.priceD, c.unitScale);
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "TFI_20_DOWNPRICE = " + downPriceStr);
		setPriceText(stopDownNumView, downPriceStr, zxjStr);

    }

	private String formatPrice(int val, int scale)
	{
		String retStr = new String();// 返回的字符串

		// A zero value shows "---", so a missing level reads as empty rather than as price 0.
		if (val != 0)   // 为零时显示默认字符串
		{
			// The scale from the quote sets the decimal places. The offset argument is fixed at 0.
			retStr = DensityUtil.formatPrice(val, 0, scale);
			Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "price = " + val + ", str = " + retStr );
		} else
		{
			retStr = "---";
		}

	
		return retStr;
		
	}
	
	private void setPriceText(TextView priceView, String curPrice, String basePrice)
	{
		// The text is written before the color is chosen, so an unparsable value still shows on
		// screen, in black.
		priceView.setText(curPrice);
		int  tmpColor;

		double tmpDouble;   // 当前价
		double lastDouble = 0.0;
		
		// Both strings must parse as doubles. For example, "---" throws NumberFormatException and
		// gives black, and so does an unparsable reference price.
		try
		{
			tmpDouble = Double.parseDouble(curPrice);
			lastDouble= Double.parseDouble(basePrice);
		} catch (NumberFormatException e)
		{
			priceView.setTextColor(0xFF000000);
			return;
		}

		// The parsed doubles serve only as this check; the color comes from the original strings.
		tmpColor = DensityUtil.getPriceColor(curPrice, basePrice);
		priceView.setTextColor(tmpColor);

		
	}

	private String formatVolume(long vol, int state, int formatMode)
	{
		String tmpStr = new String();
		if ( vol != 0)
		{
			// The width argument is fixed at 6 and the flag at false; the status and format mode
			// come from the quote.
			tmpStr = DensityUtil.formatVolume(vol, state, formatMode, 6 , false);
		}
		else 
		{
			tmpStr = "---";
		}
		
		return tmpStr;
		
	}

	public void updateMarketData(DataTable valueMdbf) {
		// A null table logs an error and leaves the panel unchanged.
		if (valueMdbf == null) {
			Logger.logError("SGT_TradeBuySell_SendOrder_Base", "updateCtrls->mdbf==null!");
			return;
		}

		DataTable mdbf = valueMdbf;

		// Only the first row is read; further rows are ignored.
		mdbf.firstRow();
		
		//比较颜色用的基准价
		String baseValue = mdbf.getString(21);

		//卖5价
		String tmpStr = mdbf.getString(58);
		// Each price is in an even column and its volume in the next odd one: sell 5 is in 58/59
		// down to sell 1 in 50/51, and buy 5 is in 48/49 down to buy 1 in 40/41.
		this.sellPrice5View.setText(tmpStr);
		this.sellPrice5View.setTextColor(DensityUtil.getPriceColor(tmpStr, baseValue));

		//卖4价
		tmpStr = mdbf.getString(56);
		this.sellPrice4View.setText(tmpStr);
		this.sellPrice4View.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));

		//卖3价
		tmpStr = mdbf.getString(54);
		this.sellPrice3View.setText(tmpStr);
		this.sellPrice3View.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));

		//卖2价
		tmpStr = mdbf.getString(52);
		this.sellPrice2View.setText(tmpStr);
		this.sellPrice2View.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));

		//卖1价
		tmpStr = mdbf.getString(50);
		this.sellPrice1View.setText(tmpStr);
		this.sellPrice1View.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));

		    /**********卖量*********/
		//卖5
		tmpStr = mdbf.getString(59);
		this.sellNum5View.setText(tmpStr);
		this.sellNum5View.setTextColor(0xFF000000);
		
		//卖4
		tmpStr = mdbf.getString(57);
		this.sellNum4View.setText(tmpStr);
		this.sellNum4View.setTextColor(0xFF000000);

		//卖3
		tmpStr = mdbf.getString(55);
		this.sellNum3View.setText(tmpStr);
		this.sellNum3View.setTextColor(0xFF000000);

		//卖2
		tmpStr = mdbf.getString(53);
		this.sellNum2View.setText(tmpStr);
		this.sellNum2View.setTextColor(0xFF000000);
		//卖1
		tmpStr = mdbf.getString(51);
		this.sellNum1View.setText(tmpStr);
		this.sellNum1View.setTextColor(0xFF000000);

		    /**********买价*********/
		//买5
		tmpStr = mdbf.getString(48);
		this.buyPrice5View.setText(tmpStr);
		this.buyPrice5View.setTextColor(DensityUtil.getPriceColor(tmpStr, baseValue));

		//买4
		tmpStr = mdbf.getString(46);
		this.buyPrice4View.setText(tmpStr);
		this.buyPrice4View.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));

		//买3
		tmpStr = mdbf.getString(44);
		this.buyPrice3View.setText(tmpStr);
		this.buyPrice3View.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));

		//买2
		tmpStr = mdbf.getString(42);
		this.buyPrice2View.setText(tmpStr);
		this.buyPrice2View.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));
		//买1
		tmpStr = mdbf.getString(40);
		this.buyPrice1View.setText(tmpStr);
		this.buyPrice1View.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));

		    /**********买量*********/
		//买5
		tmpStr = mdbf.getString(49);
		this.buyNum5View.setText(tmpStr);
		this.buyNum5View.setTextColor(0xFF000000);
		//买4
		tmpStr = mdbf.getString(47);
		this.buyNum4View.setText(tmpStr);
		this.buyNum4View.setTextColor(0xFF000000);
		//买3
		tmpStr = mdbf.getString(45);
		this.buyNum3View.setText(tmpStr);
		this.buyNum3View.setTextColor(0xFF000000);
		//买2
		tmpStr = mdbf.getString(43);
		this.buyNum2View.setText(tmpStr);
		this.buyNum2View.setTextColor(0xFF000000);
		//买1
		tmpStr = mdbf.getString(41);
		this.buyNum1View.setText(tmpStr);
		this.buyNum1View.setTextColor(0xFF000000);
		/******************* 涨停，跌停******************/
		tmpStr = mdbf.getString(21);
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "TFI_20_UPPRICE = " + tmpStr);
		this.stopUpNumView.setText(tmpStr);
		this.stopUpNumView.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));
		tmpStr = mdbf.getString(25);
		Logger.logDebug("SGT_TradeBuySell_SendOrder_Base", "TFI_20_DOWNPRICE = " + tmpStr);
		this.stopDownNumView.setText(tmpStr);
		this.stopDownNumView.setTextColor(DensityUtil.getPriceColor(tmpStr,  baseValue));
		
	}

	/**
	 * Empty hook; onFinishInflate calls it only when neither the holdings flag nor the modify flag
	 * is set.
	 */
	public void onPrepareData() {
		
	}

	/**
	 * Empty hook with no caller in this class.
	 */
	public void onLayoutReady() {
		
	}

	/**
	 * Empty hook that both init paths call after prefilling code and quantity; in modify mode, the
	 * order price is written after it returns.
	 */
	public void onDataUpdated() {
		
	}

}
