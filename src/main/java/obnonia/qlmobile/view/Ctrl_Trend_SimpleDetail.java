/*
 * Shows a key/value list of quote fields in a ListView, choosing one of three fixed label/id sets
 * from the quote's flags. Inflation calls onFinishInflate, which runs initView and then initList
 * to create an adapter that shares the items list. setStockData then calls updateCtrls, which
 * rebuilds that list from getDisplayField, patches rows already on screen and notifies the
 * adapter. The adapter also reads stockData to decide which rows carry a separator line.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.model.QuoteRecord;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_Trend_SimpleDetail extends LinearLayout {
    public final static String TAG;
    /**
     * Each LABELS_ array pairs by position with the IDS_ array of the same set and must have the
     * same length, because updateCtrls indexes both with one counter.
     */
    private static final CharSequence[] LABELS_STOCK;
    private static final int[] IDS_STOCK;
    private static final CharSequence[] LABELS_INDEX;
    private static final int[] IDS_INDEX;
    private static final CharSequence[] LABELS_FUTURES;
    private static final int[] IDS_FUTURES;
    private ListView listView;
    private DetailAdapter adapter;
    private ArrayList<HashMap<String, Object>> items;
    private QuoteRecord stockData;
    protected Context context;

    public Ctrl_Trend_SimpleDetail(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only onFinishInflate calls initView, so the list, adapter and items exist only for an
     * instance inflated from XML; the constructors alone leave them unset.
     */
    public void initView() {
        Logger.logInfoTag(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);

        onInitViews();
        initList();
    }

    public Ctrl_Trend_SimpleDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    static {
        TAG = "Ctrl_Trend_SimpleDetail";
        LABELS_STOCK = new CharSequence[]{"涨停", "跌停", "量比", "委比", "外盘", "内盘", "换手", "净资", "市盈", "收益", "股本", "流通"};
        IDS_STOCK = new int[]{70, 71, 14, 40, 75, 62, 15, 87, 16, 88, 83, 80};
        LABELS_INDEX = new CharSequence[]{"委比", "委差", "外盘", "内盘", "上涨", "平盘", "下跌", "换手", "市盈", "市值", "总市值"};
        IDS_INDEX = new int[]{40, 41, 75, 62, 42, 43, 44, 15, 16, 84, 85};
        LABELS_FUTURES = new CharSequence[]{"持仓", "结算", "昨持", "昨结", "开仓", "平仓", "现开", "现平", "均价", "仓差", "外盘", "内盘"};
        IDS_FUTURES = new int[]{501, 503, 504, 163, 505, 506, 507, 508, 18, 502, 75, 62};
    }

    public void updateCtrls() {
        Logger.logDebug(TAG, "updateCtrls");
        if (this.stockData == null) {
            Logger.logError(TAG,
                    "updateCtrls--->mStockData == null");
            return;
        }
        // The adapter holds this same list instance, so clearing and refilling it here is exactly
        // what the adapter shows after notifyDataSetChanged.
        items.clear();

        // 按品种选择显示项
        CharSequence[] keys = null;
        int[] ids = null;
        // isOpenStatus is checked first, so a quote with both flags set gets the futures set; a
        // quote with neither gets the stock set.
        if (stockData.isOpenStatus()) {
            keys = LABELS_FUTURES;
            ids = IDS_FUTURES;
        } else if (stockData.hasTradeFlag()) {
            keys = LABELS_INDEX;
            ids = IDS_INDEX;
        } else {
            keys = LABELS_STOCK;
            ids = IDS_STOCK;
        }

        for (int i = 0; i < ids.length; ++i) {
            QuoteRecord.DisplayField field = stockData.getDisplayField(ids[i]);

            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("key", keys[i]);
            item.put("id", ids[i]);
            if (ids[i] == 5) {
                field.color = DensityUtil.colorFor(stockData.priceD, stockData.basePrice);
            } else if ((ids[i] == 15 || ids[i] == 40)
                    && !field.text.startsWith("--")) {
                // Ids 15 and 40 get a percent sign unless the text starts with "--": "1.25"
                // becomes "1.25%", while "--" stays as it is.
                field.text = field.text + "%";
            }

            item.put("val", field.text);
            item.put("color", field.color);
            items.add(item);

            // Rows already on screen are written directly so the values show at once; getChildAt
            // returns null for positions with no child view, and those are left to the adapter.
            View view = listView.getChildAt(i);
            if (view != null) {
                TextView keyTV = (TextView) view.findViewById(R.id.txt_key);
                keyTV.setText(keys[i]);
                TextView valTV = (TextView) view.findViewById(R.id.txt_val);
                valTV.setText(field.text);
                valTV.setTextColor(field.color);
            }
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Serves the rows of items, each a map holding key, id, val and color, and reuses row views
     * passed in as convertView.
     */
    public class DetailAdapter extends BaseAdapter {
        private ArrayList<HashMap<String, Object>> items;
        private int position = 0;
        protected Context context;

        public DetailAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int _position, View convertView, ViewGroup parent) {
            if (items == null) {
                return null;
            }

            if (convertView == null) {
                convertView = LinearLayout.inflate(context,
                        R.layout.hq_list_item_simpledetail, null);
            }

            HashMap<String, Object> item = items.get(_position);
            if (item != null) {
                // Map values are stored as Object, so id and color go through String.valueOf and
                // Integer.parseInt to get their int values back.
                int id = Integer.parseInt(String.valueOf(item.get("id")));

                // 在指定项下方显示分隔线
                View seprator = convertView.findViewById(R.id.layout_seprator);
                // Id 62 shows the separator whether or not the quote has the trade flag, and id 44
                // only with it; every other row hides it explicitly because a recycled row keeps
                // the visibility it had before.
                if(!stockData.hasTradeFlag() && id == 62) {
                    seprator.setVisibility(VISIBLE);
                }
                else if(stockData.hasTradeFlag() && id == 62) {
                    seprator.setVisibility(VISIBLE);
                }
                else if(stockData.hasTradeFlag() && id == 44) {
                    seprator.setVisibility(VISIBLE);
                }
                else {
                    seprator.setVisibility(GONE);
                }

                TextView keyTV = (TextView) convertView.findViewById(R.id.txt_key);
                keyTV.setText(String.valueOf(item.get("key")));

                TextView valTV = (TextView) convertView.findViewById(R.id.txt_val);
                valTV.setText(String.valueOf(item.get("val")));
                valTV.setTextColor(Integer.parseInt(String.valueOf(item.get("color"))));
            }

            return convertView;
        }
    }

    public void initList() {
        listView = (ListView) this.findViewById(R.id.listview);

        items = new ArrayList<HashMap<String, Object>>();
        adapter = new DetailAdapter(context, items);
        listView.setAdapter(adapter);
        // Removing the ListView divider leaves the per-row separator as the only line between
        // rows.
        listView.setDivider(null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void onInitViews() {
        // 默认空实现
    }


    public void setStockData(QuoteRecord stockData) {
        this.stockData = stockData;

        updateCtrls();
    }
}
