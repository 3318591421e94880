/*
 * Shows the LongHu panel: a round chart, a buy table and a sell table, and text fields for price,
 * fd and the zmr and zmc totals. The constructors inflate the stockinfo_longhu layout and find the
 * controls, then reset them to "----" placeholders. updateAllData later reads the app's current
 * quote and splits its per-level arrays at index 3: levels 0–3 feed the buy side and levels 4
 * onward the sell side. It sums each side, formats the totals and averages, and builds LongHuEntry
 * lists that it hands to the round chart and both tables.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import app.model.LongHuEntry;
import app.model.QuoteRecord;

/**
 * [控件说明]: 龙虎榜控件
 */

public class LongHuView extends LinearLayout
{
	public static final String TAG="LongHuView";
	protected Context context;
	protected View rootView;
	protected QLMobile app;

	//---------------控件变量定义---------------------------
	Ctrl_LongHu_RoundImg roundImage;//圆饼控件
	Ctrl_LongHu_Table buyTable;//买卖挂单表格控件
	Ctrl_LongHu_Table sellTable;
	//显示当前价的TextView
	TextView nowPriceText;
	//显示封单的TextView
	TextView fdText;
	//显示买卖盘吸取的TextView
	TextView zmrText1,zmrText2,zmcText1,zmcText2;
	//---------------End 控件变量定义-----------------------

	//---------------变量定义---------------------------
	QuoteRecord quote;
	/**
	 * Rebuilt on every update and emptied on reset: buyList holds entries for quote levels 0–3 and
	 * sellList for levels 4–7.
	 */
	ArrayList<LongHuEntry> buyList = new ArrayList<LongHuEntry>();
	ArrayList<LongHuEntry> sellList = new ArrayList<LongHuEntry>();
	//---------------End 变量定义-----------------------
	
	public LongHuView(Context context) {
		super(context);
		this.app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}

