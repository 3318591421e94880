/*
 * Runs a fund-account screen with three radio tabs over a ViewFlipper, a WebView that reloads a
 * local asset page on each resume, and a list of server records. loadData sends request 63 through
 * the trade session while needsRefresh is set. The reply comes back through OpenAccount2Handler
 * into handleMessage, which redraws the list and clears the flag, so later loadData calls do
 * nothing. The adapter reads the list that app.getServerRecords() returned when it was built,
 * while clearProducts clears and redraws through that same getter. The WebView client keeps asset
 * URLs inside the view and hands every other URL to an outside activity.
 */
package obnonia.qlmobile.trade.fund;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import app.model.DataTable;
import app.model.ServerRecord;
import trade.request.TradeRequests;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.TradeColors;

public class OpenAccount2Activity extends TradeBaseActivity {

    public static final String TAG = "OpenAccount2Activity";

    ViewFlipper flipper;

    private WebView webView;
    private ListView listView;
    private FundItemAdapter adapter;

    private RadioButton tabRadio0;
    private RadioButton tabRadio1;
    private RadioButton tabRadio2;
    private Button[] tabButtons;
    private int defaultTab = 0;
    /**
     * Starts at defaultTab (0); updateTabStyles reads it to decide which tab is highlighted.
     * initialTab copies it when the object is built and does not follow later changes.
     */
    int selectedTab = defaultTab;
    int initialTab = selectedTab;
    private Dialog dialog;

    /**
     * Stays true until a reply with command 63 arrives, and loadData checks it before sending
     * anything.
     */
    private boolean needsRefresh = true;
    /**
     * Replaced by the table carried in reply 64; the empty table set here is only the starting
     * value.
     */
    private DataTable accountData = new DataTable();

    private static final String[] RISK_LABELS = new String[]{
            "风险匹配：低风险的投资产品（如货币型基金、债券型基金）",
            "风险匹配：低风险的投资产品、中风险的投资产品（如货币型基金、债券型基金、混合型基金）",
            "风险匹配：低风险的投资产品、中风险的投资产品、高风险的投资产品（如货币型基金、债券型基金、混合型基金、股票型基金）",
    };

    // 选项卡切换监听器
    private CompoundButton.OnCheckedChangeListener tabChangeListener = new OpenAccount2CheckListener(this);

    /**
     * Skips the redraw when the list is already empty, because there is nothing to clear.
     */
    private void clearProducts() {
        if (app.getServerRecords().size() > 0) {
            app.getServerRecords().clear();
            adapter.notifyDataSetChanged();
        }
    }

    // 更新选项卡样式
    final void updateTabStyles() {
        // Highlights the tab whose index equals selectedTab and gives the others the normal style.
        // With selectedTab = 1, tab 1 turns yellow and tabs 0 and 2 turn blue. A value outside
        // 0..2 leaves all three normal.
        for (int i = 0; i < tabButtons.length; i++) {
            if (selectedTab == i) {
                tabButtons[selectedTab].setBackgroundResource(R.drawable.trade_menu_hl);
                tabButtons[selectedTab].setTextColor(TradeColors.YELLOW);
            } else {
                tabButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
                tabButtons[i].setTextColor(TradeColors.BLUE);
            }
        }
    }

