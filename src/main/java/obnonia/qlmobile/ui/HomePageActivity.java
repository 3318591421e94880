/*
 * Builds the news home screen: a strip of six market-index quote cells above a strip of eleven
 * news-section tabs, with a WebView below that shows the chosen section's page. Both strips are
 * GridViews fed by FooterListAdapter instances. Their taps go to MarketItemClickListener and
 * WebNavItemClickListener, which read this activity's package-visible fields (marketIndices,
 * webNavData, webView, the selected views). onResume points the app's quote handler at this
 * screen's handler and requests quotes for the indices. loadMarketItems turns the app's quote
 * cache into the cells, with placeholders while the cache is empty.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.QuoteRecord;
import app.model.StockItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.DensityUtil;

public class HomePageActivity extends BaseActivity {
    /**
     * NEWS_TITLES and NEWS_URLS are parallel arrays: the same index pairs a tab label with the
     * page file appended to the news base address.
     */
    private static final CharSequence[] NEWS_TITLES = new CharSequence[]{"证券头条", "早盘必读", "大盘综述", "个股点评", "公司要闻", "国内财经", "行业讯息", "龙讯视点", "特别关注", "国际财经", "股民学堂"};
    private static final CharSequence[] NEWS_URLS = new CharSequence[]{"zqtt.aspx", "zpbd.aspx", "dpzs.aspx", "ggdp.aspx", "gsyw.aspx", "glcj.aspx", "hyxx.aspx", "lxsd.aspx", "tbgz.aspx", "gjcj.aspx", "gmxt.aspx"};
    WebView webView;
    protected ListView listView;
    private GridView marketGrid;
    private GridView webNavGrid;
    private ArrayList<MyListItemView.ItemData> marketItems;
    private ArrayList<MyListItemView.ItemData> webNavItems;
    FooterListAdapter marketAdapter;
    private FooterListAdapter webNavAdapter;
    /**
     * One map per news tab, built in the same loop and order as webNavItems, so a grid position is
     * also an index into this list.
     */
    List<Map<String, String>> webNavData;
    /**
     * The last tapped cell in each strip, kept so the next tap can clear its highlight; null until
     * the first tap.
     */
    View selectedMarketView;
    View selectedWebNavView;
    ArrayList<StockItem> marketIndices;
    /**
     * Number of news tabs built and the multiplier for the tab strip width; it must not exceed the
     * eleven entries in NEWS_TITLES and NEWS_URLS.
     */
    private int webNavCount = 11;
    public AdapterView.OnItemClickListener marketClickListener = new MarketItemClickListener(this);
    public AdapterView.OnItemClickListener webNavClickListener = new WebNavItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homepage);
        TextView titleText = (TextView) findViewById(R.id.title);
        titleText.setText("资讯中心");
        this.app = (QLMobile) getApplication();
        this.context = this;
        // Fixed list of six indices; its order is the order of the placeholder cells and the
        // position lookup in MarketItemClickListener.
        this.marketIndices = new ArrayList();
        StockItem item1 = new StockItem();
        item1.market = 1;
        item1.type = 1;
        item1.code = "000001";
        item1.name = "上证指数";
        this.marketIndices.add(item1);
        StockItem item2 = new StockItem();
        item2.market = 2;
        item2.type = 1;
        item2.code = "399001";
        item2.name = "深证成指";
        this.marketIndices.add(item2);
        StockItem item3 = new StockItem();
        item3.market = 2;
        item3.type = 1;
        item3.code = "399006";
        item3.name = "创业板指";
        this.marketIndices.add(item3);
        StockItem item4 = new StockItem();
        item4.market = 2;
        item4.type = 1;
        item4.code = "399005";
        item4.name = "中小板指";
        this.marketIndices.add(item4);
        StockItem item5 = new StockItem();
        item5.market = 3;
        item5.type = 1;
        item5.code = "999999";
        item5.name = "恒生指数";
        this.marketIndices.add(item5);
        StockItem item6 = new StockItem();
        item6.market = 3;
        item6.type = 1;
        item6.code = "999998";
        item6.name = "国企指数";
        this.marketIndices.add(item6);
        // Usable width after 16 px of side margin. For example, a 480 px screen gives 464 px, so
        // market cells are 154 px wide and news tabs 116 px.
        int viewWidth = this.app.displayMetrics.widthPixels - 16;
        this.marketGrid = (GridView) findViewById(R.id.gallery_market);
        int marketItemWidth = viewWidth / 3;
        this.marketGrid.setColumnWidth(marketItemWidth);
        this.marketItems = new ArrayList();
        loadMarketItems();
        this.marketAdapter = new FooterListAdapter(this.app, this, this.marketItems, 5);
        this.marketAdapter.setItemSize(marketItemWidth, -2);
        this.marketGrid.setAdapter(this.marketAdapter);
        this.marketGrid.setOnItemClickListener(this.marketClickListener);
        LinearLayout leftLayout = (LinearLayout) findViewById(R.id.layout_market);
        int marketCount = this.marketIndices.size();
        // The container is sized for all six cells in one row (154 × 6 = 924 px in the example),
        // wider than the screen; -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER.
        LinearLayout.LayoutParams leftLayoutParams = new LinearLayout.LayoutParams(marketItemWidth * marketCount, -2);
        leftLayoutParams.gravity = 17;
        leftLayout.setLayoutParams(leftLayoutParams);
        this.webNavGrid = (GridView) findViewById(R.id.gallery_webnav);
        int webNavItemWidth = viewWidth / 4;
        this.webNavGrid.setColumnWidth(webNavItemWidth);
        this.webNavItems = new ArrayList();
        this.webNavData = new ArrayList();
        loadWebNavItems();
        this.webNavAdapter = new FooterListAdapter(this.app, this, this.webNavItems, 6);
        this.webNavAdapter.setItemSize(webNavItemWidth, DensityUtil.dip2px(this.context, 30.0f));
        this.webNavGrid.setAdapter(this.webNavAdapter);
        this.webNavGrid.setOnItemClickListener(this.webNavClickListener);
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.layout_webnav);
        // Same one-row sizing for the news tabs: 116 × 11 = 1276 px in the example.
        LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(webNavItemWidth * this.webNavCount, -2);
        rightLayoutParams.gravity = 17;
        rightLayout.setLayoutParams(rightLayoutParams);
        this.webNavGrid.setSelection(0);
        // The list view is looked up only if it was not already assigned, and it is hidden because
        // this screen shows its content in the WebView.
        if (this.listView == null) {
            this.listView = (ListView) findViewById(R.id.listview);
            this.listView.setVisibility(View.GONE);
        }
        this.webView = (WebView) findViewById(R.id.webview);
        this.webView.setBackgroundColor(Color.TRANSPARENT);
        this.webView.getSettings().setDefaultTextEncodingName("utf-8");
        this.webView.getSettings().setSupportZoom(false);
        this.webView.getSettings().setJavaScriptEnabled(true);
        showProgress();
        // Opens the first news section on start, matching the grid selection of item 0 just above.
        String url = "http://m.news.example/hpf10/xlzx/iphone/content/" + NEWS_URLS[0].toString();
        this.webView.loadUrl(url);
        this.webView.setWebViewClient(new HomeWebViewClient(this));
        this.webView.requestFocus();
        // The handler is created here, at the end of onCreate, so it already exists when onResume
        // hands it to the app.
        this.handler = new HomePageHandler(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress indicator still showing, such as one left open by an unfinished page
        // load.
        closeProgress();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns, quote replies are routed to this screen's handler and a
        // fresh quote request goes out for the six indices.
        this.app.setHqHandler(this.handler);
        RequestSender.sendRequest12(this.app.hqNet, this.marketIndices);
    }

    /**
     * Rebuilds marketItems from scratch. It clears the list first, so repeated calls replace the
     * cells instead of appending to them.
     */
    final void loadMarketItems() {
        this.marketItems.clear();
        ArrayList<QuoteRecord> records = this.app.getQuoteCache();
        int count = records.size();
        int i;
        // With no cached quotes yet, shows one placeholder cell per index: its name plus dashes in
        // black.
        if (count == 0) {
            i = 0;
            while (i < this.marketIndices.size()) {
                MyListItemView.ItemData item = new MyListItemView.ItemData();
                item.addCell(this.marketIndices.get(i).name, 80, Color.BLACK);
                item.addCell("--  --", 80, Color.BLACK);
                this.marketItems.add(item);
                i++;
            }
            return;
        }
        i = 0;
        while (i < records.size()) {
            MyListItemView.ItemData item = new MyListItemView.ItemData();
            QuoteRecord record = records.get(i);
            item.addCell(record.stockCode, 80, Color.BLACK);
            // Second cell text is the formatted price followed by a space and the formatted
            // change.
            String strPrice = DensityUtil.formatPrice(record.priceD, record.priceD, record.unitScale) + " " + DensityUtil.formatChange(record.totalBid, record.basePrice, record.priceD, true, true);
            int color = Color.BLACK;
            // A zero totalBid keeps the text black; any other value takes its colour from
            // DensityUtil.getChangeColor.
            if (record.totalBid != 0) {
                color = DensityUtil.getChangeColor(record.totalBid);
            }
            item.addCell(strPrice, 80, color);
            this.marketItems.add(item);
            i++;
        }
    }

    /**
     * Fills webNavData with a title/url map per tab and adds a matching one-cell item to
     * webNavItems, index for index.
     */
    private void loadWebNavItems() {
        int i = 0;
        while (i < this.webNavCount) {
            String navName = NEWS_TITLES[i].toString();
            String navUrl = "http://m.news.example/hpf10/xlzx/iphone/content/" + NEWS_URLS[i].toString();
            Map<String, String> map = new HashMap();
            map.put("title", navName);
            map.put("url", navUrl);
            this.webNavData.add(map);
            MyListItemView.ItemData item = new MyListItemView.ItemData();
            // -1 is the int value of Color.WHITE.
            item.addCell(navName, 80, -1);
            this.webNavItems.add(item);
            i++;
        }
    }

    /**
     * Returns false without calling the superclass, so the default Activity key handling, such as
     * Back finishing the activity, never runs here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
