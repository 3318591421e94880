/*
 * Shows five levels of prices and amounts from a QuoteRecord, plus two more price fields, in
 * TextViews taken from the inflated layout. onFinishInflate runs initView, which caches all the
 * TextViews through findPriceViews, so the view must come from XML inflation before data arrives.
 * setStockData stores the record and redraws it with updateCtrls. askPrices and askAmounts fill
 * the maic rows held in bidPriceViews and bidAmountViews, and bidPrices and bidAmounts fill the
 * maij rows.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.QuoteRecord;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_Trend_FivePrice extends LinearLayout {
	public static final String TAG = Ctrl_Trend_FivePrice.class.getSimpleName();
	protected Context context;
	private QuoteRecord stockData;

	private TextView bidPriceViews[];
	private TextView bidAmountViews[];
	private TextView askPriceViews[];
	private TextView askAmountViews[];
	private TextView highView;
	private TextView lowView;

	public Ctrl_Trend_FivePrice(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Each array holds exactly five views, so the record's price and amount arrays must have at
	 * most five entries for updateCtrls.
	 */
	public void findPriceViews() {
		bidPriceViews = new TextView[] {
				(TextView) findViewById(R.id.maic1_price),
				(TextView) findViewById(R.id.maic2_price),
				(TextView) findViewById(R.id.maic3_price),
				(TextView) findViewById(R.id.maic4_price),
				(TextView) findViewById(R.id.maic5_price) };

		bidAmountViews = new TextView[] {
				(TextView) findViewById(R.id.maic1_amount),
				(TextView) findViewById(R.id.maic2_amount),
				(TextView) findViewById(R.id.maic3_amount),
				(TextView) findViewById(R.id.maic4_amount),
				(TextView) findViewById(R.id.maic5_amount) };

		askPriceViews = new TextView[] {
				(TextView) findViewById(R.id.maij1_price),
				(TextView) findViewById(R.id.maij2_price),
				(TextView) findViewById(R.id.maij3_price),
				(TextView) findViewById(R.id.maij4_price),
				(TextView) findViewById(R.id.maij5_price) };
		askAmountViews = new TextView[] {
				(TextView) findViewById(R.id.maij1_amount),
				(TextView) findViewById(R.id.maij2_amount),
				(TextView) findViewById(R.id.maij3_amount),
				(TextView) findViewById(R.id.maij4_amount),
				(TextView) findViewById(R.id.maij5_amount) };
		highView = (TextView) findViewById(R.id.zuigao);
		lowView = (TextView) findViewById(R.id.zuidi);
	}

	public void initView() {
		Logger.logInfoTag(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		reset();
		findPriceViews();
	}

	/**
	 * A null record logs an error and leaves the old text. Each string gets a font size by its
	 * length: up to three characters uses font_small, four or five uses font_xsmall, and longer
	 * uses font_xxsmall. So "12.34" uses xsmall and "123.456" uses xxsmall. getDimension returns
	 * pixels, which is why the size is set with COMPLEX_UNIT_PX.
	 */
	public void updateCtrls() {
		if (stockData == null) {
			Logger.logError(TAG, "updateCtrls--->mStockData == null");
			return;
		}

		int textSize = 0;
		String priceStr = new String();

		for (int i = 0; i < stockData.askPrices.length; i++) {
			priceStr = DensityUtil.formatPrice(stockData.askPrices[i], 0, stockData.unitScale, stockData.displayMode);
			bidPriceViews[i].setText(priceStr);
			// Colour comes from comparing each price with basePrice.
			bidPriceViews[i].setTextColor(DensityUtil.getPriceColor(stockData.askPrices[i], stockData.basePrice));
			
			textSize = (int) getResources().getDimension(R.dimen.font_small);
			if (priceStr.length() >= 4 && priceStr.length() <= 5)
				textSize = (int) getResources().getDimension(R.dimen.font_xsmall);
			else if (priceStr.length() > 5)
				textSize = (int) getResources().getDimension(R.dimen.font_xxsmall);
			bidPriceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			priceStr = DensityUtil.formatVolume(stockData.askAmounts[i], stockData.status, stockData.formatMode, 6, false);
			bidAmountViews[i].setText(priceStr);
			bidAmountViews[i].setTextColor(Color.WHITE);
			
			textSize = (int) getResources().getDimension(R.dimen.font_small);
			if (priceStr.length() >= 4 && priceStr.length() <= 5)
				textSize = (int) getResources().getDimension(R.dimen.font_xsmall);
			else if (priceStr.length() > 5)
				textSize = (int) getResources().getDimension(R.dimen.font_xxsmall);
			bidAmountViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		for (int i = 0; i < stockData.bidPrices.length; i++) {
			priceStr = DensityUtil.formatPrice(stockData.bidPrices[i], 0, stockData.unitScale, stockData.displayMode);
			askPriceViews[i].setText(priceStr);
			askPriceViews[i].setTextColor(DensityUtil.getPriceColor(stockData.bidPrices[i], stockData.basePrice));
			
			textSize = (int) getResources().getDimension(R.dimen.font_small);
			if (priceStr.length() >= 4 && priceStr.length() <= 5)
				textSize = (int) getResources().getDimension(R.dimen.font_xsmall);
			else if (priceStr.length() > 5)
				textSize = (int) getResources().getDimension(R.dimen.font_xxsmall);
			askPriceViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

			priceStr = DensityUtil.formatVolume(stockData.bidAmounts[i], stockData.status, stockData.formatMode, 6, false);
			askAmountViews[i].setText(priceStr);
			askAmountViews[i].setTextColor(Color.WHITE);
			
			textSize = (int) getResources().getDimension(R.dimen.font_small);
			if (priceStr.length() >= 4 && priceStr.length() <= 5)
				textSize = (int) getResources().getDimension(R.dimen.font_xsmall);
			else if (priceStr.length() > 5)
				textSize = (int) getResources().getDimension(R.dimen.font_xxsmall);
			askAmountViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
		
		// highView shows buyVolume and lowView shows sellVolume, each formatted as a price with
		// avgPrice and coloured against basePrice.
		highView.setText(DensityUtil.formatPrice(stockData.buyVolume, stockData.avgPrice, stockData.unitScale,  stockData.displayMode));
		highView.setTextColor(DensityUtil.getPriceColor(stockData.buyVolume, stockData.basePrice));
		lowView.setText(DensityUtil.formatPrice(stockData.sellVolume, stockData.avgPrice, stockData.unitScale,  stockData.displayMode));
		lowView.setTextColor(DensityUtil.getPriceColor(stockData.sellVolume, stockData.basePrice));
	}

	public void reset() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	public Ctrl_Trend_FivePrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * Redraws at once, so this must come after onFinishInflate has cached the views.
	 */
	public void setStockData(QuoteRecord record) {
		stockData = record;
		updateCtrls();
	}
}
