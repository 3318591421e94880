/*
 * Shows up to eight caption and value pairs of fund figures for one currency at a time. Which
 * figures appear comes from the trade configuration, keyed by the host's tab index, and the count
 * fixes how many of four two-cell rows are visible. onRefresh points the shared trade request at
 * this view's handler and queries; messages reaching onDataMessage with arg1 2 store the table and
 * redraw using the code last passed to refreshFundValues. Timeout, lock, disconnect and text
 * messages each open a dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import trade.core.config.FunctionItems;
import app.model.DataTable;
import trade.request.TradeRequest;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.ui.DialogUtil;

public class Layout_Trade_Keep_Fund extends LinearLayout {
    /**
     * Layout ids of the eight caption slots, index-aligned with valueIds and with fundInfo.items,
     * so item i fills slot i.
     */
    private final int[] captionIds;
    protected View contentView;
    private Context context;
    /**
     * Last table stored by onDataMessage; while null, refreshFundValues shows placeholders.
     */
    private DataTable fundData;
    private FunctionItems fundInfo;
    protected Handler handler;
    protected TradeTabHost_Base hostActivity;
    QLMobile app;
    private ArrayList<TextView> captionViews;
    private Layout_Trade_Keep parentView;
    /**
     * Code from the last refreshFundValues call, starting at 1; onDataMessage redraws with it when
     * new data arrives.
     */
    private int pendingCode;
    private TradeRequest tradeData;
    private final int[] valueIds;
    private ArrayList<TextView> valueViews;

    public Layout_Trade_Keep_Fund(final Context context, final TradeTabHost_Base hostActivity) {
        super(context);
        this.pendingCode = 1;
        this.fundData = null;
        this.captionIds = new int[]{R.id.caption_trade_1, R.id.caption_trade_2, R.id.caption_trade_3, R.id.caption_trade_4, R.id.caption_trade_5, R.id.caption_trade_6, R.id.caption_trade_7, R.id.caption_trade_8};
        this.valueIds = new int[]{R.id.txt_trade_1, R.id.txt_trade_2, R.id.txt_trade_3, R.id.txt_trade_4, R.id.txt_trade_5, R.id.txt_trade_6, R.id.txt_trade_7, R.id.txt_trade_8};
        this.captionViews = new ArrayList<TextView>();
        this.valueViews = new ArrayList<TextView>();
        // Created before initView; it only receives trade replies after onRefresh registers it on
        // the shared session.
        this.handler = new KeepFundHandler(this);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        this.hostActivity = hostActivity;
        // The app-wide trade session, shared with other views; onRefresh redirects its replies to
        // this view's handler.
        this.tradeData = (TradeRequest) this.app.tradeSession;
        this.initView();
    }

    private void initView() {
        Logger.logInfoTag("Layout_Trade_Keep_Fund", "initView");
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        if (this.contentView == null) {
            this.contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_trade_keep_fund, null);
            this.addView(this.contentView);
            final ViewGroup.LayoutParams params = this.contentView.getLayoutParams();
            params.width = -1;
            // -2 is WRAP_CONTENT, so the fund block is only as tall as its visible rows.
            params.height = -2;
            this.contentView.setLayoutParams(params);
        }
        // fundInfo must be loaded first; fillFundItems sizes everything from its item count.
        this.loadFundInfo();
        this.fillFundItems();
    }

    protected void fillFundItems() {
        // Only the first rows slots are collected, so valueViews and captionViews hold exactly the
        // cells in use.
        final int rows = this.fundInfo.items.size();
        for (int i = 0; i < rows; ++i) {
            final TextView value = (TextView) this.contentView.findViewById(this.valueIds[i]);
            this.valueViews.add(value);
        }
        for (int i = 0; i < rows; ++i) {
            final TextView caption = (TextView) this.contentView.findViewById(this.captionIds[i]);
            // Each caption shows its configured item's name followed by a colon.
            caption.setText(this.fundInfo.items.get(i).name + ":");
            this.captionViews.add(caption);
        }
        final LinearLayout sep_1 = (LinearLayout) this.contentView.findViewById(R.id.sep_1);
        final LinearLayout sep_2 = (LinearLayout) this.contentView.findViewById(R.id.sep_2);
        final LinearLayout sep_3 = (LinearLayout) this.contentView.findViewById(R.id.sep_3);
        final LinearLayout layout_1 = (LinearLayout) this.contentView.findViewById(R.id.fund_layout_1);
        final LinearLayout layout_2 = (LinearLayout) this.contentView.findViewById(R.id.fund_layout_2);
        final LinearLayout layout_3 = (LinearLayout) this.contentView.findViewById(R.id.fund_layout_3);
        final LinearLayout layout_4 = (LinearLayout) this.contentView.findViewById(R.id.fund_layout_4);
        // Every two items need one more row: 1 or 2 items show row 1, 3 or 4 show rows 1 and 2,
        // and so on, with a separator before each shown row after the first. Zero items match no
        // branch and keep the inflated visibility.
        if (rows > 0 && rows <= 2) {
            layout_1.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.GONE);
            layout_3.setVisibility(View.GONE);
            layout_4.setVisibility(View.GONE);
            sep_1.setVisibility(View.GONE);
            sep_2.setVisibility(View.GONE);
            sep_3.setVisibility(View.GONE);
            // With an odd count the last row has a spare second cell, slot index rows; for example
            // 1 item hides caption and value slot 1.
            if (rows == 1) {
                ((TextView) this.contentView.findViewById(this.captionIds[rows])).setVisibility(View.GONE);
                ((TextView) this.contentView.findViewById(this.valueIds[rows])).setVisibility(View.GONE);
            }
        } else if (rows >= 3 && rows <= 4) {
            layout_1.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.VISIBLE);
            layout_3.setVisibility(View.GONE);
            layout_4.setVisibility(View.GONE);
            sep_1.setVisibility(View.VISIBLE);
            sep_2.setVisibility(View.GONE);
            sep_3.setVisibility(View.GONE);
            // Same spare-cell rule: 3 items hide slot 3, leaving row 2 with one pair.
            if (rows == 3) {
                ((TextView) this.contentView.findViewById(this.captionIds[rows])).setVisibility(View.GONE);
                ((TextView) this.contentView.findViewById(this.valueIds[rows])).setVisibility(View.GONE);
            }
        } else if (rows >= 5 && rows <= 6) {
            layout_1.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.VISIBLE);
            layout_3.setVisibility(View.VISIBLE);
            layout_4.setVisibility(View.GONE);
            sep_1.setVisibility(View.VISIBLE);
            sep_2.setVisibility(View.VISIBLE);
            sep_3.setVisibility(View.GONE);
            if (rows == 5) {
                ((TextView) this.contentView.findViewById(this.captionIds[rows])).setVisibility(View.GONE);
                ((TextView) this.contentView.findViewById(this.valueIds[rows])).setVisibility(View.GONE);
            }
        } else if (rows >= 7 && rows <= 8) {
            layout_1.setVisibility(View.VISIBLE);
            layout_2.setVisibility(View.VISIBLE);
            layout_3.setVisibility(View.VISIBLE);
            layout_4.setVisibility(View.VISIBLE);
            sep_1.setVisibility(View.VISIBLE);
            sep_2.setVisibility(View.VISIBLE);
            sep_3.setVisibility(View.VISIBLE);
            if (rows == 7) {
                ((TextView) this.contentView.findViewById(this.captionIds[rows])).setVisibility(View.GONE);
                ((TextView) this.contentView.findViewById(this.valueIds[rows])).setVisibility(View.GONE);
            }
        }
        // Even-index values, the first cell of each row, get half the screen width less 90 pixels;
        // a 1080-pixel screen gives 540 - 90 = 450. Odd-index values keep their layout width.
        final int half = this.app.displayMetrics.widthPixels / 2;
        for (int k = 0; k < this.valueViews.size(); ++k) {
            if (k % 2 != 1) {
                final ViewGroup.LayoutParams params = this.valueViews.get(k).getLayoutParams();
                params.width = half - 90;
                this.valueViews.get(k).setLayoutParams(params);
            }
        }
    }

    public void showTimeoutDialog(final Message msg) {
        Logger.logDebug("Layout_Trade_Keep_Fund", "proc_MSG_TIMEOUT");
        // The positive button is handled by KeepFundCloseListener; unlike the disconnect dialog
        // this one stays cancelable by default.
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_timeout_title).setMessage(R.string.trade_timeout_msg).setPositiveButton("\u786e\u5b9a", new KeepFundCloseListener(this)).create().show();
    }

    public void onDataMessage(final Message msg) {
        // Only arg1 2 carries a fund table; other values are ignored.
        if (msg.arg1 == 2) {
            this.fundData = (DataTable) msg.obj;
            // Redraws with the last requested code, so a code chosen before data arrives still
            // applies once it does.
            this.refreshFundValues(this.pendingCode);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logDebug("Layout_Trade_Keep_Fund", "onFinishInflate");
    }

    public void setHostActivity(final TradeTabHost_Base hostActivity) {
        this.hostActivity = hostActivity;
    }

    public void setParentView(final Layout_Trade_Keep parentView) {
        this.parentView = parentView;
    }

    protected void loadFundInfo() {
        final int tabIndex = this.hostActivity.tabIndex;
        int mainType;
        // Picks the configuration key from the host tab: tab 2 gives 2011, tab 1 gives 1009, any
        // other tab 106.
        if (tabIndex == 2) {
            mainType = 2011;
        } else if (tabIndex == 1) {
            mainType = 1009;
        } else {
            mainType = 106;
        }
        this.fundInfo = this.app.tradeConfig.loadFunctionItems(mainType);
    }

    public void onRefresh(final int pageIndex) {
        // Nothing is requested before trade login completes.
        if (!this.app.tradeLoginDone) {
            return;
        }
        // A set tradeNotRequestFlag skips this one request and is cleared, so the next refresh
        // goes through.
        if (this.app.tradeNotRequestFlag) {
            this.app.tradeNotRequestFlag = false;
            return;
        }
        // The session is shared, so its handler has to be set before the query for the reply to
        // reach this view.
        this.tradeData.setHandler(this.handler);
        this.tradeData.queryTradeDate();
    }

    public void onDisconnectMessage(final Message msg) {
        Logger.logDebug("Layout_Trade_Keep_Fund", "proc_MSG_DISCONNECT");
        // setCancelable(false) leaves the positive button, handled by KeepFundDialogClickListener,
        // as the only way to close it.
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_disconnect_title).setMessage(R.string.trade_disconnect_msg).setCancelable(false).setPositiveButton("\u786e\u5b9a", new KeepFundDialogClickListener(this)).create().show();
    }

    public void showMessageDialog(final Message msg) {
        final String caption = (String) msg.obj;
        // msg.obj must be a String; an empty string shows no dialog.
        if (caption.length() > 0) {
            DialogUtil.showAlert(this.context, "提示", caption);
        }
    }

    private void setMaskedText(final TextView valueView, String value) {
        // Every value, the placeholder included, goes through Utils.padDecimal with 2 before
        // display.
        value = Utils.padDecimal(value, 2);
        valueView.setText(value);
    }

    public void showLockDialog(final Message msg) {
        Logger.logDebug("Layout_Trade_Keep_Fund", "proc_MSG_LOCK");
        new AlertDialog.Builder(this.context).setTitle(R.string.trade_lock_title).setMessage(R.string.trade_lock_msg).setPositiveButton("\u786e\u5b9a", new KeepFundDialogListener(this)).create().show();
    }

    public void refreshFundValues(final int code) {
        boolean find = false;
        this.pendingCode = code;
        // Scans one table row per entry in the account's branch list; column 6 of each row holds
        // the code compared against the requested one.
        final int stockCount = this.app.accountData.branches.size();
        for (int i = 0; i < stockCount; ++i) {
            if (this.fundData != null) {
                this.fundData.seekRow(i);
                final int currencyCode = this.fundData.getInt(6);
                if (code == currencyCode) {
                    find = true;
                    // The first matching row fills each value cell k from the field id of
                    // configured item k, then the scan stops.
                    for (int k = 0; k < this.valueViews.size(); ++k) {
                        final String value = this.fundData.getString(this.fundInfo.items.get(k).fieldId);
                        this.setMaskedText(this.valueViews.get(k), value);
                    }
                    break;
                }
            }
        }
        // No stored table, no branches or no matching row puts "---" in every value cell.
        if (!find) {
            for (int i = 0; i < this.valueViews.size(); ++i) {
                this.setMaskedText(this.valueViews.get(i), "---");
            }
        }
    }
}
