/*
 * Rotates a vertical ticker of index quotes. onFinishInflate binds the ViewFlipper, so setItems
 * only works on an inflated instance; it builds one row per QuoteRecord, labels it with stockCode
 * and starts flipping. updateItemViews then fills those rows by index from a second list, which
 * needs at least as many entries as setItems received. A row click is mapped back to its record
 * for the ItemSelectListener.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.ColorPalette;
import obnonia.qlmobile.tools.DensityUtil;

public class IndexMarqueeView extends LinearLayout implements OnClickListener {

	private Context context;

	private ViewFlipper flipper;

	private int itemCount;

	/**
	 * Row views in the same order as items; onClick finds the tapped row here by identity.
	 */
	private View[] itemViews;

	private ArrayList<QuoteRecord> items;

	private ItemSelectListener listener;

	public IndexMarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public IndexMarqueeView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		bindViews();
	}

	private void bindViews() {
		flipper = (ViewFlipper) findViewById(R.id.index_flipper);
	}

	public void setItems(ArrayList<QuoteRecord> items) {
		this.items = items;
		itemCount = items.size();

		itemViews = new View[itemCount];

		// Clears the rows from any earlier setItems so the flipper holds exactly the new list.
		flipper.removeAllViews();

		LayoutInflater inflater = LayoutInflater.from(context);

		for (int i = 0; i < itemCount; i++) {
			itemViews[i] = inflater.inflate(R.layout.index_marquee_item, null);

			((TextView) itemViews[i].findViewById(R.id.index_item_name)).setText(items.get(i).stockCode);

			itemViews[i].setOnClickListener(this);

			flipper.addView(itemViews[i]);
		}
		startFlipping();
	}

	public void setOnItemClickListener(ItemSelectListener listener) {
		this.listener = listener;
	}

	public void updateItemViews(ArrayList<QuoteRecord> datas) {
		for (int i = 0; i < itemCount; i++) {

			QuoteRecord data = datas.get(i);
			String s = "";

			// One colour, from price versus base price, is applied to the price, change and
			// percent fields.
			int color = DensityUtil.getPriceColor(data.priceD, data.basePrice);
			TextView textView1 = ((TextView) itemViews[i].findViewById(R.id.index_item_1));
			String price = DensityUtil.formatPrice(data.priceD, data.priceD, data.unitScale);
			textView1.setText(price);
			textView1.setTextColor(color);

			// Only a price above base gets a '+'; for example, price 10.5 with base 10 shows '+'
			// followed by the formatted 0.5.
			String plusPrefix1 = data.priceD > data.basePrice ? "+" : "";

			TextView textView2 = ((TextView) itemViews[i].findViewById(R.id.index_item_2));
			// A price of zero or below is treated as no quote, and each field shows '----'
			// instead.
			if (data.priceD > 0) {
				s = plusPrefix1 + DensityUtil.formatPrice(data.priceD - data.basePrice, data.priceD, data.unitScale);

			} else {
				s = "----";
			}
			textView2.setText(s);
			textView2.setTextColor(color);

			String plusPrefix2 = data.priceD > data.basePrice ? "+" : "";

			TextView textView3 = ((TextView) itemViews[i].findViewById(R.id.index_item_3));
			if (data.priceD > 0) {
				s = plusPrefix2 + DensityUtil.formatPercent(data.priceD - data.basePrice, data.basePrice, data.priceD, true, true);
			} else {
				s = "----";
			}
			textView3.setText(s);
			textView3.setTextColor(color);

			TextView textView4 = ((TextView) itemViews[i].findViewById(R.id.index_item_4));
			if (data.priceD > 0) {
				s = DensityUtil.formatVolume(data.marketValue, data.status, 100, 6, false);
			} else {
				s = "----";
			}

			textView4.setText(s);

			LinearLayout upDown_line5 = ((LinearLayout) itemViews[i].findViewById(R.id.layout_updown));

			TextView upText = ((TextView) upDown_line5.findViewById(R.id.index_item_5));
			if (data.priceD > 0) {
				// High and average prices are concatenated raw rather than passed through the
				// formatter, in fixed red and green; the placeholders switch to white.
				s = data.highPrice + "↑";
				upText.setTextColor(ColorPalette.colorRed);
			} else {
				s = "----";
				upText.setTextColor(Color.WHITE);
			}
			upText.setText(s);

			TextView downText = ((TextView) upDown_line5.findViewById(R.id.index_item_6));
			if (data.priceD > 0) {
				s = data.avgPrice + "↓";
				downText.setTextColor(ColorPalette.colorGreen);
			} else {
				s = "----";
				downText.setTextColor(Color.WHITE);
			}
			downText.setText(s);
		}
	}

	public void startFlipping() {
		if (flipper == null) {
			return;
		}
		// Each row slides up in and out, advancing every 3000 ms; the null check covers a call
		// made before inflation binds the flipper.
		flipper.setInAnimation(context, R.anim.push_up_in);
		flipper.setOutAnimation(context, R.anim.push_up_out);
		flipper.setFlipInterval(3000);
		flipper.startFlipping();
	}

	@Override
	public void onClick(View v) {
		// Stays -1 if the view is not one of the current rows, so such clicks are ignored.
		int index = -1;
		for (int i = 0; i < itemCount; i++) {
			if (v == itemViews[i]) {
				index = i;
				break;
			}
		}
		if (index > -1 && listener != null) {
			listener.onItemSelected(items.get(index));
		}
	}

	public interface ItemSelectListener {
		void onItemSelected(QuoteRecord stock);
	}

}
