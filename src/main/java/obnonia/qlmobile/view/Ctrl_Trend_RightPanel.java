/*
 * Hosts the right-hand quote panel. It inflates the stockinfo_rightpanel layout into itself, finds
 * a simple detail panel, a five-price panel and a tick (zhubi) panel inside a paged ScrollLayout,
 * and wires three page indicator images to a RightPanelPageListener. setStockData stores a quote
 * and a tick list, then updateCtrls hides the paging panels for quotes not in normal trading and
 * pushes the data to each child panel. The constructors run initView, which must bind scrollLayout
 * before any update, because updatePanelVisibility snaps it to page 0.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.model.QuoteRecord;
import app.model.TickItem;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ScrollLayout;

public class Ctrl_Trend_RightPanel extends RelativeLayout {
    public static final String TAG;
    protected View contentView;
    protected Context context;
    QuoteRecord stockData;

    ScrollLayout scrollLayout;

    private Ctrl_Trend_SimpleDetail simpleDetail;
    private Ctrl_Trend_ZhubiDetail zhubiDetail;
    private Ctrl_Trend_FivePrice fivePrice;

    private ArrayList<TickItem> stockList;

    public Ctrl_Trend_RightPanel(Context context) {
        super(context);
        this.context = context;

        initView();
    }

    public Ctrl_Trend_RightPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initView();
    }

    static {
        TAG = "Ctrl_Trend_RightPanel";
    }

    public void initView() {
        Logger.logInfoTag(TAG, "initView");
        setFocusable(true);
        setFocusableInTouchMode(true);

        // initView is public, so the null check stops a repeated call from inflating and adding a
        // second copy of the layout.
        if (contentView == null) {
            contentView = LayoutInflater.from(context).inflate(
                    R.layout.stockinfo_rightpanel, null);
            this.addView(contentView);
            // Inflating with a null parent leaves the root without layout params; addView gives it
            // RelativeLayout's defaults, which are then widened so the content fills this panel.
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(params);
        }

        // The onPreInit hook runs after the layout exists but before bindViews looks up any
        // children.
        onPreInit();
        bindViews();
    }

    public void onPreInit() {
        // 默认空实现
    }

    public void updateCtrls() {
        // Besides the child panels, updatePanelVisibility dereferences stockData, so nothing below
        // may run without a quote.
        if (stockData == null) {
            Logger.logError(TAG,
                    "updateCtrls--->mStockData == null");
            return;
        }

        // 按行情类型显示或隐藏五档和逐笔面板
        updatePanelVisibility();

        if (simpleDetail != null)
            simpleDetail.setStockData(stockData);

        if (fivePrice != null)
            fivePrice.setStockData(stockData);

        if (zhubiDetail != null) {
            zhubiDetail.setStockData(stockData, stockList);
        }
    }

    public View getView() {
        return contentView;
    }

    /**
     * Both values are kept and reused by every later updateCtrls call; the tick list goes only to
     * the tick panel.
     */
    public void setStockData(QuoteRecord stockData, ArrayList<TickItem> stockList) {
        this.stockData = stockData;
        this.stockList = stockList;
        updateCtrls();
    }

    public void bindViews() {
        if (simpleDetail == null)
            simpleDetail = (Ctrl_Trend_SimpleDetail) findViewById(R.id.detail_panel);

        if (fivePrice == null)
            fivePrice = (Ctrl_Trend_FivePrice) findViewById(R.id.fiveprice_panel).findViewById(R.id.layout_fiveprice);

        if (zhubiDetail == null)
            zhubiDetail = (Ctrl_Trend_ZhubiDetail) findViewById(R.id.zhubidetail_panel).findViewById(R.id.layout_zhubidetail);

        final ImageView ivOnePage = (ImageView) findViewById(R.id.page0);
        final ImageView ivTwoPage = (ImageView) findViewById(R.id.page1);
        final ImageView ivThreePage = (ImageView) findViewById(R.id.page2);

        scrollLayout = (ScrollLayout) findViewById(R.id.scrollLayout);
        scrollLayout.pageChangeListener = new RightPanelPageListener(this, ivOnePage, ivTwoPage, ivThreePage);
    }


    public void updatePanelVisibility() {
        // Normal trading means no trade flag and not suspended; a suspended quote, for example,
        // hides the five-price, tick and page-control views.
        boolean normalTrade = !stockData.hasTradeFlag() && !stockData.isSuspended();
        findViewById(R.id.fiveprice_panel).setVisibility(normalTrade ? VISIBLE : GONE);
        findViewById(R.id.zhubidetail_panel).setVisibility(normalTrade ? VISIBLE : GONE);
        findViewById(R.id.pagecontrol).setVisibility(normalTrade ? VISIBLE : GONE);
        if (!normalTrade) { // 非普通交易，跳转到第一页去；并设置下方页标
            scrollLayout.snapToScreen(0);
            final ImageView ivOnePage = (ImageView) findViewById(R.id.page0);
            final ImageView ivTwoPage = (ImageView) findViewById(R.id.page1);
            final ImageView ivThreePage = (ImageView) findViewById(R.id.page2);
            // The first indicator is lit and the other two are dimmed to match the forced jump to
            // page 0.
            ivOnePage.setImageResource(R.drawable.on);
            ivTwoPage.setImageResource(R.drawable.off);
            ivThreePage.setImageResource(R.drawable.off);
        }
    }
}
