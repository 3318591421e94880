/*
 * Lets the user fill a row of shortcut slots from a grid of available functions and keeps the
 * choices in the "more" Preferences. onCreate runs a fixed order: loadConfig sets columns and the
 * title, id and image arrays from the app, then createSlots builds the slot row. populateGrid then
 * lays out draggable DragLayout tiles and gives each one the slots, and loadChoices fills each
 * slot from preferences or with an empty placeholder. saveChoices runs in onStop and writes each
 * slot's choice id and text back, so what loadChoices reads is what the last save wrote.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.telemetry.ActivityTracker;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.view.BadgeView;
import obnonia.qlmobile.view.DragLayout;

public class MoreActivity extends BaseActivity
{
	private AbsoluteLayout chooseLayout;
	private LinearLayout choicesLayout;
	/**
	 * Slot count and grid column count, taken from app.moreChoiceNum. It is static, and every cell
	 * and icon size is derived from screenWidth/columns.
	 */
	private static int columns;
	/**
	 * One container per slot. Each container's Boolean tag says whether its choice shows a delete
	 * badge; child 0 holds the choice, tagged with its "id,image" string, and a TextView at index
	 * 1.
	 */
	private ViewGroup[] slots;
	FrameLayout contentLayout;
	Button completeButton;
	ImageButton searchButton;
	
	private String[] titles;
	private int[] functionIds;
	private String[] imageFileNames;
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	public View.OnClickListener clickListener=new MoreClickListener(this);
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Called after super.onCreate but still before setContentView, as the platform requires
		// for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more);

		app.setHqHandler(handler);
		contentLayout=(FrameLayout)findViewById(R.id.layout_content);
		chooseLayout=(AbsoluteLayout) findViewById(R.id.layout_choose);
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		screenWidth  = metrics.widthPixels;
		screenHeight = metrics.heightPixels;

		choicesLayout=(LinearLayout)findViewById(R.id.layout_choices);
		
		searchButton=(ImageButton)findViewById(R.id.btn_search);
    searchButton.setOnClickListener(clickListener);
	    
	    completeButton=(Button)findViewById(R.id.btn_complete);
    completeButton.setOnClickListener(clickListener);
   
		// Must exist before loadChoices, which reads it, and before saveChoices runs in onStop.
		preferences=new Preferences(this, "more");

		// The order matters. columns must be set before createSlots sizes the array, populateGrid
		// hands slots to each tile, and loadChoices reads each slot's tag.
		loadConfig();
    createSlots();
    populateGrid();
    loadChoices();
    initHandler();
	}

	Preferences preferences;
	
	private void loadChoices()
	{
		boolean flag=false;
		String choiceID;
		String choiceContent;

		// Slot 4 is rewritten to a fixed choice on every create, so a saved choice there never
		// survives a restart.
		preferences.putString("choiceID"+4,"10005,answer.png");
		preferences.putString("choiceText"+4,"有问必答");
		for(int i=0;i<columns;i++)
		{
			// Unboxes the Boolean tag set in createSlots.
			flag=(Boolean) slots[i].getTag();
			choiceContent=preferences.getString("choiceText"+(i+1));
			
			// Missing or whitespace-only text gets the placeholder. saveChoices writes null text
			// for cleared slots, and that null lands here.
			if(choiceContent==null||"".equals(choiceContent.trim()))
			{
			  addEmptySlot(slots[i]);
			}
			else
			{
				LinearLayout layout=new LinearLayout(this);
				// Example: with screenWidth 720 and 4 columns, each cell is 180 px square and the
				// icon is 720*3/20 = 108 px, which is three fifths of a cell.
				layout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/columns,screenWidth/columns));
		    layout.setOrientation(LinearLayout.VERTICAL);
		    layout.setGravity(Gravity.CENTER);
				choiceID=preferences.getString("choiceID"+(i+1));

				ImageView img=new ImageView(this);
				// The choice id has the form "functionId,imageFile"; element 1 of the split is the
				// image file name.
				img.setBackgroundDrawable(new BitmapDrawable(DensityUtil.loadBitmap(this,choiceID.split(",")[1])));
				img.setLayoutParams(new ViewGroup.LayoutParams(screenWidth*3/(columns*5),screenWidth*3/(columns*5)));
        layout.addView(img);
        // Only slots whose tag is true show the delete badge.
        if(flag)
        {
        	BadgeView badge = new BadgeView(this,img);
    		badge.setBadgePosition(1);
    		badge.setBadgeMargin(-1, -1);
    		badge.setBackgroundResource(R.drawable.drag_delete);
    		badge.show();
        }
        
        TextView txt = new TextView(this);
        txt.setText(choiceContent);
        txt.setTextSize(13);
        txt.setTextColor(Color.WHITE);
        txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(txt);
        
        // The id is stored on the layout so saveChoices can read it back from child 0's tag.
        layout.setTag(choiceID);
        // The listener gets the badge flag and the 1-based slot number that the preference keys
        // use.
        layout.setOnClickListener(new RemoveViewClickListener(this, flag,i+1));
        slots[i].addView(layout);

			}
		}
	}
	
	private void createSlots()
	{
	  	slots=new ViewGroup[columns];
	  	for(int i=0;i<columns;i++)
	  	{
	    	LinearLayout layout=new LinearLayout(this);
		    layout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/columns,screenWidth/columns));
		    // The tag tells whether the slot's choice shows a delete badge.
		    if(app.productType==257)
		    {
		    	// For product type 257, indexes 3 and 4 (slots 4 and 5) get false, so they show no
		    	// delete badge; index 3 is the slot that loadChoices fixes.
		    	if(0==(i-3)||0==(i-4))
		    	{
		    		layout.setTag(false);
		    	}
		    	else
		    	{
		    		layout.setTag(true);
		    	}
		    }
		    else
		    {
		    	layout.setTag(true);
		    }
		    slots[i]=layout;
		    choicesLayout.addView(slots[i]);
	  	}
	}
	
	
	private void loadConfig()
	{
		app.initMoreChoices(10001);
		
		columns=app.moreChoiceNum;
		
		int titleSize=app.moreChoiceNames.length;
		titles=new String[titleSize];
		for(int i=0;i<titleSize;i++)
		{
			titles[i]=app.moreChoiceNames[i].toString();
		}
		
		functionIds=app.moreChoiceIds;
		imageFileNames=app.moreChoiceParams;
		
	}
  
	protected void initHandler() {
		handler = new MoreActivityHandler(this,this);
	}
	  
	  
	/**
	 * Keys are 1-based ("choiceID1", "choiceText1" and so on). A slot with no child, empty text or
	 * the "空" placeholder text has only its text set to null; its old choiceID stays stored.
	 */
	public void saveChoices()
	{
		int functionID;
		String choiceID;
		String choiceContent;
		
		for(int i=0;i<slots.length;i++)
		{
			if(slots[i].getChildAt(0)!=null)
			{
				choiceID=(String) slots[i].getChildAt(0).getTag();
				LinearLayout lay=(LinearLayout)slots[i].getChildAt(0);
				TextView txt=(TextView) lay.getChildAt(1);
				
				choiceContent=txt.getText().toString();
				if(choiceContent!=null&&!"".equals(choiceContent.trim())&&!"空".equals(choiceContent.trim()))
				{
			    	preferences.putString("choiceID"+(i+1),choiceID);
			    	preferences.putString("choiceText"+(i+1),choiceContent);
			    	functionID=functionIds[i];
			    	Logger.logInfoTag("choiceTag","choice"+(i+1)+","+choiceID);
			    	Logger.logInfoTag("choiceTag","choice"+(i+1)+","+choiceContent);
				}
				else
				{
					preferences.putString("choiceText"+(i+1),null);
				}
			}
		  	else
		  	{
		    	preferences.putString("choiceText"+(i+1),null);
		  	}
		}		
	}
	
	  @Override
	  protected void onDestroy()
	  {
	    super.onDestroy();
	  }
	  
	  @Override
	  protected void onPause()
	  {
	    super.onPause();
	    // Tracking is recorded only while logged in; onResume does the same.
	    if (((QLMobile) getApplication()).loggedIn) {
			ActivityTracker.track(this);
		}
	  }
	  
	  @Override
	  protected void onResume()
	  {
	    super.onResume();
	    if (((QLMobile) getApplication()).loggedIn) {
			ActivityTracker.track(this);
		}
	  }
	  
	  @Override
	  protected void onStop()
	  {
	    super.onStop();
	    // Saving here persists the slot choices whenever the screen leaves view, not just when it
	    // is destroyed.
	    saveChoices();
	  }
	  public void populateGrid()
	  {
	  	int titleSize;
	      
	      TextView txtView;
	      ImageView ImgView;	
	      
	  	// Clearing first lets populateGrid be called again without stacking tiles.
	  	chooseLayout.removeAllViews();
	  	
	  	titleSize=titles.length;
	  	for(int i=0;i<titleSize;i++)
	  	{
	    	DragLayout layout=new DragLayout(this);
	   	layout.setOrientation(LinearLayout.VERTICAL);
	   	layout.setGravity(Gravity.CENTER);
	        Logger.logInfoTag("width", ""+screenWidth/columns);
	   	// Tiles are placed row by row. Example: with 4 columns and 180 px cells, tile 5 lands at
	   	// column 5%4=1 and row 5/4=1, which is x=180 and y=180.
	   	layout.setLayoutParams(new AbsoluteLayout.LayoutParams(screenWidth/columns,screenWidth/columns,i%columns*(screenWidth/columns),i/columns*(screenWidth/columns)));
	   	ImgView=new ImageView(this);
	   	ImgView.setLayoutParams(new ViewGroup.LayoutParams(screenWidth*3/(columns*5),screenWidth*3/(columns*5)));
	   	// imageFileNames and functionIds are indexed with the same i as titles, so they must be at
	   	// least as long.
	   	ImgView.setBackgroundDrawable(new BitmapDrawable(DensityUtil.loadBitmap(this, imageFileNames[i])));
	   	
	   	layout.addView(ImgView);
	   	layout.setContentImage(ImgView);
	   	
	   	txtView = new TextView(this);
	   	txtView.setText(titles[i]);
	   	txtView.setTextSize(13);
	   	txtView.setTextColor(Color.WHITE);
	   	txtView.setGravity(Gravity.CENTER);
	   	txtView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	   	layout.addView(txtView);
	   	
	   	layout.setContentText(txtView);
	   	
	   	layout.setFunctionID(functionIds[i]);
	   	layout.setImagFileName(imageFileNames[i]);
	   	
	   	layout.setDrawingCacheEnabled(true);
	   	chooseLayout.addView(layout);
        // Each tile receives the whole slot array.
        layout.setInsertLayout(slots);
	  	}
	  }
	  
	  
	  /**
	   * Builds a placeholder with an empty-slot image and "空" text, with no tag or click listener;
	   * saveChoices recognises it by that text.
	   */
	  void addEmptySlot(ViewGroup parentSlot)
	  {
		  LinearLayout layout=new LinearLayout(this);
		  layout.setLayoutParams(new ViewGroup.LayoutParams(screenWidth/columns,screenWidth/columns));
		  layout.setOrientation(LinearLayout.VERTICAL);
		  layout.setGravity(Gravity.CENTER);
		         
		  ImageView img=new ImageView(this);
		  img.setBackgroundResource(R.drawable.drag_empty);
		  img.setLayoutParams(new ViewGroup.LayoutParams(screenWidth*3/(columns*5),screenWidth*3/(columns*5)));
		  layout.addView(img);
		         
		  TextView txt = new TextView(this);
		  txt.setText("空");
		  txt.setTextSize(13);
		  txt.setTextColor(Color.WHITE);
		  txt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		  layout.addView(txt);
			         
		  parentSlot.addView(layout);	       
	  }
}
