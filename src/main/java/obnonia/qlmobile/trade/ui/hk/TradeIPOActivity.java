/*
 * Hosts three IPO pages in a ViewFlipper and switches them with three tab buttons. clickTab
 * highlights the tapped button, inflates its page on first use and reloads data for the two list
 * pages. It then calls switchTab, which slides the page in and removes the old one, so the flipper
 * holds one page. The activity registers as app.tradeIpoActivity, confirms Back through a dialog,
 * hides the buy page's keyboard on pause, and reloads the first page on resume unless
 * tradeNotRequestFlag is set.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;

public class TradeIPOActivity extends Activity{
	QLMobile app;
	Context context;
	LayoutInflater inflater;
	private ViewFlipper flipper;	
	private Animation inAnimLeft;
	private Animation outAnimLeft;	
	private Animation inAnimRight;
	private Animation outAnimRight;
	/**
	 * Index of the shown page, numbered 1 to 3 as in clickTab; it starts at 1 because onCreate
	 * puts the appliable page into the flipper.
	 */
	public int currentTab = 1;
	public Button appliableTab;
	public Button buyTab;
	public Button appliedTab;
	private View selectedTab;
	
	public TradeIPO_Appliable appliablePage;
	public TradeIPO_Buy buyPage;
	public TradeIPO_Applied appliedPage;

	/**
	 * Does nothing for the current tab, so a page is never added twice. A higher index uses the
	 * left animations and a lower one the right, so 1 to 3 slides left and 3 to 2 slides right;
	 * after showNext, removing child 0 drops the previous page.
	 */
	public void switchTab(int which, View nextPage) {
		if (which==currentTab)
			return;
		flipper.addView(nextPage);
		Animation inSlide = inAnimLeft;
		Animation outSlide = outAnimLeft;
		if (which>currentTab) {
			// move left
		} else {
			// move right
			inSlide = inAnimRight;
			outSlide = outAnimRight;
		}
		currentTab = which;
		flipper.setInAnimation(inSlide);
		flipper.setOutAnimation(outSlide);
		flipper.showNext();
		flipper.removeViewAt(0);
	}

	public void clickTab(View v) {
		if (v == null) {
			Logger.logError("TradeIPOActivity", "clickTab -> v==null!");
			return;
		}
		// Restores the normal look of the previously selected tab before highlighting this one.
		if (selectedTab != null) {
			selectedTab.setBackgroundResource(R.drawable.trade_menu_n);
			((Button)selectedTab).setTextColor(TradeColors.BLUE);
		}
		v.setBackgroundResource(R.drawable.trade_menu_hl);
		((Button)v).setTextColor(TradeColors.YELLOW);
		selectedTab = v;
		
		
		if (v == appliableTab) {
			if (appliablePage == null) {
				appliablePage = (TradeIPO_Appliable)inflater.inflate(R.layout.trade_ipo_appliable, null);
				// If inflation yields null, the tab stays highlighted but the page does not
				// change.
				if (appliablePage == null)
					return;				
			} else {
				appliablePage.clearData();
			}
			// The flag is cleared before the reload; onResume treats a set flag as a reason to
			// skip the request.
			app.tradeNotRequestFlag = false;
			appliablePage.loadTableInfo();
			appliablePage.sendRequest(1);
			switchTab(1, appliablePage);	
			
		} else if (v == buyTab) {
			if (buyPage == null) {
				buyPage = (TradeIPO_Buy)inflater.inflate(R.layout.trade_ipo_buy, null);
				if (buyPage == null)
					return;
			}
			switchTab(2, buyPage);
			
		} else if (v == appliedTab) {
			if (appliedPage == null) {
				appliedPage = (TradeIPO_Applied)inflater.inflate(R.layout.trade_ipo_applied, null);
				if (appliedPage == null)
					return;
			} else {
				appliedPage.clearListData();
			}
			app.tradeNotRequestFlag = false;
			appliedPage.loadTradeConfig();
			appliedPage.sendRequest(1);
			switchTab(3, appliedPage);
		}
	}
	
	private View.OnClickListener tabClickListener = new IpoTabClickListener(this);

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trade_ipo);
		app = (QLMobile)this.getApplication();
		context = this;
		app.tradeIpoActivity = this;
		// Pages are inflated with the parent activity as context, so this activity must run inside
		// a parent.
		inflater = LayoutInflater.from(this.getParent());
		inAnimLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		outAnimLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		
		inAnimRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		outAnimRight = AnimationUtils.loadAnimation(this, R.anim.anim_out_right);		
		
		this.appliableTab = (Button)this.findViewById(R.id.button_1);
		appliableTab.setOnClickListener(tabClickListener);
		// Only the buy and applied tabs get the normal look here; the appliable tab starts as the
		// selected one.
		this.selectedTab = appliableTab;
		
		this.buyTab = (Button)this.findViewById(R.id.button_2);
		buyTab.setOnClickListener(tabClickListener);
		buyTab.setBackgroundResource(R.drawable.trade_menu_n);
		buyTab.setTextColor(TradeColors.BLUE);
		
		this.appliedTab = (Button)this.findViewById(R.id.button_3);
		appliedTab.setOnClickListener(tabClickListener);
		appliedTab.setBackgroundResource(R.drawable.trade_menu_n);
		appliedTab.setTextColor(TradeColors.BLUE);
		
		
		this.flipper = (ViewFlipper)this.findViewById(R.id.flipper);
		// The first page is added directly rather than through switchTab, matching currentTab 1.
		appliablePage = (TradeIPO_Appliable)inflater.inflate(R.layout.trade_ipo_appliable, null);
		flipper.addView(appliablePage);
		appliablePage.clearData();
		appliablePage.loadTableInfo();
		appliablePage.sendRequest(1);
		
	}	
	
	@Override
	protected void onDestroy(){
		// Clears the app's reference only while it still points to this instance.
		if (app != null && app.tradeIpoActivity == this)
			app.tradeIpoActivity = null;
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			new AlertDialog.Builder(getParent())  
			.setTitle(R.string.prompt_exit)
			.setIcon(android.R.drawable.ic_menu_help)
			.setCancelable(false)// 使得按钮之外无法取消对话框
			.setPositiveButton("确定", new IpoExitDialogListener(this))
			.setNegativeButton("取消",new IpoCancelDialogListener(this))
			.show();
			// Returning true keeps the default Back handling from running; the outcome is left to
			// the dialog's listeners.
			return true;			
		}
		return super.onKeyDown(keyCode, event);
	}	

	@Override
	protected void onPause() {
		Logger.logDebug("TradeIPOActivity", "onPause");
		super.onPause();
		
		// Clears focus from the buy page's three edit fields and hides the keyboard, but only once
		// that page exists.
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		if (buyPage!=null) {
			buyPage.quantityEdit.clearFocus();
			buyPage.rzzsEdit.clearFocus();
			buyPage.rzblEdit.clearFocus();
			imm.hideSoftInputFromWindow(buyPage.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.logDebug("TradeIPOActivity", "onResume");
		// Only the first tab is refreshed on resume; its table info is always reloaded, while a
		// set tradeNotRequestFlag is consumed and skips the request.
		if (currentTab==1) {
			appliablePage.clearData();
			appliablePage.loadTableInfo();
			if (app.tradeNotRequestFlag == true) {
				app.tradeNotRequestFlag = false;// 从详情回退
			} else {
				appliablePage.sendRequest(1);
			}
		}
	}
		
}
