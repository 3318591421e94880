/*
 * Returns the radar screen of Ctrl_MyStock_Radar from its detail content to the list, by showing
 * listView and hiding contentLayout, the reverse of RadarItemClickListener.
 */
package obnonia.qlmobile.view;

import android.view.View;

class RadarBackClickListener implements View.OnClickListener {
	final Ctrl_MyStock_Radar radarView;

	@Override
	public void onClick(View view) {
		radarView.listView.setVisibility(View.VISIBLE);
		radarView.contentLayout.setVisibility(View.GONE);
	}

	RadarBackClickListener(Ctrl_MyStock_Radar radarView) {
		super();
		this.radarView = radarView;
	}
}
