/*
 * Hosts a four-tab fund order screen: three OrderPlaceLayout pages built with modes 0, 1 and 2 and
 * wired to purchase, redeem and subscribe listeners, plus a cancel-order page. A tab index from
 * the launching intent or a tab button drives onPageChanged, which swaps the flipper content,
 * highlights the button and clears the other order pages. Fund details arrive through
 * applyOrderInfo after a lookup and are kept in fields that validateAndConfirm and placeOrder read
 * later. An order therefore uses the company, price and fee mode of the last fund looked up.
 */
package obnonia.qlmobile.trade.fund;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.view.fund.Fund_CancelOrder;
import obnonia.qlmobile.view.fund.OrderPlaceLayout;
import app.model.DataTable;
import trade.request.AccountData;
import trade.request.TradeRequests;

public class OrderPlaceActivity extends TradeBaseActivity
{
	private Button[] menuButtons;
	View[] pages;
	private ViewFlipper flipper;
	private Bundle extras;

    private String fundName;
    private String fundCode;
    private String orderPrice;
    private String availableFunds;
    private String fundCompanyCode;
    private int feeMode;

    Fund_CancelOrder cancelOrderView;
    int selectedIndex = 0;
    int lastIndex = selectedIndex;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int screenLayout =  R.layout.shiji_orderplace;
    	setContentView(screenLayout);
    	app.orderPlaceActivity = this;
        // The handler is created before initPages because initPages hands it to the cancel-order
        // view.
        handler = new OrderPlaceHandler(this, this);
    	initPages();
    }
	
    @Override
	protected void onDestroy() 
    {
		super.onDestroy();
	}

	
	@Override
	protected void onPause() 
	{	super.onPause();
		// Only order pages are cleared; the cancel page at index 3 is left as it is. Focus then
		// moves to a null_input view, if the page has one, so no input field keeps focus.
		if (pages[selectedIndex] instanceof OrderPlaceLayout) 
		{
			((OrderPlaceLayout) pages[selectedIndex]).clearInputs();
            ((OrderPlaceLayout) pages[selectedIndex]).clearFocus();
            View nullInput = pages[selectedIndex].findViewById(R.id.null_input);
            if(nullInput != null){
            	nullInput.requestFocus();
            	nullInput.requestFocusFromTouch();
            }
		}
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		
		Intent intent = getIntent();
        extras = intent.getExtras();    
        Logger.logInfo("-----------onResume------------------");
        if(extras != null)
        {
            // Each resume re-reads the intent, so the tab named by selectedPosition is shown
            // again, falling back to defaultIndex when there are no extras.
            selectedIndex = extras.getInt("selectedPosition", defaultIndex);
        }else{
    		selectedIndex = defaultIndex;
        }	
        lastIndex = selectedIndex;
        onPageChanged();
	}
	


	
	
	
	/**
	 * Field initializers run at construction, so this is already 0 when onResume reads it.
	 */
	private int defaultIndex = 0;
	View.OnClickListener  menuClickListener = new OrderPlaceTabClickListener(this);

	/**
	 * Highlights only the button at selectedIndex; with selectedIndex 2, buttons 0, 1 and 3 get
	 * the normal look.
	 */
	private void refreshMenuHighlight() {
		for(int i = 0; i < menuButtons.length; i++){
			if(selectedIndex == i){
				menuButtons[selectedIndex].setBackgroundResource(R.drawable.trade_menu_hl);
				menuButtons[selectedIndex].setTextColor(TradeColors.YELLOW);
			}else{
				menuButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
				menuButtons[i].setTextColor(TradeColors.BLUE);
			}
		}
	}
    final void onPageChanged() {
    	showPage(selectedIndex);
		refreshMenuHighlight();
        switch(selectedIndex){
        // A code stored in app.keepCode is applied once to the purchase page and then cleared.
        case 0:
            ((OrderPlaceLayout)pages[0]).setCode(app.keepCode);
            app.keepCode = "";
            ((OrderPlaceLayout)pages[1]).clearInputs();
            ((OrderPlaceLayout)pages[2]).clearInputs();
            ((OrderPlaceLayout)pages[0]).clearFocus();
        	break;
        case 1:
        	((OrderPlaceLayout)pages[0]).clearInputs();
            ((OrderPlaceLayout)pages[2]).clearInputs();
            ((OrderPlaceLayout)pages[1]).clearFocus();
            break;
        case 2:
            ((OrderPlaceLayout)pages[0]).clearInputs();
            ((OrderPlaceLayout)pages[1]).clearInputs();
            ((OrderPlaceLayout)pages[2]).clearFocus();
            break;
        // Reloads the fund configuration, empties the three lists and resets app.cancelInProgress
        // before requesting a fresh list, so each visit shows newly fetched orders.
        case 3:
        	cancelOrderView.loadFundConfig();
        	cancelOrderView.itemList.clear();
        	cancelOrderView.detailList.clear();
        	cancelOrderView.extendList.clear();
        	app.cancelInProgress = false;
        	cancelOrderView.sendListRequest();
            break;
        }
    }

    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returns false without calling the superclass, so this activity handles no key itself and
		// reports each one as unhandled.
		return false;
	}
    
	/**
	 * Removing all views first leaves the chosen page as the flipper's only child, which showNext
	 * then displays.
	 */
	private void showPage(final int index) {
		View view = pages[index];
		flipper.removeAllViews();
		flipper.addView(view);
		flipper.showNext();
	}
	
	/**
	 * pages is sized from menuButtons, so the two arrays line up index for index.
	 */
	public void initPages(){
		menuButtons = new Button[4];
		menuButtons[0] = (Button)findViewById(R.id.btn_0);
        menuButtons[1] = (Button)findViewById(R.id.btn_1);
        menuButtons[2] = (Button)findViewById(R.id.btn_2);
		menuButtons[3] = (Button)findViewById(R.id.btn_3);
		for(int i = 0; i < menuButtons.length; i++){
			menuButtons[i].setOnClickListener(menuClickListener);
			// Button 0 keeps its layout background as the initial highlight; refreshMenuHighlight
			// restyles all four later.
			if(i != 0)
				menuButtons[i].setBackgroundResource(R.drawable.trade_menu_n);
		}
		flipper = (ViewFlipper)findViewById(R.id.flipper);
		pages = new View[menuButtons.length];
		pages[0] = new OrderPlaceLayout(parentContext, 0);
        ((OrderPlaceLayout)pages[0]).setOnNetWorkListener(new OrderPlacePurchaseInputListener(this));
        ((OrderPlaceLayout)pages[0]).setOnButtonClickListener(new OrderPlacePurchaseButtonListener(this));
        
		pages[1] = new OrderPlaceLayout(parentContext, 1);
        ((OrderPlaceLayout)pages[1]).setOnNetWorkListener(new OrderPlaceRedeemInputListener(this));
        ((OrderPlaceLayout)pages[1]).setOnButtonClickListener(new OrderPlaceRedeemButtonListener(this));
        
        pages[2] = new OrderPlaceLayout(parentContext, 2);
        ((OrderPlaceLayout)pages[2]).setOnNetWorkListener(new OrderPlaceSubscribeInputListener(this));
        ((OrderPlaceLayout)pages[2]).setOnButtonClickListener(new OrderPlaceSubscribeButtonListener(this));
		
        final LayoutInflater layoutInfl = LayoutInflater.from(this);
		pages[3] = layoutInfl.inflate(R.layout.fund_cancelorder, null);
		cancelOrderView = (Fund_CancelOrder)pages[3].findViewById(R.id.Cancel_Order);
        cancelOrderView.handler = handler;
        cancelOrderView.context = getParent();
        
    }
    /**
     * Asks for fund details by code through request 59; applyOrderInfo reads such a reply's first
     * row to fill the fund fields.
     */
    void sendFundInfoRequest(final String code){
    	app.setTradeHandler(handler);
    	AccountData accMgr = app.accountData;
    	TradeRequests.sendRequest59(app.tradeSession,accMgr,"","",code,0,0);
    }
    /*下单，向服务器发送请求*/
    void placeOrder(final OrderPlaceLayout l, final int mmlb){
    	// Code, amount and redemption flag come from the page, but the price is orderPrice from
    	// the last fund lookup, not from the page.
    	final String zqdm = l.getCode();
    	final String wtsl = l.getWTSL();
    	final String wtjg = orderPrice;
    	final int shbz = l.getSHBZ();
    	Logger.logInfo("基金代码zqdm====="+zqdm);
    	Logger.logInfo("买卖类别mmlb====="+mmlb);
    	Logger.logInfo("委托数量wtsl====="+wtsl);
    	
    	Logger.logInfo("委托价格wtjg====="+wtjg);
    	Logger.logInfo("赎回标志shbz====="+shbz);
    	Logger.logInfo("基金公司代码jjgsdm====="+fundCompanyCode);
    	Logger.logInfo("收费方式sffs====="+feeMode);
    	sendOrderRequest(app.accountData,zqdm, mmlb, wtsl, wtjg, fundCompanyCode, feeMode, shbz);
    }
    
    /**
     * Takes the first reply row, stores company code, fund code, name, price and fee mode for
     * later orders, and shows name and price on the current page. When no accounts are known yet
     * it also sends request 58. It always asks the session for the trade date.
     */
    final void applyOrderInfo(final Message msg) {
        final DataTable dtResult = (DataTable)msg.obj;
        dtResult.firstRow();
        fundCompanyCode = dtResult.getString(30);
        fundCode = dtResult.getString(8);
        fundName = dtResult.getString(9);
        orderPrice = dtResult.getString(41);
        feeMode = dtResult.getInt(28);//收费方式
        ((OrderPlaceLayout)pages[selectedIndex]).setValues(fundName, orderPrice);
        if (app.accountData.accounts.size() == 0) {
            requestAccountRefresh();
        }
    	app.tradeSession.queryTradeDate();
    }
    
    private void requestAccountRefresh() {
    	app.setTradeHandler(handler);
    	TradeRequests.sendRequest58(app.tradeSession, app.accountData);
    }
    
    /**
     * The redeem page (1) shows the entrusted value for fundCode, and the purchase and subscribe
     * pages (0, 2) show getBranchNameById(1). The cancel page gets nothing.
     */
    final void refreshAvailableFunds() {
        if (selectedIndex == 1) {
            String entrustValue = app.accountData.getEntrustValueByCode(fundCode);
            ((OrderPlaceLayout)pages[selectedIndex]).setKYZJ(entrustValue);
        }else if(selectedIndex == 0 || selectedIndex == 2){
    		availableFunds = app.accountData.getBranchNameById(1);
    		((OrderPlaceLayout)pages[selectedIndex]).setKYZJ(availableFunds);
    	}
    }

    private void sendOrderRequest(final AccountData accMgr,final String gpdm,
    		final int mmlb,final String wtsl,final String wtjg,final String gsdm,final int sffs,final int shbz){
    	app.setTradeHandler(handler);
    	// The fund account is looked up by fund company code, so it depends on applyOrderInfo
    	// having set fundCompanyCode.
    	String jjzh = accMgr.getAccountNameByCode(gsdm);
    	Logger.logInfo("基金账号jjzh="+jjzh);
    	TradeRequests.sendOrderRequest(app.tradeSession, accMgr, jjzh, gpdm, mmlb, wtsl, wtjg, gsdm, sffs, shbz);
    }
    

	/* 弹出确认信息对话框 */
    private void showConfirmDialog(final OrderPlaceLayout layout, final int mmlb,
			final String title, final String msg) {
		// Not cancelable, so the user must choose either confirm, handled by
		// OrderPlaceRetryListener with the same layout and order type, or cancel.
		new AlertDialog.Builder(parentContext).setTitle(title)
				.setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new OrderPlaceRetryListener(this, layout, mmlb))
				.setNegativeButton("取消", new OrderPlaceDismissListener(this))
				.create().show();
	}
    
	final void validateAndConfirm(final OrderPlaceLayout layout,
			final Button action, final int mmlb) {
		// Rejects a non-positive amount or a code whose length is not six; for example "12345"
		// fails. The dialog text then uses fundCode and fundName from the last lookup, not the
		// typed code.
		if (layout.getNumber() <= 0 || layout.getCode().length() != 6) {
			super.showAlert("提示", "基金代码或金额不正确！");
			return;
		}
		final String title = "开放式基金" + action.getText();
		final String msg = new StringBuffer()
				.append("委托类别：").append(action.getText()).append("\n")
				.append("基金代码：").append(fundCode).append("\n")
				.append("基金名称：").append(fundName).append("\n")
				.append("申购金额：").append(layout.getPrice()).append("\n")
				.append("\n").append("您确认委托吗？").toString();
		showConfirmDialog(layout, mmlb, title, msg);
	}


	
	/**
	 * Jumps straight to the redeem page without onPageChanged, so the other pages keep their
	 * inputs and app.keepCode is not consumed.
	 */
	public void initFromKeep(String keepCode){
		Logger.logInfo("==============initFromKeep============"+", code = " + keepCode);
		selectedIndex = 1;
		showPage(selectedIndex);
		refreshMenuHighlight();
		((OrderPlaceLayout)pages[selectedIndex]).setCode(keepCode);;
		((OrderPlaceLayout)pages[selectedIndex]).clearFocus();
	}

	/**
	 * Shows the column-10 value of the first reply row as the entrust number; the OK button goes
	 * to OrderPlaceNoopListener.
	 */
	final void showEntrustedDialog(final Message msg) {
        final DataTable dtResult = (DataTable)msg.obj;
        dtResult.firstRow();
		Logger.logInfo("合同序号value====="+dtResult.getString(10));
		final String entrustCode = "委托编号：" + dtResult.getString(10);
		new AlertDialog.Builder(parentContext).setTitle("委托已发送")
				.setMessage(entrustCode)
				.setPositiveButton("确定", new OrderPlaceNoopListener(this))
				.create().show();
	}

}
