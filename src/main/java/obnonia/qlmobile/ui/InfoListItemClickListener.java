package obnonia.qlmobile.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

/**
 * 资讯列表点击: opens the detail of the tapped item, which reads app.infoList at that position.
 */
class InfoListItemClickListener implements AdapterView.OnItemClickListener {
	final InfoActivity activity ;
	InfoListItemClickListener(InfoActivity activity) {
		this.activity = activity ;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The loading footer and rows not yet filled have no entry.
		if (position >= activity.app.infoItems.size()) return;
		Bundle extras = new Bundle();
		extras.putString("Title", activity.app.infoTitles.get(position));
		extras.putInt("req_id", activity.webNavIds.get(activity.selectedTab));
		extras.putInt("CurrentPosition", position);
		activity.app.mainTabHost.changeToInfoDetail(extras);
	}
}
