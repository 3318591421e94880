/*
 * Draws an intraday price chart with a switchable lower indicator panel, below a quote header and
 * next to an optional right panel, from the quote and tick records held by the application object.
 * TrendLineView builds the layout and owns the state that the inner TrendView reads and writes
 * directly: the quote, the selected tick index, the indicator type and the info popup. When the
 * window becomes visible or refresh is called, the quote is reloaded and TrendView.computeLayout
 * derives the geometry and price scale. onDraw then draws the grid, the axis labels, the price and
 * average lines, and one indicator chosen by trendType. Touches pass through handleTouch, which
 * selects a tick and moves the popup, hides it, or cycles the indicator.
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
import android.graphics.Path;
import android.graphics.PathEffect;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import app.model.AlarmRecord;
import app.model.QuoteRecord;
import app.model.TickItem;
import app.model.TickRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.ColorPalette;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.SeriesSmoother;
import obnonia.qlmobile.tools.Utils;

/**
 * Outer frame that holds the header, the chart row and the detail overlay. Its package-private and
 * private fields are read and assigned directly by the inner TrendView, so both classes share one
 * set of selection and data state.
 */
public class TrendLineView extends FrameLayout {

    public static final String TAG = "TrendLineView";

    Context context;
    Ctrl_Trend_RightPanel rightPanel;     // 右侧面板
    LinearLayout detailLayout;             // 分时的明细按钮
    Button simpleDetailButton;

    private Ctrl_StockPrice stockPriceView;        // 分时窗口的头部

    TrendView trendView;

    private View popupView;

    /**
     * Static, so every instance shares it. When true, the chart takes two thirds of the screen
     * width and the right panel takes the remaining third and is visible. When false, both request
     * MATCH_PARENT and the panel is GONE.
     */
    static boolean splitLayout;            // 分时左右窗口

    // the detail button is clicked once, on the first layout
    private static boolean pendingDetailClick = true;

    /**
     * Read from a dimension resource in the constructor. showPopup uses it to place the popup
     * flush against the chart's right edge after a touch on the left half.
     */
    private int popupWidth = 0;

    /**
     * Set to 2 by a touch in the left half of the chart and to 1 by a touch in the right half; it
     * is 0 before any touch. showPopup reads it only when it creates the popup view, so with 0 the
     * popup gets no margins.
     */
    int touchSide = 0;

    /**
     * Alarm records for the current stock, fetched again on every computeLayout. When it is null,
     * the trade markers and alert dialogs in drawAxisLabels are skipped.
     */
    public ArrayList<AlarmRecord> tradeList;
    public AlertDialog alertDialog;
    /**
     * alertedIndex and alertedLineY record the clock minute and the crosshair x of the last alert.
     * A redraw at the same spot then does not reopen the dialog on every frame.
     */
    public int alertedIndex = 0;
    public int alertedLineY = 0;

    /**
     * Chooses the lower indicator in drawAll (1 to 10). setZhuliFlag and the tap cycle in
     * TrendView.handleTouch keep it in a range that depends on zhuliFlag and on the quote's trade
     * flag.
     */
    private int trendType;
    /**
     * True while the info popup should be visible. While it is set, computeLayout leaves
     * selectedIndex alone instead of moving it to the newest tick, and drawAxisLabels draws the
     * crosshair and checks for alerts.
     */
    boolean popupShown;

    private ArrayList<TickItem> stockList;
    private QuoteRecord stockData;

    /**
     * Tracked only so that clearDetailButtons can remove every button it added from this frame.
     */
    private ArrayList<Button> detailButtons = new ArrayList<Button>();
    private int detailButtonCount = 0;

    /**
     * Index of the tick shown by the popup, the indicator captions and the crosshair. The draw
     * methods clamp a negative value to 0 before using it.
     */
    private int selectedIndex;

    private int topMargin;

    /**
     * Upper bound of the indicator cycle when zhuliFlag is off. refresh sets it to 5 for pre-open
     * or after-hours quotes and to 3 otherwise. It stays 0 until refresh first runs.
     */
    private int maxTrendType;

    /**
     * When set, the indicator cycle runs over 9..10 for quotes with a trade flag and over 6..8
     * otherwise, instead of 1..maxTrendType.
     */
    private boolean zhuliFlag;

    QLMobile app;

    /**
     * Stacks two layers in an inner FrameLayout: a vertical column made of the header and the
     * chart row, and the inflated detail layout drawn over that column.
     */
    public TrendLineView(Context context) {
        super(context);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // The application object is the only data source used here for quotes, tick records, alarm
        // records and display settings. The cast requires the application class to be QLMobile.
        app = (QLMobile) context.getApplicationContext();
        this.context = context;

        FrameLayout layout = new FrameLayout(context);
        LinearLayout linearv = new LinearLayout(context);
        linearv.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams options;

        options = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        stockPriceView = new Ctrl_StockPrice(context);
        linearv.addView(stockPriceView);

        LinearLayout linearTrend = new LinearLayout(context);
        linearTrend.setOrientation(LinearLayout.HORIZONTAL);

        // The width -1 is MATCH_PARENT. For example, on a 1080 px wide screen with splitLayout
        // true, the chart gets 720 px and the right panel 360 px.
        options = new FrameLayout.LayoutParams(splitLayout ? app.displayMetrics.widthPixels * 2 / 3 : -1, -1);
        trendView = new TrendView(context);
        linearTrend.addView(trendView, options);

        options = new FrameLayout.LayoutParams(splitLayout ? app.displayMetrics.widthPixels * 1 / 3 : -1, -1);
        rightPanel = new Ctrl_Trend_RightPanel(context);
        linearTrend.addView(rightPanel, options);
        rightPanel.setVisibility(splitLayout ? View.VISIBLE : View.GONE);
        // The chart row fills the remaining height under the header, and TrendView's onLayout
        // bounds come from it.
        linearv.addView(linearTrend, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Inflated with no parent and added after the column, so in the FrameLayout it is drawn on
        // top of the chart.
        detailLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.stockinfo_trend_btndetail, null);
        // Must run after stockPriceView exists, because the button is looked up inside the
        // header's view hierarchy.
        bindDetailButton();
        layout.addView(linearv);
        layout.addView(detailLayout);
        addView(layout);
        popupWidth = (int) context.getResources().getDimension(R.dimen.popupinfo_width);
    }

    public int getType() {
        return trendType;
    }

    /**
     * Quote and tick list are reloaded only when the window becomes visible, so data that changed
     * while the view was hidden appears on return. refresh then needs a non-null quote.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        if (visibility == View.VISIBLE) {
            stockData = app.getCurrentQuote();
            stockList = app.getTickItems();
            refresh();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Stores the type as given, with no range check. drawAll draws no lower indicator for a value
     * outside 1..10.
     */
    public void setType(int type) {
        trendType = type;
    }

    /**
     * Stores the flag and pulls trendType into the range for the new mode: 1..maxTrendType without
     * the flag, 9..10 with it when the quote has a trade flag, and 6..8 with it otherwise. For
     * example, trendType 4 with maxTrendType 3 and the flag off becomes 1. With the flag on,
     * stockData must already be loaded.
     */
    public void setZhuliFlag(boolean zhuliFlag) {
        this.zhuliFlag = zhuliFlag;

        // maxTrendType is 0 until refresh runs, and every int is either above 0 or below 1. So
        // calling this with the flag off before the first refresh resets trendType to 1.
        if (!zhuliFlag && (trendType > maxTrendType || trendType < 1)) {
            trendType = 1;
            return;
        }

        if (zhuliFlag && stockData.hasTradeFlag() && (trendType > 10 || trendType < 9)) {
            trendType = 9;
            return;
        }

        if (zhuliFlag && !stockData.hasTradeFlag()&& (trendType > 8 || trendType < 6)) {
            trendType = 6;
        }
    }

    /**
     * Attaches TrendLineZoomClickListener to the header's simple-detail button. TrendView.onLayout
     * performs one click on this same button.
     */
    private void bindDetailButton() {

        simpleDetailButton = (Button) stockPriceView.findViewById(R.id.btn_simpledetail);
        simpleDetailButton.setOnClickListener(new TrendLineZoomClickListener(this));
    }

    /**
     * Removes each tracked button from this frame, then empties the list and resets the counter so
     * later additions start from zero.
     */
    public void clearDetailButtons() {
        for (Button button : detailButtons)
            removeView(button);

        detailButtons.clear();
        detailButtonCount = 0;
    }

    /**
     * Order matters. maxTrendType is set first. refreshData then recomputes the geometry and
     * schedules a redraw. The header and the right panel receive the current quote. Finally, an
     * open popup is refilled for the current selectedIndex. stockData must be non-null.
     */
    public void refresh() {
        // For example, a pre-open quote lets the cycle reach type 5 (holdings); during regular
        // trading it stops at 3 (volume ratio).
        maxTrendType = (stockData.isPreOpen() || stockData.isAfterHours()) ? 5 : 3;
        topMargin = 10;

        if (trendView != null) {
            trendView.refreshData();
        }
        if (stockPriceView != null) {
            stockPriceView.setStockData(stockData);
        }

        if (rightPanel != null) {
            rightPanel.setStockData(stockData, stockList);
        }

        // Refills the popup so that it follows new data. If the tick count has fallen below
        // selectedIndex, showPopup hides it instead.
        if (popupShown) {
            showPopup();
        }
    }

    /**
     * Hides the popup for an index outside 0..tickCount-1, for example after a touch outside the
     * plotted points. Otherwise it creates the popup if needed and fills its fields from the
     * selected tick record.
     */
    public void showPopup() {
        if (selectedIndex < 0 || selectedIndex >= app.getTickCount()) {	// touch to outside

            hidePopup();
            return;
        }

        // The view is created, positioned and added only once. Its margins depend on touchSide at
        // that moment, which is why TrendView.handleTouch hides it when the touch side changes:
        // the next call rebuilds it on the other side.
        if (popupView == null) {

            popupView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_trendinfo, null);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT);

            int top = trendView.getLineTop();
            int clientHalfWidth = trendView.getClientHalfWidth();

