/*
 * Runs one order-entry form for both buy and sell orders. onFinishInflate picks the side from the
 * concrete subclass, loads the trading configuration, binds the views once, and loads defaults
 * only for a fresh order. The user's code, price, quantity and trade type are checked by
 * checkInput and summarised in a confirmation dialog. sendRequest then sends them through
 * app.tradeSession, or hands off to sendChangeRequest when an existing order is being modified.
 * Every session call first installs dataHandler and sets busy with a progress indicator, so
 * replies land there. initFromKeepStock and initFromModifyOrder prefill the form from the
 * detailData and extendData maps.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import trade.core.config.CommonInfo;
import app.model.FeeItem;

/**
 * Order-entry panel shared by the buy and sell screens. orderSide is 1 for buy and 2 for sell, and
 * many labels, colours and requests branch on it. Replies to trade requests arrive on dataHandler,
 * and quote replies on priceHandler.
 */
public class TradeBuySell_SendOrder_Base extends TradeBuySell_Base {
    /**
     * Both constructors take the host activity from app.tradeBuySellActivity, so app must already
     * be usable once the superclass constructor returns.
     */
    public TradeBuySell_SendOrder_Base(Context context) {
        super(context);
        this.activity = app.tradeBuySellActivity;
    }

    /**
     * This two-argument form is the one Android uses when inflating the panel from XML, which
     * later leads to onFinishInflate.
     */
    public TradeBuySell_SendOrder_Base(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activity = app.tradeBuySellActivity;
    }

    /**
     * onFinishInflate overwrites this from the subclass type. The request builders copy it into a
     * local that is 2 only for 2 and 1 for anything else.
     */
    public int orderSide = 1;
    /**
     * Read here only by showBackButton, which decides from it whether the back button appears.
     */
    public int entrustType = -1;
    public int entrustFlag = -1;
    /**
     * Set by initFromKeepStock. Together with isModifyOrder it makes onFinishInflate skip
     * loadDefaultConfig.
     */
    public boolean hasKeepStock = false;
    /**
     * Set by initFromModifyOrder. It switches sendRequest to sendChangeRequest, changes the dialog
     * wording, and makes clearFieldsKeepCode keep the locked code and quote.
     */
    public boolean isModifyOrder = false;
    /**
     * Also set in modify mode; while true, sendAutoOrder returns without sending.
     */
    public boolean isModifyLocked = false;
    /**
     * Compared with the hkTradeTypes ids to pick the dialog's trade-type line. When it is 1,
     * sendRequest and sendChangeRequest send the price as "0".
     */
    public int priceModeFlag = 0;
    /**
     * Keyed by column titles such as 证券代码 and 委托数量. Both init methods return early when it is null
     * or empty.
     */
    public Map<String, String> detailData = new HashMap<String, String>();
    /**
     * Supplies 交易盘别 and 市场代码 in modify mode, and initFromModifyOrder returns early if it is null
     * or empty.
     */
    public Map<String, String> extendData = new HashMap<String, String>();

    /**
     * A value of 0 counts as unset. sendRequest and sendAutoOrder replace 0 with 4 and keep the
     * replacement in this field.
     */
    public int moneyTypeCode = 4;
    /**
     * A value of 0 counts as unset; sendRequest replaces it with 9 and stores that back, so later
     * calls see 9.
     */
    public int gdzhCode = 0;
    public int extraCode = 0;

    public TextView cancelText;
    public EditText codeEdit;
    public TextView nameText;
    public TextView trade1Text;
    public TextView trade1NumText;
    public TextView trade2Text;
    public TextView trade2NumText;
    public TextView priceNumText;
    public TextView quantityNumText;
    public TextView hkRightText;
    public TextView usableNumText;
    public TextView moneyTypeText;
    public TextView tradePriceText;
    public Button priceMinusButton;
    public EditText priceEdit;
    public Button pricePlusButton;
    public TextView priceDiffText;
    public TextView tradeAmountText;
    public Button amountMinusButton;
    public EditText amountEdit;
    public Button amountPlusButton;
    public TextView amountChangeText;
    public Spinner tradeTypeSpinner;
    public Button helpButton;
    public Button commitButton;
    public Button resetButton;
    public Button backButton;

    public View groupLayout1;
    public View groupLayoutAlt;
    public View hscrollView;

    public TextWatcher codeWatcher;
    public TextWatcher priceWatcher;
    public TextWatcher amountWatcher;
    public View.OnClickListener pricePlusListener;
    public View.OnClickListener priceMinusListener;
    public View.OnClickListener amountPlusListener;
    public View.OnClickListener amountMinusListener;
    public View.OnClickListener helpListener;
    public View.OnClickListener commitListener;
    public View.OnClickListener resetListener;
    public View.OnClickListener backClickListener;
    public View.OnClickListener clickListener;
    public AdapterView.OnItemSelectedListener tradeTypeListener;
    
    /**
     * These fields are static, so every instance of the panel, buy or sell, shares one copy.
     * queryStockQuote clears all four before each query.
     */
    public static boolean flagQueryRunning;
    public static boolean flagPriceLoaded;
    public static boolean flagInitDone;
    public static boolean flagReserved;
    /**
     * Static copy of QLMobile.hkPriceGame, taken each time initConfig runs.
     */
    public static int priceMode;

