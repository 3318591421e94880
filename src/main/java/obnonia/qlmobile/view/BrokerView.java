/*
 * Hosts the broker quote screen. It inflates a layout holding a price header, a price board and
 * buy and sell scrollers, looks those children up, and pushes the application's current quote into
 * each of them. The constructors run initView, which inflates and then calls setupExtras and
 * findViews, so the children exist before setHandler or updateAllData are used. Becoming visible
 * reloads the current quote and hands it out again. refreshScrollers resets the board and returns
 * both scrollers to their first page.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class BrokerView extends LinearLayout {
    
    public static final String TAG = "BrokerView";

    protected QLMobile app;
    protected Context context;

    protected View contentView;
    protected Handler handler;

    private Ctrl_StockPrice stockPriceView;
    private Ctrl_HK10_TenPrice priceBoardView;
    private Ctrl_HK10_Scroller buyScroller;
    private Ctrl_HK10_Scroller sellScroller;
    QuoteRecord stockData;

    public BrokerView(Context context) {
        super(context);

        // The application context has to be a QLMobile, since the current quote is read from it.
        app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    public BrokerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        app = (QLMobile) context.getApplicationContext();
        this.context = context;
        initView();
    }

    public void setupExtras() {

    }

    public void findViews() {
        stockPriceView = (Ctrl_StockPrice) findViewById(R.id.layout_stockprice);
        // Apart from the price header, each child is looked up only once, so repeat calls keep the
        // existing references and just rerun refreshScrollers.
        if (priceBoardView == null) {
            priceBoardView = (Ctrl_HK10_TenPrice) findViewById(R.id.layout_priceboard);
        }

        if (buyScroller == null) {
            buyScroller = (Ctrl_HK10_Scroller) findViewById(R.id.scrolllayout_buy);

            // Each scroller is told its side here, and that type later selects bid or ask depth
            // when stock data arrives.
            buyScroller.setType(Ctrl_HK10_Scroller.BUY);
        }
        if (sellScroller == null) {
            sellScroller = (Ctrl_HK10_Scroller) findViewById(R.id.scrolllayout_sell);
            sellScroller.setType(Ctrl_HK10_Scroller.SELL);
        }

        refreshScrollers();
    }

    public void initView() {
        Logger.logInfoTag(TAG, "initView");


        setFocusable(true);
        setFocusableInTouchMode(true);

        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_broker, null);
            addView(this.contentView);
            // addView without parameters gives the child default layout params, so getLayoutParams
            // returns a value here that can be widened to fill this view.
            ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.height = LayoutParams.FILL_PARENT;
            contentView.setLayoutParams(layoutParams);
        }

        this.setupExtras();
        this.findViews();

    }

    public void refreshScrollers() {
        if (priceBoardView != null) {
            priceBoardView.resetState();
        }

        if (buyScroller != null) {
            buyScroller.refreshTables();
        }
        if (sellScroller != null) {
            sellScroller.refreshTables();
        }

    }

    public void updateAllData() {
        Logger.logDebug(TAG, "updateAllData");
        stockData = app.getCurrentQuote();
        for(int i=0;i<10;i++){
        	 Logger.logError("当前股票数据brock:",""+stockData.askVolumes[i]);
        }
        
        // Every child that was found receives the same quote record. Children missing from the
        // layout are skipped.
        if (stockPriceView != null)
            stockPriceView.setStockData(stockData);
        if (priceBoardView != null)
            priceBoardView.setStockData(stockData);

        if (buyScroller != null)
            buyScroller.setStockData(stockData);
        if (sellScroller != null)
            sellScroller.setStockData(stockData);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Logger.logInfoTag(TAG, "onFinishInflate");
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == GONE)
            return;
        Logger.logDebug(TAG, "onWindowVisibilityChanged");
        // VISIBLE falls through to the INVISIBLE break, so only becoming visible triggers a
        // reload.
        switch (visibility) {
        case VISIBLE:
            stockData = app.getCurrentQuote();
            updateAllData();
        case INVISIBLE:
            break;
        }
    }

    public void setHandler(Handler h) {
        this.handler = h;

        // The scrollers forward the handler and the application to their tables, which were set up
        // without them during construction.
        if (buyScroller != null) {
            buyScroller.setHandler(handler);
            buyScroller.setApp(app);
        }
        if (sellScroller != null) {
            sellScroller.setHandler(handler);
            sellScroller.setApp(app);
        }
    }

}
