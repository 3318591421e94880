/*
 * Hosts a swipeable ScrollLayout whose pages are a DetailView and a LongHuView, and tracks which
 * page is current. The constructor inflates stockinfo_newdetail once and creates a
 * PageIndicatorHandler. It then finds the scroll layout, adds both pages, and installs a
 * DetailPageChangeListener. setCurPage scrolls to a page and then calls setCurPagePoint, which
 * records the index and posts it to the handler.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.ScrollLayout;

/**
 * [控件说明]:个股明细与龙虎榜分页视图
 */
public class NewDetailView extends LinearLayout
{
	public static final String TAG="NewDetailView";
	protected Context context;
	protected View rootView;
	protected QLMobile app;

	public ScrollLayout scrollLayout;
	public DetailView detailView;
	public LongHuView	longHuView;
	protected Handler handler;
	/**
	 * Holds the last index given to setCurPagePoint and starts at page 0.
	 */
	public int curPage=0;

	public NewDetailView(Context context) {
		super(context);
		this.app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}

	public NewDetailView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.app = (QLMobile)context.getApplicationContext();
		this.context = context;

		initView();
	}
	public void initHandler(){
		handler=new PageIndicatorHandler(this);
	}

	public void initControls(){
		Logger.logInfoTag(TAG, "initCtrls");
		// findViewById searches this view's children, so it only finds the layout after initView
		// has added rootView.
		scrollLayout=(ScrollLayout) findViewById(R.id.scrollLayout);
		// The null checks keep a repeated initControls call from adding duplicate pages;
		// DetailView is added first and LongHuView second.
		if (detailView==null)
		{
			detailView=new DetailView(context);
			scrollLayout.addView(detailView);
		}

		//加载龙虎榜
		if(longHuView==null){
			longHuView=new LongHuView(context);
			scrollLayout.addView(longHuView);
		}
		//设置监听
		scrollLayout.pageChangeListener=new DetailPageChangeListener(this);
	}

	/**
	 * 初始化控件。</br>
	 * a)从布局文件导入布局</br>
	 */
	public void initView(){
		Logger.logInfoTag(TAG, "initView");
		if (rootView == null) {
			//从布局文件装载布局
			rootView = LayoutInflater.from(context).inflate(R.layout.stockinfo_newdetail, null);
			addView(rootView);
		}
		initHandler();
		initData();
		initControls();
	}

	public void initData(){

	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		Logger.logInfoTag(TAG, "onFinishInflate");

	}

	public void setCurPage(int page){
		// Calls made before initControls has found the scroll layout are ignored.
		if(null == scrollLayout){
			return;
		}
		scrollLayout.setToScreen(page);
		setCurPagePoint(page);
	}

	public void setCurPagePoint(int index) {
		// curPage is updated even when no handler exists yet.
		curPage=index;
		if(null==handler){
			return;
		}
		Message message=handler.obtainMessage();
		//通知更新当前页指示点
		message.what=150;
		// The handler receives code 150 with the page index in arg1.
		message.arg1=index;
		handler.sendMessage(message);
	}
}
