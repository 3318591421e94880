/*
 * Shows one shared dialog with the previous login's details, built from a layout with a text area
 * and a checkbox. getInstance creates the instance on its first call. showLoginInfo replaces the
 * context on each call and reads the hide preference from trade_setting. Unless hiding applies, it
 * cancels any open dialog and shows a new one whose checkbox is wired to
 * TradeSettingCheckedListener.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class LoginInfoDialog {
    public static final String TAG = "Ad";
    private static LoginInfoDialog instance = null;
    private AlertDialog dialog = null;
    Context context;
    QLMobile mobile;

    private LoginInfoDialog(QLMobile context, Context obj) {
        this.mobile = context;
        this.context = obj;
    }

    /**
     * Synchronized, so concurrent first calls still create one instance. Later calls return it
     * unchanged, even with a different context.
     */
    public static synchronized LoginInfoDialog getInstance(QLMobile context, Context obj) {
        if (instance == null) {
            instance = new LoginInfoDialog(context, obj);
        }
        return instance;
    }

    public void showLoginInfo(Context msgBackOption, String loginType, String account, String date, String time, String ip, String mac, boolean xxhx) {
        this.context = msgBackOption;
        this.mobile.tradeSettings = this.context.getSharedPreferences("trade_setting", Context.MODE_PRIVATE);
        QLMobile app = this.mobile;
        app.tradeLoginXXHXMsgHide = app.tradeSettings.getBoolean("checkbox_trade_setting_xxhx_hide", false);
        // xxhx true forces the dialog even when the stored preference says to hide it; when xxhx
        // is false, the preference decides.
        if (!xxhx && this.mobile.tradeLoginXXHXMsgHide) {
            return;
        }
        // Cancelling the earlier dialog first keeps at most one on screen.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.cancel();
        }
        // The six arguments fill the format's placeholders in order, so loginType fills the first
        // line and mac the last.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.trade_login_msg_return, null);
        ((TextView) inflate.findViewById(R.id.txt_msg)).setText(String.format("资金账号：%s\n客户姓名：%s\n上次登录日期：%s\n上次登录时间：%s\n上次登录IP：%s\n上次登录MAC：%s\n", new Object[]{loginType, account, date, time, ip, mac}));
        Logger.logDebug(TAG, "show : mTradeLoginXXHXMsgHide = " + this.mobile.tradeLoginXXHXMsgHide);
        CheckBox checkBox = (CheckBox) inflate.findViewById(R.id.checkbox);
        checkBox.setChecked(this.mobile.tradeLoginXXHXMsgHide);
        checkBox.setOnCheckedChangeListener(new TradeSettingCheckedListener(this));
        // Because it is not cancelable, back does not dismiss it; only its close button does.
        this.dialog = new AlertDialog.Builder(this.context).setTitle("信息回显").setView(inflate).setCancelable(false).setNegativeButton("关闭", new SettingNoopDialogListener(this)).create();
        this.dialog.show();
    }
}
