/*
 * Builds the margin trading tab page from configuration. Each configured menu entry becomes a tab
 * whose content activity is chosen by its business type. Choosing the settings type opens a
 * separate screen and puts the last remembered tab back. The two buy-sell types return their
 * running activity to its list view, and the back key asks for confirmation. The instance stores
 * itself on the application object when created.
 */
package obnonia.qlmobile.trade.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.toolbar.ScrollableTabActivity;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import obnonia.qlmobile.trade.ui.TradeSettingPreference;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransferActivity;

/**
 * 融资融券交易页
 */
public class RZRQTradeActivity  extends ScrollableTabActivity {
	
	QLMobile app;
    
    Context context;
    
    /**
     * Index of the last selected tab whose id was not 51, 54 or 56. Selecting tab 54 switches back
     * to it.
     */
    private int currentTab3 = 0;
    
    private void setupTabs() {
    	setContentView(R.layout.tradetabhost);
    	
    	// 标签菜单读取
    	int menuNums = app.tradeConfig.readInt("rzrq", "num", 0);
    	for (int i = 0; i < menuNums; i++)
    	{
    		String strMenu = new String();
    		String strKey = "menu" + (i + 1);
    		strMenu = app.tradeConfig.readString("rzrq", strKey, "");
			if (strMenu.length() > 0)
			{
				// In the comma-separated entry, field 1 is the tab label and field 3 is the
				// business type. The type is also passed to addTabWithBadge.
				String menuItemName 	= Utils.extractField(strMenu, 1, ',');
				int menuBussinessType 	= Utils.parseIntField(strMenu, 3, ',');
				
				Intent intent = intentForMenu(menuBussinessType);
				
				// Types with no case in intentForMenu get a null intent, so their entries add no
				// tab.
				if (intent != null)
					addTabWithBadge(menuItemName, menuBussinessType, 0, intent);
			}
    	}
    	
		int screenWidth = app.displayMetrics.widthPixels;
		int tabBarHeight = (int)this.getResources().getDimension(R.dimen.trade_title_height);
		super.setupTabBar(screenWidth, tabBarHeight);
		// The content area starts below the tab bar, offset by the bar's height.
		contentLayoutParams.topMargin = tabBarHeight;
		
		setTabPadding(1);
		setBarSize(R.drawable.trade_tab_hl, R.drawable.trade_tab_bg);
		
		initTabs();
    }
    
    private Intent intentForMenu(int type) {

    	Intent intent = null;
    	switch (type)
		{
		case 51:
			intent = new Intent(this, RR_TradeBuySellActivity.class);			
			break;
		case 52:
			intent = new Intent(this, RR_TradeKeepActivity.class);
			break;			
		case 53:
			intent = new Intent(this, RR_TradeQueryActivity.class);
			break;			
		case 54:
			intent = new Intent(this, TradeSettingPreference.class);
			break;
		case 55:
			intent = new Intent(this, SH_TradeTransferActivity.class);
			break;
		case 56:
			intent = new Intent(this, RR_TradeBuySellSpecActivity.class);
			break;
		}

    	return intent;
    }
    
    /***
     * 覆盖父类的选择事件
     */
    @Override
    public void onTabSelected(int current, int tabid) {
    	super.onTabSelected(current, tabid);
    	
    	app.tradeNotRequestFlag = false;
    	
    	if (tabid == 54)
		{
			// The previous tab is restored before settings opens, so the tab bar goes back to the
			// remembered tab while the settings screen shows.
			setCurrentTab(currentTab3);
			
			Intent intent = new Intent(this, TradeSettingPreference.class);
			startActivity(intent);
		}
    	else if (tabid == 51)
    	{
    		// The buy-sell activity is read from the application object and may be null there.
    		// When it is present, it is returned to its list page.
    		RR_TradeBuySellActivity TabActivty = app.rrBuySellActivity;
    		if (TabActivty != null)
    		{
    			TabActivty.showListPage();
    		}
    	}
    	else if (tabid == 56)
    	{
    		RR_TradeBuySellSpecActivity TabActivty = app.rrBuySellSpecActivity;
    		if (TabActivty != null)
    		{
    			TabActivty.showListView();
    		}
    	}
    	else
    	{
			currentTab3 = current;
		}
    	
    }
    
    /***
     * 首先启动
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.logDebug("RZRQTradeActivity", "onCreate");
        app = (QLMobile) getApplication();
		this.context = this;
		
		// Stores this instance on the application object so it can be reached from elsewhere.
		app.rzrqTradeActivity = this;

        // requestWindowFeature has to run before setupTabs calls setContentView, because Android
        // rejects window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setupTabs();
        
        setCurrentTab(0);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	Logger.logDebug("RZRQTradeActivity", "onDestroy");
    }
    
    /**
     * 主要用于处理后退事件
     */
   	@Override
   	public boolean onKeyDown(int keyCode, KeyEvent event)
   	{
   		// 按下的如果是BACK，弹出退出确认
   		if (keyCode == KeyEvent.KEYCODE_BACK)
   		{
   			// The back key is consumed, and a non-cancellable dialog decides what happens. Both
   			// listeners receive this activity.
   			new AlertDialog.Builder(RZRQTradeActivity.this)
   			.setTitle(R.string.prompt_exit)
			.setIcon(android.R.drawable.ic_menu_help)
			.setCancelable(false)
			.setPositiveButton("确定", new RzrqExitListener(RZRQTradeActivity.this) )
			.setNegativeButton("取消", new RzrqCancelListener(RZRQTradeActivity.this))
			.show();
   			return true;
   		}
   		else
   		{
   			return super.onKeyDown(keyCode, event);
   		}
   	}
   	
    @Override
    public void onResume() {
    	super.onResume();
    	Logger.logDebug("RZRQTradeActivity", "onResume -> isLogin = " + app.tradeLoginDone);

    }   

    /**
     * Opens the collateral securities query (function 12102) for this page, as
     * TradeTabHost_RZRQ.openCollateralQuery does for the tab host.
     */
    public void showDebtQuery(int queryType) {
    	Bundle bundle = new Bundle();
    	
    	Intent intent = new Intent(this, TradeQueryActivity_Base.class);
    	bundle.putInt("function_id", 12102);
    	bundle.putInt("Type", queryType);
    	intent.putExtras(bundle);
    	
    	startActivity(intent);
    }
    
    
}
