/*
 * Click handler shared by two of the More screen's buttons, told apart by comparing the clicked
 * view. The complete button saves the choices and closes the screen. The search button makes the
 * screen's handler the main handler and opens the search window.
 */
package obnonia.qlmobile.ui;

import android.os.Handler;
import android.view.View;

/*
 * MoreActivity中使用的OnClickListener
 */
class MoreClickListener implements View.OnClickListener {
	final MoreActivity activity;
	
	MoreClickListener(MoreActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if ( v == activity.completeButton ){
			activity.saveChoices();
			activity.finish();
		}
		
		if ( v == activity.searchButton ){
			activity.app.setMainHandler(activity.handler);
			Handler h = activity.app.getMainHandler();
			SearchWindow.getInstance(activity.app, activity.context, 
					h, activity.contentLayout).show();
		}
	}

}
