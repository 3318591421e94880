/*
 * Shows the trade query menu: six buttons that share one TradeQueryNavClickListener, plus alert
 * dialogs for a lost connection, a lock and a timeout. onCreate loads the layout, stores this
 * activity in app.tradeQueryActivity and wires up the buttons. The three alert dialogs are built
 * on app.mainTabHost and the back-key exit prompt on the parent activity, and each dialog button's
 * action lives in its own listener class that is given this activity.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;

public class TradeQueryActivity extends Activity {

    public Button button1;
    public Button button2;
    public Button button3;
    public Button button4;
    public Button button5;
    public Button button6;
    
    /**
     * Set in onCreate; the dialog methods go through app.mainTabHost, so they need onCreate to
     * have run first.
     */
    QLMobile app;
    Context activityContext;
    
    /**
     * Created with the instance, so this single listener receives this activity and is shared by
     * all six buttons.
     */
    private View.OnClickListener clickListener = new TradeQueryNavClickListener(this);
        
    public void showDisconnectDialog() {
        // The dialog is not cancelable, so it closes only through its OK button, which
        // TradeQueryDialogOkListener handles.
        new AlertDialog.Builder(app.mainTabHost)
              .setTitle(R.string.trade_disconnect_title)
              .setMessage(R.string.trade_disconnect_msg)
              .setCancelable(false)
              .setPositiveButton("确定",
                  new TradeQueryDialogOkListener(this)).create().show();
    }
    
    public void showLockDialog() {
        // Unlike the disconnect dialog, this one keeps the builder's default cancelable setting,
        // so the back key can dismiss it without running TradeQueryDialogCloseListener.
        new AlertDialog.Builder(app.mainTabHost)
            .setTitle(R.string.trade_lock_title)
            .setMessage(R.string.trade_lock_msg)
            .setPositiveButton("确定", 
                new TradeQueryDialogCloseListener(this)).create().show();
    }
    
    public void showTimeoutDialog() {
        new AlertDialog.Builder(app.mainTabHost)
            .setTitle(R.string.trade_timeout_title)
            .setMessage(R.string.trade_timeout_msg)
            .setPositiveButton("确定", 
                new TradeQueryDialogClickListener(this)).create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trade_query);
        
        app = (QLMobile) getApplication();
        activityContext = this;
        // Puts this activity on the application object, which keeps a reference to it.
        app.tradeQueryActivity = this;
        
        button1 = (Button)findViewById(R.id.button_1);
        button1.setOnClickListener(clickListener);

        button2 = (Button)findViewById(R.id.button_2);
        button2.setOnClickListener(clickListener);

        button3 = (Button)findViewById(R.id.button_3);
        button3.setOnClickListener(clickListener);

        button4 = (Button)findViewById(R.id.button_4);
        button4.setOnClickListener(clickListener);
    
        button5 = (Button)findViewById(R.id.button_5);
        button5.setOnClickListener(clickListener);
    
        button6 = (Button)findViewById(R.id.button_6);
        button6.setOnClickListener(clickListener);
    
    }  
    
    @Override
    protected void onDestroy() {
        super.onDestroy(); 
    }

   @Override
    public boolean onKeyDown (int keyCode, KeyEvent msg) {
       if (keyCode == KeyEvent.KEYCODE_BACK) {
           // The back key is consumed here: the exit prompt is built on the parent activity, and
           // returning true stops the default back handling; any other key goes to super.
           new AlertDialog.Builder(getParent()) 
           .setTitle(R.string.prompt_exit)
           .setIcon(android.R.drawable.ic_menu_help)  
           .setCancelable(false)  
           .setPositiveButton("确定", 
                   new TradeQueryExitClickListener(this))   
           .setNegativeButton("取消",
                   new TradeQueryNoopClickListener(this))  
           .show();
       
           return true;
       }
       return super.onKeyDown(keyCode, msg);
    }  
}
