/*
 * Base view for a buy or sell order form: it binds the code, price, amount and account widgets,
 * attaches listeners to them, and sends quote, max-quantity and order requests through
 * app.tradeSession. onFinishInflate sets direction from the concrete subclass and then binds the
 * views. setFunctionID, setTradeBSType and setTradeType then reshape rows, labels and the commit
 * button, and load per-function configuration. checkInput validates the fields, showConfirmDialog
 * builds a summary, checkTradeStop and showTsDialog may prompt, and sendOrder picks the session
 * call. The direction, tradeBsType, tradeType, tradeTypeValue and tsInfo fields are shared by all
 * of these. Every request first sets requestHandler on the shared session, so the replies are
 * routed to this form.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.content.Context;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.tools.Utils;
import trade.core.config.ExitInfo;
import trade.core.config.QueryConfig;
import trade.request.TradeRecord;

public class SH_TradeBuySell_SendOrder_Base extends SH_TradeBuySell_Base {
    private static final String TAG = "SH_TradeBuySell_SendOrder_Base";
    /**
     * Set by initFromKeepStock; while true, onFinishInflate skips initDefaults so values prefilled
     * from a holding are not overwritten.
     */
    public boolean fromKeepStock = false;
    public int accountIndex = 0;
    /**
     * Zero means the request code comes from direction (1 or 2); any positive value replaces it in
     * sendOrder and sendQueryMaxNumRequest, and also selects labels and confirmation wording.
     */
    public int tradeBsType = 0;
    /**
     * 1 and 2 are the only values the shown code acts on; 2 shows the type spinner row and
     * requires a nonzero tradeTypeValue.
     */
    public int tradeType = 1;
    /**
     * Sent as a two-digit string when tradeType is 2, and used one-based to index
     * sh_trade_style_all in the confirmation text, so 0 means nothing selected.
     */
    public int tradeTypeValue = 0;
    public int moneyType = 1;
    public int extraFlag = 0;
    public int sendMode = 1;
    public int tradeTypeQz = 1;
    /**
     * 1 for a SH_TradeBuySell_BuyOrder instance and 2 for any other subclass, assigned in
     * onFinishInflate before bindViews reads it for labels and button colour.
     */
    public int direction = 1;
    public int lotSize = 100;
    /**
     * Both maps are looked up by field names taken from app.tradeDetailMap, so a missing name
     * yields null rather than an error.
     */
    public Map<String, String> detailData = new HashMap<String, String>();
    public Map<String, String> extraData = new HashMap<String, String>();
    String defaultPrice;
    QueryConfig queryConfig;
    /**
     * 股票代码
     */
    public EditText codeEdit;
    public TextView accountText;
    /**
     * 股票名字
     */
    public TextView nameText;
    public TextView trade1Label;
    public TextView trade1NumText;
    public TextView trade2Label;
    public TextView trade2NumText;
    /**
     * 价格
     */
    public EditText priceEdit;
    public TextView priceLabel;
    public Button priceMinusButton;
    public Button pricePlusButton;
    public TextView quantityLabel;
    public TextView quantityNumText;
    public EditText amountEdit;
    public TextView amountLabel;
    public Button amountMinusButton;
    public Button amountPlusButton;
    public TextView minAmountText;
    public TextView maxAmountText;
    public SeekBar amountSeekBar;
    public Button amountLv1Button;
    public Button amountLv2Button;
    public Button amountLv3Button;
    public Button amountLv4Button;
    public Button commitButton;
    public Button resetButton;
    public ImageButton moreNoButton;
    public EditText noEdit;
    public Spinner qzTypeSpinner;
    ExitInfo tradeTsItem;
    public ImageButton queryButton;
    public View.OnClickListener queryClickListener;
    public TextWatcher codeWatcher;
    public TextWatcher priceWatcher;
    public TextWatcher amountWatcher;
    public Button selectedCheckButton;
    public Spinner tradeTypeSpinner;
    public View.OnClickListener backClickListener;
    public Button backButton;
    public AdapterView.OnItemSelectedListener tradeTypeListener;
    /**
     * Shared by codeEdit and noEdit, both attached in bindViews.
     */
    View.OnKeyListener keyListener = new ShSendOrderKeyListener(this);
    /**
     * Set on the shared trade session before every request in this class, so the replies to those
     * requests are delivered to this form.
     */
    Handler requestHandler = new ShSendOrderHandler(this);
    Handler responseHandler = new BuySellQuoteHandler(this);
    public double priceStep = 0.01;
    public Double lastPriceValue = 0.0;
    public Double lastAmountValue = 0.0;
    /**
     * Count of digits after the decimal point in the last price given to setPrice, e.g. 3 for
     * "12.345".
     */
    int priceDotLen = 0;
    int functionId = 0;
    public int pendingIndex = -1;
    public int pendingValue = -1;
    public View.OnClickListener priceMinusListener;
    public View.OnClickListener pricePlusListener;
    public View.OnClickListener amountMinusListener;
    public View.OnClickListener amountPlusListener;
    public View.OnClickListener commitListener;
    public View.OnClickListener resetListener;
    public View.OnClickListener moreNoClickListener;
    public AdapterView.OnItemSelectedListener tradeTypeSpinnerListener;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    /**
     * Held so that startAutoQuery can cancel a running timer before starting a new one, keeping at
     * most one periodic task per form.
     */
    private Timer autoQueryTimer;
    public View.OnClickListener amountLevelListener;
    public AdapterView.OnItemSelectedListener qzTypeListener;
    SH_TradeBuySell_StockBoard stockBoard;
    /**
     * Holds the prompt data that checkTradeStop and showTsDialog read; requestRelatedQuery clears
     * it before each new query so stale values are not reused.
     */
    TradeRecord tsInfo = new TradeRecord();

    /**
     * Maps a zero-based index i to a step code according to mode j. For j of 2 or 4 the table is
     * the identity on i+1, so i=0 gives 1 and i=4 gives 5, while i=5 finds no row and returns 0.
     * For any other j, i=0 gives 4, i=1 gives 6, and every other i gives 0.
     */
    public int mapPriceStep(int i, int j) {
        int k = 0;
        int ai[][] = (int[][]) null;
        if (j == 2 || j == 4) {
            if (j == 2) {
                ai = new int[][]{{1, 1}, {2, 2}, {3, 3}, {4, 4}, {5, 5}};
            } else if (j == 4) {
                ai = new int[][]{{1, 1}, {2, 2}, {3, 3}, {4, 4}, {5, 5}};
            }
            for (int row = 0; row < ai.length; row++) {
                if (ai[row][0] == i + 1) {
                    k = ai[row][1];
                    break;
                }
            }

        } else {
            ai = new int[][]{{1, 4}, {2, 6}};
            for (int l = 0; l < ai.length; l++) {
                if (ai[l][0] == i + 1) {
                    return ai[l][1];
                }
            }

        }
        return k;
    }

    /**
     * The RZRQ query config is loaded first, then the exit info, both keyed by the current
     * functionId, so setFunctionID must assign the id before calling this.
     */
    private void initConfigs() {
        initRzrqConfig();
        initTradeConfig();
    }

    private void initRzrqConfig() {
        // The config key is "f_" followed by the function id, e.g. "f_2003" for id 2003.
        queryConfig = app.tradeConfig.loadRzrqQuery(new StringBuilder("f_").append(functionId).toString());
        if (queryConfig == null) {
            Logger.logError(TAG, "initConfig_RZRQ--->m_tag_RZRQ_Query==null");
            return;
        }
        // The visibility of the query button can only be set once bindViews has found it; before
        // that the config is loaded but the button is left unchanged.
        if (queryButton == null) {
            Logger.logError(TAG, "initConfig_RZRQ--->m_btn_query==null");
            return;
        }
        Logger.logError(TAG, (new StringBuilder("initConfig_RZRQ--->query_id = ")).append(queryConfig.queryId).toString());
        ImageButton imagebutton = queryButton;
        byte byte0;
        // A query id of zero or less hides the button (8 is View.GONE); a positive id shows it (0
        // is View.VISIBLE).
        if (queryConfig.queryId <= 0) {
            byte0 = 8;
        } else {
            byte0 = 0;
        }
        imagebutton.setVisibility(byte0);
    }

    private void initTradeConfig() {
        tradeTsItem = app.tradeConfig.loadExitInfo(functionId);
        if (tradeTsItem == null) {
            Logger.logError(TAG, "initConfig_Trade--->m_tag_Trade_TS_Item==null");
        }
    }

    /**
     * Cancels any earlier timer and schedules ShSendOrderCodeTimerTask after 1 second, then once
     * every second until cancelled. java.util.Timer runs the task on its own background thread,
     * not the UI thread. The return value is always 0.
     */
    final int startAutoQuery() {
        Logger.logWarn(TAG, "procAutoQueryMaxNum");
        if (autoQueryTimer != null) {
            autoQueryTimer.cancel();
        }
        autoQueryTimer = new Timer();
        autoQueryTimer.schedule(new ShSendOrderCodeTimerTask(this), 1000L, 1000L);
        return 0;
    }

    public void initDefaults() {
    }

    /**
     * An empty or null code is ignored. Otherwise the form is cleared first, so the code set last
     * is not wiped, and setting codeEdit fires codeWatcher with the new code.
     */
    public void initFromQuery(String s) {
        Logger.logDebug(TAG, (new StringBuilder("initFromQuery--->str = ")).append(s).toString());
        if (s == null || s.length() <= 0) {
            Logger.logError(TAG, "initFromQuery--->val==null");
            return;
        } else {
            resetForm();
            // The account label always comes from entry 1 here, whatever accountIndex holds.
            String s1 = app.accountData.getNameById(1);
            if (s1.length() > 0) {
                accountText.setText(s1);
            }
            codeEdit.setText(s);
            return;
        }
    }

    // An empty value falls back to the default price.
    void fillPrice(String s) {
        String price = s == null || s.length() <= 0 ? defaultPrice : s;
        priceEdit.setText(price);
    }

    /**
     * Prefills the form from the holding in detailData: account from extraData, code, and the seek
     * bar range from the holding's quantity. Amount and minimum start at "0". onKeepStockLoaded is
     * the hook for subclasses to react afterwards.
     */
    public void initFromKeepStock() {
        Logger.logDebug(TAG, "initFromKeepStock");
        if (detailData == null || detailData.size() <= 0) {
            Logger.logError(TAG, "initFromKeepStock : mListDetailData==null || mListDetailData.size()<=0");
            return;
        }
        fromKeepStock = true;
        Object obj = app.tradeDetailMap.get(Integer.valueOf(7));
        String s = extraData.get(obj);
        int index = 1;
        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so a missing
        // or bad value leaves the account index at 1.
        try {
            index = Integer.parseInt(s);
        } catch (NumberFormatException numberformatexception) {
            numberformatexception.printStackTrace();
        }
        String s1 = app.accountData.getNameById(index);
        if (s1.length() > 0) {
            accountText.setText(s1);
        }
        String s2 = app.tradeDetailMap.get(8);
        String s3 = detailData.get(s2);
        codeEdit.setText(s3);
        s2 = app.tradeDetailMap.get(22);
        s3 = detailData.get(s2);
        amountEdit.setText("0");
        minAmountText.setText("0");
        // A missing quantity shows "0" and gives a seek bar maximum of 0.
        maxAmountText.setText(null != s3 ? s3 : "0");
        s2 = null != s3 ? s3 : "0";
        // The seek bar counts whole lots of 100, e.g. a quantity of "1500" gives a maximum of 15
        // steps; remainders below 100 are dropped by integer division.
        amountSeekBar.setMax(Integer.parseInt(s2) / 100);
        int k = 0;
        amountSeekBar.setProgress(k);
        onKeepStockLoaded();
    }

    public void onKeepStockLoaded() {
    }

    public void onRefresh() {
    }

    /**
     * Clears every input and counter back to "0" or empty and un-highlights the chosen
     * amount-level button. It also resets the type spinner, the qz spinner and the stock board
     * quotes when they apply.
     */
    public void resetForm() {
        priceEdit.setText("0");
        amountEdit.setText("0");
        codeEdit.setText("");
        nameText.setText("");
        noEdit.setText("");
        minAmountText.setText("0");
        maxAmountText.setText("0");
        amountSeekBar.setProgress(0);
        quantityNumText.setText("0");
        if (selectedCheckButton != null) {
            selectedCheckButton.setBackgroundResource(R.drawable.sh_trade_check_n);
        }

        selectedCheckButton = null;
        // Only when tradeType is 2 and the spinner already exists, it is looked up again and given
        // a fresh adapter with selection 0, which also reattaches tradeTypeListener.
        if (tradeType == 2 && tradeTypeSpinner != null) {
            tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
            android.widget.ArrayAdapter arrayadapter = ArrayAdapter.createFromResource(context,
                    R.array.sh_trade_style_none, android.R.layout.simple_spinner_item);
            arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tradeTypeSpinner.setAdapter(arrayadapter);
            tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
            tradeTypeSpinner.setSelection(0);
        }
        if (tradeBsType == 64 || tradeBsType == 9) {
            Spinner spinner = qzTypeSpinner;
            if (spinner != null) {
                spinner.setSelection(0);
            }
        }
        if (stockBoard != null) {
            stockBoard.resetPrices();
        }

    }

    /**
     * Skips the request when the price text is exactly "0", the value resetForm writes. Other
     * texts such as "0.00" or "" are still sent.
     */
    void sendQueryMaxNumRequest() {
        Logger.logDebug(TAG, "sendQueryMaxNumRequest");
        String s = app.accountData.getNameById(accountIndex);
        int j = accountIndex;
        int money = moneyType;
        String s1 = codeEdit.getText().toString();
        String s2 = priceEdit.getText().toString();
        if (s2 != null && s2.equals("0")) {
            Logger.logError(TAG, "sendQueryMaxNumRequest--->wtjg = 0!");
            return;
        }
        // Request code: 1 for buy, 2 for sell, replaced by tradeBsType when it is positive; e.g.
        // direction 2 with tradeBsType 51 sends 51.
        int l = 1;
        if (direction == 2) {
            l = 2;
        }
        if (tradeBsType > 0) {
            l = tradeBsType;
        }
        app.tradeSession.setHandler(requestHandler);
        Logger.logInfo(TAG, (new StringBuilder("sendQueryMaxNumRequest--->gdzh = ")).append(s).append(", market = ")
                .append(j).append(", zqdm = ").append(s1).append(", wtjg = ").append(s2).append(", mmlb = ").append(l)
                .append(", money = ").append(money).toString());
        if (tradeType == 2) {
            // DecimalFormat("00") pads to two digits, so tradeTypeValue 3 becomes "03".
            String s3 = new DecimalFormat("00").format(tradeTypeValue);
            app.tradeSession.queryHistoryDealsByCode(s, j, s1, s2, l, money, extraFlag, -1, s3);
        } else {
            app.tradeSession.queryHistoryDeals(s, j, s1, s2, l, money, extraFlag, -1);
        }
    }

    /**
     * A non-empty value goes into noEdit before the detail request is sent; null or empty input
     * does nothing.
     */
    public void setCodeFromRZMX(String s) {
        if (null != s && s.length() > 0) {
            Logger.logDebug(TAG, (new StringBuilder("setCodeFromRZMX--->str = ")).append(s).toString());
            noEdit.setText(s);
            requestStockDetail();
        }
    }

    /**
     * Must be called after inflation because it looks up line_33; the row is shown only for
     * function ids 2003 and 2024. The new id is then used by initConfigs to load its
     * configuration.
     */
    public void setFunctionID(int i) {
        functionId = i;
        View view = findViewById(R.id.line_33);
        findViewById(R.id.line_7);
        int count = functionId;
        if (count == 2003 || functionId == 2024) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        initConfigs();
    }

    /**
     * The decimal count is stored before priceEdit.setText, so priceWatcher, which fires during
     * setText, runs after priceDotLen holds the new count. Worked example: "12.345" has length 6
     * and the dot at 2, giving 6-2-1=3. Text with no dot, or with the dot at index 0 such as ".5",
     * gives 0.
     */
    protected void setPrice(String s) {
        Logger.logDebug("dot", "setPrice");
        int length = s.length();
        int position = s.indexOf(".");
        Logger.logDebug("dot", (new StringBuilder("setPrice:posDot = ")).append(position).toString());
        if (position > 0) {
            priceDotLen = (length - position) - 1;
            Logger.logDebug("dot", (new StringBuilder("1setPrice:m_price_dotLen = ")).append(priceDotLen).toString());
        } else {
            priceDotLen = 0;
            Logger.logDebug("dot", (new StringBuilder("2setPrice:m_price_dotLen = ")).append(priceDotLen).toString());
        }
        priceEdit.setText(s);
    }

    public void setStockBoard(SH_TradeBuySell_StockBoard sh_tradebuysell_stockboard) {
        if (null == sh_tradebuysell_stockboard) {
            Logger.logError(TAG, "StockBoard==null!");
        }

        stockBoard = sh_tradebuysell_stockboard;
    }

    /**
     * Relabels the form for the given type; it uses quantityLabel and commitButton, so bindViews
     * must have run first. Values with no branch only store the type.
     */
    public void setTradeBSType(int i) {
        tradeBsType = i;
        // For 187 the line_7 row is hidden.
        if (tradeBsType == 187) {
            findViewById(R.id.line_7).setVisibility(View.GONE);
        } else if (tradeBsType == 48) {
            quantityLabel.setText("可融额度：");
        } else if (tradeBsType == 49) {
            quantityLabel.setText("可融额度：");
            findViewById(R.id.line_7).setVisibility(View.VISIBLE);
        } else if (tradeBsType == 50) {
            quantityLabel.setText("股票负债：");
        } else if (tradeBsType == 51) {
            quantityLabel.setText("资金负债：");
            View view = findViewById(R.id.line_33);
            View view1 = findViewById(R.id.line_7);
            // For 51, line_33 is hidden under function ids 2022 and 2018 and shown otherwise; this
            // depends on setFunctionID having run before.
            if (functionId == 2022 || functionId == 2018) {
                view.setVisibility(View.GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }
            view1.setVisibility(View.VISIBLE);
        } else if (tradeBsType == 39) {
            findViewById(R.id.line_7).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txt_usable)).setText("最大行权数：");
            ((TextView) findViewById(R.id.txt_code)).setText("行权代码：");
            ((TextView) findViewById(R.id.txt_trade_price)).setText("行权价格：");
            ((TextView) findViewById(R.id.txt_trade_amount)).setText("行权数量：");
            commitButton.setText("行  权");
        } else if (tradeBsType == 9) {
            findViewById(R.id.line_7).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txt_usable)).setText("可委托数量：");
            ((TextView) findViewById(R.id.txt_trade_price)).setText("委托价格：");
            ((TextView) findViewById(R.id.txt_trade_amount)).setText("委托数量：");
            commitButton.setText("可转债转股");
            android.widget.RelativeLayout.LayoutParams layoutparams = (android.widget.RelativeLayout.LayoutParams) commitButton
                    .getLayoutParams();
            // -2 is LayoutParams.WRAP_CONTENT, so the button widens to fit its longer text.
            layoutparams.width = -2;
            commitButton.setLayoutParams(layoutparams);
        } else if (tradeBsType == 64) {
            findViewById(R.id.line_7).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txt_usable)).setText("可委托数量：");
            ((TextView) findViewById(R.id.txt_trade_price)).setText("委托价格：");
            ((TextView) findViewById(R.id.txt_trade_amount)).setText("委托数量：");
            commitButton.setText("可转债回售");
            android.widget.RelativeLayout.LayoutParams layoutparams1 = (android.widget.RelativeLayout.LayoutParams) commitButton
                    .getLayoutParams();
            layoutparams1.width = -2;
            commitButton.setLayoutParams(layoutparams1);
        }
    }

    /**
     * 1 shows the line_5 row and hides the type-spinner row; 2 does the reverse and creates the
     * spinner on first use. Any other value only stores the type.
     */
    public void setTradeType(int i) {
        tradeType = i;
        View view = findViewById(R.id.line_5);
        View tradeTypeLine = findViewById(R.id.line_trade_type);
        if (tradeType == 1) {
            view.setVisibility(View.VISIBLE);
            tradeTypeLine.setVisibility(View.GONE);
        } else if (tradeType == 2) {
            view.setVisibility(View.GONE);
            tradeTypeLine.setVisibility(View.VISIBLE);
            if (tradeTypeSpinner == null) {
                tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
                android.widget.ArrayAdapter arrayadapter = ArrayAdapter.createFromResource(context,
                        R.array.sh_trade_style_none, android.R.layout.simple_spinner_item);
                arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                tradeTypeSpinner.setAdapter(arrayadapter);
                tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
                tradeTypeSpinner.setSelection(0);
            }
        }
    }

    public SH_TradeBuySell_SendOrder_Base(Context ctx) {
        super(ctx);
    }

    public SH_TradeBuySell_SendOrder_Base(Context ctx, AttributeSet attr) {
        super(ctx, attr);
    }

    /**
     * direction must be set before bindViews, which chooses the sell labels and the button colour
     * and text from it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logDebug(TAG, "onFinishInflate");
        if (this instanceof SH_TradeBuySell_BuyOrder) {
            direction = 1;
        } else {
            direction = 2;
        }
        bindViews();
        if (!fromKeepStock) {
            initDefaults();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Binds the back button only once; backClickListener must already be assigned, because its
     * current value is attached at this call.
     */
    public void bindBackButton() {
        if (backButton == null) {
            backButton = (Button) findViewById(R.id.button_back);
            backButton.setOnClickListener(backClickListener);
            backButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in order (code, price, amount, then the type selection when tradeType is 2). The
     * first failure shows a dialog, focuses the failing field where there is one, and returns
     * false. Codes shorter than 5 characters are rejected, e.g. "6000" fails and "60000" passes.
     */
    protected boolean checkInput() {
        String s = codeEdit.getText().toString();
        if (s.length() < 5) {
            Logger.logError(TAG, "SendRequest->zqdm<5");
            ToastHelper.showDialog(context, "证券代码不正确！");
            codeEdit.requestFocusFromTouch();
            return false;
        }
        s = priceEdit.getText().toString();
        // Non-numeric price text is treated as an invalid price and shows the dialog.
        if (s.length() <= 0 || Utils.parseFloat(s) <= 0.0F) {
            Logger.logError(TAG, "SendRequest->wtjg<=0");
            ToastHelper.showDialog(context, "价格不正确！");
            priceEdit.requestFocusFromTouch();
            return false;
        }
        s = amountEdit.getText().toString();
        // Zero or negative amounts are rejected here, so sendOrder can parse the amount as a
        // positive integer.
        if (s.length() <= 0 || Integer.valueOf(s).intValue() <= 0) {
            Logger.logError(TAG, "SendRequest->wtsl<=0");
            ToastHelper.showDialog(context, "数量不正确！");
            amountEdit.requestFocusFromTouch();
            return false;
        }
        if (tradeType == 2 && tradeTypeValue == 0) {
            Logger.logError(TAG, "SendRequest->mTradeTypeValue=0");
            ToastHelper.showDialog(context, "请选市价类型！");
            return false;
        }
        return true;
    }

    /**
     * tsInfo is cleared before the query so that checkTradeStop only sees data from this request's
     * reply.
     */
    public void requestRelatedQuery() {
        int i = accountIndex;
        String s = codeEdit.getText().toString();
        tsInfo.reset();
        app.tradeSession.setHandler(requestHandler);
        app.tradeSession.queryKLine(s, i);
    }

    /**
     * Sends a cancelOrder request with empty strings, zeros and 500 as its arguments, with
     * requestHandler set to receive the reply.
     */
    public void requestStockDetail() {
        app.tradeSession.setHandler(requestHandler);
        app.tradeSession.cancelOrder("", "", 0, 0, 0, 500);
    }

    /**
     * Replaces any open confirmation dialog with a fresh one. The message lists the accounts and
     * the code with its name, then the type-specific lines, the prices and amounts (the price line
     * is omitted when tradeType is 2), and a closing question. Share units are appended only for
     * plain buy and sell.
     */
    protected void showConfirmDialog() {
        dismissDialog(confirmDialog);
        String s = (new StringBuilder("资金账号：")).append(app.accountData.accountId).append("\n").toString();
        s = (new StringBuilder(s)).append("股东账号：").append(app.accountData.getNameById(accountIndex)).append("\n").toString();
        s = (new StringBuilder(s)).append("证券代码：").append(codeEdit.getText().toString()).append(" (")
                .append(nameText.getText().toString()).append(")\n").toString();
        // For 51 the repayment line depends on noEdit: a serial number means repay by item and
        // includes the number, while an empty field means repay by amount.
        if (tradeBsType == 51) {
            String s1 = noEdit.getText().toString();
            if (s1.length() > 0) {
                s = (new StringBuilder(s)).append("还款方式：按笔还\n").toString();
                s = (new StringBuilder(s)).append("流水编号：").append(s1).append("\n").toString();
            } else {
                s = (new StringBuilder(s)).append("还款方式：按金额还\n").toString();
            }
        }
        if (tradeBsType == 48) {
            s = (new StringBuilder(s)).append("交易类别：融资买入\n").toString();
        } else if (tradeBsType == 49) {
            s = (new StringBuilder(s)).append("交易类别：融券卖出\n").toString();
        } else if (tradeBsType == 50) {
            s = (new StringBuilder(s)).append("交易类别：买券还券\n").toString();
        } else if (tradeBsType == 51) {
            s = (new StringBuilder(s)).append("交易类别：卖券还款\n").toString();
        } else if (tradeBsType == 186) {
            s = (new StringBuilder(s)).append("交易类别：担保品买入\n").toString();
        } else if (tradeBsType == 187) {
            s = (new StringBuilder(s)).append("交易类别：担保品卖出\n").toString();
        } else if (tradeBsType == 39) {
            s = (new StringBuilder(s)).append("交易类别：行权\n").toString();
        } else if (tradeBsType == 9) {
            s = (new StringBuilder(s)).append("交易类别：转股\n").toString();
        } else if (tradeBsType == 64) {
            s = (new StringBuilder(s)).append("交易类别：回售\n").toString();
        } else if (direction == 2) {
            s = (new StringBuilder(s)).append("交易类别：卖出\n").toString();
        } else {
            s = (new StringBuilder(s)).append("交易类别：买入\n").toString();
        }
        if (tradeType == 2) {
            // tradeTypeValue is one-based here, e.g. a value of 2 reads the second entry of
            // sh_trade_style_all.
            s = (new StringBuilder(s)).append("市价类别：").append(getResources().getStringArray(R.array.sh_trade_style_all)[tradeTypeValue - 1])
                    .append("\n").toString();
        }
        if (tradeBsType == 39) {
            if (tradeType != 2) {
                s = (new StringBuilder(s)).append("行权价格：").append(priceEdit.getText().toString()).append("\n").toString();
            }
            s = (new StringBuilder(s)).append("行权数量：").append(amountEdit.getText().toString()).append("\n").toString();
        } else if (tradeBsType == 9) {
            if (tradeType != 2) {
                s = (new StringBuilder(s)).append("转股价格：").append(priceEdit.getText().toString()).append("\n").toString();
            }
            s = (new StringBuilder(s)).append("转股数量：").append(amountEdit.getText().toString()).append("\n").toString();
        } else if (tradeBsType == 64) {
            if (tradeType != 2) {
                s = (new StringBuilder(s)).append("回售价格：").append(priceEdit.getText().toString()).append("\n").toString();
            }
            s = (new StringBuilder(s)).append("回售数量：").append(amountEdit.getText().toString()).append("\n").toString();
        } else if (direction == 2) {
            if (tradeType != 2) {
                s = (new StringBuilder(s)).append("卖出价格：").append(priceEdit.getText().toString()).append("\n").toString();
            }
            s = (new StringBuilder(s)).append("卖出数量：").append(amountEdit.getText().toString()).append(" 股\n").toString();
        } else {
            if (tradeType != 2) {
                s = (new StringBuilder(s)).append("买入价格：").append(priceEdit.getText().toString()).append("\n").toString();
            }
            s = (new StringBuilder(s)).append("买入数量：").append(amountEdit.getText().toString()).append(" 股\n").toString();
        }
        s = (new StringBuilder(s)).append("\n您确认要委托吗？").toString();
        // The dialog is built on app.mainTabHost, and the positive button hands off to
        // ShSendOrderConfirmDialogListener.
        android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(app.mainTabHost))
                .setTitle("委托确认").setMessage(s);
        ShSendOrderConfirmDialogListener sh_sendordercommitdialoglistener = new ShSendOrderConfirmDialogListener(this);
        android.app.AlertDialog.Builder builder1 = builder.setPositiveButton("确定", sh_sendordercommitdialoglistener);
        ShSendOrderNoOpDialogListener confirmCancelListener = new ShSendOrderNoOpDialogListener(this);
        confirmDialog = builder1.setNegativeButton("取消", confirmCancelListener).create();
        confirmDialog.show();
    }

    /**
     * Closes the wait dialog, then prompts only when tsInfo.index is 0, 4 or 6; any other index
     * ends here with no prompt and no order.
     */
    protected void checkTradeStop() {
        dismissDialog(waitDialog);
        if (tsInfo == null) {
            Logger.logError(TAG, "doTS--->m_tagTrade_TS_19==null!");
            return;
        }
        Logger.logDebug(TAG,
                (new StringBuilder("doTS--->zqdm = ")).append(tsInfo.name).append(", market = ").append(tsInfo.count)
                        .append(", tsbz = ").append(tsInfo.code).append(", xysy = ").append(tsInfo.index)
                        .append(", czlb = ").append(tsInfo.level).append(", msg = ").append(tsInfo.note)
                        .toString());
        if (tsInfo.index == 0 || tsInfo.index == 4 || tsInfo.index == 6) {
            showTsDialog(tsInfo.index);
        }
    }

    /**
     * Each widget group is looked up and wired only while its fields are still null, so repeated
     * calls do not add listeners twice. Listener fields are read at bind time, so createListeners
     * must fill them before this runs; a listener assigned later is not attached.
     */
    protected void bindViews() {
        if (accountText == null) {
            accountText = (TextView) findViewById(R.id.txt_account);
            String s = app.accountData.getNameById(1);
            if (s.length() > 0) {
                accountText.setText(s);
            }
        }
        if (codeEdit == null && nameText == null) {
            codeEdit = (EditText) findViewById(R.id.edit_code);
            codeEdit.addTextChangedListener(codeWatcher);
            codeEdit.setOnKeyListener(keyListener);
            nameText = (TextView) findViewById(R.id.txt_name);
            queryButton = (ImageButton) findViewById(R.id.btn_query);
            queryButton.setOnClickListener(queryClickListener);
        }
        // The trade1 and trade2 widgets are only looked up; no listeners are attached to them.
        if (trade1Label == null && trade1NumText == null && trade2Label == null && trade2NumText == null) {
            trade1Label = (TextView) findViewById(R.id.txt_trade_1);
            trade1NumText = (TextView) findViewById(R.id.txt_trade_1_num);
            trade2Label = (TextView) findViewById(R.id.txt_trade_2);
            trade2NumText = (TextView) findViewById(R.id.txt_trade_2_num);
        }
        if (quantityNumText == null) {
            quantityLabel = (TextView) findViewById(R.id.txt_quantity);
            quantityNumText = (TextView) findViewById(R.id.txt_quantity_num);
        }
        if (priceLabel == null && priceMinusButton == null && priceEdit == null && pricePlusButton == null) {
            priceLabel = (TextView) findViewById(R.id.txt_trade_price);
            if (direction == 2) {
                priceLabel.setText("卖出价格：");
            }
            priceMinusButton = (Button) findViewById(R.id.button_trade_price_minus);
            priceMinusButton.setOnClickListener(priceMinusListener);
            priceEdit = (EditText) findViewById(R.id.edit_trade_price);
            priceEdit.addTextChangedListener(priceWatcher);
            pricePlusButton = (Button) findViewById(R.id.button_trade_price_plus);
            pricePlusButton.setOnClickListener(pricePlusListener);
        }
        if (amountLabel == null && amountMinusButton == null && amountEdit == null && amountPlusButton == null) {
            amountLabel = (TextView) findViewById(R.id.txt_trade_amount);
            if (direction == 2) {
                amountLabel.setText("卖出数量：");
            }
            amountMinusButton = (Button) findViewById(R.id.button_trade_amount_minus);
            amountMinusButton.setOnClickListener(amountMinusListener);
            amountEdit = (EditText) findViewById(R.id.edit_trade_amount);
            amountEdit.addTextChangedListener(amountWatcher);
            amountPlusButton = (Button) findViewById(R.id.button_trade_amount_plus);
            amountPlusButton.setOnClickListener(amountPlusListener);
        }
        if (minAmountText == null && maxAmountText == null && amountSeekBar == null) {
            minAmountText = (TextView) findViewById(R.id.txt_amount_min);
            maxAmountText = (TextView) findViewById(R.id.txt_amount_max);
            amountSeekBar = (SeekBar) findViewById(R.id.seek);
            // The seek bar starts with a range of 0 until a quantity is loaded, e.g. by
            // initFromKeepStock.
            amountSeekBar.setMax(0);
            amountSeekBar.setProgress(0);
            amountSeekBar.setOnSeekBarChangeListener(seekBarListener);
            if (direction == 2) {
                ((TextView) findViewById(R.id.txt_usable)).setText("可卖数量：");
            }
            amountLv1Button = (Button) findViewById(R.id.button_amount_lv1);
            amountLv2Button = (Button) findViewById(R.id.button_amount_lv2);
            amountLv3Button = (Button) findViewById(R.id.button_amount_lv3);
            amountLv4Button = (Button) findViewById(R.id.button_amount_lv4);
            amountLv1Button.setOnClickListener(amountLevelListener);
            amountLv2Button.setOnClickListener(amountLevelListener);
            amountLv3Button.setOnClickListener(amountLevelListener);
            amountLv4Button.setOnClickListener(amountLevelListener);
        }
        if (commitButton == null && resetButton == null) {
            commitButton = (Button) findViewById(R.id.button_commit);
            commitButton.setOnClickListener(commitListener);
            if (direction == 1) {
                commitButton.setBackgroundResource(R.drawable.trade_imgbutton_red);
                commitButton.setText("买  入");
            } else if (direction == 2) {
                commitButton.setBackgroundResource(R.drawable.trade_imgbutton_green);
                commitButton.setText("卖  出");
            }
            resetButton = (Button) findViewById(R.id.button_reset);
            resetButton.setOnClickListener(resetListener);
        }
        if (noEdit == null && moreNoButton == null) {
            noEdit = (EditText) findViewById(R.id.edit_no);
            noEdit.setOnKeyListener(keyListener);
            moreNoButton = (ImageButton) findViewById(R.id.btn_more_no);
            moreNoButton.setOnClickListener(moreNoClickListener);
        }
        // The qz spinner is created only if tradeBsType is already 64 or 9 when this runs; setting
        // the type later does not create it.
        if (tradeBsType == 64 || tradeBsType == 9) {
            if (qzTypeSpinner == null) {
                qzTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_qz_type);

                android.widget.ArrayAdapter arrayadapter = ArrayAdapter.createFromResource(context,
                        R.array.sh_trade_qz_style, android.R.layout.simple_spinner_item);
                arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                qzTypeSpinner.setAdapter(arrayadapter);
                qzTypeSpinner.setOnItemSelectedListener(qzTypeListener);
                qzTypeSpinner.setSelection(0);
            }
        }
    }

    /**
     * Creates one listener object per control, each holding this form. All of them must exist
     * before bindViews, bindBackButton, setTradeType or resetForm attach them.
     */
    protected void createListeners() {
        qzTypeListener = new TradeTypeSelectListener(this);
        tradeTypeSpinnerListener = new TradeTypeValueListener(this);
        tradeTypeListener = new TradeValueResetListener(this);
        seekBarListener = new QuantitySeekBarListener(this);
        amountLevelListener = new QuantityPresetClick(this);
        priceMinusListener = new PriceDecreaseClick(this);
        pricePlusListener = new PriceIncreaseClick(this);
        amountMinusListener = new SendOrderDecreaseClickListener(this);
        amountPlusListener = new SendOrderIncreaseClickListener(this);
        commitListener = new SendOrderSubmitClickListener(this);
        resetListener = new SendOrderClickListener(this);
        moreNoClickListener = new SendOrderMoreClickListener(this);
        queryClickListener = new SendOrderQueryClickListener(this);
        codeWatcher = new SendOrderPriceTextWatcher(this);
        priceWatcher = new SendOrderPriceDotTextWatcher(this);
        amountWatcher = new ShSendOrderTextWatcher(this);
    }

    /**
     * Empty codes are ignored. Otherwise the form is marked as sending, progress is shown, and the
     * quote request always uses account index 0, which also resets accountIndex for later
     * requests.
     */
    protected void autoRequestStock(String s) {
        if (s.length() <= 0) {
            Logger.logError("TAG", "autoRequestStock");
            return;
        }
        Logger.logDebug("TAG", (new StringBuilder("autoRequestStock code=")).append(s).toString());
        sending = true;
        showProgress();
        accountIndex = 0;
        app.tradeSession.setHandler(requestHandler);
        app.tradeSession.queryStockQuote(s, 0);
    }

    /**
     * If the prompt text is empty, index 4 or 6 with level 1 opens the screen for that index.
     * Every other empty-text case sends the order at once with sendOrder(0). Non-empty text always
     * shows a dialog; level 1 and other levels get different button handlers, and both are stored
     * in waitDialog.
     */
    protected void showTsDialog(int i) {
        if (tsInfo == null) {
            Logger.logError(TAG, "showTSDlg--->m_tagTrade_TS_19==null!");
            return;
        }
        String s = tsInfo.note;
        if (s == null || s.length() <= 0) {
            Logger.logError(TAG, "showTSDlg--->m_tagTrade_TS_19.msg==null!");
            if (tsInfo.index == 4 || tsInfo.index == 6) {
                if (tsInfo.level == 1) {
                    app.mainTabHost.openTradeTS(tsInfo.index);
                    return;
                }
            }
            sendOrder(0);
            return;
        }
        Logger.logDebug(TAG, "showTSDlg");
        if (tsInfo.level == 1) {
            android.app.AlertDialog.Builder builder = (new android.app.AlertDialog.Builder(app.mainTabHost))
                    .setTitle("提示").setMessage(tsInfo.note);
            BuySellConfirmClick buysellconfirmclick = new BuySellConfirmClick(this);
            android.app.AlertDialog.Builder builder1 = builder.setPositiveButton("确定", buysellconfirmclick);
            ShSendOrderTsNoOpDialogListener tsCancelListener = new ShSendOrderTsNoOpDialogListener(this);
            waitDialog = builder1.setNegativeButton("取消", tsCancelListener).create();
            waitDialog.show();
        } else {
            android.app.AlertDialog.Builder builder2 = (new android.app.AlertDialog.Builder(app.mainTabHost))
                    .setTitle("提示").setMessage(tsInfo.note);
            BuySellDialogClick buyselldialogclick = new BuySellDialogClick(this);
            android.app.AlertDialog.Builder builder3 = builder2.setPositiveButton("确定", buyselldialogclick);
            BuySellCancelClick buysellcancelclick = new BuySellCancelClick(this);
            waitDialog = builder3.setNegativeButton("取消", buysellcancelclick).create();
            waitDialog.show();
        }
    }

    /**
     * Reads the form, marks it as sending and shows progress, then picks the session call. With
     * tradeType 1, code 51 sends noEdit's serial number, a nonzero tsInfo.code is passed through,
     * and otherwise the plain order is sent. With tradeType 2 the two-digit type value is sent.
     */
    protected void sendOrder(int i) {
        Logger.logDebug(TAG, "SendRequest");
        String s = app.accountData.getNameById(accountIndex);
        int j = accountIndex;
        String s1 = codeEdit.getText().toString();
        String s2 = priceEdit.getText().toString();
        // Integer.parseInt throws on empty or non-numeric text; checkInput rejects these values
        // when it runs first.
        int k = Integer.parseInt(amountEdit.getText().toString());
        int l;
        String s3;
        if (direction == 2) {
            l = 2;
        } else {
            l = 1;
        }
        sending = true;
        showProgress();
        // Same code rule as sendQueryMaxNumRequest: 1 or 2 from direction, replaced by a positive
        // tradeBsType.
        if (tradeBsType > 0) {
            l = tradeBsType;
        }
        app.tradeSession.setHandler(requestHandler);
        if (tradeType == 1) {
            if (l == 51) {
                s3 = noEdit.getText().toString();
                app.tradeSession.queryEntrustList(s, j, s1, s2, k, l, s3);
            } else if (tsInfo != null && tsInfo.code != 0) {
                app.tradeSession.queryAllotment(s, j, s1, s2, k, l, tsInfo.code);
            } else {
                app.tradeSession.queryShareHolding(s, j, s1, s2, k, l);
            }
        } else if (tradeType == 2) {
            java.text.DecimalFormat decimalformat = new DecimalFormat("00");
            s3 = decimalformat.format(tradeTypeValue);
            app.tradeSession.queryRepayment(s, j, s1, s2, k, l, s3);
        }

    }

}
