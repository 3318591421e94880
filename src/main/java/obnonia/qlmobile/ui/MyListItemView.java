/*
 * Builds one reusable list row whose layout is chosen by an integer type passed to the
 * constructor, then fills it from an ItemData. The constructor collects the row's text views into
 * an ordered list, and setData writes cell i of the ItemData into view i of that list. For quote
 * rows (types 1, 8, 9, 10, 11, 12), the code and name stay in a fixed part and the remaining
 * columns sit in a scrollable part sized from the app's configured choice names. After the text is
 * set, setData recolours the price block, the up/down counts block, the radar flag and the sort
 * background from the item's trend sign and radar flag.
 */
package obnonia.qlmobile.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class MyListItemView extends LinearLayout {
    public static final String LOG_TAG = "MyListItemView";
    QLMobile app;
    /**
     * Position matters: setData pairs entry i with ItemData.getCell(i), so the order views are
     * added in must match the order the caller adds cells.
     */
    private ArrayList<TextView> cellViews;
    private View rootView;
    /**
     * Set only for quote row types; setData uses a non-null value to decide whether to look for
     * the radar flag.
     */
    private LinearLayout itemRow;
    /**
     * Non-null only for quote row types; for other types setData looks up layout_price inside
     * rootView instead.
     */
    private LinearLayout priceLayout;
    /**
     * 板块涨跌家数布局
     */
    private LinearLayout bankuaiLayout;

    /**
     * The int selects the layout; types 2, 3, 5, 6 and 7 inflate a fixed layout, and the quote row
     * types build their columns in code.
     */
    public MyListItemView(QLMobile mobile, Context context, int i) {
        super(context);
        app = mobile;
        // Quote row: code and name cells, then the three price cells, then for type 8 three count
        // cells, then one 80 dp text column per extra choice name.
        if (i == 1 || i == 9 || i == 8 || i == 10 || i == 11 || i == 12) {
            itemRow = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_item, null);
            LinearLayout item1 = itemRow.findViewById(R.id.item1);//名称代码固定项
            LinearLayout head = itemRow.findViewById(R.id.head);//左右滑动项
            itemRow.setVerticalGravity(Gravity.CENTER);
            item1.setVerticalGravity(Gravity.CENTER);
            head.setVerticalGravity(Gravity.CENTER);
            cellViews = new ArrayList<>();
            // Code comes before name here, while types 2 and 3 add name first, so callers must add
            // cells in the matching order.
            cellViews.add((TextView) itemRow.findViewById(R.id.simple_list_item_code));
            cellViews.add((TextView) itemRow.findViewById(R.id.simple_list_item_name));
            //计算左右滑动项的宽度，个数乘以列宽，+来个留点空
            ViewGroup.LayoutParams headLayout = head.getLayoutParams();
            // The scroll part's width follows the number of choice names n; for n = 5 it is 120 +
            // 80 × 4 = 440 dp, and for type 8 it is 240 + 80 × 3 = 480 dp, so type 8 gets 40 dp
            // more for its extra block.
            if (mobile.hqChoiceNames != null) {
                if (i == 8)
                    headLayout.width = DensityUtil.dip2px(context, 240 + 80 * (mobile.hqChoiceNames.length - 2));
                else
                    headLayout.width = DensityUtil.dip2px(context, 120 + 80 * (mobile.hqChoiceNames.length - 1));
            }
            head.setLayoutParams(headLayout);
            priceLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_zone_price, null);
            // 100 dp wide, -2 is WRAP_CONTENT height, and weight 17; the 10 px side margins are
            // raw pixels, not dp.
            LayoutParams layout = new LayoutParams(DensityUtil.dip2px(context, 100.0F), -2, 17.0F);
            layout.setMargins(10, 0, 10, 0);
            head.addView(priceLayout, layout);
            if (i == 8) {//板块涨跌家数
                bankuaiLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.hq_list_zone_bankuai_updown_num, null);
                layout = new LayoutParams(DensityUtil.dip2px(context, 100.0F), -2, 17.0F);
                layout.setMargins(10, 0, 10, 0);
                head.addView(bankuaiLayout, layout);
            }

            // Cells 2 to 4 are the price block's three fields.
            cellViews.add((TextView) priceLayout.findViewById(R.id.simple_list_item_field1));
            cellViews.add((TextView) priceLayout.findViewById(R.id.simple_list_item_field2));
            cellViews.add((TextView) priceLayout.findViewById(R.id.simple_list_item_field3));

            if (i == 8) {//板块涨跌家数
                // For type 8, cells 5 to 7 are the counts block's three fields, pushing the extra
                // columns to start at cell 8.
                cellViews.add((TextView) bankuaiLayout.findViewById(R.id.simple_list_item_field1));
                cellViews.add((TextView) bankuaiLayout.findViewById(R.id.simple_list_item_field2));
                cellViews.add((TextView) bankuaiLayout.findViewById(R.id.simple_list_item_field3));
            }

            if (this.app.hqChoiceNames != null) {
                //板块涨跌家数独立固定成一列
                int loop = i == 8 ? 2 : 1;
                for (; loop < this.app.hqChoiceNames.length; loop++) {
                    TextView textView = new TextView(context);
                    layout = new LayoutParams(DensityUtil.dip2px(context, 80.0F), -2, 17.0F);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(16.0F);
                    head.addView(textView, layout);
                    cellViews.add(textView);
                }
            } else {
                // Without choice names the row holds only the code, name and price cells.
                Logger.logError(LOG_TAG, "mMyApp.hq_cfg_heads==null!");
            }
            addView(itemRow);
            // rootView points at the quote row so that setData and setSize search inside it.
            rootView = itemRow;
            ViewGroup.LayoutParams rowLayout = itemRow.getLayoutParams();
            // getLayoutParams is read after addView because the row was inflated with a null
            // parent and only gets layout params once it is added; the row height is then fixed at
            // 50 dp.
            rowLayout.height = DensityUtil.dip2px(context, 50.0F);
            itemRow.setLayoutParams(rowLayout);
            // Returning here skips the shared addView below, since the quote row is already
            // attached.
            return;
        } else if (i == 2) {
            rootView = LayoutInflater.from(context).inflate(R.layout.stocksort_list_item, null);
            cellViews = new ArrayList<>();
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_name));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_code));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_field1));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_field2));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_field3));
        } else if (i == 3) {
            rootView = LayoutInflater.from(context).inflate(R.layout.zhuli_list_item, null);
            cellViews = new ArrayList<>();
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_name));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_code));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_field1));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_field2));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_field3));
            cellViews.add((TextView) rootView.findViewById(R.id.simple_list_item_field4));
        } else if (i == 5) {
            rootView = LayoutInflater.from(context).inflate(R.layout.menu_item_market, null);
            cellViews = new ArrayList<>();
            cellViews.add((TextView) rootView.findViewById(R.id.menu_item_market_name));
            cellViews.add((TextView) rootView.findViewById(R.id.menu_item_market_value));
        } else if (i == 6) {
            rootView = LayoutInflater.from(context).inflate(R.layout.menu_item_webnav, null);
            cellViews = new ArrayList<>();
            cellViews.add((TextView) rootView.findViewById(R.id.menu_item_webnav_name));
        } else if (i == 7) {
            rootView = LayoutInflater.from(context).inflate(R.layout.info_list_item, null);
            cellViews = new ArrayList<>();
            cellViews.add((TextView) rootView.findViewById(R.id.item_1));
            cellViews.add((TextView) rootView.findViewById(R.id.item_2));
            cellViews.add((TextView) rootView.findViewById(R.id.item_3));
        }
        // Shared attach step for every non-quote layout.
        addView(rootView);
    }

    /**
     * Copies text and colour cell by cell, then applies backgrounds that depend on trend and
     * radarVisible; later steps override some colours from the first loop.
     */
    public void setData(ItemData itemData) {
        View view;
        for (int i = 0; i < cellViews.size(); i++) {
            TextView cellView = cellViews.get(i);
            ItemData.ItemCell cell = itemData.getCell(i);
            // Views beyond the item's cell count keep their old text, because getCell returns null
            // past the end.
            if (cellView != null && cell != null) {
                cellView.setText(cell.text);
                cellView.setTextColor(cell.color);
            }
        }
        // Quote rows use their own price block; other layouts may contain a layout_price view or
        // not have one.
        if (priceLayout == null) {
            view = rootView.findViewById(R.id.layout_price);
        } else {
            view = priceLayout;
        }
        // The three price fields are forced to white, overriding the cell colours set above, and
        // the block background follows the trend sign: 5 gives red up, -3 gives green down, 0
        // gives gray.
        if (view != null) {
            TextView field1View = (TextView) view.findViewById(R.id.simple_list_item_field1);
            field1View.setTextColor(Color.WHITE);
            TextView field2View = (TextView) view.findViewById(R.id.simple_list_item_field2);
            field2View.setTextColor(Color.WHITE);
            TextView field3View = (TextView) view.findViewById(R.id.simple_list_item_field3);
            field3View.setTextColor(Color.WHITE);
            int totalBid = itemData.trend;
            if (totalBid > 0) {
                view.setBackgroundResource(R.drawable.bg_red_up);
            } else if (totalBid < 0) {
                view.setBackgroundResource(R.drawable.bg_green_down);
            } else {
                view.setBackgroundResource(R.drawable.bg_gray);
            }
        }
        // The counts block gets fixed backgrounds (red, gray, green) for its three fields whatever
        // the data holds.
        View bankuaiLayouts = this.bankuaiLayout;
        if (bankuaiLayouts == null) {
            bankuaiLayouts = rootView.findViewById(R.id.layout_bankuai_updown_num);
        } else {
            bankuaiLayouts = this.bankuaiLayout;
        }
        if (bankuaiLayouts != null) {
            TextView field1View = (TextView) bankuaiLayout.findViewById(R.id.simple_list_item_field1);
            field1View.setTextColor(Color.WHITE);
            field1View.setBackgroundResource(R.drawable.bg_red_up);
            TextView field2View = (TextView) bankuaiLayout.findViewById(R.id.simple_list_item_field2);
            field2View.setTextColor(Color.WHITE);
            field2View.setBackgroundResource(R.drawable.bg_gray);
            TextView field3View = (TextView) bankuaiLayout.findViewById(R.id.simple_list_item_field3);
            field3View.setTextColor(Color.WHITE);
            field3View.setBackgroundResource(R.drawable.bg_green_down);
        }
        // The radar flag exists only in quote rows; it is shown when radarVisible is true and
        // removed from layout (GONE) otherwise.
        if (itemRow != null) {
            View requestView = itemRow.findViewById(R.id.simple_list_item_radarflag);
            if (requestView != null) {
                int visibility = itemData.radarVisible ? View.VISIBLE : View.GONE;
                requestView.setVisibility(visibility);
            }
        }
        if (rootView != null) {
            // Layouts with a layout_sort_price view get the same trend-sign rule as the price
            // block, using sort backgrounds.
            View sortView = this.rootView.findViewById(R.id.layout_sort_price);
            if (sortView != null) {
                int compare = itemData.trend;
                if (compare > 0) {
                    sortView.setBackgroundResource(R.drawable.sort_red_up);
                } else if (compare < 0) {
                    sortView.setBackgroundResource(R.drawable.sort_green_down);
                } else {
                    sortView.setBackgroundResource(R.drawable.sort_gray);
                }
            }
        }
    }

    /**
     * Width and height are in pixels. They apply only when the root layout has an item_layout
     * child; otherwise nothing changes.
     */
    public void setSize(int width, int height) {
        if (rootView == null) {
            return;
        }
        View item = rootView.findViewById(R.id.item_layout);
        if (item != null) {
            // New params replace any weight or margins the item_layout view had before.
            LayoutParams itemLayout = new LayoutParams(width, height);
            itemLayout.gravity = Gravity.CENTER;
            item.setLayoutParams(itemLayout);
        }
    }

    /**
     * One row's data: an ordered list of cells matched by index to the row's views, a trend whose
     * sign picks the backgrounds, and a radar flag.
     */
    public final static class ItemData {
        public boolean radarVisible = false;
        public int trend;
        private ArrayList<ItemCell> cells;

        public ItemData() {
            cells = new ArrayList<>();
        }

        /**
         * Returns the cell count after adding, so the new cell's index is the returned value minus
         * 1.
         */
        public int addCell(String text, int i, int color) {
            ItemCell cell = new ItemCell();
            cell.set(text, i, color);
            cells.add(cell);
            return cells.size();
        }

        /**
         * Indexes past the end return null rather than throwing, which lets setData skip views
         * that have no cell.
         */
        public ItemData.ItemCell getCell(int i) {
            if (i >= cells.size()) {
                return null;
            }
            return cells.get(i);
        }

        /**
         * An inner (non-static) class, so each cell is created through an ItemData instance, as
         * addCell does.
         */
        public class ItemCell {
            public int color;
            public int size;
            public String text;

            public void set(String text, int size, int color) {
                this.text = text;
                this.size = size;
                this.color = color;
            }
        }
    }
}
