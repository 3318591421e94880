/*
 * Click handler for a HongkongList: it makes the list's handler the app's quote handler, then gets
 * the SearchWindow instance built from the app, context, main handler and list view, and shows it.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class HongkongListClickListener implements android.view.View.OnClickListener {

    final HongkongList list;

    HongkongListClickListener(HongkongList hongkonglist) {
        list = hongkonglist;
    }

    public void onClick(View view) {
        list.app.setHqHandler(list.handler);
        Handler myhandler = list.app.getMainHandler();
        SearchWindow popWin = SearchWindow.getInstance(list.app, list.context, myhandler, list.listView);
        popWin.show();
    }
}
