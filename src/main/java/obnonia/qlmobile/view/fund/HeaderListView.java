/*
 * Vertical layout that stacks an optional header row of labels above a ListView of fund records.
 * onFinishInflate reads the label strings and adds the header only when a header layout id is set.
 * It creates the record list, adapter and ListView only when an item layout id is set. onLayout
 * writes the labels into the header cells on each layout pass, and HeaderAdapter fills nine cells
 * of each row from a FundRecord. itemIds names the cell views for both the header and the rows.
 */
package obnonia.qlmobile.view.fund;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.FundRecord;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class HeaderListView extends LinearLayout {

    public HeaderListView(Context context) {
        super(context);
        // Only itemIds and the orientation are set here; the three resource ids and the context
        // field keep their default values.
        itemIds = (new int[] {
            R.id.simple_item_0, R.id.simple_item_1, R.id.simple_item_2, R.id.simple_item_3, R.id.simple_item_4, R.id.simple_item_5, R.id.simple_item_6, R.id.simple_item_7, R.id.simple_item_8
        });
        setOrientation(1);
        getContext();
    }

    public HeaderAdapter getAdapter() {
        return adapter;
    }

    public int[] getIds() {
        return itemIds;
    }

    public ArrayList<FundRecord> getList() {
        return rows;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger.logInfo("-----------------------onLayout----------------------------");
        // Runs on every layout pass, and labels must not outnumber itemIds; when the header layout
        // id is 0 no header exists, so no labels are set.
        if(headerView != null) {
            for(int i = 0; i < labels.length; i++) {
                TextView label = (TextView)headerView.findViewById(itemIds[i]);
                label.setText(labels[i]);
                label.setGravity(Gravity.CENTER);
                label.setTextColor(0xffae4e00);
            }

        }
    }

    /**
     * The new ids are used by the header and by every row bound later; rows need at least nine
     * ids, since cells 0 to 8 are filled.
     */
    public void setIds(int itemsId[]) {
        itemIds = itemsId;
    }

    /**
     * The adapter reads this field on each call, so the new list shows once the adapter is
     * notified; this method does not notify it.
     */
    public void setList(ArrayList<FundRecord> datas) {
        rows = datas;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These margins apply only to the header; the list is added with default layout params.
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutparams.topMargin = 15;
        layoutparams.bottomMargin = 15;
        // Labels are read here and applied later in onLayout; headerTitlesRes must name a string
        // array.
        labels = getResources().getStringArray(headerTitlesRes);
        if(headerLayoutRes != 0) {
            headerView = LayoutInflater.from(context).inflate(headerLayoutRes, null);
            addView(headerView, layoutparams);
        }
        // The list, adapter and record list are created only when a row layout is set, so
        // getAdapter and getList return null otherwise.
        if(itemLayoutRes != 0) {
            rows = new ArrayList<FundRecord>();
            adapter = new HeaderAdapter(context);
            listView = new ListView(context);
            listView.setCacheColorHint(0);
            listView.setSelector(R.drawable.list_bg);
            listView.setAdapter(adapter);
            addView(listView);
        }
    }

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerTitlesRes = R.array.listhead_3;
        // A header layout id of 0 means onFinishInflate adds no header view.
        headerLayoutRes = 0;
        itemLayoutRes = R.layout.shiji_headlistview_3;
        itemIds = (new int[] {
            R.id.simple_item_0, R.id.simple_item_1, R.id.simple_item_2, R.id.simple_item_3, R.id.simple_item_4, R.id.simple_item_5, R.id.simple_item_6, R.id.simple_item_7, R.id.simple_item_8
        });
        setOrientation(1);
        // This context is used for inflation and for the adapter in onFinishInflate.
        this.context = getContext();
    }

    private String labels[];
    private View headerView;
    private ArrayList<FundRecord> rows;
    private ListView listView;
    private HeaderAdapter adapter;
    private int itemIds[];
    private Context context;
    private int headerLayoutRes;
    private int itemLayoutRes;
    private int headerTitlesRes;

    public class HeaderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts the current rows list, which setList may have replaced.
            return rows.size();
        }

        @Override
        public Object getItem(int position) {
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long)position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewgroup) {
            // A recycled row view is reused; a new one is inflated from the item layout only when
            // none is given.
            if(view == null) {
                view = LayoutInflater.from(context).inflate(itemLayoutRes, null);
            }
            TextView items[] = new TextView[itemIds.length];
            int i = 0;
            do {
                if(i >= items.length) {
                    break;
                }
                // Cells are looked up and styled on every bind, so each itemIds entry must exist
                // in the row layout.
                items[i] = (TextView)view.findViewById(itemIds[i]);
                items[i].setGravity(Gravity.CENTER);
                items[i].setTextColor(0xff000000);
                i++;
            } while(true);
            FundRecord todaydata = rows.get(position);
            items[0].setText(todaydata.code);
            items[1].setText(todaydata.name);
            items[2].setText(todaydata.netValue);
            items[3].setText(todaydata.totalValue);
            items[4].setText(todaydata.date);
            items[5].setText(todaydata.status);
            items[6].setText(todaydata.company);
            items[7].setText(todaydata.remark);
            // The last cell's tag joins code and market with a bar, so code 000001 and market 1
            // give "000001|1"; a new click listener is attached on each bind.
            items[8].setTag((new StringBuilder()).append(todaydata.code).append("|").append(todaydata.market).toString());
            items[8].setOnClickListener(new CellClickListener(this));
            return view;
        }

        /**
         * Context used to inflate rows; it is separate from the outer view's context field.
         */
        Context context;

        HeaderAdapter(Context context) {
            this.context = context;
        }
    }

}
