/*
 * Cancel-order list page. It handles list and cancel replies, and walks the user through
 * confirmation, an optional password check and submission of a cancel request. orderFields,
 * orderAttributes and rowKey describe the selected order and must be set before showCancelConfirm
 * or sendCancelRequest runs. checkPassword calls sendCancelRequest on a match, which submits
 * through app.tradeSession with this page's requestHandler. When reply 28 arrives, onMessage shows
 * a result dialog, sets needRemove and re-requests page 1. When the next list (reply 7) arrives,
 * the selected order's entries are dropped before the list is rebuilt.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.tools.Logger;

public class HGT_TradeBuySell_CancelOrder extends HGT_TradeBuySell_ChangeOrder_Base {

    /**
     * orderFields is looked up by column titles from knConfig.idTitles, while orderAttributes is
     * looked up by literal attribute names.
     */
    Map<String, String> orderFields;
    Map<String, String> orderAttributes;
    TradeListItemView.CellList rowKey;
    protected boolean cancelling = false;
    /**
     * Set after a cancel reply so that the next list refresh removes the cancelled row once, then
     * resets itself.
     */
    boolean needRemove = false;

    public HGT_TradeBuySell_CancelOrder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HGT_TradeBuySell_CancelOrder(Context context) {
        super(context);

        // This constructor sets funcId 3018, but the XML constructor does not; onFinishInflate
        // sets it again for inflated views.
        funcId = 3018;
    }

    @Override
    protected boolean checkPassword(View layout) {
        EditText editPwd = (EditText) layout.findViewById(R.id.edit_password);
        if (editPwd == null || editPwd.getText().toString().compareTo(app.tradePassword) != 0) {
            Toast.makeText(context, "交易密码不正确！", Toast.LENGTH_SHORT).show();
            app.passwordVerified = false;
            return false;
        }
        app.tradePassword = editPwd.getText().toString();
        app.accountData.password = editPwd.getText().toString();
        sendCancelRequest();
        return true;
    }

    @Override
    protected void showPasswordDialog() {
        // The prompt and both dialogs use app.mainTabHost as their context. The dismiss listener
        // receives the same layout that holds the password field.
        View layout = LayoutInflater.from(app.mainTabHost).inflate(R.layout.trade_confirm_dlg, null);

        String prompt = "您的 " + app.accountData.accountName + " 账号设置了检验密码，请输入（您可以在“风险揭示”菜单中重置该选项！）：";
        TextView txtPrompt = (TextView) layout.findViewById(R.id.txt_prompt);
        txtPrompt.setText(prompt);

        passwordDialog = new AlertDialog.Builder(app.mainTabHost)
                .setTitle("输入交易密码")
                .setView(layout)
                .setPositiveButton("确定", new HgtCancelOrderFlagClickListener(this))
                .setNegativeButton("取消", new CancelOrderEmptyDialogListener(this))
                .create();

        passwordDialog
                .setOnDismissListener(new HgtCancelOrderDismissListener(this, layout));

        passwordDialog.show();
    }

    @Override
    protected void onMessage(Message msg) {

        // Replies are told apart by msg.arg1, not msg.what: 7 carries a DataTable for the list and
        // 28 acknowledges a cancel.
        int what = msg.arg1;

        switch (what) {
            case 7: // 委托列表数据返回
                if (isLoading) {
                    isLoading = false;
                    adapter.setFooterVisible(false);
                }
                // The stale entries are removed before dataSet is replaced and loadListData runs,
                // so the cancelled order drops out of the three collections.
                if (needRemove) {
                    needRemove = false;
                    detailRows.remove(orderFields);
                    summaryRows.remove(orderAttributes);
                    rowItems.remove(rowKey);
                }
                dataSet = (DataTable) msg.obj;
                loadListData();
                adapter.notifyDataSetChanged();
                break;

            case 28: // 撤单应答
                Logger.logDebug("HGT_TradeBuySell_CancelOrder", "proc_MSG_UPDATE_DATA  Func_DisEntrust");
                hideProgress();
                resultDialog = new AlertDialog.Builder(app.mainTabHost)
                        .setMessage("撤单请求已发送！")
                        .setPositiveButton("确定", new HgtCancelOrderNoopClickListener(this))
                        .create();
                resultDialog.show();
                // needRemove is set before the refresh is requested, so the list reply that
                // follows prunes the cancelled row.
                needRemove = true;
                app.tradeNotRequestFlag = false;
                super.initFuncConfig();
                super.requestData(1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void initScrollListener() {
        super.initScrollListener();


        // Row taps on the list go to the cancel-specific item listener installed after the base
        // scroll setup.
        itemClickListener = new HgtCancelOrderItemClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
    }

    protected void showCancelConfirm() {
        String content = "资金账号：  " + app.accountData.accountId + "\n";
        // Each lookup calls toString on the map value, so a title missing from orderFields throws
        // a NullPointerException here.
        content += "委托编号：  " + orderFields.get(knConfig.idTitles.get(10)).toString() + "\n";
        content += "委托状态：  " + orderFields.get(knConfig.idTitles.get(41)).toString() + "\n";
        content += "证券代码：  " + orderFields.get(knConfig.idTitles.get(8)).toString() + "\n";
        content += "证券名称：  " + orderFields.get(knConfig.idTitles.get(9)).toString() + "\n";

        String orderName = "";
        // A buy/sell code of 1 labels the price and quantity lines as a buy, and 2 labels them as
        // a sell; any other value uses the generic order label. For example, 2 yields "卖出价格：". A
        // non-numeric value makes Integer.valueOf throw.
        int mmlb = Integer.valueOf(orderAttributes.get("买卖类别").toString());
        if (mmlb == 1)
            orderName = "买入";
        else if (mmlb == 2)
            orderName = "卖出";
        else
            orderName = "委托";

        content += orderName + "价格：  " + orderFields.get(knConfig.idTitles.get(39)).toString() + "\n";
        content += orderName + "数量：  " + orderFields.get(knConfig.idTitles.get(38)).toString() + " 股\n";

        content += "\n您确认要撤单吗？";

        confirmDialog = new AlertDialog.Builder(app.mainTabHost)
                .setTitle("撤单确认")
                .setMessage(content)
                .setPositiveButton("确定", new HgtCancelOrderConfirmListener(this))
                .setNegativeButton("取消", new CancelOrderDialogListener(this))
                .create();
        confirmDialog.show();
    }

    protected void sendCancelRequest() {
        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "sendCancelRequest");
        String zqdm = orderFields.get(knConfig.idTitles.get(8)).toString();
        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "zqdm = " + zqdm);
        String operSite = new String();
        String wtbh = orderFields.get(knConfig.idTitles.get(10)).toString();
        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "wtbh = " + wtbh);
        int mmlb = Integer.valueOf(orderAttributes.get("买卖类别").toString());
        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "mmlb = " + mmlb);
        String wtjg = orderFields.get(knConfig.idTitles.get(39)).toString();
        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "wtjg = " + wtjg);
        int scdm = Integer.valueOf(orderAttributes.get("市场代码").toString());
        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "scdm = " + scdm);
        int jybz = Integer.valueOf(orderAttributes.get("交易币种").toString());
        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "jybz = " + jybz);
        int wtsl = 0;
        int jylb;
        // Thousands separators are dropped from the quantity, so "1,000" is sent as 1000. If the
        // quantity still fails to parse, wtsl stays 0 and jylb becomes 0. If only jylb fails, the
        // parsed quantity is kept.
        try {
            wtsl = Integer.parseInt(orderFields.get(knConfig.idTitles.get(38)).toString().replace(",", ""));
            jylb = Integer.parseInt(orderAttributes.get("交易盘别").toString());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Logger.logError("HGT_TradeBuySell_CancelOrder", "Line 311");
            jylb = 0;
        }

        showProgress();
        // operSite starts as an empty string and is replaced by the account data's name for id 9
        // just before submission.
        operSite = app.accountData.getNameById(9);

        // The handler is set before submitting so that the cancel reply is delivered to this
        // page's requestHandler.
        app.tradeSession.setHandler(requestHandler);

        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "Cancel---- ZJZH = " + app.accountData.accountId);
        app.tradeSession.submitDeclaration(operSite, wtbh, "", zqdm, scdm,
                mmlb, wtsl, wtjg, jylb);

    }

    @Override
    protected void onFinishInflate() {
        Logger.logDebug("HGT_TradeBuySell_CancelOrder", "onFinishInflate");
        // Inflated views come through the XML constructor, which does not set funcId, so it is set
        // here before the base onFinishInflate runs.
        funcId = 3018;
        super.onFinishInflate();
    }
}
