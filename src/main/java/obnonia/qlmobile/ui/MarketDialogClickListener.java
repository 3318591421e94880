package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.view.View;

class MarketDialogClickListener implements View.OnClickListener {
	final StockSortList activity;
	
	MarketDialogClickListener(StockSortList activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Opens a single-choice market list with the current index checked. Picks go to
		// StockSortMarketChoiceListener, and Cancel only closes.
		new AlertDialog.Builder(activity.context)
		.setTitle("选择市场")//设置标题
		.setSingleChoiceItems(StockSortList.sortMarketNames, activity.marketIndex, 
				new StockSortMarketChoiceListener(MarketDialogClickListener.this))
		//设置菜单单选项列表
		.setNegativeButton("取消", null)
		.show();
	}

}
