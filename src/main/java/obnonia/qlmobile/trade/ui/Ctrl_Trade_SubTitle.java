/*
 * Shows a scrollable row of text buttons, with the selection drawn pressed. updateView builds the
 * row from SubTitleItem entries, storing each button's position in its tag and the item id as its
 * view id, and sizes buttons so visibleCount of them fill the given width. A selection comes
 * either from a click, through the shared ApplyBackListener, or from
 * setSelectedButtonById/ByIndex, which post message 200 with the position to the scroll handler.
 * selectButton then restyles the row and notifies the OnButtonChangedListener if one is set.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.model.SubTitleItem;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_Trade_SubTitle extends LinearLayout
{
	/**
	 * Any value other than 1 takes the style-2 branches, which choose the drawables, the pressed
	 * text colour, the button height and the font-size rule.
	 */
	private int style = 2;// 哪种风格的subTitle
	private int width=0,height=0;
	private Handler handler;
	int buttonWidth=0;
	/**
	 * updateView uses it without a null check, so the layout must contain hscroll_group_button.
	 */
	HorizontalScrollView scrollView;
	public LinearLayout.LayoutParams buttonLayoutParams; //存放定制button的参数
	
	/**
	 * @param buttonChangedListener the buttonChangedListener to set
	 */
	public void setOnButtonChangedListener(
			OnButtonChangedListener buttonChangedListener )
	{
		this.buttonChangedListener = buttonChangedListener;
	}
    private OnButtonChangedListener buttonChangedListener;
	public static final String CLASS_TAG = Ctrl_Trade_SubTitle.class.getSimpleName();
	protected View contentView;
	protected Context context;
	/**
	 * Static, so an updateView call on any instance changes how every instance sizes buttons and
	 * picks font sizes.
	 */
	private static int visibleCount = 4;//默认情况下，bar上显示的Button个数
	/**
	 * Kept in display order, so a button's list position equals its tag.
	 */
	protected ArrayList<Button> buttons = new ArrayList<Button>();
	protected int selectedId = 0;
	private Button selectedButton;
	private View.OnClickListener buttonClickListener;

	/**
	 * @return the selectedButton
	 */
	public Button getSelectedButton()
	{
		return selectedButton;
	}

	/**
	 * Title切换接口类
	 */
	public static interface OnButtonChangedListener
	{
		/**
		 * 触发事件接口
		 * @param v
		 * @param tag
		 * @param id
		 * @param text
		 */
		public void onButtonChanged(View v, int tag, int id, String text);
	}

	public Ctrl_Trade_SubTitle(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public Ctrl_Trade_SubTitle(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}
	
	private void initScrollView() {
		if(scrollView == null)
			scrollView = (HorizontalScrollView) contentView.findViewById(R.id.hscroll_group_button);
	}

	private void initHandler(){
		//实例化Handler
   		this.handler= new SubTitleScrollHandler(this);            		
	}
	
	private void initView()
	{
		Logger.logInfoTag(CLASS_TAG, "initView");
		// 初始Focus和事件处理.
		setFocusable(true);
		setFocusableInTouchMode(true);

		if(contentView == null)
		{
			// Inflated with no root, so it has no layout params until addView supplies
			// LinearLayout defaults; that is why the params are read only after adding it.
			contentView = LayoutInflater.from(context).inflate(R.layout.trade_sub_title, null);
			this.addView(contentView);
            // 设置委托布局
			ViewGroup.LayoutParams lp=contentView.getLayoutParams();
			lp.width=LayoutParams.FILL_PARENT;
			lp.height=LayoutParams.WRAP_CONTENT;
			contentView.setLayoutParams(lp);
		}
        
		initHandler();//实例化Handler
		initClickListener();
		// Must follow the inflation above, since it searches inside contentView.
		initScrollView();
	}

	/**
	 * Returns a size in sp. Style 1 goes by label length: under 4 chars gives 15, 4 gives 13, 5
	 * gives 12, 6 or more gives 11. Otherwise every label gets 15 while there are fewer buttons
	 * than visibleCount; else up to 4 chars gives 15, 5 gives 13, 6 gives 11, 7 or more gives 10.
	 * E.g. 6 items, visibleCount 4 and a 6-char label give 11.
	 */
	private int getButtonTextSize(String text, int childNum)
	{
		
		if (style == 1)
    	{
    		if(text.length()<4)
				return 15;
			else if(text.length()==4)
				return 13;
			else if(text.length()==5)
				return 12;
			else if(text.length()>=6)
				return 11;
    	}
    	else
    	{	      
     	    
    		if(childNum<visibleCount)//模块个数小于显示个数，就统一用15号字。
				return 15;
    		 		
    		if(text.length()<=4) 
				return 15;
			else 
				if(text.length()==5)
					return 13;
				else if(text.length()==6)
					return 11;
				else if(text.length()>=7)
					return 10;
    	}
    	return 15;
	}

	private void initClickListener()
	{
		this.buttonClickListener = new ApplyBackListener(this);
	}

	/**
	 * Resetting every button first leaves only btn pressed. The listener gets the tag as the
	 * position, then the id and text, so btn must carry an Integer tag, as updateView gives it.
	 */
	final void selectButton(Button btn){
		if (null == btn)
		{
			Logger.logError(CLASS_TAG, "procBtnClick--->btn==null!");
			return;
		}
			//先重置Button样式
			resetButtonStyles();
    		//再设置当前Button样式
    		if(style==1)
    		{
    			btn.setBackgroundResource(R.drawable.menu_top_1_press);
    			btn.setTextColor(TradeColors.BLUE);
    		}
    		else
    		{
    			btn.setBackgroundResource(R.drawable.menu_top_2_press);
    			btn.setTextColor(Color.WHITE);
    		}
    		//保存选择的Button
    		selectedId = btn.getId();
    		selectedButton = btn;
    		
    		Logger.logDebug(CLASS_TAG, " *** procBtnClick--->index = "+ selectedButton.getId() + ", name = " + selectedButton.getText().toString());

    		//调用监听
    		if(buttonChangedListener!= null)
    		{
    			buttonChangedListener.onButtonChanged(btn,(Integer)btn.getTag(), selectedButton.getId(),selectedButton.getText().toString());
    		}
	}

	/**
	 * 设置选择项目
	 * @param id
	 */
	public void setSelectedButtonById(int id)
	{
		// Finds the first button whose id equals id, posts its position to the handler and then
		// selects it; if no id matches, nothing changes and no listener is called.
		Logger.logDebug(CLASS_TAG, "setSelectedButtonById--->id = "+id);
		if(id<0)
		{
			Logger.logError(CLASS_TAG, "setSelectedButtonById--->id<0!");
			return;
		}
		
		//设置按钮
		Button btn;
		int tag;
        //检测所有button,找到id相等的button
		for(int i =0;i<buttons.size();i++)
		{	
			btn = buttons.get(i);
			if(btn.getId() == id){
				tag = (Integer) btn.getTag();
				if(handler!=null)
				{
					handler.obtainMessage(200, tag,0)
		                .sendToTarget();
				}
				selectButton(btn);
				break;
			}
		}
	}
	
	/**
	 * 按序号设置选择项目
	 * @param index
	 */
	public void setSelectedButtonByIndex(int index){
		// Matches on the tag, so index is a zero-based position, e.g. 2 selects the third button;
		// an index past the end changes nothing.
		if(index<0)
		{
			Logger.logError(CLASS_TAG, "setSelectedButton--->index<0!");
			return;
		}
		//设置按钮
		Button btn;
		int tag;
        //检测所有button,找到index处的button
		for(int i =0;i<buttons.size();i++)
		{	
			btn = buttons.get(i);
			tag = (Integer) btn.getTag();
			
			if(tag== index){
				
				if(handler!=null)
				{
					Logger.logDebug("TAG", " *** selectedButtonByIndex index = "+index);
					handler.obtainMessage(200, index,0)  .sendToTarget();
				}				
				//设置按钮选中状态
				selectButton(btn);
				break;
			}
		
		}
		 
	}
	
	/**
	 * selectButton relies on this to clear the previous pressed look.
	 */
	private void resetButtonStyles()
	{
		Button btn;
		for(int i=0;i<buttons.size();i++)
		{
			btn = buttons.get(i);
			if(btn!=null){
				if(style==1)
				{
					btn.setBackgroundResource(R.drawable.menu_top_1_normal);
        			btn.setTextColor(Color.WHITE);
				}
				else
				{
					btn.setBackgroundResource(R.drawable.menu_top_2_normal);
        			btn.setTextColor(Color.WHITE);
				}	
			}
			
		}
	}

	/**
	 * Must run before any selection call, since buttons stays empty until then. request_id is the
	 * item id drawn pressed; no listener is called here.
	 */
	public void updateView(int style, int w, int h, int visibleCount, int request_id, String selected_index_id, ArrayList<SubTitleItem> items){
	  // Null or empty input returns before anything changes, so the previous row stays.
	  if(items == null || items.size()<=0)
	  { 
		  Logger.logError(CLASS_TAG, "updateView--->list==null || list.size()<=0");
		   return;
	  }
      this.style = style;
      if(this.style==1)
      {
    	  scrollView.setBackgroundColor(Color.TRANSPARENT);
      }
      else
      {
    	  scrollView.setBackgroundColor(Color.TRANSPARENT);
    	  scrollView.setPadding(0, 0, 0, 0);
      }
      
      Ctrl_Trade_SubTitle.visibleCount = visibleCount;//最多button个数
      this.width = w;
      this.height = h;
      Logger.logInfoTag("TAG", "updateView--->list.size() = "+ items.size()+", w = "+w + ", h = "+h);
      
      //button个数不超过visibleCount时，不显示左箭头和右箭头
      ImageView leftImg = (ImageView) this.findViewById(R.id.nav_left);
      ImageView rightImg = (ImageView) this.findViewById(R.id.nav_right);
      
      // E.g. width 480: 3 items give 160 each and the arrows are hidden; 6 items with visibleCount
      // 4 give 120 each and the rest scrolls. Integer division drops any remainder, so 500/3 gives
      // 166.
      if(items.size() <= visibleCount){
    	  leftImg.setVisibility(View.GONE);
    	  rightImg.setVisibility(View.GONE);
    	  
    	  buttonWidth = this.width/items.size();
      }else{
    	  buttonWidth = this.width/visibleCount;
      }
      
      //设置button宽度及高度
      if(this.style==1)
      {
    	  buttonLayoutParams = new LayoutParams(buttonWidth,height+8);//修改Button高度
      }
      else
      {
    	  buttonLayoutParams = new LayoutParams(buttonWidth,height);
      }
      buttonLayoutParams.gravity = Gravity.CENTER;//居中
      
      LinearLayout group = (LinearLayout)this.contentView.findViewById(R.id.group_button);
      if(group == null){ 
    	  Logger.logError(CLASS_TAG, "updateView--->group==null");
    	  return;
      }
      //先删除所有的子窗口
      group.removeAllViews();
      
      //重置top样式
      selectedId = 0;
      buttons.clear();
      
      int count=0;
      String text;

      for(SubTitleItem si : items){
    	  Button btn = new Button(context);
    	  btn.setTag(count);
    	  btn.setId(si.id);
    	  btn.setOnClickListener(buttonClickListener);
    	  text = si.text;
    	  btn.setText(text);
    
    	  btn.setTextSize(getButtonTextSize(text,items.size()));
    	  // If no item id matches, selectedButton keeps whatever it held before.
    	  if(request_id == si.id){
    		  if(this.style==1)
			      {
			    	  btn.setBackgroundResource(R.drawable.menu_top_1_press);
			    	  btn.setTextColor(TradeColors.BLUE);
			      }
			      else
			      {
			    	  btn.setBackgroundResource(R.drawable.menu_top_2_press);
			    	  btn.setTextColor(Color.WHITE);
			      }
			      selectedButton = btn;
			      selectedId=count;
    	  }else {
    		  if(this.style==1)
		      {
		    	  btn.setBackgroundResource(R.drawable.menu_top_1_normal);
		    	  btn.setTextColor(Color.WHITE);
		      }
		      else
		      {
		    	  btn.setBackgroundResource(R.drawable.menu_top_2_normal);
		    	  btn.setTextColor(Color.WHITE);
		      }
		  }    	  
    	  
    	  //设置
    	  group.addView(btn, buttonLayoutParams);
    	  
    	  //保存Button
    	  buttons.add(btn);
    	  count+=1;
      }

	}
}
