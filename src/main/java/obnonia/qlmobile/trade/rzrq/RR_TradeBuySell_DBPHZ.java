/*
 * A custom Android view for a margin-account form that picks one of two transfer directions, takes
 * a security code and a quantity, and submits them through the shared trade session.
 * onFinishInflate builds every listener first and only then binds the child views, because
 * initViews attaches those listener fields as it finds each view. A code of six or more characters
 * triggers a quote request. The amount field, its plus and minus buttons and the seek bar keep
 * each other in step and clamp to the number in the maximum label. Commit validates the code and
 * amount, then sends them with the current direction, and every session call first installs
 * buySellHandler as the session's handler.
 */
package obnonia.qlmobile.trade.rzrq;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_Base;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_StockBoard;
import trade.core.config.RzrqDbQueryId;

/**
 * Holds the bound child views, the listener objects it hands to them, and the request state
 * (direction, market, function id) read by both the submit path and the query path.
 */
public class RR_TradeBuySell_DBPHZ extends SH_TradeBuySell_Base {

    public TextView tradeLabel1, tradeValue1, tradeLabel2, tradeValue2, priceText;
    public Button priceMinusButton;
    public EditText priceEdit;
    public Button pricePlusButton;
    public TextView amountText;
    public Button amountMinusButton, amountPlusButton;
    public EditText amountEdit;
    public TextView amountMinText, amountMaxText;
    public SeekBar amountSeekBar;
    public Button amountLv1Button, amountLv2Button, amountLv3Button, amountLv4Button, amountLv0Button;
    public Button commitButton, resetButton;
    public Button backButton;
    public Spinner tradeTypeSpinner;
    public TextView accountText;
    public EditText codeEdit;
    public TextView nameText;
    public ImageButton queryButton;
    public AdapterView.OnItemSelectedListener tradeTypeListener;
    public SeekBar.OnSeekBarChangeListener seekBarListener;
    public View.OnClickListener amountLvListener;
    public View.OnClickListener amountMinusListener, amountPlusListener;
    public View.OnClickListener commitListener, resetListener, queryListener, backListener;
    public TextWatcher amountWatcher, codeWatcher;
    
    SH_TradeBuySell_StockBoard stockBoard;
    RzrqDbQueryId rzrqQueryTag;
    /**
     * Transfer direction, 1 or 2, set from the spinner position plus one; it picks which config id
     * governs the query button and is passed as the last argument of the submit request.
     */
    public int queryColumn = 1;
    /**
     * Used both as the account index for the account-name lookup and as the market code in the
     * price query and the submit request.
     */
    public int market = 1;
    public int creditMode = 0;

    public double priceStep = 0.01;
    /**
     * Step, in shares, that the amount plus and minus buttons add or subtract.
     */
    public int lotSize = 100;
    
    public Map<String, String> requestParams = new HashMap<>();
    public Map<String, String> resultParams = new HashMap<>();

    public Double priceCache = 0.0,defaultPrice = 0.0;
    int pendingRequests = 0;

    /**
     * Suffix of the config key for the query button and the id passed to sendRequest on commit; it
     * stays 0 until setFunctionID is called.
     */
    int functionId = 0;
    
