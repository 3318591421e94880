/*
 * Runs the trade SMS verification screen. onCreate builds the message handler, then the click
 * listeners, then the views that the listeners are bound to. Each request method first points the
 * shared trade session at that handler, so replies come back to this screen. sendVerification
 * keeps the phone and account values so that saveSmsValues can store them later.
 * confirmVerification sends the entered code as login data. Timeout, disconnect and error hooks
 * close the progress indicator and tell the user with a dialog.
 */
package obnonia.qlmobile.trade.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.ui.BaseActivity;
import obnonia.qlmobile.ui.DialogUtil;

public class TradeSMSActivity extends BaseActivity {
    public static final String TAG = "TradeSMSActivity";

    /**
     * Account value passed to sendVerification and kept so that saveSmsValues can store it under
     * the password key.
     */
    private String password;
    private String phone;
    private View.OnClickListener sendListener;
    private View.OnClickListener qualifyListener;
    EditText smsEdit1;
    EditText smsEdit2;
	private Button sendButton;
	private Button qualifyButton;

    protected void handleDisconnect(Message message) {

        Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
        closeProgress();
        // The dialog cannot be cancelled, so the user must press its button to close it.
        new AlertDialog.Builder(this.context)
                .setTitle(R.string.trade_disconnect_title)
                .setMessage(R.string.trade_disconnect_msg)
                .setCancelable(false)
                .setPositiveButton("确定", new SmsNoopDialogListener(this))
                .create().show();
    }

    protected void initViews() {
        
        ImageButton add = (ImageButton) findViewById(R.id.add_btn);
        add.setVisibility(View.INVISIBLE);

        Button search = (Button) findViewById(R.id.search_btn);
        search.setVisibility(View.INVISIBLE);
        
        Button back = (Button) findViewById(R.id.btn_back);
        back.setVisibility(View.INVISIBLE);
        // The listener is attached even though the button is hidden, so it only fires if the
        // button is made visible later.
        back.setOnClickListener(new SMSFinishListener(this));
        

        smsEdit1 = (EditText) findViewById(R.id.edit_sms_1);
        smsEdit2 = (EditText) findViewById(R.id.edit_sms_2);
        sendButton = (Button) findViewById(R.id.btn_sms_1);
		// sendListener must already be set by initListeners; otherwise null is attached and the
		// button does nothing.
		sendButton.setOnClickListener(sendListener);
		qualifyButton = (Button) findViewById(R.id.btn_sms_qualify);
		qualifyButton.setOnClickListener(qualifyListener);
    }

    protected void initListeners() {
		sendListener = new SmsPhoneSubmitClickListener(this);
		qualifyListener = new SmsCredentialsSubmitClickListener(this);
    }

    protected void initController() {
        handler = new SMSHandler(this, this);
    }

    protected void saveSmsValues() {
        Preferences preferences = new Preferences(context,"trade_sms");
        preferences.putString("trade_sms_phone",phone);
        preferences.putString("trade_sms_password",password);
        // The phone number is written to the log in full, while the password is masked.
        Logger.logDebug(TAG, "saveSMSValue--->m_strPhone = " + phone + ", m_strPwd = ******");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.trade_sms);

        app = (QLMobile) this.getApplication();
        context = this;
        
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("交易短信验证");

        // The order matters: the handler must exist before any request is sent, and the listeners
        // must exist before initViews binds them to the buttons.
        initController();
        initListeners();
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The dialog is built on the parent activity because this screen runs inside a host
            // activity. Returning true consumes the back key, so the screen is not closed
            // directly.
            new AlertDialog.Builder(this.getParent())
                    .setTitle(R.string.prompt_exit)
                    .setIcon(android.R.drawable.ic_menu_help)
                    .setCancelable(false)
                    .setPositiveButton("确定", new SmsExitDialogListener(this))
                    .setNegativeButton("取消", new SmsCancelDialogListener(this))
                    .show();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume registers this screen's handler with the application again, so that its
        // messages reach this instance.
        app.setHqHandler(handler);
    }

    public void sendVerification(String mobile, String accountNo){
    	showProgress();
    	this.phone = mobile;
        this.password = accountNo;
        // The session is pointed at this handler before the request so that the reply is delivered
        // to this screen.
        app.tradeSession.setHandler(handler);
        app.tradeSession.sendRequest20(mobile,accountNo);
    }
    
    public void confirmVerification(String verifyCode){
    	showProgress();
        app.tradeSession.setHandler(handler);
        app.tradeSession.sendLoginData(verifyCode);
    }
    
    protected void handleTimeout(Message message) {
        Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
        closeProgress();
        new AlertDialog.Builder(this.context)
                .setTitle(R.string.trade_timeout_title)
                .setMessage(R.string.trade_timeout_msg)
                .setPositiveButton("确定", new SmsEmptyDialogClickListener(this)).create()
                .show();
    }

    // 读取交易版本号并发送
    public void loadVersion() {
        this.app.tradeSession.setHandler(handler);
        // The session connects first, then sends the version read from resources; the version
        // string is also kept on the application object.
        this.app.tradeSession.connect();
        this.app.tradeVersion = getResources().getText(R.string.trade_version).toString();
        this.app.tradeSession.sendRequest211(this.app.tradeVersion);
    }

    protected void handleError(Message message) {
        Logger.logDebug(TAG, "proc_MSG_RET_ERROR--->msg = " + message.arg1 + ", " + (String) message.obj);

        closeProgress();
        String err = (String) message.obj;
        // An empty error text shows no dialog and is only logged; the progress indicator has
        // already been closed above in either case.
        if (err.length() > 0) {
            DialogUtil.showAlert(context, "提示", err);
        } else {
            Logger.logError(TAG, "err.length()==" + err.length());
        }

    }
}
