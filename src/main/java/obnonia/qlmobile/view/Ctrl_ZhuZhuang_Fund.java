/*
 * Draws a four-bar chart of signed amounts from the current quote's dailyVolumes, with positive
 * bars rising above a baseline and negative bars hanging below it. The data is fetched from the
 * application rather than passed in. Each changed layout pass sets bounds, calcLayout derives the
 * bar gap and chart height, updateAllData scales values into pixel heights and places the
 * baseline, and invalidate leads to onDraw, which draws the frame and then the bars. initView must
 * create bars, bounds and the paints before the first layout, because onLayout uses them.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.ColorPalette;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_ZhuZhuang_Fund extends View {
    public final static String TAG;

    protected Context context;
    protected QLMobile app;

    /**
     * Positive bars and their text use COLOR_UP and negative ones COLOR_DOWN; zero bars draw only
     * grey text.
     */
    private final static int COLOR_UP = ColorPalette.colorRed;
    private final static int COLOR_DOWN = ColorPalette.colorGreen;

    private final static String[] CATEGORY_LABELS = {"散户", "中户", "大户", "机构"};

    QuoteRecord stockData;
    Bar[] bars;
    Rect bounds;
    Paint linePaint;
    Paint textPaint;

    /**
     * padding is the height of the header band and of each text row beside a bar, gap is the
     * horizontal space between bars, lineY is the baseline y, and detailHeight is the drawable
     * height below the header.
     */
    private int padding = 0;
    private int textSize = 14;
    private int gap = 0;
    private int lineY = 0;
    private int detailHeight = 0;

    public Ctrl_ZhuZhuang_Fund(Context context, AttributeSet attrs) {
        super(context, attrs);
        app = (QLMobile) context.getApplicationContext();
        this.context = context;

        initView();
    }

    public Ctrl_ZhuZhuang_Fund(Context context) {
        super(context);
        app = (QLMobile) context.getApplicationContext();
        this.context = context;

        initView();
    }

    static {
        TAG = "Ctrl_ZhuZhuang_Fund";
    }

    public void initView() {
        Logger.logInfoTag(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);

        onPreInit();
        onBindViews();

        // refresh only calls the onDataChanged hook, which is empty here; during construction it
        // runs while bars is still null.
        refresh();

        bars = new Bar[4];
        for(int i = 0; i < 4; ++i) {
            Bar data = new Bar();
            bars[i] = data;
        }
        bounds = new Rect();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);

        padding = DensityUtil.dpToPx((float) textSize);
    }

    public void refresh() {
        onDataChanged();
    }

    public void updateAllData() {
        Logger.logDebug(TAG,
                "updateAllData");
        stockData = app.getCurrentQuote();

        int j = 0;
        int maxPlus = 0;
        int maxMinus = 0;
        // dailyVolumes is read from last to first, so its last entry becomes bar 0 with the first
        // category label; bars and labels each have four slots.
        for(int i = stockData.dailyVolumes.length-1; i>= 0; --i) {
            bars[j].index = j;
            // Values are kept in whole millions, truncated toward zero: 25,600,000 gives 25 and
            // -999,999 gives 0, so that bar gets no height and draws as grey text.
            bars[j].value = (int) (stockData.dailyVolumes[i]/1000000L);
            bars[j].valueText = DensityUtil.formatAmount(stockData.dailyVolumes[i]);
            bars[j].label = CATEGORY_LABELS[j];
            Logger.logDebug(TAG, "updateAllData--->" + bars[j].value + ", " + bars[j].valueText + ", " + bars[j].label);
            // maxPlus and maxMinus end as the largest and second-largest magnitudes; for values
            // 30, -10, 5, -50 they go 30/0, 30/10, 30/10, then 50/30.
            int valFabs = Math.abs(bars[j].value);
            if(valFabs > maxPlus) {
                maxMinus = maxPlus;
                maxPlus = valFabs;
            } else {
                if(valFabs > maxMinus) {
                    maxMinus = valFabs;
                }
            }
            ++j;
        }
        int needShowMax = maxPlus;
        int needShowMaxMinus = maxMinus;

        Logger.logDebug(TAG, "updateAllData--->" + "max = " + needShowMax +  ", " +  needShowMaxMinus);
        // The two largest magnitudes share the chart height: with detailHeight 200 and padding 20,
        // (200 - 40) / (50 + 30) gives 2 px per unit, so 30 becomes 60 px and -50 becomes -100 px.
        float each_h = (float)(detailHeight - padding*2) / (needShowMax + needShowMaxMinus);
        Logger.logDebug(TAG, "updateAllData--->" + "each_h = " +  each_h);

        int base_lineY = 0;
        for (int i = 0; i < 4; ++i) {
            bars[i].height = (int)(bars[i].value * each_h);
            if(bars[i].height > base_lineY) {
                base_lineY = bars[i].height;
            }
            Logger.logDebug(TAG, "updateAllData--->" + i + " height = " +  bars[i].height);
        }
        // The baseline sits below the tallest positive bar plus two padding rows, which leaves
        // room for the header and that bar's value text; with the heights above, lineY is 60 + 40
        // = 100.
        lineY = base_lineY + padding * 2;
        Logger.logDebug(TAG, "updateAllData--->" + "m_lineY = " + lineY);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);

        drawFrame(canvas);
        drawBars(canvas);
    }

    private void drawBars(Canvas canvas) {
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(bounds.left, lineY, bounds.right, lineY, linePaint);

        for (Bar eachBarData: bars) {
            drawBar(canvas, eachBarData);
        }
    }

    private void calcLayout() {
        // (页面宽 - 缩进 - 右侧预留宽度 - 柱宽合计) / 柱间隔个数
        gap = (bounds.width() - 60 - 20 - 200) / 3;
        Logger.logDebug(TAG, "drawInit--->" + "m_gap = " + gap);
        // For a 480 px wide view the gap is (480 - 280) / 3 = 66 px; the chart height excludes the
        // header band, so a 220 px tall view with padding 20 leaves 200.
        detailHeight = bounds.height() - padding;
        Logger.logDebug(TAG, "drawInit--->" + "mDetail_H = " + detailHeight);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logInfoTag(TAG, "onFinishInflate");
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Logger.logInfoTag(TAG, "onLayout");

        int w = this.getWidth();
        int h = this.getHeight();
        Logger.logDebug(TAG,
                "w = " + w + ", h = " + h);
        Logger.logDebug(TAG,
                "l = " + left + ", r = " + right + ", t = " + top + ", b = " + bottom);

        // Only a changed size resets bounds and recomputes the layout and data; otherwise the
        // values change only when updateAllData is called directly.
        if(changed) {
            bounds.set(0, 0, right - left, bottom - top);
            calcLayout();
            updateAllData();
        }
    }

    private void drawFrame(Canvas canvas) {
        linePaint.setAntiAlias(true);
        linePaint.setPathEffect(null);
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        // The frame is a top line, the title and unit text, a line at padding that closes the
        // header band, and a bottom line at the view's height.
        canvas.drawLine(bounds.left, 0, bounds.right, 0, linePaint);

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.GRAY);
        String levelTitle = "盘中资金监控";
        DensityUtil.drawText(canvas,
                levelTitle, 0, 0, 0, 0,
                textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String rightTitle = "单位：净额（万元）";
        DensityUtil.drawText(canvas,
                rightTitle, 0, bounds.right, 0, 0,
                textPaint);

        canvas.drawLine(bounds.left, padding, bounds.right, padding, linePaint);

        canvas.drawLine(bounds.left, bounds.height(), bounds.right, bounds.height(), linePaint);
    }

    private void drawBar(Canvas canvas, Bar bar) {
        if(bar == null) {
            Logger.logError(TAG, "drawEachRect--->" + "data==null");
            return;
        }

        Rect bar_rect = new Rect();
        if(bar.height > 0) {
            linePaint.setColor(COLOR_UP);
            linePaint.setStyle(Paint.Style.FILL);
            // Bar n starts at x = 60 + (gap + 50) * n and is 50 px wide, so with gap 66 bar 1
            // covers 176 to 226; its label goes in the row under the baseline and its value text
            // in the row above its top.
            bar_rect.set(0 + 60 + (gap + 50) * bar.index, lineY - bar.height,0 + 60 + (gap + 50) * bar.index + 50, lineY);
            canvas.drawRect(bar_rect, linePaint);

            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(COLOR_UP);
            DensityUtil.drawText(canvas,
                    bar.label, bar_rect.left, bar_rect.right, lineY, lineY + padding,
                    textPaint);
            DensityUtil.drawText(canvas,
                    bar.valueText, bar_rect.left, bar_rect.right, bar_rect.top - padding, bar_rect.top,
                    textPaint);
        }
        else if(bar.height < 0) {
            // A negative bar hangs down from the baseline by its magnitude, so its label moves to
            // the row above the baseline and its value text goes under the bar's bottom.
            linePaint.setColor(COLOR_DOWN);
            linePaint.setStyle(Paint.Style.FILL);
            bar_rect.set(0 + 60 + (gap + 50) * bar.index, lineY,0 + 60 + (gap + 50) * bar.index + 50, lineY + Math.abs(bar.height));
            canvas.drawRect(bar_rect, linePaint);

            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(COLOR_DOWN);
            DensityUtil.drawText(canvas,
                    bar.label, bar_rect.left, bar_rect.right, lineY - padding, lineY,
                    textPaint);
            DensityUtil.drawText(canvas,
                    bar.valueText, bar_rect.left, bar_rect.right, bar_rect.bottom, bar_rect.bottom + padding,
                    textPaint);
        }
        else if(bar.height == 0) {
            // A zero height draws no rectangle, only a grey label below the baseline and the value
            // above it, in the bar's column.
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.GRAY);
            DensityUtil.drawText(canvas,
                    bar.label, 0 + 60 + (gap + 50) * bar.index, 0 + 60 + (gap + 50) * bar.index + 50, lineY, lineY + padding,
                    textPaint);
            DensityUtil.drawText(canvas,
                    bar.valueText, 0 + 60 + (gap + 50) * bar.index, 0 + 60 + (gap + 50) * bar.index + 50, lineY - padding, lineY,
                    textPaint);
        }
    }

    public void onPreInit() {
        // 默认空实现
    }

    public void onDataChanged() {
        // 默认空实现
    }

    public void onBindViews() {
        // 默认空实现
    }

    /**
     * One chart column: index fixes its x position, value is the amount in whole millions, height
     * is its signed pixel length, valueText is the full amount from DensityUtil.formatAmount, and
     * label is its category name.
     */
    public class Bar {
        public int index;
        public int value;
        public int height;
        public String valueText;
        public String label;
    }
}