	public LongHuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.app = (QLMobile)context.getApplicationContext();
		this.context = context;
		initView();
	}

	/**
	 * 绑定控件。</br>
	 * 说明：控件定义在stockinfo_longhu.xml.
	 */
	public void bindViews(){
		roundImage=(Ctrl_LongHu_RoundImg)rootView.findViewById(R.id.layout_round_image);
		buyTable=(Ctrl_LongHu_Table)rootView.findViewById(R.id.layout_table_buy);
		// The buy table gets type 0 and the sell table type 1, so the two otherwise identical
		// table controls can render their own side.
		buyTable.setTableType(0);
		sellTable=(Ctrl_LongHu_Table)rootView.findViewById(R.id.layout_table_sell);
		sellTable.setTableType(1);
		nowPriceText=(TextView)rootView.findViewById(R.id.txt_now);
		fdText=(TextView)rootView.findViewById(R.id.txt_fd);
		zmrText1=(TextView)rootView.findViewById(R.id.txt_zmr_1);
		zmrText2=(TextView)rootView.findViewById(R.id.txt_zmr_2);
		zmcText1=(TextView)rootView.findViewById(R.id.txt_zmc_1);
		zmcText2=(TextView)rootView.findViewById(R.id.txt_zmc_2);
		// Resetting here means the panel shows placeholders rather than layout defaults until the
		// first updateAllData call.
		resetViews();
	}

	/**
	 * 初始化控件。</br>
	 * a)从布局文件导入布局</br>
	 */
	public void initView()
	{
		Logger.logInfoTag(TAG, "initView");
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		// Inflating only when rootView is null keeps a repeated initView call from stacking a
		// second copy of the layout.
		if (rootView == null) {
			//从布局文件装载布局
			rootView = LayoutInflater.from(context).inflate(R.layout.stockinfo_longhu, null);
			addView(rootView);
			// addView has already given the root default LinearLayout params, so getLayoutParams
			// is non-null here; both dimensions are then widened to fill this view.
			ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
			layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT;
			layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT;
			rootView.setLayoutParams(layoutParams);
		}
		// bindViews must come last, because the resetViews call inside it uses every control it
		// finds.
		initData();
		initListeners();
		bindViews();
	}

	public void initData(){

	}

	public void initListeners()
	{

	}

	/**
	 * 功能说明:重置控件--》显示数据是默认值。</br>
	 */
	public void resetViews(){
		// Every control field must already be set by bindViews, or these calls fail with a
		// NullPointerException.
		roundImage.clearData();
		buyTable.resetTableDatas();
		sellTable.resetTableDatas();
		nowPriceText.setText("----");
		nowPriceText.setTextColor(Color.WHITE);
		fdText.setText("----");
		fdText.setTextColor(Color.WHITE);
		zmrText1.setText("----");
		zmrText1.setTextColor(Color.WHITE);
		zmrText2.setText("----");
		zmrText2.setTextColor(Color.WHITE);
		zmcText1.setText("----");
		zmcText1.setTextColor(Color.WHITE);
		zmcText2.setText("----");
		zmcText2.setTextColor(Color.WHITE);
		buyList.clear();
		sellList.clear();
	}


	/**
	 * [功能说明]: 更新数据。</br>
	 */
	public void updateAllData() {
		Logger.logDebug(TAG, "updateAllData");
		// Requires a current quote whose tradeCounts, buyAmounts and sellAmounts arrays are
		// filled; a null quote would fail on the next line.
		quote=app.getCurrentQuote();
		nowPriceText.setText(DensityUtil.formatPrice(quote.priceD,quote.priceD,quote.unitScale));
		nowPriceText.setTextColor(DensityUtil.getPriceColor(quote.priceD,quote.basePrice));

		fdText.setText(DensityUtil.formatVolume(quote.lastPrice, true));
		fdText.setTextColor(DensityUtil.getValueColor(quote.totalBid));
		long zmrCount_amount=0;
		long zmcCount_amount=0;
		int zmrAtStock=0;//有大单买的股票买入总数
		int zmcAtStock=0;//有大单卖的股票卖出总数
		// Counts at indices 0–3 go to the buy total and all later indices to the sell total; for
		// example, {2,3,1,4,5,0,0,0} gives 10 and 5.
		for(int i=0;i<quote.tradeCounts.length;i++)
		{
			DensityUtil.formatNumber(quote.tradeCounts[i], quote.status, quote.formatMode,false);
			if (i<=3)
				zmrAtStock+=quote.tradeCounts[i];
			else
				zmcAtStock+=quote.tradeCounts[i];
		}
		// Amounts are split at the same index into long totals, which also serve as the
		// denominators for the percentage shares below.
		for (int i=0;i<quote.buyAmounts.length;i++)
		{
			DensityUtil.formatNumber(quote.buyAmounts[i], quote.status, quote.formatMode, false);
			if (i<=3)
			{
				zmrCount_amount+=quote.buyAmounts[i];
			}
			else
			{
				zmcCount_amount+=quote.buyAmounts[i];
			}
		}
		for (int i=0;i<quote.sellAmounts.length;i++)
		{
			DensityUtil.formatScaledNumber(quote.sellAmounts[i], quote.status, 100, 6, false);
			if (i<=3)
			{
				long sellAmount=quote.sellAmounts[i];
			}
			else
			{
				long sellAmount=quote.sellAmounts[i];
			}
		}
		zmrText1.setText(DensityUtil.formatScaledNumber(zmrAtStock,quote.status, 1,6,false));
		zmcText1.setText(DensityUtil.formatScaledNumber(zmcAtStock,quote.status, 1,6,false));
		// Both values must be non-zero to avoid dividing by zero; the long division truncates, so
		// an amount of 1050 over 10 counts shows 105.
		if (zmrCount_amount!=0&&zmrAtStock!=0)
		{
			zmrText2.setText(DensityUtil.formatScaledNumber((zmrCount_amount/zmrAtStock),quote.status, quote.formatMode,6,true));
		}
		else
			zmrText2.setText("0");
		if (zmcCount_amount!=0&&zmcAtStock!=0)
		{
			zmcText2.setText(DensityUtil.formatScaledNumber((zmcCount_amount/zmcAtStock),quote.status, quote.formatMode,6,true));
		}
		else
			zmcText2.setText("0");

		// Clearing first stops entries from piling up across repeated updates.
		buyList.clear();
		sellList.clear();
		/***************显示买卖力图的百分比例****************************************/
		for (int i=0;i<4;i++)
		{
			// The zero check does not change inside the loop, so either all four buy levels get
			// entries or none do, and an empty list reaches the tables.
			if (zmrCount_amount>0)
			{
				// The share is rounded half up: with 300 out of a total of 1050, 28.57 plus 0.5
				// truncates to 28. The sell-to-buy ratio uses float division, so a level with zero
				// buy amount yields infinity or NaN rather than throwing.
				LongHuEntry entry=new LongHuEntry(quote.tradeCounts[i], quote.buyAmounts[i], (int)(quote.buyAmounts[i]*100.0/zmrCount_amount+0.5),
						quote.sellAmounts[i]*100.f/quote.buyAmounts[i],quote.status,quote.formatMode,quote.unitScale);
				buyList.add(entry);
			}
			else
			{
				break;
			}
		}
		// The sell side repeats the buy logic for levels 4–7 against the sell total, so the arrays
		// need at least eight elements whenever that total is positive.
		for (int i=4;i<8;i++)
		{
			if (zmcCount_amount>0)
			{
				LongHuEntry entry=new LongHuEntry(quote.tradeCounts[i], quote.buyAmounts[i], (int)(quote.buyAmounts[i]*100.0/zmcCount_amount+0.5),
						quote.sellAmounts[i]*100.f/quote.buyAmounts[i],quote.status,quote.formatMode,quote.unitScale);
				sellList.add(entry);
			}
			else
			{
				break;
			}
		}

		/**********************************************************************************/
		roundImage.updateData(buyList,sellList);
		//更新买盘
		buyTable.updateTableDatas(buyList);
		sellTable.updateTableDatas(sellList);
	}

	/**
	 * Only logs the callback; all setup already ran in the constructor.
	 */
	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
		Logger.logInfoTag(TAG, "onFinishInflate");

	}

}
