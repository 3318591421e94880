/*
 * Builds one row of a trade list as a LinearLayout that wraps a row view, choosing the layout from
 * the list type passed to the constructor. Each init path fills textViews, an ordered list of
 * cells. setData then writes a CellList into those cells by index, setting width, text, color and
 * text size. Column counts and widths come from shared application state (tradeCodeGroups,
 * tradeChoiceNames, displayMetrics, tradeQueryMode), so that state must be ready before a row is
 * built.
 */
package obnonia.qlmobile.trade.ui;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class TradeListItemView extends LinearLayout {
	
	
	/**
	 * Row content passed to setData, where cell i fills the row's i-th text view. A Cell with
	 * textSize 0 has no explicit size, so setData picks a size from the text length.
	 */
	public static final class CellList
	{
		public class Cell
		{
			public String 	text;
			public int 		color;
			public int 		width;
			public int      textSize = 0;
			
			public void setValues(String text, int width, int color)
			{
				this.text = text;
				this.width = width;
				this.color = color;
			}
			
			public void setValues(String text,int textsize ,int width, int color)
			{
				this.text = text;
				this.width = width;
				this.color = color;
				this.textSize = textsize;
			}
		}
		private ArrayList<Cell> items = new ArrayList<Cell>();
		
		/**
		 * Returns null for an index at or past the count, and setData then leaves that view
		 * unchanged.
		 */
		public Cell getItem(int index)
		{
			if(index >= items.size()) return null;
			return 	items.get(index);
		}
		
		/**
		 * Returns the new count, so the first cell added returns 1.
		 */
		public int addItem(String text, int width, int color)
		{
			Cell cell = new Cell();
			cell.setValues(text, width, color);
			items.add(cell);
			return items.size();
		}
		
		public int addItem(String text,int textSize ,int width, int color){
			Cell cell = new Cell();
			cell.setValues(text,textSize, width, color);
			items.add(cell);
			return items.size();
			
		}
		
	}
	private View		  itemView;
	private ArrayList<TextView> textViews;
	Context context  ;
	private int	 listType	;
	QLMobile app ;
	private Button  detailButton;
	private ArrayList<Float> defaultTextSizes;
	
	/**
	 * Types 20, 30 and 31 reach the shared tail that looks up the detail button and adds the view.
	 * Types 18, 32 and 33 add their own view and return. Any other type leaves itemView null, so
	 * nothing is added.
	 */
	public TradeListItemView(QLMobile qlApplication,Context context , int type) {
		super(context);
		this.app = qlApplication ;
		this.context = context ;
		this.listType = type;

		if(type == 20)	// detail list
		{
			initDetailItem();
		}
		else if(type == 30){	// sh list
			initShItem();
		}else if(type == 31){	// sh list in query mode
			// The app-wide flag is set before initShItem because adjustLayoutWidths reads it to
			// choose full-width columns and hide the detail area. This class never clears it.
			app.tradeQueryMode = true;
			initShItem();
		}
		else if(type == 32 ||type == 33){	// tradehv lists add their own row view
			initHvItem();
			return;
		}else if(type == 18){
			Logger.logInfoTag("TradeListItemView",
					"listType==LIST_IPO_SIMPLY_2");
			
			itemView = LayoutInflater.from(context).inflate(R.layout.trade_ipo_simply_2_list_item, null);
			
			textViews = new ArrayList<TextView>();
			TextView txt_1 = (TextView) itemView.findViewById(R.id.item_1);
			textViews.add(txt_1);
			
			TextView txt_2 = (TextView) itemView.findViewById(R.id.item_2);
			textViews.add(txt_2);
			
			
			addView(itemView);
			return;
		}
		if(itemView!=null){
			detailButton=(Button)itemView.findViewById(R.id.detail);
			addView(itemView);
		}

	}

	public void initShItem(){
		itemView = LayoutInflater
				.from(context)
				.inflate(R.layout.sh_trade_list_item, null);
		adjustLayoutWidths();
		collectItems();


	}

	/**
	 * The row has a lead part (code and name, or one combined cell) followed by a head strip with
	 * one 100dp cell per entry of tradeChoiceNames. textViews holds the lead cells first and the
	 * head cells after them, which is the order setData fills.
	 */
	public void initHvItem(){
		//动态增加列名标题,根据后台参数
		LinearLayout rowLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.tradehv_list_item, null);

		LinearLayout mylayout1 = (LinearLayout)rowLayout.findViewById(R.id.item1);
		LinearLayout head=(LinearLayout)rowLayout.findViewById(R.id.head);
		rowLayout.setVerticalGravity(Gravity.CENTER);
		mylayout1.setVerticalGravity(Gravity.CENTER);
		head.setVerticalGravity(Gravity.CENTER);
		textViews = new ArrayList<TextView>();
		ArrayList<Integer> alias = app.tradeCodeGroups.get(0);
		// When the first code group has two or more ids, code and name get separate cells.
		// Otherwise both are hidden and only the single cell is used. Example: a two-id group with
		// three choice names gives five text views.
		if(alias.size()>1){
			TextView stockCode = (TextView) rowLayout.findViewById(R.id.simple_list_item_code);
			stockCode.setGravity(Gravity.CENTER);
			textViews.add(stockCode);
			stockCode.setVisibility(View.VISIBLE);
			TextView stockName = (TextView) rowLayout.findViewById(R.id.simple_list_item_name);
			stockName.setGravity(Gravity.CENTER);
			textViews.add(stockName);
			stockName.setVisibility(View.VISIBLE);
			TextView onlyOne=(TextView) rowLayout.findViewById(R.id.simple_list_item_only_one);
			onlyOne.setVisibility(View.GONE);
		}else{
			TextView simplemne=(TextView) rowLayout.findViewById(R.id.simple_list_item_code);
			simplemne.setVisibility(View.GONE);
			TextView onlyOne=(TextView) rowLayout.findViewById(R.id.simple_list_item_name);
			onlyOne.setVisibility(View.GONE);
			TextView stockName = (TextView) rowLayout.findViewById(R.id.simple_list_item_only_one);
			stockName.setGravity(Gravity.CENTER);
			textViews.add(stockName);
			stockName.setVisibility(View.VISIBLE);
		}



		ViewGroup.LayoutParams lp=head.getLayoutParams();

		if(app.tradeChoiceNames!=null){
			// The head width matches its children: three names give 300dp, converted to pixels.
			lp.width=DensityUtil.toPx(context, app.tradeChoiceNames.length*100);
			Logger.logDebug("TradeListItemView", "mMyApp.tradeHV_cfg_heads.length = "+ app.tradeChoiceNames.length +", w = "+lp.width);
			head.setLayoutParams(lp);
		}
		//新添加的标题

		if(app.tradeChoiceNames!=null){
			for ( int i = 0; i < app.tradeChoiceNames.length; i++) {
				// Each column is 100dp wide, wraps its height and has layout weight 17.
				LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(DensityUtil.toPx(context, 100), LinearLayout.LayoutParams.WRAP_CONTENT,17);
				TextView textview=new TextView(context);
				textview.setGravity(Gravity.CENTER);
				textview.setTextSize(14);
				head.addView(textview, layoutParams);
				textViews.add(textview);
			}
		}else{
			Logger.logError("TradeListItemView","mMyApp.tradeHV_cfg_heads==null!");
		}
		itemView=rowLayout;
		addView(itemView);
	}
	
	public void initDetailItem(){
		itemView = LayoutInflater.from(context).inflate(R.layout.trade_list_item_detail, null);
		setItems(2);
	}
	
	/**
	 * Gives each column layout an equal share of the screen width, one layout per code group, so
	 * tradeCodeGroups must hold at most five groups. Example: a 1080px screen with three groups
	 * gives 360px each in query mode and (1080-30)/3 = 350px otherwise.
	 */
	protected void adjustLayoutWidths() {
		final int[] layoutIds = { R.id.layout_1, R.id.layout_2, R.id.layout_3,
				R.id.layout_4, R.id.layout_5 };
		ArrayList<Integer> layouts = new ArrayList<Integer>(); // layout布局的id
		int len = app.tradeCodeGroups.size() ;
		for (int i = 0; i < len ; i++) {
			layouts.add(Integer.valueOf(layoutIds[i]));
		}

		for (int i = 0; i < len ; i++) {
			LinearLayout layout = (LinearLayout) itemView
					.findViewById(layouts.get(i));

			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			if (app.tradeQueryMode) {
				lp.width = app.displayMetrics.widthPixels / len;
				LinearLayout detailLayout = (LinearLayout) itemView.findViewById(R.id.layout_detail) ;
				if(detailLayout != null )
					detailLayout.setVisibility(View.GONE) ;
			} else {
				lp.width = (app.displayMetrics.widthPixels - 30) / len;
			}
			layout.setLayoutParams(lp);
		}

	}

	/**
	 * Code group i owns item ids 2i and 2i+1. A one-id group uses the first id and hides the
	 * second, a two-id group uses both, and any other size logs and hides both. Example: group
	 * sizes [2, 1] collect item_1, item_2 and item_3 and hide item_4. An id whose view is absent
	 * is skipped, which moves later cells down one index.
	 */
	protected void collectItems() {
		final int[] linerLayoutIds = { R.id.item_1, R.id.item_2, R.id.item_3,
				R.id.item_4, R.id.item_5, R.id.item_6, R.id.item_7, R.id.item_8,
				R.id.item_9, R.id.item_10 };

		ArrayList<Integer> layouts = new ArrayList<Integer>();
		TextView textView ;
		for (int i = 0; i < app.tradeCodeGroups.size(); ++i) {
			ArrayList<Integer> layout = app.tradeCodeGroups.get(i);
			if (layout.size() == 1) {
				layouts.add(Integer.valueOf(linerLayoutIds[i * 2]));
				textView = (TextView) itemView
						.findViewById(linerLayoutIds[i * 2 + 1]);
				if(textView != null)
					textView.setVisibility(View.GONE) ;
			} else if (layout.size() == 2) {
				layouts.add(Integer.valueOf(linerLayoutIds[i * 2]));
				layouts.add(Integer.valueOf(linerLayoutIds[i * 2 + 1]));
			} else {
				Logger.logError("TradeListItemView",
							"Error! setItems " + i + " " + layout.size());
				textView = (TextView) itemView.findViewById(linerLayoutIds[i * 2]);
				if(textView != null)
					textView.setVisibility(View.GONE) ;
				textView = (TextView) itemView.findViewById(linerLayoutIds[i * 2 + 1]);
				if(textView != null)
					textView.setVisibility(View.GONE) ;
				
			}
		}

		textViews = new ArrayList<TextView>() ;
		int len = layouts.size();
		for (int i = 0; i < len; i++) {
			textView = (TextView) itemView.findViewById(layouts.get(i));
			if(textView != null)
				textViews.add(textView) ;
		}

	}

	/**
	 * Null for types 18, 32, 33 and unknown types, and when the layout has no detail button.
	 */
	public View getItemDetail() {
		return detailButton;
	}

	
	public View getItemView() {
		return itemView;
	}

	/**
	 * A null listener is ignored. The row layout must contain layout_detail, because the lookup
	 * result is used without a check.
	 */
	public void setBtnDetailListener(OnClickListener listener) {
		if(listener == null) return ;
		itemView.findViewById(R.id.layout_detail).setOnClickListener(listener) ;
	}
	
	/**
	 * Cells pair with text views by index. Extra cells are ignored, and a view with no cell keeps
	 * its content.
	 */
	public void setData(CellList items){
		// Each view's starting size is captured in pixels on the first call, and again whenever
		// the view count changes. This lets text that was shrunk to 11sp for a long value get its
		// size back for a shorter value later.
		if(defaultTextSizes==null || defaultTextSizes.size()!=textViews.size()){
			defaultTextSizes = new ArrayList<Float>();
			for(TextView t : textViews){
				defaultTextSizes.add(t==null ? 0f : t.getTextSize());
			}
		}
		for(int i=0; i<textViews.size(); i++){
			TextView txt = textViews.get(i);
			CellList.Cell cell = items.getItem(i);
			
			if(txt!=null && cell!=null){
				ViewGroup.LayoutParams lp = txt.getLayoutParams();
				// The cell width is applied as a raw pixel width.
				lp.width = cell.width;
				// IPO rows let the height follow the text.
				if(listType == 18)
					lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				txt.setLayoutParams(lp);
				
				txt.setText(cell.text);
				txt.setTextColor(cell.color);
				// An explicit size wins. Shorter text restores the view's original size.
				if(cell.textSize>0){
					txt.setTextSize(cell.textSize);
				}else{
					if(cell.text!=null){
						// Example: "12345678" has eight characters and gets 11sp, while "1234567"
						// gets the cached default back. Null text keeps whatever size the view
						// already had.
						if(cell.text.length()>=8){
							txt.setTextSize(11);
						}else{
							txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSizes.get(i));
						}
					}
					
				}
			}
		}
	}

	/**
	 * Splits the screen width across the first len column layouts, at most five. List type 17 uses
	 * the full width, and other types leave 30px out.
	 */
	protected void setItemLayout(int len) {
		final int[] linerLayoutIds = {
				R.id.layout_1, R.id.layout_2, R.id.layout_3, 
				R.id.layout_4, R.id.layout_5};
				
		for (int i=0; i<len; i++) {
			LinearLayout layout = (LinearLayout) itemView.findViewById(linerLayoutIds[i]);
			
			ViewGroup.LayoutParams lp = layout.getLayoutParams();
			if(listType==17){
				lp.width = app.displayMetrics.widthPixels / len;
			}else{
				lp.width = (app.displayMetrics.widthPixels - 30) / len;
			}
			
			layout.setLayoutParams(lp);
		}
	}
	
	/**
	 * Collects the first len item views and skips any the layout lacks. The detail row uses two.
	 */
	protected void setItems(int len) {
		final int[] linerLayoutIds = { 
				R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5,
				R.id.item_6, R.id.item_7, R.id.item_8, R.id.item_9, R.id.item_10 };
		
		textViews = new ArrayList<TextView>();
		for (int i = 0; i < len; i++) {
			TextView txt = (TextView) itemView.findViewById(linerLayoutIds[i]);
			
			if(txt!=null){
				textViews.add(txt);
			}
		}
	}
	
	/**
	 * Replaces item_layout's params with a fixed size centered in its parent. Does nothing when
	 * the layout has no such view.
	 */
	public void setSize(int width, int height) {
		View view = itemView.findViewById(R.id.item_layout);
		if(view != null) {
			android.widget.LinearLayout.LayoutParams lp = 
				new android.widget.LinearLayout.LayoutParams(width, height);
			lp.gravity = Gravity.CENTER;
			view.setLayoutParams(lp);
		}
	}

}