    /**
     * Loaded by initConfig. Its hkTradeTypes list backs the spinner, so it must be loaded before
     * initViews builds the adapter.
     */
    CommonInfo tradeConfig;
    public int extraFlag;
    public boolean BrokerMailsPanel = false;

    /**
     * Guards showEntrustInfoDialog against building a second dialog. Nothing in this class sets it
     * back to false.
     */
    public boolean entrustDialogShown = false;
    /**
     * The two tables are parallel arrays of equal length. Band i covers values below
     * stepAmountThresholds[i] and uses stepAmountSteps[i]; for example, 3000 is below 5000 but not
     * below 2500, so its step is 50.
     */
    public final int[] stepAmountThresholds = { 0, 2500, 5000, 100000, 200000, 1000000, 2000000, 5000000, 10000000, 20000000, 50000000, 99950000, };
    public final int[] stepAmountSteps = { 0, 10, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000, };

    /**
     * Each item's name and value become one line of the confirmation dialog when fee display is
     * enabled.
     */
    protected ArrayList<FeeItem> feeItems = new ArrayList<FeeItem>();
    /**
     * Reset to false by queryStockQuote before each new query.
     */
    boolean quoteRequested = false;
    String pendingCode = new String();
    String pendingName = new String();
    String quantityTemp = new String();

    /**
     * Every trade-session call in this class installs this handler first, so the session's reply
     * goes to it.
     */
    Handler dataHandler = new TradeBuySellMessageHandler(this);
    Handler priceHandler = new SendOrderQuoteHandler(this);
    /**
     * Replaced by startAutoQuery, which cancels the previous timer first, so this field never
     * leaves more than one timer of its own running.
     */
    protected Timer autoQueryTimer;

    /**
     * Empty here. initFromKeepStock and initFromModifyOrder call it after filling the form, so an
     * override sees the prefilled values.
     */
    public void refreshTradeInfo() {
    }

    /**
     * Looks the commit button up itself, so it works even if initViews has not yet bound the
     * field. Only the label changes; the click listener stays as it was.
     */
    public void showModifyButton() {
        if (commitButton == null) {
            commitButton = (Button) findViewById(R.id.button_commit);
        }
        commitButton.setText("改  单");
    }

    /**
     * Empty here. onFinishInflate calls it only when neither modify mode nor keep-stock data is
     * active.
     */
    public void loadDefaultConfig() {
    }

