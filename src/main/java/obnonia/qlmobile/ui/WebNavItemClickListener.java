/*
 * Switches the home page's WebView to the news tab the user taps and moves the highlight to that
 * tab's label.
 */
package obnonia.qlmobile.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import obnonia.qlmobile.huatai.hk.R;

class WebNavItemClickListener implements AdapterView.OnItemClickListener {
    final HomePageActivity activity;

    WebNavItemClickListener(HomePageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The previous label loses its background through a transparent colour, which replaces the
        // highlight drawable set below.
        if (this.activity.selectedWebNavView != null) {
            this.activity.selectedWebNavView.setBackgroundColor(Color.TRANSPARENT);
        }
        View nameView = view.findViewById(R.id.menu_item_webnav_name);
        nameView.setBackgroundResource(R.drawable.news_title_bg);
        this.activity.selectedWebNavView = nameView;
        // webNavData and the grid items were built in the same order, so position picks this tab's
        // url map.
        String url = (String) ((Map) this.activity.webNavData.get(position)).get("url");
        // Progress is shown before the load begins; the matching close is left to code outside
        // this listener.
        this.activity.showProgress();
        this.activity.webView.loadUrl(url);
    }
}
