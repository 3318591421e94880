/*
 * Routes clicks from the order form's minus, plus, all, commit and reset controls to the matching
 * OrderPlaceLayout method by view id; clicks from any other view are ignored.
 */
package obnonia.qlmobile.view.fund;

import android.view.View;

import obnonia.qlmobile.huatai.hk.R;

class OrderClickListener implements android.view.View.OnClickListener
{
    OrderClickListener(OrderPlaceLayout orderPlaceLayout)
    {
    	this.layout = orderPlaceLayout;
    }

    final OrderPlaceLayout layout;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
        case R.id.iv_minus: // 减按钮
        	layout.onMinusClick();
            break;
        case R.id.iv_plus: // 加按钮
        	layout.onPlusClick();
            break;
        case R.id.btn_all: // 全部
        	layout.onAllClick();
            break;
        case R.id.btn_commit: // 提交
        	layout.onCommitClick();
            break;
        case R.id.btn_reset: // 重置
        	// Reset empties every text field and returns the spinner to its first item.
        	layout.clearInputs();
            break;
        default:
            break;
    }
	}
}
