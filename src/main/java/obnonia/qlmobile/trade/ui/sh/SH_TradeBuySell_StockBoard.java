/*
 * Shows a five-level order book: five ask rows and five bid rows with a price and a volume each,
 * plus an upper-limit and a lower-limit price row. When the layout finishes inflating, the child
 * views are looked up, one shared click listener is attached to all twelve row layouts, and every
 * text is set to "---". Data arrives either as a QuoteRecord through updateStock, whose integer
 * prices and volumes are formatted here, or as a DataTable through onMessageReceived and
 * updateFromTable, whose strings are shown as they are. Prices are coloured by comparing them with
 * the current price, and volumes stay black. A Timer runs a refresh task every 200 ms; it is
 * cancelled on detach and started again on reattach when a run was still pending.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import app.model.DataTable;
import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

public class SH_TradeBuySell_StockBoard extends LinearLayout {

	QLMobile app;
	Context context;
	
	/**
	 * Order view this board is linked to; setBuySellView also uses its concrete type to choose the
	 * row tint.
	 */
	SH_TradeBuySell_SendOrder_Base buySellView;
	
	/**
	 * Clickable row containers; bindClicks gives each one the same listener, so that listener has
	 * to tell the rows apart by the view passed to it.
	 */
	View sellLayout5, sellLayout4, sellLayout3, sellLayout2, sellLayout1,
				buyLayout5, buyLayout4, buyLayout3, buyLayout2, buyLayout1,
				stopUpLayout, stopDownLayout;
	
	/**
	 * Level 1 is the row nearest the current price: updateStock fills sellPrice1 from askPrices[0]
	 * and sellPrice5 from askPrices[4], and the bid rows follow the same pattern.
	 */
	TextView sellPrice5, sellPrice4, sellPrice3, sellPrice2, sellPrice1,
				sellNum5, sellNum4, sellNum3, sellNum2, sellNum1,
				buyPrice5, buyPrice4, buyPrice3, buyPrice2, buyPrice1,
				buyNum5, buyNum4, buyNum3, buyNum2, buyNum1,
				stopUpNum, stopDownNum;
	
	public View.OnClickListener clickListener;
	
	Handler handler;
	/**
	 * Only startTimer assigns this field, and it sets refreshTask at the same time, so refreshTask
	 * is never null while timer is not null.
	 */
	Timer timer;
	private TimerTask refreshTask;
	/**
	 * Set by onDetachedFromWindow from the result of cancel(), and cleared by onAttachedToWindow
	 * when it restarts the timer.
	 */
	private boolean refreshInterrupted;
	
	View spareView;
	
	boolean initialized = false;
	
	/**
	 * Both constructors create the handler straight away, so it exists before inflation finishes
	 * and before any timer task can run.
	 */
	public SH_TradeBuySell_StockBoard(Context context) {
		super(context);
		handler = new StockBoardHandler(this);
	}

	public SH_TradeBuySell_StockBoard(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		handler = new StockBoardHandler(this);
	}

	/**
	 * Timer tasks run on the Timer's own thread, first after 200 ms and then every 200 ms. Each
	 * call cancels the previous Timer and replaces the timer field with a new one. The return
	 * value is always 0.
	 */
	final int startTimer() {
		// Cancelling the earlier Timer first means a second call does not leave the old timer
		// thread running alongside the new one.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		refreshTask = new RefreshTimerTask(this);
		timer.schedule(refreshTask, 200, 200);
		return 0;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Attaching does not start a timer by itself; the timer restarts only when the last detach
		// interrupted a pending refresh.
		if (refreshInterrupted) {
			refreshInterrupted = false;
			startTimer();
		}
	}

	/**
	 * The task cancels itself once it has run, so cancel() is true only for a refresh still
	 * pending; that one is started again when the board is attached again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (timer != null) {
			refreshInterrupted = refreshTask.cancel();
			timer.cancel();
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Must run after bindViews, because every row layout field is dereferenced here and is null
	 * until bindViews fills it.
	 */
	protected void bindClicks(){
		clickListener = new StockBoardClickListener(this);
		sellLayout5.setOnClickListener(clickListener);
		sellLayout4.setOnClickListener(clickListener);
		sellLayout3.setOnClickListener(clickListener);
		sellLayout2.setOnClickListener(clickListener);
		sellLayout1.setOnClickListener(clickListener);
		buyLayout5.setOnClickListener(clickListener);
		buyLayout4.setOnClickListener(clickListener);
		buyLayout3.setOnClickListener(clickListener);
		buyLayout2.setOnClickListener(clickListener);
		buyLayout1.setOnClickListener(clickListener);
		stopUpLayout.setOnClickListener(clickListener);
		stopDownLayout.setOnClickListener(clickListener);
	}

	/**
	 * Colours are reset first, so every "---" placeholder appears in black even if a price colour
	 * was set before.
	 */
	public void resetPrices(){
		resetColors();
		sellPrice5.setText("---");
		sellPrice4.setText("---");
		sellPrice3.setText("---");
		sellPrice2.setText("---");
		sellPrice1.setText("---");
		sellNum5.setText("---");
		sellNum4.setText("---");
		sellNum3.setText("---");
		sellNum2.setText("---");
		sellNum1.setText("---");
		
		buyPrice5.setText("---");
		buyPrice4.setText("---");
		buyPrice3.setText("---");
		buyPrice2.setText("---");
		buyPrice1.setText("---");
		buyNum5.setText("---");
		buyNum4.setText("---");
		buyNum3.setText("---");
		buyNum2.setText("---");
		buyNum1.setText("---");

		stopUpNum.setText("---");
		stopDownNum.setText("---");
	}
	
	/**
	 * Gives all twenty-two text fields the neutral colour that setPriceText and updateStock also
	 * use when there is no price.
	 */
	void resetColors(){
		sellPrice5.setTextColor(Color.BLACK);
		sellPrice4.setTextColor(Color.BLACK);
		sellPrice3.setTextColor(Color.BLACK);
		sellPrice2.setTextColor(Color.BLACK);
		sellPrice1.setTextColor(Color.BLACK);
		sellNum5.setTextColor(Color.BLACK);
		sellNum4.setTextColor(Color.BLACK);
		sellNum3.setTextColor(Color.BLACK);
		sellNum2.setTextColor(Color.BLACK);
		sellNum1.setTextColor(Color.BLACK);
		
		buyPrice5.setTextColor(Color.BLACK);
		buyPrice4.setTextColor(Color.BLACK);
		buyPrice3.setTextColor(Color.BLACK);
		buyPrice2.setTextColor(Color.BLACK);
		buyPrice1.setTextColor(Color.BLACK);
		buyNum5.setTextColor(Color.BLACK);
		buyNum4.setTextColor(Color.BLACK);
		buyNum3.setTextColor(Color.BLACK);
		buyNum2.setTextColor(Color.BLACK);
		buyNum1.setTextColor(Color.BLACK);

		stopUpNum.setTextColor(Color.BLACK);
		stopDownNum.setTextColor(Color.BLACK);
	}
	
	/**
	 * bindViews must come before bindClicks and resetPrices, because both of those dereference the
	 * fields that bindViews assigns.
	 */
	@Override
	protected void onFinishInflate() {

		Logger.logDebug("SH_StockBoard", "onFinishInflate");
		
		bindViews();
		bindClicks();
		
		resetPrices();
		super.onFinishInflate();
	}

	/**
	 * Order views of any other type keep the light grey default tint. Only the six listed rows are
	 * tinted; all other rows keep the background set in the layout.
	 */
	public void setBuySellView(SH_TradeBuySell_SendOrder_Base aView){
		if(aView == null){
			Logger.logError("SH_StockBoard", "StockBoard==null!");
		}
		buySellView = aView;
		
		int bgColor = Color.rgb(240, 240, 240);
		if(buySellView instanceof SH_TradeBuySell_BuyOrder){
			bgColor = TradeColors.PINK;
		}else if(buySellView instanceof SH_TradeBuySell_SellOrder){
			bgColor = TradeColors.MINT;
		}
		this.findViewById(R.id.layout_sell_4).setBackgroundColor(bgColor);
		this.findViewById(R.id.layout_sell_2).setBackgroundColor(bgColor);
		this.findViewById(R.id.layout_buy_1).setBackgroundColor(bgColor);
		this.findViewById(R.id.layout_buy_3).setBackgroundColor(bgColor);
		this.findViewById(R.id.layout_buy_5).setBackgroundColor(bgColor);
		this.findViewById(R.id.layout_stop_down).setBackgroundColor(bgColor);
	}

	protected void bindViews() {
		sellLayout5 = this.findViewById(R.id.layout_sell_5);
		sellLayout4 = this.findViewById(R.id.layout_sell_4);
		sellLayout3 = this.findViewById(R.id.layout_sell_3);
		sellLayout2 = this.findViewById(R.id.layout_sell_2);
		sellLayout1 = this.findViewById(R.id.layout_sell_1);
		sellPrice5 = (TextView) this.findViewById(R.id.txt_sell_5);
		sellPrice4 = (TextView) this.findViewById(R.id.txt_sell_4);
		sellPrice3 = (TextView) this.findViewById(R.id.txt_sell_3);
		sellPrice2 = (TextView) this.findViewById(R.id.txt_sell_2);
		sellPrice1 = (TextView) this.findViewById(R.id.txt_sell_1);
		sellNum5 = (TextView) this.findViewById(R.id.txt_sell_num_5);
		sellNum4 = (TextView) this.findViewById(R.id.txt_sell_num_4);
		sellNum3 = (TextView) this.findViewById(R.id.txt_sell_num_3);
		sellNum2 = (TextView) this.findViewById(R.id.txt_sell_num_2);
		sellNum1 = (TextView) this.findViewById(R.id.txt_sell_num_1);

		buyLayout5 = this.findViewById(R.id.layout_buy_5);
		buyLayout4 = this.findViewById(R.id.layout_buy_4);
		buyLayout3 = this.findViewById(R.id.layout_buy_3);
		buyLayout2 = this.findViewById(R.id.layout_buy_2);
		buyLayout1 = this.findViewById(R.id.layout_buy_1);
		buyPrice5 = (TextView) this.findViewById(R.id.txt_buy_5);
		buyPrice4 = (TextView) this.findViewById(R.id.txt_buy_4);
		buyPrice3 = (TextView) this.findViewById(R.id.txt_buy_3);
		buyPrice2 = (TextView) this.findViewById(R.id.txt_buy_2);
		buyPrice1 = (TextView) this.findViewById(R.id.txt_buy_1);
		buyNum5 = (TextView) this.findViewById(R.id.txt_buy_num_5);
		buyNum4 = (TextView) this.findViewById(R.id.txt_buy_num_4);
		buyNum3 = (TextView) this.findViewById(R.id.txt_buy_num_3);
		buyNum2 = (TextView) this.findViewById(R.id.txt_buy_num_2);
		buyNum1 = (TextView) this.findViewById(R.id.txt_buy_num_1);

		stopUpLayout = this.findViewById(R.id.layout_stop_up);
		stopUpNum = (TextView) this.findViewById(R.id.txt_stop_up_num);
		stopDownLayout = this.findViewById(R.id.layout_stop_down);
		stopDownNum = (TextView) this.findViewById(R.id.txt_stop_down_num);
		
	}
	// 五档申卖、申买价委量：卖价为askPrices[]、买价为bidPrices[]，
	// 卖量为askAmounts[]、买量为bidAmounts[]，涨停价为rangeHigh，跌停价为rangeLow

	public void updateStock(QuoteRecord aStock){
		Logger.logDebug("SH_StockBoard", "updateCtrls->stock");
		if(aStock != null){
			QuoteRecord stock = aStock;
			// The current price goes through the same formatter as the levels, so the comparisons
			// in setPriceText use strings with the same number of decimals. If priceD is 0,
			// nowPrice is "---", parsing fails, and every price on the board turns black.
			String nowPrice = formatPrice(stock.priceD, stock.unitScale);
			
			String price_5 = formatPrice(stock.askPrices[4], stock.unitScale);
			setPriceText(sellPrice5, price_5, nowPrice);
			String price_4 = formatPrice(stock.askPrices[3], stock.unitScale);
			setPriceText(sellPrice4, price_4, nowPrice);
			String price_3 = formatPrice(stock.askPrices[2], stock.unitScale);
			setPriceText(sellPrice3, price_3, nowPrice);
			String price_2 = formatPrice(stock.askPrices[1], stock.unitScale);
			setPriceText(sellPrice2, price_2, nowPrice);
			String price_1 = formatPrice(stock.askPrices[0], stock.unitScale);
			setPriceText(sellPrice1, price_1, nowPrice);
			
			// The status and formatMode values are handed to formatVolume as its aDot and aType
			// arguments. Volume text is always black, whatever the value.
			String num_5 = formatVolume(stock.askAmounts[4], stock.status, stock.formatMode);
			sellNum5.setText(num_5);
			sellNum5.setTextColor(Color.BLACK);
			String num_4 = formatVolume(stock.askAmounts[3], stock.status, stock.formatMode);
			sellNum4.setText(num_4);
			sellNum4.setTextColor(Color.BLACK);
			String num_3 = formatVolume(stock.askAmounts[2], stock.status, stock.formatMode);
			sellNum3.setText(num_3);
			sellNum3.setTextColor(Color.BLACK);
			String num_2 = formatVolume(stock.askAmounts[1], stock.status, stock.formatMode);
			sellNum2.setText(num_2);
			sellNum2.setTextColor(Color.BLACK);
			String num_1 = formatVolume(stock.askAmounts[0], stock.status, stock.formatMode);
			sellNum1.setText(num_1);
			sellNum1.setTextColor(Color.BLACK);
			
			price_5 = formatPrice(stock.bidPrices[4], stock.unitScale);
			setPriceText(buyPrice5, price_5, nowPrice);
			price_4 = formatPrice(stock.bidPrices[3], stock.unitScale);
			setPriceText(buyPrice4, price_4, nowPrice);
			price_3 = formatPrice(stock.bidPrices[2], stock.unitScale);
			setPriceText(buyPrice3, price_3, nowPrice);
			price_2 = formatPrice(stock.bidPrices[1], stock.unitScale);
			setPriceText(buyPrice2, price_2, nowPrice);
			price_1 = formatPrice(stock.bidPrices[0], stock.unitScale);
			setPriceText(buyPrice1, price_1, nowPrice);
			
			num_5 = formatVolume(stock.bidAmounts[4], stock.status, stock.formatMode);
			buyNum5.setText(num_5);
			buyNum5.setTextColor(Color.BLACK);
			num_4 = formatVolume(stock.bidAmounts[3], stock.status, stock.formatMode);
			buyNum4.setText(num_4);
			buyNum4.setTextColor(Color.BLACK);
			num_3 = formatVolume(stock.bidAmounts[2], stock.status, stock.formatMode);
			buyNum3.setText(num_3);
			buyNum3.setTextColor(Color.BLACK);
			num_2 = formatVolume(stock.bidAmounts[1], stock.status, stock.formatMode);
			buyNum2.setText(num_2);
			buyNum2.setTextColor(Color.BLACK);
			num_1 = formatVolume(stock.bidAmounts[0], stock.status, stock.formatMode);
			buyNum1.setText(num_1);
			buyNum1.setTextColor(Color.BLACK);

			// The limit prices are coloured against the current price in the same way as the ten
			// order-book prices.
			String upPrice = formatPrice(stock.rangeHigh, stock.unitScale);
			Logger.logDebug("SH_StockBoard", "TFI_20_UPPRICE = " + upPrice);
			setPriceText(stopUpNum, upPrice, nowPrice);
			
			String downPrice = formatPrice(stock.rangeLow, stock.unitScale);
			Logger.logDebug("SH_StockBoard", "TFI_20_DOWNPRICE = " + downPrice);
			setPriceText(stopDownNum, downPrice, nowPrice);
		}else{
			Logger.logError("SH_StockBoard", "updateCtrls->stock==null!");
		}
	}

	/**
	 * Shows the strings as they arrive, with no "---" replacement and no parse check before
	 * getPriceColor. The table is moved to its first row before any column is read.
	 */
	public void updateFromTable(DataTable mdbf){
		if(mdbf != null){
			mdbf.firstRow();
			// The string read from column 21 is the comparison price for every price colour in
			// this method.
			String nowPrice = mdbf.getString(21);
			// Sell prices sit in even columns and their volumes in the next odd column: level 5
			// uses 58 and 59, level 1 uses 50 and 51. Buy levels use 40 to 49 in the same way, for
			// example level 1 at 40 and 41.
			String price = mdbf.getString(58);
			sellPrice5.setText(price);
			sellPrice5.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			price = mdbf.getString(56);
			sellPrice4.setText(price);
			sellPrice4.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			price = mdbf.getString(54);
			sellPrice3.setText(price);
			sellPrice3.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			price = mdbf.getString(52);
			sellPrice2.setText(price);
			sellPrice2.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			price = mdbf.getString(50);
			sellPrice1.setText(price);
			sellPrice1.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			
			String num = mdbf.getString(59);
			sellNum5.setText(num);
			sellNum5.setTextColor(Color.BLACK);
			num = mdbf.getString(57);
			sellNum4.setText(num);
			sellNum4.setTextColor(Color.BLACK);
			num = mdbf.getString(55);
			sellNum3.setText(num);
			sellNum3.setTextColor(Color.BLACK);
			num = mdbf.getString(53);
			sellNum2.setText(num);
			sellNum2.setTextColor(Color.BLACK);
			num = mdbf.getString(51);
			sellNum1.setText(num);
			sellNum1.setTextColor(Color.BLACK);
			
			price = mdbf.getString(48);
			buyPrice5.setText(price);
			buyPrice5.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			price = mdbf.getString(46);
			buyPrice4.setText(price);
			buyPrice4.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			price = mdbf.getString(44);
			buyPrice3.setText(price);
			buyPrice3.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			price = mdbf.getString(42);
			buyPrice2.setText(price);
			buyPrice2.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			price = mdbf.getString(40);
			buyPrice1.setText(price);
			buyPrice1.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			
			num = mdbf.getString(49);
			buyNum5.setText(num);
			buyNum5.setTextColor(Color.BLACK);
			num = mdbf.getString(47);
			buyNum4.setText(num);
			buyNum4.setTextColor(Color.BLACK);
			num = mdbf.getString(45);
			buyNum3.setText(num);
			buyNum3.setTextColor(Color.BLACK);
			num = mdbf.getString(43);
			buyNum2.setText(num);
			buyNum2.setTextColor(Color.BLACK);
			num = mdbf.getString(41);
			buyNum1.setText(num);
			buyNum1.setTextColor(Color.BLACK);

			// Columns 29 and 30 fill the upper-limit row and the lower-limit row.
			price = mdbf.getString(29);
			Logger.logDebug("SH_StockBoard", "TFI_20_UPPRICE = " + price);
			stopUpNum.setText(price);
			stopUpNum.setTextColor(DensityUtil.getPriceColor(price, nowPrice));
			
			price = mdbf.getString(30);
			Logger.logDebug("SH_StockBoard", "TFI_20_DOWNPRICE = " + price);
			stopDownNum.setText(price);
			stopDownNum.setTextColor(DensityUtil.getPriceColor(price, nowPrice));

		}else{
			Logger.logError("SH_StockBoard", "updateCtrls->mdbf==null!");
		}
	}

	/**
	 * Only messages whose arg1 is 20 are handled; all others are ignored. For those, obj must be a
	 * DataTable, or the cast throws ClassCastException.
	 */
	protected void onMessageReceived(Message msg) {
		
		if(msg.arg1 == 20){
			// MDBF
			updateFromTable((DataTable)msg.obj);
		}
	}
	
	/**
	 * A raw price of 0 becomes "---". Any other value is formatted by DensityUtil.formatPrice with
	 * 0 as its second argument and aDot as its third.
	 */
	private String formatPrice(int aPrice, int aDot){
		String price = new String();
		if(aPrice != 0){
			price = DensityUtil.formatPrice(aPrice, 0, aDot);
			Logger.logDebug("SH_StockBoard", "price = " + aPrice + ", str = " + price);
		}else{
			price = "---";
		}
		return price;
	}

	/**
	 * A volume of 0 becomes "---". Any other value goes to DensityUtil.formatVolume with the fixed
	 * arguments 6 and false.
	 */
	private String formatVolume(long aVolume, int aDot, int aType){
		String volume = new String();
		if(aVolume != 0){
			volume = DensityUtil.formatVolume(aVolume, aDot, aType, 6, false);
		}else{
			volume = "---";
		}
		
		return volume;
	}
	
	/**
	 * 设置档位价格的文字和颜色
	 * @param textView
	 * @param nowStr 档位价格
	 * @param preStr 对比价格
	 */
	private void setPriceText(TextView textView, String nowStr, String preStr){
		// The text is set before the check, so a placeholder such as "---" is still shown; it just
		// stays black.
		textView.setText(nowStr);
		// Both strings must parse as numbers before getPriceColor is called. For example, nowStr
		// "10.50" with preStr "---" fails the second parse and gives black.
		try{
			Double.parseDouble(nowStr);
			Double.parseDouble(preStr);
		}catch(NumberFormatException ex){
			//异常代表没有价格显示为黑色并返回
			textView.setTextColor(Color.BLACK);
			return;
		}
		Logger.logDebug("SH_StockBoard", "price--- now="+nowStr+", yest="+preStr);
		int color = DensityUtil.getPriceColor(nowStr, preStr);
		textView.setTextColor(color);
	}
}