    /**
     * Puts the three quote prices back to a black "0", as clearFields does, and leaves the inputs
     * alone.
     */
    public void clearQuote() {
        trade1NumText.setText("0");
        trade1NumText.setTextColor(Color.BLACK);
        trade2NumText.setText("0");
        trade2NumText.setTextColor(Color.BLACK);
        priceNumText.setText("0");
        priceNumText.setTextColor(Color.BLACK);
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard showing if it was opened with a forced request.
     */
    public void hideKeyboardOnly() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void onLayoutReady() {
    }

    /**
     * Left-pads a short code to five digits, so "700" becomes "00700" in the edit box. Text of
     * five or more characters is left as it is. The text goes through Integer.parseInt, so it must
     * be digits, and every path returns false.
     */
    final boolean formatCodeInput() {
        String str = codeEdit.getText().toString();
        Logger.logDebug("TradeBuySell_SendOrder_Base", "OnKeyListener 1, code = enter, str = " + str);

        if (str.length() >= 5) {
            return false;
        }
        // Empty text skips the padding, so parseInt never sees "".
        if (str.length() > 0) {
            int code = Integer.parseInt(str);
            DecimalFormat df = new DecimalFormat("00000");
            str = df.format(code);
            codeEdit.setText(str);
            Logger.logDebug("TradeBuySell_SendOrder_Base", "OnKeyListener 2, code = enter, str = " + str);
        }
        return false;
    }

    /**
     * Builds a plain-text summary of the pending order and shows it in a dialog. Its buttons hand
     * control to SendOrderConfirmListener or SendOrderConfirmCancelListener.
     */
    final void showEntrustInfoDialog() {
        String title;
        int i;
        // The flag is set before the dialog is built, so a second call while it is up only logs
        // and returns.
        if (entrustDialogShown) {
            Logger.logError("TradeBuySell_SendOrder_Base", "popupEntrustInfoDlg--->EntrustInfo Popuped");
            return;
        }
        this.entrustDialogShown = true;
        String message = new String();
        // Account type 1 shows the account id; any other type shows the account name instead.
        if (app.accountType == 1)
            message = "资金账号：" + app.accountData.accountId + "\n";
        else {
            message = "资金账号：" + app.accountData.accountName + "\n";
        }
        message = message + "证券代码：" + this.codeEdit.getText().toString() + "\n";
        message = message + "证券名称：" + this.nameText.getText().toString() + "\n";

        if (this.orderSide == 2)
            message = message + "交易类别：卖出\n";
        else {
            message = message + "交易类别：买入\n";
        }

        // The trade-type line is added only when some configured id equals priceModeFlag; with no
        // match, the line is left out.
        int len = this.tradeConfig.hkTradeTypes.size();
        for (i = 0; i < len; i++) {
            if (this.priceModeFlag == this.tradeConfig.hkTradeTypes.get(i).id) {
                message = message + "交易盘别：" + this.tradeConfig.hkTradeTypes.get(i).name + "\n";
                break;
            }
        }

        if (this.orderSide == 2) {
            message = message + "卖出价格：" + this.priceEdit.getText().toString() + "\n";
            message = message + "卖出数量：" + this.amountEdit.getText().toString() + " 股\n";
        } else {
            message = message + "买入价格：" + this.priceEdit.getText().toString() + "\n";
            message = message + "买入数量：" + this.amountEdit.getText().toString() + " 股\n";
        }

        CommonInfo accountInfo = this.tradeConfig;
        // Fees are listed only when the config enables them and the selected type's id is not 1,
        // the id that checkInput exempts from the price check. The spinner position indexes
        // hkTradeTypes directly, as set up in initViews.
        if (accountInfo.hkShowTotalFee && this.tradeConfig.hkTradeTypes.get(this.tradeTypeSpinner.getSelectedItemPosition()).id != 1) {

            for (FeeItem item : this.feeItems) {
                message = message + item.name + ": ";
                message = message + item.value + "\n";
            }

            // The reference-only note is appended only when at least one fee line was written.
            if (feeItems.size() > 0) {
                message = message + "(费用仅供参考)\n";
            }
        }

        if (this.isModifyOrder) {
            message = message + "\n您确认要改单吗？";
            title = "改单确认";
        } else {
            message = message + "\n您确认要委托吗？";
            title = "委托确认";
        }
        // The dialog is kept in the inherited timeoutDialog field.
        AlertDialog.Builder builder = new AlertDialog.Builder(app.mainTabHost).setTitle(title).setMessage(message)
                .setPositiveButton("确定", new SendOrderConfirmListener(this)).setNegativeButton("取消", new SendOrderConfirmCancelListener(this));
        timeoutDialog = builder.create();
        timeoutDialog.show();
    }

    /**
     * Returns at once when the amount reminder is off. Otherwise it parses price and quantity,
     * leaving either at 0 if its text does not parse, and multiplies them.
     */
    final void showCJJE() {
        if (!this.tradeConfig.hkAmountRemind) {
            Logger.logDebug("TradeBuySell_SendOrder_Base", "showCJJE--->return 1");
            return;
        }

        double price = 0.0D;
        double amount = 0.0D;
        try {
            price = Double.parseDouble(this.priceEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            amount = Double.parseDouble(this.amountEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        double money = price * amount;
        if (!(money < 1.0D)) {
            new DecimalFormat("#.000").format(money);
        }
    }

    /**
     * Warns when the entered quantity exceeds the usable quantity on screen. Text that fails to
     * parse counts as 0, so a blank usable figure makes any positive quantity trigger the warning.
     * For example, usable 1000 with 1500 entered shows the dialog, while 1000 entered does not.
     */
    final void showAvailNumTip() {
        if (!this.tradeConfig.hkQtyRemind) {
            Logger.logDebug("TradeBuySell_SendOrder_Base", "showAvailNumTip--->return 1");
            return;
        }
        long avail = 0L;
        long amount = 0L;
        try {
            avail = Long.parseLong(this.usableNumText.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            amount = Long.parseLong(this.amountEdit.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (amount<=avail) {
            Logger.logDebug("TradeBuySell_SendOrder_Base", "showAvailNumTip--->return 3");
            return;
        }

        // For a side value other than 1 or 2, only the header and quantity lines are written.
        String message = new String();
        message = message + "您的委托订单可能存在如下问题\n";
        message = message + "委托数量：" + amount + "\n";
        if (this.orderSide == 1) {
            message = message + "可买数量：" + avail + "\n";
            message = message + "您的委托数量可能大于您的可买数量\n是否继续委托？";
        } else if (this.orderSide == 2) {
            message = message + "可卖数量：" + avail + "\n";
            message = message + "您的委托数量可能大于您的可卖数量\n是否继续委托？";
        }

        // The dialog cannot be cancelled, so the user must choose. 继续 goes to
        // SendOrderDialogClickListener and 返回 goes to ResetAmountClickListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(app.mainTabHost).setTitle("提示").setMessage(message).setCancelable(false)
                .setPositiveButton("继续", new SendOrderDialogClickListener(this))
                .setNegativeButton("返回", new ResetAmountClickListener(this));

        builder.show();
    }

    /**
     * Cancels any running timer before creating a new one, so repeated calls do not stack timers.
     * The new task first fires after 5 s and then every 5 s. Always returns 0.
     */
    int startAutoQuery() {
        Logger.logInfoTag("TradeBuySell_SendOrder_Base", "procAutoQueryTax");
        BrokerMailsPanel = false;
        if (this.autoQueryTimer != null) {
            this.autoQueryTimer.cancel();
        }
        this.autoQueryTimer = new Timer();
        this.autoQueryTimer.schedule(new SendOrderTimerTask(this), 5000L, 5000L);
        return 0;
    }

    /**
     * Must run before initViews, because the spinner adapter is built from
     * tradeConfig.hkTradeTypes.
     */
    public void initConfig() {
        tradeConfig = app.tradeConfig.loadCommonInfo();
        priceMode = QLMobile.hkPriceGame;
        Logger.logDebug("TradeBuySell_SendOrder_Base", "initConfig--->PRICE_MODE = " + priceMode);
    }

    /**
     * Each block binds its views only while those fields are still null, so calling this again
     * adds no duplicate text watchers or listeners. The listener fields are read at bind time, so
     * any that are still null leave that view without a handler.
     */
    protected void initViews() {
        if (groupLayout1 == null && groupLayoutAlt == null) {
            groupLayout1 = findViewById(R.id.layout_group_1);

            // The sell side gets its own background here; the buy side keeps the layout's default
            // for this group.
            if (this.orderSide == 2)
                groupLayout1.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
        }

        // Unlike the guarded blocks below, this lookup and background run on every call.
        hscrollView = findViewById(R.id.hscroll_view);
        if (this.orderSide == 2) {
            hscrollView.setBackgroundResource(R.drawable.trade_roundrect_bg_sell);
        } else {
            hscrollView.setBackgroundResource(R.drawable.trade_roundrect_bg_buy);
        }

        if ((codeEdit) == null && (nameText) == null) {
            codeEdit = (EditText) findViewById(R.id.edit_code);
            cancelText = ((TextView) findViewById(R.id.trade_order_cancle));
            codeEdit.addTextChangedListener(codeWatcher);
            // codeKeyListener comes from a field initialiser, so it already exists here even if
            // initListeners has not run.
            codeEdit.setOnKeyListener(codeKeyListener);
            cancelText.setOnClickListener(new TradeBuySellClearInputListener(this));

            nameText = ((TextView) findViewById(R.id.txt_name));
        }

        if (trade1Text == null && trade1NumText == null && trade2Text == null && trade2NumText == null && priceNumText == null) {
            trade1Text = ((TextView) findViewById(R.id.txt_trade_1));
            trade1NumText = ((TextView) findViewById(R.id.txt_trade_1_num));
            trade2Text = ((TextView) findViewById(R.id.txt_trade_2));
            trade2NumText = ((TextView) findViewById(R.id.txt_trade_2_num));
            priceNumText = ((TextView) findViewById(R.id.txt_price_num));
        }

        // On the sell side, the quantity label and its value are hidden.
        if (quantityNumText == null) {
            quantityNumText = ((TextView) findViewById(R.id.txt_quantity_num));
            if (this.orderSide == 2) {
                ((TextView) findViewById(R.id.txt_quantity)).setVisibility(View.GONE);
                quantityNumText.setVisibility(View.GONE);
            }
        }

        if (hkRightText == null) {
            hkRightText = ((TextView) findViewById(R.id.txt_hkright));
            hkRightText.setVisibility(View.INVISIBLE);
        }

        if (usableNumText == null) {
            usableNumText = ((TextView) findViewById(R.id.txt_usable_num));
            TextView usableText = ((TextView) findViewById(R.id.txt_usable));
            if (this.orderSide == 2)
                usableText.setText("可卖数量：");
        }

        if (moneyTypeText == null) {
            moneyTypeText = ((TextView) findViewById(R.id.txt_money_type));
        }

        if (tradePriceText == null && priceMinusButton == null && priceEdit == null && pricePlusButton == null && priceDiffText == null) {
            tradePriceText = ((TextView) findViewById(R.id.txt_trade_price));
            if (this.orderSide == 2)
                tradePriceText.setText("卖出价格：");

            priceMinusButton = ((Button) findViewById(R.id.button_trade_price_minus));
            priceMinusButton.setOnClickListener(this.priceMinusListener);
            priceEdit = ((EditText) findViewById(R.id.edit_trade_price));
            priceEdit.addTextChangedListener(this.priceWatcher);
            pricePlusButton = ((Button) findViewById(R.id.button_trade_price_plus));
            pricePlusButton.setOnClickListener(this.pricePlusListener);
            priceDiffText = ((TextView) findViewById(R.id.txt_price_diff_num));
        }

        if (tradeAmountText == null && amountMinusButton == null && amountEdit == null && amountPlusButton == null && amountChangeText == null) {
            tradeAmountText = ((TextView) findViewById(R.id.txt_trade_amount));
            if (this.orderSide == 2)
                tradeAmountText.setText("卖出数量：");

            amountMinusButton = ((Button) findViewById(R.id.button_trade_amount_minus));
            amountMinusButton.setOnClickListener(this.amountMinusListener);
            amountEdit = ((EditText) findViewById(R.id.edit_trade_amount));
            amountEdit.addTextChangedListener(this.amountWatcher);
            amountPlusButton = ((Button) findViewById(R.id.button_trade_amount_plus));
            amountPlusButton.setOnClickListener(this.amountPlusListener);
            amountChangeText = ((TextView) findViewById(R.id.txt_amount_change_num));
        }

        // The adapter is bound to tradeConfig.hkTradeTypes, so spinner positions index that list
        // directly; other methods rely on this.
        if (tradeTypeSpinner == null && helpButton == null) {
            tradeTypeSpinner = ((Spinner) findViewById(R.id.spinner_trade_type));
            ArrayAdapter tradeAdapter = new ArrayAdapter(context, R.layout.trade_buysell_spinier, tradeConfig.hkTradeTypes);
            tradeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tradeTypeSpinner.setAdapter(tradeAdapter);
            tradeTypeSpinner.setOnItemSelectedListener(this.tradeTypeListener);
            // Starts at position 0, the same position clearFields restores.
            tradeTypeSpinner.setSelection(0);

            helpButton = (Button) findViewById(R.id.button_help);
            helpButton.setOnClickListener(this.helpListener);
        }

        // Buy and sell get different backgrounds and labels; any other side value gets neither.
        if (commitButton == null && resetButton == null) {
            commitButton = (Button) findViewById(R.id.button_commit);
            commitButton.setOnClickListener(this.commitListener);
            if (this.orderSide == 1) {
                commitButton.setBackgroundResource(R.drawable.selector_trade_order_btn_buy);
                commitButton.setText("买  入");
            } else if (this.orderSide == 2) {
                commitButton.setBackgroundResource(R.drawable.selector_trade_order_btn_sell);
                commitButton.setText("卖  出");
            }

            resetButton = (Button) findViewById(R.id.button_reset);
            resetButton.setOnClickListener(this.resetListener);
        }
    }

    /**
     * Creates the listener and watcher objects. It must run before initViews to take effect, since
     * initViews attaches whatever these fields hold at that moment.
     */
    protected void initListeners() {
        this.tradeTypeListener = new TradeTypeSelectListener(this);
        this.priceMinusListener = new PriceFormatClickListener(this);
        this.pricePlusListener = new AmountRoundListener(this);
        this.amountMinusListener = new QuantityMinusListener(this);
        this.amountPlusListener = new QuantityAddListener(this);
        this.helpListener = new MarketInfoDialogListener(this);
        this.commitListener = new SendOrderClickListener(this);
        this.resetListener = new SendOrderResetClickListener(this);
        this.codeWatcher = new MaxFiveCharWatcher(this);
        this.priceWatcher = new PriceTextWatcher(this);
        this.amountWatcher = new SendOrderAmountWatcher(this);
    }

    /**
     * Prefills the form from a holdings row in detailData. clearFields runs first and empties the
     * code, so the code is written after it.
     */
    public void initFromKeepStock() {
        Logger.logDebug("TradeBuySell_SendOrder_Base", "initFromKeepStock");

        if (this.detailData == null || this.detailData.size() <= 0) {
            Logger.logError("TradeBuySell_SendOrder_Base", "initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
            return;
        }

        this.hasKeepStock = true;
        clearFields();

        String code = this.detailData.get("证券代码");
        this.codeEdit.setText(code);
        // Only a code of exactly five characters triggers the query.
        if (code.length() == 5)
            queryStockQuote(code);

        String available = this.detailData.get("可用数量");
        // The amount watcher is detached while the quantity is written, so this programmatic
        // change does not run it, and is then reattached.
        this.amountEdit.removeTextChangedListener(this.amountWatcher);
        this.amountEdit.setText(available);
        this.amountEdit.addTextChangedListener(this.amountWatcher);
        refreshTradeInfo();

        // initFromModifyOrder disables both controls; this path turns them back on.
        this.tradeTypeSpinner.setEnabled(true);
        this.helpButton.setEnabled(true);
    }

    /**
     * Prefills the form from an existing order and locks what cannot change. Both maps must hold
     * data, or nothing happens. The code box, clear action, trade type and help button are
     * disabled, leaving quantity editable, plus price for types other than 1.
     */
    public void initFromModifyOrder() {
        Logger.logDebug("TradeBuySell_SendOrder_Base", "initFromModifyOrder");

        if (this.detailData == null || this.detailData.size() <= 0) {
            Logger.logError("TradeBuySell_SendOrder_Base", "initFromModifyOrder : mListDetailData==null || mListDetailData.size()<=0");
            return;
        }

        if (this.extendData == null || this.extendData.size() <= 0) {
            Logger.logError("TradeBuySell_SendOrder_Base", "initFromModifyOrder : mListExtendData==null || mListExtendData()<=0");
            return;
        }

        this.isModifyOrder = true;
        this.isModifyLocked = true;
        clearFields();
        showModifyButton();
        String zqdm = this.detailData.get("证券代码");
        this.codeEdit.setText(zqdm);
        this.codeEdit.setEnabled(false);
        this.codeEdit.setFocusable(false);
        this.codeEdit.setFocusableInTouchMode(false);
        this.codeEdit.clearFocus();
        this.cancelText.setEnabled(false);
        if (zqdm.length() == 5) {
            queryStockQuote(zqdm);
        }
        // This first price is always overwritten below, either by "-" or by the 委托价格 value.
        String price = this.detailData.get(app.tradeDetailMap.get(39));
        this.priceEdit.setText(price);
        String amount = this.detailData.get("委托数量");
        this.amountEdit.setText(amount);

        int jypb = 0;
        // The stored type is compared as text with each id's string form, so "3" selects the
        // position whose id is 3. With no match, the spinner keeps position 0 from clearFields.
        // The text must be an integer, since parseInt runs before the search.
        String jystr = this.extendData.get("交易盘别");
        if (jystr != null && jystr.length() > 0) {
            jypb = Integer.parseInt(jystr);
            Logger.logDebug("TradeBuySell_SendOrder_Base", "jypb = " + jystr);

            int len = this.tradeConfig.hkTradeTypes.size();
            for (int i = 0; i < len; i++) {
                if (jystr.compareTo(tradeConfig.hkTradeTypes.get(i).id + "") == 0) {
                    this.tradeTypeSpinner.setSelection(i);
                    break;
                }
            }

        } else {
            Logger.logError("TradeBuySell_SendOrder_Base", "no jypb!");
            this.tradeTypeSpinner.setSelection(0);
        }
        this.tradeTypeSpinner.setEnabled(false);
        this.helpButton.setEnabled(false);
        refreshTradeInfo();
        // Type 1 carries no price, so the box shows "-" and both price buttons are disabled.
        if (jypb == 1) {
            this.priceEdit.setText("-");
            this.priceEdit.setEnabled(false);
            this.priceEdit.clearFocus();
            this.priceEdit.setFocusable(false);
            this.priceEdit.setFocusableInTouchMode(false);
            this.priceMinusButton.setEnabled(false);
            this.pricePlusButton.setEnabled(false);
        } else {
            String wtjg = detailData.get("委托价格");
            this.priceEdit.setText(wtjg);
            this.priceEdit.setEnabled(true);
            this.priceEdit.setFocusable(true);
            this.priceEdit.setFocusableInTouchMode(true);
            this.priceMinusButton.setEnabled(true);
            this.pricePlusButton.setEnabled(true);
        }
    }

    /**
     * Resets every input and quote display to its empty state, including the code and the spinner
     * position.
     */
    public void clearFields() {
        priceEdit.setText("0");
        amountEdit.setText("0");
        priceDiffText.setText("0");
        amountChangeText.setText("0");

        codeEdit.setText("");
        nameText.setText("");
        trade1NumText.setText("0");
        trade1NumText.setTextColor(Color.BLACK);
        trade2NumText.setText("0");
        trade2NumText.setTextColor(Color.BLACK);
        priceNumText.setText("0");
        priceNumText.setTextColor(Color.BLACK);
        usableNumText.setText("0");
        quantityNumText.setText("0");

        moneyTypeText.setText("");
        tradeTypeSpinner.setSelection(0);
        hkRightText.setVisibility(View.INVISIBLE);
    }
    /**
     * In modify mode, only price and quantity are zeroed, and the locked code and quote stay.
     * Otherwise it clears everything, code included, just as clearFields does.
     */
    public void clearFieldsKeepCode() {
        priceEdit.setText("0");
        amountEdit.setText("0");

        if (this.isModifyOrder)
            return;

        priceDiffText.setText("0");
        amountChangeText.setText("0");

        codeEdit.setText("");
        nameText.setText("");
        trade1NumText.setText("0");
        trade1NumText.setTextColor(Color.BLACK);
        trade2NumText.setText("0");
        trade2NumText.setTextColor(Color.BLACK);
        priceNumText.setText("0");
        priceNumText.setTextColor(Color.BLACK);
        usableNumText.setText("0");
        quantityNumText.setText("0");

        moneyTypeText.setText("");
        tradeTypeSpinner.setSelection(0);
        hkRightText.setVisibility(View.INVISIBLE);
    }

    /**
     * Any subclass other than TradeBuySell_BuyOrder is treated as sell. The order matters: config
     * loads before views, and defaults load last and only for a fresh order.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Logger.logDebug("TradeBuySell_SendOrder_Base", "onFinishInflate");
        if (this instanceof TradeBuySell_BuyOrder) {
            this.orderSide = 1;
        } else {
            this.orderSide = 2;
        }

        initConfig();

        initViews();

        if (!this.isModifyOrder && !this.hasKeepStock) {
            loadDefaultConfig();
        }
    }

    /**
     * Field initialisers run during construction, so these exist before initViews reads
     * codeKeyListener.
     */
    View.OnKeyListener codeKeyListener = new EnterKeyListener(this);
    View.OnFocusChangeListener codeFocusListener = new OrderFocusLostListener(this);

    /**
     * 改单发送委托请求
     */
    protected void sendChangeRequest() {
        Logger.logDebug("TradeBuySell_SendOrder_Base", "sendChangeRequest");

        // Scans detailData for the 委托编号 entry to get the order number. If an entry with an empty
        // key comes first, an error dialog is shown and nothing is sent. If the key is absent, the
        // number stays an empty string.
        String code = this.codeEdit.getText().toString();
        String str2 = "0";
        String entrustNo = new String();

        Iterator iterator = detailData.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry mapentry = (Map.Entry) iterator.next();
            String tempString = mapentry.getKey().toString();
            str2 = mapentry.getValue().toString();
            if (tempString.length() > 0) {
                if (tempString.compareTo("委托编号") == 0) {
                    Logger.logDebug("TradeBuySell_SendOrder_Base", "wtbh = " + str2);
                    entrustNo = str2;
                    break;
                }
            } else {
                Logger.logError("TradeBuySell_SendOrder_Base", "wtbh is null!");
                ToastHelper.showDialog(context, "委托编号不正确！");
                return;
            }
        }

        // This local shadows the field and maps any side other than 2 to 1.
        int orderSide = 1;
        if (this.orderSide == 2) {
            orderSide = 2;
        }

        String price = this.priceEdit.getText().toString();

        // Type 1 sends "0" as the price, matching the "-" shown in the box.
        if (this.priceModeFlag == 1) {
            price = "0";
        }

        // parseInt throws on anything that is not an integer within int range, so the quantity
        // text must be one.
        int amount = Integer.parseInt(this.amountEdit.getText().toString());

        Logger.logDebug("TradeBuySell_SendOrder_Base", "price: " + price + " qty: " + this.amountEdit.getText().toString());

        // 市场代码 must be present in extendData and numeric, or this line throws.
        int sctype = Integer.valueOf(this.extendData.get("市场代码").toString());
        busy = true;
        showProgress();

        // The handler is installed before the call, so the reply reaches dataHandler.
        app.tradeSession.setHandler(dataHandler);

        Logger.logDebug("TradeBuySell_SendOrder_Base", "Chanege---- ZJZH = " + app.accountData.accountId);

        app.tradeSession.submitCancel(entrustNo, code, price, amount, orderSide, sctype);
    }

    /**
     * 发送委托请求
     */
    protected void sendRequest() {
        // Modify mode takes a separate path that sends the original order number.
        if (this.isModifyOrder) {
            sendChangeRequest();
            return;
        }

        Logger.logDebug("TradeBuySell_SendOrder_Base", "SendRequest");

        String code = this.codeEdit.getText().toString();

        int orderSide = 1;
        if (this.orderSide == 2) {
            orderSide = 2;
        }

        String price = this.priceEdit.getText().toString();

        if (this.priceModeFlag == 1) {
            price = "0";
        }

        long amount = Long.parseLong(this.amountEdit.getText().toString());
        // Defaults 0 to 9 and writes it back to the field, so later requests also use 9.
        if (this.gdzhCode == 0) {
            this.gdzhCode = 9;
        }

        int gdzhCode = this.gdzhCode;
        int priceflag = this.priceModeFlag;
        int flag = this.extraFlag;

        // The same default-and-store is applied to the currency code.
        if (this.moneyTypeCode == 0) {
            this.moneyTypeCode = 4;
        }

        int moneyTypeCode = this.moneyTypeCode;

        // The usable quantity on screen is sent as well. It must parse as a long, which holds
        // after clearFields because that writes "0".
        long maxAmount = Long.parseLong(this.usableNumText.getText().toString());
        Logger.logDebug("TradeBuySell_SendOrder_Base", " --- kmsl = " + maxAmount);
        busy = true;
        showProgress();

        app.tradeSession.setHandler(dataHandler);
        app.tradeSession.submitTransfer(orderSide, code, price, amount, gdzhCode, priceflag, flag, moneyTypeCode, maxAmount);
    }

    /**
     * Starts the 5-second timer before anything else, so the timer runs even when the empty-code
     * check below returns.
     */
    protected void sendOrderWithDate() {
        startAutoQuery();
        String code = this.codeEdit.getText().toString();

        if (code == null || code.length() <= 0) {
            Logger.logError("TradeBuySell_SendOrder_Base", "zqdm==null");
            return;
        }

        int orderSide = 1;
        if (this.orderSide == 2) {
            orderSide = 2;
        }

        // Unlike sendRequest, the price is passed as typed, even when priceModeFlag is 1.
        String price = this.priceEdit.getText().toString();

        int amount = Integer.parseInt(this.amountEdit.getText().toString());
        int gdzhCode = this.gdzhCode;
        int priceflag = this.priceModeFlag;

        // Today's local date as an eight-digit year-month-day string.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        String date = formatter.format(curDate);
        busy = true;
        showProgress();

        app.tradeSession.setHandler(dataHandler);
        app.tradeSession.queryTodayOrders(orderSide, code, price, amount, gdzhCode, this.moneyTypeCode, priceflag, date);
    }

    /**
     * Returns the step of the first band whose threshold is above the value. For example, 0 gives
     * 10 (0 is not below 0 but is below 2500) and 2500 gives 50. A negative value, or one at or
     * above 99950000, gives 0.
     */
    int stepAmountFor(int amount) {
        for (int i = 0; i < this.stepAmountThresholds.length; i++) {
            if (amount < this.stepAmountThresholds[i]) {
                return this.stepAmountSteps[i];
            }
        }

        return 0;
    }

    /**
     * Adding uses the first band the value is strictly below, while subtracting uses the first
     * band it is at or below, so the two differ at a boundary: 2500 plus becomes 2550, and 2500
     * minus becomes 2490. Plus leaves values at or above 99950000 unchanged, minus leaves values
     * above it unchanged, and 0 minus stays 0.
     */
    int adjustByStep(int amount, boolean isAdd) {
        int i;
        if (isAdd) {
            for (i = 0; i < this.stepAmountSteps.length; i++) {
                if (amount < this.stepAmountThresholds[i]) {
                    amount += this.stepAmountSteps[i];
                    break;
                }
            }
        } else {
            for (i = 0; i < this.stepAmountThresholds.length; i++) {
                if (amount <= this.stepAmountThresholds[i]) {
                    amount -= this.stepAmountSteps[i];
                    break;
                }
            }
        }
        return amount;
    }

    /**
     * The button is bound only once; later calls do nothing after it exists.
     */
    public void showBackButton() {
        if (backButton == null) {
            int entrutstType = this.entrustType;
            QLMobile app = this.app;
            TradeBuySellActivity buySellActivity = app.tradeBuySellActivity;

            // only entrust types 3, 4 and 11 get a back button
            if (entrutstType != 3 && entrutstType != 4) {
                TradeKeepActivity tradeKeepActivity = app.tradeKeepActivity;
                if (entrutstType != 11) {
                    return;
                }
            }

            backButton = (Button) findViewById(R.id.button_back);
            backButton.setOnClickListener(this.backClickListener);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks code, price and quantity in that order. The first failure shows a dialog, focuses its
     * field and returns false.
     */
    protected boolean checkInput() {
        String zqdm = codeEdit.getText().toString();
        if (zqdm.length() < 5) {
            Logger.logError("TradeBuySell_SendOrder_Base", "SendRequest->zqdm<5");
            ToastHelper.showDialog(context, "证券代码不正确！");
            codeEdit.requestFocusFromTouch();
            return false;
        }

        String priceStr = priceEdit.getText().toString();
        boolean isMarketPrice = false;
        float price = 0;
        int idx = this.tradeTypeSpinner.getSelectedItemPosition();
        // Type id 1 skips the price check entirely.
        if (this.tradeConfig.hkTradeTypes.get(idx).id == 1) {
            isMarketPrice = true;
        }

        if (!isMarketPrice) {
            try {
                price = Float.valueOf(priceStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                // The check sits in finally, so a failed parse, which leaves price at 0, is
                // rejected here too. For example, "" and "abc" both end at 0 and are refused, as
                // are zero and negative prices.
                if (priceStr.length() <= 0 || price <= 0) {
                    Logger.logError("TradeBuySell_SendOrder_Base", "SendRequest->wtjg<=0");
                    ToastHelper.showDialog(context, "价格不正确！");
                    priceEdit.requestFocusFromTouch();
                    return false;
                }
            }
        }

        String amoutStr = amountEdit.getText().toString();
        long amount = 0;
        try {
            amount = Long.valueOf(amoutStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            // Quantity follows the same pattern, so a decimal such as "1.5" fails Long.valueOf,
            // stays 0 and is rejected.
            if (amoutStr.length() <= 0 || amount <= 0) {
                Logger.logError("TradeBuySell_SendOrder_Base", "SendRequest->wtsl<=0");
                ToastHelper.showDialog(context, "数量不正确！");
                amountEdit.requestFocusFromTouch();
                return false;
            }
        }

        return true;
    }

    /**
     * Returns without sending for an empty code or in locked modify mode. Only the buy side
     * submits an order; any other side falls through and sends nothing.
     */
    void sendAutoOrder(String code) {
        if (TextUtils.isEmpty(code)) return;

        if (isModifyLocked) {
            return;
        }

        String zqdm = code, gdzh = null, price = null;
        // For qsdm 108 or 109, an unset currency is defaulted to 4 and labelled 港元.
        if (app.qsdm == 108 || app.qsdm == 109) {
            if (moneyTypeCode == 0) {
                moneyTypeCode = 4;
                moneyTypeText.setText("港元");
            }
        }

        if (orderSide == 1) {
            // The account name is looked up with id 9, the same default that sendRequest gives
            // gdzhCode.
            gdzh = app.accountData.getNameById(9);
            price = priceEdit.getText().toString();
            Logger.logDebug("TradeBuySell_SendOrder_Base", "zqdm = " + zqdm + ", gdzh = " + gdzh + ", price = " + price + ", moneytype = " + moneyTypeCode);
            app.tradeSession.setHandler(dataHandler);
            app.tradeSession.submitOrder(gdzh, gdzhCode, zqdm, price, 1, moneyTypeCode, extraCode,
                    tradeConfig.hkTradeTypes.get(tradeTypeSpinner.getSelectedItemPosition()).id, extraFlag);
        }
    }

    /**
     * Clears quoteRequested and the four shared static flags before sending, so reply handling for
     * this code starts from a clean state. The request goes out with the code and 9, with
     * dataHandler installed.
     */
    protected void queryStockQuote(String code) {
        if (TextUtils.isEmpty(code)) return;
        Logger.logDebug("开始查询证券行情,证券代码--->" + code);
        busy = true;
        showProgress();

        quoteRequested = false;
        flagQueryRunning = false;
        flagPriceLoaded = false;
        flagInitDone = false;
        flagReserved = false;

        this.app.tradeSession.setHandler(dataHandler);
        this.app.tradeSession.queryBuyableQuantity(code, 9);
    }

    /**
     * Stores the entered password in both app fields and then sends the order. It always returns
     * true and does no checking of its own.
     */
    @Override
    protected boolean checkPassword(View layout) {
        EditText editPass = ((EditText) layout.findViewById(R.id.edit_password));
        String password = editPass.getText().toString();

        app.tradePassword = password;
        app.accountData.password = password;
        sendRequest();
        return true;
    }

}