    /**
     * Restyles the tabs before loading the page. onResume calls this, so every return to the
     * screen reloads problem.html from the start.
     */
    private void loadProblemPage() {
        updateTabStyles();
        webView.loadUrl("file:///android_asset/problem.html");
        webView.requestFocus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.whzq_openaccount);
        // The handler must exist before loadData runs, because loadData registers it on the trade
        // session to receive the reply.
        handler = new OpenAccount2Handler(this, this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        Logger.logInfoTag(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        Logger.logInfoTag(TAG, "onPause");
        super.onPause();
        // Stops any page still loading so it does not keep running while the screen is paused.
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    protected void onResume() {
        Logger.logInfoTag(TAG, "onResume");
        super.onResume();
        loadProblemPage();
    }

    /**
     * Replies 201-204 only close the dialog and the progress indicator. Reply 200 carries the
     * command number in arg1.
     */
    final void handleMessage(Message msg) {
        switch (msg.what) {
            case 201:
            case 202:
            case 203:
            case 204: {
                Logger.logDebug(TAG, "doHandleMessage--->default");
                dismissProgress();

                // The dialog is dismissed only while it is showing, then dropped so a later reply
                // finds nothing to dismiss.
                if (dialog != null && dialog.isShowing()) {
                    Logger.logDebug(TAG, "doHandleMessage--->dialog.dismiss()");
                    dialog.dismiss();
                    dialog = null;
                }
                break;
            }
            case 200: {

                switch (msg.arg1) {

                    // Only redraws the list, because the adapter reads the shared record list,
                    // which must already hold the new rows. Clearing needsRefresh stops later
                    // loadData calls from sending request 63 again.
                    case 63: {

                        adapter.notifyDataSetChanged();
                        dismissProgress();
                        needsRefresh = false;
                        break;
                    }
                    case 64: {

                        // Replaces accountData with the reply's table and shows column 25 of its
                        // first row in a dialog.
                        accountData = (DataTable) msg.obj;
                        accountData.seekRow(0);
                        String content = accountData.getString(25);
                        ToastHelper.showDialog(parentContext, content);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
        }
    }

    /*
     * 初始化界面
     */
    public void initViews() {

        tabRadio0 = (RadioButton) findViewById(R.id.btn_0);
        tabRadio0.setOnCheckedChangeListener(tabChangeListener);

        tabRadio1 = (RadioButton) findViewById(R.id.btn_1);
        tabRadio1.setOnCheckedChangeListener(tabChangeListener);

        tabRadio2 = (RadioButton) findViewById(R.id.btn_2);
        tabRadio2.setOnCheckedChangeListener(tabChangeListener);

        tabButtons = new Button[]{tabRadio0, tabRadio1, tabRadio2};
        // Tab 0 keeps the layout's own background as the default selection. Tabs 1 and 2 get the
        // normal style until updateTabStyles restyles all three.
        for (int i = 0; i < tabButtons.length; i++) {
            if (i != 0) {
                tabButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
            }
        }

        flipper = (ViewFlipper) findViewById(R.id.viewFlipper);
        View contentView0 = app.fundTradeActivity.createOpenAccountView();
        View contentView1 = LayoutInflater.from(parentContext).inflate(R.layout.whzq_openaccount_1, null);
        View contentView2 = LayoutInflater.from(parentContext).inflate(R.layout.whzq_openaccount_2, null);
        // Clearing first leaves exactly these three pages, in this order, whatever the layout
        // declared.
        flipper.removeAllViews();
        flipper.addView(contentView0);
        flipper.addView(contentView1);
        flipper.addView(contentView2);

        webView = (WebView) findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        // JavaScript is turned on so the loaded page can call the OpenAccount2Holder object, which
        // is exposed to it under the name "openaccount".
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setSupportZoom(false);

        webView.setWebChromeClient(new WebChromeClient());
        webView.addJavascriptInterface(new OpenAccount2Holder(this), "openaccount");
        webView.setWebViewClient(new OpenAccountWebViewClient());


        listView = (ListView) findViewById(R.id.listview);
        adapter = new FundItemAdapter(parentContext);
        listView.setAdapter(adapter);
        listView.setDivider(null);
    }

    /**
     * Shows the progress indicator, then empties the list before sending. The indicator is hidden
     * again by reply 63, by replies 201-204, or by the WebView client's finish and error
     * callbacks.
     */
    final void loadData() {
        if (needsRefresh) {
            showProgress();
            clearProducts();
            app.tradeSession.setHandler(handler);
            TradeRequests.sendRequest63(app.tradeSession, app.accountData);
        }
    }

    /**
     * Shows each record as one row of five text columns: code, name, host, time and remark.
     * isEnabled returns false for every row, so no row can be selected.
     */
    class FundItemAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<ServerRecord> items;


        class ViewHolder {
            TextView[] views = new TextView[5];
        }

        public FundItemAdapter(Context context) {

            this.context = context;

            items = app.getServerRecords();
        }

        @Override
        public int getCount() {

            return items.size();
        }

        @Override
        public boolean isEnabled(int position) {
            return false;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Inflates and caches the five TextViews only for a new row. A recycled row gets its
            // holder back from the tag and skips the lookups.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = LayoutInflater.from(context).inflate(R.layout.whzq_simple_item_5, null);
                holder.views[0] = (TextView) convertView.findViewById(R.id.simple_item_0);
                holder.views[1] = (TextView) convertView.findViewById(R.id.simple_item_1);
                holder.views[2] = (TextView) convertView.findViewById(R.id.simple_item_2);
                holder.views[3] = (TextView) convertView.findViewById(R.id.simple_item_3);
                holder.views[4] = (TextView) convertView.findViewById(R.id.simple_item_4);

                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            ServerRecord item = items.get(position);

            holder.views[0].setText(item.code);
            holder.views[1].setText(item.name);
            holder.views[2].setText(item.host);
            holder.views[3].setText(item.time);
            holder.views[4].setText(item.remark);

            return convertView;
        }

    }

    /**
     * Shows the progress indicator when a page starts and hides it when the page finishes or
     * fails.
     */
    public class OpenAccountWebViewClient extends WebViewClient {
        private static final String ASSET_URL_PREFIX = "file:///android_asset/";

        // Called on load error
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dismissProgress();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.logInfoTag("tag", "url===" + url);
            if (url != null && url.startsWith(ASSET_URL_PREFIX) && !url.contains("..")) {
                view.loadUrl(url);
                return true;
            }
            // Any other URL opens in whatever app handles ACTION_VIEW; if no app does, the URL is
            // only logged. The method returns true in every case, so the WebView never navigates
            // on its own, and a null URL is simply ignored.
            if (url != null) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Logger.logInfoTag("tag", "no activity for url===" + url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
        }

    }

}
