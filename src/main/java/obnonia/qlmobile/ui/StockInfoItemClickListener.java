/*
 * Requests the content of a tapped radar entry. The radar view is shown empty with a progress
 * indicator, and request 82 is sent with the entry's id.
 */
package obnonia.qlmobile.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import app.model.RadarEntry;
import obnonia.qlmobile.net.RequestSender;

/**
 * 选择雷达条目后请求详情
 */
class StockInfoItemClickListener implements AdapterView.OnItemClickListener {

    final StockInfoActivity stockInfoActivity;

    StockInfoItemClickListener(StockInfoActivity stockinfoactivity) {
        stockInfoActivity = stockinfoactivity;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        ArrayList<RadarEntry> list = stockInfoActivity.app.getRadarList();
        // An empty list means there is nothing to request. Otherwise pos indexes the app's radar
        // list directly.
        if (list.size() == 0)
            return;

        // Old content is cleared, and the quote handler is set, before request 82 is sent, so its
        // reply lands here.
        stockInfoActivity.radarContentView.setText("");
        stockInfoActivity.switchView(7,
                stockInfoActivity.radarView);

        stockInfoActivity.showProgress();
        stockInfoActivity.app.setHqHandler(stockInfoActivity.handler);
        RequestSender.sendRequest82(stockInfoActivity.app.hqNet,
                list.get(pos).id);
    }

}
