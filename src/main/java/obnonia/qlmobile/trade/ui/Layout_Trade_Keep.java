/*
 * Builds a trade screen with a sub-title bar of three currency buttons above a fund summary view
 * and a stock view, both added to one inflated layout. Construction runs initView, which has to
 * create the listener before the sub-title registers it and the child views before refreshData
 * calls the stock view. Button changes go to KeepSubTitleSelectListener. refreshData starts the
 * stock view's request unless the app's one-shot tradeNotRequestFlag says to skip it once.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.model.SubTitleItem;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class Layout_Trade_Keep extends LinearLayout {
    public static final String TAG;
    /**
     * Button ids, index-aligned with CURRENCY_NAMES; the first is the sub-title's initial
     * selection.
     */
    static final int[] CURRENCY_IDS;
    private static final String[] CURRENCY_NAMES;

    static {
        TAG = "Layout_Trade_Keep";
        CURRENCY_NAMES = new String[]{"\u4eba\u6c11\u5e01CNY", "\u7f8e\u5143USD", "\u6e2f\u5e01HKD"};
        CURRENCY_IDS = new int[]{1000, 1001, 1002};
    }

    protected View contentView;
    protected Context context;
    QLMobile app;
    protected Layout_Trade_Keep_Fund fundView;
    protected TradeTabHost_Base hostActivity;
    private ArrayList<SubTitleItem> currencyItems;
    Ctrl_Trade_SubTitle.OnButtonChangedListener tabChangeListener;
    protected Layout_Trade_Keep_Stock stockView;
    protected Ctrl_Trade_SubTitle subTitle;
    int selectedId;

    public Layout_Trade_Keep(final Context context, final TradeTabHost_Base hostActivity) {
        super(context);
        this.currencyItems = new ArrayList<SubTitleItem>();
        this.selectedId = 0;
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        this.hostActivity = hostActivity;
        // app, context and currencyItems must be set before this call, since setupSubTitle and
        // refreshData read them.
        this.initView();
    }

    private void initListener() {
        this.tabChangeListener = new KeepSubTitleSelectListener(this);
    }

    private void initChildViews() {
        // Each child is created only once and added to the inflated root, the fund view first so
        // it precedes the stock view.
        if (this.fundView == null) {
            (this.fundView = new Layout_Trade_Keep_Fund(this.context, this.hostActivity)).setParentView(this);
            ((LinearLayout) this.contentView).addView(this.fundView);
        }
        if (this.stockView == null) {
            (this.stockView = new Layout_Trade_Keep_Stock(this.context, this.hostActivity)).setParentView(this);
            ((LinearLayout) this.contentView).addView(this.stockView);
        }
    }

    private void initView() {
        Logger.logInfoTag(Layout_Trade_Keep.TAG, "initView");
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_trade_keep, null);
            this.addView(this.contentView);
            // The content was inflated with no parent, so addView gave it default params; both
            // sides are then widened to MATCH_PARENT (-1).
            final ViewGroup.LayoutParams params = this.contentView.getLayoutParams();
            params.width = -1;
            params.height = -1;
            this.contentView.setLayoutParams(params);
        }
        // Listener before sub-title, since setupSubTitle registers it; child views before
        // refreshData, which calls stockView.
        this.initListener();
        this.initChildViews();
        this.setupSubTitle();
        this.refreshData();
    }

    protected void setupSubTitle() {
        if (this.subTitle == null) {
            this.subTitle = (Ctrl_Trade_SubTitle) this.findViewById(R.id.sub_title);
        }
        // Appends one item per currency name, paired with the id at the same index.
        for (int i = 0; i < Layout_Trade_Keep.CURRENCY_NAMES.length; ++i) {
            final SubTitleItem item = new SubTitleItem(Layout_Trade_Keep.CURRENCY_IDS[i], Layout_Trade_Keep.CURRENCY_NAMES[i]);
            this.currencyItems.add(item);
        }
        // The initial id passed here is CURRENCY_IDS[0], the same button chosen by index 0 two
        // lines below.
        this.subTitle.updateView(2, this.app.displayMetrics.widthPixels, (int) this.getResources().getDimension(R.dimen.trade_title_height), 4, Layout_Trade_Keep.CURRENCY_IDS[0], "\u6301\u4ed3", this.currencyItems);
        this.subTitle.setOnButtonChangedListener(this.tabChangeListener);
        this.subTitle.setSelectedButtonByIndex(0);
        // On host tab 1 the currency bar is hidden entirely.
        if (this.hostActivity.tabIndex == 1) {
            this.subTitle.setVisibility(View.GONE);
        }
    }

    public void refreshData() {
        // No request without an account id; an empty id leaves the views as they are.
        if (this.app.accountData.accountId.length() != 0) {
            // The flag suppresses exactly one request: it is cleared here, so the next call sends.
            if (this.app.tradeNotRequestFlag) {
                this.app.tradeNotRequestFlag = false;
            } else {
                this.stockView.sendRequest(1);
            }
        }
    }
}
