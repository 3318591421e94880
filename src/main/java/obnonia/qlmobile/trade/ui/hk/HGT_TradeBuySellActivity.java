/*
 * Hosts a four-tab trading screen (buy, sell, modify, cancel) whose pages are shown one after
 * another in a ViewFlipper. onCreate builds the tabs and the buy page, and also inflates separate
 * buy and sell panels with sourceType 3, storing the three views in viewCache under keys 1, 5 and
 * 6. clickTab restyles the tabs, inflates the sell, modify or cancel page the first time it is
 * chosen and caches it under key 2, 3 or 4. It then calls switchPage, which adds the new page,
 * animates to it and removes the outgoing one. onPause clears focus from every created order
 * form's entry fields and hides the soft keyboard.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.tools.Logger;

public class HGT_TradeBuySellActivity extends Activity {

    // tabs
    public Button buyTabButton;
    public Button sellTabButton;
    public Button modifyTabButton;
    public Button cancelTabButton;

    // contents
    public View buyOrderView;
    public View sellOrderView;
    public View modifyOrderView;
    public View cancelOrderView;

    QLMobile app;
    Context context;

    /**
     * buyPanel and sellPanel are inflated in onCreate but never added to the flipper here; they
     * sit in viewCache under keys 5 and 6 for callers of switchPage.
     */
    public View buyPanel;
    public View sellPanel;
    LayoutInflater inflater;

    // selected tab
    private View selectedTab;

    // animation related
    private Animation slideInLeft;
    private Animation slideOutLeft;
    private Animation slideInRight;
    private Animation slideOutRight;

    // viewFlipper
    private ViewFlipper flipper;
    // 所有需要cache的view
    // <NO, View>
    public Map<Integer, View> viewCache = new HashMap<Integer, View>();
    // 页面编号：1/2/3/4为买入/卖出/修改/撤单
    public int currentIndex = 0;

    /**
     * modifyIndex and cancelIndex are used both as the page number given to switchPage and as the
     * viewCache key read back in clickTab, so they must stay equal to the keys 3 and 4 that
     * clickTab stores.
     */
    public int modifyIndex = 3;
    public int cancelIndex = 4;
    public int buyIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The buy page is shown first, so page 1 is current; pressing the buy tab right away makes
        // switchPage return without changing anything.
        currentIndex = 1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.hgt_trade_buysell);

        app = (QLMobile) this.getApplication();
        context = this;
        // Publishes this instance on the application object; each run of onCreate replaces the
        // reference.
        app.hgtBuySellActivity = this;

        // Pages are inflated with the parent activity's context, so this activity must run inside
        // a parent; the exit dialog in onKeyDown also uses the parent.
        inflater = LayoutInflater.from(this.getParent());

        // animation set
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);

        //tabs
        buyTabButton = (Button) this.findViewById(R.id.button_1);
        buyTabButton.setOnClickListener(tabClickListener);
        // The buy tab starts selected and keeps its layout styling, while the other three tabs get
        // the unselected background and blue text that clickTab also applies.
        selectedTab = buyTabButton;

        sellTabButton = (Button) this.findViewById(R.id.button_2);
        sellTabButton.setOnClickListener(tabClickListener);
        sellTabButton.setBackgroundResource(R.drawable.trade_menu_n);
        sellTabButton.setTextColor(TradeColors.BLUE);

        modifyTabButton = (Button) this.findViewById(R.id.button_3);
        modifyTabButton.setOnClickListener(tabClickListener);
        modifyTabButton.setBackgroundResource(R.drawable.trade_menu_n);
        modifyTabButton.setTextColor(TradeColors.BLUE);

        cancelTabButton = (Button) this.findViewById(R.id.button_4);
        cancelTabButton.setOnClickListener(tabClickListener);
        cancelTabButton.setBackgroundResource(R.drawable.trade_menu_n);
        cancelTabButton.setTextColor(TradeColors.BLUE);

        flipper = (ViewFlipper) this.findViewById(R.id.flipper);
        // 初始界面：买入
        buyOrderView = inflater.inflate(R.layout.hgt_trade_buysell_buyorder, null);
        flipper.addView(buyOrderView);
        // buyOrder is the order form inside the buy page; onPause reaches it through this field.
        buyOrder = (HGT_TradeBuySell_BuyOrder) buyOrderView.findViewById(R.id.Buy_Order);
        viewCache.put(1, buyOrderView);

        buyPanel = inflater.inflate(R.layout.hgt_trade_buysell_buyorder, null);
        buyPanelOrder = (HGT_TradeBuySell_BuyOrder) buyPanel.findViewById(R.id.Buy_Order);
        // Both panels get sourceType 3 before initBackButton runs, so the back button is set up
        // with that source already in place.
        buyPanelOrder.sourceType = 3;
        buyPanelOrder.initBackButton();
        viewCache.put(5, buyPanel);
        sellPanel = inflater.inflate(R.layout.hgt_trade_buysell_sellorder, null);
        sellPanelOrder = (HGT_TradeBuySell_SellOrder) sellPanel.findViewById(R.id.Sell_Order);
        sellPanelOrder.sourceType = 3;
        sellPanelOrder.initBackButton();
        viewCache.put(6, sellPanel);

    }

    /**
     * Slides left when moving to a higher page number and right otherwise. For example, going from
     * page 1 to page 4 uses slideInLeft and slideOutLeft, and going from 4 to 2 uses the
     * right-hand pair. When pageNo equals currentIndex it returns early, so newView is not added
     * and nothing animates.
     */
    public void switchPage(int pageNo, View newView) {
        if (pageNo == currentIndex) {
            return;
        }
        flipper.addView(newView);
        Animation inAnimation = slideInLeft;
        Animation outAnimation = slideOutLeft;
        if (pageNo <= currentIndex) {
            inAnimation = slideInRight;
            outAnimation = slideOutRight;
        }
        currentIndex = pageNo;
        flipper.setInAnimation(inAnimation);
        flipper.setOutAnimation(outAnimation);
        flipper.showNext();
        // The outgoing page is removed once showNext has made the new child visible. This detaches
        // it from the flipper, so its cached view can be added again later; Android refuses to add
        // a view that already has a parent.
        flipper.removeViewAt(0);
    }

    // 选中某个Tab
    public void clickTab(View v) {
        if (v == null) {
            Logger.logError("HGT_TradeBuySellActivity", "clickTab -> v==null!");
            return;
        }
        // The previous tab is reset to the unselected look before the clicked one is highlighted,
        // so only one tab ever shows the highlight.
        if (selectedTab != null) {
            ((Button) selectedTab).setBackgroundResource(R.drawable.trade_menu_n);
            ((Button) selectedTab).setTextColor(TradeColors.BLUE);
        }
        v.setBackgroundResource(R.drawable.trade_menu_hl);
        ((Button) v).setTextColor(TradeColors.YELLOW);

        selectedTab = v;
        if (v == buyTabButton) {
            // buyOrderView is normally created in onCreate, so this inflation only runs if it has
            // been cleared. It is not re-cached, because key 1 already holds it.
            if (buyOrderView == null) {
                buyOrderView = inflater.inflate(R.layout.hgt_trade_buysell_buyorder, null);
                if (buyOrderView == null)
                    return;
                buyOrder = (HGT_TradeBuySell_BuyOrder) buyOrderView.findViewById(R.id.Buy_Order);
            }
            switchPage(1, buyOrderView);
        } else if (v == sellTabButton) {
            if (sellOrderView == null) {
                sellOrderView = inflater.inflate(R.layout.hgt_trade_buysell_sellorder, null);
                if (sellOrderView == null)
                    return;
                sellOrder = (HGT_TradeBuySell_SellOrder) sellOrderView.findViewById(R.id.Sell_Order);
                viewCache.put(2, sellOrderView);
            }
            switchPage(2, sellOrderView);
        } else if (v == modifyTabButton) {
            if (modifyOrderView == null) {
                modifyOrderView = inflater.inflate(R.layout.hgt_trade_buysell_modifyorder, null);
                //沪港通修改委托
                if (modifyOrderView == null)
                    return;
                modifyOrder = (HGT_TradeBuySell_ModifyOrder) modifyOrderView.findViewById(R.id.Modify_Order);
                viewCache.put(3, modifyOrderView);
            }
            // 清空列表并重新查询
            modifyOrder.rowItems.clear();
            modifyOrder.detailRows.clear();
            modifyOrder.summaryRows.clear();
            app.tradeNotRequestFlag = false;
            modifyOrder.initFuncConfig();
            modifyOrder.requestData(1);
            switchPage(modifyIndex, viewCache.get(modifyIndex));

        } else if (v == cancelTabButton) {
            if (cancelOrderView == null) {
                cancelOrderView = inflater.inflate(R.layout.hgt_trade_buysell_cancelorder, null);
                if (cancelOrderView == null)
                    return;
                cancelOrder = (HGT_TradeBuySell_CancelOrder) cancelOrderView.findViewById(R.id.Cancel_Order);
                viewCache.put(4, cancelOrderView);
            }
            cancelOrder.rowItems.clear();
            cancelOrder.detailRows.clear();
            cancelOrder.summaryRows.clear();
            app.tradeNotRequestFlag = false;
            cancelOrder.initFuncConfig();
            cancelOrder.requestData(1);

            switchPage(cancelIndex, viewCache.get(cancelIndex));


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {
        switch (keyCoder) {
            case KeyEvent.KEYCODE_BACK:
                // The back key is consumed and opens an exit confirmation built on the parent
                // activity, so the default back handling does not run.
                new AlertDialog.Builder(this.getParent()).setTitle(R.string.prompt_exit)
                        .setIcon(android.R.drawable.ic_menu_help)
                        .setCancelable(false)
                        .setPositiveButton("确定", new ExitDialogListener(this))
                        .setNegativeButton("取消", new EmptyExitDialogListener(this))
                        .show();
                return true;
            default:
                return super.onKeyDown(keyCoder, event);
        }
    }

    @Override
    protected void onPause() {
        Logger.logDebug("TradeBuySellActivity", "onPause");
        super.onPause();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Each order form is handled only if it has been inflated. The modify and cancel pages are
        // not touched here.
        if (buyOrder != null) {
            buyOrder.codeEdit.clearFocus();
            buyOrder.amountEdit.clearFocus();
            buyOrder.priceEdit.clearFocus();
            imm.hideSoftInputFromWindow(buyOrder.getApplicationWindowToken(), 2); // >HIDE_NOT_ALWAYS
        }
        if (sellOrder != null) {
            sellOrder.codeEdit.clearFocus();
            sellOrder.amountEdit.clearFocus();
            sellOrder.priceEdit.clearFocus();
            imm.hideSoftInputFromWindow(sellOrder.getApplicationWindowToken(), 2);
        }
        if (buyPanelOrder != null) {
            buyPanelOrder.codeEdit.clearFocus();
            buyPanelOrder.amountEdit.clearFocus();
            buyPanelOrder.priceEdit.clearFocus();
            imm.hideSoftInputFromWindow(buyPanelOrder.getApplicationWindowToken(), 2);
        }
        if (sellPanelOrder != null) {
            sellPanelOrder.codeEdit.clearFocus();
            sellPanelOrder.amountEdit.clearFocus();
            sellPanelOrder.priceEdit.clearFocus();
            imm.hideSoftInputFromWindow(sellPanelOrder.getApplicationWindowToken(), 2);
        }


    }

    /**
     * These stay null until onCreate or the first clickTab on that tab inflates the matching page.
     * The null checks in onPause depend on that.
     */
    public HGT_TradeBuySell_BuyOrder buyOrder;
    public HGT_TradeBuySell_SellOrder sellOrder;
    public HGT_TradeBuySell_ModifyOrder modifyOrder;
    public HGT_TradeBuySell_CancelOrder cancelOrder;
    public HGT_TradeBuySell_BuyOrder buyPanelOrder;
    public HGT_TradeBuySell_SellOrder sellPanelOrder;


    /**
     * Instance field initializers run during construction, before onCreate, so this listener
     * already exists when onCreate attaches it to the tabs.
     */
    private View.OnClickListener tabClickListener = new TabClickListener(this);

}
