/*
 * Keeps one full-screen popup holding the IPO buy list. getInstance builds it on first use and
 * later only swaps in new arguments. Either way, init inflates a fresh view and PopupWindow, wires
 * the cancel button, and hands the list this popup, its buy type and the filter. show, dismiss,
 * setBuy and setBuyType act on whatever init last built.
 */
package obnonia.qlmobile.trade.ui.hk;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;

public class IpoListPopup {
	/**
	 * Shared by every caller of getInstance, so a buyPage or buyType set by one caller stays for
	 * the next.
	 */
	static IpoListPopup instance = null;

    PopupWindow popupWindow;
    View contentView;

    QLMobile mobile;
    Context context;
    Handler handler;
    TradeIPO_Buy_List listView;
    View anchorView;
    int buyType;
    String filter;

    TradeIPO_Buy buyPage;

    public static IpoListPopup getInstance(QLMobile mobile, Context context, Handler handler, View anchorView, String filter) {
    	if (instance == null)
			instance = new IpoListPopup(mobile, context, handler, anchorView, filter);
		else
			instance.update(mobile, context, handler, anchorView, filter);
		return instance;
    }

    private IpoListPopup(QLMobile mobile, Context context, Handler handler, View anchorView, String filter) {
        this.mobile = mobile;
        this.context = context;
        this.handler = handler;
        this.anchorView = anchorView;
        this.filter = filter;
        init();
    }

    private void update(QLMobile mobile, Context context, Handler handler, View anchorView, String filter) {
        this.mobile = mobile;
        this.context = context;
        this.handler = handler;
        this.anchorView = anchorView;
        this.filter = filter;
        init();
    }

    /**
     * Centers the popup on screen; anchorView only supplies the window to attach to.
     */
    public void show(){
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
    }
    
    public void dismiss() {
    	if (popupWindow != null)
    		popupWindow.dismiss();
    }
    
    public void setBuy(TradeIPO_Buy buy) {
    	buyPage = buy;
    }

	public void init() {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.trade_ipo_listwindow, null);

		// 创建PopupWindow对象，指定宽度和高度
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

		popupWindow.setBackgroundDrawable(mobile.getResources().getDrawable(R.drawable.searchwindow_bg));

		Button btnHide = (Button) contentView.findViewById(R.id.cancel_btn);
		btnHide.setOnClickListener(new SearchCancelClickListener(this));

		// setWnd gives the list a way back to this popup.
		listView = (TradeIPO_Buy_List) contentView.findViewById(R.id.group_list);
		listView.setWnd(this);
		listView.setParentBuyType(buyType);
		listView.refreshCtrls(filter);
    }

	/**
	 * Stored so the next init passes it on, and pushed to the current list at once if one exists.
	 */
	public void setBuyType(int type) {
		this.buyType = type;
		if (listView != null)
			listView.setParentBuyType(buyType);
	}
}
