package obnonia.qlmobile.ui;

import static obnonia.qlmobile.ui.NewsJobsTest.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import server.QuoteServer;

/**
 * Radar headlines from the stand-in's news.txt: a stock detail's 信息 segment (145/81) and the
 * watch list's radar tab (145/96), each with a tapped headline's text (145/82).
 */
@RunWith(RobolectricTestRunner.class)
public class RadarJobsTest {

    private QuoteServer server;
    private QLMobile app;
    private MainTabHost host;

    @Before
    public void setUp() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app);
        host = MainScreen.start();
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        server.stop();
    }

    private static String title(ListView list, int row) {
        // Adapter rows are Maps keyed by "title"; String.valueOf turns a missing key into "null",
        // so a wait on it stays false instead of throwing.
        return String.valueOf(((Map<?, ?>) list.getAdapter().getItem(row)).get("title"));
    }

    @Test
    public void detailInfoSegmentListsTheStocksRadarAndShowsAHeadline() throws Exception {
        QuoteRecord quote = app.getCurrentQuote();
        quote.stockName = "600000";
        quote.stockCode = "浦发银行";
        quote.status = 1;
        Intent open = new Intent(app, StockInfoActivity.class).putExtra("Function", 17);
        StockInfoActivity info = Robolectric.buildActivity(StockInfoActivity.class, open).setup().get();
        StockInfoJobsTest.tapSegment(info, "信息");
        await(() -> info.radarListView.getAdapter().getCount() == 1
                && "浦发银行发布年报".equals(title(info.radarListView, 0)));

        info.radarListView.performItemClick(null, 0, 0);
        await(() -> "公司发布年度报告，净利润同比增长。".equals(info.radarContentView.getText().toString()));
    }

    @Test
    public void watchListRadarListsItsStocksHeadlinesNewestFirst() throws Exception {
        MyStockList list = app.myStockList;
        // Button 2 of the sub-title bar is the radar tab.
        list.subTitle.setSelectedButtonById(2);
        ListView radar = (ListView) list.radarView.findViewById(R.id.listview);
        // Row 0 must be the newer of the two headlines, so this checks the order as well as the
        // count.
        await(() -> radar.getAdapter().getCount() == 2 && "深证成指收复年线".equals(title(radar, 0)));
        assertEquals("上证指数放量上攻", title(radar, 1));

        // Tapping position 1 picks the older headline, so the content must match that row and not
        // the first.
        radar.performItemClick(null, 1, 1);
        TextView content = (TextView) list.radarView.findViewById(R.id.content);
        await(() -> "沪指成交额较前一交易日同期放大两成。".equals(content.getText().toString()));
    }
}
