/*
 * Base trade tab activity that builds two levels of menu bars from the app's trade menu config and
 * shows the selected function. onCreate picks the tab from the subclass type, then fills the first
 * bar from that tab's menu list. Listeners on the bars call back to updateSubtitle2 and
 * updateContentList to load deeper menus by key. A chosen function id is either launched as a
 * full-screen activity by procFullScreenFunction or turned into an embedded view by overridable
 * createViewFor hooks and placed in contentLayout. All views and lists are touched only from the
 * UI thread.
 */
package obnonia.qlmobile.trade.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import trade.core.config.TradeMenuItem;
import app.model.SubTitleItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.finance.TradeTabHost_Finance;
import obnonia.qlmobile.trade.fund.FundFXCPActivity;
import obnonia.qlmobile.trade.fund.TradeTabHost_Fund;
import obnonia.qlmobile.trade.rzrq.TradeTabHost_RZRQ;

public class TradeTabHost_Base extends Activity {
    public final static String logTag = TradeTabHost_Base.class.getSimpleName();

    public int tabIndex = 0; //0-股票, 1-基金, 2-融资融券, 3-理财

    /**
     * Set by showFunctionView before routing, so it holds the last requested id even when that id
     * opened a separate activity.
     */
    public int functionId = 0;
    int screenWidth = 0;
    int titleHeight = 0;

    LinearLayout contentLayout;

    /**
     * Built in initListeners, which onCreate runs before initSubTitles and updateSubtitle1, so the
     * bars never receive a null listener.
     */
    Ctrl_Trade_SubTitle.OnButtonChangedListener subTitle1Listener;
    Ctrl_Trade_SubTitle.OnButtonChangedListener subTitle2Listener;
    Ctrl_Trade_MenuList.ButtonChangedListener menuListListener;

    public Ctrl_Trade_SubTitle subTitle1;
    public Ctrl_Trade_SubTitle subTitle2;
    Ctrl_Trade_MenuList menuList;

    /**
     * Reused lists: each update clears and refills them rather than making new ones.
     */
    ArrayList<SubTitleItem> subTitle1Buttons = new ArrayList<SubTitleItem>();
    ArrayList<SubTitleItem> subTitle2Buttons = new ArrayList<SubTitleItem>();
    /**
     * Reset to 0 by refreshTabs.
     */
    int selectedIndex1 = 0;
    int selectedIndex2 = 0;

    ArrayList<SubTitleItem> contentButtons = new ArrayList<SubTitleItem>();

    // 每个TabHost的名字
    public String tabName;

    public Map<String, String> paramsMap = new HashMap<String, String>();
    public Map<String, String> extraMap = new HashMap<String, String>();

    public boolean isFirstLoad = false;
    public boolean isPaused = false;

    public boolean isLocked = false;

    /**
     * Private copies of config menus for the first bar, second bar and content list, rebuilt on
     * each update.
     */
    ArrayList<TradeMenuItem> tabMenuItems;
    ArrayList<TradeMenuItem> subTitle2MenuItems;
    ArrayList<TradeMenuItem> contentMenuItems;

    public QLMobile app;
    public Context context;

    public boolean hasLoaded = false;

    public String exchangeCode;
    public String accountId;
    public int accountType;

    public String deptId;
    public String branchId;
    public String marketCode;
    public String hostTitle;


    String loginUser = "";
    String loginPassword = "";

    /**
     * Looks the container up only once; it needs setContentView to have run, or findViewById
     * returns null.
     */
    void initContentLayout() {
        if (contentLayout == null) {
            contentLayout = (LinearLayout) findViewById(R.id.view_content);
        }
    }

    /**
     * Both bars start hidden and become visible only when an update finds menu items for them.
     * menuList is created in code from context, so context must be set before this runs.
     */
    protected void initSubTitles() {
        if (subTitle1 == null) {
            subTitle1 = (Ctrl_Trade_SubTitle) findViewById(R.id.sub_title_1);
        }
        if (subTitle2 == null) {
            subTitle2 = (Ctrl_Trade_SubTitle) findViewById(R.id.sub_title_2);
        }

        subTitle1.setVisibility(View.GONE);
        subTitle2.setVisibility(View.GONE);

        if (menuList == null) {
            menuList = new Ctrl_Trade_MenuList(context);
        }
    }

