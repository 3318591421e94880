/*
 * Hosts the stockinfo_zhuzhuang layout and drives its two child controls, Ctrl_ZhuZhuang_Fund and
 * Ctrl_ZhuZhuang_Hold. Both constructors run initView, which inflates the layout once, then calls
 * setupListeners and setupExtras, which are empty here, and bindViews. bindViews finds the two
 * children and refreshes them. updateAllData forwards a data update to whichever children were
 * found.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class ZhuZhuangView extends LinearLayout
{
	public static final String TAG = "ZhuZhuangView";
	protected QLMobile app;
	protected View contentView;
	protected Context context;
	protected Ctrl_ZhuZhuang_Fund fundCtrl;
	protected Ctrl_ZhuZhuang_Hold holdCtrl;
	
	public ZhuZhuangView(Context context) {
		super(context);
		
		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.logInfoTag(TAG, "onFinishInflate");
	}
	public void bindViews() {
		fundCtrl = (Ctrl_ZhuZhuang_Fund)findViewById(R.id.layout_fund);
		holdCtrl = (Ctrl_ZhuZhuang_Hold)findViewById(R.id.layout_hold);
		refreshChildren();
	}
	
	public void setupExtras() {}
	
	public void setupListeners() {}
	public void initView(){
		Logger.logInfoTag(TAG, "initView");
		
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		// The layout is inflated only once, so calling initView again does not add a second copy.
		if(contentView==null){
			contentView = LayoutInflater.from(context).inflate(R.layout.stockinfo_zhuzhuang, null);
			addView(contentView);
			ViewGroup.LayoutParams lp = contentView.getLayoutParams();
			// -1 is MATCH_PARENT, so the inflated layout fills this view. getLayoutParams is
			// non-null because addView assigned default params.
			lp.width = -1;
			lp.height = -1;
			contentView.setLayoutParams(lp);
		}
		setupListeners();
		
		setupExtras();
		bindViews();	
	}
	


	/**
	 * The null checks let a layout that lacks either id refresh only the child it has.
	 */
	public void refreshChildren() {
		
		if(fundCtrl!=null) fundCtrl.onDataChanged();
		if(holdCtrl!=null) holdCtrl.refreshViews();
	}
	
	public void updateAllData(){
		Logger.logDebug(TAG, "updateAllData");
		if(fundCtrl!=null) fundCtrl.updateAllData();
		if(holdCtrl!=null) holdCtrl.updateData();
	}
	

	public ZhuZhuangView(Context context, AttributeSet attrs) {
		super(context, attrs);

		app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}
}
