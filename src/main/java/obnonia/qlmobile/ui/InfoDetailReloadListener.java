package obnonia.qlmobile.ui;

import android.view.View;

//资讯重新加载监听
class InfoDetailReloadListener implements View.OnClickListener {
	final InfoDetailActivity this$0;

	InfoDetailReloadListener(InfoDetailActivity activity) {
		this.this$0 = activity;
	}

	/**
	 * Back button: steps back through the tab host history, as the back key does.
	 */
	public void onClick(View view) {
		this.this$0.app.mainTabHost.goBack();
	}
}
