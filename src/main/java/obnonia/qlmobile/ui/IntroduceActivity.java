/*
 * Runs a paged introduction, then opens MainTabHost. The scroll layout's last child gets no
 * indicator. Scrolling onto it (page == pageCount) starts MainTabHost with any nonempty notice and
 * errmsg extras received at launch, then finishes this activity. On other pages the current page's
 * indicator is disabled and the rest stay enabled.
 */
package obnonia.qlmobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.MyScrollLayout;

public class IntroduceActivity extends Activity implements MyScrollLayout.ScrollPageListener {
	
	private MyScrollLayout scrollLayout;
	private ImageView[] pageIndicators;
	private int pageCount;
	private int currentPage;
	private RelativeLayout mainLayout;
	private LinearLayout indicatorLayout;
	
	private String notice;
	private String errorMsg;
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
		scrollLayout=(MyScrollLayout)findViewById(R.id.ScrollLayout);
		indicatorLayout=(LinearLayout)findViewById(R.id.llayout);
		mainLayout=(RelativeLayout)findViewById(R.id.mainRLayout);
		// One fewer than the layout's children: 5 children give 4 indicator pages, and reaching
		// child index 4 leaves the intro. indicatorLayout needs at least pageCount children.
		pageCount=scrollLayout.getChildCount()-1;
		pageIndicators=new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			pageIndicators[i]=(ImageView) indicatorLayout.getChildAt(i);
			pageIndicators[i].setEnabled(true);
			pageIndicators[i].setTag(i);//当前图标的索引
		}
		currentPage=0;
		// With fewer than two scroll children the array is empty and this index throws.
		pageIndicators[currentPage].setEnabled(false);
		scrollLayout.setPageListener(this);
	}
	private void setCurrentPage(int page){
		// Out-of-range pages, such as pageCount itself, and repeats of the current page are
		// ignored, so the final page change moves no indicator.
		if (page>=0&&page<=pageCount-1&&currentPage!=page) {
			pageIndicators[currentPage].setEnabled(true);
			pageIndicators[page].setEnabled(false);
			currentPage=page;
		}
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.introduce);
		initViews();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null)
		{
			notice = bundle.getString("notice");
			errorMsg = bundle.getString("errmsg");
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) 
	{
		switch (keycode) 
		{ 
		    // the back key is swallowed on the intro pages
		    case KeyEvent.KEYCODE_BACK: 
		    {
				return true;
		    }
		        
		    default:  
		        return super.onKeyDown(keycode, event); 
	    }
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onPageChanged(int page) {
		setCurrentPage(page);
		if (page==pageCount) {
			Intent intent = new Intent(IntroduceActivity.this,MainTabHost.class);
			Bundle bundle = new Bundle();
			// One bundle collects both extras, and putExtras after each put attaches whichever are
			// nonempty.
			if (errorMsg != null && errorMsg.length() > 0)
			{
				bundle.putString("errmsg", errorMsg);
				intent.putExtras(bundle);
			}
			if (notice != null && notice.length() > 0)
			{
				bundle.putString("notice", notice);
				intent.putExtras(bundle);
			}
			startActivity(intent);
			IntroduceActivity.this.finish();
		}
		
	}
	


}
