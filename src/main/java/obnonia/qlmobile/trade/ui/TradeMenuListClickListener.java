/*
 * Forwards a click to the menu list's onButtonClick. The view is cast to Button, so this listener
 * must be attached only to Button views.
 */
package obnonia.qlmobile.trade.ui;

import android.view.View;
import android.widget.Button;

/**
 * 菜单按钮点击监听.
 */
class TradeMenuListClickListener implements View.OnClickListener {

    final Ctrl_Trade_MenuList menuList;

    TradeMenuListClickListener(Ctrl_Trade_MenuList menuList) {
        this.menuList = menuList;
    }

    @Override
    public void onClick(View view) {
        Button button = (Button) view;
        menuList.onButtonClick(button);
    }
}
