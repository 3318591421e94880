/*
 * Holds two TradeIPO_SimplyList views, list type 1 and list type 2, refreshed together for one
 * stock code. The view registers itself as host of both lists, so the requests they send route
 * replies to its handler. It also keeps the buy type and popup window that the lists read.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class TradeIPO_Buy_List extends TradeBuySell_Base {
	
	public final static String TAG4					= TradeIPO_Buy_List.class.getSimpleName();
	
	public    TradeIPO_SimplyList 		simplyList1;
	public    TradeIPO_SimplyList 		simplyList2;
	public    IpoListPopup				wnd;
	public    int						parentBuyType;
	
	/**
	 * Set to this view in initCtrls and passed to both lists, whose sendRequest registers
	 * host.handler with the trade session.
	 */
	private   TradeIPO_Buy_List					host;
	
	public TradeIPO_Buy_List(Context context) {
		super(context);
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	}
	
	public TradeIPO_Buy_List(Context context, AttributeSet attrs) {
		super(context, attrs);
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	}

	public void setHost(TradeIPO_Buy_Gallery _host) {
	}
	
	/**
	 * Stored as well as pushed, so refreshCtrls can apply it again to lists found later.
	 */
	public void setParentBuyType(int type) {
		parentBuyType = type;
			
		if(simplyList1 != null)
			simplyList1.setParentBuyType(parentBuyType);
		if(simplyList2 != null)
			simplyList2.setParentBuyType(parentBuyType);
		
	}
	public void setWnd(IpoListPopup _wnd) {
		wnd = _wnd;
	}
	
	/**
	 * Both lists install this handler on the shared trade session before each request, so replies
	 * for either list arrive here.
	 */
	public Handler handler = new TradeIpoBuyListMessageHandler(this);
	

	/**
	 * Each list that exists is re-bound and re-requested with start row 1, which clears its old
	 * rows. If app.tradeNotRequestFlag is true, list 1's sendRequest clears the flag and skips, so
	 * only list 2 sends a request.
	 */
	public void refreshCtrls(String zqdm) {
		if(simplyList1 != null) {
			Logger.debug(TAG4, "refreshCtrls 1--->zqdm = " + zqdm);
			if(simplyList1 != null) {
				simplyList1.setHost(host);
				simplyList1.setParentBuyType(parentBuyType);
				simplyList1.setListType(1);
				simplyList1.setZQDM(zqdm);
				simplyList1.refreshTitles();
				simplyList1.sendRequest(1);
			}
		} 
		if(simplyList2 != null) {
			Logger.debug(TAG4, "refreshCtrls 2--->zqdm = " + zqdm);
			if(simplyList2 != null) {
				simplyList2.setHost(host);
				simplyList2.setParentBuyType(parentBuyType);
				simplyList2.setListType(2);
				simplyList2.setZQDM(zqdm);
				simplyList2.refreshTitles();
				simplyList2.sendRequest(1);
			}
		}
	}
	/**
	 * The null guards make repeat calls keep the existing lists. layout_list1 is fixed to type 1
	 * and layout_list2 to type 2.
	 */
	public void initCtrls() {
		host = this;
		if(simplyList1 == null) {
			simplyList1 = (TradeIPO_SimplyList)findViewById(R.id.layout_list1);
			simplyList1.setHost(host);
			simplyList1.setListType(1);
			Logger.debug(TAG4, "m_layout_List_1 = " + simplyList1);
		}
		if(simplyList2 == null) {
			simplyList2 = (TradeIPO_SimplyList)findViewById(R.id.layout_list2);
			simplyList2.setHost(host);
			simplyList2.setListType(2);
			Logger.debug(TAG4, "m_layout_List_2 = " + simplyList2);
		}
		
	}
	
	/**
	 * initCtrls runs before super.onFinishInflate, so the lists are bound before the base class
	 * finishes.
	 */
	protected void onFinishInflate() {
		Logger.info(TAG4, "onFinishInflate");
		initCtrls();

		initData();
		super.onFinishInflate();
	}

	public void initData() {
	}
}
