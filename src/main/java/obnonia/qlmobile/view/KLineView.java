/*
 * Draws a scrollable, zoomable candlestick chart under a price header view. The main panel shows
 * three moving averages; a lower panel shows one indicator picked by techType. The outer frame
 * owns the shared state: the current quote, selectedIndex, techType, the info popup and the signal
 * buttons. The inner KLine view reads bars from the application object, lays out both panels and
 * draws them. Layout changes run calcGridLayout and then loadData. Each draw paints the grid, then
 * the price panel, then one indicator, then the crosshair. Touch, scroll and scale calls are
 * forwarded to KLine, which moves startIndex, barWidth or selectedIndex and calls back into
 * showPopupInfo or hidePopupInfo.
 */
package obnonia.qlmobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.KLineItem;
import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.ColorPalette;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SeriesSmoother;
import obnonia.qlmobile.tools.Utils;

// 画K线的View
public class KLineView extends FrameLayout {

	/**
	 * Read from a dimension resource in the constructor; used only to right-align the popup when
	 * popupSide is 2.
	 */
	private int popupWidth;
	/**
	 * Receives a copy of stockInfo on every refreshData call.
	 */
	private QuoteRecord infoHolder = new QuoteRecord();
	public static final String LOG_TAG = "KLineView";
	Context context;
	/**
	 * The touch handlers set this from the finger's x against half the chart width. A touch in the
	 * left half gives 2, which puts the popup on the side opposite the finger.
	 */
	int popupSide = 0;// 1-弹出框靠左 2-弹出框靠右

	// K线周期
	private int period = 0;

	/**
	 * Signal buttons currently attached as children of this frame. They are removed and cleared on
	 * refresh, scroll and scale, so the next draw re-creates them at the new bar positions.
	 * addSignalButton also scans this list to reject a second button for the same bar index.
	 */
	private ArrayList<Button> alt_buttons = new ArrayList<Button>();
	public AlertDialog alertDialog;
	/**
	 * Reset to 0 on refresh and incremented for each drawn bar whose qrbz is non-zero, including
	 * bars whose button is then rejected as a duplicate.
	 */
	private int alt_num = 0;

	/**
	 * A Button that remembers the bar it was placed for. index is the absolute bar index. left and
	 * right are the bar's x range. top and offset are the y coordinates of the bar's high and low
	 * inside KLine.
	 */
	public class MyButton extends Button {
		public KLineItem step = new KLineItem();
		public int index = 0;
		public int right = 0;
		public int left = 0;
		public int top = 0;
		public int offset = 0;

		public MyButton(Context context) {
			super(context);
		}
	}

	/**
	 * Stacks the price header above the KLine drawing view in a vertical LinearLayout. KLine's
	 * touch bounds later add the header's height to y for this reason.
	 */
	public KLineView(Context context) {
		super(context);
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The application object must be a QLMobile, or this cast throws. All bar data and the
		// current quote are read from it.
		app = (QLMobile) context.getApplicationContext();
		LinearLayout vPanel;
		LayoutParams vPanelLp;
		this.context = context;

		vPanel = new LinearLayout(context);
		vPanel.setOrientation(LinearLayout.VERTICAL);
		vPanelLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		stockPriceView = new Ctrl_StockPrice(context);
		vPanel.addView(stockPriceView, vPanelLp);
		// The header's button row is hidden, so the header's measured height is only its price
		// area; KLine subtracts that height in its layout math.
		stockPriceView.findViewById(obnonia.qlmobile.huatai.hk.R.id.layout_button)
				.setVisibility(View.GONE);
		vPanelLp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		kLine = new KLine(context);
		vPanel.addView(kLine, vPanelLp);
		this.addView(vPanel);
		popupWidth = (int) context.getResources().getDimension(
				obnonia.qlmobile.huatai.hk.R.dimen.popupinfo_width);
	}

	QLMobile app;

	private QuoteRecord stockInfo;

	private Ctrl_StockPrice stockPriceView;

	private KLine kLine;

	/**
	 * Selects the lower-panel indicator in drawChart: 1 volume, 2 amount, 3 MACD, 4 KDJ, 5 RSI, 6
	 * open interest, 7 to 9 the extra series. Any other value draws no indicator.
	 */
	private int techType = 0;

	public int getTechType() {
		return techType;
	}

	/**
	 * Becoming visible is where the current quote is first pulled in. refreshData calls stockInfo
	 * methods directly and needs it set.
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		if (visibility == VISIBLE) {
			stockInfo = app.getCurrentQuote();
			refreshData();
		}
		super.onWindowVisibilityChanged(visibility);
	}

	public void setTechType(int _type) {
		techType = _type;
	}

	/**
	 * Set by refreshData to 6 when the quote is after hours or pre-open, otherwise 5. Without that
	 * flag, tapping the lower panel cycles techType up to this value.
	 */
	private int maxTechType;

	private int zhuliTechCount;

	/**
	 * When true, the tap cycle and setZhuliFlag keep techType within 7 to 9 instead of 1 to
	 * maxTechType.
	 */
	private boolean zhuliFlag;

	/**
	 * With b false, techType is forced to 1 when outside 1..maxTechType. Before the first
	 * refreshData, maxTechType is still 0, so any techType becomes 1. With b true, values outside
	 * 7..9 become 7; for example, 3 becomes 7 and 8 stays 8.
	 */
	public void setZhuliFlag(boolean b) {
		zhuliFlag = b;
		if (!b) {
			if (techType > maxTechType || techType < 1) {
				techType = 1;
				return;
			}
		}
		if (b) {
			if (techType > 9 || techType < 7)
				techType = 7;
		}
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	/**
	 * resetView clears the scroll position, width and selection before loadData recomputes them.
	 * The popup is hidden only after loadData, so a popup still open at that point leaves
	 * selectedIndex at 0 instead of moving it to the newest bar.
	 */
	public void resetKLine() {
		Logger.logInfoTag(LOG_TAG, "resetKLineParam");
		kLine.resetView();
		kLine.loadData();
		hidePopupInfo();
	}

	/**
	 * Signal buttons are dropped first; otherwise buttons placed for the old data would stay on
	 * screen, because the duplicate check keys only on bar index.
	 */
	public void refreshData() {

		for (Button bt : alt_buttons) {
			this.removeView(bt);
		}
		alt_buttons.clear();
		infoHolder.copyFrom(stockInfo);
		alt_num = 0;
		// The sixth indicator, open interest, joins the tap cycle only for after-hours or pre-open
		// quotes.
		maxTechType = stockInfo.isAfterHours() || stockInfo.isPreOpen() ? 6
				: 5;
		zhuliTechCount = 9;
		if (kLine != null)
			kLine.reload();
		if (stockPriceView != null)
			stockPriceView.setStockData(stockInfo);
		// Re-showing the popup refreshes its values for selectedIndex from the reloaded bars
		// without moving it.
		if (popupShown) {
			showPopupInfo();
		}
	}

	/**
	 * Touch events are passed straight to KLine, which does all hit testing against its own layout
	 * fields.
	 */
	public void handleTouchUp(MotionEvent e) {
		kLine.handleTouchUp(e);
	}

	public void handleTouchMove(MotionEvent e) {
		kLine.handleTouchMove(e);
	}

	/**
	 * True from a successful showPopupInfo until hidePopupInfo. loadData reads it to keep the
	 * user's bar selected across reloads, and drawCrosshair draws only while it is set.
	 */
	public boolean popupShown;
	private View popupView;

	/**
	 * An absolute index into the application's bar list, not an offset from startIndex.
	 */
	private int selectedIndex = 0;

	/**
	 * The first call inflates the popup and fixes its margins; later calls only rewrite the text
	 * fields. A change of side therefore needs hidePopupInfo first, which the touch handlers do.
	 * Prices are coloured against the previous bar's close.
	 */
	public void showPopupInfo() {
		int borrow = 0;
		String field;
		TextView tv;

		// 如果当前索引超出了可显示范围，或者K线数目为0
		if (selectedIndex < 0 || selectedIndex >= app.getKlineCount()) {
			Logger.logDebug(LOG_TAG, "PopupInfo--->DismissInfo");
			hidePopupInfo();
			return;
		}

		if (popupView == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupView = mInflater.inflate(
					obnonia.qlmobile.huatai.hk.R.layout.pop_klineinfo, null);
			LayoutParams popLt = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT,
					Gravity.LEFT);
			// Margins are in this frame's coordinates. getLineTop returns the header height, so
			// the popup's top aligns with the top of KLine.
			int top = kLine.getLineTop();
			int width = kLine.getClientHalfWidth();
			if (popupSide == 2) {
				// Right alignment: with a half width of 240 and a popupWidth of 150, the left
				// margin is 480 - 150 = 330.
				popLt.setMargins(width * 2 - popupWidth, top, 0, 0);
			} else {
				popLt.setMargins(0, top, 0, 0);
			}
			this.addView(popupView, popLt);
		}
		// The flag is set before the null-data check, so a missing bar leaves the popup attached
		// with whatever text it held.
		popupShown = true;
		KLineItem data = app.getKlineItem(selectedIndex);
		if (data == null) {
			return;
		}
		// 以前一根K线的收盘价作为涨跌比较基准
		if (selectedIndex > 0) {
			// The first bar has no predecessor and is compared with its own close, so its close
			// and change show the neutral colour and a zero change.
			borrow = app.getKlineItem(selectedIndex - 1).close;
		} else {
			borrow = data.close;
		}
		field = DensityUtil.formatPrice(data.open,
				stockInfo.basePrice, stockInfo.unitScale, stockInfo.precision);
		tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field0);
		tv.setTextColor(DensityUtil.getPriceColor(data.open,
				borrow));
		tv.setText(field);

