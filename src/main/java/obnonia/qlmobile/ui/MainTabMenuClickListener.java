/*
 * Click handler for an entry of the main tab's popup menu. The field before the first comma of the
 * menu item string is parsed as an integer code, and that code picks the action: a stock sort
 * shortcut, a Hong Kong shortcut, one of several screens, or ZhuliSortList, which first checks
 * rights. Every matched code dismisses the host's popup. A code that matches no branch, e.g. 25,
 * does nothing and leaves the popup open.
 */
package obnonia.qlmobile.ui;

import android.content.Intent;
import android.view.View;

import obnonia.qlmobile.tools.Logger;

class MainTabMenuClickListener implements View.OnClickListener {
    final MainTabHost host;
    final String menuItem;

    MainTabMenuClickListener(MainTabHost host, String menuItem) {
        this.host = host;
        this.menuItem = menuItem;
    }

    public void onClick(View view) {
        // Only the text before the first comma counts, e.g. "31,name" gives 31; a non-numeric
        // prefix makes parseInt throw NumberFormatException.
        int type = Integer.parseInt(menuItem.split(",")[0]);

        // Codes 0 to 13 and codes 30 to 42 both pass the raw code to shortcutToStockSort; codes 21
        // to 29 fall through every branch.
        if (type >= 0 && type <= 13) {
            host.shortcutToStockSort(type);
            host.managerPopup.dismiss();
        } else if (type >= 14 && type <= 20) {
            host.shortcutToHongkong(type);
            host.managerPopup.dismiss();
        } else if (type >= 30 && type <= 42) {
            host.shortcutToStockSort(type);
            host.managerPopup.dismiss();
        } else if (type == 10000) {
            Intent intent = new Intent(host, SystemActivity.class);
            host.startActivity(intent);
            host.managerPopup.dismiss();
        } else if (type == 10001) {
            Intent intent = new Intent(host, System_LoginActivity.class);
            host.startActivity(intent);
            host.managerPopup.dismiss();
        } else if (type == 10002) {
            Intent intent = new Intent(host, ApplyAccountActivity.class);
            host.startActivity(intent);
            host.managerPopup.dismiss();
        } else if (type == 10003) {
            Intent intent = new Intent(host, System_QSInfo.class);
            host.startActivity(intent);
            host.managerPopup.dismiss();
        } else if (type == 10004) {
            Intent intent = new Intent(host, System_PriceAlarm.class);
            host.startActivity(intent);
            host.managerPopup.dismiss();
        } else if (type == 999) {
            Logger.logInfo("点击了主力");
            host.managerPopup.dismiss();
            if (host.app.l2Rights == 0) {
                String message = host.app.getRightsName();
                if (!DialogUtil.isDialogShowing()) {
                    DialogUtil.showLoginDialog(host.app, host, "提示", message);
                }
            } else {
                Intent intent = new Intent(host, ZhuliSortList.class);
                host.startActivity(intent);
            }
        } else if (type == 10005) {
            Intent intent = new Intent(host, OnlineServiceActivity.class);
            host.startActivity(intent);
            host.managerPopup.dismiss();
        }
    }
}
