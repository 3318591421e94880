/*
 * Hosts a paged view with a buy page and a list page inside a ScrollLayout. Once inflated, it
 * looks up the pages, passes itself to each as host, and gives the ScrollLayout a page-change
 * listener. Moving to a page records it in curPage and posts message 150 with the page number to a
 * handler.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ScrollLayout;

public class TradeIPO_Buy_Gallery extends TradeBuySell_Base {
	
	public final static String TAG3			= TradeIPO_Buy_Gallery.class.getSimpleName();
	
	public TradeIPO_Buy			buyPage;
	public TradeIPO_Buy_List		listPage;
	public ScrollLayout 			scrollLayout;
	public int						curPage 	= 0;
	public String					stockCode;
	
	Handler handler = new GalleryPageHandler(this);
	
	public TradeIPO_Buy_Gallery(Context context) {
		super(context);
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	}
	
	public TradeIPO_Buy_Gallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	    setFocusable(true);
	    setFocusableInTouchMode(true);
	}

	/**
	 * Does nothing until initCtrls has found scrollLayout. After that it jumps the layout to the
	 * page and records it.
	 */
	public void setCurPage(int page){
		if(scrollLayout == null) return;
		
		scrollLayout.setToScreen(page);
		setCurPagePoint(page);
	}
	
	
	/**
	 * curPage is set before the handler check, so it holds the page even when no message can be
	 * sent. The message is queued, so the handler reacts after this call returns.
	 */
	public void setCurPagePoint(int page){
		curPage = page;
		
		if(handler == null)return;
		Message msg = handler.obtainMessage();
		msg.what = 150;
		msg.arg1 = page;
		handler.sendMessage(msg);
	}
	
	public void setZQDM(String zqdm) {
		Logger.debug(TAG3, "mZQDM = " + zqdm);
		stockCode = zqdm;
	}
	
	/**
	 * Casts without null checks, so the inflated layout must contain these ids with these view
	 * types.
	 */
	public void initCtrls() {
		buyPage = (TradeIPO_Buy)findViewById(R.id.page_buy);
		buyPage.setHost(this);
		
		listPage = (TradeIPO_Buy_List)findViewById(R.id.page_list);
		listPage.setHost(this);

		scrollLayout = (ScrollLayout)findViewById(R.id.scrollLayout);
		scrollLayout.pageChangeListener = new GalleryScrollListener(this);
	}
	
	/**
	 * initData runs before initCtrls.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.info(TAG3, "onFinishInflate");
		
		initData();
		initCtrls();
	}

	public void initData() {
	}
}