    public RR_TradeBuySell_DBPHZ (Context context) {
        super(context);

    }
    public RR_TradeBuySell_DBPHZ (Context context,AttributeSet attr) {
        super(context,attr);
    }
    public void release() {
    
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Logger.logDebug("RR_TradeBuySell_DBPHZ", "onFinishInflate");
        // Listeners must exist before initViews runs, since it registers these fields on the
        // views; in the other order every view would be given a null listener.
        initListeners();
        initViews();
    }
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }
    /**
     * Callable before inflation: updateQueryVisibility then finds no query button, logs and
     * returns, and each later spinner selection re-runs it once the views are bound.
     */
    public void setFunctionID(int id) {
        functionId = id;
        updateQueryVisibility();
    }
    /**
     * A null board is logged but still stored; clearInputs checks for null before using it.
     */
    public void setStockBoard(SH_TradeBuySell_StockBoard stock) {
        if (stock == null) {
            Logger.logError("RR_TradeBuySell_DBPHZ", "StockBoard==null!");
        }
        stockBoard = stock;
        
    }
    // 根据功能号的配置显示或隐藏查询按钮
    private void updateQueryVisibility(){
        // The config key is "f_" followed by the function id, so the default id 0 looks up "f_0";
        // a missing entry is logged and leaves the button as it is.
        rzrqQueryTag = app.tradeConfig.loadRzrqDbQuery("f_" + functionId);
        if(rzrqQueryTag == null){
            Logger.logError("RR_TradeBuySell_DBPHZ", "initConfig--->m_tag_RZRQ_Query==null");
            return;
        }
        if(queryButton == null){
            Logger.logError("RR_TradeBuySell_DBPHZ", "initConfig--->m_btn_query==null");
            return;
        }
        // Direction 1 shows the button only when queryIdPt2xy is positive and direction 2 only
        // when queryIdXy2pt is positive; a zero or negative id hides it with GONE so it takes no
        // space.
        if(queryColumn == 1){
            queryButton.setVisibility(rzrqQueryTag.queryIdPt2xy > 0 ? View.VISIBLE : View.GONE);
        } else {
            queryButton.setVisibility(rzrqQueryTag.queryIdXy2pt > 0 ? View.VISIBLE : View.GONE);
        }
    }
    protected void initViews() {
        // Each group is bound only while its fields are still null, so a second call to initViews
        // neither looks the views up again nor adds a second watcher to the same field.
        if (accountText == null) {
            accountText = (TextView) findViewById(R.id.txt_account);
            // Account index 1 is used here whatever the market; an empty name leaves the text as
            // laid out.
            String account = app.accountData.getNameById(1);
            if (account.length() > 0) {
                accountText.setText(account);
            }
        }
        if ((codeEdit == null) && (nameText == null)) {
            codeEdit = (EditText) findViewById(R.id.edit_code);
            codeEdit.addTextChangedListener(codeWatcher);
            codeEdit.setOnKeyListener(keyListener);
            nameText = (TextView) findViewById(R.id.txt_name);

            queryButton = (ImageButton) findViewById(R.id.btn_query);
            queryButton.setOnClickListener(queryListener);
        }
        if ((tradeLabel1 == null) && (tradeValue1 == null)
                && (tradeLabel2 == null) && (tradeValue2 == null)) {
            tradeLabel1 = (TextView) findViewById(R.id.txt_trade_1);
            tradeValue1 = (TextView) findViewById(R.id.txt_trade_1_num);
            tradeLabel2 = (TextView) findViewById(R.id.txt_trade_2);
            tradeValue2 = (TextView) findViewById(R.id.txt_trade_2_num);
        }
        if ((priceText == null) && (priceMinusButton == null)
                && (priceEdit == null) && (pricePlusButton == null)) {
            priceText = (TextView) findViewById(R.id.txt_trade_price);
            priceMinusButton = (Button) findViewById(R.id.button_trade_price_minus);
            priceEdit = (EditText) findViewById(R.id.edit_trade_price);
            pricePlusButton = (Button) findViewById(R.id.button_trade_price_plus);
        }
        if ((amountText == null) && (amountMinusButton == null)
                && (amountEdit == null) && (amountPlusButton == null)) {
            amountText = (TextView) findViewById(R.id.txt_trade_amount);
            amountMinusButton = (Button) findViewById(R.id.button_trade_amount_minus);
            amountMinusButton.setOnClickListener(amountMinusListener);
            amountEdit = (EditText) findViewById(R.id.edit_trade_amount);
            amountEdit.addTextChangedListener(amountWatcher);
            amountPlusButton = (Button) findViewById(R.id.button_trade_amount_plus);
            amountPlusButton.setOnClickListener(amountPlusListener);
        }
        if ((amountMinText == null) && (amountMaxText == null)
                && (amountSeekBar == null)) {
            amountMinText = (TextView) findViewById(R.id.txt_amount_min);
            amountMaxText = (TextView) findViewById(R.id.txt_amount_max);
            amountSeekBar = (SeekBar) findViewById(R.id.seek);
            // The seek bar starts with a maximum of 0, which the stop-tracking handler reads as no
            // tradable quantity.
            amountSeekBar.setMax(0);
            amountSeekBar.setProgress(0);
            amountSeekBar.setOnSeekBarChangeListener(seekBarListener);

            amountLv1Button = (Button) findViewById(R.id.button_amount_lv1);
            amountLv2Button = (Button) findViewById(R.id.button_amount_lv2);
            amountLv3Button = (Button) findViewById(R.id.button_amount_lv3);
            amountLv4Button = (Button) findViewById(R.id.button_amount_lv4);
            amountLv1Button.setOnClickListener(amountLvListener);
            amountLv2Button.setOnClickListener(amountLvListener);
            amountLv3Button.setOnClickListener(amountLvListener);
            amountLv4Button.setOnClickListener(amountLvListener);
        }
        if (tradeTypeSpinner == null) {
            tradeTypeSpinner = (Spinner) findViewById(R.id.spinner_trade_type);
            
            // Spinner entries come from a string array resource, and their order decides which
            // entry becomes direction 1 and which direction 2.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(context, R.array.rr_trade_dbphz_direct, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            tradeTypeSpinner.setAdapter(adapter);

            tradeTypeSpinner.setOnItemSelectedListener(tradeTypeListener);
            tradeTypeSpinner.setSelection(0);
        }
        if ((commitButton == null) && (resetButton == null)) {
            commitButton = (Button) findViewById(R.id.button_commit);
            commitButton.setOnClickListener(commitListener);
            resetButton = (Button) findViewById(R.id.button_reset);
            resetButton.setOnClickListener(resetListener);
        }
    }
    protected void initListeners() {
        tradeTypeListener = new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                    long id) {
                // 转入 is direction 1 (普通->信用), 转出 direction 2
                queryColumn = position + 1;
                // queryColumn must be set before this call, because updateQueryVisibility reads it
                // to choose which config id applies.
                updateQueryVisibility();
                // Position 0 shows both label and value rows, position 1 hides them with GONE;
                // both enable the commit button, and any other position changes nothing.
                switch (position) {
                    case 0:
                        tradeLabel1.setVisibility(View.VISIBLE);
                        tradeValue1.setVisibility(View.VISIBLE);
        
                        tradeLabel2.setVisibility(View.VISIBLE);
                        tradeValue2.setVisibility(View.VISIBLE);
            
                        commitButton.setEnabled(true);
                        break;
                    case 1:
                        tradeLabel1.setVisibility(View.GONE);
                        tradeValue1.setVisibility(View.GONE);
            
                        tradeLabel2.setVisibility(View.GONE);
                        tradeValue2.setVisibility(View.GONE);
            
                        commitButton.setEnabled(true);
                        break;
                }
            }
            
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        };
        seekBarListener = new SeekBar.OnSeekBarChangeListener() {
            
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The progress is copied into the amount field only when the touch is released,
                // which then runs amountWatcher; a maximum of 0 skips the copy so the field keeps
                // its text.
                if (seekBar.getMax() != 0) {
                    //表示可交易数量大于0
                    amountEdit.setText(String.valueOf(seekBar.getProgress()));
                }
            }
            
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                
            }
            
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        };
        amountLvListener = new View.OnClickListener() {
            public void onClick(View v) {
            }
        };
        amountMinusListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Takes lotSize off and clamps to the range 0 to max; with lotSize 100 and max
                // 500, 150 becomes 50 and 30 becomes -70 and then 0. Both the field and the max
                // label must hold plain integers for valueOf to parse them.
                int data = Integer.valueOf(amountEdit.getText().toString());
                int num = data - lotSize;
                int maxNum = Integer.valueOf(amountMaxText.getText()
                        .toString());
                if (num < 0) {
                    num = 0;
                } else if (num > maxNum) {
                    num = maxNum;
                }
                amountEdit.setText(String.valueOf(num));
            }
        };
        amountPlusListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Adds lotSize and clamps the same way; with max 500, 450 becomes 550 and then
                // 500, and while the max label reads 0 the result is 0.
                int data = Integer.valueOf(amountEdit.getText().toString());
                int num = data + lotSize;
                int maxNum = Integer.valueOf(amountMaxText.getText()
                        .toString());
                if (num < 0) {
                    num = 0;
                } else if (num > maxNum) {
                    num = maxNum;
                }
                amountEdit.setText(String.valueOf(num));
            }
        };
        commitListener = new View.OnClickListener() {
            public void onClick(View v) {
                // checkInput shows its own dialog and moves focus to the bad field, so on invalid
                // input nothing is sent.
                if (checkInput()) {
                    sendRequest(functionId);
                }
            }
        };
        resetListener = new View.OnClickListener() {
            public void onClick(View v) {
                clearInputs();
            }
        };
        queryListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                requestHoldStock();
            }
            
        };
        codeWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // Codes shorter than six characters clear the shown name and send nothing; every
                // change that leaves six or more characters, including edits past six, sends a new
                // quote request.
                if (str.length() < 6) {
                    nameText.setText("");
                    return;
                }
                autoRequestStock(str);
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }
        };
        amountWatcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // An emptied field is replaced with "0"; that setText re-enters this watcher,
                // which then stops at the clamp check for any maximum of 0 or more.
                if (str.length() < 1) {
                    amountEdit.setText("0");
                    return;
                }
                int num;
                try {
                    num = Integer.valueOf(str);
                } catch (NumberFormatException e) {
                    // Text that does not parse as an int, such as a digit string too long for int,
                    // counts as Integer.MAX_VALUE so it is clamped to the maximum below.
                    num = Integer.MAX_VALUE;
                }
                int maxNum = Integer.valueOf(amountMaxText.getText()
                        .toString());
                // With max 500, typing 800 sets the field to 500, moves the cursor to the end and
                // shows the over-limit dialog; the setText re-runs this watcher with 500, which is
                // not above the max, so it stops there.
                if (num > maxNum) {
                    amountEdit.setText(String.valueOf(maxNum));
                    amountEdit.setSelection(amountEdit.getText().length());
                    if (context != null) {
                        ToastHelper.showDialog(context, "数量超过最大可交易数量");
                    }
                }
            }
            
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Keeps the seek bar following the typed text; unparsable text moves it to its
                // maximum, and SeekBar itself clamps values above its maximum.
                if (s.length() > 0) {
                    try {
                        amountSeekBar.setProgress(Integer.valueOf(s.toString()));
                    } catch (NumberFormatException e) {
                        amountSeekBar.setProgress(amountSeekBar.getMax());
                    }
                } else {
                    amountSeekBar.setProgress(0);
                }
            }
        };
    }
    public void clearInputs() {
        // Emptying the code runs codeWatcher, which clears the name as well; with both limit
        // labels at 0, the amount can only stay 0 until new limits are written.
        amountEdit.setText("0");
        codeEdit.setText("");
        nameText.setText("");
        amountMinText.setText("0");
        amountMaxText.setText("0");
        amountSeekBar.setProgress(0);
        if (tradeTypeSpinner != null) {
            // Going back to position 0 restores direction 1 through the selection listener
            // whenever the position had changed.
            tradeTypeSpinner.setSelection(0);
        }
        if (stockBoard != null) {
            stockBoard.resetPrices();
        }
    }
    public void showBackButton() {
        // Only the first call binds and shows the back button; later calls do nothing.
        if (backButton == null) {
            backButton = (Button) findViewById(R.id.button_back);
            backButton.setOnClickListener(backListener);
            backButton.setVisibility(View.VISIBLE);
        }
    }
    protected boolean checkInput() {
        // 检查代码
        String zqdm = codeEdit.getText().toString();
        // A code needs at least five characters to pass here, while the automatic quote lookup
        // waits for six.
        if (zqdm.length() < 5) {
            Logger.logError("RR_TradeBuySell_DBPHZ", "SendRequest->zqdm<5");
            ToastHelper.showDialog(context, "证券代码不正确！");
            codeEdit.requestFocusFromTouch();
            return false;
        }
        // 检查数量
        String wtslStr = amountEdit.getText().toString();
        // An empty amount, 0 or a negative value all fail this check and move focus to the amount
        // field.
        if (wtslStr.length() > 0) {
            int wtsl = Integer.valueOf(wtslStr);
            if (wtsl > 0)
                return true;
        }
        Logger.logError("RR_TradeBuySell_DBPHZ", "SendRequest->wtsl<=0");
        ToastHelper.showDialog(context, "数量不正确！");
        amountEdit.requestFocusFromTouch();
        return false;
    }
    public void requestHoldStock() {
        Logger.logDebug("RR_TradeBuySell_DBPHZ",
                "SendHoldStockRequest");
        String zqdm = codeEdit.getText().toString();
        // Without a code nothing is sent and the session handler is left unchanged.
        if (zqdm == null || zqdm.length() <= 0) {
            Logger.logError("RR_TradeBuySell_DBPHZ",
                    "SendHoldStockRequest--->zqdm==null!");
            return;
        }
        int market = this.market;
        // Each request first points the shared tradeRequest at buySellHandler, so its reply reaches
        // this view.
        app.tradeSession.setHandler(buySellHandler);
        // The price query uses the market currently held in this.market, and its reply goes to
        // buySellHandler.
        app.tradeSession.queryStockPrice(zqdm, market);
    }
    public void requestCreditHoldStock() {
        Logger.logDebug("RR_TradeBuySell_DBPHZ",
                "SendXinyongHoldStockRequest");
        String zqdm = codeEdit.getText().toString();
        if (zqdm == null || zqdm.length() <= 0) {
            Logger.logError("RR_TradeBuySell_DBPHZ",
                    "SendXinyongHoldStockRequest--->zqdm==null!");
            return;
        }
        int market = this.market;
        int creditMode = this.creditMode;
        app.tradeSession.setHandler(buySellHandler);
        // Follows the same steps as requestHoldStock but also passes the current creditMode along
        // with the market.
        app.tradeSession.queryDividend(zqdm, market, creditMode, 0, 10);
    }
    protected void autoRequestStock(String code) {
        if (code.length() <= 0) {
            Logger.logError("TAG", "autoRequestStock");
            return;
        }
        Logger.logDebug("TAG", "autoRequestStock"
                + " code=" + code);
        // sending is raised and the progress is shown before the request; the quote passes 0 as
        // its second argument rather than this.market.
        sending = true;
        showProgress();
        app.tradeSession.setHandler(buySellHandler);
        app.tradeSession.queryStockQuote(code, 0);
    }
    /**
     * Writing the code into codeEdit runs codeWatcher, so a code of six or more characters at once
     * triggers autoRequestStock; null or empty input changes nothing.
     */
    public void initFromQuery(String query) {
        Logger.logDebug("RR_TradeBuySell_DBPHZ", "initFromQuery--->str = "+query);
        if (query == null || query.length() <= 0) {
            Logger.logError("RR_TradeBuySell_DBPHZ", "initFromQuery--->val==null");
            return;
        }
        String account = app.accountData.getNameById(1);
        if (account.length() > 0) {
            accountText.setText(account);
        }
        codeEdit.setText(query);
    }
    protected void sendRequest(int functionID) {
        Logger.logDebug("RR_TradeBuySell_DBPHZ", "SendRequest");
        // market doubles as the account index and the market code; with the default 1 the account
        // name comes from index 1.
        int accIndex = market;
        // 资金账户
        String zjzh = app.accountData.getNameById(accIndex);
        // 市场
        int sc = accIndex;
        // 股东代码
        String gddm = "";
        // 证券代码
        String zqdm = codeEdit.getText().toString();
        // 委托价格
        String wtjg = "";
        // 委托数量
        String wtsl = amountEdit.getText().toString();
        // 委托类别
        String wtlb = "";
        // 配股标志
        String pgbz = "";
        // 密码
        String pass = "";
        sending = true;
        showProgress();
        app.tradeSession.setHandler(buySellHandler);
        // Only account, code, market, amount and queryColumn carry values; price, holder code,
        // category, flag and password go out as empty strings, together with an empty string and 0
        // in the fixed slots.
        app.tradeSession.queryMarginDetail(zjzh, zqdm, sc, gddm, pgbz, wtjg, wtlb, pass, "", wtsl, 0, queryColumn);
    }
    /**
     * Reply handler that each request installs on the session; it is constructed with a reference
     * to this view.
     */
    Handler buySellHandler = new BuySellHandler(this);
    Handler stockHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            // Any message whose what is not 1 counts as a failure: sending is cleared and the
            // String payload, or a generic retry text when obj is not a String, is shown in a
            // dialog, while what equal to 1 is left alone.
            if (msg != null) {
                if (msg.what != 1) {
                    sending = false;
                    String strDispErr = "";
                    if (msg.obj instanceof String) {
                        strDispErr = (String) msg.obj;
                    } else {
                        strDispErr = "数据请求失败，请稍后再试";
                    }
                    ToastHelper.showDialog(context, strDispErr);
                }
            }
        }
    };
    /**
     * Clears sending on any message without looking at its contents.
     */
    Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg)
        {
            sending = false;
        }
    };
    /**
     * Returning false leaves every key event to the code field's default handling.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            return false;
        }
    };
}
