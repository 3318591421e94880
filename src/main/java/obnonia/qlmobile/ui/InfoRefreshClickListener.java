/*
 * Opens the search window over the info list. The activity's handler is first made the app's main
 * handler, then read back and passed to the search window.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

class InfoRefreshClickListener implements View.OnClickListener {
	final InfoActivity activity;
	
	InfoRefreshClickListener(InfoActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.app.setMainHandler(activity.handler);
		Handler h = activity.app.getMainHandler();
		SearchWindow.getInstance(activity.app, activity.context, 
				h, activity.listView).show();
	}

}
