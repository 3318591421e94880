/*
 * Shows a ten-level order book: ten ask rows and ten bid rows, each with a price and an amount.
 * initView inflates the layout once and bindViews collects the forty text views into four arrays
 * indexed by level; setStockData stores a quote and updatePrices writes every level from it.
 * Prices are formatted and coloured against the quote's base price by DensityUtil, amounts are
 * formatted by DensityUtil.formatVolume, and each text's size shrinks as its string grows longer.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.QuoteRecord;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;


public class Ctrl_HK10_TenPrice extends LinearLayout {
	public static final String TAG = Ctrl_HK10_TenPrice.class.getSimpleName();

	protected Context context;
	protected View rootView;
	private QuoteRecord stockData;
	/**
	 * Four arrays of ten views each, index 0 holding level 1; updatePrices writes index i from
	 * entry i of the quote's arrays.
	 */
	private TextView[] bidAmounts;
	private TextView[] askAmounts;
	private TextView[] bidPrices;
	private TextView[] askPrices;

	public Ctrl_HK10_TenPrice(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_HK10_TenPrice(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Inflates stockinfo_tenprice only while rootView is still null, at full width with height
	 * following its content, then binds the views.
	 */
	public void initView() {
		Logger.logInfoTag(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		if (rootView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.stockinfo_tenprice, null);
			addView(rootView);
			ViewGroup.LayoutParams lp = rootView.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.WRAP_CONTENT;
			rootView.setLayoutParams(lp);
		}

		resetState();
		bindViews();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Runs initView again after inflation from XML; the rootView guard keeps the layout from being
	 * added twice, so only the view lookups repeat.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}


	public void resetState() {

	}

	/**
	 * The maic1 to maic10 ids fill the ask arrays and the maij1 to maij10 ids fill the bid arrays,
	 * in level order, with _price views going to the price arrays and _amount views to the amount
	 * arrays.
	 */
	public void bindViews() {
		TextView[] askPriceViews = new TextView[] { (TextView) findViewById(R.id.maic1_price), (TextView) findViewById(R.id.maic2_price), (TextView) findViewById(R.id.maic3_price),
				(TextView) findViewById(R.id.maic4_price), (TextView) findViewById(R.id.maic5_price), (TextView) findViewById(R.id.maic6_price),
				(TextView) findViewById(R.id.maic7_price), (TextView) findViewById(R.id.maic8_price), (TextView) findViewById(R.id.maic9_price),
				(TextView) findViewById(R.id.maic10_price) };

		TextView[] askAmountViews = new TextView[] { (TextView) findViewById(R.id.maic1_amount), (TextView) findViewById(R.id.maic2_amount),
				(TextView) findViewById(R.id.maic3_amount), (TextView) findViewById(R.id.maic4_amount), (TextView) findViewById(R.id.maic5_amount),
				(TextView) findViewById(R.id.maic6_amount), (TextView) findViewById(R.id.maic7_amount), (TextView) findViewById(R.id.maic8_amount),
				(TextView) findViewById(R.id.maic9_amount), (TextView) findViewById(R.id.maic10_amount) };

		TextView[] bidPriceViews = new TextView[] { (TextView) findViewById(R.id.maij1_price), (TextView) findViewById(R.id.maij2_price), (TextView) findViewById(R.id.maij3_price),
				(TextView) findViewById(R.id.maij4_price), (TextView) findViewById(R.id.maij5_price), (TextView) findViewById(R.id.maij6_price),
				(TextView) findViewById(R.id.maij7_price), (TextView) findViewById(R.id.maij8_price), (TextView) findViewById(R.id.maij9_price),
				(TextView) findViewById(R.id.maij10_price) };

		TextView[] bidAmountViews = new TextView[] { (TextView) findViewById(R.id.maij1_amount), (TextView) findViewById(R.id.maij2_amount), (TextView) findViewById(R.id.maij3_amount),
				(TextView) findViewById(R.id.maij4_amount), (TextView) findViewById(R.id.maij5_amount), (TextView) findViewById(R.id.maij6_amount),
				(TextView) findViewById(R.id.maij7_amount), (TextView) findViewById(R.id.maij8_amount), (TextView) findViewById(R.id.maij9_amount),
				(TextView) findViewById(R.id.maij10_amount) };

		askPrices = askPriceViews;
		askAmounts = askAmountViews;
		bidPrices = bidPriceViews;
		bidAmounts = bidAmountViews;
	}

	public void releaseResources() {
	}

	/**
	 * The loops run over the lengths of the quote's askVolumes and bidVolumes, so each must hold
	 * at most ten entries, and askValues and bidValues at least as many as their matching volume
	 * array.
	 */
	public void updatePrices() {
		if (stockData == null) {
			Logger.logError(TAG, "updateCtrls--->mStockData == null");
			return;
		}

		String temp = new String();
		for(int i = 0;i < stockData.askVolumes.length;i++) {
			// Price text for this ask level, formatted with the quote's priceD and unitScale.
			temp = DensityUtil.formatPrice(stockData.askVolumes[i], stockData.priceD, stockData.unitScale);
			askPrices[i].setText(temp);
			// Logs each ask level's formatted price, raw value, priceD and unitScale at error
			// level.
			Logger.logError("\u4e70\u5356\uff1a", i + "//" + DensityUtil.formatPrice(stockData.askVolumes[i], stockData.priceD, stockData.unitScale) + "//" + stockData.askVolumes[i]
					+ "//now:" + stockData.priceD + "//p" + (int) stockData.unitScale);
			askPrices[i].setTextColor(DensityUtil.getPriceColor(stockData.askVolumes[i], stockData.basePrice));
			// Price text size by length: under 4 characters font_small, 4 or 5 font_xsmall, over 5
			// font_xxsmall; e.g. "10.25" has 5 characters and gets font_xsmall.
			int textSize = (int)getResources().getDimension(R.dimen.font_small);
			if(temp.length()>=4&&temp.length()<=5)
				textSize = (int)getResources().getDimension(R.dimen.font_xsmall);
			else if(temp.length()>5)
				textSize = (int)getResources().getDimension(R.dimen.font_xxsmall);
			// Sizes are given in pixels because getDimension already converts the resource to
			// pixels.
			askPrices[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			// Amount text comes from the matching askValues entry and is always drawn white.
			temp = DensityUtil.formatVolume(stockData.askValues[i], stockData.status, stockData.formatMode, 6, false);
			askAmounts[i].setText(temp);
			askAmounts[i].setTextColor(Color.WHITE);
			// Short amounts fall back to a raw 12 pixels rather than a dimension resource, so
			// their size does not scale with screen density.
			int textSize2 = 12;
			if(temp.length()>=4&&temp.length()<=5)
				textSize2 = (int)getResources().getDimension(R.dimen.font_xsmall);
			else if(temp.length()>5)
				textSize2 = (int)getResources().getDimension(R.dimen.font_xxsmall);
			askAmounts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
		}

		// Bid levels follow the same formatting and sizing as the asks, without the log line.
		for(int i = 0;i < stockData.bidVolumes.length;i++) {
			temp = DensityUtil.formatPrice(stockData.bidVolumes[i], stockData.priceD, stockData.unitScale);
			bidPrices[i].setText(temp);
			bidPrices[i].setTextColor(DensityUtil.getPriceColor(stockData.bidVolumes[i], stockData.basePrice));
			int textSize = (int)getResources().getDimension(R.dimen.font_small);
			if(temp.length()>=4&&temp.length()<=5)
				textSize = (int)getResources().getDimension(R.dimen.font_xsmall);
			else if(temp.length()>5)
				textSize = (int)getResources().getDimension(R.dimen.font_xxsmall);
			bidPrices[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			temp = DensityUtil.formatVolume(stockData.bidValues[i], stockData.status, stockData.formatMode, 6, false);
			bidAmounts[i].setText(temp);
			bidAmounts[i].setTextColor(Color.WHITE);
			int textSize2 = 12;
			if(temp.length()>=4&&temp.length()<=5)
				textSize2 = (int)getResources().getDimension(R.dimen.font_xsmall);
			else if(temp.length()>5)
				textSize2 = (int)getResources().getDimension(R.dimen.font_xxsmall);
			bidAmounts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize2);
		}
	}

	/**
	 * Stores the quote and redraws immediately; a null quote only logs.
	 */
	public void setStockData(QuoteRecord stock) {
		stockData = stock;
		updatePrices();
	}
}
