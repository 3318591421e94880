/*
 * Hosts the transfer menu: a single inflated page of six buttons held in a ViewFlipper, with two
 * of them shown only when app.sfcg is set. The instance registers itself on the application object
 * while alive. Each resume points the shared trade session at this activity's handler and requests
 * deal records and the trade date. Session replies end in the on*Message methods, which stop
 * loading and, when a main tab host exists, show a dialog on its parent. showPage swaps the
 * flipper's single view with a slide animation that depends on the direction of the move.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.ui.DialogUtil;

public class SH_TradeTransferActivity extends Activity {
	QLMobile app;
	Context context;
	
	private Animation inLeftAnim,outLeftAnim, inRightAnim, outRightAnim;	
	private ViewFlipper flipper;	
	/**
	 * Index of the page now shown. It starts at 1, the transfer list added in onCreate, so
	 * showTransferList does nothing until another page has been shown.
	 */
	public int currentIndex = 1;
	
	private View transferView;
	
	Button menuButton1;
	Button menuButton2;
	Button menuButton3;
	Button menuButton4;
	Button menuButton5;
	Button menuButton6;

	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.sh_trade_query);
		
		app = (QLMobile)getApplication();
		context = this;
		// The registration lets other code reach this instance. onDestroy removes it again.
		app.shTransferActivity = this;
		
		inLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outLeftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		inRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outRightAnim = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);
		
		flipper = (ViewFlipper) findViewById(R.id.flipper);	
		
		LayoutInflater inflater = LayoutInflater.from(this);
		
		transferView = inflater.inflate(R.layout.sh_trade_transfer_list , null);
		flipper.addView(transferView);
		
		menuButton1 = (Button)transferView.findViewById(R.id.button_1);
		menuButton1.setOnClickListener(buttonClickListener);
		menuButton2 = (Button)transferView.findViewById(R.id.button_2);
		menuButton2.setOnClickListener(buttonClickListener);
		menuButton3 = (Button)transferView.findViewById(R.id.button_3);
		menuButton3.setOnClickListener(buttonClickListener);
		menuButton4 = (Button)transferView.findViewById(R.id.button_4);
		menuButton4.setOnClickListener(buttonClickListener);
		menuButton5 = (Button)transferView.findViewById(R.id.button_5);
		menuButton5.setOnClickListener(buttonClickListener);
		menuButton6 = (Button)transferView.findViewById(R.id.button_6);
		menuButton6.setOnClickListener(buttonClickListener);
		
		// This runs only at creation, so a later change to app.sfcg does not show until the
		// activity is created again.
		updateSfcgButtons();
	}
	
	@Override
    protected void onDestroy()
    {
        // Only clears the field if it still points to this instance, so a newer instance that
        // registered itself is not unregistered.
        if (app != null && app.shTransferActivity == this)
        {
            app.shTransferActivity = null;
        }
        super.onDestroy();
    }
	
	@Override
	protected void onResume() {
		super.onResume();				
	
		// The data is fetched again on every resume, not only on the first show.
		requestData();
	}
	
	private void showPage(int index, View view){		
	     
		// Showing the current page again is a no-op, which avoids adding the view twice.
		if (index == currentIndex)		    		
			return;
        
		flipper.addView(view);
		
		Animation inAnim = inLeftAnim, outAnim = outLeftAnim;
		// A move to a higher index slides with the left animations and a move to a lower one with
		// the right animations. For example, from 2 to 1 the right animations are used.
		if (index <= currentIndex){
			inAnim = inRightAnim;
			outAnim = outRightAnim;
		}
		currentIndex = index;
		
		flipper.setInAnimation(inAnim);
		flipper.setOutAnimation(outAnim);
		
		flipper.showNext();
		// The old page is removed after showNext, so the flipper holds only one view between
		// calls.
		flipper.removeViewAt(0);
	}
	
	private void updateSfcgButtons()
	{
		Logger.logDebug("SH_TradeTransferActivity", "initSFCGCtrls--->mSFCG_Flag = " + app.sfcg);
		
		// With sfcg set, button 4 gets the mid-menu background and buttons 5 and 6 are shown.
		// Otherwise button 4 gets the bottom background and buttons 5 and 6 are removed from the
		// layout.
		if (app.sfcg)
			menuButton4.setBackgroundResource(R.drawable.trade_iphone_menu_mid_imgbutton);
		else
			menuButton4.setBackgroundResource(R.drawable.trade_iphone_menu_down_imgbutton);
		
		menuButton5.setVisibility(app.sfcg ? View.VISIBLE : View.GONE);
		menuButton6.setVisibility(app.sfcg ? View.VISIBLE : View.GONE);
	}
	
	public void showTransferList() {
		showPage(1, transferView);		
	}
	
	/**
	 * Field initialisers run before onCreate, so the listener already exists when onCreate
	 * attaches it to the six buttons.
	 */
	private View.OnClickListener buttonClickListener = new ShTransferMenuClickListener(this);
	public boolean onKeyDown(int key_code, KeyEvent event) {
		// Every key is reported as unhandled, and the Activity default key handling is never
		// called from here.
		return false;
	}
	
	///////////////////////////////////////////////////////////////
	//状态处理
	///////////////////////////////////////////////////////////////	
	protected Handler handler = new ShTransferHandler(this);
	
	public void onTimeoutMessage(Message msg) {
		Logger.logDebug("SH_TradeTransferActivity", "proc_MSG_TIMEOUT");
		
		// setLoading does nothing in this class, so this call only matters in a subclass that
		// overrides it.
		setLoading(false);		
		
		Activity parent = app.mainTabHost;       
        // Without a main tab host, the timeout is only logged and no dialog is shown.
        if (parent == null)
        	return;
	    
        // The dialog is built on the tab host's parent activity. Its button is handled by
        // ShTransferBackDialogListener.
        AlertDialog.Builder dialog = new AlertDialog.Builder(parent.getParent()).
	        setTitle(R.string.trade_timeout_title).
	        setMessage(R.string.trade_timeout_msg).
	        setPositiveButton("确定", new ShTransferBackDialogListener(this));							                                          					                        
		dialog.create().show();													
	}
	
	protected void onUpdateDataMessage(Message msg) {
		Logger.logDebug("SH_TradeTransferActivity", "proc_MSG_UPDATE_DATA");
		setLoading(false);
	}		
	
	public void onLockMessage(Message msg) {
		Logger.logDebug("SH_TradeTransferActivity", "proc_MSG_LOCK");
		
		setLoading(false);		
		
		Activity parent = app.mainTabHost;       
        if (parent == null)
        	return;
		
		// This is the same pattern as the timeout dialog, but the button is handled by
		// ShTransferExitDialogListener.
		AlertDialog.Builder dialog = new AlertDialog.Builder(parent.getParent()).
	        setTitle(R.string.trade_lock_title).
	        setMessage(R.string.trade_lock_msg).
	        setPositiveButton("确定", new ShTransferExitDialogListener(this));							                                          					                        
		dialog.create().show();
	}
	
	public void onErrorMessage(Message msg) {
		Logger.logError("SH_TradeTransferActivity", "proc_MSG_RET_ERROR");
		setLoading(false);
		
		String message = (String) msg.obj;
		
		// msg.obj must be a non-null String. An empty message or a missing tab host means no alert
		// is shown.
		if (message.length() > 0 && app.mainTabHost != null)
		DialogUtil.showAlert(app.mainTabHost.getParent(), "提示", message);		
	}
	
	public void requestData() {
		Logger.logDebug("SH_TradeTransferActivity", "SendRequest");					
	
		// The handler is set before both queries so that their replies come to this activity. The
		// two queries are sent one after the other without waiting.
		app.tradeSession.setHandler(handler);
		app.tradeSession.queryDealRecords(null);	
		app.tradeSession.queryTradeDate();
	}

	public void onDisconnectMessage(Message msg) {
		Logger.logDebug("SH_TradeTransferActivity", "proc_MSG_DISCONNECT");
		
		setLoading(false);		
		
		Activity parent = app.mainTabHost;	        
        if (parent == null)        	
        {
        	return;
        }
	        	        
        // Unlike the other dialogs, this one cannot be dismissed with back, so the user must press
        // the button handled by ShTransferCancelDialogListener.
        AlertDialog.Builder dialog = new AlertDialog.Builder(parent.getParent()).
	        setTitle(R.string.trade_disconnect_title).
	        setMessage(R.string.trade_disconnect_msg).
	        setCancelable(false).
	        setPositiveButton("确定", new ShTransferCancelDialogListener(this));							                                          					                        
		dialog.create().show();
	}
	
	protected void setLoading(boolean loading) {
		// Does nothing here. It is protected so that a subclass can supply real loading feedback.
		return;
	}	
	
}