    /**
     * Rebuilds the first bar from config and selects index 0 on each bar that is visible. The
     * second bar is visible only if an earlier updateSubtitle2 found items.
     */
    public void refreshTabs() {
        selectedIndex1 = 0;
        selectedIndex2 = 0;
        updateSubtitle1();
        if (subTitle1.getVisibility() == View.VISIBLE) {
            subTitle1.setSelectedButtonByIndex(0);
        }
        if (subTitle2.getVisibility() == View.VISIBLE) {
            subTitle2.setSelectedButtonByIndex(0);
        }
    }

    /**
     * Clears the content area, copies the current tab's menu list from config, turns each item
     * into an id and title button, and selects the first button.
     */
    public void updateSubtitle1() {
        contentLayout.removeAllViews();

        // tabIndex picks the config list: 0 stock, 1 fund, 2 margin, 3 wealth.
        if (tabIndex == 0) {
            // The config list is cloned so this tab's copy can change without altering the shared
            // menu config. ArrayList.clone is shallow, so the TradeMenuItem objects are still
            // shared.
            tabMenuItems = (ArrayList<TradeMenuItem>) app.tradeConfig.getStockMenus().clone();
        } else if (tabIndex == 1) {
            tabMenuItems = (ArrayList<TradeMenuItem>) app.tradeConfig.getFundMenus().clone();
        } else if (tabIndex == 2) {
            tabMenuItems = (ArrayList<TradeMenuItem>) app.tradeConfig.getMarginMenus().clone();
        } else if (tabIndex == 3) {
            tabMenuItems = (ArrayList<TradeMenuItem>) app.tradeConfig.getWealthMenus().clone();
        }

        // With an empty list the method returns after clearing content, so the bar keeps whatever
        // visibility it had, hidden on first load.
        if (tabMenuItems.size() <= 0) {
            Logger.logError(logTag, "updateSubtitle_1--->m_list_tag_Trade_MenuItem_1.size()<=0");
            return;
        }

        subTitle1.setVisibility(View.VISIBLE);

        subTitle1Buttons.clear();
        for (int i = 0; i < tabMenuItems.size(); i++) {
            TradeMenuItem item = tabMenuItems.get(i);
            SubTitleItem button = new SubTitleItem(item.id, item.title);
            subTitle1Buttons.add(button);
        }

        // The key is the tab name plus "_1", for example "股票_1" on the stock tab, and the first
        // item's id is passed as the initial button.
        subTitle1.updateView(1, screenWidth, titleHeight, 5, tabMenuItems.get(0).id, tabName + "_1", subTitle1Buttons);
        subTitle1.setOnButtonChangedListener(subTitle1Listener);
        subTitle1.setSelectedButtonByIndex(0);
    }

    /**
     * Linear search of the first-bar menu copy that returns the name of the first item whose id
     * matches. It returns null when nothing matches, and it needs updateSubtitle1 to have loaded
     * tabMenuItems.
     */
    String getMenuNameById(int id) {
        for (int i = 0; i < tabMenuItems.size(); i++) {
            TradeMenuItem item = tabMenuItems.get(i);
            if (id == item.id) {
                return item.name;
            }
        }
        return null;
    }

    /**
     * Starts a separate activity for ids that own a full screen, passing the id as the
     * "function_id" extra, and returns true. It returns false when the id should be shown inside
     * contentLayout instead. For example, 11005 opens TradeQueryActivity_Base, 1010 opens
     * FundFXCPActivity, 14002 opens the finance contract query, 305 opens the transfer screen and
     * 307 opens the HK transfer screen.
     */
    protected boolean procFullScreenFunction(int function_id) {
        // 13103 lies inside the 13000s query range but is kept embedded, so it is rejected before
        // the range test.
        if (function_id == 13103) {
            return false;
        }

        boolean ret = false;

        // The four ranges together cover 10000–13999.
        if (function_id >= 10000 && function_id <= 10999 ||
                function_id >= 11000 && function_id <= 11999 ||
                function_id >= 12000 && function_id <= 12999 ||
                function_id >= 13000 && function_id <= 13999) {

            Bundle b = new Bundle();

            Intent intent = new Intent(this, TradeQueryActivity_Base.class);
            b.putInt("function_id", function_id);
            intent.putExtras(b);
            startActivity(intent);

            ret = true;
        } else if (function_id == 1010) {

            Bundle b = new Bundle();

            Intent intent = new Intent(this, FundFXCPActivity.class);
            b.putInt("function_id", function_id);
            intent.putExtras(b);
            startActivity(intent);

            ret = true;
        } else if (function_id >= 14000 && function_id <= 14999) {
            Bundle b = new Bundle();

            Intent intent = new Intent(this, TradeQueryActivity_Finance_Contract.class);
            b.putInt("function_id", function_id);
            intent.putExtras(b);
            startActivity(intent);

            ret = true;
        } else if (function_id >= 300 && function_id <= 306) {

            Bundle b = new Bundle();

            Intent intent = new Intent(this, TradeTransferActivity_Base.class);
            b.putInt("function_id", function_id);
            intent.putExtras(b);
            startActivity(intent);

            ret = true;

        } else if ((function_id >= 307 && function_id <= 308) || function_id == 13209) {
            Bundle b = new Bundle();

            Intent intent = new Intent(this, HK_TradeTransferActivity_Base.class);
            b.putInt("function_id", function_id);
            intent.putExtras(b);
            startActivity(intent);

            ret = true;
        }
        return ret;
    }

