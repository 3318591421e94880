/*
 * Collects the details for opening a fund account and sends them as request 61. onCreate registers
 * the activity in app.openAccountActivity, builds a button strip (formView) and a register form
 * (contentView), and fills the fields from app.accountData.defaultAccount. onResume rebuilds the
 * container and fills the fields again. The company choices arrive in two replies: reply 60 fills
 * fundCompanies, and reply 58 (requested by queryFundAccount) copies the companies the user has no
 * account with into availableFundCompanies, which backs the spinner. Reply 61 stores the new fund
 * account and shows a success dialog.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.ArrayList;

import app.model.DataTable;
import app.model.DisplayItem;
import trade.request.AccountData;
import trade.request.TradeRequests;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ToastHelper;

public class OpenAccountActivity extends TradeBaseActivity {

    public static final String TAG = "OpenAccountActivity";

    private EditText firstField;
    private EditText secondField;
    private Spinner typeSpinner;
    Spinner certSpinner;
    EditText certNumberField;
    private Spinner companySpinner;
    private EditText detailField12;
    private EditText detailField13;
    private EditText detailField14;
    EditText fundNameField;
    private EditText addressField;
    private EditText field8;
    private EditText postalCodeField;
    private EditText field10;
    private EditText field11;
    private Spinner flagSpinner;
    private Spinner genderSpinner;

    private View formView;
    private View contentView;
    private Button commitButton;
    private Button resetButton;
    private Button registerButton;
    private LinearLayout container;
    /**
     * Both views are added with these params in refreshContainer. The topMargin set after
     * initViews takes effect because onResume adds the views later.
     */
    LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

    int selectedCertType = 0;
    String certType;

    /**
     * certTypes and digits both hold 17 entries, so an index that is valid in one is valid in the
     * other. certTypes backs certSpinner.
     */
    final String[] certTypes = {"身份证", "护照", "营业执照", "军官证", "其他", "解放军文职干部证", "警官证",
            "解放军士兵证", "户口簿", "港澳回乡通行证", "台湾通行证及其他有效旅行证",
            "外国护照", "武警文职干部证", "武警士兵证", "全国组织机构代码", "海外客户编号", "其他有效证件"};

    final String[] digits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F", "G"};

    final String[] businessCertTypes = {"营业执照", "全国组织机构代码"};
    private final String[] genderCodes = {"2", "D"};

    View.OnClickListener clickListener = new OpenAccountClickListener(this);

    /**
     * Set from column 20 of reply 61.
     */
    private String fundAccount = "";
    /**
     * fundCompanies holds every company from reply 60. availableFundCompanies holds the filtered
     * subset that the company spinner shows.
     */
    ArrayList<DisplayItem> fundCompanies = new ArrayList<DisplayItem>();
    ArrayList<DisplayItem> availableFundCompanies = new ArrayList<DisplayItem>();
    private ArrayAdapter<DisplayItem> fundCompanyAdapter;
    ArrayAdapter<String> certTypeAdapter;

    String fundCompanyCode;
    String fundCompanyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logInfo("-----------onCreate------------------");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shiji_openaccount);
        // Other code reaches this screen through app.openAccountActivity, so the field is set
        // before the views are built.
        app.openAccountActivity = this;
        handler = new OpenAccountHandler(this, this);
        initViews();
        containerParams.topMargin = 0;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only if it still points here, so the registration of a newer instance
        // is not wiped out.
        if (app.openAccountActivity == this) {
            app.openAccountActivity = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.logInfoTag("OpenAccountActivity", "onResume");
        // Both calls run on every resume, so any edits to the prefilled fields are replaced by the
        // account defaults.
        refreshContainer();
        fillFormFromAccount();
    }

    /**
     * Clears and refills fundCompanies, so a repeated reply 60 replaces its entries. The
     * spinner is bound to availableFundCompanies, so nothing new shows until reply 58 filters this
     * list.
     */
    private void loadFundCompanies(Message msg) {
        DataTable dataTable = (DataTable) msg.obj;
        int n = dataTable.getRowCount();
        Logger.logInfoTag("OF", "doCommand60.num=======" + n);
        fundCompanies.clear();
        for (int i = 0; i < n; i++) {
            dataTable.seekRow(i);
            DisplayItem item = new DisplayItem();
            // Column 30 becomes name, which filterAvailableCompanies compares with account codes.
            // Column 31 becomes label.
            item.name = dataTable.getString(30);
            item.label = dataTable.getString(31);
            fundCompanies.add(item);
        }
        fundCompanyAdapter.notifyDataSetChanged();
    }

    private void showOpenAccountSuccess(Message msg) {
        DataTable dataTable = (DataTable) msg.obj;
        dataTable.firstRow();
        fundAccount = dataTable.getString(20);

        Logger.logInfo("基金账号jjzh=====" + fundAccount);

        // The dialog is built on getParent(), the activity that hosts this one, rather than on
        // this activity itself.
        new AlertDialog.Builder(getParent())
                .setTitle("基金开户")
                .setMessage("开户成功！")
                .setPositiveButton("确定", new OpenAccountDialogListener(this))
                .create()
                .show();
    }

    final void handleMessage(Message msg) {
        // Only success replies (what == 200) are handled; any other reply is ignored.
        if (msg.what != 200) return;
        int command = msg.arg1;
        switch (command) {
            case 61:
                showOpenAccountSuccess(msg);
                break;
            case 60:
                loadFundCompanies(msg);
                break;
            case 58:
                filterAvailableCompanies(msg);
                break;
        }
    }

    final void openNewAccountScreen() {
        Intent intent = new Intent(this, OpenAccountActivity_New.class);
        startActivity(intent);
        // Refills the fields from the account defaults right after starting the new screen.
        fillFormFromAccount();
    }

    final void onCommitClicked() {
        submitAccountForm();
    }

    final void onResetClicked() {
        // Does not clear the form; it switches the fund trade screen back to tab 0.
        app.fundTradeActivity.setCurrentTab(0);
    }

    // 重新加载界面
    public void refreshContainer() {
        // Removal must come first: a view can have only one parent, and re-adding an attached
        // formView or contentView throws.
        container.removeAllViews();
        container.addView(formView, containerParams);
        container.addView(contentView);
    }

    public void initViews() {

        container = (LinearLayout) findViewById(R.id.container);

        formView = LayoutInflater.from(parentContext).inflate(R.layout.shiji_openaccount_text, null);
        contentView = LayoutInflater.from(parentContext).inflate(R.layout.shiji_openaccount_register, null);

        // 提交按钮
        commitButton = (Button) formView.findViewById(R.id.btn_commit);
        resetButton = (Button) formView.findViewById(R.id.btn_reset);
        commitButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);

        // Everything below is looked up in contentView, the register form shown under formView.
        if (contentView == null) return;

        // 注册
        registerButton = (Button) contentView.findViewById(R.id.btn_register);
        registerButton.setOnClickListener(clickListener);

        firstField = (EditText) contentView.findViewById(R.id.simple_text_0);
        // The name and ID number are prefilled. secondField's text is passed to request 61 as an
        // argument.
        firstField.setText(app.accountData.customerName);

        secondField = (EditText) contentView.findViewById(R.id.simple_text_1);
        secondField.setText(app.accountData.idNumber);

        String[] typeStrings = {"个人", "机构"};
        typeSpinner = (Spinner) contentView.findViewById(R.id.spinner_0);
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(parentContext, android.R.layout.simple_spinner_item, typeStrings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(spinnerAdapter);
        typeSpinner.setOnItemSelectedListener(new OpenAccountTypeListener(this));
        // Selects the second entry, 机构, by default.
        typeSpinner.setSelection(1);

        // Hides the certificate-type row, although certSpinner below is still set up and given a
        // listener.
        contentView.findViewById(R.id.layout_certtype).setVisibility(View.GONE);

        certSpinner = (Spinner) contentView.findViewById(R.id.spinner_1);
        certTypeAdapter = new ArrayAdapter<String>(parentContext, android.R.layout.simple_spinner_item, certTypes);
        certTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        certSpinner.setAdapter(certTypeAdapter);
        certSpinner.setOnItemSelectedListener(new OpenAccountItemListener(this));
        certSpinner.setSelection(0);

        certNumberField = (EditText) contentView.findViewById(R.id.simple_text_3);

        companySpinner = (Spinner) contentView.findViewById(R.id.simple_text_4);
        // The spinner shows availableFundCompanies, which stays empty until reply 58 has filtered
        // a list filled by reply 60.
        fundCompanyAdapter = new ArrayAdapter<DisplayItem>(parentContext, android.R.layout.simple_spinner_item, availableFundCompanies);
        fundCompanyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        companySpinner.setAdapter(fundCompanyAdapter);
        companySpinner.setPrompt("请选择基金公司：");
        // submitAccountForm refuses to send while fundCompanyCode is null or empty, so a company
        // must be chosen before committing.
        companySpinner.setOnItemSelectedListener(new OpenAccountFundListener(this));

        fundNameField = (EditText) contentView.findViewById(R.id.simple_text_6);

        String[] flagSpinnerStrings = {"首次开设基金账号", "使用已有基金账号(需输入原账号)"};
        flagSpinner = (Spinner) contentView.findViewById(R.id.spinner_flag);
        ArrayAdapter<String> flagSpinnerAdapter = new ArrayAdapter<String>(parentContext, android.R.layout.simple_spinner_item, flagSpinnerStrings);
        flagSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        flagSpinner.setAdapter(flagSpinnerAdapter);

        flagSpinner.setOnItemSelectedListener(new OpenAccountEnableListener(this));

        // At this point genderSpinner is still null, so the gender step in fillFormFromAccount is
        // skipped. The onResume call sets it later.
        fillFormFromAccount();

        String[] genderSpinnerStrings = {"男", "女"};
        genderSpinner = (Spinner) contentView.findViewById(R.id.simple_text_15);
        ArrayAdapter<String> genderSpinnerAdapter = new ArrayAdapter<String>(parentContext, android.R.layout.simple_spinner_item, genderSpinnerStrings);
        genderSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        genderSpinner.setAdapter(genderSpinnerAdapter);
    }

    // 设置基金账号默认值
    public void fillFormFromAccount() {
        if (contentView == null) return;

        // Looks up every field again on each call and reassigns the member fields before writing
        // the defaults into them.
        fundNameField = (EditText) contentView.findViewById(R.id.simple_text_6);
        fundNameField.setText(app.accountData.defaultAccount.accountNo);

        certNumberField = (EditText) contentView.findViewById(R.id.simple_text_3);
        certNumberField.setText(app.accountData.defaultAccount.code);
        addressField = (EditText) contentView.findViewById(R.id.simple_text_7);
        addressField.setText(app.accountData.defaultAccount.extraH);
        field8 = (EditText) contentView.findViewById(R.id.simple_text_8);
        field8.setText(app.accountData.defaultAccount.extraI);
        postalCodeField = (EditText) contentView.findViewById(R.id.simple_text_9);
        postalCodeField.setText(app.accountData.defaultAccount.extraJ);
        field10 = (EditText) contentView.findViewById(R.id.simple_text_10);
        field10.setText(app.accountData.defaultAccount.extraK);
        field11 = (EditText) contentView.findViewById(R.id.simple_text_11);
        field11.setText(app.accountData.defaultAccount.extraL);
        detailField12 = (EditText) contentView.findViewById(R.id.simple_text_12);
        detailField13 = (EditText) contentView.findViewById(R.id.simple_text_13);
        detailField14 = (EditText) contentView.findViewById(R.id.simple_text_14);
        // kind is applied only when it is 0 or 1, the two gender entries; any other value leaves
        // the current selection.
        if (genderSpinner != null) {
            int position = app.accountData.defaultAccount.kind;
            if (position == 0 || position == 1) {
                genderSpinner.setSelection(app.accountData.defaultAccount.kind);
            }
        }
    }

    // 查询基金账号信息
    final void queryFundAccount() {
        // The handler is registered before the request so that reply 58 reaches
        // filterAvailableCompanies.
        app.setTradeHandler(handler);
        TradeRequests.sendRequest58(app.tradeSession, app.accountData);
    }

    // 提交开户请求
    private void submitAccountForm() {

        // The checks run in order (address, postal code, company), and only the first missing item
        // is reported.
        if (addressField.getText().length() == 0) {
            ToastHelper.showDialog(parentContext, "请输入详细地址！");
            return;
        } else if (postalCodeField.getText().length() == 0) {
            ToastHelper.showDialog(parentContext, "请输入邮政编码！");
            return;
        } else if (fundCompanyCode == null || fundCompanyCode.length() == 0) {
            ToastHelper.showDialog(parentContext, "请选择基金公司！");
            return;
        }

        app.setTradeHandler(handler);
        // The argument order must match sendRequest61's parameters. Gender is sent as its spinner
        // position, "0" or "1".
        TradeRequests.sendRequest61(app.tradeSession, app.accountData,
                fundNameField.getText().toString(), fundCompanyCode,
                secondField.getText().toString(), fundCompanyName, certNumberField.getText().toString(),
                String.valueOf(genderSpinner.getSelectedItemPosition()), addressField.getText().toString(),
                postalCodeField.getText().toString(), field8.getText().toString(),
                field10.getText().toString(), detailField12.getText().toString(),
                detailField13.getText().toString(), field11.getText().toString(), detailField14.getText().toString());
    }

    /**
     * The reply's row count is only logged; its rows are not read. Filtering uses fundCompanies,
     * so it must run after reply 60 has filled that list, otherwise nothing is added. The list is
     * cleared first, so a repeat replaces it. Example: companies A01 and B02 with one
     * account coded "a01" leaves only B02.
     */
    private void filterAvailableCompanies(Message msg) {
        int n = ((DataTable) msg.obj).getRowCount();
        Logger.logInfoTag("OF", "doCommand58.num=======" + n);
        availableFundCompanies.clear();
        outerLoop:

        for (DisplayItem item : fundCompanies) {
            for (AccountData.AccountInfo account : app.accountData.accounts) {
                // The comparison ignores case, so an account coded "a01" excludes company "A01". A
                // match jumps to the next company without adding this one.
                if (account.code.compareToIgnoreCase(item.name) == 0) {
                    continue outerLoop;
                }
            }
            availableFundCompanies.add(item);
        }

        fundCompanyAdapter.notifyDataSetChanged();
    }
}