		field = DensityUtil.formatPrice(data.high,
				stockInfo.basePrice, stockInfo.unitScale, stockInfo.precision);
		tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field1);
		tv.setTextColor(DensityUtil.getPriceColor(data.high,
				borrow));
		tv.setText(field);

		field = DensityUtil.formatPrice(data.low,
				stockInfo.basePrice, stockInfo.unitScale, stockInfo.precision);
		tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field2);
		tv.setTextColor(DensityUtil.getPriceColor(data.low,
				borrow));
		tv.setText(field);

		field = DensityUtil.formatPrice(data.close,
				stockInfo.basePrice, stockInfo.unitScale, stockInfo.precision);
		tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field3);
		tv.setTextColor(DensityUtil.getPriceColor((data.close), borrow));
		tv.setText(field);

		// This is the raw close-minus-base difference in price units. formatChange receives the
		// base separately to build the displayed change.
		int diffRatio = (data.close)
				- borrow;
		field = DensityUtil.formatChange(diffRatio, borrow,
				1, true, true);
		tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field4);
		tv.setTextColor(DensityUtil.getPriceColor((data.close), borrow));
		tv.setText(field);

		Logger.logDebug(LOG_TAG, "PopupInfo--->" + data.volume + ", " + stockInfo.lotSize);

		field = DensityUtil.formatVolume(data.volume, stockInfo.status, stockInfo.lotSize, 6, false);
		tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field5);
		// Text starting with "--" is shown white; any other value uses the yellow highlight
		// colour.
		tv.setTextColor((field.startsWith("--")) ? 0xffffffff : 0xffeeec81);
		tv.setText(field);

		// The amount is formatted with a fixed unit of 100 rather than the quote's lot size.
		field = DensityUtil.formatVolume(data.amount, stockInfo.status, 100, 6, false);
		tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field6);
		tv.setTextColor((field.startsWith("--")) ? 0xffffffff : 0xffeeec81);
		tv.setText(field);

		View ccl = popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.layout_gzqh_ccl);
		View jsj = popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.layout_gzqh_jsj);
		View hsl = popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.layout_hsl);
		// Open-status quotes show the open-interest and settle-price rows and hide the turnover
		// row; other quotes show only turnover.
		if (stockInfo.isOpenStatus()) {
			ccl.setVisibility(View.VISIBLE);
			jsj.setVisibility(View.VISIBLE);
			hsl.setVisibility(View.GONE);

			// 持仓量
			field = DensityUtil.formatPosition(data.openInterest, stockInfo.status,
					stockInfo.lotSize, 6, false);
			tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field7);
			tv.setTextColor((field.startsWith("--")) ? 0xffffffff : 0xffeeec81);
			tv.setText(field);

			// 结算价
			field = DensityUtil.formatPrice(
					data.settlePrice, stockInfo.basePrice, stockInfo.unitScale,
					stockInfo.precision);
			tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field8);
			tv.setTextColor(DensityUtil.getPriceColor(
					data.settlePrice, borrow));
			tv.setText(field);

		} else {
			ccl.setVisibility(View.GONE);
			jsj.setVisibility(View.GONE);
			hsl.setVisibility(View.VISIBLE);

			// 换手率
			field = DensityUtil.formatTurnover(data.volume,
					stockInfo.upperLimit, true);
			tv = (TextView) popupView.findViewById(obnonia.qlmobile.huatai.hk.R.id.kline_popinfo_field9);
			tv.setText(field);
		}
	}

	/**
	 * Buttons are dropped before the scroll because their margins are tied to bar positions that
	 * the scroll is about to change.
	 */
	public void handleScroll(float e1, float distanceX, float distanceY) {
		for (Button bt : alt_buttons) {
			this.removeView(bt);
		}
		alt_buttons.clear();
		kLine.handleScroll(e1, distanceX, distanceY);
	}

	public void handleScale(float down) {
		for (Button bt : alt_buttons) {
			this.removeView(bt);
		}
		alt_buttons.clear();
		kLine.handleScale(down);
	}

	/**
	 * Detaching and nulling the view forces the next showPopupInfo to inflate a fresh popup with
	 * margins for the current popupSide.
	 */
	public void hidePopupInfo() {
		if (popupView == null)
			return;
		this.removeView(popupView);
		popupView = null;
		popupShown = false;
	}

	// 显示买卖信号
	public void addSignalButton(Canvas canvas, int index, KLineItem data,
			int left, int right, int high, int low) {
		// Called from drawPriceAxis for each visible bar while signal mode is on. high and low are
		// the y positions of the bar's high and low inside KLine; left and right are the bar's x
		// range.
		if (data == null) {
			Logger.logError(LOG_TAG, "showQRBZ--->data==null");
			return;
		}
		int size;
		if (data.qrbz != 0) {
			alt_num++;
		}
		// A positive qrbz places a buy button under the bar's low. A negative qrbz places a sell
		// button over the bar's high. Zero adds nothing.
		if (data.qrbz > 0) {

			final MyButton stroke = new MyButton(context);
			stroke.step = data;
			stroke.index = index;
			stroke.left = left;
			stroke.right = right;
			stroke.top = high;
			stroke.offset = low;
			stroke.setFocusableInTouchMode(true);
			stroke.setBackgroundResource(obnonia.qlmobile.huatai.hk.R.drawable.goldstair_buy);
			stroke.setOnTouchListener(new BuySignalTouchListener(this));
			// The button is 6 px wider than the bar and shifted 3 px left, so it is centred. With
			// barWidth 5 it is an 11 px square at left - 3.
			size = right - left + 6;
			LayoutParams lp_buy = new LayoutParams(
					size, size,
					Gravity.LEFT);
			// The top margin converts the low's y into frame coordinates. If that passes the main
			// panel's bottom bound, the button is flipped to sit above the low instead.
			lp_buy.setMargins(left - 3, kLine.getLineTop() + low, 0, 0);
			if (lp_buy.topMargin > kLine.getKLineRectBoundBottom())
				lp_buy.topMargin = kLine.getLineTop() + low - size;

			// 同一根K线只添加一个信号按钮
			for (Button bt : alt_buttons) {
				// drawPriceAxis runs on every onDraw, so this check discards the newly built
				// button whenever the bar already has one. This keeps exactly one button per bar
				// across redraws.
				if (((MyButton) bt).index == stroke.index)
					return;
			}

			alt_buttons.add(stroke);
			this.addView(stroke, lp_buy);
		} else {
			if (data.qrbz < 0) {
				final MyButton stroke = new MyButton(context);
				stroke.step = data;
				stroke.index = index;
				stroke.left = left;
				stroke.right = right;
				stroke.top = high;
				stroke.offset = low;
				stroke.setFocusableInTouchMode(true);
				stroke.setBackgroundResource(obnonia.qlmobile.huatai.hk.R.drawable.goldstair_sell);
				stroke.setOnTouchListener(new SellSignalTouchListener(this));
				size = right - left + 6;
				LayoutParams lp_sale = new LayoutParams(size, size,
						Gravity.LEFT);
				// Sell buttons sit one size above the high. When that margin falls above the
				// panel's top bound, they drop below the high instead.
				lp_sale.setMargins(left - 3, kLine.getLineTop()
						+ high - size, 0, 0);
				if (lp_sale.topMargin < kLine.getKLineRectBoundTop())
					lp_sale.topMargin = kLine.getLineTop() + high + size;

				// 同一根K线只添加一个信号按钮
				for (Button bt : alt_buttons) {
					if (((MyButton) bt).index == stroke.index)
						return;
				}

				alt_buttons.add(stroke);
				this.addView(stroke, lp_sale);
			}
		}
	}

	// K线主图及副图的绘制区域
	public class KLine extends View {

		/**
		 * Values compared against the outer view's period. Only KLINE_MIN5 and KLINE_MIN60 take
		 * the minute-bar branches in the crosshair date and in the three extra indicators.
		 */
		final static int KLINE_DAY = 1;
		final static int KLINE_WEEK = 2;
		final static int KLINE_MONTH = 3;
		final static int KLINE_MIN5 = 4;
		final static int KLINE_MIN60 = 5;
		final static int KLINE_MIN15 = 6;
		final static int KLINE_MIN30 = 7;

		/**
		 * The value -1 means "not positioned yet". getShowNum then scrolls so that the newest bars
		 * fill the panel.
		 */
		private int startIndex=-1;
		/**
		 * showCount is how many bars fit across the panel. visibleCount is the smaller of that and
		 * the bars remaining from startIndex.
		 */
		private int showCount;
		private int visibleCount;
		/**
		 * The price range of the main panel, rebuilt on each drawPriceAxis call from the visible
		 * bars and averages.
		 */
		private int maxPrice;
		private int minPrice;

		// K线间隔 , K线宽度和文字大小
		private int barGap = 2;
		private int barWidth = 5;
		private int textSize = 10;

		/**
		 * The bar count captured at the last loadData. drawChart reloads whenever it differs from
		 * klines.size().
		 */
		private int kCount;

		private ArrayList<KLineItem> klines;

		/**
		 * The three moving averages drawn over the candles. Each value array is indexed like
		 * klines, and 0 marks "no value yet".
		 */
		private KLineItem.Indicator[] indicators;

		/**
		 * Layout fields in KLine's own coordinates, set by calcGridLayout. The main panel spans
		 * topEdge to bottomEdge, and the lower panel spans midEdge to bottomAxis.
		 */
		private int titleHeight = 0;
		private int labelHeight = 0;
		private int rectLeft = 0;
		private int rectRight = 0;
		private int rectTop = 0;
		private int leftPad = 0;
		private int rightEdge = 0;
		private int topEdge = 0;
		private int bottomEdge = 0;
		private int midEdge = 0;
		private int bottomAxis = 0;

		Rect bounds;

		/**
		 * One eighth of the usable height. The main panel takes six steps and the lower panel two,
		 * with labelHeight between them for the crosshair's date box.
		 */
		private double gridStep = 0;

		Paint textPaint;
		Paint linePaint;
		private int lineColor = ColorPalette.colorNavy;
		private int defaultColor = Color.BLACK;

		private Bitmap upBitmap = null;
		private Bitmap downBitmap = null;

		/**
		 * Text and title heights come from dimension resources, so the layout in calcGridLayout
		 * scales with screen density.
		 */
		public KLine(Context context) {
			super(context);

			textSize = (int) context.getResources().getDimension(
					obnonia.qlmobile.huatai.hk.R.dimen.font_xsmall);
			bounds = new Rect();

			textPaint = new Paint();
			linePaint = new Paint();

			textPaint.setAntiAlias(true);
			titleHeight = DensityUtil
					.getFontHeight((float) (int) KLineView.this.context.getResources().getDimension(
							obnonia.qlmobile.huatai.hk.R.dimen.font_xmid));
			labelHeight = DensityUtil.getFontHeight((float) textSize);

			upBitmap = BitmapFactory.decodeResource(getResources(),
					obnonia.qlmobile.huatai.hk.R.drawable.red_up);
			downBitmap = BitmapFactory.decodeResource(getResources(),
					obnonia.qlmobile.huatai.hk.R.drawable.green_down);

			startIndex = -1;

			barGap = 2;
			barWidth = 5;
			// 均线周期及颜色，只使用前三条
			int period[] = { 5, 10, 20, 60, 120, 250 };
			int color[] = { Color.WHITE, Color.YELLOW, Color.MAGENTA,
					Color.GREEN, Color.rgb(0x00, 0x82, 0xff),
					Color.rgb(0xcd, 0x32, 0x99) };

			// Each Indicator gets its period and colour here; its values array is reused by every
			// loadData.
			indicators = new KLineItem.Indicator[3];
			for (int i = 0; i < 3; i++) {
				indicators[i] = new KLineItem.Indicator();
				indicators[i].period = period[i];
				indicators[i].color = color[i];
			}
		}

		/**
		 * 读取数据并计算均线
		 */
		private void loadData() {
			Logger.logInfoTag(LOG_TAG, "dataInit");
			stockInfo = app.getCurrentQuote();

			// Bars and count are read from the application each time. An open popup keeps its
			// selected bar; otherwise the selection jumps to the newest bar.
			klines = app.getKlineItems();
			kCount = app.getKlineCount();
			if (!popupShown && kCount > 0) {
				selectedIndex = kCount - 1;
				Logger.logDebug(LOG_TAG, "dataInit--->m_iIndex = "
						+ selectedIndex + ", mKNum = " + kCount);
			}

			// If there are fewer bars than the period, the average stays all zeros. Otherwise
			// closes are smoothed in place, with smoothSeries when the quote has the trade flag
			// and movingAverage otherwise.
			for (int i = 0; i < 3; i++) {
				Utils.clearInts(indicators[i].values);
				if (kCount >= indicators[i].period) {
					for (int k = 0; k < kCount; k++) {
						indicators[i].values[k] = (klines.get(k).close);
					}
					if(stockInfo.hasTradeFlag()) {
						SeriesSmoother.smoothSeries(indicators[i].values, kCount,
						indicators[i].period);
					}else
					{
						SeriesSmoother.movingAverage(indicators[i].values, kCount,
								indicators[i].period);
					}
					// The first period - 1 entries are zeroed so the range scan skips them and the
					// path starts at the first full window. For period 5, indices 0 to 3 become 0.
					for (int k = 0; k < indicators[i].period - 1; k++) {
						indicators[i].values[k] = 0;
					}
				}
			}
			// The range is reset here and recomputed on draw. getShowNum needs calcGridLayout to
			// have run first, since it divides the panel width.
			maxPrice = (minPrice = 0);
			getShowNum();
		}

		/**
		 * bounds arrive in the parent LinearLayout's coordinates, where KLine sits below the
		 * header. Subtracting the header's height turns the bottom into KLine's own height, minus
		 * 5 px.
		 */
		private void calcGridLayout() {
			this.rectLeft = bounds.left;
			this.rectRight = bounds.right;

			rectTop = 0;

			textPaint.setTextSize(textSize);
			// The price label column is as wide as a sample price at the label text size.
			leftPad = (int) textPaint.measureText("12345.67");
			rightEdge = bounds.right - 5;
			topEdge = rectTop + (titleHeight / 2);

			bottomAxis = bounds.bottom
					- stockPriceView.getHeight() - 5;

			// Example: topEdge 10, bottomAxis 410 and labelHeight 16 give gridStep 48, midEdge 314
			// and bottomEdge 298. The main panel is then 288 px, exactly six steps.
			gridStep = (bottomAxis - topEdge - labelHeight) / 8.0;
			midEdge = (int) (bottomAxis - gridStep * 2);

			bottomEdge = midEdge - labelHeight;

		}

		// 获取需要显示的K线根数
		private void getShowNum() {
			if (kCount <= 0)
				return;
			// 获取可显示K线的总根数
			showCount = (rightEdge - leftPad - 2)
					/ (barWidth + barGap);
			if (startIndex == -1) { startIndex = (kCount - showCount); }
			if (startIndex < 0)
				this.startIndex = 0;
			// 获取实际可显示K线的根数
			visibleCount = kCount - startIndex;
			if (visibleCount > showCount) {
				visibleCount = showCount;
			}
		}

		private void drawContent(Canvas canvas) {
			drawChart(canvas);
		}

		/** 重新载入KLine数据并显示K线 */
		public void reload() {
			loadData();

			invalidate();
		}

		/**
		 * 画K线主图：周期标题、左侧价格刻度、K线及均线
		 */
		protected void drawPriceAxis(Canvas canvas) {

			String strTitle = period == KLINE_DAY ? "日线"
					: period == KLINE_MONTH ? "月线" : period == KLINE_WEEK ? "周线"
							: period == KLINE_MIN5 ? "5分钟" : period == KLINE_MIN15 ? "15分钟"
									: period == KLINE_MIN30 ? "30分钟"
											: period == KLINE_MIN60 ? "60分钟"
													: "";

			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.GRAY);
			DensityUtil.drawText(canvas, strTitle, 0, rightEdge - 2, topEdge,
					0, textPaint);

			if (kCount > 0 && startIndex < kCount) {
				maxPrice = (klines.get(startIndex).high);
				minPrice = (klines.get(startIndex).low);
				for (int i = 0; i < visibleCount; i++) {
					int max = maxPrice < klines.get(startIndex + i).high ? klines
							.get(startIndex + i).high : maxPrice;
					int min = minPrice > klines.get(startIndex + i).low ? klines
							.get(startIndex + i).low : minPrice;
					maxPrice = max;
					minPrice = min;
					for (int j = 0; j < 3; j++) {
						int day = indicators[j].values[startIndex + i];
						if (day != 0) {
							maxPrice = (maxPrice >= day) ? maxPrice : day;
							minPrice = (minPrice <= day) ? minPrice : day;
						}
					}
				}
			}

			// A flat range, including the no-bars case where both are 0, is widened by 6000 so the
			// ratio below never divides by zero.
			if (maxPrice <= minPrice) {
				maxPrice = minPrice + 6000;
			}

			// 画K线图边上的价格刻度
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.GRAY);
			int top = topEdge
					- (labelHeight / 3);
			// Six equal label steps from max to min. Integer division can leave a remainder, which
			// is absorbed because the last label is drawn from minPrice directly.
			int span = (maxPrice - minPrice) / 6;
			DensityUtil.drawPrice(canvas, leftPad - 2, top,
					maxPrice, 1, 0,
					stockInfo.unitScale, textPaint, true, stockInfo.precision);
			top += gridStep;
			DensityUtil.drawPrice(canvas, leftPad - 2, top,
					maxPrice - span, 1, 0,
					stockInfo.unitScale, textPaint, true, stockInfo.precision);
			top += gridStep;
			DensityUtil.drawPrice(canvas, leftPad - 2, top,
					maxPrice - span * 2, 1, 0,
					stockInfo.unitScale, textPaint, true, stockInfo.precision);
			top += gridStep;
			DensityUtil.drawPrice(canvas, leftPad - 2, top,
					maxPrice - span * 3, 1, 0,
					stockInfo.unitScale, textPaint, true, stockInfo.precision);
			top += gridStep;
			DensityUtil.drawPrice(canvas, leftPad - 2, top,
					maxPrice - span * 4, 1, 0,
					stockInfo.unitScale, textPaint, true, stockInfo.precision);
			top += gridStep;
			DensityUtil.drawPrice(canvas, leftPad - 2, top,
					maxPrice - span * 5, 1, 0,
					stockInfo.unitScale, textPaint, true, stockInfo.precision);
			top += gridStep;
			DensityUtil.drawPrice(canvas, leftPad - 2, top, minPrice, 1,
					0, stockInfo.unitScale, textPaint, true, stockInfo.precision);

			// Labels are drawn even without bars; only the candles and averages need data.
			if (kCount == 0) {
				return;
			}
			linePaint.setAntiAlias(false);
			linePaint.setPathEffect(null);
			linePaint.setStyle(Style.FILL);

			// Pixels per price unit. With min 1000, max 1600 and a 288 px panel, ratio is 0.48, so
			// a close of 1300 is drawn 144 px above bottomEdge.
			double ratio = (double) (bottomEdge - topEdge)
					/ (double) (maxPrice - minPrice);

			// 逐根画K线
			int pos = leftPad + 1;
			int color = ColorPalette.colorDarkRed;

			for (int i = 0; i < visibleCount; i++) {
				KLineItem item = klines.get(startIndex + i);

				int baseY = bottomEdge;
				int y1 = baseY - (int) ((item.open - minPrice) * ratio + 0.5);
				int y2 = baseY - (int) ((item.high - minPrice) * ratio + 0.5);
				int y3 = baseY - (int) ((item.low - minPrice) * ratio + 0.5);
				int y4 = baseY - (int) ((item.close - minPrice) * ratio + 0.5);
				// The centre column for the wick. With barWidth 5 it is pos + 2, which is exact
				// because widths stay odd.
				int x0 = pos + (barWidth - 1) / 2;

				// Rising bars are red, with the body from close down to open. A 1 px body is
				// forced when rounding puts both at the same y, and wicks run from close to high
				// and from open to low.
				if (item.close > item.open) {
					linePaint.setColor(ColorPalette.colorDarkRed);
					color = ColorPalette.colorDarkRed;
					Rect rect = new Rect();
					if (y1 == y4) {
						rect.set(pos, y4 - 1, pos + barWidth, y1);
					} else {
						rect.set(pos, y4, pos + barWidth, y1);
					}

					canvas.drawRect(rect, linePaint);
					canvas.drawLine(x0, y4, x0, y2, linePaint);
					canvas.drawLine(x0, y1, x0, y3, linePaint);

				} else if (item.close < item.open) {
					linePaint.setColor(Color.CYAN);
					color = Color.CYAN;
					Rect rect = new Rect();
					if (y1 == y4) {
						rect.set(pos, y1 - 1, pos + barWidth, y4);
					} else {
						rect.set(pos, y1, pos + barWidth, y4);
					}
					canvas.drawRect(rect, linePaint);
					canvas.drawLine(x0, y4, x0, y3, linePaint);
					canvas.drawLine(x0, y1, x0, y2, linePaint);

				} else {
					int index = startIndex + i;
					if (index > 0) {
						if (klines.get(index).close > klines.get(index - 1).close) {
							linePaint.setColor(ColorPalette.colorDarkRed);
							color = ColorPalette.colorDarkRed;
						} else if (klines.get(index).close < klines
								.get(index - 1).close) {
							linePaint.setColor(Color.CYAN);
							color = Color.CYAN;
						} else {
							linePaint.setColor(color);
						}

					} else {
						linePaint.setColor(ColorPalette.colorDarkRed);
						color = ColorPalette.colorDarkRed;
					}
					canvas.drawLine(pos, y1, pos + barWidth, y1, linePaint);
					canvas.drawLine(x0, y2, x0, y3, linePaint);
				}

				// Buttons are created during drawing, so their positions always match the current
				// scroll and width.
				if (app.signalSettings.signalMode != 0) {
					addSignalButton(canvas, startIndex + i, item, pos, pos
							+ barWidth, y2, y3);
				}

				pos += barWidth + barGap;
			}

			// 第一行，绘制均线名称和对应的价格。
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.LEFT);

			// Each legend entry starts where the previous one ended, by adding the measured width
			// of the previous text. Values are taken at selectedIndex.
			int scrX = leftPad;
			String text = "";
			String items[] = { "MA5: ", "  10: ", "  20: ", "  60: ",
					"  120: ", "  250: " };
			for (int i = 0; i < 3; i++) {
				scrX += textPaint.measureText(text);
				textPaint.setColor(indicators[i].color);
				text = items[i] + DensityUtil.formatPrice(
						indicators[i].values[selectedIndex], 0,
						stockInfo.unitScale, stockInfo.precision);
				DensityUtil.drawText(canvas, text, scrX, 0, topEdge,
						0, textPaint);
			}
			// 画均线
			linePaint.setAntiAlias(true);
			linePaint.setStyle(Style.STROKE);
			CornerPathEffect mEffect = new CornerPathEffect(3);
			linePaint.setPathEffect(mEffect);
			// offset skips bars before the average's first full window. Example: period 20 and
			// startIndex 5 give offset 14, so the path starts at bar 19, shifted 14 pitches right.
			for (int i = 0; i < 3; i++) {
				int offset = (indicators[i].period - 1) - startIndex > 0 ? ((indicators[i].period - 1) - startIndex)
						: 0;
				int index = startIndex + offset;
				pos = leftPad + 1;
				int x = pos + barWidth / 2 + (barWidth + barGap) * offset;
				int y = bottomEdge;
				int value = (int) ((indicators[i].values[index] - minPrice) * ratio + 0.5);
				Path averagePath = new Path();
				averagePath.moveTo(x, y - value);
				for (int j = 1; j < visibleCount - offset; j++) {
					x += barWidth + barGap;
					y = bottomEdge;
					value = (int) ((indicators[i].values[index + j] - minPrice)
							* ratio + 0.5);
					averagePath.lineTo(x, y - value);
				}
				linePaint.setColor(indicators[i].color);
				canvas.drawPath(averagePath, linePaint);
			}
		}

		//MACD
		protected void drawMacd(Canvas canvas) {
			// MACD uses smoothSeries with 12 and 26 for DIF, smooths DIF with 9 for DEA, and draws
			// 2 × (DIF - DEA) as bars. The 400-slot arrays must hold kCount values; more bars
			// throw, which drawChart catches, skipping the rest of that frame.
			int DIF_L = 12;
			int DIF_L2 = 26;
			int DAE_L = 9;
			int i_max = Math.max(DIF_L, DIF_L2);

			if (klines.size() <= 0)
				return;
			int[] DIFF = new int[400], DEAE = new int[400], DIF = new int[400], DEA = new int[400];
			for (int i = 0; i < kCount; i++) {
				DIFF[i] = (klines.get(i).close);
				DEAE[i] = (klines.get(i).close);
			}
			SeriesSmoother.smoothSeries(DIFF, kCount, DIF_L);
			SeriesSmoother.smoothSeries(DEAE, kCount, DIF_L2);
			// DIF stays 0 before index 26, where the slower series has no full window.
			for (int i = i_max; i < kCount; i++)
				DIF[i] = DIFF[i] - DEAE[i];

			System.arraycopy(DIF, 0, DEA, 0, kCount);

			SeriesSmoother.smoothSeries(DEA, kCount, DAE_L);

			// Scanning starts at the first visible defined DIF. i_Max starts at 0, so the range
			// always reaches up to at least zero.
			int i_Min = DIF[startIndex
					+ Math.max(i_max - startIndex, 0)];
			int i_Max = 0;

			for (int i = Math.max(i_max - startIndex, 0); i < visibleCount; i++) {
				int d = DIF[startIndex + i];
				i_Max = Math.max(i_Max, d);
				i_Min = Math.min(i_Min, d);
			}
			// DEA and the bars count only from index 35 (26 + 9), where DEA rests on defined DIF
			// values.
			for (int i = Math.max(i_max + DAE_L - startIndex, 0); i < visibleCount; i++) {
				int d = DEA[startIndex + i];
				i_Max = Math.max(i_Max, d);
				i_Min = Math.min(i_Min, d);
				d = (DIF[startIndex + i] - DEA[startIndex + i]) * 2;
				i_Max = Math.max(i_Max, d);
				i_Min = Math.min(i_Min, d);
			}
			if (i_Max <= i_Min)
				i_Max = i_Min + 100;

			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int hi = DensityUtil
					.getFontHeight((float) textSize);
			// The midpoint of the range is labelled on the lower panel's centre line, which
			// drawGrid puts at midEdge + gridStep.
			DensityUtil.drawText(canvas, Utils.formatFixed((long) ((i_Max + i_Min) / 2), 2),
					0, leftPad - 2, (int) ((double) midEdge + gridStep)
							- hi / 3, 0, textPaint);

			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.WHITE);
			int scrx = leftPad;
			// D is DIF and M is DEA, both read at selectedIndex.
			String str = "MACD(" + DIF_L + ",26,9)  D: "
					+ Utils.formatFixed((long) DIF[selectedIndex], 2);

			float h = bottomEdge;
			DensityUtil.drawText(canvas, str, scrx, rightEdge, (int) (h) ,
					0, textPaint);
			int color = 0xFFEEEC81;
			textPaint.setColor(color);
			scrx += (int) textPaint.measureText(str);
			str = "  M: "
					+ Utils.formatFixed((long) DEA[selectedIndex], 2);
			DensityUtil.drawText(canvas, str, scrx, rightEdge, (int) h,
					0, textPaint);
			color = 0xFFFF00FF;
			textPaint.setColor(color);
			scrx += (int) textPaint.measureText(str);
			str = "  D-M: "
					+ Utils.formatFixed((long) ((DIF[selectedIndex] - DEA[selectedIndex]) * 2), 2);
			DensityUtil.drawText(canvas, str, scrx, rightEdge, (int) h,
					0, textPaint);

			// nZero is the y of value 0. Example: range -200..300 with a 95 px panel gives ratio
			// 0.19, so zero sits 38 px above bottomAxis. The dashed zero line is drawn only when
			// it falls inside the panel.
			int i_Bottom = bottomAxis - midEdge - 1;
			double ratio = (double) i_Bottom / (double) (i_Max - i_Min);
			int nZero = bottomAxis - (int) (ratio * (0 - i_Min) + 0.5);
			// 零轴虚线
			if (nZero > midEdge && nZero < bottomAxis) {
				linePaint.setAntiAlias(false);
				linePaint.setColor(Color.GRAY);
				DashPathEffect mDashPathEffect = new DashPathEffect(
						new float[] { 1, 1 }, 0);
				linePaint.setPathEffect(mDashPathEffect);
				Path mPath = new Path();
				float x = (leftPad);
				float y = (nZero);
				mPath.moveTo(x, y);
				mPath.lineTo(rightEdge, y);
				canvas.drawPath(mPath, linePaint);
			}

			// The DIF line starts at the first visible bar at or after index 26.
			int offset = (i_max) - startIndex > 0 ? (i_max)
					- startIndex : 0;
			int index = startIndex + offset;
			int pos = leftPad + 1;
			int x = pos + barWidth / 2 + (barWidth + barGap) * offset;
			int y = bottomAxis - 1;
			int value = (int) ((DIF[index] - i_Min) * ratio + 0.5);
			Path mPath1 = new Path();
			mPath1.moveTo(x, y - value);
			for (int j = 1; j < visibleCount - offset; j++) {
				x += barWidth + barGap;
				y = (bottomAxis - 1);
				value = (int) ((DIF[index + j] - i_Min) * ratio + 0.5);
				mPath1.lineTo(x, y - value);
			}
			linePaint.setAntiAlias(true);
			linePaint.setColor(Color.WHITE);
			CornerPathEffect mEffect = new CornerPathEffect(3);
			linePaint.setPathEffect(mEffect);
			canvas.drawPath(mPath1, linePaint);

			// The DEA line and the bars start at the first visible bar at or after index 35,
			// measured with the same offset.
			index = startIndex
					+ Math.max(DAE_L + i_max - startIndex, 0);
			offset = DAE_L + (i_max) - startIndex > 0 ? DAE_L
					+ (i_max) - startIndex : 0;
			pos = leftPad + 1;
			x = pos + barWidth / 2 + (barWidth + barGap) * offset;
			y = (bottomAxis - 1);
			value = (int) ((DEA[index] - i_Min) * ratio + 0.5);
			Path mPath2 = new Path();
			mPath2.moveTo(x, y - value);
			for (int j = 1; j < visibleCount - offset; j++) {
				x += barWidth + barGap;
				y = (bottomAxis - 1);
				value = (int) ((DEA[index + j] - i_Min) * ratio + 0.5);
				mPath2.lineTo(x, y - value);
			}
			linePaint.setColor(0xFFEEEC81);
			canvas.drawPath(mPath2, linePaint);

			// 柱状线
			linePaint.setAntiAlias(false);
			// Each bar runs from the zero line to its value: red when DIF is above DEA, green
			// otherwise.
			pos = leftPad + 1;
			x = pos + barWidth / 2 + (barWidth + barGap) * offset;
			for (int i = 0; i < visibleCount - offset; i++) {
				int m = (DIF[index + i] - DEA[index + i]) * 2;
				y = (bottomAxis - 1);
				value = (int) ((m - i_Min) * ratio + 0.5);
				if (m > 0)
					linePaint.setColor(ColorPalette.colorRed);
				else
					linePaint.setColor(ColorPalette.colorGreen);
				canvas.drawLine(x, nZero, x, y - value, linePaint);
				x += barWidth + barGap;
			}
		}

		//RSI
		protected void drawRsi(Canvas canvas) {
			// RSI compares the blended up moves with the blended absolute moves for periods 6 and
			// 12. Close changes are scaled by 10000, and the ratio is scaled by 1000000, so 60% is
			// stored as 600000.
			if (klines.size() <= 0)
				return;

			int[] intTechParam = { 6, 12 };
			int intI, intJ, intK;
			double i_Max, i_Min;

			double[][] RSI = new double[intTechParam.length][400];
			long[] SU = new long[400];
			long[] SD = new long[400];
			long[][] SUSD = new long[2][400];
			long llValue = 0;

			int ypip = klines.get(0).close;
			for (intJ = 0; intJ < kCount; intJ++) {
				// The first bar compares with itself and so contributes a zero move.
				llValue = (klines.get(intJ).close - ypip) * 10000L;
				SU[intJ] = Math.max(llValue, 0L);
				SD[intJ] = Math.abs(llValue);
				ypip = klines.get(intJ).close;
			}

			for (intK = 0; intK < intTechParam.length; intK++) {
				// 上涨幅度及总波动幅度
				System.arraycopy(SU, 0, SUSD[0], 0, kCount);
				System.arraycopy(SD, 0, SUSD[1], 0, kCount);

				// blendSeries smooths both series in place with the period and weight 1; the raw
				// SU and SD arrays are copied fresh for each period.
				SeriesSmoother.blendSeries(SUSD[0], kCount, intTechParam[intK], 1);
				SeriesSmoother.blendSeries(SUSD[1], kCount, intTechParam[intK], 1);

				// 初始化Rsi
				for (intI = 0; intI < 1; intI++) {
					RSI[intK][intI] = 0;
				}

				// 计算RSI
				for (intI = 1; intI < kCount; intI++) {
					// Adding half the divisor rounds instead of truncating. A bar with no movement
					// in the window repeats the previous RSI.
					if (SUSD[1][intI] > 0) {
						RSI[intK][intI] = (int) ((SUSD[0][intI] * 1000000L + SUSD[1][intI] / 2L)
								/ SUSD[1][intI]);
					} else {
						RSI[intK][intI] = RSI[intK][intI - 1];
					}
				}
			}

			// 找出最大最小值
			i_Max = RSI[0][startIndex + 1];
			i_Min = RSI[0][startIndex + 1];
			for (intK = 0; intK < 2; intK++) {
				for (intI = 1; intI < visibleCount; intI++) {
					i_Max = Math.max(i_Max,
							RSI[intK][startIndex + intI]);
					i_Min = Math.min(i_Min,
							RSI[intK][startIndex + intI]);
				}
			}

			if (i_Max <= i_Min)
				i_Max = i_Min + 10000;
			// The range is always stretched to include the 20 to 80 band, that is 200000 to 800000
			// in stored units.
			if (i_Max < 80 * 10000)
				i_Max = 80 * 10000;
			if (i_Min > 20 * 10000)
				i_Min = 20 * 10000;

			// 左边y值
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int hi = DensityUtil
					.getFontHeight((float) textSize);
			DensityUtil.drawText(canvas, Utils.formatFixed(
					(long) (i_Max + i_Min) / 2L, 2), 0, leftPad - 2,
					(int) ((double) midEdge + gridStep)
							- hi / 3, 0, textPaint);

			// 绘制提示文字
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.WHITE);

			int scrx = leftPad;
			String text = "RSI(" + intTechParam[0] + "," + intTechParam[1]
					+ ")" + "  RSI1: "
					+ Utils.formatFixed((long) RSI[0][selectedIndex], 2);
			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);
			textPaint.setColor(0xFFEEEC81);
			scrx += (int) textPaint.measureText(text);
			text = "  RSI2: "
					+ Utils.formatFixed((long) RSI[1][selectedIndex], 2);
			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);

			// 绘制RSI线图
			int PEN_COLOR[] = { 0xFFFFFFFF, 0xFFEEEC81 };
			int i_Bottom = bottomAxis - midEdge - 1;
			double ratio = (double) i_Bottom / (i_Max - i_Min);
			// Points are placed at bar centres. Points outside the lower panel are skipped, and
			// the next in-range point is joined straight to the last drawn one.
			int barAdj = 1 + (barWidth / 2);

			for (intK = 0; intK < 2; intK++) {
				boolean valid = false;
				Path mPath = new Path();

				int nXValue = leftPad + barAdj;
				for (intI = 0; intI < visibleCount; intI++) {
					intJ = bottomAxis
							- 1
							- (int) (((RSI[intK][startIndex + intI] - i_Min) * ratio) + 0.5);

					// 只连接落在副图区域内的点
					if (intJ >= midEdge && intJ <= bottomAxis) {
						if (!valid) {
							valid = true;
							mPath.moveTo(nXValue, intJ);
						}
						else
							mPath.lineTo(nXValue, intJ);
					}
					nXValue += barWidth + barGap;
				}

				linePaint.setAntiAlias(true);
				linePaint.setColor(PEN_COLOR[intK]);
				CornerPathEffect mEffect = new CornerPathEffect(3);
				linePaint.setPathEffect(mEffect);
				canvas.drawPath(mPath, linePaint);

			}

			return;
		}

		/**
		 * Half of KLine's width. It marks the boundary between popup sides, and twice it is the
		 * width used to right-align the popup.
		 */
		public int getClientHalfWidth() {
			return (bounds.right - bounds.left) / 2;
		}

		public int getKLineRectBoundBottom() {
			return bottomEdge;
		}

		public int getKLineRectBoundTop() {
			return topEdge;
		}

		/**
		 * topEdge is titleHeight / 2, so this equals the header's height: KLine's top in the outer
		 * frame's coordinates.
		 */
		public int getLineTop() {
			return topEdge + stockPriceView.getHeight() - (titleHeight / 2);
		}

		/**
		 * Draws only while the popup is shown. A dashed vertical line through both panels marks
		 * selectedIndex, and the bar's date sits in a rounded box in the gap between bottomEdge
		 * and midEdge.
		 */
		protected void drawCrosshair(Canvas canvas) {
			// 绘制选中K线的竖线及日期
			if (klines.size() <= 0) {
				return;
			}
			if (popupShown) {
				int pos = leftPad + 2;
				int x = pos + (selectedIndex - startIndex)
						* (barGap + barWidth) + barWidth / 2;
				linePaint.setAntiAlias(true);
				linePaint.setStyle(Style.STROKE);
				linePaint.setColor(Color.GRAY);
				DashPathEffect mDashPathEffect = new DashPathEffect(new float[] {
						3, 2 }, 0);
				linePaint.setPathEffect(mDashPathEffect);

				Path path = new Path();
				path.moveTo(x, topEdge);
				path.lineTo(x, bottomEdge);
				canvas.drawPath(path, linePaint);

				path.moveTo(x, midEdge);
				path.lineTo(x, bottomAxis);
				canvas.drawPath(path, linePaint);

				textPaint.setColor(ColorPalette.colorDeepOrange);// 日期底框
				textPaint.setAlpha(228);
				textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
				textPaint.setTextSize((int) getResources().getDimension(
						obnonia.qlmobile.huatai.hk.R.dimen.font_xsmall));
				textPaint.setTextAlign(Align.CENTER);

				// The box width comes from an eight-digit sample date plus 10 px padding.
				int rectNwidth = (int) textPaint.measureText("20100101") + 10;

				RectF rect = new RectF();

				// Near the right edge, the box is pinned against rectRight instead of centred on
				// the line.
				if (x + rectNwidth / 2 < rectRight) {
					rect.set(x - rectNwidth / 2, bottomEdge + 1,
							x + rectNwidth / 2, midEdge - 1);

				} else {
					rect.set(
							rectRight - 1 - rectNwidth,
							bottomEdge + 1,
							rectRight - 1,
							midEdge - 1);

				}

				canvas.drawRoundRect(rect, 5.0f, 5.0f, textPaint);
				textPaint.setColor(Color.WHITE);
				textPaint.setTextSize((int) getResources().getDimension(
						obnonia.qlmobile.huatai.hk.R.dimen.font_xsmall));

				// Only the 5- and 60-minute periods show formatPair of date % 10000 and time /
				// 100; every other period shows the full date.
				String strDate = (period != KLINE_MIN5 && period != KLINE_MIN60) ? Utils.longToString(klines.get(selectedIndex).date)
						:
						Utils.formatPair(
								(int) (klines.get(selectedIndex).date % 10000),
								klines.get(selectedIndex).time / 100);

				DensityUtil.drawText(canvas, strDate, (int) (rect.left),
						(int) (rect.right), (int) (rect.top),
						(int) (rect.bottom), textPaint);

			}
		}

		// 主力持仓
		protected void drawMainForce(Canvas canvas) {
			// The series is compared with its own 30-bar moving average. Each segment is magenta
			// above the average, cyan below it and white when equal.
			if (klines.size() <= 0) {
				return;
			}

			int intI, i_Max = 0, i_Min = 0;
			int TempData[] = new int[400];

			if (kCount > 0) {
				// 计算MA30
				for (intI = 0; intI < kCount; intI++) {
					TempData[intI] = klines.get(intI).mainForce;
				}
				SeriesSmoother.movingAverage(TempData, kCount, 30);
				i_Min = klines.get(startIndex).mainForce;
				// 找出最大最小值
				for (intI = 0; intI < visibleCount; intI++) {
					int value = klines.get(startIndex + intI).mainForce;
					// A first visible value of 0 is replaced by the next value read. Only positive
					// values widen the range after that.
					if (i_Min == 0) {
						i_Min = value;
					}
					if (value > 0) {
						i_Max = Math.max(value, i_Max);
						i_Min = Math.min(value, i_Min);
					}
				}
			}
			// 左边坐标值
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int hi = DensityUtil
					.getFontHeight((float) textSize);
			DensityUtil.drawText(canvas, Utils.formatFixed(
					(long) ((i_Max + i_Min) / 2), 2), 0, leftPad - 2,
					(int) ((double) midEdge + gridStep)
							- hi / 3, 0, textPaint);
			// 提示文字
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.YELLOW);

			int scrx = leftPad;
			String str = "主力持仓  ";
			DensityUtil.drawText(canvas, str, scrx, rightEdge, bottomEdge,
					0, textPaint);

			int data = 0;
			if (kCount > 0) {
				if (selectedIndex < kCount)
					data = klines.get(selectedIndex).mainForce;
			}
			textPaint.setColor(Color.WHITE);
			scrx += textPaint.measureText(str);

			str = Utils.formatFixed((long) data, 2);

			DensityUtil.drawText(canvas, str, scrx, rightEdge, bottomEdge,
					0, textPaint);

			if (kCount == 0) {
				return;
			}
			// 分钟线不画主力线图
			if (period == KLINE_MIN5 || period == KLINE_MIN60) {
				textPaint.setTextAlign(Align.CENTER);
				textPaint.setColor(Color.GRAY);
				DensityUtil.drawText(canvas, "分钟线不支持该指标", leftPad, rightEdge, midEdge,
						(int) ((double) midEdge + gridStep), textPaint);
				return;
			}
			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(2);
			linePaint.setPathEffect(null);

			int iRange = bottomAxis - midEdge - 1;
			double vscale = (double) iRange / (double) (i_Max - i_Min);
			int xPos = leftPad + 1 + barWidth / 2;

			double startData = klines.get(startIndex).mainForce - i_Min;
			int yPos = bottomAxis - 1 - (int) (startData * vscale + 0.5);
			for (int i = 1; i < visibleCount; i++) {
				int newxPos = xPos + barWidth + barGap;

				double vData = klines.get(startIndex + i).mainForce - i_Min;
				int newYPos = bottomAxis - 1 - (int) (vData * vscale + 0.5);

				int h = klines.get(startIndex + i).mainForce;

				// 与30日均值比较决定线段颜色
				if (h > TempData[startIndex + i]) {
					linePaint.setColor(0xFFff00ff);
				} else if (klines.get(startIndex + i).mainForce < TempData[startIndex + i]) {
					linePaint.setColor(0xff00ffff);
				} else {
					linePaint.setColor(Color.WHITE);
				}
				// A segment is drawn only when both ends lie within midEdge inclusive and
				// bottomAxis exclusive; points off the panel break the line instead of being
				// clipped.
				if (newYPos < (bottomAxis)
						&& newYPos >= (midEdge)) {
					if (yPos < bottomAxis
							&& yPos >= midEdge)
						canvas.drawLine(xPos, yPos, newxPos, newYPos, linePaint);
				}

				xPos = newxPos;
				yPos = newYPos;

			}
			linePaint.setStrokeWidth(1);
		}

		// 持仓量
		protected void drawPosition(Canvas canvas) {
			// Open interest is drawn as a white line. Non-negative visible values set the range,
			// which is floored at 0 and widened by 1000 when flat so the scale never divides by
			// zero.
			if (klines.size() <= 0) {
				return;
			}

			int intI;
			long i_Max = 0, i_Min = 0;
			int TempData[] = new int[400];

			if (kCount > 0) {
				for (intI = 0; intI < kCount; intI++) {
					TempData[intI] = (int) klines.get(intI).openInterest;
				}
				SeriesSmoother.smoothSeries(TempData, kCount, 30);
				i_Min = klines.get(startIndex).openInterest;
				// 找出最大最小值
				for (intI = 0; intI < visibleCount; intI++) {
					long value = klines.get(startIndex + intI).openInterest;
					if (value >= 0) {
						i_Max = Math.max(value, i_Max);
						i_Min = Math.min(value, i_Min);
					}
				}
			}
			if (i_Min < 0)
				i_Min = 0;
			if (i_Max <= i_Min)
				i_Max = i_Min + 1000;
			// 左边坐标值
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int hi = DensityUtil
					.getFontHeight((float) textSize);
			DensityUtil.drawText(canvas, Utils.longToString((i_Max + i_Min) / 2), 0,
					leftPad - 2, (int) ((double) midEdge + gridStep)
							- hi / 3, 0, textPaint);
			// 提示文字
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.YELLOW);

			int scrx = leftPad;
			String strTemp = "持仓量: ";
			DensityUtil.drawText(canvas, strTemp, scrx, rightEdge, bottomEdge,
					0, textPaint);

			long data = 0;
			if (kCount > 0 && selectedIndex < kCount) {
				data = klines.get(selectedIndex).openInterest;
			}
			textPaint.setColor(Color.WHITE);
			scrx += textPaint.measureText(strTemp);
			String str = Utils.longToString(data);

			DensityUtil.drawText(canvas, str, scrx, rightEdge, bottomEdge,
					0, textPaint);

			if (kCount == 0) {
				return;
			}
			if (period == KLINE_MIN5 || period == KLINE_MIN60) {
				textPaint.setTextAlign(Align.CENTER);
				textPaint.setColor(Color.GRAY);
				DensityUtil.drawText(canvas, "分钟线不支持该指标",
						leftPad, rightEdge, midEdge,
						(int) ((double) midEdge + gridStep)
								, textPaint);
				return;
			}
			// 画持仓量线图

			linePaint.setAntiAlias(true);
			linePaint.setStrokeWidth(1);
			linePaint.setPathEffect(null);

			int iRange = bottomAxis - midEdge
					- 1;
			double vscale = (double) iRange / (double) (i_Max - i_Min);
			int xPos = leftPad + 1 + barWidth / 2;

			double startData = klines.get(startIndex).openInterest - i_Min;
			int yPos = bottomAxis - 1 - (int) (startData * vscale + 0.5);
			for (int i = 1; i < visibleCount; i++) {
				int newxPos = xPos + barWidth + barGap;

				double vData = klines.get(startIndex + i).openInterest - i_Min;
				int newYPos = bottomAxis - 1
						- (int) (vData * vscale + 0.5);

				linePaint.setColor(Color.WHITE);
				// Unlike the main-force line, both ends may sit exactly on bottomAxis.
				if (newYPos <= (bottomAxis)
						&& newYPos >= (midEdge)) {
					if (yPos <= bottomAxis
							&& yPos >= midEdge)
						canvas.drawLine(xPos, yPos, newxPos, newYPos, linePaint);
				}

				xPos = newxPos;
				yPos = newYPos;

			}
			linePaint.setStrokeWidth(1);
		}

		// 资金活跃度
		protected void drawActivity(Canvas canvas) {
			// Bar height shows activity, and colour comes from getMoodColor applied to mood /
			// 10000. Only positive activity values set the range.
			if (klines.size() <= 0) {
				return;
			}

			int intI, i_Max = 0, i_Min = 0;
			if (kCount > 0) {
				// 找出最大最小值
				i_Min = klines.get(startIndex).activity;
				for (intI = 0; intI < visibleCount; intI++) {
					int value = klines.get(startIndex + intI).activity;
					if (value > 0) {
						i_Max = Math.max(value, i_Max);
						i_Min = Math.min(value, i_Min);
					}
				}
			}
			// Example: a smallest activity of 500 makes i_Min 400, so that bar still rises 100 ×
			// ratio px.
			i_Min = i_Min - 100;// 最低柱也留出高度
			if (i_Min < 0)
				i_Min = 0;

			// 左边坐标值
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int hi = DensityUtil
					.getFontHeight((float) textSize);
			DensityUtil.drawText(canvas, Utils.formatFixed(
					(long) ((i_Max + i_Min) / 2), 2), 0, leftPad - 2,
					(int) ((double) midEdge + gridStep)
							- hi / 3, 0, textPaint);

			// 绘制提示文字
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.YELLOW);
			int scrx = leftPad;
			String text = "活跃度  ";
			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);
			int data = 0, data1 = 0;
			if (kCount > 0 && selectedIndex < kCount) {
				data = klines.get(selectedIndex).activity;
			}
			textPaint.setColor(Color.WHITE);

			scrx += (int) textPaint.measureText(text);
			text = Utils.formatFixed((long) data, 2);
			// A negative mood puts a minus sign before the activity value in the legend.
			if (kCount > 0 && selectedIndex < kCount) {
				data1 = klines.get(selectedIndex).mood;
				if (data1 < 0)
					text = "-" + text;
			}
			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);

			// 绘制买卖气文字
			textPaint.setColor(Color.YELLOW);
			scrx += (int) textPaint.measureText(text);
			text = "买卖气 " + Utils.formatFixed((long) data1, 2);
			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);

			if (kCount == 0) {
				return;
			}
			if (period == KLINE_MIN5 || period == KLINE_MIN60) {
				textPaint.setTextAlign(Align.CENTER);
				textPaint.setColor(Color.GRAY);
				DensityUtil.drawText(canvas, "分钟线不支持该指标",
						leftPad, rightEdge, midEdge,
						(int) ((double) midEdge + gridStep)
								, textPaint);
				return;
			}
			// 画柱状图，颜色由买卖气决定
			int i_Bottom = bottomAxis - midEdge
					- 2;

			double ratio = (double) i_Bottom / (double) (i_Max - i_Min);
			int j = 0;
			int nYValue = 0;
			Rect rect = null;
			linePaint.setStyle(Style.FILL);
			linePaint.setPathEffect(null);

			int nXValue = leftPad + 1;
			for (int i = 0; i < visibleCount; i++) {
				j = klines.get(startIndex + i).activity;
				nYValue = bottomAxis - 1
						- (int) ((j - i_Min) * ratio + 0.5);

				rect = new Rect();
				rect.set(nXValue, nYValue, nXValue + barWidth, bottomAxis - 1);
				j = klines.get(startIndex + i).mood;
				double colorValue = j / 10000.0;
				linePaint.setColor(DensityUtil
						.getMoodColor(colorValue));
				canvas.drawRect(rect, linePaint);
				nXValue += barWidth + barGap;
			}

		}

		// 资金流向
		protected void drawFunds(Canvas canvas) {
			// Signed bars grow from a red dashed zero line: positive values red and above, zero or
			// negative cyan and below. i_Max starts at 0, so the top of the range never falls
			// below zero.
			int intI, i_Max = 0, i_Min = 0;
			if (kCount > 0) {
				// 找出最大最小值
				i_Min = klines.get(startIndex).funds;
				for (intI = 0; intI < visibleCount; intI++) {
					int value = klines.get(startIndex + intI).funds;
					i_Max = Math.max(value, i_Max);
					i_Min = Math.min(value, i_Min);
				}
			}
			// 左边坐标值
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int hi = DensityUtil
					.getFontHeight((float) textSize);
			DensityUtil.drawText(canvas, Utils.formatFixed(
					(long) ((i_Max + i_Min) / 2), 2), 0, leftPad - 2,
					(int) ((double) midEdge + gridStep)
							- hi / 3, 0, textPaint);
			// 绘制提示文字
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.YELLOW);
			String text = "资金  ";
			int scrx = leftPad;
			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);

			int data = 0;
			if (kCount > 0 && selectedIndex < kCount) {
				data = klines.get(selectedIndex).funds;
			}
			textPaint.setColor(Color.WHITE);
			scrx += (int) textPaint.measureText(text);
			text = Utils.formatFixed((long) data, 2);

			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);

			if (kCount == 0) {
				return;
			}
			if (period == KLINE_MIN5 || period == KLINE_MIN60) {
				textPaint.setTextAlign(Align.CENTER);
				textPaint.setColor(Color.GRAY);

				DensityUtil.drawText(canvas, "分钟线不支持该指标",
						leftPad, rightEdge, midEdge,
						(int) ((double) midEdge + gridStep)
								, textPaint);
				return;
			}
			// 画图
			int i_Bottom = bottomAxis - midEdge
					- 2;
			double ratio = (double) i_Bottom / (double) (i_Max - i_Min);
			double minyPrice = 0 - i_Min;

			int nYZero = bottomAxis - 1 - (int) (ratio * minyPrice + 0.5);
			// 零轴在副图区域内时画虚线
			if (nYZero > midEdge && nYZero < bottomAxis - 1) {
				linePaint.setAntiAlias(false);
				linePaint.setColor(Color.RED);
				DashPathEffect mDashPathEffect = new DashPathEffect(
						new float[] { 2, 2 }, 0);
				linePaint.setPathEffect(mDashPathEffect);
				Path mPath = new Path();
				float x = (leftPad);
				float y = (nYZero);
				mPath.moveTo(x, y);
				mPath.lineTo(rightEdge, y);
				canvas.drawPath(mPath, linePaint);
			}
			linePaint.setStyle(Style.FILL);
			linePaint.setPathEffect(null);
			Rect rect = null;
			int j = 0;
			int nXValue = leftPad + 1;
			for (int i = 0; i < visibleCount; i++) {
				int nYValue = 0;
				j = klines.get(startIndex + i).funds;

				nYValue = bottomAxis - 1
						- (int) ((j - i_Min) * ratio + 0.5);

				rect = new Rect();
				if (j > 0) {
					linePaint.setColor(ColorPalette.colorDarkRed);
					rect.set(nXValue, nYValue, nXValue + barWidth, nYZero);
				} else {

					linePaint.setColor(Color.CYAN);
					rect.set(nXValue, nYZero, nXValue + barWidth, nYValue);
				}
				canvas.drawRect(rect, linePaint);

				nXValue += barWidth + barGap;
			}

		}

		//KDJ
		protected void drawKdj(Canvas canvas) {
			// RSV looks back 9 bars; windows near the start repeat bar 0. RSV is scaled so that
			// 100% is 1000000, and a flat window scores 1000000.
			if (klines.size() <= 0)
				return;
			long i_Max, i_Min;
			// 分配参数
			final int RSV_NUM = 9, K_NUM = 3, D_NUM = 3;

			// KDJK1=RSV, KDJK2=K, KDJK3=D, KDJK0=J
			long[] KDJK0 = new long[400];
			long[] KDJK1 = new long[400];
			long[] KDJK2 = new long[400];
			long[] KDJK3 = new long[400];

			int intI;
			for (intI = 0; intI < kCount; intI++) {
				int Cur = intI, j = 0, i;
				int High = klines.get(Cur).high;
				int Low = klines.get(Cur).low;

				// 计算RSV
				for (j = 1; j < RSV_NUM; j++) {
					i = (Cur < j ? 0 : Cur - j);
					High = Math.max(High, klines.get(i).high);
					Low = Math.min(Low, klines.get(i).low);
				}
				j = (High - Low);
				if (j > 0) {
					KDJK1[intI] = ((klines.get(intI).close - Low) * 100L * 10000L)
							/ j;
				} else {
					KDJK1[intI] = 10000 * 100;
				}
			}
			// KD
			KDJK2[0] = KDJK1[0];
			for (intI = 1; intI < kCount; intI++) {
				// K is rounded as (2 × previous + RSV + 1) / 3. Example: previous 500000 and RSV
				// 800000 give 600000. D smooths K the same way, and J is 3K - 2D.
				KDJK2[intI] = (KDJK2[intI - 1] * (K_NUM - 1) + KDJK1[intI] + K_NUM / 2)
						/ K_NUM;
			}
			KDJK3[0] = KDJK2[0];
			for (intI = 1; intI < kCount; intI++) {
				KDJK3[intI] = (KDJK3[intI - 1] * (D_NUM - 1) + KDJK2[intI]
						+ D_NUM / 2)
						/ D_NUM;
			}
			for (intI = 0; intI < kCount; intI++) {
				KDJK0[intI] = KDJK2[intI] * 3L - KDJK3[intI] * 2L;
			}

			Logger.logDebug(LOG_TAG, "m_iStart = " + startIndex
					+ ", K.length = " + KDJK2.length);

			// 找出最大最小值
			i_Max = 0;
			// i_Max starts at 0 while i_Min starts at the first visible K, so the range always
			// reaches up to at least zero.
			i_Min = KDJK2[startIndex];
			for (intI = 0; intI < visibleCount; intI++) {
				i_Max = Math.max(KDJK2[startIndex + intI],
						i_Max);
				i_Min = Math.min(KDJK2[startIndex + intI],
						i_Min);
				i_Max = Math.max(KDJK3[startIndex + intI],
						i_Max);
				i_Min = Math.min(KDJK3[startIndex + intI],
						i_Min);
				i_Max = Math.max(KDJK0[startIndex + intI],
						i_Max);
				i_Min = Math.min(KDJK0[startIndex + intI],
						i_Min);
			}

			// 左边坐标值
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.WHITE);
			int hi = DensityUtil
					.getFontHeight((float) textSize);
			DensityUtil.drawText(canvas, Utils.formatFixed(
					(i_Max + i_Min) / 2L, 2), 0, leftPad - 2,
					(int) ((double) midEdge + gridStep)
							- hi / 3, 0, textPaint);
			// 绘制提示文字
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.WHITE);
			int scrx = leftPad;
			String text = "KDJ(9,3,3)  K: "
					+ Utils.formatFixed(KDJK2[selectedIndex], 2);

			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);

			textPaint.setColor(0xFFEEEC81);
			scrx += (int) textPaint.measureText(text);
			text = "  D: "
					+ Utils.formatFixed(KDJK3[selectedIndex], 2);

			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);

			textPaint.setColor(0xffff00ff);
			scrx += (int) textPaint.measureText(text);
			text = "  J: "
					+ Utils.formatFixed(KDJK0[selectedIndex], 2);

			DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
					0, textPaint);

			// 画K线
			int i_Bottom = bottomAxis - midEdge - 1;
			double ratio = (double) i_Bottom / (double) (i_Max - i_Min);
			int nXValue = leftPad + 1 + barWidth / 2;
			int nYValue;
			double minyItem = KDJK2[startIndex] - i_Min;

			Path mPath = new Path();

			nYValue = bottomAxis - 1 - (int) (minyItem * ratio + 0.5);
			mPath.moveTo(nXValue, nYValue);

			for (intI = 1; intI < visibleCount; intI++) {
				int nXValue1 = nXValue + barWidth + barGap;

				minyItem = KDJK2[startIndex + intI] - i_Min;
				nYValue = bottomAxis - 1
						- (int) (minyItem * ratio + 0.5);

				mPath.lineTo(nXValue1, nYValue);
				nXValue = nXValue1;
			}
			linePaint.setAntiAlias(true);
			linePaint.setColor(Color.WHITE);
			CornerPathEffect mEffect = new CornerPathEffect(3);
			linePaint.setPathEffect(mEffect);
			canvas.drawPath(mPath, linePaint);

			// 画D线
			nXValue = (leftPad + 1 + barWidth / 2);

			minyItem = KDJK3[startIndex] - i_Min;

			Path mPath1 = new Path();

			nYValue = bottomAxis - 1 - (int) (minyItem * ratio + 0.5);
			mPath1.moveTo(nXValue, nYValue);
			for (intI = 1; intI < visibleCount; intI++) {
				nXValue += barWidth + barGap;
				minyItem = KDJK3[startIndex + intI] - i_Min;
				nYValue = bottomAxis - 1
						- (int) (minyItem * ratio + 0.5);

				mPath1.lineTo(nXValue, nYValue);
			}
			linePaint.setColor(0xFFEEEC81);
			canvas.drawPath(mPath1, linePaint);
			// 画J线
			nXValue = (leftPad + 1 + barWidth / 2);

			minyItem = KDJK0[startIndex] - i_Min;

			Path mPath2 = new Path();

			nYValue = bottomAxis - 1 - (int) (minyItem * ratio + 0.5);
			mPath2.moveTo(nXValue, nYValue);
			for (intI = 1; intI < visibleCount; intI++) {
				nXValue += barWidth + barGap;
				minyItem = KDJK0[startIndex + intI] - i_Min;
				nYValue = bottomAxis - 1
						- (int) (minyItem * ratio + 0.5);

				mPath2.lineTo(nXValue, nYValue);
			}
			linePaint.setColor(0xffff00ff);
			canvas.drawPath(mPath2, linePaint);

		}

		// 成交量(intKind为1)或成交额
		protected void drawVolume(Canvas canvas, int intKind) {
			// 得到最大值
			long i_Max = 0;
			// intKind 1 uses volume; any other value uses amount. The scale is the visible maximum
			// with its baseline at zero.
			int intI;
			if (kCount > 0) {

				if (1 == intKind) {
					i_Max = klines.get(startIndex).volume;
					for (intI = 0; intI < visibleCount; intI++) {
						long value = klines.get(startIndex + intI).volume;
						if (i_Max < value) {
							i_Max = value;
						}
					}
				} else {
					i_Max = klines.get(startIndex).amount;
					for (intI = 0; intI < visibleCount; intI++) {
						long value = klines.get(startIndex + intI).amount;
						if (i_Max < value) {
							i_Max = value;
						}
					}
				}

			}
			// 只在副图中间线处绘制最大值的一半
			textPaint.setTextSize(textSize);
			textPaint.setTextAlign(Align.RIGHT);
			textPaint.setColor(Color.YELLOW);
			int hi = DensityUtil
					.getFontHeight((float) textSize);
			// Only half the maximum is labelled, at the lower panel's centre line, where a bar of
			// that size would reach.
			int labeltop = (int) ((double) midEdge + gridStep) - hi / 3;
			String text;
			if (1 == intKind) {
				DensityUtil.drawVolumeScale(canvas, leftPad - 2,
						labeltop, i_Max / 2, stockInfo.status, stockInfo.lotSize, textPaint);
			} else {
				DensityUtil.drawAmountScale(canvas, leftPad - 2,
						labeltop, i_Max / 2, stockInfo.status, textPaint);
			}
			// 绘制提示文字
			textPaint.setTextAlign(Align.LEFT);
			textPaint.setColor(Color.YELLOW);
			int scrx = leftPad;
			if (1 == intKind) {
				text = "VOL: "
						+ DensityUtil.formatVolume(
								(selectedIndex >= 0 && selectedIndex < kCount) ? klines
										.get(selectedIndex).volume : 0L,
								stockInfo.status, stockInfo.lotSize, 6, false);
				DensityUtil.drawText(canvas, text, scrx, rightEdge, bottomEdge,
						0, textPaint);

			} else {
				text = "AMT: "
						+ DensityUtil.formatVolume(
								(selectedIndex >= 0 && selectedIndex < kCount) ? klines
										.get(selectedIndex).amount : 0L,
								stockInfo.status, 100, 6, false);
				DensityUtil.drawText(canvas, text, scrx + 2, rightEdge, bottomEdge,
						0, textPaint);
			}
			if (kCount == 0) {
				return;
			}
			// 画柱状图
			int i_Bottom = bottomAxis - midEdge
					- 2;
			// ratio stays 0 when every visible value is 0. Zero-value bars are skipped entirely.
			double ratio = 0.0;
			if (i_Max > 0)
				ratio = (double) i_Bottom / (double) i_Max;
			long value = 0;
			textPaint.setStyle(Style.FILL);
			Rect rect = null;
			int nYValue;
			// j暂时保存上一根柱的颜色
			int j = 0;
			int nRed = ColorPalette.colorDarkRed;
			j = nRed;

			int nXValue = leftPad + 1;
			for (int i = 0; i < visibleCount; i++) {
				KLineItem pItem = klines.get(startIndex + i);
				if (1 == intKind)
					value = pItem.volume;
				else
					value = pItem.amount;
				// Bar colours follow the candle rules: up red, down cyan, equal open and close
				// decided by the previous close, with j holding the last colour for unchanged
				// closes. The bars are painted with textPaint.
				if (value != 0) {
					nYValue = bottomAxis - 1
							- (int) (value * ratio + 0.5);

					if (pItem.close > pItem.open) {
						j = ColorPalette.colorDarkRed;
						textPaint.setColor(ColorPalette.colorDarkRed);
					} else if (pItem.close < pItem.open) {
						j = Color.CYAN;
						textPaint.setColor(Color.CYAN);
					} else {
						if (startIndex + i > 0) {
							if (klines.get(startIndex + i).close > klines
									.get(startIndex + i - 1).close) {
								j = ColorPalette.colorDarkRed;
								textPaint.setColor(ColorPalette.colorDarkRed);
							} else if (klines.get(startIndex + i).close < klines
									.get(startIndex + i - 1).close) {
								j = Color.CYAN;
								textPaint.setColor(Color.CYAN);
							} else {
								textPaint.setColor(j);
							}

						} else {
							j = nRed;
							textPaint.setColor(ColorPalette.colorDarkRed);
						}
					}

					rect = new Rect();
					rect.set(nXValue, nYValue, nXValue + barWidth, bottomAxis);
					canvas.drawRect(rect, textPaint);

				}
				nXValue += barWidth + barGap;
			}
		}

		/**
		 * Acts only on ACTION_UP, and the first release after a scroll is consumed by clearing
		 * scrolled. Vertical bounds add the header's height because event y is measured from the
		 * top of the outer frame.
		 */
		public void handleTouchUp(MotionEvent event) {
			Logger.logDebug(LOG_TAG, "------------------onTouchLine------------------"
					+ event.getAction());

			int x = (int) event.getX();
			int y = (int) event.getY();

			if (event.getAction() == MotionEvent.ACTION_UP) {
				// 如果有过滑动则不显示弹出框
				if (scrolled) {
					scrolled = false;
					return;
				}
				int i_PopupForDownX = (bounds.right-bounds.left)/2;
				int tempSide = popupSide;

				// Touching the left half selects side 2, so the popup opens on the right.
				if (x <= i_PopupForDownX) {
					popupSide = 2;
				} else {
					popupSide = 1;
				}

				// 日线K线图区域，显示日K线数据
				if (x > leftPad
						&& x < rightEdge
						&& y > topEdge
								+ stockPriceView.getHeight()
						&& y < bottomEdge
								+ stockPriceView.getHeight()) {
					selectedIndex = getIndexForX(x);
					if (tempSide != popupSide) {
						hidePopupInfo();
					}
					showPopupInfo();
					invalidate();

				}
				// 技术指标区域，选择下一个技术指标
				else if (x > leftPad
						&& x < rightEdge
						&& y > midEdge
						&& y < bottomAxis
								+ stockPriceView.getHeight()) {
					// Tapping the lower panel steps to the next indicator. Example: with
					// maxTechType 5, the order is 4, 5, 1. With zhuliFlag set it runs 7, 8, 9, 7.
					techType++;
					if (zhuliFlag && techType > 9) {
						techType = 7;
					} else if (!zhuliFlag && techType > maxTechType) {
						techType = 1;
					}
					invalidate();
				} else {
					hidePopupInfo();
					invalidate();
					return;
				}
			}
		}

		/**
		 * Centre x of a bar. It locates the previously selected bar so handleTouchMove can tell
		 * when the selection crosses the chart's centre.
		 */
		private int getXForIndex(int index) {
			return leftPad
					+ barGap
					+ (index - startIndex) * (barGap + barWidth)
					+ barWidth / 2;
		}

		/**
		 * Inverse of the bar layout. Example: leftPad 60, pitch 7 and x = 100 give (100 - 61) / 7
		 * = 5, so startIndex + 5. The result is clamped to the visible bars.
		 */
		private int getIndexForX(int x) {
			int index = (x - leftPad - 1)
					/ (barWidth + barGap)
					+ startIndex;

			if (index < startIndex) {
				index = startIndex;
			} else if (index >= startIndex + visibleCount) {
				index = startIndex + visibleCount - 1;
			}
			return index;
		}

		/**
		 * Dragging moves the selection in either panel. The popup is rebuilt when the selection
		 * crosses the panel centre or the side changes, because its margins are fixed when it is
		 * inflated.
		 */
		public void handleTouchMove(MotionEvent event) {
			Logger.logDebug(LOG_TAG, "------------------onMoveLine------------------");

			int x = (int) event.getX();
			int y = (int) event.getY();
			int boxCenterX = (leftPad + rightEdge) / 2;

			int i_PopupForLastDownX = getXForIndex(selectedIndex);
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				int i_PopupForDownX = (bounds.right-bounds.left)/2;
				int tempSide = popupSide;

				if (x <= i_PopupForDownX) {
					popupSide = 2;
				} else {
					popupSide = 1;
				}

				// 日K线图区域内，移动光标
				if (x > leftPad
						&& x < rightEdge
						&& y > topEdge
								+ stockPriceView.getHeight()
						&& y < bottomEdge
								+ stockPriceView.getHeight()) {
					selectedIndex = getIndexForX(x);
					if ((i_PopupForLastDownX < boxCenterX
							&& x >= boxCenterX)
							|| (i_PopupForLastDownX >= boxCenterX && x < boxCenterX)) {
						hidePopupInfo();
					}
					if (tempSide != popupSide) {
						hidePopupInfo();
					}
					showPopupInfo();
					invalidate();
				}
				// 副技术指标区，光标处，显示日K线数据
				else if (x > leftPad
						&& x < rightEdge
						&& y > midEdge
						&& y < bottomAxis
								+ stockPriceView.getHeight()) {
					selectedIndex = getIndexForX(x);

					if ((i_PopupForLastDownX < boxCenterX
							&& x >= boxCenterX)
							|| (i_PopupForLastDownX >= boxCenterX && x < boxCenterX)) {
						hidePopupInfo();
					}
					if (tempSide != popupSide) {
						hidePopupInfo();
					}
					showPopupInfo();
					invalidate();
				} else {
					hidePopupInfo();
					invalidate();
					return;
				}
			}
		}

		// 鼠标在K线上滑动事件
		private boolean scrolled = false;

		/**
		 * Acts only when e1 lies between topEdge and bottomEdge. It moves by whole bars: a
		 * distanceX of 30 with pitch 7 shifts 4 bars, and a positive distanceX moves toward newer
		 * bars.
		 */
		public void handleScroll(float e1, float distanceX,
				float distanceY) {
			Logger.logDebug(LOG_TAG,"------------------onScrollLine------------------");
			if(e1 < topEdge|| e1 > bottomEdge ){return;}

			int index = barWidth + barGap;
			int len = Math.abs((int)distanceX);

			// 拖动距离超过一根K线时才移动
			if (len > index) {
				scrolled = true;
				hidePopupInfo();

				int k = len/ index;

				if (distanceX < 0) {
					startIndex -= k;
				} else {
					startIndex += k;
				}

				// The upper clamp runs first; with fewer bars than showCount it goes negative, and
				// the lower clamp then pins startIndex to 0.
				if (startIndex > kCount - showCount) {
					startIndex = kCount - showCount;
				}
				if (startIndex < 0) {
					startIndex = 0;
				}
				getShowNum();
				invalidate();
			}
		}

		/**
		 * Gestures shorter than three grid steps are ignored. Width changes in steps of 2 between
		 * 1 and 25, which keeps it odd so the wick centre falls on a pixel. startIndex is left
		 * unchanged and only the counts are recomputed.
		 */
		public void handleScale(float down) {
			double ratio = Math.abs(down);
			if (ratio < gridStep * 3)
				return;

			Logger.logDebug(LOG_TAG,"------------------onScaleLine------------------");

			hidePopupInfo();

			if (down > 0) {

				if (barWidth >= 25)
					return;
				barWidth += 2;
			} else {
				if (barWidth <= 1)
					return;
				barWidth -= 2;
			}

			getShowNum();
			invalidate();
		}

		/**
		 * Runs only when the size changed. The grid must be laid out before loadData, because
		 * getShowNum divides the panel width.
		 */
		@Override
		protected void onLayout(boolean changed, int left, int top, int right,
				int bottom) {
			super.onLayout(changed, left, top, right, bottom);

			if (changed) {
				// 获得K线控件要显示的大小
				bounds.set(left, top, right, bottom);

				calcGridLayout();
				loadData();
			}

		}

		/**
		 * Five dashed lines split the main panel into six gridSteps, matching the price labels.
		 * One dashed line marks the lower panel's centre.
		 */
		protected void drawGrid(Canvas canvas) {
			linePaint.setAntiAlias(true);
			linePaint.setPathEffect(null);
			linePaint.setColor(Color.DKGRAY);
			linePaint.setStyle(Style.STROKE);

			// 主图边框
			canvas.drawLine(leftPad, topEdge, rightEdge, topEdge, linePaint);
			canvas.drawLine(leftPad, bottomEdge, rightEdge, bottomEdge, linePaint);

			canvas.drawLine(leftPad, topEdge, leftPad, bottomEdge, linePaint);
			canvas.drawLine(rightEdge, topEdge, rightEdge, bottomEdge, linePaint);
			// 副图边框
			canvas.drawLine(leftPad, midEdge, rightEdge, midEdge, linePaint);
			canvas.drawLine(leftPad, bottomAxis, rightEdge, bottomAxis, linePaint);
			canvas.drawLine(leftPad, midEdge, leftPad, bottomAxis, linePaint);
			canvas.drawLine(rightEdge, midEdge, rightEdge, bottomAxis, linePaint);
			// 主图内的横向虚线
			DashPathEffect mPathEffect = new DashPathEffect(new float[] { 2, 2 },
					0);
			linePaint.setPathEffect(mPathEffect);
			Path mPath = new Path();
			float y = 0.0f;

			y = (float) (topEdge + gridStep);
			mPath.moveTo(leftPad, y);
			mPath.lineTo(rightEdge, y);
			canvas.drawPath(mPath, linePaint);
			y = (float) (y + gridStep);
			mPath.moveTo(leftPad, y);
			mPath.lineTo(rightEdge, y);
			canvas.drawPath(mPath, linePaint);
			y = (float) (y + gridStep);
			mPath.moveTo(leftPad, y);
			mPath.lineTo(rightEdge, y);
			canvas.drawPath(mPath, linePaint);
			y = (float) (y + gridStep);
			mPath.moveTo(leftPad, y);
			mPath.lineTo(rightEdge, y);
			canvas.drawPath(mPath, linePaint);
			y = (float) (y + gridStep);
			mPath.moveTo(leftPad, y);
			mPath.lineTo(rightEdge, y);
			canvas.drawPath(mPath, linePaint);
			// 副图中间线
			mPath.moveTo(leftPad, (float) (midEdge + gridStep));
			mPath.lineTo(rightEdge, (float) (midEdge + gridStep));
			canvas.drawPath(mPath, linePaint);

		}

		/**
		 * A startIndex of -1 makes the next getShowNum show the newest bars again.
		 */
		public void resetView() {
			startIndex = -1;
			barWidth = 5;
			selectedIndex =0;
		}

		/**
		 * Reloads when the application's list size changed since the last loadData. Any exception
		 * is printed, and the rest of that frame is skipped.
		 */
		public void drawChart(Canvas canvas) {
			drawGrid(canvas);

			try {
				if (kCount != klines.size()) {
					loadData();
				}

				drawPriceAxis(canvas);
				if (techType == 1 || techType == 2) {
					drawVolume(canvas, techType);
				} else if (techType == 3) {
					drawMacd(canvas);
				} else if (techType == 4) {
					drawKdj(canvas);
				} else if (techType == 5) {
					drawRsi(canvas);
				} else if (techType == 6) {
					drawPosition(canvas);
				} else if (techType == 7) {
					drawMainForce(canvas);// 主力持仓
				} else if (techType == 8) {
					drawFunds(canvas);
				} else if (techType == 9) {
					drawActivity(canvas);
				}

				// 只画十字光标
				drawCrosshair(canvas);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Draws the grid, the price panel, one indicator and the crosshair, in that order.
		 */
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			drawContent(canvas);
		}

	}

}
