/*
 * Lets the user pick a broker and a branch, then apply for an account. onCreate must create the
 * handler and the shared click listener before initViews, because initViews attaches that listener
 * to the buttons. Picker results come back through onActivityResult, sorted by resultCode.
 * sendRequest checks both picks, shows progress and sends request 42 over app.hqNet. updateView
 * reads app.yybInfo and offers to call the branch's phone number.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import app.model.BrokerInfo;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

public class ApplyAccountActivity extends BaseActivity
{
    public static final String TAG = "ApplyAccountActivity";

    private Button applyButton;
    private Button brokerButton;
    private Button branchButton;
    /**
     * Branch picked through a result with code 1. It stays null until a branch is chosen, and it
     * is set back to null when a different broker is picked.
     */
    private BrokerInfo branchInfo;

    /**
     * Broker picked through a result with code Activity.RESULT_CANCELED.
     */
    BrokerInfo brokerInfo;
    /**
     * One listener is shared by the broker, branch and apply buttons.
     */
    private View.OnClickListener clickListener;

    /**
     * Must run before initViews, or the buttons would receive a null listener.
     */
    public void initListeners()
    {
        clickListener = new ApplyAccountClickListener(this);
    }

    public void initViews()
    {
        Button backButton = (Button)findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new ApplyAccountCloseListener(this));

        brokerButton = (Button)findViewById(R.id.spinner_1);
        // The broker and branch pickers are active only for product type 257. For any other
        // product type, layout_1 and layout_2 are hidden.
        if (app.productType == 257) {
            brokerButton.setOnClickListener(clickListener);
            brokerButton.setText("点击选择券商");
        }
        else
            findViewById(R.id.layout_1).setVisibility(View.GONE);

        branchButton = (Button)findViewById(R.id.spinner_2);
        if (app.productType == 257) {
            branchButton.setOnClickListener(clickListener);
            branchButton.setText("点击选择营业部");
        }
        else
            findViewById(R.id.layout_2).setVisibility(View.GONE);

        applyButton = (Button)findViewById(R.id.btn_apply);
        applyButton.setOnClickListener(clickListener);
    }

    /**
     * Replaces the handler field inherited from BaseActivity, whose onDestroy clears this
     * handler's pending messages.
     */
    public void initHandler()
    {
        handler = new ApplyAccountHandler(this, this);
    }

    /**
     * Checks run in a fixed order: both picks missing, then broker missing, then branch missing.
     * Each case shows its own prompt and returns before any progress dialog or request.
     */
    public void sendRequest()
    {
        Logger.logDebug(TAG, "sendRequest");
        if (brokerInfo == null && branchInfo == null) {
            showAlert("请选择券商和营业部");
            return;
        }
        if (brokerInfo == null) {
            showAlert("请选择券商");
            return;
        }
        if (branchInfo == null) {
            showAlert("请选择营业部");
            return;
        }
        showProgress();
        // The handler is registered with the app just before request 42 goes out with both codes.
        app.setHqHandler(handler);
        RequestSender.sendRequest42(app.hqNet, brokerInfo.code, branchInfo.code);
    }

    /**
     * Logs and returns if app.yybInfo is null. A non-cancelable dialog, titled with the branch
     * name and showing the phone number, appears only when the phone is non-empty. Its buttons go
     * to BrokerCallListener and ApplyAccountCancelListener.
     */
    protected void updateView()
    {
        Logger.logDebug(TAG, "updateView");
        if (app.yybInfo == null) {
            Logger.logError(TAG, "updateView--->mMyApp.mYYBInfo==null");
            return;
        }
        String yybphone = app.yybInfo.phone;
        if (yybphone != null && yybphone.length() > 0) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(app.yybInfo.name)
                    .setMessage(yybphone)
                    .setCancelable(false)
                    .setPositiveButton("呼叫", new BrokerCallListener(this))
                    .setNegativeButton("取消", new ApplyAccountCancelListener(this)).create();
            dialog.show();
        } else
            Logger.logError(TAG, "updateView--->mMyApp.mYYBInfo.phone==null");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Switches on resultCode, not requestCode. Code 1 carries a branch and RESULT_CANCELED
        // carries a broker. Both build a BrokerInfo from the data_name, data_shortkey and
        // data_code extras, and nothing happens if the intent or its extras are null.
        switch (resultCode) {
            case 1 : {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        branchInfo = new BrokerInfo(bundle.getString("data_name"),
                                bundle.getString("data_shortkey"),
                                bundle.getInt("data_code"));
                        String str = bundle.getString("button_text");
                        // A missing or empty button_text puts the default prompt back on the
                        // branch button.
                        if (str != null && str.length() > 0) {
                            branchButton.setText(str);
                        }
                        else
                            branchButton.setText("点击选择营业部");
                    }
                }
                break;
            }
            case Activity.RESULT_CANCELED : {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        brokerInfo = new BrokerInfo(bundle.getString("data_name"),
                                bundle.getString("data_shortkey"),
                                bundle.getInt("data_code"));
                        String text = bundle.getString("button_text");
                        // Compared against the broker label before it is updated. A different
                        // broker clears the branch pick and its label. For example, when the label
                        // still shows the placeholder, any chosen broker clears the branch.
                        if(!text.equals(brokerButton.getText().toString())){
                            branchInfo = null;
                            branchButton.setText("点击选择营业部");
                        }
                        if (text != null && text.length() > 0) {
                            brokerButton.setText(text);
                        }
                        else
                            brokerButton.setText("点击选择券商");
                    }
                }
                break;
            }
        }

        // The base handling runs after the selection has been stored.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // super.onCreate sets app and context first. requestWindowFeature must come before
        // setContentView, and the handler and listener must exist before initViews.
        Logger.logInfoTag(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.system_applyaccount);
        final TextView titleText = (TextView)findViewById(R.id.title);
        titleText.setText("申请账号");
        initHandler();
        initListeners();
        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
