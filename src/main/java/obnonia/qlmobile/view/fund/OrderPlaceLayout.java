/*
 * Fund order form in one of three modes, 0 purchase, 1 redemption or 2 subscription, fixed by the
 * Context-and-mode constructor before listeners and views exist. In mode 0 a string from the
 * network listener becomes a fund-detail query; OrderHandler passes what-200 replies to
 * dispatchMessage, and handleFundInfo caches company code, fund code, name, price and fee mode.
 * Commit goes through the button listener to validateAndConfirm, which opens a confirmation
 * dialog, and submitOrder combines form values with the cached fields. Minus, plus and all edit
 * the quantity field, with plus capped by maxAvailable from setKYZJ.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;

import app.model.DataTable;
import trade.request.AccountData;
import trade.request.TradeRequests;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.ui.DialogUtil;

public class OrderPlaceLayout extends LinearLayout
{
    public interface OnButtonClickListener {
        void onButtonClick(final OrderPlaceLayout layout, Button button);
    }

    public interface OnNetworkListener {
        void onNetworkMessage(String json);
    }

    public static final String LOG_TAG = "OrderPlaceLayout";
    /**
     * Captions for the current mode, five or six entries, copied into labelViews by initLabels;
     * stays null for a mode outside 0 to 2.
     */
    private String[] labelTexts;
    private EditText codeInput, fundNameInput, priceInput, availableInput,
            quantityInput;
    private Spinner redeemSpinner;
    private ImageView minusView, plusView;
    private Button allButton, commitButton, resetButton;

    protected QLMobile app;
    protected Context context;
    protected Handler handler;
    private OnButtonClickListener buttonListener;
    OnNetworkListener networkListener;
    // 0: 申购, 1: 赎回, 2: 认购
    private int mode = 0;
    private TextView[] labelViews;
    /**
     * Upper limit for onPlusClick, parsed from the text passed to setKYZJ; it is 0 until that
     * runs, so plus then clamps every result to 0.
     */
    private double maxAvailable;
    private double quantity;
    /**
     * handleFundInfo fills these fields from the fund-detail reply, except availableFunds, which
     * refreshAvailableFunds sets; submitOrder and the confirmation text read them.
     */
    private String fundCompanyCode;
    private String fundCode;
    private String fundName;
    private String availableFunds;
    private String entrustPrice;
    private int feeMode;

    /**
     * mode must be set before initListeners and initViews because both branch on it.
     */
    public OrderPlaceLayout(Context context, int mode) {
        super(context);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        this.mode = mode;
        initHandler();
        initListeners();
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logInfo("---------------onFinishInflate--------------------");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Instance initializers run before the constructor body, so this listener already exists when
     * initViews attaches it to the five controls.
     */
    View.OnClickListener clickListener = new OrderClickListener(this);

    /**
     * All-optional digits, at most two decimals and no grouping: 1500.0 formats as 1500 and
     * 1234.567 rounds to 1234.57.
     */
    private String decimalPattern = "############.##";

    /**
     * Lowers the quantity field by 1000 with a floor of 0, so 2500 becomes 1500 and 600 becomes 0.
     * Empty text counts as 0; text that is not a number makes parseDouble throw
     * NumberFormatException.
     */
    final void onMinusClick() {
        String sl = quantityInput.getText().toString();
        if (sl.length() == 0)
            quantity = 0;
        else
            quantity = Double.parseDouble(sl);
        quantity -= 1000;
        if (quantity < 0)
            quantity = 0;
        quantityInput.setText(formatNumber(quantity, decimalPattern));
    }

    /**
     * Raises the quantity field by 1000 and caps it at maxAvailable: with 9500 entered and
     * maxAvailable 10000, the sum 10500 is cut to 10000.
     */
    final void onPlusClick() {
        String sl = quantityInput.getText().toString();
        if (sl.length() == 0)
            quantity = 0;
        else
            quantity = Double.parseDouble(sl);
        quantity += 1000;
        if (quantity > maxAvailable) {
            quantity = maxAvailable;
        }
        quantityInput.setText(formatNumber(quantity, decimalPattern));
    }

    /**
     * Copies the available-funds text verbatim into the quantity field when it is not empty;
     * nothing is parsed or compared with maxAvailable here.
     */
    final void onAllClick() {
        if (availableInput.getText().length() > 0)
            quantityInput.setText(availableInput.getText());
    }

    /**
     * Hands the commit button to the installed listener; with no listener, as for a mode outside 0
     * to 2, the click has no effect.
     */
    final void onCommitClick() {
        if (buttonListener != null)
            buttonListener.onButtonClick(this, commitButton);
    }

    /**
     * initLabels must run after commitButton is bound, since it sets that button's text;
     * labelViews has six slots because mode 1 writes six captions.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.shiji_orderplace_view_0, this);
        labelViews = new TextView[6];
        labelViews[0] = (TextView) view.findViewById(R.id.simple_text_0);
        labelViews[1] = (TextView) view.findViewById(R.id.simple_text_1);
        labelViews[2] = (TextView) view.findViewById(R.id.simple_text_2);
        labelViews[3] = (TextView) view.findViewById(R.id.simple_text_3);
        labelViews[4] = (TextView) view.findViewById(R.id.simple_text_4);
        labelViews[5] = (TextView) view.findViewById(R.id.simple_text_5);

        codeInput = (EditText) view.findViewById(R.id.simple_input_0);
        fundNameInput = (EditText) view.findViewById(R.id.simple_input_1);
        priceInput = (EditText) view.findViewById(R.id.simple_input_2);
        availableInput = (EditText) view.findViewById(R.id.simple_input_3);
        quantityInput = (EditText) view.findViewById(R.id.simple_input_4);
        redeemSpinner = (Spinner) view.findViewById(R.id.simple_input_5);
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        String[] types = {"非连续", "连续"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        redeemSpinner.setAdapter(adapter);
        redeemSpinner.setOnItemSelectedListener(new OrderSpinnerListener(this));
        minusView = (ImageView) view.findViewById(R.id.iv_minus);
        minusView.setOnClickListener(clickListener);
        plusView = (ImageView) view.findViewById(R.id.iv_plus);
        plusView.setOnClickListener(clickListener);
        allButton = (Button) view.findViewById(R.id.btn_all);
        allButton.setOnClickListener(clickListener);
        commitButton = (Button) view.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(clickListener);
        resetButton = (Button) view.findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(clickListener);

        initLabels();
    }

    private void initHandler() {
        handler = new OrderHandler(this);
    }

    /**
     * Picks captions, commit text and the sixth row's visibility by mode: mode 1 shows row
     * simple_5 with six captions, while modes 0 and 2 hide it and use five.
     */
    private void initLabels() {
        switch (mode) {
            case 0:
                labelTexts = new String[]{"基金代码", "基金名称", "昨日净值", "可用资金",
                        "申购金额"};
                findViewById(R.id.simple_5).setVisibility(View.GONE);
                commitButton.setText("申购");
                break;
            case 1:
                labelTexts = new String[]{"基金代码", "基金名称", "昨日净值", "可赎份额",
                        "赎回份额", "巨额赎回标识"};
                findViewById(R.id.simple_5).setVisibility(View.VISIBLE);
                commitButton.setText("赎回");
                break;
            case 2:
                labelTexts = new String[]{"基金代码", "基金名称", "昨日净值", "可用资金",
                        "认购金额"};
                findViewById(R.id.simple_5).setVisibility(View.GONE);
                commitButton.setText("认购");
                break;
        }
        if (labelTexts != null)
            for (int i = 0; i < labelTexts.length; i++) {
                labelViews[i].setText(labelTexts[i]);
            }
    }

    public String getCode() {
        return codeInput.getText().toString();
    }

    /**
     * Parses the quantity field, with empty text giving 0, and caches it in quantity;
     * validateAndConfirm uses this value to reject zero or negative amounts.
     */
    public double getNumber() {
        String sl = quantityInput.getText().toString();
        if (sl.length() == 0)
            quantity = 0;
        else
            quantity = Double.parseDouble(sl);
        return quantity;
    }

    public String getPrice() {
        return quantityInput.getText().toString();
    }

    /**
     * Returns the spinner position, 0 or 1, or AdapterView.INVALID_POSITION (-1) if nothing is
     * selected.
     */
    public int getSHBZ() {
        return redeemSpinner.getSelectedItemPosition();
    }

    public String getWTSL() {
        return quantityInput.getText().toString();
    }

    public void setCode(String code) {
        codeInput.setText(code);
    }

    /**
     * 设置可用资金，同时作为数量上限
     */
    public void setKYZJ(String market) {
        availableInput.setText(market);
        maxAvailable = Double.parseDouble(market);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonListener = listener;
    }

    public void setOnNetWorkListener(OnNetworkListener listener) {
        networkListener = listener;
    }

    public void setValues(String name, String price) {
        fundNameInput.setText(name);
        priceInput.setText(price);
    }

    /**
     * Makes this layout's handler the app's trade handler, then sends request 58; handleFundInfo
     * calls this only when no accounts are loaded.
     */
    private void requestInitialData() {
        app.setTradeHandler(handler);
        TradeRequests.sendRequest58(app.tradeSession,
                app.accountData);
    }

    /**
     * Runs for a 200 message with arg1 2. Modes 0 and 2 use getBranchNameById(1) as the available
     * funds; mode 1 looks up the value for fundCode, which stays null until handleFundInfo has
     * run. Either way setKYZJ sets both the field and maxAvailable.
     */
    private void refreshAvailableFunds() {
        switch (mode) {
            case 0:
            case 2:
                availableFunds = app.accountData.getBranchNameById(1);
                setKYZJ(availableFunds);
                break;
            case 1:
                setKYZJ(app.accountData.getEntrustValueByCode(fundCode));
                break;
        }

    }

    /**
     * Installs one network listener and one button listener per mode; in mode 0 they route to
     * requestFundDetail and to validateAndConfirm with type 10. For a mode outside 0 to 2 both
     * stay null.
     */
    public void initListeners() {
        switch (mode) {
            case 0:
                setOnNetWorkListener(new FundDetailListener(this));
                setOnButtonClickListener(new ButtonActionListener(this));
                break;
            case 1:
                setOnNetWorkListener(new OrderPlaceStringForwarder(this));
                setOnButtonClickListener(new OrderPlaceButtonForwarder(this));
                break;
            case 2:
                setOnNetWorkListener(new OrderTextForwarder(this));
                setOnButtonClickListener(new OrderButtonForwarder(this));
                break;
        }
    }

    /**
     * Constructor for XML inflation: it sets only app and context, so mode keeps 0 and no handler,
     * listeners or child views are created.
     */
    public OrderPlaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Logger.logInfo("---------------OrderPlaceLayout2--------------------");
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
    }

    /**
     * Takes code, quantity text and spinner position from contract but price, company code and fee
     * mode from this layout's cached fields, logs them all and calls sendOrder with type
     * unchanged.
     */
    void submitOrder(final OrderPlaceLayout contract, int type) {
        final String code = contract.getCode();
        final String wtsl = contract.getWTSL();
        final String wtjg = entrustPrice;
        final int shbz = contract.getSHBZ();
        Logger.logInfo("基金代码zqdm=====" + code);
        Logger.logInfo("买卖类别mmlb=====" + type);
        Logger.logInfo("委托数量wtsl=====" + wtsl);
        Logger.logInfo("委托价格wtjg=====" + wtjg);
        Logger.logInfo("赎回标志shbz=====" + shbz);
        Logger.logInfo("基金公司代码jjgsdm=====" + fundCompanyCode);
        Logger.logInfo("收费方式sffs=====" + feeMode);
        sendOrder(app.accountData, code, type, wtsl, wtjg, fundCompanyCode,
                feeMode, shbz);
    }

    /**
     * Expects msg.obj to be a DataTable; after moving to its first row, column 10 is shown as the
     * entrust number in a dialog whose OK listener holds this layout.
     */
    private void showEntrustSuccess(Message msg) {
        DataTable result = (DataTable) msg.obj;
        result.firstRow();
        Logger.logInfo("合同序号value====="
                + result.getString(10));
        String message = "委托编号：" + result.getString(10);
        new AlertDialog.Builder(context).setTitle("委托已发送")
                .setMessage(message).setPositiveButton("确定", new DialogOkListener(this)).create()
                .show();
    }

    /**
     * Registers the handler again before sending, then looks up the account name for the fund
     * company code and sends it with the order fields.
     */
    private void sendOrder(AccountData accountdata, String code, int type,
                           String wtsl, String wtjg, String fundCompanyCode, int sffs, int shbz) {
        app.setTradeHandler(handler);
        String jjzh = accountdata.getAccountNameByCode(fundCompanyCode);
        Logger.logInfo("基金账号jjzh=" + jjzh);
        TradeRequests.sendOrderRequest(app.tradeSession, accountdata,
                jjzh, code, type, wtsl, wtjg, fundCompanyCode, sffs, shbz);
    }

    /**
     * Not cancelable, so the dialog is left only through its buttons; the positive listener
     * receives this layout, the contract and the order type.
     */
    private void showConfirmDialog(final OrderPlaceLayout contract, int type,
                                   String title, String message) {
        new AlertDialog.Builder(context).setTitle(title)
                .setMessage(message).setCancelable(false)
                .setPositiveButton("确定", new ConfirmDialogListener(this, contract, type))
                .setNegativeButton("取消", new DismissDialogListener(this))
                .create().show();
    }

    /**
     * Shows the confirmation only when getNumber is not at or below zero and the code text has
     * exactly 6 characters: code 123456 with quantity 5000 passes, while an empty quantity (0) or
     * a five-character code falls through to the error prompt. The message uses the cached
     * fundCode and fundName from the last detail reply, not the typed code.
     */
    final void validateAndConfirm(OrderPlaceLayout contract, Button button, int type) {
        if (!(contract.getNumber() <= 0) && contract.getCode().length() == 6) {
            showConfirmDialog(contract, type, "开放式基金" + button.getText(),
                    new StringBuffer().append("委托类别：").append(button.getText()).append("\n")
                            .append("基金代码：").append(fundCode).append("\n")
                            .append("基金名称：").append(fundName).append("\n")
                            .append("申购金额：").append(contract.getPrice()).append("\n").append("\n")
                            .append("您确认委托吗？").toString());
            return;
        }
        ToastHelper.showDialog(context, "基金代码或金额不正确！");
    }

    /**
     * Empties the five text fields and selects the spinner's first item; maxAvailable and the
     * fields cached by handleFundInfo keep their values.
     */
    public void clearInputs() {
        codeInput.setText("");
        fundNameInput.setText("");
        priceInput.setText("");
        availableInput.setText("");
        quantityInput.setText("");
        redeemSpinner.setSelection(0);
    }

    public void setCodeFromKeep(String code) {
        Logger.logInfo("==============initFromKeep============, code = " + code);
        setCode(code);
        clearFocus();
    }

    /**
     * Expects msg.obj to be a String: an empty one only clears loading, a non-empty one is shown
     * in an alert, and a null obj throws NullPointerException on length().
     */
    public void onErrorMessage(Message msg) {
        Logger.logDebug(LOG_TAG, "proc_MSG_RET_ERROR");
        setLoading(false);
        String str = (String) msg.obj;
        if (str.length() > 0)
            DialogUtil.showAlert(context, "提示", str);
    }

    /**
     * Timeout, disconnect and lock each clear loading and show an OK dialog whose listener holds
     * this layout; only the disconnect dialog is non-cancelable.
     */
    public void onTimeout(Message msg) {
        Logger.logDebug(LOG_TAG, "proc_MSG_TIMEOUT");
        setLoading(false);
        new AlertDialog.Builder(context).setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new AccountRefreshListener(this))
                .create().show();
    }

    public void onDisconnect(Message msg) {
        Logger.logDebug(LOG_TAG, "proc_MSG_DISCONNECT");
        setLoading(false);
        new AlertDialog.Builder(context)
                .setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg).setCancelable(false)
                .setPositiveButton("确定", new AccountSyncListener(this))
                .create().show();
    }

    public void onLock(Message msg) {
        Logger.logDebug(LOG_TAG, "proc_MSG_LOCK");
        setLoading(false);
        new AlertDialog.Builder(context).setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg)
                .setPositiveButton("确定", new AccountReloadListener(this))
                .create().show();
    }

    /**
     * Returning false for every key reports it unhandled, so the key event continues to other
     * handlers.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    protected void setLoading(boolean loading) {

    }

    /**
     * Builds a new DecimalFormat per call; an invalid pattern or an argument DecimalFormat cannot
     * format is logged with its stack trace and returns null.
     */
    public static String formatNumber(Number value, String pattern) {
        DecimalFormat format;
        try {
            format = new DecimalFormat(pattern);
            return format.format(value);
        } catch (Exception e) {
            Logger.logInfo("pattern==" + pattern);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Handles 200 messages by arg1: 2 refreshes available funds, 59 stores fund details and 50
     * shows the entrust result, while 62 and any other value do nothing.
     */
    protected void dispatchMessage(Message msg) {
        switch (msg.arg1) {
            case 2:
                refreshAvailableFunds();
                break;
            case 59:
                handleFundInfo(msg);
                break;
            case 62:
                break;
            case 50:
                showEntrustSuccess(msg);
                break;
        }

    }

    void requestFundDetail(String code) {
        app.setTradeHandler(handler);
        TradeRequests.sendRequest59(app.tradeSession,
                app.accountData, "", "", code, 0, 0);
    }

    /**
     * Reads the first row of the reply into the cached fields (columns 30, 8, 9, 41 and 28 for
     * company code, fund code, name, price and fee mode) and shows name and price.
     */
    private void handleFundInfo(Message msg) {
        DataTable result = (DataTable) msg.obj;
        result.firstRow();
        fundCompanyCode = result.getString(30);
        fundCode = result.getString(8);
        fundName = result.getString(9);
        entrustPrice = result.getString(41);
        feeMode = result.getInt(28);
        setValues(fundName, entrustPrice);
        // Account data is requested only if none is loaded; the trade-date query below runs on
        // every reply.
        if (app.accountData.accounts.size() == 0) {
            requestInitialData();
        }
        app.tradeSession.queryTradeDate();

    }

}
