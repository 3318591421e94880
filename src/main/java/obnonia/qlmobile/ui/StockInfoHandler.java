/*
 * Handles messages for the stock detail screen on the UI thread, keyed on msg.what. Data updates
 * (100/101) pick a refresh by the activity's viewType; other codes update the prev/next arrows,
 * the add/delete buttons after a search, the name/code header, or the settings progress. Every
 * path ends in BaseMessageHandler.handleMessage except two inner cases that return early.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;

import app.model.TimeRange;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

class StockInfoHandler extends BaseMessageHandler {
    final StockInfoActivity activity;

    StockInfoHandler(StockInfoActivity stockInfoActivity, BaseActivity baseActivity) {
        super(baseActivity);
        this.activity = stockInfoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        AlertDialog dialog;
        switch (msg.what) {
            // -100 and 102 both only stop the settings view's progress, and only when a settings
            // view exists.
            case -100:
                if (this.activity.settingView != null) {
                    this.activity.settingView.dismissProgress();
                }
                break;
            case 81:
                // Arrow style follows the parity of arg1: an even value such as 4 picks the plain
                // prev/next drawables, an odd value such as 3 picks the imgbutton variants.
                if (msg.arg1 % 2 == 0) {
                    this.activity.prevStockButton.setBackgroundResource(R.drawable.stockinfo_prev);
                    this.activity.nextStockButton.setBackgroundResource(R.drawable.stockinfo_next);
                    break;
                } else {
                    this.activity.prevStockButton.setBackgroundResource(R.drawable.imgbutton_stockinfo_prev);
                    this.activity.nextStockButton.setBackgroundResource(R.drawable.imgbutton_stockinfo_next);
                    break;
                }
            case 111:
                Logger.logInfoTag(StockInfoActivity.TAG, "MSG_REFRESH_BACKFROMSEARCH");
                this.activity.app.refreshFromSearch = true;
                this.activity.updateAddDelButtons();
                break;
            case 112:
                Logger.logInfoTag(StockInfoActivity.TAG, "MSG_UPDATE_BUTTON_BACKFROMSEARCH");
                this.activity.updateAddDelButtons();
                break;
            // 100 and 101 share one path. arg2 150 marks replies about settings or notices,
            // decided by arg1, and any other arg1 falls through to the general refresh below.
            case 100:
            case 101:
                Logger.logDebug(StockInfoActivity.TAG, "handleMessage--->MSG_UPDATE_DATA, ViewType = " + this.activity.viewType);
                Logger.logDebug(StockInfoActivity.TAG, "handleMessage--->MSG_UPDATE_DATA = [" + msg.arg2 + ", " + msg.arg1 + "]");
                this.activity.closeProgress();
                // arg1 4 shows the server text in an info dialog, and the break skips the refresh
                // switch.
                if (msg.arg2 == 150 && msg.arg1 == 4) {
                    this.activity.settingView.dismissProgress();
                    dialog = new AlertDialog.Builder(this.activity.app.mainTabHost).setTitle("提示").setMessage((String) msg.obj).setPositiveButton("确定", new EmptyDialogListener(this)).create();
                    dialog.show();
                    break;
                } else if (msg.arg2 == 150 && msg.arg1 == 1) {
                    dialog = new AlertDialog.Builder(this.activity.app.mainTabHost).setTitle("提示").setMessage((String) msg.obj).setPositiveButton("确定", new ConfirmDialogListener(this)).create();
                    dialog.show();
                } else if (msg.arg2 == 150 && msg.arg1 == 3) {
                    this.activity.settingView.dismissProgress();
                    if (this.activity.viewType == 9) {
                        this.activity.settingView.updateSettingData();
                    }
                    break;
                }
                // Cases 0 and 8 return instead of breaking, so super.handleMessage is skipped for
                // them.
                switch (msg.arg1) {
                    case 0:
                        this.activity.resetTabBar();
                        // After a reset with no L2 rights once initialisation has reached state
                        // 100, resetPending is flagged and the host jumps back to tab 0.
                        if (QLMobile.initState == 100 && this.activity.app.l2Rights == 0) {
                            this.activity.app.resetPending = true;
                            this.activity.app.mainTabHost.setCurrentTab(0);
                        }
                        return;
                    case 8:
                        // Only clones and logs the app's time range; nothing on screen changes.
                        TimeRange obj = this.activity.app.timeRange.clone();
                        Logger.logDebug(StockInfoActivity.TAG, "MSG_UPDATE_DATA--->8, obj start = " + obj.start + ", end = " + obj.end + ", name_short = " + obj.nameShort + ", name = " + obj.name + ", code = " + obj.code);
                        return;
                    default:
                        // viewType picks the view to refresh: 1 trend, 2 K-line, 3 detail, 4
                        // long-hu, 8 broker, 9 settings, 6 radar list. Any other type shows the
                        // current item's text only when infoType is 0.
                        if (this.activity.viewType == 1) {
                            this.activity.trendLineView.setZhuliFlag(this.activity.zhuliEnabled);
                            this.activity.trendLineView.refresh();
                            break;
                        }
                        if (this.activity.viewType == 2) {
                            // Only code 100 resets the K-line before refreshing; 101 refreshes
                            // over the existing data.
                            if (100 == msg.what) {
                                this.activity.klineView.resetKLine();
                            }
                            this.activity.klineView.setPeriod(this.activity.klineType);
                            this.activity.klineView.setZhuliFlag(this.activity.zhuliEnabled);
                            this.activity.klineView.refreshData();
                            break;
                        }
                        if (this.activity.viewType == 3) {
                            this.activity.detailView.refresh();
                            break;
                        } else if (this.activity.viewType == 4) {
                            this.activity.longHuView.refreshData();
                            break;
                        } else if (this.activity.viewType == 8) {
                            this.activity.brokerView.updateAllData();
                            break;
                        } else if (this.activity.viewType == 9) {
                            this.activity.settingView.updateSettingData();
                            break;
                        } else if (this.activity.viewType == 6) {
                            this.activity.updateRadarList();
                            break;
                        } else if (this.activity.app.infoType == 0) {
                            this.activity.radarContentView.setText(this.activity.app.getMItem().content);
                            break;
                        }
                        break;
                }
                break;
            case 102:
                if (this.activity.settingView != null) {
                    this.activity.settingView.dismissProgress();
                }
                break;
            case 103:
                // After a stock switch, progress closes, the header fields are refilled from
                // curStock and the tab bar is rebuilt.
                this.activity.closeProgress();
                this.activity.nameView.setText(this.activity.curStock.stockCode);
                this.activity.codeView.setText(this.activity.curStock.stockName);
                this.activity.resetTabBar();
                break;
            case 104:
                // resetRights runs first, so the logged l2Rights is the value read after it returns.
                this.activity.app.resetRights();
                Logger.logDebug("StockInfoActivity", "handleMessage--->MSG_RELOGIN, m_l2rights = " + this.activity.app.l2Rights);
                // Same header refill as 103 but without resetting the tab bar.
                this.activity.closeProgress();
                this.activity.nameView.setText(this.activity.curStock.stockCode);
                this.activity.codeView.setText(this.activity.curStock.stockName);
                break;
        }
        super.handleMessage(msg);
    }
}