    /**
     * Maps an id to the subclass hook for its range: 100–999 and 3000–3999 use createViewFor3000s,
     * and the 1000s, 2000s and 4000s use their own hooks. 13103 falls outside every range and is
     * sent to createViewFor3000s by the explicit check, while any other id goes to
     * createDefaultView.
     */
    protected View createViewByFuncId(int funcId) {
        if (funcId >= 100 && funcId <= 999) {
            return createViewFor3000s(funcId);
        } else if (funcId >= 1000 && funcId <= 1999) {
            return createViewFor1000s(funcId);
        } else if (funcId >= 2000 && funcId <= 2999) {
            return createViewFor2000s(funcId);
        } else if (funcId >= 3000 && funcId <= 3999) {
            return createViewFor3000s(funcId);
        } else if (funcId >= 4000 && funcId <= 4999) {
            return createViewFor4000s(funcId);
        } else if (funcId == 108 || funcId == 13103) {
            return createViewFor3000s(funcId);
        } else {
            return createDefaultView(funcId);
        }
    }


    /**
     * Full-screen ids leave the content area unchanged. Otherwise a non-null view replaces the
     * current content, and a null view is logged and leaves the old content in place.
     */
    void showFunctionView(int funcId) {
        functionId = funcId;
        if (procFullScreenFunction(funcId)) {
            Logger.logDebug(logTag, "setContentViewByFuncID--->procFunctionID_FullScreen function_id = " + funcId);
        } else {
            View view = createViewByFuncId(funcId);
            if (view == null) {
                Logger.logError(logTag, "setContentViewByFuncID--->view==null");
                return;
            } else {
                Logger.logDebug(logTag, "setContentViewByFuncID--->procFunctionID_Normal function_id = " + funcId);
                contentLayout.removeAllViews();
                contentLayout.addView(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (QLMobile) getApplication();
        context = this;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tradetabhost_base);

        Logger.logDebug("TAG", " ----- mMyApp.m_AccountInfo.ZJZH = " + app.accountData.accountId);
        
        // If no subclass check matches, tabIndex stays 0 and tabName stays null.
        if (this instanceof TradeTabHost_Trade) {
            tabIndex = 0;
            tabName = "股票";
        } else if (this instanceof TradeTabHost_Fund) {
            tabIndex = 1;
            tabName = "基金";
        } else if (this instanceof TradeTabHost_RZRQ) {
            tabIndex = 2;
            tabName = "融资融券";
        } else if (this instanceof TradeTabHost_Finance) {
            tabIndex = 3;
            tabName = "理财";
        }

        // Width and title height are kept for sizing both subtitle bars in their updateView calls.
        screenWidth = app.displayMetrics.widthPixels;
        titleHeight = (int) getResources().getDimension(R.dimen.trade_title_height);

        initContentLayout();
        initListeners();
        initSubTitles();

        updateSubtitle1();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Logger.logDebug("TAG", " ---- bbb");
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.prompt_exit)
                    .setIcon(android.R.drawable.ic_menu_help)
                    .setCancelable(false)
                    .setPositiveButton("确定", new TabHostExitListener(this))
                    .setNegativeButton("取消", new TabHostEmptyClickListener(this))
                    .show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logDebug(logTag, "onResume--->m_function_id = " + functionId);
    }

    void initListeners() {
        subTitle1Listener = new TabHostSubTitleListener(this);
        subTitle2Listener = new TabHostSubTitleChangeListener(this);
        menuListListener = new TabHostMenuListener(this);
    }

    /**
     * Loads the menu for key from config for the second bar and selects its first button, like
     * updateSubtitle1 but with the "_2" key and 4 in place of 5. Content is cleared first, and an
     * empty menu leaves the bar's visibility unchanged.
     */
    void updateSubtitle2(String key) {
        this.contentLayout.removeAllViews();

        subTitle2MenuItems = (ArrayList<TradeMenuItem>) app.tradeConfig.loadMenu(key).clone();

        if (subTitle2MenuItems.size() <= 0) {
            Logger.logError(logTag, "updateSubtitle_2--->m_list_tag_Trade_MenuItem_1.size()<=0");
            return;
        }

        subTitle2.setVisibility(View.VISIBLE);

        subTitle2Buttons.clear();
        for (int i = 0; i < subTitle2MenuItems.size(); i++) {
            TradeMenuItem item = subTitle2MenuItems.get(i);
            SubTitleItem button = new SubTitleItem(item.id, item.title);
            subTitle2Buttons.add(button);
        }

        subTitle2.updateView(2, screenWidth, titleHeight, 4, subTitle2MenuItems.get(0).id, tabName + "_2", subTitle2Buttons);
        subTitle2.setOnButtonChangedListener(subTitle2Listener);
        subTitle2.setSelectedButtonByIndex(0);
    }

    /**
     * Base hooks return null, so a subclass that does not override one gets the error log in
     * showFunctionView and keeps the old content.
     */
    public View createViewFor1000s(int funcId) {
        return null;
    }

    public View createViewFor2000s(int funcId) {
        return null;
    }

    public View createViewFor3000s(int funcId) {
        return null;
    }

    public View createViewFor4000s(int funcId) {
        return null;
    }

    public View createDefaultView(int funcId) {
        return null;
    }

    /**
     * Hiding needs the focused view's window token, so nothing happens when no view has focus.
     */
    final void hideSoftInput() {
        final InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            final View v = this.getCurrentFocus();
            if (v == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike showFunctionView, content is cleared before the null check, so a null view leaves the
     * area empty.
     */
    void showContentView(View view) {
        contentLayout.removeAllViews();
        if (view == null) {
            Logger.logError(logTag, "setContentViewByView--->view==null");
            return;
        } else {
            contentLayout.addView(view);
        }
    }

    /**
     * Fills the menu list from the menu loaded by key without clearing contentLayout. Items with
     * id 4 get no button; for example ids 7, 4, 9 give buttons 7 and 9. The initial id passed is
     * always that of the list's first item.
     */
    void updateContentList(String key) {
        contentMenuItems = (ArrayList<TradeMenuItem>) app.tradeConfig.loadMenu(key).clone();

        if (contentMenuItems.size() <= 0) {
            Logger.logError(logTag, "updateContentList--->m_list_tag_Trade_MenuItem_ContentList.size()<=0");
            return;
        }

        contentButtons.clear();

        for (int i = 0; i < contentMenuItems.size(); i++) {
            TradeMenuItem item = contentMenuItems.get(i);
            if (item.id == 4) {
                continue;
            }
            SubTitleItem button = new SubTitleItem(item.id, item.title);
            contentButtons.add(button);
        }

        menuList.updateView(contentMenuItems.get(0).id, tabName + "_List", contentButtons);
        menuList.setOnButtonChangedListener(menuListListener);
    }

    /**
     * Fixed risk-disclosure text with tab-indented paragraphs and bullet lines.
     */
    private String disclaimerText = "\t    互联网作为一个资料传输媒介，本身存在固有的不可靠和不安全性。因此，透过互联网进行网上交易或通讯是有风险的。"
            + "\n\t    特别是，与本网站的接达及透过本网站提供的服务可能因为高峰期、市场波动、系统故障（包括硬体或软体故障）、系统升级或维修或因其他原因而时及不时受到限制、延误或未能提供。除此之外："
            + "\n\t    ● 透过互联网进行的交易可能会受到干扰、出现传输中断或由于互联网的通信量而导致传输延误或由于互联网的公开性质而发生不正确资料的传输；"
            + "\n\t    ● 交易指示可能不获执行或可能受到延误，以致执行价格与指示发出时的通行价格不同；"
            + "\n\t    ● 未经授权第三方可能获得通讯及个人资料；"
            + "\n\t    ● 阁下的指示可能不经人手审阅而执行；"
            + "\n\t    ● 刊登在本网站的资料未必可以即时更新及未必反映并非透过本网站进行的交易。"
            + "\n\t    对于因示范金融集团、其控股公司、其附属公司或关联公司、或其控股公司的附属公司或关联公司(统称「示范金融」)合理控制围以外的通讯延误、故障或不准确性又或缺乏保密性而造成的任何损失或开支，"
            + "示范金融概不就此向阁下或任何其他人负责。";
}
