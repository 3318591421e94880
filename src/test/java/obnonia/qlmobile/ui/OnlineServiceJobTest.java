/*
 * Opens the trade query screen for function id 10001, using a TradeRequest whose request always
 * returns 1 without sending anything. The test presses the screen's answer button and checks the
 * started OnlineServiceActivity. Its WebView must have JavaScript on, load the service page, and
 * have a WebViewClient that loads followed links into the same view.
 */
package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import trade.request.TradeRequest;

/** The query screen's answer button opens online service, a web page that keeps its links in-page. */
@RunWith(RobolectricTestRunner.class)
public class OnlineServiceJobTest {

    @Test
    public void answerButtonOpensTheServicePage() {
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        app.qsdm = 109;
        // The query screen's own request is not part of this job; it is answered by nobody.
        app.tradeSession = new TradeRequest(app) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                // The same value is returned for every request type, so the screen never waits on
                // a server.
                return 1;
            }
        };
        Intent query = new Intent(app, TradeQueryActivity_Base.class).putExtra("function_id", 10001);
        TradeQueryActivity_Base screen = Robolectric.buildActivity(TradeQueryActivity_Base.class, query).setup().get();

        screen.btnAnswer.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(OnlineServiceActivity.class.getName(), next.getComponent().getClassName());

        OnlineServiceActivity service = Robolectric.buildActivity(OnlineServiceActivity.class, next).setup().get();
        ViewGroup content = (ViewGroup) service.findViewById(android.R.id.content);
        // The WebView is taken as the first child of the first LinearLayout under the content
        // view, so this lookup depends on that layout.
        WebView web = (WebView) ((LinearLayout) content.getChildAt(0)).getChildAt(0);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("https://store.broker.example/jys_mobile/index.html#/app/messages?channel=mobile",
                shadowOf(web).getLastLoadedUrl());

        // A link followed in the page loads in the same view.
        String link = "https://store.broker.example/jys_mobile/index.html#/app/chat";
        // A true result means the client took the link itself, and the last loaded URL shows it
        // was loaded in this view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}
