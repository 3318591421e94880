/*
 * Hosts the trade area as a scrollable tab bar built from the trade config file. onCreate stores
 * this activity on the app, copies the stock menu list and then builds the tabs. Each configured
 * menu entry supplies a label and a numeric code, and intentForCode maps that code to the screen
 * the tab opens. Selecting a settings tab opens the settings screen on top instead of switching
 * tabs. The back key asks the user to confirm exiting.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import java.util.ArrayList;

import trade.core.config.TradeMenuItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.toolbar.ScrollableTabActivity;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.hk.TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.TradeIPOActivity;
import obnonia.qlmobile.trade.ui.hk.TradeKeepActivity;
import obnonia.qlmobile.trade.ui.hk.TradeQueryActivity;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellSpecActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeepActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQueryActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransferActivity;

public class TradeActivity extends ScrollableTabActivity {

    QLMobile app;
    Context context;
    /**
     * Copy of the config's stock menus, filled by loadTradeItems; setupTabs builds its tabs from
     * the config file, not from this list.
     */
    private ArrayList<TradeMenuItem> tradeItems;
    /**
     * Index of the last non-settings tab selected, restored when a settings tab is tapped.
     */
    private int currentTab = 0;

    private void setupTabs() {
        setContentView(R.layout.tradetabhost);
        // Tab count under section main, key num; with the default 0 no tabs are added, but the bar
        // is still set up.
        int sumNum = this.app.tradeConfigFile.readInt("main", "num", 0);
        int idx = 0;
        // Keys are 1-based because idx is incremented before use: with num = 3 the loop reads
        // menu1, menu2 and menu3.
        while (idx < sumNum) {
            idx++;
            String tmpName = "menu" + idx;
            String configJson = this.app.tradeConfigFile.readString("main", tmpName, "");
            // Empty or missing entries are skipped, and so are codes intentForCode does not know,
            // so fewer than num tabs can appear.
            if (configJson.length() > 0) {
                // In the comma-separated entry, field 1 is the tab label and field 3 is the code
                // that picks the screen; onTabSelected receives that same code.
                String name = obnonia.qlmobile.tools.Utils.extractField(configJson, 1, ',');
                int code = obnonia.qlmobile.tools.Utils.parseIntField(configJson, 3, ',');
                Intent intent = intentForCode(code);
                if (intent != null) {
                    addTabWithBadge(name, code, 0, intent);
                }
            }
        }
        // The bar spans the full screen width at the trade title height, and the content's top
        // margin uses the same height so content starts below the bar.
        int tabHeight = (int) getResources().getDimension(R.dimen.trade_title_height);
        super.setupTabBar(this.app.displayMetrics.widthPixels, tabHeight);
        this.contentLayoutParams.topMargin = tabHeight;
        setTabPadding(1);
        setBarSize(R.drawable.trade_tab_hl, R.drawable.trade_tab_bg);
        // initTabs runs only after every tab is added and the bar size and drawables are set.
        initTabs();
    }

    private void loadTradeItems() {
        // clone gives this activity its own list, so adding or removing items here leaves the
        // config's list as it was.
        this.tradeItems = (ArrayList) this.app.tradeConfig.getStockMenus().clone();
    }

    @Override
    public void onTabSelected(int currentIndex, int code) {
        super.onTabSelected(currentIndex, code);
        // Every tab selection clears the app's no-request flag, which TradeDetailActivity sets
        // when it is destroyed.
        this.app.tradeNotRequestFlag = false;
        // Settings tabs open a separate screen and keep the previous tab selected
        if (code == 34 || code == 24) {
            // Selects the stored tab again so the bar does not stay on the settings tab;
            // currentTab is deliberately left unchanged.
            setCurrentTab(this.currentTab);
            startActivity(new Intent(this, TradeSettingPreference.class));
            return;
        }
        // Only non-settings tabs are remembered.
        this.currentTab = currentIndex;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("TradeActivity", "onCreate");
        this.app = (QLMobile) getApplication();
        this.context = this;
        this.app.tradeActivity = this;
        // Must come before setupTabs calls setContentView, since Android requires window features
        // to be requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Menu items are copied before the tabs are built.
        loadTradeItems();
        setupTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.logDebug("TradeActivity", "onDestroy");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the Android back key; every other key gets the default handling.
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Shows an exit prompt that back cannot dismiss: confirm runs TradeExitListener and cancel
        // runs TradeDialogListener. Returning true consumes the key, so the activity is not
        // finished here.
        new AlertDialog.Builder(this).setTitle(R.string.prompt_exit).setIcon(android.R.drawable.ic_menu_help).setCancelable(false).setPositiveButton("确定", new TradeExitListener(this)).setNegativeButton("取消", new TradeDialogListener(this)).show();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug("TradeActivity", "onResume -> isLogin = " + this.app.tradeLoginDone);
    }

    /**
     * Maps a menu code to its screen. Codes 21–26 open hk screens except 24, and 31–36 open sh
     * screens except 34. Codes 24 and 34 both open the settings screen. Any other code gives null,
     * and setupTabs then drops that entry.
     */
    private Intent intentForCode(int code) {
        Intent intent;
        switch (code) {
            case 21:
                intent = new Intent(this, TradeBuySellActivity.class);
                break;
            case 22:
                intent = new Intent(this, TradeKeepActivity.class);
                break;
            case 23:
                intent = new Intent(this, TradeQueryActivity.class);
                break;
            case 24:
            case 34:
                intent = new Intent(this, TradeSettingPreference.class);
                break;
            case 25:
                intent = new Intent(this, TradeIPOActivity.class);
                break;
            case 26:
                intent = new Intent(this, US_TradeBuySellActivity.class);
                break;
            case 31:
                intent = new Intent(this, SH_TradeBuySellActivity.class);
                break;
            case 32:
                intent = new Intent(this, SH_TradeKeepActivity.class);
                break;
            case 33:
                intent = new Intent(this, SH_TradeQueryActivity.class);
                break;
            case 35:
                intent = new Intent(this, SH_TradeTransferActivity.class);
                break;
            case 36:
                intent = new Intent(this, SH_TradeBuySellSpecActivity.class);
                break;
            default:
                intent = null;
                break;
        }
        return intent;
    }
}
