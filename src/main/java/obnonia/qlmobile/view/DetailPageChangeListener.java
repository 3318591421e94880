/*
 * Forwards each page change of a ScrollLayout to NewDetailView.setCurPagePoint, passing the page
 * index unchanged.
 */
package obnonia.qlmobile.view;

import obnonia.qlmobile.tools.ScrollLayout;

class DetailPageChangeListener implements
		ScrollLayout.PageChangeListener {

	final NewDetailView detailView;

	DetailPageChangeListener(NewDetailView stockhomeview) {
		super();
		detailView = stockhomeview;
	}
	@Override
	public void onPageChanged(int page) {
		detailView.setCurPagePoint(page);
	}
}
