/*
 * Shows figures from one QuoteRecord: a main price, a change and change percent taken from
 * totalBid, three further prices, three large-number figures and a direction image. Construction
 * inflates the stockinfo_stockprice layout, runs the initExtra hook and then binds the TextViews
 * and the image. setStockData stores the record and calls updateViews, which formats each field
 * through DensityUtil and colors it against basePrice or totalBid. updateViews returns without
 * changes until a record has been set.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.QuoteRecord;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_StockPrice extends LinearLayout {

    public final static String TAG = Ctrl_StockPrice.class.getSimpleName();
    protected View rootView;
    protected Context context;

    public Ctrl_StockPrice(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    TextView priceText;
    TextView changeText;
    TextView changePctText;
    TextView openText;
    TextView highText;
    TextView lowText;
    TextView volumeText;
    TextView turnoverText;
    TextView amountText;
    ImageView trendImage;

    private QuoteRecord stockData;

    /**
     * Searching from this view reaches the inflated layout only because initView has already added
     * rootView as a child; calling this before that would leave the fields null.
     */
    public void bindViews() {
        priceText = (TextView) this.findViewById(R.id.txt_zxj);
        changeText = (TextView) this.findViewById(R.id.txt_zd);
        changePctText = (TextView) this.findViewById(R.id.txt_zdf);
        openText = (TextView) this.findViewById(R.id.txt_0_1);
        highText = (TextView) this.findViewById(R.id.txt_1_1);
        lowText = (TextView) this.findViewById(R.id.txt_2_1);
        volumeText = (TextView) this.findViewById(R.id.txt_1_3);
        turnoverText = (TextView) this.findViewById(R.id.txt_0_3);
        amountText = (TextView) this.findViewById(R.id.txt_2_3);
        trendImage = (ImageView) this.findViewById(R.id.img_bmp);
    }

    public void initView() {
        Logger.logInfoTag(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);

        // load main view
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.stockinfo_stockprice, null);
            this.addView(rootView);
            ViewGroup.LayoutParams lp = rootView.getLayoutParams();
            lp.width = LayoutParams.FILL_PARENT;
            lp.height = LayoutParams.WRAP_CONTENT;
            rootView.setLayoutParams(lp);
        }

        initExtra();

        bindViews();

    }

    public View getView() {
        return this.rootView;
    }

    /**
     * 扩展函数，便于子类扩展
     */
    public void initExtra() {

    }

    public Ctrl_StockPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setStockData(QuoteRecord stockData) {
        this.stockData = stockData;
        updateViews();
    }

    public void updateViews() {
        if (stockData == null) {
            Logger.logError(TAG, "updateCtrls--->mStockData == null");
            return;
        }
        // The sign of totalBid picks the image: positive shows red_up, negative shows green_down,
        // and zero replaces the background with a transparent color.
        if (stockData.totalBid > 0)
            trendImage.setBackgroundResource(R.drawable.red_up);
        else if (stockData.totalBid < 0)
            trendImage.setBackgroundResource(R.drawable.green_down);
        else
            trendImage.setBackgroundColor(Color.TRANSPARENT);
        //最新价
        priceText.setTextColor(DensityUtil.getPriceColor(stockData.priceD, stockData.basePrice));
        int zxj = stockData.priceD;
        // The price is passed as both the value and the reference argument, whereas every later
        // formatPrice call passes priceD as the reference.
        String gg = DensityUtil.formatPrice(zxj, zxj, stockData.unitScale, stockData.precision);
        priceText.setText(gg);

        // The change and its percent are colored by totalBid alone, while each price field is
        // colored by comparing it with basePrice.
        changeText.setTextColor(DensityUtil.getChangeColor(stockData.totalBid));
        String zd = DensityUtil.formatPrice(stockData.totalBid, stockData.priceD, stockData.unitScale, stockData.precision);
        changeText.setText(zd);

        changePctText.setTextColor(DensityUtil.getChangeColor(stockData.totalBid));
        String zdf = DensityUtil.formatChangePercent(stockData.totalBid, stockData.basePrice, stockData.priceD, true, true);
        changePctText.setText(zdf);

        String str_open = DensityUtil.formatPrice(stockData.priceA, stockData.priceD, stockData.unitScale, stockData.precision);
        openText.setTextColor(DensityUtil.getPriceColor(stockData.priceA, stockData.basePrice));
        openText.setText(str_open);

        String str_high = DensityUtil.formatPrice(stockData.priceB, stockData.priceD, stockData.unitScale, stockData.precision);
        highText.setTextColor(DensityUtil.getPriceColor(stockData.priceB, stockData.basePrice));
        highText.setText(str_high);

        String str_low = DensityUtil.formatPrice(stockData.priceC, stockData.priceD, stockData.unitScale, stockData.precision);
        lowText.setTextColor(DensityUtil.getPriceColor(stockData.priceC, stockData.basePrice));
        lowText.setText(str_low);

        // In this and the next two figures a zero value is drawn white and any nonzero value gets
        // the same fixed color.
        String str_turnover = DensityUtil.formatLargeNumber(stockData.estimatedValue, stockData.status, stockData.formatMode, 6, false);
        if (stockData.estimatedValue == 0)
            turnoverText.setTextColor(Color.WHITE);
        else
            turnoverText.setTextColor(-1119103);
        turnoverText.setText(str_turnover);

        String str_volume;
        // For status 3 the market value is divided by 100 with long division before formatting, so
        // 250,099 becomes 2,500; other statuses pass it unchanged, and both paths use 100 as the
        // multiplier.
        if (stockData.status == 3)
            str_volume = DensityUtil.formatLargeNumber(stockData.marketValue / 100L, stockData.status, 100, 6, false);
        else
            str_volume = DensityUtil.formatLargeNumber(stockData.marketValue, stockData.status, 100, 6, false);
        if (stockData.marketValue == 0)
            volumeText.setTextColor(Color.WHITE);
        else
            volumeText.setTextColor(-1119103);
        volumeText.setText(str_volume);

        // Uses the same status and formatMode arguments as the figure formatted from
        // estimatedValue.
        String str_amount = DensityUtil.formatLargeNumber(stockData.tradedValue, stockData.status, stockData.formatMode, 6, false);
        if (stockData.tradedValue == 0)
            amountText.setTextColor(Color.WHITE);
        else
            amountText.setTextColor(-1119103);
        amountText.setText(str_amount);
    }
}
