/*
 * Draws a round chart split into a buy half and a sell half, each divided into slices by entry
 * percentages. onLayout fits a square, inset by 2 pixels, into the view, and onDraw rotates the
 * canvas a quarter turn back so angle 0 points up before drawPie fills the slices. updateData
 * swaps in new entry lists and invalidates; clearData empties them, which turns both halves dark
 * grey.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

import app.model.LongHuEntry;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_LongHu_RoundImg extends View {
	public static final String TAG = Ctrl_LongHu_RoundImg.class.getSimpleName();

	protected Context context;
	protected RectF bounds;
	protected Paint paint;
	/**
	 * Lists are kept by reference from updateData, so clearData also empties the lists the caller
	 * passed in.
	 */
	ArrayList<LongHuEntry> buyData = new ArrayList<LongHuEntry>();
	ArrayList<LongHuEntry> sellData = new ArrayList<LongHuEntry>();

	public Ctrl_LongHu_RoundImg(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_LongHu_RoundImg(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public void initView() {
		Logger.logInfoTag(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);
		bounds = new RectF();
		paint = new Paint();
	}

	public void clearData() {
		buyData.clear();
		sellData.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Colour 0 is fully transparent, so earlier drawing is cleared without painting a
		// background.
		canvas.drawColor(0);

		canvas.save();

		int w = this.getMeasuredWidth();
		int h = this.getMeasuredHeight();

		// Android measures arc angles clockwise from 3 o'clock; turning the canvas -90 degrees
		// about the centre moves angle 0 to 12 o'clock, so positive sweeps fill the right half and
		// negative sweeps the left.
		canvas.rotate(-90.0f, w / 2, h / 2);

		this.drawPie(canvas);

		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		Logger.logInfoTag(TAG, "onLayout");


		int w = this.getWidth();
		int h = this.getHeight();

		Logger.logDebug(TAG, "w = " + w + ", h = " + h);

		Logger.logDebug(TAG, "l = " + l + ", r = " + r + ", t = " + t + ", b = " + b);
		// Centres the largest square in the view, inset 2 pixels on each side; for w=200, h=100
		// the offset is 50 and the bounds become (52, 2, 148, 98).
		if (w > h) {
			float offset = (w - h) / 2.0f;
			bounds.set(offset + 2, 2, w - offset - 2, h - 2);
		} else {

			float offset = (h - w) / 2.0f;
			bounds.set(2, offset + 2, w - 2, h - offset - 2);

		}
	}

	protected void drawPie(Canvas canvas) {
		// With no data at all, the whole chart is drawn as one dark grey disc with a grey outline.
		if (buyData.size() <= 0 && sellData.size() <= 0) {
			paint.setAntiAlias(true);
			paint.setDither(true);

			paint.setStyle(Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawArc(bounds, 0, 360, true, paint);

			paint.setStyle(Style.STROKE);

			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(1.0f);
			canvas.drawArc(bounds, 0, 360, true, paint);

			return;
		}

		paint.setAntiAlias(true);
		paint.setDither(true);


		// An empty buy list leaves the right half dark grey while the sell half is still drawn
		// from its own data.
		if (buyData.size() <= 0) {
			paint.setStyle(Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawArc(bounds, 0, +180, true, paint);

			paint.setStyle(Style.STROKE);

			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(1.0f);
			canvas.drawArc(bounds, 0, +180, true, paint);
		}

		else {
			// total is the angle where the next slice starts. Each sweep is the percent scaled to
			// 180 degrees and rounded, e.g. 25 percent gives 45 degrees; the fourth slice takes
			// whatever is left of 180 instead, so rounding leaves no gap when there are four
			// entries.
			float total = 0.0f;
			for (int i = 0; i < buyData.size(); ++i) {
				paint.setStyle(Style.FILL);
				if (i == 0)
					paint.setColor(getResources().getColor(R.color.longhu_buy_host));
				else if (i == 1)
					paint.setColor(getResources().getColor(R.color.longhu_buy_big));
				else if (i == 2)
					paint.setColor(getResources().getColor(R.color.longhu_buy_middle));
				else if (i == 3)
					paint.setColor(getResources().getColor(R.color.longhu_buy_small));

				float sweep = Math.round(buyData.get(i).percent * 180.0f / 100.0f);
				canvas.drawArc(bounds, total, i == 3 ? (180 - total) : sweep, true, paint);
				// The same arc is stroked with a 1-pixel grey line to separate neighbouring
				// slices.
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(1.0f);
				canvas.drawArc(bounds, total, i == 3 ? (180 - total) : sweep, true, paint);
				total += sweep;
			}
		}

		if (sellData.size() <= 0) {
			paint.setStyle(Style.FILL);
			paint.setColor(Color.DKGRAY);
			canvas.drawArc(bounds, 0, -180, true, paint);

			paint.setStyle(Style.STROKE);

			paint.setColor(Color.GRAY);
			paint.setStrokeWidth(1.0f);
			canvas.drawArc(bounds, 0, -180, true, paint);

		} else {
			// Sell slices mirror the buy ones with negative angles: total counts down from 0, and
			// the fourth slice sweeps -(180 + total), e.g. -(180 - 100) = -80 after slices summing
			// to 100 degrees, ending at -180.
			float total = 0.0f;
			for (int i = 0; i < sellData.size(); ++i) {
				paint.setStyle(Style.FILL);
				if (i == 0)
					paint.setColor(getResources().getColor(R.color.longhu_sell_host));
				else if (i == 1)
					paint.setColor(getResources().getColor(R.color.longhu_sell_big));
				else if (i == 2)
					paint.setColor(getResources().getColor(R.color.longhu_sell_middle));
				else if (i == 3)
					paint.setColor(getResources().getColor(R.color.longhu_sell_small));

				float sweep = Math.round(sellData.get(i).percent * 180.0f / 100.0f);
				canvas.drawArc(bounds, total, i == 3 ? -(180 + total) : -sweep, true, paint);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.GRAY);
				paint.setStrokeWidth(1.0f);
				canvas.drawArc(bounds, total, i == 3 ? -(180 + total) : -sweep, true, paint);
				total -= sweep;
			}
		}
	}

	/**
	 * A call where both lists are null or empty is ignored and the previous chart stays; otherwise
	 * a null side becomes an empty list and is drawn dark grey.
	 */
	public void updateData(ArrayList<LongHuEntry> buyValues, ArrayList<LongHuEntry> sellValues) {
		if ((buyValues == null || buyValues.size() <= 0) && (sellValues == null || sellValues.size() <= 0)) {
			Logger.logError(TAG, "updateTableDatas--->Error!(datas==null || datas.size()<=0)");
			return;
		}

		buyData = buyValues != null ? buyValues : new ArrayList<LongHuEntry>();
		sellData = sellValues != null ? sellValues : new ArrayList<LongHuEntry>();
		this.invalidate();
	}

}
