/*
 * Shows one side of a forty-level order book split across two swipeable tables, with two indicator
 * images marking the visible page. A parent sets the side with setType, then passes a handler and
 * the application, which are forwarded to both tables. setStockData stores a quote and rebuilds
 * both tables from its bid or ask depth. Page changes reported by the scroll layout update the
 * indicators and close any open table popups, and refreshTables returns to the first page.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.MyScrollLayout;

public class Ctrl_HK10_Scroller extends LinearLayout implements MyScrollLayout.ScrollPageListener {
    
    public static final String TAG = "Ctrl_HK10_Scroller";

    public static final int BUY = 0;
    public static final int SELL = 1;

    protected QLMobile app;
    protected Context context;

    protected View contentView;
    protected Handler handler;

    private QuoteRecord stockData;
    private ImageView page1Image;
    private ImageView page2Image;
    
    private Ctrl_HK10_Table tableOne;
    private Ctrl_HK10_Table tableTwo;
    private MyScrollLayout scrollLayout;

    /**
     * Must be set before stock data arrives, since updateCtrls reads it to choose between bid and
     * ask depth.
     */
    public int type = BUY;

    public Ctrl_HK10_Scroller(Context context) {
        super(context);

        this.context = context;
        initView();
    }

    public Ctrl_HK10_Scroller(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();
    }

    public void setupExtras() {

    }

    public void findViews() {
        page1Image = (ImageView) findViewById(R.id.page1);
        page2Image = (ImageView) findViewById(R.id.page2);
        
        if (scrollLayout == null) {
            scrollLayout = (MyScrollLayout) findViewById(R.id.scrolllayout_table);

            // Registering as page listener lets onPageChanged keep the indicator images and table
            // popups in step with swipes.
            scrollLayout.setPageListener(this);
        }

        if (tableOne == null) {
            tableOne = (Ctrl_HK10_Table) findViewById(R.id.layout_table_1);
            // During construction the handler is still null here; setHandler later forwards the
            // real one.
            tableOne.setHandler(handler);
        }

        if (tableTwo == null) {
            tableTwo = (Ctrl_HK10_Table) findViewById(R.id.layout_table_2);
            tableTwo.setHandler(handler);
        }
    }

    public void initView() {
        Logger.logInfoTag(TAG, "initView");


        setFocusable(true);
        setFocusableInTouchMode(true);

        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_broker_scroller, null);
            addView(this.contentView);
            ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
            layoutParams.width = LayoutParams.FILL_PARENT;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            contentView.setLayoutParams(layoutParams);
        }

        this.setupExtras();
        this.findViews();

    }

    /**
     * Returns to the first page and resets both tables' buttons; the parent calls this when it
     * resets its scrollers.
     */
    public void refreshTables() {
        if (scrollLayout != null) {
            scrollLayout.scrollToPage(0);
        }
        
        if (tableOne != null) {
            tableOne.resetButtons();
        }
        if (tableTwo != null) {
            tableTwo.resetButtons();
        }
    }

    public void updateCtrls() {
        if (stockData == null) {
            Logger.logError(TAG, "updateCtrls--->mStockData == null");
            return;
        }
        // Depth values are narrowed to int as they are copied. Levels 0 to 19 go to the first
        // table and levels 20 to 39 to the second.
        ArrayList<Integer> depths = new ArrayList<Integer>();
        boolean broker = false;
        if (type == BUY) {
            for (int i = 0; i < 20; i++) {
                depths.add((int) stockData.bidDepth[i]);
            }
            // Only the buy side tells the tables to show broker data. A type other than BUY or
            // SELL leaves both lists empty and the flag false.
            broker = true;
        } else if (type == SELL) {
            for (int i = 0; i < 20; i++) {
                depths.add((int) stockData.askDepth[i]);
            }
        }

        tableOne.setTableData(stockData,
                depths,
                broker);

        // A fresh list is built for the second table instead of reusing the one already handed to
        // tableOne.
        depths = new ArrayList<Integer>();
        if (type == BUY) {
            for (int i = 20; i < 40; i++) {
                depths.add((int) stockData.bidDepth[i]);
            }
            broker = true;
        } else if (type == SELL) {
            for (int i = 20; i < 40; i++) {
                depths.add((int) stockData.askDepth[i]);
            }

        }
        tableTwo.setTableData(stockData,
                depths,
                broker);
    }

    public View getView() {
        return contentView;
    }

    public void setApp(QLMobile app) {
        this.app = app;
        if (tableOne != null) {
            tableOne.setApp(this.app);
        }
        if (tableTwo != null) {
            tableTwo.setApp(this.app);
        }
    }

    public void setHandler(Handler h) {
        this.handler = h;

        if (tableOne != null) {
            tableOne.setHandler(handler);
        }
        if (tableTwo != null) {
            tableTwo.setHandler(handler);
        }
    }

    /**
     * Each new quote rebuilds both tables at once. A null quote is stored, and updateCtrls only
     * logs it.
     */
    public void setStockData(QuoteRecord stockData) {
        this.stockData = stockData;
        this.updateCtrls();
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Pages other than 0 and 1 leave the indicators unchanged but still close the popups.
     */
    @Override
    public void onPageChanged(int page) {
        if (page == 0) {
            page1Image.setImageResource(R.drawable.on);
            page2Image.setImageResource(R.drawable.off);
        } else if (page == 1) {
            page1Image.setImageResource(R.drawable.off);
            page2Image.setImageResource(R.drawable.on);
        }
        
        if (tableOne != null) {
            tableOne.dismissPopup();
        }
        if (tableTwo != null) {
            tableTwo.dismissPopup();
        }
    }

}
