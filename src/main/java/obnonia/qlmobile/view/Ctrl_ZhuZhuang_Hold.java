/*
 * Draws a four-bar holdings chart: a title row, six labelled ratio bands with a red line under
 * each, and one colored bar per category that rises from or hangs below a baseline. onLayout sizes
 * the drawing area, and computeLayout derives the row and bar geometry from it. updateData then
 * reads the current quote from the application, fills the shared bars array, scales each bar
 * height and invalidates, so onDraw only reads that state.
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

public class Ctrl_ZhuZhuang_Hold extends View {
	
	public static final String TAG = Ctrl_ZhuZhuang_Hold.class.getSimpleName();
    protected QLMobile app;
    protected Context context;
	
    /**
     * Drawing area in view coordinates, reset to the view size on each changed layout; its height
     * and width drive every other geometry field.
     */
    Rect detailRect;
    /**
     * Top-to-bottom labels of the six ratio bands; its length also sets how many bands
     * computeLayout splits the height into.
     */
    final private static String[] ratioLabels = {"100%","80%","60%","40%","20%","0%"};
    /**
     * Height of one text row in pixels, converted from textSize in dp by initView; it sizes the
     * title row and the two label rows beside each bar.
     */
    private int rowHeight = 0;
    private int textSize = 14;
    Paint textPaint;
    Paint linePaint;
    /**
     * chartTop, rowSpan, baseY, barGap and detailHeight are set by computeLayout: the top of the
     * first band, one band's height, the baseline bars grow from, the space between bars, and the
     * area height less the title row.
     */
    private int chartTop = 0;
    private int rowSpan = 0;
    private int baseY = 0;
    private int barGap = 0;
    private int detailHeight = 0;
    QuoteRecord holdData;
    BarData[] bars;
    /**
     * Bar fill colors chosen in drawBar by category: 0 uses colorRetail, 1 colorMedium, 2
     * colorLarge and 3 colorInstitution.
     */
    final private static int colorInstitution = Color.rgb(223, 40, 131);
    final private static int colorLarge = Color.rgb(205, 116, 0);
    final private static int colorMedium = Color.rgb(167, 205, 77);
    final private static int colorRetail = Color.rgb(121, 212, 212);
    /**
     * Names drawn under the bars, indexed by category, so bars[0] gets the first name.
     */
    final private static String[] categoryNames = {
        "散户",
        "中户",
        "大户",
        "机构"
    };
    
    public Ctrl_ZhuZhuang_Hold(Context context){
    	super(context);
    	// Both constructors cast the application context to QLMobile, so the view works only
    	// inside that application.
    	app = (QLMobile)context.getApplicationContext();
    	this.context = context;
    	initView();
    }
    
    public Ctrl_ZhuZhuang_Hold(Context context, AttributeSet attrs){
    	super(context, attrs);
    	app = (QLMobile)context.getApplicationContext();
    	this.context = context;
    	initView();
    }
    
    public void prepareViews(){
    	refreshViews();
    }
    
    /**
     * prepareViews runs before the bars and paints exist; refreshViews is empty, so this order
     * holds only while nothing added there touches them.
     */
    public void initView(){
        Logger.logInfoTag(TAG, "initView");
    	setFocusable(true);
    	setFocusableInTouchMode(true);
    	initListeners();
    	initExtras();
    	prepareViews();
        
        // One bar per category; updateData fills them by index and drawBars draws each.
        bars = new BarData[4];
        for(int i = 0; i < 4; i++) {
            BarData bar = new BarData();
            bars[i] = bar;
        }
        detailRect = new Rect();
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        
        rowHeight = DensityUtil.dip2px(textSize);
    }
    
    /**
     * Needs a layout pass first, because the scale uses detailHeight and rowSpan from
     * computeLayout; onLayout calls the two in that order.
     */
    public void updateData() {
        Logger.logDebug(TAG, "updateAllData");
        holdData = app.getCurrentQuote();
        // Reads flags from the end in pairs: the last entry is a bar's change and the one before
        // it is its ratio. With eight flags, i runs 7, 5, 3, 1, so bar 0 takes flags[7] and
        // flags[6] and bar 3 takes flags[1] and flags[0].
        int i = holdData.flags.length - 1;
        int j = 0;
        while(i >= 0) {
            bars[j].category = j;
            bars[j].change = holdData.flags[i];
            bars[j].valueText = DensityUtil.formatValue(holdData.flags[i], true, true);
            bars[j].ratio = holdData.flags[i - 1];
            bars[j].ratioText = DensityUtil.formatValue(holdData.flags[i - 1], true, false);
            bars[j].categoryName = categoryNames[j];
            Logger.logDebug(TAG, "updateAllData--->" + bars[j].change + ", " + bars[j].valueText + ", " + bars[j].ratio + ", " + bars[j].ratioText + ", " + bars[j].categoryName);
            i -= 2;
            j++;
        }
        // Pixels per ratio unit, with 10000 as the full usable height (detailHeight less two label
        // rows and one band). For example, detailHeight 300, rowHeight 20 and rowSpan 40 give 220
        // / 10000 = 0.022, so a ratio of 5000 becomes a 110-pixel bar. A negative ratio gives a
        // negative height, which drawBar draws below the baseline.
        float each_h = (float)(detailHeight - 2 * rowHeight - rowSpan) / 10000F;
        Logger.logDebug(TAG, "updateAllData--->each_h = " + each_h);
        for(int k = 0; k < 4; k++) {
            bars[k].barHeight = (int)(bars[k].ratio * each_h);
            Logger.logDebug(TAG, "updateAllData--->" + k + " height = " + bars[k].barHeight);
        }
        invalidate();
    }
 
	/**
	 * Splits the height, less three text rows, into six bands, one per ratio label; baseY is the
	 * bottom of the last band. For example, height 300 and rowHeight 20 give rowSpan 40 and baseY
	 * 260.
	 */
	private void computeLayout() {
    	int i = detailRect.height();
        rowSpan = (i - 3 * rowHeight) / ratioLabels.length;
        chartTop = rowHeight;
        baseY = chartTop + 6 * rowSpan;
        
    	int l = detailRect.width();
        // Takes off a 60-pixel left margin, 20 on the right and four 50-pixel bars, then splits
        // the rest into the three gaps between the four bars. A width of 480 leaves 200 and a gap
        // of 66.
        l = l - 60 - 20 - 4 * 50;
        barGap = l / 3;
        Logger.logDebug(TAG, "drawInit--->m_gap = " + barGap);
        // detailHeight leaves out the title row; updateData uses it to scale the bars.
        i -= rowHeight;
        detailHeight = i;
        Logger.logDebug(TAG, "drawInit--->mDetail_H = " + detailHeight);
    }
    
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        drawAxes(canvas);
        drawBars(canvas);
    }
    
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logInfoTag(TAG, "onFinishInflate");
    }
    
    protected void onLayout(boolean flag, int l, int t, int r, int b) {
        super.onLayout(flag, l, t, r, b);
        Logger.logInfoTag(TAG, "onLayout");
        int w = getWidth();
        int h = getHeight();
        Logger.logDebug(TAG, "w = " + w + ", h = " + h);
        Logger.logDebug(TAG, "l = " + l + ", r = " + r + ", t = " + t + ", b = " + b);
        // Geometry and data are recomputed only when size or position changed. detailRect starts
        // at 0,0 because drawing uses the view's own coordinates.
        if(flag)
        {
        	detailRect.set(0, 0, r - l, b - t);
        	computeLayout();
            updateData();
        }
    }
    
    /**
     * The top row holds the left-aligned title and the right-aligned unit between two gray lines.
     * Each ratio label sits in its band from chartTop down, with a red line at the band's bottom,
     * so the last red line falls on baseY.
     */
    private void drawAxes(Canvas canvas) {
    	linePaint.setAntiAlias(true);
    	linePaint.setPathEffect(null);
        linePaint.setColor(Color.GRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(detailRect.left, 0, detailRect.right, 0, linePaint);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setColor(Color.GRAY);
        String stitle1 = "分类持仓分布";
        DensityUtil.drawTextInRect(canvas, stitle1, 0, 0, 0, 0, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        String stitle2 = "单位：持仓比例（%）";
        DensityUtil.drawTextInRect(canvas, stitle2, 0, detailRect.right, 0, 0, textPaint);
        canvas.drawLine(detailRect.left, rowHeight, detailRect.right, rowHeight, linePaint);
        for(int i = 0; i < ratioLabels.length; i++) {
        	textPaint.setTextAlign(Paint.Align.LEFT);
        	int t1 = chartTop + rowSpan * i;
        	DensityUtil.drawTextInRect(canvas, ratioLabels[i], 0, 0, t1, t1 + rowSpan, textPaint);
        	
        	linePaint.setColor(Color.RED);
            canvas.drawLine(detailRect.left, chartTop + rowSpan * (i+1), detailRect.right, chartTop + rowSpan * (i+1), linePaint);
        }

    }
    
    private void drawBars(Canvas canvas) {    
        BarData[] abardata = bars;
        int i = abardata.length;
        for(int j = 0; j < i; j++) {
            BarData data = abardata[j];
            drawBar(canvas, data);
        }

    }
    
    /**
     * Each bar is 50 pixels wide at x = 60 + (barGap + 50) * category; with barGap 66, category 2
     * spans 292 to 342.
     */
    private void drawBar(Canvas canvas, BarData data)
    {    	
        if(data == null)
        {
            Logger.logError(TAG, "drawEachRect--->data==null");
            return ;
        }
        
        // A category outside 0 to 3 leaves clr at 0, a fully transparent color.
        int clr = 0;
        if (data.category == 0){
        	clr = colorRetail;
        }
        else if (data.category == 1){
        	clr = colorMedium;
        }
        else if (data.category == 2){
        	clr = colorLarge;
        }
        else if (data.category == 3){
        	clr = colorInstitution;
        }
        
        Rect irc = new Rect();
        // For a positive height, the bar rises from baseY, the ratio and name fill the two rows
        // below the baseline, and the value text sits just above the bar's top.
        if(data.barHeight > 0) {
        	//柱形
            linePaint.setColor(clr);
            linePaint.setStyle(Paint.Style.FILL);

            irc.set(60+(barGap+50)*data.category
            		, baseY-data.barHeight
                    , 60+(barGap+50)*data.category+50
                    , baseY);
            
            canvas.drawRect(irc, linePaint);
            
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(clr);
            
            DensityUtil.drawTextInRect(canvas, data.ratioText, irc.left, irc.right, baseY, baseY + rowHeight, textPaint);
            DensityUtil.drawTextInRect(canvas, data.categoryName, irc.left, irc.right, baseY + rowHeight, baseY + rowHeight*2, textPaint);
            
            // The value text color follows the sign of change: red above zero, green below and
            // gray at zero.
            if(data.change > 0)
                clr = ColorPalette.colorRed;
            else if(data.change < 0)
            	clr = ColorPalette.colorGreen;
            else if(data.change == 0)
                clr = Color.GRAY;
            textPaint.setColor(clr);
            
            DensityUtil.drawTextInRect(canvas, data.valueText, irc.left, irc.right, irc.top - rowHeight
            		, irc.top, textPaint);
        } else if(data.barHeight < 0) {
        	//负值
            linePaint.setColor(clr);
            linePaint.setStyle(Paint.Style.FILL);

            // For a negative height, the bar hangs below baseY, the ratio and name move into the
            // two rows above the baseline, and the value text goes just under the bar's bottom.
            irc.set(60+(barGap+50)*data.category
            		, baseY
                    , 60+(barGap+50)*data.category+50
                    , baseY+Math.abs(data.barHeight));
            
            canvas.drawRect(irc, linePaint);
            
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(clr);
            
            DensityUtil.drawTextInRect(canvas, data.ratioText, irc.left, irc.right, baseY - rowHeight, baseY, textPaint);
            DensityUtil.drawTextInRect(canvas, data.categoryName, irc.left, irc.right, baseY - rowHeight*2, baseY - rowHeight, textPaint);
            
            if(data.change > 0)
                clr = ColorPalette.colorRed;
            else if(data.change < 0)
            	clr = ColorPalette.colorGreen;
            else if(data.change == 0)
                clr = Color.GRAY;
            textPaint.setColor(clr);
            
            DensityUtil.drawTextInRect(canvas, data.valueText, irc.left, irc.right, irc.bottom
            		, irc.bottom + rowHeight, textPaint);
        } else if(data.barHeight == 0) {
        	// A zero height draws no rectangle, only text, with the value in the row just above
        	// the baseline.
        	textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setColor(Color.GRAY);
            
            DensityUtil.drawTextInRect(canvas, data.ratioText, (60+(barGap+50)*data.category),
            		(60+(barGap+50)*data.category+50),
            		baseY, 
            		baseY + rowHeight,
            		textPaint);
            
            DensityUtil.drawTextInRect(canvas, data.categoryName, (60+(barGap+50)*data.category),
            		(60+(barGap+50)*data.category+50),
            		baseY + rowHeight, 
            		baseY + rowHeight*2,
            		textPaint);
            
            if(data.change > 0)
                clr = ColorPalette.colorRed;
            else if(data.change < 0)
            	clr = ColorPalette.colorGreen;
            else if(data.change == 0)
                clr = Color.GRAY;
            textPaint.setColor(clr);
            
            DensityUtil.drawTextInRect(canvas, data.valueText, (60+(barGap+50)*data.category),
            		(60+(barGap+50)*data.category+50),
            		baseY - rowHeight, 
            		baseY,
            		textPaint);
        }
    }

    public void initExtras()
    {
    	
    }
    
	public void initListeners()
    {
    	
    }

	public void refreshViews()
    {
    	
    }

	/**
	 * One bar's values as set by updateData: change picks the value-text color, ratio sets
	 * barHeight, and category picks both the x slot and the fill color.
	 */
	public class BarData
	{
	    public int change;
	    public String valueText;
	    public int ratio;
	    public String ratioText;
	    public String categoryName;
	    public int category;
	    public int barHeight;
	    
	    public BarData()
	    {
	    }
	}
	
}
