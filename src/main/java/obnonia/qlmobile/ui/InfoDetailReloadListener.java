package obnonia.qlmobile.ui;

import android.view.View;

//资讯重新加载监听
class InfoDetailReloadListener implements View.OnClickListener {
	final InfoDetailActivity activity;

	InfoDetailReloadListener(InfoDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * Back button: steps back through the tab host history, as the back key does.
	 */
	public void onClick(View view) {
		this.activity.app.mainTabHost.goBack();
	}
}
