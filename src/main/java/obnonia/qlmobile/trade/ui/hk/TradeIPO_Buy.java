/*
 * An IPO subscription form view. It loads a security's details and the account balance from the
 * trade session, keeps the quantity, amount, rzzs and rzbl fields consistent with one another, and
 * sends a new or modified subscription. Loading is a chain on the handler: sendRequestDetail
 * issues the detail query, the reply with arg1 161 fills the form and calls sendRequestMoney, and
 * the reply with arg1 2 sets the balance and obtains the IpoListPopup kept in rateHelper. The
 * setValue_ methods detach the text watchers while they write fields, so their own writes do not
 * fire the watchers again. isModify picks the dialog title and button text, orderNo goes with
 * sendModifyRequest, and tradeMode picks the fee, the rzbl shown and the type code sent.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TableRow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import trade.request.AccountData;
import app.model.DataTable;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.TradeScrollView_Base;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeIPO_Buy extends TradeScrollView_Base {
    public static final String TAG = "TradeIPO_Buy";

    /**
     * True from the moment a query or order is sent until a reply, error, lock, timeout or
     * disconnect clears it; handlers dismiss the progress indicator only while it is set.
     */
    protected boolean waitingResponse = false;
    /**
     * Stored by setHost only; no shown method reads it.
     */
    private TradeIPO_Buy_Gallery host;
    /**
     * Set to this in bindViews and passed to IpoListPopup.getInstance and setBuy so the popup can
     * call back into this form.
     */
    private TradeIPO_Buy self;
    /*inputs*/ public EditText codeEdit;
    public EditText nameEdit;
    public EditText rzzsEdit;
    public EditText rzblEdit;
    public EditText feeEdit;
    public EditText currencyEdit;
    public EditText priceEdit;
    public EditText quantityEdit;
    public EditText amountEdit;
    public EditText balanceEdit;
    /*tip views*/ public EditText maxCountEdit;
    public EditText multipleEdit;
    public EditText depositEdit;
    /*configurations*/ public boolean isModify = false;
    public Spinner styleSpinner;
    /**
     * Last rzbl received from the detail reply; the field only displays it when tradeMode is 1.
     */
    public String rzblValue;
    /**
     * Fee from the detail reply that feeEdit shows when tradeMode is 1.
     */
    public String feeValueMargin;
    /**
     * Fee from the detail reply that feeEdit shows in any other mode.
     */
    public String feeValueCash;
    /**
     * Order being changed; only initFromAppliedList sets it and only sendModifyRequest sends it.
     */
    public String orderNo;
    /**
     * Market id from the detail reply, used to look up the account branch when the balance reply
     * arrives.
     */
    public int market;
    /**
     * Index of the chosen style: it indexes the style array in showConfirmDialog, and mode 0 is
     * sent as type 1 while any other mode is sent as type 2.
     */
    public int tradeMode = 0;
    /**
     * Popup whose listView supplies subscribeRate; it stays null until the balance reply or an
     * error with arg1 2 arrives, and setValue_SGSL and setValue_YJKE return early while it or its
     * listView is null.
     */
    IpoListPopup rateHelper;
    public Button commitButton;//this may be "申购" or "改单", depending on whether in modify mode
    public Button resetButton;
    public TextWatcher quantityWatcher, rzzsWatcher, rzblWatcher;

    //handlers of views
    public Button moreNameButton;
    public View.OnClickListener moreNameListener;
    public ImageButton moreQuantityButton;
    public View.OnClickListener moreQuantityListener;
    public AdapterView.OnItemSelectedListener styleSelectedListener;
    public View.OnClickListener commitListener;
    public View.OnClickListener resetListener;

    //---- handler ----
    Handler handler;

    /**
     * Each constructor creates the reply handler before anything can send a request, because every
     * request method passes this handler to app.tradeSession.
     */
    public TradeIPO_Buy(Context context) {
        super(context);
        handler = new IpoBuyHandler(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public TradeIPO_Buy(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new IpoBuyHandler(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Builds a summary of code, name, quantity and style, titled by isModify. The style text is
     * items[tradeMode], so tradeMode 1 shows the second entry of trade_ipo_buy_style. The positive
     * button goes to IpoBuyDialogClickListener with this form.
     */
    protected void showConfirmDialog() {
        String tip = new String();
        String quantity = new String();
        tip += "证券代码：" + codeEdit.getText().toString() + "\n";
        tip += "证券名称：" + nameEdit.getText().toString() + "\n";
        quantity = quantityEdit.getText().toString();
        tip += "申购数量：" + quantity + "\n";
        int selectedIndex = tradeMode;
        String[] items = getResources().getStringArray(R.array.trade_ipo_buy_style);
        String str = items[selectedIndex];
        tip += "申购类别：" + str + "\n";
        String title = new String();
        if (isModify)
            title = "改单确认";
        else
            title = "申购确认";
        dialogF = new AlertDialog.Builder(app.mainTabHost)
                .setTitle(title)
                .setMessage(tip)
                .setPositiveButton("确定", new IpoBuyDialogClickListener(TradeIPO_Buy.this))
                .setNegativeButton("取消", new TradeIpoNoOpDialogListener(this))
                .create();
        dialogF.show();
    }

    /**
     * Returns false and focuses the offending field on the first failure. A code shorter than 5
     * characters fails first. The quantity must parse as a Long above zero: "" and "0" reach the
     * same message as "12a", which fails through NumberFormatException.
     */
    protected boolean validateInput() {
        if (codeEdit.getText().toString().length() < 5) {
            Logger.logError(TAG, "SendRequest->zqdm<5");
            ToastHelper.showDialog(context, "证券代码不正确！");
            codeEdit.requestFocusFromTouch();
            return false;
        }
        String sgsl = quantityEdit.getText().toString();
        try {
            if (sgsl.length() > 0 && Long.valueOf(sgsl) > 0) {
                return true;
            }
            Logger.logError(TAG, "validateInput->val<=0");
            ToastHelper.showDialog(context, "数量不正确！");
            quantityEdit.requestFocusFromTouch();
            return false;
        } catch (NumberFormatException e) {
            Logger.logError(TAG, "validateInput->NumberFormatException");
            e.printStackTrace();
            ToastHelper.showDialog(context, "数量不正确！");
            quantityEdit.requestFocusFromTouch();
            return false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logInfoTag(TAG, "onFinishInflate");
        // Listeners must exist before bindViews, which attaches them from these fields; in the
        // reverse order null listeners would be attached.
        initListeners();
        bindViews();
    }

    public void setHost(TradeIPO_Buy_Gallery host) {
        this.host = host;
    }

    /**
     * Derives rzzs from rzbl as a percentage of the amount, only in mode 1 and only when rzbl and
     * the amount are non-empty. Example: rzbl "50", amount "20000" gives 0.5 * 20000 = 10000.0,
     * written as "10000.000".
     */
    public void setValue_RZBL(String rzbl) {
        if (tradeMode != 1)//不是融资的
        {
            return;
        }
        if (rzbl.length() <= 0)//融资比例输入为空
        {
            return;
        }
        String amount = amountEdit.getText().toString();
        if (amount.length() <= 0) {
            return;
        }
        // Both watchers are removed so writing rzzsEdit below does not start the reverse
        // calculation; every return after this point must re-add them.
        rzblEdit.removeTextChangedListener(rzblWatcher);
        rzzsEdit.removeTextChangedListener(rzzsWatcher);
        Logger.logDebug(TAG, "setValue_RZBL--->rzbl = " + rzbl + ", sgje = " + amount);
        float rzblF = 0.0f, sgjeF = 0.0f;
        try {
            rzblF = Float.parseFloat(rzbl) / 100;
            sgjeF = Float.parseFloat(amount);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "setValue_RZBL");
            rzblEdit.addTextChangedListener(rzblWatcher);
            rzzsEdit.addTextChangedListener(rzzsWatcher);
            return;
        }
        String rzzs = String.valueOf(rzblF * sgjeF);
        rzzs = formatString(rzzs);
        rzzsEdit.setText(rzzs);
        rzblEdit.addTextChangedListener(rzblWatcher);
        rzzsEdit.addTextChangedListener(rzzsWatcher);
    }

    /**
     * Inverse of setValue_RZBL: rzbl = rzzs / amount * 100. Example: rzzs "5000", amount "20000"
     * gives 0.25 * 100 = 25.0, written as "25.000".
     */
    public void setValue_RZZS(String rzzs) {
        if (tradeMode != 1)//不是融资的
        {
            return;
        }
        if (rzzs.length() <= 0)//融资数输入为空
        {
            return;
        }
        String amount = amountEdit.getText().toString();
        if (amount.length() <= 0) {
            return;
        }
        rzblEdit.removeTextChangedListener(rzblWatcher);
        rzzsEdit.removeTextChangedListener(rzzsWatcher);
        Logger.logDebug(TAG, "setValue_RZZS--->rzzs = " + rzzs + ", sgje = " + amount);
        float rzzsF = 0.0f, sgjeF = 0.0f;
        try {
            rzzsF = Float.parseFloat(rzzs);
            sgjeF = Float.parseFloat(amount);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "setValue_RZZS");
            rzblEdit.addTextChangedListener(rzblWatcher);
            rzzsEdit.addTextChangedListener(rzzsWatcher);
            return;
        }
        String rzbl = String.valueOf(rzzsF / sgjeF * 100);
        rzbl = formatString(rzbl);
        rzblEdit.setText(rzbl);
        rzblEdit.addTextChangedListener(rzblWatcher);
        rzzsEdit.addTextChangedListener(rzzsWatcher);
    }

    /**
     * Writes the amount and, in mode 1 with a non-empty rzbl, recomputes rzzs as rzbl / 100 *
     * amount. An amount that does not parse leaves amountEdit at "0" and rzzs unchanged. The rate
     * read here is only logged.
     */
    public void setValue_SGJE(String je) {
        quantityEdit.removeTextChangedListener(quantityWatcher);
        if (tradeMode == 1)//融资
            rzzsEdit.removeTextChangedListener(rzzsWatcher);
        // Reads rateHelper without the null checks that setValue_SGSL makes, so rateHelper and its
        // listView must already be set when this is called.
        float rate = rateHelper.listView.simplyList1.subscribeRate;
        Logger.logDebug(TAG, "setValue_SGJE--->je = " + je + ", rate = " + rate);
        float sgjeF = 0.0f;
        try {
            sgjeF = Float.parseFloat(je);
            amountEdit.setText(je);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "setValue_SGJE");
            amountEdit.setText("0");
            quantityEdit.addTextChangedListener(quantityWatcher);
            if (tradeMode == 1)//融资
                rzzsEdit.addTextChangedListener(rzzsWatcher);
            return;
        }
        if (tradeMode == 1)//融资
        {
            String rzbl = rzblEdit.getText().toString();
            // An empty rzbl leaves rzzs as it was; the watchers are still restored before
            // returning.
            if (rzbl.length() <= 0) {
                quantityEdit.addTextChangedListener(quantityWatcher);
                rzzsEdit.addTextChangedListener(rzzsWatcher);
                return;
            }
            Logger.logDebug(TAG, "setValue_SGJE--->rzbl = " + rzbl);
            float rzblF = 0.0f;
            try {
                rzblF = Float.parseFloat(rzbl);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(TAG, "setValue_SGJE 2");
                quantityEdit.addTextChangedListener(quantityWatcher);
                rzzsEdit.addTextChangedListener(rzzsWatcher);
                return;
            }
            String rzzs = String.valueOf(rzblF / 100 * sgjeF);
            rzzs = formatString(rzzs);
            rzzsEdit.setText(rzzs);
        }
        quantityEdit.addTextChangedListener(quantityWatcher);
        if (tradeMode == 1)//融资
            rzzsEdit.addTextChangedListener(rzzsWatcher);
    }

    /**
     * Writes the quantity and, in mode 1, derives rzzs from quantity * subscribeRate. Example: sl
     * "1000", rate 5.5, rzbl "90" gives 5500 and then 0.9 * 5500 = 4950, shown as "4950.000". A
     * rate of 0 or a quantity that is not an integer stops after the quantity is written.
     */
    public void setValue_SGSL(String sl) {
        if (rateHelper == null)
            return;
        if (rateHelper.listView == null)
            return;
        quantityEdit.removeTextChangedListener(quantityWatcher);
        if (tradeMode == 1)//融资
            rzzsEdit.removeTextChangedListener(rzzsWatcher);
        float rate = rateHelper.listView.simplyList1.subscribeRate;
        Logger.logDebug(TAG, "setValue_SGSL--->sl = " + sl + ", rate = " + rate);
        // The quantity is written before the rate check, so it shows even when no rzzs can be
        // derived.
        quantityEdit.setText(sl);
        if (rate == 0) {
            Logger.logError(TAG, "setValue_SGSL--->rate==0");
            quantityEdit.addTextChangedListener(quantityWatcher);
            if (tradeMode == 1)//融资
                rzzsEdit.addTextChangedListener(rzzsWatcher);
            return;
        }
        int slInt;
        try {
            slInt = Integer.parseInt(sl);
        } catch (Exception e) {
            e.printStackTrace();
            quantityEdit.addTextChangedListener(quantityWatcher);
            if (tradeMode == 1)//融资
                rzzsEdit.addTextChangedListener(rzzsWatcher);
            return;
        }
        // This product is used only to derive rzzs; amountEdit is not written here.
        float sgjeF = slInt * rate;
        if (tradeMode == 1)//融资
        {
            String rzbl = rzblEdit.getText().toString();
            if (rzbl.length() <= 0) {
                quantityEdit.addTextChangedListener(quantityWatcher);
                rzzsEdit.addTextChangedListener(rzzsWatcher);
                return;
            }
            Logger.logDebug(TAG, "setValue_SGSL--->rzbl = " + rzbl);
            float rzblF = 0.0f;
            try {
                rzblF = Float.parseFloat(rzbl);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(TAG, "setValue_SGSL 2");
                quantityEdit.addTextChangedListener(quantityWatcher);
                rzzsEdit.addTextChangedListener(rzzsWatcher);
                return;
            }
            String rzzs = String.valueOf(rzblF / 100 * sgjeF);
            rzzs = formatString(rzzs);
            rzzsEdit.setText(rzzs);
        }
        quantityEdit.addTextChangedListener(quantityWatcher);
        if (tradeMode == 1)//融资
            rzzsEdit.addTextChangedListener(rzzsWatcher);
    }

    /**
     * Ignored until rateHelper and its listView exist, the same condition setValue_SGSL checks.
     */
    public void setValue_YJKE(String yjke) {
        if (rateHelper == null)
            return;
        if (rateHelper.listView == null)
            return;
        depositEdit.setText(yjke);
    }

    /**
     * Sets the max count to the largest integer key whose threshold value is at or below the
     * balance. Example: balance 3000 with {"100":"1000","200":"2500","500":"6000"} collects 100
     * and 200 and shows "200". An empty balance, a null or empty map, a balance of zero or less,
     * or no threshold met gives "0".
     */
    public void setValue_ZDKS(Map<String, String> map) {
        List<Integer> used = new ArrayList<Integer>();
        String balance = balanceEdit.getText().toString();
        if (!TextUtils.isEmpty(balance) && map != null && !map.isEmpty()) {
            double balance_double = Double.parseDouble(balance);
            if (balance_double > 0) {
                Set<Map.Entry<String, String>> set = map.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    String range = entry.getKey();
                    double dot_double = Double.parseDouble(entry.getValue());
                    if (balance_double >= dot_double) {
                        used.add(Integer.parseInt(range));
                    }
                }
            }
        }
        String zdks = "0";
        if (!used.isEmpty()) {
            // Sorting ascending and taking the last element yields the largest qualifying key.
            Integer[] ints = used.toArray(new Integer[used.size()]);
            Arrays.sort(ints);
            zdks = String.valueOf(ints[ints.length - 1]);
        }
        maxCountEdit.setText(zdks);
    }

    /**
     * Resets the form for a new subscription and starts the detail query; a null or empty code
     * does nothing.
     */
    public void initFromAppliableList(String zqdm) {
        if (zqdm != null && zqdm.length() > 0) {
            Logger.logDebug(TAG, "initFromAppliableList");
            isModify = false;//申购
            commitButton.setText("申  购");
            // Inputs are cleared before the query so the detail reply fills an empty form.
            clearInputs();
            sendRequestDetail(zqdm);
        }
    }

    /**
     * The handler is registered on the session before the query so its replies reach this view;
     * the progress indicator stays up until a later reply dismisses it.
     */
    public void sendRequestDetail(String zqdm) {
        Logger.logDebug(TAG, "sendRequestDetail--->zqdm = " + zqdm);
        waitingResponse = true;
        showProgress();
        app.tradeSession.setHandler(handler);
        app.tradeSession.queryBatchCancel(zqdm);
    }

    /**
     * Safe to call more than once: each view is looked up, and its listener attached, only while
     * its field is still null, so repeat calls do not stack watchers or reset the spinner.
     */
    public void bindViews() {
        self = this;
        if (codeEdit == null && nameEdit == null) {
            codeEdit = (EditText) findViewById(R.id.txt_code);
            nameEdit = (EditText) findViewById(R.id.txt_name);
        }
        if (moreNameButton == null && moreQuantityButton == null) {
            moreNameButton = (Button) findViewById(R.id.btn_more_name);
            moreNameButton.setOnClickListener(moreNameListener);
            moreQuantityButton = (ImageButton) findViewById(R.id.btn_more_sgsl);
            moreQuantityButton.setOnClickListener(moreQuantityListener);
        }
        // For qsdm 110 the rzzs and rzbl row is hidden, and the spinner below uses a different
        // style array.
        if (app.qsdm == 110) {
            View v = findViewById(R.id.tr_rzzs_rzbl);
            TableRow row = (TableRow) v;
            row.setVisibility(View.GONE);
        }
        if (currencyEdit == null) {
            currencyEdit = (EditText) findViewById(R.id.txt_jybz);
        }
        if (rzzsEdit == null) {
            rzzsEdit = (EditText) findViewById(R.id.txt_rzzs);
            // When app.ipoEditRzEnable is false these fields are disabled, though code can still
            // write them.
            if (!app.ipoEditRzEnable)
                rzzsEdit.setEnabled(false);
            rzzsEdit.addTextChangedListener(rzzsWatcher);
        }
        if (rzblEdit == null) {
            rzblEdit = (EditText) findViewById(R.id.txt_rzbl);
            if (!app.ipoEditRzEnable)
                rzblEdit.setEnabled(false);
            rzblEdit.addTextChangedListener(rzblWatcher);
        }
        if (feeEdit == null) {
            feeEdit = (EditText) findViewById(R.id.txt_sgfy);
        }
        if (priceEdit == null) {
            priceEdit = (EditText) findViewById(R.id.txt_sgjg);
        }
        if (quantityEdit == null) {
            quantityEdit = (EditText) findViewById(R.id.txt_sgsl);
            // The quantity cannot be typed; it changes only through code, such as setValue_SGSL or
            // the form fill in initFromAppliedList.
            quantityEdit.setEnabled(false);
            quantityEdit.addTextChangedListener(quantityWatcher);
        }
        if (amountEdit == null) {
            amountEdit = (EditText) findViewById(R.id.txt_sgje);
        }
        if (balanceEdit == null) {
            balanceEdit = (EditText) findViewById(R.id.txt_zjye);
        }
        if (maxCountEdit == null) {
            maxCountEdit = (EditText) findViewById(R.id.txt_zdks);
        }
        if (multipleEdit == null) {
            multipleEdit = (EditText) findViewById(R.id.txt_yxbs);
        }
        // The row for depositEdit is made visible only for qsdm 106.
        if (app.qsdm == 106) {
            findViewById(R.id.row_yjke).setVisibility(View.VISIBLE);
        }
        if (depositEdit == null) {
            depositEdit = (EditText) findViewById(R.id.txt_yjke);
        }
        if (styleSpinner == null) {
            styleSpinner = (Spinner) findViewById(R.id.spn_style);
            final ArrayAdapter<CharSequence> adapter;
            if (app.qsdm == 110)
                adapter = ArrayAdapter.createFromResource(
                        context, R.array.trade_ipo_buy_style_for_zhaoyin, android.R.layout.simple_spinner_item);
            else
                adapter = ArrayAdapter.createFromResource(
                        context, R.array.trade_ipo_buy_style, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            styleSpinner.setAdapter(adapter);
            styleSpinner.setOnItemSelectedListener(styleSelectedListener);
            // Starts on the first style, which initFromAppliedList maps to buyType 1.
            styleSpinner.setSelection(0);
        }
        if (commitButton == null && resetButton == null) {
            commitButton = (Button) findViewById(R.id.btn_commit);
            commitButton.setOnClickListener(commitListener);
            commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
            resetButton = (Button) findViewById(R.id.btn_reset);
            resetButton.setOnClickListener(resetListener);
        }
    }

    /**
     * Creates every listener and watcher with this form. bindViews attaches them later, so it has
     * to run first.
     */
    public void initListeners() {
        moreNameListener = new ToastClickListener(this);
        moreQuantityListener = new IpoQueryClickListener(this);
        styleSelectedListener = new TradeTypeSelectedListener(this);
        commitListener = new IpoSubmitClickListener(this);
        resetListener = new IpoActionClickListener(this);
        quantityWatcher = new SgslTextWatcher(this);
        rzzsWatcher = new RzzsTextWatcher(this);
        rzblWatcher = new ProportionTextWatcher(this);
    }

    /**
     * Writing "" fires any watcher still attached to quantityEdit, rzzsEdit and rzblEdit. The rz
     * fields are disabled again afterwards.
     */
    protected void clearInputs() {
        codeEdit.setText("");
        nameEdit.setText("");
        currencyEdit.setText("");
        rzzsEdit.setText("");
        rzblEdit.setText("");
        feeEdit.setText("");
        priceEdit.setText("");
        amountEdit.setText("");
        quantityEdit.setText("");
        balanceEdit.setText("");
        maxCountEdit.setText("");
        multipleEdit.setText("");
        depositEdit.setText("");
        styleSpinner.setSelection(0);
        setRzInputsEnabled(false);
    }

    /**
     * New subscription: tradeMode 0 is sent as type 1, any other mode as 2, along with the current
     * texts of the rzzs, rzbl, quantity, amount, fee and deposit fields.
     */
    public void sendOrderRequest() {
        Logger.logDebug(TAG, "SendRequest");
        waitingResponse = true;
        showProgress();
        app.tradeSession.setHandler(handler);
        app.tradeSession.submitBatchByCode(codeEdit.getText().toString(),
                (tradeMode == 0) ? 1 : 2,
                rzzsEdit.getText().toString(), rzblEdit.getText().toString(),
                quantityEdit.getText().toString(), amountEdit.getText().toString(),
                feeEdit.getText().toString(), depositEdit.getText().toString());
    }

    /**
     * Same fields as sendOrderRequest, plus the orderNo stored by initFromAppliedList.
     */
    public void sendModifyRequest() {
        Logger.logDebug(TAG, "SendRequest");
        waitingResponse = true;
        showProgress();
        app.tradeSession.setHandler(handler);
        app.tradeSession.submitBatchOrderRequest(orderNo, codeEdit.getText().toString(),
                (tradeMode == 0) ? 1 : 2,
                rzzsEdit.getText().toString(), rzblEdit.getText().toString(),
                quantityEdit.getText().toString(), amountEdit.getText().toString(),
                feeEdit.getText().toString(), depositEdit.getText().toString());
    }

    /**
     * Requests the account summary; its reply comes back with arg1 2 and completes the loading
     * chain in procUpdateData.
     */
    public void sendRequestMoney() {
        Logger.logDebug(TAG, "sendRequestMoney");
        app.tradeSession.setHandler(handler);
        app.tradeSession.queryAccountSummary();
    }

    /**
     * The null check lets this run before bindViews has found the fields.
     */
    protected void setRzInputsEnabled(boolean enabled) {
        if (rzzsEdit == null || rzblEdit == null)
            return;
        rzzsEdit.setEnabled(enabled);
        rzzsEdit.setFocusable(enabled);
        rzzsEdit.setFocusableInTouchMode(enabled);
        rzblEdit.setEnabled(enabled);
        rzblEdit.setFocusable(enabled);
        rzblEdit.setFocusableInTouchMode(enabled);
    }

    /**
     * Any error clears the pending state. A non-empty message is shown as an alert unless arg1 is
     * 2; arg1 2 shows nothing and still sets up rateHelper, as a successful balance reply does.
     */
    protected void procRetError(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_RET_ERROR--->msg = " + msg.arg1 + ", " + (String) msg.obj);
        if (waitingResponse) {
            waitingResponse = false;
            dismissProgress();
        }
        // msg.obj is cast to String and its length read, so an error message must carry a non-null
        // String.
        String err = (String) msg.obj;
        if (err.length() > 0) {
            if (msg.arg1 != 2) {
                DialogUtil.showAlert(context, "提示", err);
            }
        } else {
            Logger.logError(TAG, "err.length()==" + err.length());
        }
        if (msg.arg1 == 2) {
            rateHelper = IpoListPopup.getInstance(app, context, null, self, codeEdit.getText().toString());
            if (rateHelper != null) {
                rateHelper.setBuy(self);
                rateHelper.setBuyType(tradeMode);
            }
        }
    }

    /**
     * Clears the pending state and closes open dialogs; the lock notice is shown only while the
     * main tab host is in the foreground.
     */
    @Override
    protected void procLock(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_LOCK");
        if (waitingResponse) {
            waitingResponse = false;
            dismissProgress();
        }
        closeAllDialogs();
        if (app.mainTabHost.isInBackground())
            return;
        new AlertDialog.Builder(app.mainTabHost)
                .setTitle(R.string.trade_lock_title)
                .setMessage(R.string.trade_lock_msg)
                .setPositiveButton("确定", new TradeIpoBuyOkListener(this))
                .create().show();
    }


    /**
     * Same steps as procLock, with the timeout text and IpoBuyOkListener.
     */
    @Override
    protected void procTimeout(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
        if (waitingResponse) {
            waitingResponse = false;
            dismissProgress();
        }
        closeAllDialogs();
        if (app.mainTabHost.isInBackground())
            return;
        new AlertDialog.Builder(app.mainTabHost)
                .setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new IpoBuyOkListener(this))
                .create().show();
    }

    /**
     * Fills the form from an existing order in modify mode. buyType 1 selects style index 0 and 2
     * selects index 1, matching the type codes sendOrderRequest sends. The detail query is sent
     * first, but its reply arrives later; with isModify true it leaves code, rzzs and rzbl alone,
     * so the values written here survive, while name, price, fee and the other detail fields are
     * overwritten.
     */
    public void initFromAppliedList(String orderNo, String zqdm, int buyType, String rzzs, String rzbl, String quantity, String sgje) {
        if (zqdm != null && zqdm.length() > 0) {
            Logger.logDebug(TAG, "initFromAppliableList");
            isModify = true;//改单
            commitButton.setText("改  单");
            sendRequestDetail(zqdm);
            styleSpinner.setSelection(buyType - 1);
            this.orderNo = orderNo;
            Logger.logDebug(TAG, "initFromAppliedList--->1 rzbl = " + rzbl + ", ui = " + rzblEdit.getText().toString());
            codeEdit.setText(zqdm);
            rzzsEdit.setText(rzzs);
            Logger.logDebug(TAG, "initFromAppliedList--->2 rzbl = " + rzbl + ", ui = " + rzblEdit.getText().toString());
            rzblEdit.setText(rzbl);
            Logger.logDebug(TAG, "initFromAppliedList--->3 rzbl = " + rzbl + ", ui = " + rzblEdit.getText().toString());
            quantityEdit.setText(quantity);
            amountEdit.setText(sgje);
            Logger.logDebug(TAG, "initFromAppliedList--->4 rzbl = " + rzbl + ", ui = " + rzblEdit.getText().toString());
        }
    }

    /**
     * Dispatches on arg1: 165 is the order reply, 161 the detail reply and 2 the balance reply.
     * Other values only clear waitingResponse.
     */
    @Override
    protected void procUpdateData(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_UPDATE_DATA");
        if (waitingResponse) {
            waitingResponse = false;
        }
        switch (msg.arg1) {
            case 165://Func_IPO_Buy_NewStock
                Logger.logDebug(TAG, "proc_MSG_UPDATE_DATA--->Func_IPO_Buy_NewStock");
                dismissProgress();
                DataTable tb = (DataTable) msg.obj;
                tb.firstRow();

                // For qsdm 109 the success dialog has no message; otherwise it shows column 10 of
                // the first row under the 合同序号 label.
                if (app.qsdm == 109) {
                    dialogH = new AlertDialog.Builder(app.mainTabHost)
                            .setTitle("申购成功")
                            .setPositiveButton("确定", new IpoBuyNoOpClickListener(this))
                            .create();
                    dialogH.show();
                } else {
                    String tip = "合同序号：" + '\n';
                    tip += tb.getString(10);
                    dialogH = new AlertDialog.Builder(app.mainTabHost)
                            .setTitle("申购成功")
                            .setMessage(tip)
                            .setPositiveButton("确定", new IpoBuyCancelClickListener(this))
                            .create();
                    dialogH.show();
                }
                // The form is cleared after each successful order, so it must be reloaded before
                // another one.
                clearInputs();
                break;
            case 161://Func_IPO_Query_DetailInfo
                Logger.logDebug(TAG, "proc_MSG_UPDATE_DATA--->Func_IPO_Query_DetailInfo");
                tb = (DataTable) msg.obj;
                tb.firstRow();
                Logger.logDebug(TAG, "proc_MSG_UPDATE_DATA--->Func_IPO_Query_DetailInfo--->1 ui = " + rzblEdit.getText().toString());
                String info = new String();
                // In modify mode code, rzzs and rzbl keep the order's values from
                // initFromAppliedList.
                if (!isModify) {
                    info = tb.getString(8);
                    codeEdit.setText(info);

                    info = tb.getString(41);
                    rzzsEdit.setText(info);

                    rzblValue = tb.getString(30);
                    // rzblValue is always stored, but the field shows it only in mode 1 and is
                    // blanked otherwise.
                    rzblEdit.setText((tradeMode == 1) ? rzblValue : "");
                }
                info = tb.getString(9);
                nameEdit.setText(info);

                info = tb.getString(15);
                currencyEdit.setText(info);

                info = tb.getString(39);
                maxCountEdit.setText(info);

                info = tb.getString(53);
                multipleEdit.setText(info);

                info = tb.getString(23);
                priceEdit.setText(info);

                feeValueMargin = tb.getString(24);
                feeValueCash = tb.getString(26);
                // Both fees are kept so feeEdit can show the one that fits the current tradeMode.
                feeEdit.setText(tradeMode == 1 ? feeValueMargin : feeValueCash);
                Logger.logDebug(TAG, "proc_MSG_UPDATE_DATA--->Func_IPO_Query_DetailInfo--->2 ui = " + rzblEdit.getText().toString());
                market = tb.getInt(6);
                // waitingResponse is set again and the progress indicator left up, so the chained
                // balance query stays covered until its reply dismisses it.
                waitingResponse = true;
                sendRequestMoney();
                break;
            case 2://Func_QueryMoney
                Logger.logDebug(TAG, "proc_MSG_UPDATE_DATA--->Func_QueryMoney");
                dismissProgress();
                tb = (DataTable) msg.obj;
                tb.firstRow();
                // 获取动态资金帐号
                AccountData.BranchItem item = app.accountData.findBranchById(market);
                // When no branch matches market, branch 4 is tried; with neither, the balance
                // field is left unchanged.
                if (item == null) {
                    item = app.accountData.findBranchById(4);
                }
                if (item != null) {
                    if (item.name != null && item.name.length() > 0) {
                        balanceEdit.setText(item.name);
                    } else {
                        balanceEdit.setText(item.name);
                    }
                }
                // The popup is obtained only after the code and balance are filled, and it is told
                // about this form and the current tradeMode.
                rateHelper = IpoListPopup.getInstance(app, context, null, self, codeEdit.getText().toString());
                if (rateHelper != null) {
                    rateHelper.setBuy(self);
                    rateHelper.setBuyType(tradeMode);
                }
                break;
        }
    }

    /**
     * Like procLock, but the dialog cannot be cancelled, so the user must press 确定.
     */
    @Override
    protected void procDisconnect(Message msg) {
        Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
        if (waitingResponse) {
            waitingResponse = false;
            dismissProgress();
        }
        closeAllDialogs();
        if (app.mainTabHost.isInBackground())
            return;
        new AlertDialog.Builder(app.mainTabHost)
                .setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg)
                .setCancelable(false)
                .setPositiveButton("确定", new TradeIpoBuyAltOkListener(TradeIPO_Buy.this))
                .create().show();
    }

    /**
     * Formats a number to exactly three decimals. Example: "10000.0" becomes "10000.000" and
     * "1234.5678" becomes "1234.568". Text that does not parse gives "0.000", and a null or empty
     * input gives null.
     */
    public String formatString(String str) {
        Logger.logDebug(TAG, "FormatString--->str = " + str);
        if (str != null && str.length() > 0) {
            float f = 0;
            try {
                f = Float.parseFloat(str);
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logError(TAG, "FormatString");
                return "0.000";
            }
            DecimalFormat dc = new DecimalFormat("0.000");
            return dc.format(f);
        }
        return null;
    }
}
