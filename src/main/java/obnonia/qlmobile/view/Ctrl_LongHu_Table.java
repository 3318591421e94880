/*
 * Builds a four-by-four table view from the stockinfo_longhu_table layout and fills it from a list
 * of LongHuEntry records. Construction runs initView, which inflates the layout, calls the
 * initExtra hook and then bindRows to collect the cell TextViews into rows. setTableType switches
 * the title and legend images between the buy-side and sell-side look. updateTableDatas writes
 * formatted entry values into the cells, and resetTableDatas puts dashes in every bound cell when
 * there is nothing to show.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.model.LongHuEntry;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;

public class Ctrl_LongHu_Table extends LinearLayout
{

	public final static String TAG = Ctrl_LongHu_Table.class.getSimpleName();

	public Ctrl_LongHu_Table(Context context)
	{
		super(context);
		this.context = context;
		initView();
	}

	public Ctrl_LongHu_Table(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initView();
	}

	/**
	 * Each row holds an image view id followed by its buy-side and sell-side color resources;
	 * setTableType reads column 1 for type 0 and column 2 for any other type.
	 */
	public final static int[][] IMAGE_COLOR_IDS = { { R.id.img_host, R.color.longhu_buy_host, R.color.longhu_sell_host }, { R.id.img_big, R.color.longhu_buy_big, R.color.longhu_sell_big },
			{ R.id.img_middle, R.color.longhu_buy_middle, R.color.longhu_sell_middle }, { R.id.img_small, R.color.longhu_buy_small, R.color.longhu_sell_small } };

	/**
	 * Cell ids are indexed as [row][column], and bindRows keeps this order, so rows.get(i)[j] is
	 * the view with id TEXT_IDS[i][j].
	 */
	public final static int[][] TEXT_IDS = new int[][] { { R.id.txt_0_0, R.id.txt_0_1, R.id.txt_0_2, R.id.txt_0_3 }, { R.id.txt_1_0, R.id.txt_1_1, R.id.txt_1_2, R.id.txt_1_3 },
			{ R.id.txt_2_0, R.id.txt_2_1, R.id.txt_2_2, R.id.txt_2_3 }, { R.id.txt_3_0, R.id.txt_3_1, R.id.txt_3_2, R.id.txt_3_3 } };

	protected Context context;
	protected View rootView;
	protected int tableType = 0;
	/**
	 * Holds one TextView[4] per TEXT_IDS row, filled by bindRows; updateTableDatas and
	 * resetTableDatas bound their loops by its size.
	 */
	public ArrayList<TextView[]> rows = new ArrayList<TextView[]>();

	public void bindRows() {
		for (int i = 0; i < TEXT_IDS.length && rows.size() <= TEXT_IDS.length; i++) {
			TextView[] row = new TextView[4];
			for (int j = 0; j < TEXT_IDS[i].length; j++) {
				TextView tv = (TextView) rootView.findViewById(TEXT_IDS[i][j]);
				row[j] = tv;
			}
			rows.add(row);
		}
	}

	public void initView() {
		Logger.logInfoTag(TAG, "initView");
		setFocusable(true);
		setFocusableInTouchMode(true);

		// load main view
		if (rootView == null) {
			rootView = LayoutInflater.from(context).inflate(R.layout.stockinfo_longhu_table, null);
			this.addView(rootView);
			// The layout was inflated without a parent, so it has no layout params until addView
			// supplies the LinearLayout defaults; reading them only after addView keeps lp
			// non-null.
			ViewGroup.LayoutParams lp = rootView.getLayoutParams();
			lp.width = LayoutParams.FILL_PARENT;
			lp.height = LayoutParams.FILL_PARENT;
			rootView.setLayoutParams(lp);
		}
		initExtra();

		bindRows();

	}


	// 初始化表格数据
	public void resetTableDatas() {
		Logger.logInfoTag(TAG, "resetTableDatas--->ITEMS.size() = " + rows.size());

		for (int i = 0; i < this.rows.size(); i++) {
			rows.get(i)[0].setText("----");
			rows.get(i)[1].setText("----");
			rows.get(i)[2].setText("----");
			rows.get(i)[3].setText("----");

		}

	}

	public void setTableType(int type) {
		this.tableType = type;
		TextView txtview = (TextView) rootView.findViewById(R.id.txt_table_title);
		
		// Type 0 is the buy side; every other value falls to the sell branch below.
		if (type == 0) {//买
			txtview.setText("委买盘");
			txtview.setBackgroundResource(R.drawable.longhu_buy_bk);
			for (int i = 0; i < IMAGE_COLOR_IDS.length; i++) {
				ImageView img = (ImageView) rootView.findViewById(IMAGE_COLOR_IDS[i][0]);
				img.setImageResource(IMAGE_COLOR_IDS[i][1]);
			}
		} else {
			txtview.setText("委卖盘");
			txtview.setBackgroundResource(R.drawable.longhu_sell_bk);
			for (int i = 0; i < IMAGE_COLOR_IDS.length; i++) {
				ImageView img = (ImageView) rootView.findViewById(IMAGE_COLOR_IDS[i][0]);
				img.setImageResource(IMAGE_COLOR_IDS[i][2]);
			}
		}
	}
	public void updateTableDatas(ArrayList<LongHuEntry> datas) {
		if (datas == null || datas.size() <= 0) {
			Logger.logError(TAG, "updateTableDatas--->Error!(datas==null || datas.size()<=0)");
			
			resetTableDatas();
		}else{
			// Stopping at the smaller of the two sizes drops entries past the last row, and rows
			// past the last entry keep whatever text they already held.
			for (int i = 0; i < datas.size() && i < rows.size(); i++) {
				//如果超过了4个，就不显示了
				LongHuEntry longhu = datas.get(i);
				// Volume is formatted with a fixed multiplier of 1, while the amount in the next
				// column uses the entry's own multiplier.
				rows.get(i)[0].setText(DensityUtil.formatLargeNumber(longhu.volume, longhu.unitType, 1, 6, true));
				rows.get(i)[1].setText(DensityUtil.formatLargeNumber(longhu.amount, longhu.unitType, longhu.multiplier, 6, true));
				// A percent of 12 is shown as "12%".
				rows.get(i)[2].setText(String.valueOf(longhu.percent) +"%");
				rows.get(i)[3].setText(DensityUtil.formatCount(longhu.count, 0, longhu.countUnit));
			}
		}
		
		
	}

	/**
	 * 扩展函数，便于子类扩展
	 */
	public void initExtra() {

	}

}
