/*
 * Form for choosing how a fund's bonus is paid: code entry, a two-item spinner (现金分红 cash
 * dividend, 全部投资 reinvest all) and two display fields. The Context constructor builds the handler,
 * installs the forwarder listeners and inflates the views. onMessage hands a fund-detail reply to
 * handleFundInfo, which caches company code, fund code and fee mode that submitSetting later sends
 * with the chosen mode; a reply with arg1 52 shows the contract number. Commit only notifies the
 * button listener through onCompleted.
 */
package obnonia.qlmobile.view.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.model.DataTable;
import trade.request.AccountData;
import trade.request.TradeRequests;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class SetBonusLayout extends LinearLayout
{
    public interface OnButtonClickListener {
        void onCompleted();
    }

    public interface OnNetworkListener {
        void onNetworkMessage(String json);
    }

    private Context inflateContext;
    private EditText codeInput, fundNameInput, priceInput;
    private Spinner modeSpinner;
    private Button commitButton, resetButton;

    protected QLMobile app;
    protected Context context;
    protected Handler handler;
    private OnButtonClickListener buttonListener;
    OnNetworkListener networkListener;
    private String fundCompanyCode;
    /**
     * Starts as an empty string rather than null; handleFundInfo overwrites it.
     */
    private String fundCode = "";
    private int feeMode;

    /**
     * Calls only super, so app, context, handler, listeners and views all stay null.
     */
    public SetBonusLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Handler and listeners are created before the views; initViews ends by calling
     * onInitComplete.
     */
    public SetBonusLayout(Context context)
    {
        super(context);
        this.app = (QLMobile) context.getApplicationContext();
        this.context = context;
        this.inflateContext = context;
        initHandler();
        initListeners();
        initViews();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        Logger.logInfo("---------------onFinishInflate--------------------");
    }

    private void initViews()
    {
        View view = LayoutInflater.from(inflateContext).inflate(
                R.layout.shiji_setbonus_view, this);
        codeInput = (EditText) view.findViewById(R.id.simple_input_0);
        codeInput.addTextChangedListener(new CodeTextWatcher(this));
        modeSpinner = (Spinner) view.findViewById(R.id.simple_spinner_1);
        fundNameInput = (EditText) view.findViewById(R.id.simple_input_2);
        priceInput = (EditText) view.findViewById(R.id.simple_input_3);

        String[] types =
        { "现金分红", "全部投资" };
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(inflateContext,
                android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(adapter);
        modeSpinner.setOnItemSelectedListener(new SetBonusSpinnerListener(this));
        commitButton = (Button) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(clickListener);
        resetButton = (Button) findViewById(R.id.btn_reset);
        resetButton.setOnClickListener(clickListener);

        onInitComplete();
    }

    public String getCode()
    {
        return codeInput.getText().toString();
    }

    /**
     * Maps spinner position to the value sent: position 0 (cash dividend) gives 1, position 1
     * (reinvest all) gives 0, and no selection (-1) gives 0.
     */
    public int getFHFS()
    {
        int[] intArrays =
        { 1, 0 };
        int position = modeSpinner.getSelectedItemPosition();
        if (position < 0)
        {
            return 0;
        } else
        {
            return intArrays[position];
        }
    }

    public void setCode(String code)
    {
        codeInput.setText(code);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener)
    {
        this.buttonListener = listener;
    }

    public void setOnNetWorkListener(OnNetworkListener listener)
    {
        networkListener = listener;
    }

    public void setValues(String name, String price)
    {
        fundNameInput.setText(name);
        priceInput.setText(price);
    }

    public void initHandler()
    {
        handler = new SetBonusHandler(this);
    }

    /**
     * For what 200, arg1 59 stores fund info and 52 shows the success dialog, while arg1 2 and
     * other values are ignored; 201 clears the form and focus; other what codes are ignored.
     */
    final void onMessage(Message msg)
    {
        Logger.logInfo("msg.what====" + msg.what);
        Logger.logInfo("msg.arg1====" + msg.arg1);
        switch (msg.what)
        {

        case 200:
            switch (msg.arg1)
            {
            case 2:
                break;
            case 59:
                handleFundInfo(msg);
                break;

            case 52:
                showSuccess(msg);
                break;
            }
            break;
        case 201:
            clearInputs();
            clearFocus();
            break;
        }
    }

    private void requestInitialData()
    {
        app.setTradeHandler(handler);
        TradeRequests.sendRequest58(app.tradeSession,
                app.accountData);
    }

    /**
     * Both forwarders receive this layout and replace any listener set before.
     */
    public void initListeners()
    {
        setOnButtonClickListener(new SetBonusSubmitForwarder(this));
        setOnNetWorkListener(new SetBonusStringForwarder(this));
    }

    /**
     * Created as a field initializer, so it exists before initViews attaches it; commit calls the
     * button listener's onCompleted and reset clears the form.
     */
    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
            case R.id.btn_commit: // 提交
                notifyButtonClick();
                break;
            case R.id.btn_reset: // 重置
                clearInputs();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Looks up the account name for the cached company code and sends it with the cached fund
     * code, fee mode and the given fhfs value.
     */
    void submitSetting(AccountData accountdata, int fhfs)
    {
        String jjzh = accountdata.getAccountNameByCode(fundCompanyCode);
        Logger.logInfo("基金账号jjzh=" + jjzh);
        TradeRequests.sendBonusSettingRequest(app.tradeSession, accountdata,
                jjzh, fundCompanyCode, fundCode, fhfs, feeMode);
    }

    /**
     * Takes column 10 of the first row as the contract number shown in a non-cancelable dialog.
     */
    private void showSuccess(Message msg)
    {
        DataTable result = (DataTable) msg.obj;
        result.firstRow();
        String value = result.getString(10);
        Logger.logInfo("合同序号value====="
                + value);
        showDialog("分红方式设置", "合同序号" + value);
    }

    public void showDialog(String title, String message)
    {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定",
                        new SetBonusDialogOkListener(this)).create().show();
    }

    /**
     * Leaves fundCompanyCode, fundCode and feeMode unchanged.
     */
    public void clearInputs()
    {
        codeInput.setText("");
        modeSpinner.setSelection(0);
        fundNameInput.setText("");
        priceInput.setText("");
    }

    /**
     * Unlike OrderPlaceLayout, the name comes from column 31 and the second displayed value from
     * column 9, and no trade-date query follows; request 58 goes out only when no accounts are
     * loaded.
     */
    private void handleFundInfo(Message msg)
    {
        DataTable result = (DataTable) msg.obj;
        result.firstRow();
        fundCompanyCode = result.getString(30);
        String fundName = result.getString(31);
        fundCode = result.getString(8);
        String price = result.getString(9);
        feeMode = result.getInt(28);
        setValues(fundName, price);
        if (app.accountData.accounts.size() == 0)
        {
            requestInitialData();
        }
    }

    /**
     * With no listener installed the commit click has no effect.
     */
    final void notifyButtonClick()
    {
        if (buttonListener != null)
            buttonListener.onCompleted();
    }

    /**
     * Same fund-detail query as in OrderPlaceLayout: the handler is registered first and code is
     * sent as the fifth argument.
     */
    void requestFundDetail(String code)
    {
        app.setTradeHandler(handler);
        TradeRequests.sendRequest59(app.tradeSession,
                app.accountData, "", "", code, 0, 0);
    }

    private void onInitComplete() {}
}
