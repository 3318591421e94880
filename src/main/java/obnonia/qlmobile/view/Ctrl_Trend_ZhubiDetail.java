/*
 * Rebuilds the whole tick list on each setStockData call: earlier rows are dropped, then up to 20
 * of the latest ticks are added as three equal-width cells, with price colour from DensityUtil
 * relative to quote.basePrice.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.QuoteRecord;
import app.model.TickItem;
import obnonia.qlmobile.tools.ColorPalette;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Utils;

/**
 * 逐笔成交明细: one row per tick, newest first, with time, price and volume; the volume carries the
 * direction mark as in DetailView (up red, down green, else white).
 */
public class Ctrl_Trend_ZhubiDetail extends LinearLayout {
    /** Rows shown at most. */
    private static final int MAX_ROWS = 20;

    public Ctrl_Trend_ZhubiDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStockData(QuoteRecord quote, ArrayList<TickItem> ticks) {
        removeAllViews();
        // Either argument null leaves the control empty, since the old rows were already removed.
        if (quote == null || ticks == null) {
            return;
        }
        // Caps the count; with 35 ticks, rows is 20 and indexes 34 down to 15 are shown.
        int rows = Math.min(ticks.size(), MAX_ROWS);
        for (int i = 0; i < rows; i++) {
            // The newest tick is last in the list.
            TickItem item = ticks.get(ticks.size() - 1 - i);
            String volumeStr = DensityUtil.formatVolume(item.volume, quote.status, quote.formatMode, true);
            int volumeColor;
            // Any direction other than 0 or 1 falls to the white ◆ branch.
            if (item.direction == 0) {
                volumeColor = ColorPalette.colorRed;
                volumeStr += "↑";
            } else if (item.direction == 1) {
                volumeColor = ColorPalette.colorGreen;
                volumeStr += "↓";
            } else {
                volumeColor = Color.WHITE;
                volumeStr += "◆";
            }
            // Rows and cells use the control's context and default text size; only colour and
            // gravity differ per cell.
            LinearLayout row = new LinearLayout(getContext());
            addCell(row, Utils.formatHourMinute(item.time), Color.GRAY, Gravity.LEFT);
            addCell(row, DensityUtil.formatPrice(item.price, quote.priceD, quote.unitScale),
                    DensityUtil.priceColor(item.price, quote.basePrice), Gravity.CENTER);
            addCell(row, volumeStr, volumeColor, Gravity.RIGHT);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void addCell(LinearLayout row, String text, int color, int gravity) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setTextColor(color);
        cell.setGravity(gravity);
        // Width 0 with weight 1 splits the row evenly among its three cells regardless of text
        // length.
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
