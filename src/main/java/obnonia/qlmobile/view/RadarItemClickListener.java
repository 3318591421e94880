/*
 * Opens the detail for a tapped radar entry. It clears contentText, swaps the list for
 * contentLayout and shows progress. It then sends request 82 with the id of the entry at the
 * tapped position.
 */
package obnonia.qlmobile.view;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.RadarEntry;
import obnonia.qlmobile.net.RequestSender;

class RadarItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final Ctrl_MyStock_Radar radarView;

	RadarItemClickListener(Ctrl_MyStock_Radar radarView) {
		super();
		this.radarView = radarView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ArrayList<RadarEntry> radarSettings = radarView.app.getRadarList();
		// With an empty radar list the tap does nothing and the list stays visible.
		if(radarSettings.size()==0)
			return;
		radarView.contentText.setText("");
		radarView.listView.setVisibility(View.GONE);
		radarView.contentLayout.setVisibility(View.VISIBLE);
		
		radarView.showProgressDialog();
		// The radar view's handler is installed before sending so the reply is delivered to it.
		radarView.app.setHqHandler(radarView.handler);
		RequestSender.sendRequest82(radarView.app.hqNet, radarSettings.get(position).id);

	}
}
