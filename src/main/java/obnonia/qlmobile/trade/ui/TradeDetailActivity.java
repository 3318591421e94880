/*
 * Shows a two-column key/value list from the app's shared detailMap, titled by the launching
 * intent's Title extra. When detailKeys is non-empty, it decides which keys appear and in what
 * order. Otherwise every map entry is shown, in the map's iteration order. Two back buttons share
 * one listener, and destroying the screen sets the app's no-request flag, which TradeActivity
 * clears when a tab is selected.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class TradeDetailActivity extends Activity {
    QLMobile app;
    Context context;
    public ListView listView;
    public ArrayList<TradeListItemView.CellList> items;
    public TradeListAdapter adapter;
    private Button backButton;

    /**
     * Temporary pair used only while loadItems builds one row.
     */
    public class DetailItem {
        public String key = new String();
        public String value = new String();
    }

    protected void loadItems() {
        // Cleared first, so a repeat call rebuilds the rows instead of appending to them.
        this.items.clear();
        // detailKeys must be non-null. A non-empty array takes precedence, and only the keys it
        // lists are shown, in its order.
        if (this.app.detailKeys.length > 0) {
            for (int i = 0; i < this.app.detailKeys.length; i++) {
                DetailItem detail = new DetailItem();
                detail.key = this.app.detailKeys[i].toString();
                // A key the map lacks gives a null value, which is passed to the cell as it is.
                detail.value = this.app.detailMap.get(detail.key);
                TradeListItemView.CellList cell = new TradeListItemView.CellList();
                // Both columns are 105 wide; this branch uses the shorter addItem call without the
                // 14 that the map branch passes.
                cell.addItem(detail.key, 105, TradeColors.BROWN);
                cell.addItem(detail.value, 105, TradeColors.DARK_GRAY);
                this.items.add(cell);
            }
            return;
        }
        // Every key and value must be non-null here, since toString is called on each.
        for (Map.Entry<String, String> entry : this.app.detailMap.entrySet()) {
            TradeListItemView.CellList cell2 = new TradeListItemView.CellList();
            Object key = entry.getKey();
            Object value = entry.getValue();
            cell2.addItem(key.toString(), 105, 14, TradeColors.BROWN);
            cell2.addItem(value.toString(), 105, 14, TradeColors.DARK_GRAY);
            this.items.add(cell2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_detail);
        ((TextView) findViewById(R.id.title)).setText(getIntent().getExtras().getString("Title"));
        this.app = (QLMobile) getApplication();
        this.context = this;
        ((ImageButton) findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
        ((Button) findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
        Button button = (Button) findViewById(R.id.btn_back);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this.backClickListener);
        this.backButton = (Button) findViewById(R.id.button_back);
        this.backButton.setOnClickListener(this.backClickListener);
        this.listView = (ListView) findViewById(R.id.listview);
        this.listView.setDivider(null);
        // The list must exist before loadItems fills it and before the adapter is built on it.
        this.items = new ArrayList();
        loadItems();
        // The adapter is given the same items list that loadItems just filled.
        this.adapter = new TradeListAdapter(this.app, this.context, null, this.listView, this.items, 20);
        this.listView.setAdapter(this.adapter);
        this.adapter.setFooterVisible(false);
    }

    /**
     * A field initializer runs at construction, so this listener already exists when onCreate
     * attaches it to both back buttons.
     */
    private View.OnClickListener backClickListener = new DetailBackClickListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // TradeActivity.onTabSelected sets this back to false.
        this.app.tradeNotRequestFlag = true;
        Logger.logDebug("TradeDetailActivity", "onDestroy  NotRequestFlag = " + this.app.tradeNotRequestFlag);
    }
}
