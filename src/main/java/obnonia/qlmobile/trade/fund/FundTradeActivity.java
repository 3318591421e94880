/*
 * Builds the fund trading tab host from the "fund" section of trade.cfg. Each configured menu
 * entry becomes a tab whose activity createIntent picks by a number from 41 to 46. It registers
 * itself on app, handles tab switches by clearing app.tradeNotRequestFlag, and asks for
 * confirmation before exiting on Back.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.toolbar.ScrollableTabActivity;

public class FundTradeActivity extends ScrollableTabActivity {

	QLMobile app;
	Context context;
	
	private int currentTab2 = 0;

	private void initTabs2( ) {
		setContentView(R.layout.tradetabhost);
	    // num gives the entry count; entries are read as menu1 to menuN. For example, num 3 reads
	    // menu1, menu2 and menu3, and an empty or missing entry is skipped.
	    ConfigFile configFile = new ConfigFile(context, "trade.cfg");
	    String tabs = "fund";	
	    int num = configFile.readInt(tabs, "num", 0);
	    for (int i = 0; i < num; ++ i) {
			String key = "menu" + (i + 1);
			String value = configFile.readString(tabs, key, "");
			if (value.length() > 0) {
		        // The name comes from field 1 and the tab number from field 3 of the
		        // comma-separated value.
		        String name = Utils.extractField(value, 1, ',');
		        int index = Utils.parseIntField(value, 3, ',');
		        Intent intent = createIntent(index);
				// A number outside 41 to 46 yields no intent, so that entry adds no tab.
				if( intent != null)
					addTabWithBadge(name, index, 0, intent);
			}
		}
	    int height= (int) getResources().getDimension(R.dimen.trade_title_height);
	    // The bar spans the screen width, and the content's top margin equals the bar height so
	    // content starts below the bar.
	    super.setupTabBar(app.displayMetrics.widthPixels, height);
		contentLayoutParams.topMargin = height;
		setTabPadding(1);
		setBarSize(R.drawable.trade_tab_hl, R.drawable.trade_tab_bg);
		initTabs();
	}

	@Override
	public void onTabSelected(int index, int id) {
		super.onTabSelected(index, id);
		// Clearing the flag means FundKeepActivity's next onResume resets its views and queries
		// rather than skipping.
		app.tradeNotRequestFlag = false;
		currentTab2 = index;
	}

	public View createOpenAccountView() {
		Intent intent = new Intent(this, OpenAccountActivity.class);
		// Runs OpenAccountActivity inside this tab host's local activity manager and returns its
		// window's decor view for embedding.
		return localActivityManager.startActivity("基金开户", intent)
				.getDecorView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.logDebug("FundTradeActivity", "onCreate");
		
		app = (QLMobile)getApplication();
		context=this;
		app.fundTradeActivity=this;
		// Must precede initTabs2, whose setContentView would make a later window-feature request
		// fail.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		initTabs2();
		setCurrentTab(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true and only opens the exit confirmation; other keys fall
		// through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = null;
			final AlertDialog dialog;
			builder = new AlertDialog.Builder(this);
			dialog = builder.setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help)
					.setCancelable(false)
					.setPositiveButton("确定", new ExitAppListener(this)) 
					.setNegativeButton("取消", new FundTradeNoopListener(this))
					.show();
			return true;
		} else
			return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.logDebug("FundTradeActivity", "onResume -> isLogin = " + app.tradeLoginDone);
	}

	/**
	 * @param index 菜单编号
	 */
	private Intent createIntent(int index) {
		// Stays null for any number without a case here; initTabs2 relies on that to skip the tab.
		Intent intent = null;
		switch(index) {
		case 41:
			intent = new Intent(this, OrderPlaceActivity.class);
			break;
		case 42:
			intent = new Intent(this, FundKeepActivity.class);
			break;
		case 43:
			intent = new Intent(this, FundQueryActivity.class);
			break;
		case 44:
			intent = new Intent(this, SetBonusActivity.class);
			break;
		case 45:
			intent = new Intent(this, ExchangeActivity.class);
			break;
		case 46:
			intent = new Intent(this, OpenAccount2Activity.class);
			break;
		}
		return intent;
	}
	
}
