/*
 * Shows a stock's recent trades and five-level bid/ask book beneath a price header. DetailView
 * stacks a Ctrl_StockPrice, with its button row hidden, above a DetailOwnView that paints
 * everything itself on a black background. The inner view's layout pass (onLayout or refresh)
 * computes row geometry from its bounds and the header's height, and pulls the current quote from
 * the application into the outer quote field. onDraw then paints the trade list into the top half,
 * and the order book plus a buy/sell ratio bar into the bottom half. DetailView.refresh runs the
 * inner refresh first so the header receives the freshly fetched quote.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import app.model.QuoteRecord;
import app.model.TickItem;
import obnonia.qlmobile.tools.ColorPalette;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

public class DetailView extends FrameLayout {
    Context     context;
    QLMobile    app;
    private Ctrl_StockPrice   priceControl;

    private DetailOwnView ownView;

    /**
     * Shared with the inner view: set by DetailOwnView.layoutRows from app.getCurrentQuote() and
     * read by both draw methods and by refresh, so a layout or refresh must have run before the
     * first draw.
     */
    QuoteRecord  quote;

    public class DetailOwnView extends View {
        Bitmap              buffer = null;
        Canvas              bufferCanvas = null;
        /**
         * Height in pixels of each header band, converted from 14 dp; the row-height split also
         * reserves it twice.
         */
        private int         textSize = 0;

        private int         contentLeft = 0;    // 左边
        private int         contentRight = 0;   // 右边

        /**
         * Stays 0 in this class, so listTop, and with it the whole layout, starts at y = 0.
         */
        private int         contentTop = 0;
        private int         listTop = 0;

        private int         orderTop = 0;

        private int         contentBottom = 0;

        /**
         * Kept fractional; each draw loop adds it to an int position and truncates the sum.
         */
        private double      rowHeight = 0;


        /**
         * Top and bottom colours of the trade-list header gradient; downColor, which is black,
         * also fades both order-book header bands into the background.
         */
        private int         upColor = ColorPalette.colorNavy;
        private int         downColor = Color.BLACK;

        private Bitmap         upBitmap = null;
        private Bitmap         downBitmap = null;

        Rect                bounds;
        Paint               paint;

        public DetailOwnView(Context context) {
            super(context);

            this.setFocusable(true);
            this.setFocusableInTouchMode(true);

            // Assigns the outer DetailView's app field, since this inner class declares none of
            // its own.
            app = (QLMobile) context.getApplicationContext();

            bounds = new Rect();
            DisplayMetrics dm = app.displayMetrics;
            // Starts from the full screen size until the first changed onLayout replaces it with
            // the rectangle the parent gives.
            bounds.set(0, 0, dm.widthPixels, dm.heightPixels);

            paint = new Paint();

            textSize = DensityUtil.dpToPx(14);

            upBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.red_up);
            downBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.green_down);

            bufferCanvas = new Canvas();
        }

        // 计算下位置
        private void layoutRows() {

            // 左边
            contentLeft = bounds.left;
            // 右边
            contentRight = bounds.right;

            // 底边
            contentBottom = bounds.bottom - priceControl.getHeight() - 2;

            // The trade list starts at the top of the view, and the bottom edge, set just above,
            // has the price header's current height and 2 px taken off.
            listTop = contentTop;

            // The space left after the two header bands, one for trades and one for the book, is
            // split into 12 equal rows: 6 tick rows above, then 5 book levels plus the ratio bar
            // below. Example: contentBottom 700, listTop 0 and textSize 42 give (700 - 84) / 12 =
            // 51.33, so orderTop = 0 + 42 + 6 × 51.33 = 350.
            rowHeight = (double) (contentBottom-listTop-textSize*2) / 12;

            // 计算盘口的top
            orderTop = (int) (listTop + textSize + rowHeight*6.0);

            // Re-fetches the shared quote at each layout, so geometry and data are updated
            // together.
            quote = app.getCurrentQuote();
        }

        // 刷新
        public void refresh() {
            // Recomputes geometry against the current bounds and re-fetches the quote before
            // scheduling a redraw.
            layoutRows();

            this.invalidate();
        }

        // 绘制
        @Override
        protected void onDraw(Canvas canvas) {

            super.onDraw(canvas);

            // Clears to black each frame. Both draw methods reuse the single paint object, each
            // setting the shader, style and antialiasing it needs, trade list first, then order
            // book.
            canvas.drawColor(Color.BLACK);

            // 绘制成交明细
            drawTradeList(canvas);

            // 绘制五档买卖盘
            drawOrderBook(canvas);
        }

        // 布局
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

            super.onLayout(changed, left, top, right, bottom);

            // Geometry is only recomputed when size or position changed; otherwise the previous
            // bounds and quote stay.
            if (changed) {

                this.bounds.set(left, top, right, bottom);

                layoutRows();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return super.onTouchEvent(event);
        }

        // 绘制
        protected void drawTradeList(Canvas canvas) {

            // 上半部分
            Rect upRect = new Rect();
            // Header band one text-height tall, fading vertically from navy to black.
            upRect.set(contentLeft, listTop, contentRight, listTop + textSize);
            LinearGradient upLg = new LinearGradient(upRect.left, upRect.top, upRect.left, upRect.bottom, new int[] {
                    upColor, downColor }, null, Shader.TileMode.CLAMP);

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(upLg);
            canvas.drawRect(upRect, paint);

            paint.setColor(Color.DKGRAY);
            // Clearing the shader makes the divider and the text after it use plain colours rather
            // than the gradient.
            paint.setShader(null);
            canvas.drawLine(contentLeft, listTop, contentRight, listTop, paint);

            // 绘制字的部分
            paint.setTextSize(14);
            // Text here is sized at 14 raw pixels, not at the dp-converted textSize used for the
            // band heights.
            paint.setTextAlign(Align.CENTER);
            paint.setColor(Color.CYAN);

            // 列的宽度
            int columnWidth = (contentRight - contentLeft) / 3;

            int timeLeft = contentLeft;
            int priceLeft = contentLeft + columnWidth;
            // valueLeft is left plus two thirds of the width, so the volume header is centred in
            // the right third, while the price header, centred across the whole width, lands in
            // the middle third.
            int valueLeft = contentLeft + (contentRight - contentLeft) / 3 + columnWidth;

            // 绘制时间
            DensityUtil.drawText(canvas, "时间", timeLeft, priceLeft, listTop, 0, paint);

            // 绘制现价
            DensityUtil.drawText(canvas, "现价", contentLeft, contentRight, listTop, 0, paint);

            // 绘制现量
            DensityUtil.drawText(canvas, "现量", valueLeft, contentRight, listTop, 0, paint);

            // 获取数据
            ArrayList<TickItem> data = app.getTickItems();
            Logger.logDebug("DetailView", "data.size() = " + data.size());

            // With no ticks only the header band and titles are drawn.
            if (data.size() == 0)
                return;

            // 下面就是数据
            int rowItems = 6;
            int topText = listTop + textSize;
            // At most six ticks fit the six tick rows.
            int shortSize = data.size() < rowItems ? data.size() : rowItems;

            for (int ii = 0; ii < shortSize; ii++) {
                // Walks from the end of the list, so the last item is drawn first at the top.
                // Example: 10 items draw indexes 9 down to 4.
                TickItem item = data.get(data.size() - 1 - ii);

                String timeStr = Utils.formatHourMinute(item.time);

                paint.setColor(Color.GRAY);
                paint.setTextAlign(Align.CENTER);
                DensityUtil.drawText(canvas, timeStr, contentLeft, contentLeft + (contentRight-contentLeft)/3, topText, 0, paint);

                // 价格
                String priceStr = DensityUtil.formatPrice(item.price, quote.priceD, quote.unitScale);
                // The colour comes from comparing the tick price against quote.basePrice.
                paint.setColor(DensityUtil.priceColor(item.price, quote.basePrice));
                paint.setTextAlign(Align.CENTER);
                DensityUtil.drawText(canvas, priceStr, contentLeft, contentRight, topText, 0, paint);

                // 数值
                String volumeStr = DensityUtil.formatVolume(item.volume, quote.status, quote.formatMode, true);
                paint.setTextAlign(Paint.Align.RIGHT);

                // 涨跌标识
                int cmpFlag = item.direction;
                // Direction 0 draws red with an up arrow, 1 draws green with a down arrow, and any
                // other value draws white with a diamond.
                if (cmpFlag == 0) {
                    // 向上
                    paint.setColor(ColorPalette.colorRed);
                    volumeStr += "↑";

                } else if (cmpFlag == 1) {
                    paint.setColor(ColorPalette.colorGreen);
                    volumeStr += "↓";

                } else {
                    paint.setColor(Color.WHITE);
                    volumeStr += "◆";
                }

                // Right-aligned, ending 20 px before the right edge.
                DensityUtil.drawText(canvas, volumeStr, contentLeft, contentRight-20, topText, 0, paint);

                double flHeight = (double) topText + rowHeight;
                // Truncating after each step drops the fractional part each time. With rowHeight
                // 51.33 and a start of 42, rows land at 42, 93, 144, 195.
                topText = (int) (flHeight);
            }
        }

        // 绘制报盘
        protected void drawOrderBook(Canvas canvas) {

            // Despite its name this is the horizontal midpoint, dividing the bid half on the left
            // from the ask half on the right.
            int leftWidth = (contentLeft + contentRight) / 2;
            Rect leftRect = new Rect();

            // rect.left top right bottom
            leftRect.set(contentLeft, orderTop, leftWidth, orderTop + textSize);
            // The bid header band fades red to black; the ask band after it fades green to black.
            LinearGradient leftLg = new LinearGradient(leftRect.left, leftRect.top, leftRect.left, leftRect.bottom,
                    new int[] { ColorPalette.colorRed, downColor }, null, Shader.TileMode.CLAMP);

            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(leftLg);
            canvas.drawRect(leftRect, paint);

            leftRect.set(leftWidth, orderTop, contentRight, orderTop + textSize);
            LinearGradient rightLg = new LinearGradient(leftRect.left, leftRect.top, leftRect.left, leftRect.bottom,
                    new int[] { ColorPalette.colorGreen, downColor }, null, Shader.TileMode.CLAMP);
            paint.setShader(rightLg);
            canvas.drawRect(leftRect, paint);

            // A third band, the last text-height above contentBottom, holds the ratio bar with a
            // horizontal red-to-green gradient.
            leftRect.set(contentLeft, contentBottom - textSize, contentRight, contentBottom);
            LinearGradient bottomLg = new LinearGradient(leftRect.left, leftRect.top, leftRect.right, leftRect.top,
                    new int[] { ColorPalette.colorRed, ColorPalette.colorGreen }, null, Shader.TileMode.CLAMP);
            paint.setShader(bottomLg);
            canvas.drawRect(leftRect, paint);

            // 分隔线
            paint.setColor(Color.DKGRAY);
            // The shader is cleared so the divider and header text use plain colours.
            paint.setShader(null);
            canvas.drawLine(contentLeft, orderTop, contentRight, orderTop, paint);

            // 绘制字的部分
            paint.setTextSize(14);
            paint.setTextAlign(Align.CENTER);
            paint.setColor(Color.CYAN);

            DensityUtil.drawText(canvas, "买入", contentLeft, leftWidth, orderTop, 0, paint);
            DensityUtil.drawText(canvas, "卖出", leftWidth, contentRight, orderTop, 0, paint);

            // 绘制盘口数据
            int textWidth = (int) paint.measureText("一");
            int textTop = orderTop + textSize;

            // Reads indexes 0 to 4 of the four bid/ask arrays, so each must hold at least five
            // entries. Amounts hug the outer edges, prices hug the central gap.
            for (int ii = 0; ii < 5; ii++) {
                // 买入数量
                String num = DensityUtil.formatVolume(quote.bidAmounts[ii], quote.status, quote.formatMode, false);
                paint.setTextAlign(Align.LEFT);
                paint.setColor(Color.YELLOW);
                DensityUtil.drawText(canvas, num, contentLeft, leftWidth, textTop, 0, paint);

                // 卖出数量
                num = DensityUtil.formatVolume(quote.askAmounts[ii], quote.status, quote.formatMode, false);
                paint.setTextAlign(Align.RIGHT);
                DensityUtil.drawText(canvas, num, leftWidth, contentRight, textTop, 0, paint);

                // 买入价格
                num = DensityUtil.formatPrice(quote.bidPrices[ii], 0, quote.unitScale);
                paint.setTextAlign(Align.RIGHT);
                paint.setColor(DensityUtil.priceColor(quote.bidPrices[ii], quote.basePrice));

                // The bid price ends textWidth left of the midpoint; the ask price below starts
                // textWidth right of it.
                DensityUtil.drawText(canvas, num, contentLeft, leftWidth-textWidth, textTop, 0, paint);

                // 卖出价格
                num = DensityUtil.formatPrice(quote.askPrices[ii], 0, quote.unitScale);
                paint.setTextAlign(Align.LEFT);
                paint.setColor(DensityUtil.priceColor(quote.askPrices[ii], quote.basePrice));

                DensityUtil.drawText(canvas, num, leftWidth+textWidth, contentRight, textTop, 0, paint);

                // 下一行的高度
                double flTmp = (double) textTop;
                flTmp += rowHeight;
                textTop = (int) flTmp;
            }

            // 反身继续绘制一、二、三、四、五
            paint.setTextSize(10);
            paint.setTextAlign(Align.CENTER);
            paint.setColor(Color.GRAY);

            // The numerals start 2 px below the row tops and step by rowHeight with the same
            // truncation, so they track the five book rows.
            int tempTop = orderTop + textSize + 2;
            DensityUtil.drawText(canvas, "一", leftWidth-textWidth, leftWidth+textWidth, tempTop, 0, paint);

            double flTemp = (double) tempTop;
            tempTop = (int) (flTemp + rowHeight);
            DensityUtil.drawText(canvas, "二", leftWidth-textWidth, leftWidth+textWidth, tempTop, 0, paint);

            flTemp = (double) tempTop;
            tempTop = (int) (flTemp + rowHeight);
            DensityUtil.drawText(canvas, "三", leftWidth-textWidth, leftWidth+textWidth, tempTop, 0, paint);

            flTemp = (double) tempTop;
            tempTop = (int) (flTemp + rowHeight);
            DensityUtil.drawText(canvas, "四", leftWidth-textWidth, leftWidth+textWidth, tempTop, 0, paint);

            flTemp = (double) tempTop;
            tempTop = (int) (flTemp + rowHeight);
            DensityUtil.drawText(canvas, "五", leftWidth-textWidth, leftWidth+textWidth, tempTop, 0, paint);

            // 下面画一个三角，表示买卖的比例
            paint.setColor(Color.LTGRAY);
            // Outer share as a percentage. Example: turnoverAmount 300 and estimatedValue 1000
            // give 30.0. With both zero the result is NaN, which fails the positive test below.
            double flRate = (double) quote.turnoverAmount * 100.0 / (double) quote.estimatedValue;

            // 实际位置
            int startX = (contentRight + contentLeft) / 2;
            if (flRate > 0.0) {
                // Example: a width of 1080 starting at 0 and a rate of 30.0 put the marker at x =
                // 324.
                startX = contentLeft + (int) ((contentRight - contentLeft) * flRate / 100);

                // 写字
                paint.setTextSize(14);
                paint.setTextAlign(Align.CENTER);
                String str = "外 " + Utils.formatFixed((long)(flRate*10000), 2) + "%";
                int strWidth = (int) paint.measureText(str);

                // The outer label normally spans from the left edge to the marker; when that span
                // is narrower than the text, it is widened to the text's own width. The inner
                // label mirrors this from the right edge.
                if (startX-contentLeft < strWidth) {
                    DensityUtil.drawText(canvas, str, contentLeft, contentLeft + strWidth, contentBottom - textSize, contentBottom,
                            paint);
                } else {
                    DensityUtil.drawText(canvas, str, contentLeft, startX, contentBottom - textSize, contentBottom,
                            paint);
                }

                // The inner share is the complement, 100 - rate, e.g. 70.0 for a 30.0 rate.
                str = "内 " + Utils.formatFixed((long)((100- flRate)*10000), 2) + "%";
                if (contentRight-startX<strWidth) {
                    DensityUtil.drawText(canvas, str, contentRight-strWidth, contentRight, contentBottom - textSize, contentBottom,
                            paint);
                } else {
                    DensityUtil.drawText(canvas, str, startX, contentRight, contentBottom - textSize, contentBottom,
                            paint);
                }
            }

            // 绘制三角
            Path path = new Path();
            // A 10 px wide downward triangle whose tip reaches 2 px into the ratio band, followed
            // by a vertical line through the band at the marker.
            path.moveTo(startX-5, contentBottom-textSize-3);
            path.lineTo(startX+5, contentBottom-textSize-3);
            path.lineTo(startX, contentBottom-textSize+2);

            // Antialiasing is switched off only here; since the paint is shared, drawTradeList
            // switches it back on at the next draw.
            paint.setAntiAlias(false);
            paint.setStyle(Style.FILL_AND_STROKE);

            canvas.drawPath(path, paint);
            canvas.drawLine(startX, contentBottom-textSize, startX, contentBottom, paint);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Returning false leaves key presses unconsumed so they go on to other handlers.
            return false;
        }
    }

    public DetailView(Context context) {
        super(context);
        this.setFocusable(true); 
        this.setFocusableInTouchMode(true); 
        
        app = (QLMobile)context.getApplicationContext();
        this.context = context;
        LinearLayout mainLayout = new LinearLayout(context) ;
        mainLayout.setOrientation(LinearLayout.VERTICAL) ;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        
        priceControl = new Ctrl_StockPrice(context);
        mainLayout.addView(priceControl,layoutParams);
        View view = priceControl.findViewById(R.id.layout_button);
        // Hides the price control's button row, so only its quote display shows.
        view.setVisibility(GONE);  //去除控制部分的显示
        //添加个人视图
        LayoutParams layoutParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        ownView = new DetailOwnView(context);
        mainLayout.addView(ownView,layoutParams2);
        this.addView(mainLayout) ;
    }
    
    /**
     * Order matters: ownView.refresh updates the shared quote that the header is then given.
     */
    public void refresh(){
    	ownView.refresh();
    	if(priceControl!=null){
    		priceControl.setStockData(quote);
    	}
    }
}
