/*
 * Screen for viewing and changing the account's reserved info text. onCreate sets the layout and
 * title, then creates the handler before loading, so the trade session always has a handler to
 * reply to. Request 210 fetches the current value, and onRequest210Result puts column 60 of the
 * reply into the old field. submitModify checks the new field and sends request 211, and
 * onRequest211Result confirms success with a dialog that cannot be cancelled. The buttons work
 * through listener classes bound in bindListeners.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.model.DataTable;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.BaseActivity;

public class TradeYLXXXGActivity extends BaseActivity {
    public final static String logTag = TradeYLXXXGActivity.class.getSimpleName();

    private EditText oldEditText;
    EditText newEditText;

    private Button resetButton;
    private Button modifyButton;
    private Button backButton;

    /**
     * Clears both fields and reloads, so the old field is refilled from the server rather than
     * left empty.
     */
    final void resetFields() {
        this.newEditText.setText("");
        this.oldEditText.setText("");
        loadData();
    }

    /**
     * The session handler is set before each request so the reply comes to this screen.
     */
    final void loadData() {
        showProgress();
        app.tradeSession.setHandler(this.handler);
        app.tradeSession.sendRequest210();
    }

    /**
     * Only rejects an empty field: a single space passes. On failure it shows a dialog and moves
     * focus to the new field.
     */
    private boolean validateNewInfo() {
        int length = this.newEditText.getText().toString().length();

        if (length <= 0) {
            ToastHelper.showDialog(this.context, "新预留信息不正确！");
            newEditText.requestFocusFromTouch();
            return false;
        }

        return true;
    }

    protected void initViews() {
        this.oldEditText = (EditText) findViewById(R.id.simple_text_old);
        this.newEditText = (EditText) findViewById(R.id.simple_text_new);

        resetButton = (Button) findViewById(R.id.btn_reset);
        modifyButton = (Button) findViewById(R.id.btn_modify);
        backButton = (Button) findViewById(R.id.btn_back);
    }

    protected void initPresenter() {
        this.handler = new YlxxxgHandler(this, this);
    }

    /**
     * onInitLayout runs before the views are looked up so a subclass can adjust the layout, and
     * initPresenter must come before loadData, which passes the handler to the session.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.trade_login_ylxx);

        TextView titleView = (TextView) super.findViewById(R.id.title);
        titleView.setText("预留信息修改");

        this.onInitLayout();
        this.initPresenter();
        this.initViews();
        this.bindListeners();
        this.loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A null value leaves the old field as it was.
     */
    private void updateData(String info) {
        if (info == null) {
            Logger.logError(logTag, "updateData--->obj == null");
            return;
        }

        this.oldEditText.setText(info);
    }

    protected void bindListeners() {
        backButton.setOnClickListener(new YlxxxgCloseClickListener(this));
        resetButton.setOnClickListener(new TradeYLXXXGRefreshListener(this));
        modifyButton.setOnClickListener(new TradeYLXXXGSearchClickListener(this));
    }

    /**
     * Validation reads newEditText, while str is what is sent. Invalid input returns before the
     * progress indicator appears.
     */
    void submitModify(String str) {
        if (!this.validateNewInfo()) {
            return;
        }

        this.showProgress();
        this.app.tradeSession.setHandler(this.handler);
        this.app.tradeSession.sendRequest211(str);
    }

    /**
     * A null table is logged and leaves the old field unchanged.
     */
    void onRequest210Result(DataTable table) {
        if (table == null) {
            Logger.logError(logTag, "doRequest_210--->mdbf == null");
            return;
        }
        this.updateData(table.getString(60));
    }

    /**
     * Reaching this with a non-null table counts as success. The dialog cannot be dismissed
     * without pressing the confirm button.
     */
    void onRequest211Result(DataTable table) {
        if (table == null) {
            Logger.logError(logTag, "doRequest_211--->mdbf == null");
            return;
        }

        new AlertDialog.Builder(context).setTitle("提示")
                .setMessage("修改预留信息成功！")
                .setCancelable(false)
                .setPositiveButton("确定", new TradeYLXXXGClearClickListener(this)).create().show();
    }

    // stub method for override in inherited class
    protected void onInitLayout() {

    }
}