            // For example, a 720 px chart (half width 360) with popupWidth 200 gives a left margin
            // of 520, so a touch on the left half puts the popup against the right edge. In split
            // layout, the right margin is the right panel's width.
            if (touchSide == 2) {
                lp.setMargins(clientHalfWidth * 2 - popupWidth, top, splitLayout ? rightPanel.getWidth() : 0, 0);

            } else if (touchSide == 1) {
                lp.setMargins(0, top, 0, 0);
            }

            addView(popupView, lp);
        }

        // Set before the record lookup, so a null record returns with the popup still up and still
        // showing its previous values.
        popupShown = true;

        TextView textView;

        TickRecord tickItem = app.getTickRecord(selectedIndex);
        if (tickItem == null)
            return;

        // Price and average price are coloured by DensityUtil.priceColor against the base price.
        // Volume is formatted with the quote's formatMode, while amount uses a fixed 100.
        String text = DensityUtil.formatPrice(tickItem.price, stockData.priceD, stockData.unitScale, stockData.displayMode);
        textView = (TextView) popupView.findViewById(R.id.trend_popinfo_field0);
        textView.setTextColor(DensityUtil.priceColor(tickItem.price, stockData.basePrice));
        textView.setText(text);

        text = DensityUtil.formatPrice(tickItem.averagePrice, stockData.priceD, stockData.unitScale, stockData.displayMode);
        textView = (TextView) popupView.findViewById(R.id.trend_popinfo_field1);
        textView.setTextColor(DensityUtil.priceColor(tickItem.averagePrice, stockData.basePrice));
        textView.setText(text);

        text = DensityUtil.formatAmount(tickItem.volume, stockData.status, stockData.formatMode, 6, false);
        textView = (TextView) popupView.findViewById(R.id.trend_popinfo_field2);
        textView.setText(text);

        text = DensityUtil.formatAmount(tickItem.amount, stockData.status, 100, 6, false);
        textView = (TextView) popupView.findViewById(R.id.trend_popinfo_field3);
        textView.setText(text);

        // The holding row appears only for quotes where isOpenStatus holds. A formatted holding
        // that starts with "--" is shown in white, and any other value in the highlight colour.
        View holdView = popupView.findViewById(R.id.layout_gzqh_ccl);
        if (stockData.isOpenStatus()) {

            holdView.setVisibility(View.VISIBLE);
            long holdingQty = tickItem.holding;
            text = DensityUtil.formatVolume(holdingQty, stockData.status, stockData.formatMode, 6, false);
            textView = (TextView) popupView.findViewById(R.id.trend_popinfo_field4);
            textView.setTextColor(text.startsWith("--") ? 0xffffffff : 0xffeeec81);
            textView.setText(text);
        } else {

            holdView.setVisibility(View.GONE);
        }
    }

    /**
     * TrendView.handleTouch compares y with bounds offset by the header height, so the event is
     * expected in this frame's coordinates rather than the chart's.
     */
    public void handleTouch(MotionEvent event) {

        trendView.handleTouch(event);
    }

    /**
     * Does nothing when no popup view exists. Otherwise it removes the view and clears popupShown,
     * so the next showPopup rebuilds the popup at the current touch side and drawAxisLabels stops
     * drawing the crosshair.
     */
    public void hidePopup() {

        if (popupView == null)
            return;

        removeView(popupView);
        popupView = null;
        popupShown = false;
    }

    /**
     * Drawing view for the chart area. It reads and assigns the outer stockData, stockList,
     * selectedIndex, trendType, popupShown and tradeList directly, so its state cannot be
     * separated from the enclosing TrendLineView.
     */
    public class TrendView extends View {
        final TrendLineView trendLineView = TrendLineView.this;

        /**
         * Price step between adjacent horizontal grid lines, in the quote's integer price units.
         * computeLayout sets it to one third of the largest deviation from the base price.
         */
        private int alertedLine;
        /**
         * Tick count captured by computeLayout and read again in drawAxisLabels. Each indicator
         * loop runs up to it.
         */
        private int pointCount;

        /**
         * Height of one text row, 14 dp in pixels. It sets the gap between the price area and the
         * lower panel and the offsets of the labels.
         */
        private int rowHeight = 0;
        private int leftX = 0;
        private int rightX = 0;
        private int startIndex = 0;
        private int priceLabelWidth = 0;
        private int clientRight = 0;
        /**
         * Vertical bands from the top: midY is the top grid line, upperY is the base-price line
         * three units below it, and bottomY is six units below midY. The time labels sit at
         * bottomY and the indicator caption at volumeY. The lower panel runs from lowerLimitY to
         * baseY, two units tall.
         */
        private int midY = 0;
        private int upperY = 0;
        private int bottomY = 0;
        private double unitHeight = 0;
        private int volumeY = 0;
        private int lowerLimitY = 0;
        private int baseY = 0;
        /**
         * stepX is the number of horizontal pixels per trading minute; scaleY is the number of
         * vertical pixels per unit of price distance from the base price.
         */
        private double stepX = 0;
        private double scaleY = 0;

        private int lineColor = ColorPalette.colorNavy;
        private int backgroundColor = 0xff000000;

        private Bitmap bitmapUp = null;
        private Bitmap bitmapDown = null;
        private Bitmap bitmapPoint = null;
        Rect clientRect;
        /**
         * paint is used for text and the grid, lPaint for lines and paths. Both keep whatever
         * state earlier draws left on them, which is why every method sets its own colour, style,
         * stroke and path effect.
         */
        Paint paint, lPaint;

        /**
         * Corner rounding of radius 3, applied to the joints of the indicator polylines and the
         * price lines.
         */
        private PathEffect pe;
        private int fontSizeLarge;
        private int fontSizeSmall;

        /**
         * Besides the paints and bitmaps, it loads the quote and tick list into the outer fields,
         * so they are set before the first visibility change.
         */
        public TrendView(Context context) {
            super(context);
            clientRect = new Rect();
            paint = new Paint();
            lPaint = new Paint();
            pe = new CornerPathEffect(3);

            fontSizeLarge = DensityUtil.dpToPx(context, 10);
            fontSizeSmall = DensityUtil.dpToPx(context, 9);
            Logger.logDebug("font","L:"+fontSizeLarge+" R:"+fontSizeSmall);

            rowHeight = DensityUtil.floatToInt((float) DensityUtil.dpToPx(context, 14));
            bitmapUp = BitmapFactory.decodeResource(getResources(), R.drawable.red_up);
            bitmapDown = BitmapFactory.decodeResource(getResources(), R.drawable.green_down);
            bitmapPoint = BitmapFactory.decodeResource(getResources(), R.drawable.blue_point);

            stockData = app.getCurrentQuote();
            stockList = app.getTickItems();
        }

        /**
         * Derives all geometry from clientRect and the quote, then scans every tick to scale
         * prices. It runs from onLayout when the bounds change and from refreshData. The draw
         * methods rely on the fields it leaves behind.
         */
        private void computeLayout() {

            leftX = clientRect.left;
            rightX = clientRect.right;
            // The baseline sits 2 px above the bottom, so the lowest bars and lines stay inside
            // the view.
            baseY = clientRect.bottom - 2;

            startIndex = 0;

            Logger.logDebug(TAG, "drawInit--->mClientRect--->top = " + clientRect.top + ", bottom = " + clientRect.bottom);

            // Because startIndex is 0, the top grid line sits half a row below the view's origin.
            midY = (startIndex + rowHeight / 2);
            // Divides the height left after two text rows into 8 units: six for the price area and
            // two for the lower panel. For example, a bottom of 600 with rowHeight 42 gives baseY
            // 598, midY 21 and unitHeight (598-84-21)/8 = 61.625.
            unitHeight = (double)(baseY - 2 * rowHeight - midY)/ 8;

            // Continuing the example: lowerLimitY 474, volumeY 432, upperY 205 and bottomY 390. So
            // bottomY is about six units below midY, and upperY sits at their middle.
            lowerLimitY = (int) (baseY - 2 * unitHeight);
            volumeY = lowerLimitY - rowHeight;
            upperY = (int) (midY + 3 * unitHeight);
            bottomY = lowerLimitY - 2 * rowHeight;

            paint.setTextSize(fontSizeLarge);
            // The left column is as wide as "12345.67" in the large font. clientRight keeps room
            // for "-00.00%" in the small font for the right-hand rate labels.
            priceLabelWidth = (int) paint.measureText("12345.67");

            paint.setTextSize(fontSizeSmall);
            clientRight = clientRect.right - (int) paint.measureText("-00.00%");

            stockData = app.getCurrentQuote();

            tradeList = app.alarmRecordMap.get(stockData.stockName);
            stockList = app.getTickItems();

            // For example, clientRight 1000, priceLabelWidth 120 and 240 trading minutes give
            // stepX = (880-1)/240 ≈ 3.66 px per minute.
            int usefulX = clientRight - priceLabelWidth;
            int maxMinuteCount = stockData.getTradingMinutes();

            stepX = (double)(usefulX - 1) / (double)maxMinuteCount;
            alertedLine = 0;
            pointCount = app.getTickCount();

            // With no ticks, it returns before selectedIndex, scaleY and alertedLine change.
            // alertedLine stays at the 0 set just above, and scaleY keeps its earlier value.
            if (pointCount <= 0) {
                return;
            }

            // While no popup is shown, the selection follows the newest tick, so the captions show
            // the latest values.
            if (!popupShown)
                selectedIndex = pointCount - 1;

            int value;

            // The range starts from priceB and priceC, falling back to the base price when either
            // is 0. Zero prices in tick records are treated as missing and never widen the range.
            int highValue = stockData.priceB;
            if (highValue == 0)
                highValue = stockData.basePrice;

            int lowValue = stockData.priceC;
            if (lowValue == 0)
                lowValue = stockData.basePrice;

            for (int i = 0; i < pointCount; ++i) {

                TickRecord tickItem = app.getTickRecord(i);
                int averagePrice = tickItem.averagePrice;
                if (averagePrice != 0) {

                    highValue = Math.max(averagePrice, highValue);
                    lowValue = Math.min(tickItem.averagePrice, lowValue);
                }

                int price = tickItem.price;
                if (price != 0) {

                    highValue = Math.max(price, highValue);
                    lowValue = Math.min(tickItem.price, lowValue);
                }
            }

            // Turns the extremes into absolute distances from the base price. The guards leave a
            // zero extreme at 0.
            if (highValue > 0) {

                value = highValue - stockData.basePrice;
                highValue = (value >= 0) ? value : -value;
            }

            if (lowValue > 0) {

                value = stockData.basePrice - lowValue;
                lowValue = (value >= 0) ? value : - value;
            }

            // Keeps the larger of the two distances. If both are 0, it falls back to 6 units of
            // the quote's price unit; for example, unitScale 2 gives 6*100 = 600.
            value = Math.max(lowValue, highValue);
            if (value == 0) {

                final int unitValues[] = {10000, 1000, 100, 10, 1};
                if (stockData.unitScale >= 0 && stockData.unitScale < unitValues.length)
                    value = 6 * unitValues[stockData.unitScale];
            }

            // Maps the largest move onto the half-height of the price area. For example, base
            // 1000, high 1060 and low 970 give deviations 60 and 30, so value is 60 and scaleY =
            // (390-205-1)/60 ≈ 3.07 px.
            if (value > 0) {

                scaleY = ((double)(this.bottomY - this.upperY) - 1.0) / value;
            }

            // Integer division: 60 gives a step of 20, so the labels read 1020, 1040, 1060 above
            // the base and 980, 960, 940 below it. A value of 10 gives a step of 3.
            alertedLine = value / 3;
        }

        private void drawContent(Canvas canvas) {

            drawAll(canvas);
        }

        /**
         * Needed because onLayout recomputes only when the bounds change, while new tick data
         * arrive without a layout pass.
         */
        public void refreshData() {

            computeLayout();
            invalidate();
        }

        /**
         * Draws open volume as red bars rising from a shared zero line and close volume as green
         * bars falling from it, all inside the lower panel. The caption shows the selected tick's
         * values.
         */
        protected void drawOpenClose(Canvas canvas) {

            if (selectedIndex < 0)
                selectedIndex = 0;

            long lMaxKc = 0;
            long lMaxPc = 0;

            for (int i = 0; i < pointCount; i++) {

                TickRecord tickItem = app.getTickRecord(i);

                if (tickItem != null) {

                    lMaxKc = Math.max(tickItem.openVolume, lMaxKc);
                    lMaxPc = Math.max(tickItem.closeVolume, lMaxPc);
                }
            }

            paint.setColor(0xffffff00);
            paint.setTextSize(fontSizeLarge);
            paint.setTextAlign(Paint.Align.RIGHT);
            // The three labels (max open, (max open - max close)/2, and -max close) follow one
            // linear scale, running from max open at lowerLimitY to -max close at baseY, with the
            // middle label one unit above baseY.
            int iTemp = (int) (baseY - unitHeight * 2 - rowHeight / 2);
            DensityUtil.drawText(canvas, Utils.longToString(lMaxKc), 0, priceLabelWidth - 2, iTemp, 0,paint);

            iTemp = (int) (baseY - unitHeight - rowHeight / 2);
            DensityUtil.drawText(canvas, Utils.longToString((lMaxKc - lMaxPc) / 2), 0,priceLabelWidth - 2, iTemp, 0, paint);

            DensityUtil.drawText(canvas, Utils.longToString(lMaxPc * (-1)), 0, priceLabelWidth - 2, baseY - rowHeight / 2, 0,paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xffffff00);

            long lKc = 0;
            long lPc = 0;

            if (selectedIndex >= 0 && selectedIndex < app.getTickCount()) {

                lKc = app.getTickRecord(selectedIndex).openVolume;
                lPc = app.getTickRecord(selectedIndex).closeVolume;

            }

            String strOC = "开仓: " + Utils.longToString(lKc) + " 平仓: " + Utils.longToString(lPc * (-1));

            DensityUtil.drawText(canvas, strOC, priceLabelWidth, clientRight, volumeY, 0,paint);

            double unitHolding = 0;
            // For example, max open 300, max close 100 and unitHeight 61.625 give 0.308 px per
            // unit. The zero line is at 474+92.4 = 566.4, an open of 150 draws a bar from 520.2
            // down to it, and a close of 50 draws a bar from it down to 582.6.
            long totalKcPc = lMaxKc + lMaxPc;
            if (totalKcPc > 0)
                unitHolding = (2 * unitHeight) / (double) totalKcPc;

            lPaint.setAntiAlias(true);
            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setPathEffect(null);
            lPaint.setStrokeWidth(1.0f);
            double x = priceLabelWidth + 1;
            for (int i = 0; i < pointCount; i++) {

                float drawx = (float) x;
                TickRecord tickItem = app.getTickRecord(i);

                if (tickItem == null)
                    continue;

                //红色表示开仓量
                lPaint.setColor(ColorPalette.colorRed);
                float drawyKc;
                if (tickItem.openVolume != 0) {
                    float nowy = (float) (lowerLimitY + (double) (lMaxKc - tickItem.openVolume) * unitHolding);

                    drawyKc = (float) (lowerLimitY + (double) lMaxKc * unitHolding);
                    // The open bar is drawn only when its top falls inside lowerLimitY..baseY,
                    // with baseY excluded.
                    if (nowy >= lowerLimitY && nowy < baseY) {
                        canvas.drawLine(drawx, nowy, drawx, drawyKc, lPaint);
                    }
                } else {
                    // 0 is only a placeholder. When open volume is 0, the close branch recomputes
                    // the zero line before drawing from it.
                    drawyKc = 0;
                }
                //绿色表示平仓量
                lPaint.setColor(ColorPalette.colorGreen);
                if (tickItem.closeVolume != 0) {
                    if (tickItem.openVolume == 0)
                        drawyKc = (float) (lowerLimitY + (double) lMaxKc * unitHolding);

                    float nowy = (float) (baseY - (double) (lMaxPc - tickItem.closeVolume) * unitHolding);
                    if (nowy >= lowerLimitY && nowy <= baseY) {
                        canvas.drawLine(drawx, drawyKc, drawx, nowy, lPaint);
                    }
                }
                x += stepX;
            }

        }

        /**
         * Plots the volume ratio as a yellow polyline scaled from 0 at the baseline up to the
         * largest ratio two units above it. The caption shows the selected tick's ratio.
         */
        protected void drawVolumeRatio(Canvas canvas) {

            if (selectedIndex < 0)
                selectedIndex = 0;

            int volumeRatioMax = 0;

            for (int i = 0; i < pointCount; i++) {

                TickRecord tickItem = app.getTickRecord(i);
                if (tickItem == null)
                    continue;

                volumeRatioMax = Math.max(tickItem.volumeRatio, volumeRatioMax);
            }

            paint.setColor(0xffffff00);
            paint.setTextSize(fontSizeLarge);

            paint.setTextAlign(Paint.Align.RIGHT);

            /* 正中间 */
            int iTemp = (int) (baseY - unitHeight - rowHeight / 3);
            // The middle label is half the largest ratio after integer division, passed to
            // Utils.formatFixed with 2 decimals, like the caption.
            DensityUtil.drawText(canvas, Utils.formatFixed((long) (volumeRatioMax / 2), 2), 0, priceLabelWidth - 2, iTemp, 0, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xffffff00);

            int lVolumeRatio = 0;
            if (selectedIndex >= 0 && selectedIndex < app.getTickCount()) {

                lVolumeRatio = app.getTickRecord(selectedIndex).volumeRatio;
            }

            String strVolumeRatio = "量比: " + Utils.formatFixed((long) lVolumeRatio, 2);

            DensityUtil.drawText(canvas, strVolumeRatio, priceLabelWidth, clientRight, volumeY, 0,paint);

            // A ratio equal to the maximum lands at baseY-1-2*unitHeight, one pixel above
            // lowerLimitY.
            double unitVolumeRatio =  (volumeRatioMax > 0) ? ((2 * unitHeight) / (double)volumeRatioMax) : 0;

            int nowVolumeRatio = 0;
            float drawx = (float) (priceLabelWidth + 1);
            float nowy;

            Path path = new Path();
            boolean firstPoint = true;
            // x advances in the loop header, so ticks with a zero ratio are skipped without moving
            // later points off their minute. The first non-zero ratio starts the path.
            for (int i = 0; i < pointCount; i++, drawx += stepX) {

                TickRecord tickItem = app.getTickRecord(i);
                nowVolumeRatio = tickItem.volumeRatio;

                if(nowVolumeRatio == 0) continue;

                nowy = baseY - 1 - (int) ((double)(nowVolumeRatio) * unitVolumeRatio + 0.5);
                if(firstPoint == true){

                    path.moveTo(drawx, nowy);
                    firstPoint = false;
                }
                else{

                    path.lineTo(drawx, nowy);
                }

            }

            lPaint.setAntiAlias(true);
            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setPathEffect(pe);
            lPaint.setStrokeWidth(1);
            lPaint.setColor(ColorPalette.colorYellow);
            canvas.drawPath(path, lPaint);

        }

        /**
         * Plots buy volume (red) and sell volume (green) as lines, and their difference as bars
         * from a dashed zero line. All three share one scale from the smallest to the largest of
         * the buy, sell and difference values.
         */
        protected void drawBuySell(Canvas canvas) {

            if (selectedIndex < 0)
                selectedIndex = 0;

            long lloutrate_ratio = 0;
            long lloutrate_ratio_min = 0;

            // Both bounds start from the first buy volume, so zero lies inside the range only when
            // some value reaches it. Otherwise the zero line is off the panel and is not drawn.
            if(pointCount>0){

                lloutrate_ratio_min = app.getTickRecord(0).buyVolume;
                lloutrate_ratio = lloutrate_ratio_min;
                for (int i = 0; i < pointCount; i++) {

                    TickRecord tickItem = app.getTickRecord(i);
                    lloutrate_ratio = Math.max(tickItem.buyVolume, lloutrate_ratio);
                    lloutrate_ratio = Math.max(tickItem.sellVolume, lloutrate_ratio);
                    lloutrate_ratio_min =  Math.min(tickItem.buyVolume, lloutrate_ratio_min);
                    lloutrate_ratio_min =  Math.min(tickItem.sellVolume, lloutrate_ratio_min);
                    long lljnrateratio_cha = tickItem.buyVolume - tickItem.sellVolume;
                    lloutrate_ratio = Math.max(lljnrateratio_cha, lloutrate_ratio);
                    lloutrate_ratio_min = Math.min(lljnrateratio_cha, lloutrate_ratio_min);
                }

            }

            paint.setColor(0xffffff00);
            paint.setTextSize(fontSizeLarge);

            paint.setTextAlign(Paint.Align.RIGHT);

            /* 正中间 */
            int iTemp = (int) (baseY - unitHeight - rowHeight / 3);
            // The middle label is the midpoint of the range, formatted by
            // DensityUtil.formatAmount.
            DensityUtil.drawText(canvas, DensityUtil.formatAmount((lloutrate_ratio+lloutrate_ratio_min)/2, stockData.status, 100, 6,true), 0, priceLabelWidth - 2, iTemp, 0, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xffffff00);

            // The caption is built from three drawText calls. Each start is advanced by the
            // measured width of the previous piece, with "B" in red and "S" in green.
            String strpd = "总买卖  ";
            int startX = priceLabelWidth;
            int endX = clientRight;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);
            paint.setColor(ColorPalette.colorRed);
            int stradd = (int) paint.measureText(strpd);
            strpd = "B: "+ DensityUtil.formatAmount(selectedIndex >= 0 && selectedIndex < app.getTickCount() ? app.getTickRecord(selectedIndex).buyVolume : 0, stockData.status, 100, 6, true);
            startX += stradd;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);
            paint.setColor(ColorPalette.colorGreen);
            stradd = (int) paint.measureText(strpd);
            strpd = "  S: "+ DensityUtil.formatAmount(selectedIndex >= 0 && selectedIndex < app.getTickCount() ? app.getTickRecord(selectedIndex).sellVolume : 0, stockData.status, 100, 6, true);
            startX += stradd;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);


            // With no ticks, only the caption is drawn, so the getTickRecord(0) calls below run
            // only when a first record exists.
            if (pointCount < 1)
                return;

            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setStrokeWidth(1);

            // For example, a minimum of -200 and a maximum of 800 give 123.25/1000 = 0.12325 px
            // per unit, and the zero line at 598 - round(24.65) = 573.
            double lljnrateratio_unit =  (lloutrate_ratio-lloutrate_ratio_min > 0) ? ((2 * unitHeight) / (double)(lloutrate_ratio-lloutrate_ratio_min)) : 0;

            int zeroLineHeight = baseY - (int)((0-lloutrate_ratio_min) * lljnrateratio_unit + 0.5);
            // The zero line is drawn dashed only when it lies strictly inside the panel.
            if(zeroLineHeight>lowerLimitY && zeroLineHeight<baseY){
                lPaint.setAntiAlias(false);
                lPaint.setColor(ColorPalette.colorRed);
                PathEffect effect = new DashPathEffect(new float[]{2, 2}, 0);
                lPaint.setPathEffect(effect);
                Path path = new Path();
                path.moveTo(priceLabelWidth, zeroLineHeight);
                path.lineTo(clientRight, zeroLineHeight);
                canvas.drawPath(path, lPaint);
            }
            lPaint.setAntiAlias(true);

            lPaint.setPathEffect(pe);

            float x = priceLabelWidth + 1;

            Path path = new Path();

            // Each path starts at the first tick unconditionally. Later points outside the open
            // panel interval are left out, so the line bridges straight across them.
            path.moveTo(x, baseY - (int) ((double)(app.getTickRecord(0).buyVolume - lloutrate_ratio_min) * lljnrateratio_unit + 0.5));
            for (int i = 1; i < pointCount; i++) {
                x += stepX;
                float drawy = baseY - (int) ((double)(app.getTickRecord(i).buyVolume - lloutrate_ratio_min) * lljnrateratio_unit + 0.5);
                if(drawy>lowerLimitY && drawy<baseY){
                    path.lineTo(x, drawy);
                }
            }
            lPaint.setColor(0xffff0000);

            canvas.drawPath(path, lPaint);

            x = priceLabelWidth + 1;

            Path path2 = new Path();
            path2.moveTo(x, baseY - (int) ((double)(app.getTickRecord(0).sellVolume - lloutrate_ratio_min) * lljnrateratio_unit + 0.5));

            for (int i = 1; i < pointCount; i++) {
                x += stepX;
                float drawy = baseY - (int) ((double)(app.getTickRecord(i).sellVolume - lloutrate_ratio_min) * lljnrateratio_unit + 0.5);
                if(drawy>lowerLimitY && drawy<baseY){
                    path2.lineTo(x, drawy);
                }
            }
            lPaint.setColor(0xff00ff00);
            canvas.drawPath(path2, lPaint);

            lPaint.setPathEffect(null);
            x = priceLabelWidth + 1;

            // 买卖差的柱线
            for (int i = 0; i < pointCount; i++, x += stepX) {
                long df = app.getTickRecord(i).buyVolume - app.getTickRecord(i).sellVolume;
                float drawy = baseY - (int) ((double)(df-lloutrate_ratio_min) * lljnrateratio_unit + 0.5);
                if(df > 0){
                    lPaint.setColor(0xffff0000);
                    canvas.drawLine(x, drawy, x, zeroLineHeight-1, lPaint);
                }
                else if(df<0){
                    lPaint.setColor(0xff00ff00);
                    canvas.drawLine(x, zeroLineHeight+1, x, drawy, lPaint);
                }

            }
        }

        /**
         * Draws far more than labels: the time axis, the left price and right rate labels, the
         * optional hlz bars, the price and average lines, the trade markers, and, while the popup
         * is shown, the crosshair, the time badge and the alert dialog.
         */
        protected void drawAxisLabels(Canvas canvas) {

            if (selectedIndex < 0)
                selectedIndex = 0;

            paint.setTextSize((int)(context.getResources().getDimension(R.dimen.font_xsmall)));
            paint.setColor(0xffffffff);
            paint.setTextAlign(Paint.Align.LEFT);

            // With more than one trading minute, the labels come from the quote's session times.
            // Otherwise fixed start, midday and end labels are drawn.
            int timeTotalMinute = stockData.getTradingMinutes();

            // 时间
            if (timeTotalMinute > 1) {

                String strTime = Utils.formatHourMinute(stockData.indexToMinute(0));

                // For quotes where isInvalid holds, the start time is followed in parentheses by
                // the time twelve hours later, computed by parsing and reformatting with HH:mm. A
                // parse failure leaves the plain start time.
                if (stockData.isInvalid())
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

                    try {
                        Date date = sdf.parse(strTime);
                        date.setHours(date.getHours()+12);
                        strTime = strTime+"(北京" + sdf.format(date)+")";
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                int startX = priceLabelWidth;
                int endX = clientRight;
                DensityUtil.drawText(canvas, strTime, startX, endX, bottomY, 0, paint);

                // The break label is centred at its minute index using integer arithmetic. For
                // example, width 880, index 120 and 240 minutes give 440, so the centre sits at
                // priceLabelWidth+440.
                if (stockData.segmentCount > 1) {

                    paint.setTextSize((int)(context.getResources().getDimension(R.dimen.font_xsmall)));
                    paint.setColor(0xffffffff);
                    paint.setTextAlign(Paint.Align.CENTER);

                    strTime = Utils.formatHourMinute(stockData.sessionTimes[1]);

                    float textWidth = paint.measureText(strTime);
                    float centerX = priceLabelWidth + (clientRight - priceLabelWidth) * stockData.resolveMinuteIndex(stockData.sessionTimes[1]) / timeTotalMinute;
                    float halfTextWidth = textWidth / 2.0f;
                    float textLeft = centerX - halfTextWidth;
                    DensityUtil.drawText(canvas, strTime, (int) textLeft, (int) (textWidth + textLeft), bottomY, 0, paint);

                    // For pre-market or paused quotes, a solid vertical line marks the break, with
                    // a dotted line halfway across each side of it.
                    if (stockData.isPreMarket() || stockData.isPaused())
                    {
                        paint.setAntiAlias(true);
                        paint.setColor(Color.DKGRAY);
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setShader(null);

                        float breakX = textLeft + halfTextWidth;
                        canvas.drawLine(breakX, midY, breakX, bottomY, paint);

                        // 两侧的虚线
                        lPaint.setStrokeWidth(1);
                        lPaint.setColor(Color.DKGRAY);
                        PathEffect effect = new DashPathEffect(new float[]{1, 1}, 0);
                        lPaint.setPathEffect(effect);
                        Path path = new Path();
                        path.moveTo(priceLabelWidth + (breakX - priceLabelWidth) / 2.0f, midY);
                        path.lineTo(priceLabelWidth + (breakX - priceLabelWidth) / 2.0f, bottomY);
                        canvas.drawPath(path, lPaint);
                        path.moveTo(clientRight - (clientRight - breakX) / 2.0f, midY);
                        path.lineTo(clientRight - (clientRight - breakX) / 2.0f, bottomY);
                        canvas.drawPath(path, lPaint);
                    }
                    // Only a three-segment quote gets the third label, taken from sessionTimes[3].
                    if (stockData.segmentCount == 3) {

                        paint.setTextSize((int)(context.getResources().getDimension(R.dimen.font_xsmall)));
                        paint.setColor(0xffffffff);
                        paint.setTextAlign(Paint.Align.CENTER);

                        String temp = Utils.formatHourMinute(stockData.sessionTimes[3]);
                        Logger.logDebug("TAG", " ------ 333 temp = " + temp);
                        textWidth = paint.measureText(temp);
                        textLeft = priceLabelWidth + (clientRight - priceLabelWidth) * stockData.resolveMinuteIndex(stockData.sessionTimes[3]) / timeTotalMinute
                                - textWidth / 2.0f;
                        DensityUtil.drawText(canvas, temp, (int) textLeft, (int) (textLeft + textWidth), bottomY, 0, paint);
                    }
                }
                // 结束时间
                paint.setTextSize((int)(context.getResources().getDimension(R.dimen.font_xsmall)));
                paint.setColor(0xffffffff);
                paint.setTextAlign(Paint.Align.RIGHT);
                // The end label is the clock minute of index tradingMinutes, right-aligned at
                // clientRight.
                int temoTime = stockData.indexToMinute(timeTotalMinute);
                String temp2 = Utils.formatHourMinute(temoTime);

                startX = priceLabelWidth;
                endX = clientRight;
                DensityUtil.drawText(canvas, temp2, startX, endX, bottomY, 0, paint);
            } else {
                DensityUtil.drawText(canvas, "09:30", priceLabelWidth, clientRight, bottomY, 0, paint);

                paint.setTextAlign(Paint.Align.CENTER);
                DensityUtil.drawText(canvas, "11:30", priceLabelWidth, clientRight, bottomY, 0, paint);

                paint.setTextAlign(Paint.Align.RIGHT);
                DensityUtil.drawText(canvas, "15:00", priceLabelWidth, clientRight, bottomY, 0, paint);
            }

            // 左侧价格坐标
            paint.setTextSize(fontSizeLarge);
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setColor(0xffffffff);


            // Left labels: the base price in white at upperY, then base + k*alertedLine for k =
            // 1..3 in grey, each one unitHeight higher, and the matching lower prices below.
            int startY = upperY - rowHeight / 3;
            DensityUtil.drawPriceTick(canvas, priceLabelWidth - 2, startY, stockData.basePrice, 1, stockData.basePrice, stockData.unitScale, paint, false, stockData.displayMode);


            paint.setColor(Color.rgb(200, 200, 200));

            int currentY = (int)(startY-unitHeight);
            DensityUtil.drawPriceTick(canvas, priceLabelWidth - 2, currentY, stockData.basePrice + alertedLine,1, stockData.basePrice, stockData.unitScale, paint, false,stockData.displayMode);
            currentY = (int)(currentY-unitHeight);
            DensityUtil.drawPriceTick(canvas, priceLabelWidth - 2, currentY, alertedLine * 2 + stockData.basePrice,1, stockData.basePrice, stockData.unitScale, paint, false,stockData.displayMode);
            currentY = (int)(currentY-unitHeight);
            DensityUtil.drawPriceTick(canvas, priceLabelWidth - 2, currentY, stockData.basePrice + alertedLine * 3,1, stockData.basePrice, stockData.unitScale, paint, false, stockData.displayMode);

            // Lower price labels that would go below zero are written as "0.00" instead.
            currentY = upperY - rowHeight / 2 + (int)unitHeight;
            if(stockData.basePrice < alertedLine)
                DensityUtil.drawText(canvas, "0.00", 0, priceLabelWidth-2, currentY, 0, paint);
            else
                DensityUtil.drawPriceTick(canvas, priceLabelWidth - 2, currentY, stockData.basePrice - alertedLine,1, stockData.basePrice,stockData.unitScale, paint, false, stockData.displayMode);

            currentY =(int)(currentY+unitHeight);
            if(stockData.basePrice < alertedLine*2)
                DensityUtil.drawText(canvas, "0.00", 0, priceLabelWidth-2, currentY, 0, paint);
            else
                DensityUtil.drawPriceTick(canvas, priceLabelWidth - 2, currentY, stockData.basePrice - alertedLine*2,1, stockData.basePrice, stockData.unitScale, paint, false,stockData.displayMode);

            currentY =(int)(currentY+unitHeight);
            if(stockData.basePrice < alertedLine*3)
                DensityUtil.drawText(canvas, "0.00", 0, priceLabelWidth-2, currentY, 0, paint);
            else
                DensityUtil.drawPriceTick(canvas, priceLabelWidth - 2, currentY, stockData.basePrice - alertedLine*3,1,stockData.basePrice, stockData.unitScale, paint, false, stockData.displayMode);

            // A delay notice is drawn right-aligned on the top grid line when the quote status is
            // 3 and the application's delayMode is 1.
            if (stockData.status == 3 && app.delayMode == 1) {
                paint.setTextSize(fontSizeLarge);
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setColor(Color.GRAY);
                DensityUtil.drawText(canvas, "延时15分钟", 0, clientRight, midY, 0, paint);
            }

            // 右侧涨跌幅坐标
            paint.setTextSize(fontSizeSmall);
            paint.setColor(0xffffffff);

            // Right labels come from DensityUtil.drawRateTick for offsets 0 and ±k*alertedLine
            // from the base price, on the same rows as the price labels.
            currentY = upperY - rowHeight / 3;
            DensityUtil.drawRateTick(canvas, clientRect.right, currentY, 0, 1, stockData.basePrice, true, true, paint,false);

            paint.setColor(0xff888888);

            currentY =(int)(currentY-unitHeight);
            DensityUtil.drawRateTick(canvas, clientRect.right, currentY, alertedLine, 1, stockData.basePrice,true, true, paint,false);

            currentY =(int)(currentY-unitHeight);
            DensityUtil.drawRateTick(canvas, clientRect.right, currentY, alertedLine*2, 1, stockData.basePrice,true, true, paint,false);

            currentY =(int)(currentY-unitHeight);
            DensityUtil.drawRateTick(canvas, clientRect.right, currentY, alertedLine*3, 1, stockData.basePrice,true, true, paint,false);

            currentY = upperY - rowHeight / 2 + (int) unitHeight;
            DensityUtil.drawRateTick(canvas, clientRect.right, currentY, -alertedLine, 1, stockData.basePrice,true, true, paint,false);

            currentY =(int)(currentY+unitHeight);
            DensityUtil.drawRateTick(canvas, clientRect.right, currentY, -alertedLine*2, 1, stockData.basePrice,true, true, paint,false);

            currentY =(int)(currentY+unitHeight);
            DensityUtil.drawRateTick(canvas, clientRect.right, currentY, -alertedLine*3, 1, stockData.basePrice, true, true, paint,false);

            // 分时线
            pointCount = app.getTickCount();
            if (pointCount <= 0)
                return;

            double drawx = priceLabelWidth;
            int highValue, lowValue;

            // hlz bars are drawn only for quotes with a trade flag in pre-market. High and low are
            // taken here from tick prices alone, not from average prices.
            if(stockData.hasTradeFlag() && stockData.isPreMarket()) {

                lPaint.setAntiAlias(true);
                lPaint.setStyle(Paint.Style.STROKE);
                lPaint.setPathEffect(null);
                lPaint.setStrokeWidth(1.0f);
                highValue = stockData.priceB != 0 ? stockData.priceB : stockData.basePrice;
                lowValue = stockData.priceC != 0 ? stockData.priceC : stockData.basePrice;
                for (int i = 0; i < pointCount; ++i) {

                    TickRecord tickItem = app.getTickRecord(i);
                    int value = tickItem.price;
                    if (value != 0) {

                        highValue = Math.max(value, highValue);
                        lowValue = Math.min(tickItem.price, lowValue);
                    }

                }


                for (int i = 0; i < pointCount; i++) {

                    float barX = (float) drawx;
                    TickRecord tickItem = app.getTickRecord(i);
                    if (tickItem == null)
                        continue;

                    int value = tickItem.hlzValue;

                    // A hlzValue of 75 gives a bar as long as (highValue - lowValue) * scaleY.
                    // Positive values rise above upperY in red and negative ones fall below it in
                    // green.
                    double nowY = upperY - scaleY * (highValue - lowValue) / 75.0 * (double) value;

                    if (value > 0) {
                        lPaint.setColor(0xffff0000);
                        canvas.drawLine(barX, upperY, barX, (float)nowY, lPaint);
                    } else if (value < 0) {
                        lPaint.setColor(0xff00ff00);
                        canvas.drawLine(barX, upperY, barX, (float)nowY, lPaint);

                    }
                    drawx += stepX;
                }
            }

            // The fill paint at alpha 100 is used in between only by the marker bitmap draw, which
            // first resets alpha to 255.
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(lineColor);
            paint.setAlpha(100);

            Path path1 = new Path();
            Path path2 = new Path();

            // Price and average paths start at priceLabelWidth, one pixel left of the indicator
            // panels, and advance by stepX from the second record on. For example, a price of 1030
            // against a base of 1000 with scaleY 3.07 sits about 92 px above upperY.
            double x = priceLabelWidth;
            for (int i = 0; i < pointCount; i++) {

                TickRecord tickItem = app.getTickRecord(i);
                if (tickItem == null)
                    continue;

                double y = upperY - (double)(tickItem.price - stockData.basePrice) * scaleY;
                double y2 = upperY - (double)(tickItem.averagePrice - stockData.basePrice) * scaleY;

                if (i == 0) {
                    path1.moveTo((float)x, (float)y);
                    path2.moveTo((float)x, (float)y2);
                } else {
                    x += stepX;
                    path1.lineTo((float)x, (float)y);
                    path2.lineTo((float)x, (float)y2);
                }

            }

            // 买卖点标记
            if(app.displaySettings.mode == 1) {

                // Trade markers are drawn only in display mode 1 and only when alarm records exist
                // for this stock.
                if(tradeList != null){

                    // The date key is the first eight characters of quantityRatio's decimal
                    // string, rebuilt from three substrings. A shorter string throws, and the
                    // exception is printed and logged.
                    String strhqdate = String.valueOf(stockData.quantityRatio);
                    String strRle;
                    try{
                        strRle = String.format("%s%s%s", strhqdate.substring(0, 4), strhqdate.substring(4, 6), strhqdate.substring(6, 8));
                    }catch (Exception e){
                        e.printStackTrace();
                        Logger.logError(TAG, "Exception! mStockData.hqdate = "+stockData.quantityRatio);
                        strRle = "";
                    }

                    // Only records whose date equals the key get a marker. Its x is
                    // priceLabelWidth + stepX * (resolveMinuteIndex - 1), and the point bitmap is
                    // centred on that minute's price.
                    for (AlarmRecord trade : tradeList) {

                        if (tradeList.size() <= 0 || !trade.date.equals(strRle))
                            continue;

                        int iTradeMinuteIndex = stockData.resolveMinuteIndex(trade.minute) - 1;
                        stockData.indexToMinute(iTradeMinuteIndex);

                        TickRecord tickItem = app.getTickRecord(iTradeMinuteIndex);
                        if(tickItem == null)
                            continue;

                        double pointX = priceLabelWidth + stepX * (double) iTradeMinuteIndex;
                        double pointY = upperY - (double) (tickItem.price - stockData.basePrice) * scaleY;
                        paint.setAlpha(255);
                        canvas.drawBitmap(bitmapPoint, (float) (pointX - bitmapPoint.getWidth() / 2), (float) (pointY - bitmapPoint.getHeight() / 2), paint);
                    }

                }

            }

            lPaint.setAntiAlias(true);
            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setPathEffect(pe);

            lPaint.setStrokeWidth(1);
            lPaint.setColor(ColorPalette.colorOrange);

            // The average line is hidden for closing, delisted, halted or invalid quotes. The
            // price line is drawn in every case.
            if (!stockData.isClosing() && !stockData.isDelisted() && !stockData.isHalted() && !stockData.isInvalid())
                canvas.drawPath(path2, lPaint);

            lPaint.setStrokeWidth(1);
            lPaint.setColor(0xffffffff);
            canvas.drawPath(path1, lPaint);

            // 选中位置的竖线和时间标签
            if (popupShown) {

                // Uses the same +1 offset as the indicator panels. For example, stepX 3.66 and
                // index 100 give x = 120+1+366 = 487.
                int relativeX = (int) (priceLabelWidth + 1 + stepX * selectedIndex);

                lPaint.setStrokeWidth(1);
                lPaint.setColor(Color.GRAY);
                PathEffect effect = new DashPathEffect (new float[]{3,2}, 0);
                lPaint.setPathEffect(effect);

                Path path = new Path();
                path.moveTo(relativeX, midY);
                path.lineTo(relativeX, bottomY);
                canvas.drawPath(path, lPaint);

                TickRecord tickItem = app.getTickRecord(selectedIndex);
                int drawPy = (int) ((double) (upperY) - (double) (tickItem.price-stockData.basePrice) * scaleY);

                lPaint.setColor(Color.WHITE);
                lPaint.setStrokeWidth(4);
                lPaint.setPathEffect(null);
                canvas.drawPoint(relativeX, drawPy, lPaint);
                lPaint.setStrokeWidth(2);


                paint.setColor( ColorPalette.colorDeepOrange );
                paint.setAlpha(228);
                paint.setStyle(Paint.Style.FILL_AND_STROKE);

                paint.setTextSize( (int) ( context.getResources().getDimension( R.dimen.font_xsmall ) ) );
                paint.setTextAlign(Paint.Align.CENTER);

                // The badge is twice the width of "09:00", centred on the crosshair, and spans
                // from just below bottomY to 5 px above the caption row.
                int halfWidth = (int)paint.measureText("09:00");
                RectF rect = new RectF();
                rect.set(relativeX-halfWidth, bottomY+1, relativeX+halfWidth, volumeY-5);

                canvas.drawRoundRect(rect, 5, 5, paint);

                paint.setColor(Color.WHITE);
                paint.setTextSize(((int)context.getResources().getDimension(R.dimen.font_xsmall)) + 2);

                // Converts the selected index to a clock minute. Both the badge text and the alert
                // matching below use that minute.
                int currentMinuteIndex = stockData.indexToMinute(selectedIndex);

                String strTime = Utils.formatHourMinute(currentMinuteIndex);
                DensityUtil.drawText(canvas, strTime, (int)rect.left, (int)rect.right, (int)rect.top,(int)rect.bottom, paint);

                if(tradeList != null && app.displaySettings.mode == 1) {

                    // A missing session entry is caught and stays 0, which turns off the matching
                    // at the session break.
                    int breakAt1 = 0;
                    try {
                        breakAt1 = stockData.sessionTimes[1];
                    } catch (Exception e) {
                    }
                    int breakAt2 = 0;
                    try {
                        breakAt2 = stockData.sessionTimes[2];
                    } catch (Exception e) {
                    }
                    for (AlarmRecord trade : tradeList) {

                        // a mark at the session break also matches the minute before the break
                        if (currentMinuteIndex == trade.minute
                                || (breakAt1 != 0 && breakAt2 != 0 && trade.minute == breakAt2 && (currentMinuteIndex == breakAt2 || currentMinuteIndex == breakAt1))){

                            // For example, the first draw at minute 600 and x 487 shows the
                            // dialog. Later redraws at the same minute and x are skipped, while
                            // returning after the crosshair moved shows it again.
                            if (currentMinuteIndex == alertedIndex && relativeX == alertedLineY){
                                continue;
                            }

                            // A dialog still showing is dismissed before a new non-cancellable one
                            // is built. Only the first matching record per draw is shown, because
                            // of the break.
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                                alertDialog = null;
                            }

                            if (alertDialog == null) {
                                alertDialog = new AlertDialog.Builder(context)
                                        .setMessage(strTime + " " + trade.content)
                                        .setCancelable(false)
                                        .setPositiveButton("确定", new TrendViewDialogClickListener(this))
                                        .create();
                            }

                            alertDialog.show();

                            alertedIndex = currentMinuteIndex;
                            break;
                        }
                    }
                }

                // Updated on every draw with the popup shown, even when no record matched. Moving
                // away and back therefore counts as a new position.
                alertedLineY = relativeX;

            }

        }

        /**
         * Draws grey volume bars (type 1) or amount bars (other types) rising from the baseline,
         * scaled so the largest value spans the two-unit panel.
         */
        protected void drawAmount(Canvas canvas) {

            if (selectedIndex < 0)
                selectedIndex = 0;

            long maxTotal = 0;

            for (int i = 0; i < pointCount; i++) {

                TickRecord tickItem = app.getTickRecord(i);

                if (tickItem != null) {

                    // drawAll calls this only for types 1 and 2, so type 2 means amount.
                    if (trendType == 1)
                        maxTotal = Math.max(tickItem.volume, maxTotal);
                    else
                        maxTotal = Math.max(tickItem.amount, maxTotal);
                }
            }

            paint.setColor(0xffffffff);
            paint.setTextSize(fontSizeLarge);

            int currentY =(int) (baseY - unitHeight - rowHeight / 3);
            if (trendType == 1) {
                DensityUtil.drawVolumeAxis(canvas, priceLabelWidth - 2, currentY, maxTotal / 2, stockData.status, stockData.formatMode, paint);
            } else {
                DensityUtil.drawAmountAxis(canvas, priceLabelWidth - 2, currentY, maxTotal / 2, stockData.status, paint);
            }

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xffffff00);

            long total = 0;

            if (trendType == 1) {
                if (selectedIndex >= 0 && selectedIndex < app.getTickCount())
                    total = app.getTickRecord(selectedIndex).volume;
                String _temp = "VOL: " + DensityUtil.formatAmount(total, stockData.status, stockData.formatMode, 6, false);
                DensityUtil.drawText(canvas, _temp, priceLabelWidth, clientRight, volumeY, 0,paint);
            } else {

                if (selectedIndex >= 0 && selectedIndex < app.getTickCount())
                    total = app.getTickRecord(selectedIndex).amount;
                String _temp = "AMT: " + DensityUtil.formatAmount(total, stockData.status, 100, 6, false);
                DensityUtil.drawText(canvas, _temp, priceLabelWidth + 2, clientRight, volumeY, 0, paint);
            }

            // For example, a maximum of 1000 gives 0.12325 px per unit, so a volume of 500 draws a
            // bar from about 536.4 down to baseY-1.
            double unit = (maxTotal > 0) ? ((2 * unitHeight) / maxTotal) : 0;

            lPaint.setAntiAlias(true);
            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setPathEffect(null);
            lPaint.setStrokeWidth(2);
            lPaint.setColor(Color.rgb(88, 88, 88));
            double x = priceLabelWidth + 1;
            for (int i = 0; i < pointCount; i++) {

                float drawX = (float) x;
                TickRecord tickItem = app.getTickRecord(i);
                if (tickItem == null)
                    continue;

                float drawY = (float) ((trendType == 1) ? (baseY - (double)(tickItem.volume) * unit) : (baseY - (double)(tickItem.amount) * unit));
                // A zero value gives drawY equal to baseY, which the upper bound excludes, so no
                // bar is drawn for it.
                if (drawY >= lowerLimitY && drawY < baseY)
                    canvas.drawLine(drawX, drawY, drawX, baseY-1, lPaint);
                x += stepX;
            }
        }

        /**
         * showPopup uses it to place the popup against the chart's right edge.
         */
        public int getClientHalfWidth(){

            return (clientRect.right - clientRect.left) / 2;
        }

        /**
         * The top of the chart in TrendLineView coordinates, because the header sits above the
         * chart. With midY 21 and rowHeight 42, this is just the header's height.
         */
        public int getLineTop(){

            return midY + stockPriceView.getHeight() - rowHeight / 2;
        }

        /**
         * Plots buy ratio and sell ratio as two lines on a shared scale. Labels and captions show
         * the ratios multiplied by 100 and formatted with two decimals.
         */
        protected void drawFundFlowSpeed(Canvas canvas) {

            if (selectedIndex < 0)
                selectedIndex = 0;

            int lloutrate_ratio = 0;
            // The maximum starts at 0 and the minimum at the first buy ratio. The loop then covers
            // indices 1 and up.
            int lloutrate_ratio_min = pointCount > 0 ? app.getTickRecord(0).buyRatio : 0;

            for (int i = 1; i < pointCount; i++)
            {
                lloutrate_ratio = Math.max(app.getTickRecord(i).buyRatio, lloutrate_ratio);
                lloutrate_ratio = Math.max(app.getTickRecord(i).sellRatio, lloutrate_ratio);
                lloutrate_ratio_min =  Math.min(app.getTickRecord(i).buyRatio, lloutrate_ratio_min);
                lloutrate_ratio_min =  Math.min(app.getTickRecord(i).sellRatio, lloutrate_ratio_min);
            }

            paint.setColor(0xffffff00);
            paint.setTextSize(fontSizeLarge);

            int currentY;

            paint.setTextAlign(Paint.Align.RIGHT);

            /* 正中间 */
            currentY = (int) (baseY - unitHeight - rowHeight / 3);
            // The range midpoint is multiplied by 100 before formatting, matching the captions.
            DensityUtil.drawText(canvas, Utils.formatFixed((long) ((lloutrate_ratio+lloutrate_ratio_min)*100/2), 2), 0, priceLabelWidth - 2, currentY, 0, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xffffff00);

            String strpd = "资金流速  ";
            int startX = priceLabelWidth;
            int endX = clientRight;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);
            paint.setColor(Color.rgb(255, 102, 0));
            int stradd = (int) paint.measureText(strpd);
            strpd = "B: "+ Utils.formatFixed((long) (selectedIndex >= 0 && selectedIndex < app.getTickCount() ? app.getTickRecord(selectedIndex).buyRatio *100 : 0), 2);
            startX += stradd;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);
            paint.setColor(Color.rgb(102, 204, 255));
            stradd = (int) paint.measureText(strpd);
            strpd = "  S: "+ Utils.formatFixed((long) (selectedIndex >= 0 && selectedIndex < app.getTickCount() ? app.getTickRecord(selectedIndex).sellRatio *100: 0), 2);
            startX += stradd;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);

            if (pointCount < 1)
                return;

            lPaint.setAntiAlias(true);
            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setPathEffect(pe);
            lPaint.setStrokeWidth(1);

            double lljnrateratio_unit =  (lloutrate_ratio-lloutrate_ratio_min > 0) ? ((2 * unitHeight) / (double)(lloutrate_ratio-lloutrate_ratio_min)) : 0;
            float x = priceLabelWidth + 1;
            Path path = new Path();

            path.moveTo(x, baseY - (int) ((double)(app.getTickRecord(0).buyRatio - lloutrate_ratio_min) * lljnrateratio_unit + 0.5));
            for (int i = 1; i < pointCount; i++) {
                x += stepX;
                float drawy = baseY - (int) ((double)(app.getTickRecord(i).buyRatio - lloutrate_ratio_min) * lljnrateratio_unit + 0.5);
                if(drawy>lowerLimitY && drawy<baseY){
                    path.lineTo(x, drawy);
                }
            }
            lPaint.setColor(Color.rgb(255, 102, 0));
            canvas.drawPath(path, lPaint);

            x = priceLabelWidth + 1;

            Path path2 = new Path();
            path2.moveTo(x, baseY - (int) ((double)(app.getTickRecord(0).sellRatio - lloutrate_ratio_min) * lljnrateratio_unit + 0.5));
            for (int i = 1; i < pointCount; i++) {
                x += stepX;
                float drawy = baseY - (int) ((double)(app.getTickRecord(i).sellRatio - lloutrate_ratio_min) * lljnrateratio_unit + 0.5);
                if(drawy>lowerLimitY && drawy<baseY){
                    path2.lineTo(x, drawy);
                }
            }
            lPaint.setColor(Color.rgb(102, 204, 255));
            canvas.drawPath(path2, lPaint);
        }

        /**
         * Plots two smoothed series of mainForce*100 on a shared scale. Their values at the
         * selected tick appear as x1 and x2 in the caption.
         */
        protected void drawMainForce(Canvas canvas) {

            if (selectedIndex < 0)
                selectedIndex = 0;

            // Fixed buffers of 400 entries, so pointCount must be at most 400.
            int[] EMA5 = new int[400];
            int[] EMA10 = new int[400];

            for (int i = 0; i < pointCount; i++)
            {
                EMA5[i] = app.getTickRecord(i).mainForce * 100;
                EMA10[i] = app.getTickRecord(i).mainForce * 100;
            }

            // Smoothed with periods 5 and 10 over the first pointCount entries. The arrays are
            // then read as the x1 and x2 series.
            SeriesSmoother.smoothSeries(EMA5, pointCount, 5);
            SeriesSmoother.smoothSeries(EMA10, pointCount, 10);

            // Both bounds start at 0, so zero always lies inside the range.
            int lloutrate_ratio = 0;
            int lloutrate_ratio_min = 0;

            for (int i = 0; i < pointCount; i++)
            {
                lloutrate_ratio = Math.max(EMA5[i], lloutrate_ratio);
                lloutrate_ratio = Math.max(EMA10[i], lloutrate_ratio);
                lloutrate_ratio_min =  Math.min(EMA5[i], lloutrate_ratio_min);
                lloutrate_ratio_min =  Math.min(EMA10[i], lloutrate_ratio_min);
            }

            paint.setColor(0xffffff00);
            paint.setTextSize(fontSizeLarge);

            int currentY;

            paint.setTextAlign(Paint.Align.RIGHT);

            /* 正中间 */
            currentY = (int) (baseY - unitHeight - rowHeight / 3);
            DensityUtil.drawText(canvas, Utils.formatFixed((long) ((lloutrate_ratio+lloutrate_ratio_min)/2), 2), 0, priceLabelWidth - 2, currentY, 0, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xffffff00);

            Logger.logDebug("TrendLineView","m_iIndex = "+selectedIndex + ", EMA5.length = "+EMA5.length);
            // Reads the buffers at selectedIndex directly. The clamp above keeps it from being
            // negative.
            String strpd = "主力动向  x1: " + Utils.formatFixed((long) EMA5[selectedIndex], 2);
            int startX = priceLabelWidth;
            int endX = clientRight;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);
            paint.setColor(0xffff00ff);
            int stradd = (int) paint.measureText(strpd);
            strpd = "  x2: "+ Utils.formatFixed((long) EMA10[selectedIndex], 2);
            startX += stradd;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);


            lPaint.setAntiAlias(true);
            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setPathEffect(pe);
            lPaint.setStrokeWidth(1);

            double lljnrateratio_unit =  (lloutrate_ratio-lloutrate_ratio_min > 0) ? ((2 * unitHeight) / (double)(lloutrate_ratio-lloutrate_ratio_min)) : 0;
            float x = priceLabelWidth + 1;
            Path path = new Path();

            path.moveTo(x, baseY - (int) ((double)(EMA5[0] - lloutrate_ratio_min) * lljnrateratio_unit + 0.5));
            for (int i = 1; i < pointCount; i++) {
                x += stepX;
                float drawy = baseY - (int) ((double)(EMA5[i] - lloutrate_ratio_min) * lljnrateratio_unit + 0.5);
                if(drawy>lowerLimitY && drawy<baseY){
                    path.lineTo(x, drawy);
                }
            }
            lPaint.setColor(0xffffff00);
            canvas.drawPath(path, lPaint);

            x = priceLabelWidth + 1;

            Path path2 = new Path();
            path2.moveTo(x, baseY - (int) ((double)(EMA10[0] - lloutrate_ratio_min) * lljnrateratio_unit + 0.5));
            for (int i = 1; i < pointCount; i++) {
                x += stepX;
                float drawy = baseY - (int) ((double)(EMA10[i] - lloutrate_ratio_min) * lljnrateratio_unit + 0.5);
                if(drawy>lowerLimitY && drawy<baseY){
                    path2.lineTo(x, drawy);
                }
            }
            lPaint.setColor(0xffff00ff);
            canvas.drawPath(path2, lPaint);
        }


        /**
         * Plots net amount per tick as a white line, with a dashed red zero line when zero falls
         * inside the range. The caption shows the selected tick's net amount.
         */
        protected void drawFundFlow(Canvas canvas) {
            if (selectedIndex < 0)
                selectedIndex = 0;

            long cutting_mainFlow = 0;
            long cutting_mainFlow_min = 0;


            if(pointCount>0) {
                cutting_mainFlow_min = app.getTickRecord(0).netAmount;
                cutting_mainFlow = cutting_mainFlow_min;
                for (int i = 1; i < pointCount; i++) {

                    TickRecord tickItem = app.getTickRecord(i);
                    cutting_mainFlow = Math.max(tickItem.netAmount, cutting_mainFlow);
                    cutting_mainFlow_min = Math.min(tickItem.netAmount, cutting_mainFlow_min);
                }

            }

            paint.setColor(0xffffff00);
            paint.setTextSize(fontSizeLarge);

            paint.setTextAlign(Paint.Align.RIGHT);

            /* 正中间 */
            int iTemp = (int) (baseY - unitHeight - rowHeight / 3);
            DensityUtil.drawText(canvas, DensityUtil.formatAmount((cutting_mainFlow+cutting_mainFlow_min)/2, stockData.status, 100, 6,true), 0, priceLabelWidth - 2, iTemp, 0, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xffffff00);

            String strpd = "资金流  ";
            int startX = priceLabelWidth;
            int endX = clientRight;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);
            paint.setColor(0xffffffff);
            int stradd = (int) paint.measureText(strpd);
            strpd =  DensityUtil.formatAmount(selectedIndex >= 0 && selectedIndex < app.getTickCount() ? app.getTickRecord(selectedIndex).netAmount : 0, stockData.status, 100, 6, true);
            startX += stradd;
            DensityUtil.drawText(canvas, strpd, startX, endX, volumeY, 0,paint);

            if (pointCount < 1)
                return;

            lPaint.setAntiAlias(true);
            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setStrokeWidth(1);

            double unit =  (cutting_mainFlow-cutting_mainFlow_min > 0) ? ((2 * unitHeight) / (double)(cutting_mainFlow-cutting_mainFlow_min)) : 0;

            // For example, a range of -500 to 1500 gives 0.0616 px per unit and a zero line at 598
            // - round(30.8) = 567.
            int zeroLineHeight = baseY - (int)((0-cutting_mainFlow_min) * unit + 0.5);
            if(zeroLineHeight>lowerLimitY && zeroLineHeight<baseY){
                lPaint.setColor(0xffff0000);
                PathEffect effect = new DashPathEffect(new float[]{1,1}, 0);
                lPaint.setPathEffect(effect);
                Path path = new Path();
                path.moveTo(priceLabelWidth, zeroLineHeight);
                path.lineTo(clientRight, zeroLineHeight);
                canvas.drawPath(path, lPaint);
            }

            float x = priceLabelWidth + 1;

            Path path = new Path();

            path.moveTo(x, baseY - (int) ((double)(app.getTickRecord(0).netAmount - cutting_mainFlow_min) * unit + 0.5));
            for (int i = 1; i < pointCount; i++) {
                x += stepX;
                float drawy = baseY - (int) ((double)(app.getTickRecord(i).netAmount - cutting_mainFlow_min) * unit + 0.5);
                if(drawy>lowerLimitY && drawy<baseY){
                    path.lineTo(x, drawy);
                }

            }

            lPaint.setPathEffect(pe);
            lPaint.setColor(0xffffffff);
            canvas.drawPath(path, lPaint);


        }

        /**
         * Each frame draws the grid, then the price chart with its labels, then the lower
         * indicator: 1 and 2 amount, 3 volume ratio, 4 open/close, 5 holdings, 6 main force, 7
         * fund-flow speed, 8 and 10 buy/sell, 9 fund flow. Any other type leaves the lower panel
         * empty.
         */
        public void drawAll(Canvas canvas) {

            drawGrid(canvas);
            drawAxisLabels(canvas);

            if (trendType == 1 ||  trendType == 2){
                drawAmount(canvas);
            } else if (trendType == 3) {
                drawVolumeRatio(canvas);
            } else if (trendType == 4) {
                drawOpenClose(canvas);
            } else if (trendType == 5) {
                drawHoldings(canvas);
            } else if (trendType == 6) {
                drawMainForce(canvas);
            } else if (trendType == 7) {
                drawFundFlowSpeed(canvas);
            } else if (trendType == 8 || trendType == 10){
                drawBuySell(canvas);
            } else if (trendType == 9){
                drawFundFlow(canvas);
            }

        }

        @Override
        public void onDraw(Canvas canvas) {

            super.onDraw(canvas);
            drawContent(canvas);
        }

        /**
         * Recomputes geometry only when the bounds changed, so data updates must go through
         * refreshData instead.
         */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

            super.onLayout(changed, left, top, right, bottom);

            if (changed) {
                clientRect.set(left, top, right, bottom);
                Logger.logDebug(TAG, "onLayout--->top = " + clientRect.top + ", bottom = " + clientRect.bottom+", left = "+clientRect.left + ", right = "+clientRect.right );
                computeLayout();
            }

            // The flag is static, so this simulated click happens once in the process, on the
            // first layout of any instance.
            if (pendingDetailClick) {
                simpleDetailButton.performClick();
                pendingDetailClick = false;
            }
        }

        /**
         * Horizontal grid lines are drawn at every price-label row and at bottomY, with vertical
         * borders at priceLabelWidth and clientRight. The lower panel gets its baseline and a
         * middle line.
         */
        protected void drawGrid(Canvas canvas) {

            paint.setAntiAlias(true);
            paint.setColor(Color.DKGRAY);
            paint.setStyle(Paint.Style.STROKE);
            paint.setShader(null);

            int currentY = upperY;
            canvas.drawLine(priceLabelWidth, currentY, clientRight, currentY, paint);

            currentY =(int)(currentY-unitHeight);
            paint.setColor(Color.DKGRAY);
            canvas.drawLine(priceLabelWidth, currentY, clientRight, currentY, paint);

            currentY =(int)(currentY-unitHeight);
            canvas.drawLine(priceLabelWidth, currentY, clientRight, currentY, paint);

            // The top line is drawn at midY itself, not at a third truncated step above upperY.
            canvas.drawLine(priceLabelWidth, midY, clientRight, midY, paint);
            currentY = upperY + (int) unitHeight;

            paint.setColor(Color.DKGRAY);
            canvas.drawLine(priceLabelWidth, currentY, clientRight, currentY, paint);

            currentY =(int)(currentY+unitHeight);
            canvas.drawLine(priceLabelWidth, currentY, clientRight, currentY, paint);

            canvas.drawLine(priceLabelWidth, bottomY, clientRight, bottomY, paint);
            canvas.drawLine(priceLabelWidth, midY, priceLabelWidth, bottomY, paint);
            canvas.drawLine(clientRight, midY, clientRight, bottomY, paint);

            // 量比 画实线
            paint.setColor(Color.DKGRAY);
            // The lower panel has lines at baseY and one unit above it. Its top at lowerLimitY is
            // not drawn.
            currentY = baseY;
            canvas.drawLine(priceLabelWidth, currentY, clientRight, currentY, paint);
            currentY =(int)(currentY-unitHeight);
            canvas.drawLine(priceLabelWidth, currentY, clientRight, currentY, paint);

        }

        /**
         * Touches in the price area select the tick under the finger and show the popup. A lift in
         * the lower panel cycles the indicator, and a lift anywhere else hides the popup.
         */
        public void handleTouch(MotionEvent event) {

            int x = (int) event.getX();
            int y = (int) event.getY();

            int halfClientWidth = (clientRect.right - clientRect.left) / 2;

            int oldTouchSide = touchSide;
            // A touch on the left half puts the popup on the right, and the reverse, so the popup
            // never covers the finger.
            if (x <= halfClientWidth)
                touchSide = 2;
            else
                touchSide = 1;

            // The y bounds add the header height because the event comes in TrendLineView
            // coordinates.
            if (x > priceLabelWidth && x < clientRight && y > midY + stockPriceView.getHeight() && y < bottomY + stockPriceView.getHeight()) {

                // For example, x 487, priceLabelWidth 120 and stepX 3.66 give 100.27, which
                // selects tick 100. A touch past the last tick selects the last one.
                double tempIndex = ((double) (x - priceLabelWidth)) / (stepX);
                if (tempIndex >= 0 && tempIndex < pointCount) {
                    selectedIndex = (int) (tempIndex);
                }else {
                    selectedIndex = pointCount - 1;
                }

                // A side change hides the popup, so showPopup recreates it with margins for the
                // new side.
                if (oldTouchSide != touchSide)
                    hidePopup();

                showPopup();
                invalidate();

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                // a tap on the lower chart switches to the next indicator
                if (x > priceLabelWidth && x < clientRight && y > lowerLimitY + stockPriceView.getHeight() && y < baseY + stockPriceView.getHeight()) {

                    // The cycle wraps within the current mode's range. For example, with the flag
                    // off and maxTrendType 3, type 3 steps to 4 and wraps to 1. With the flag on
                    // and a trade flag, 10 wraps to 9.
                    trendType++;

                    if (zhuliFlag && stockData.hasTradeFlag() && trendType > 10) {

                        trendType = 9;
                    } else if (zhuliFlag && !stockData.hasTradeFlag() && trendType > 8) {

                        trendType = 6;
                    } else if (!zhuliFlag && trendType > maxTrendType) {

                        trendType = 1;
                    }

                    invalidate();
                } else {
                    // A lift outside both areas hides the popup, so the selection returns to
                    // following the newest tick on the next layout.
                    hidePopup();
                    invalidate();
                }
            }
        }

        /**
         * Plots holdings relative to their minimum as a gold line. Labels show the maximum at the
         * panel top and the midpoint at its middle.
         */
        protected void drawHoldings(Canvas canvas) {

            if (selectedIndex < 0)
                selectedIndex = 0;

            long maxHolding = 0;
            long minHolding = 0;

            for (int i = 0; i < pointCount; i++) {

                TickRecord tickItem = app.getTickRecord(i);

                if (tickItem != null) {

                    maxHolding = Math.max(tickItem.holding, maxHolding);
                    // The minimum is taken from the first record's holding, then lowered by each
                    // later non-null record.
                    if (i == 0)
                        minHolding = tickItem.holding;
                    else
                        minHolding = Math.min(tickItem.holding, minHolding);

                }
            }

            paint.setColor(0xffffff00);
            paint.setTextSize(fontSizeLarge);

            paint.setTextAlign(Paint.Align.RIGHT);
            int iTemp = (int) (baseY - unitHeight * 2 - rowHeight / 3);
            DensityUtil.drawText(canvas, Utils.longToString(maxHolding), 0, priceLabelWidth - 2, iTemp, 0, paint);

            iTemp = (int) (baseY - unitHeight - rowHeight / 3);
            // The middle label is minHolding + (maxHolding - minHolding)/2. For example, holdings
            // 1000 and 1400 give 1200.
            DensityUtil.drawText(canvas, Utils.longToString((maxHolding - minHolding) / 2 + minHolding), 0, priceLabelWidth - 2, iTemp, 0, paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setColor(0xffffff00);

            long holding = 0;
            if (selectedIndex >= 0 && selectedIndex < app.getTickCount())
                holding = app.getTickRecord(selectedIndex).holding;
            String strOC = "持仓量: " + Utils.longToString(holding);
            DensityUtil.drawText(canvas, strOC, priceLabelWidth, clientRight, volumeY, 0, paint);

            double unit = ((maxHolding - minHolding) > 0) ? ((2 * unitHeight) / (double)(maxHolding - minHolding)) : 0;

            float drawx = (float) (priceLabelWidth + 1);
            float drawy = 0;

            Path path = new Path();

            boolean firstPoint = true;
            for (int i = 0; i < pointCount; i++,drawx+=stepX) {

                // Points equal to the minimum are skipped, so the line joins only points above it.
                // The first remaining point starts the path, and x still advances for skipped
                // points.
                holding = app.getTickRecord(i).holding - minHolding;
                if(holding == 0) continue;

                drawy = baseY - 1 - (int) ((double)(holding) * unit + 0.5);
                if(firstPoint == true){
                    path.moveTo(drawx, drawy);
                    firstPoint = false;
                }
                else{
                    path.lineTo(drawx, drawy);
                }

            }

            lPaint.setAntiAlias(true);
            lPaint.setStyle(Paint.Style.STROKE);
            lPaint.setPathEffect(pe);
            lPaint.setStrokeWidth(1);
            lPaint.setColor(ColorPalette.colorGold);
            canvas.drawPath(path, lPaint);

        }

    }

}
