/*
 * Checks the news tab and the feedback screen against a local QuoteServer started before each
 * test. The news test opens MainTabHost on menu id 1 and waits until InfoActivity holds three
 * headlines and has stopped loading. It then opens an article and steps back to the previous one
 * in InfoDetailActivity. The feedback test sends the same note twice and reads the answer dialog
 * each time.
 */
package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import server.QuoteServer;

/**
 * The main screen's news tab (145/85 channels, 145/86 headlines) and a tapped headline's
 * article (145/87) with previous/next, from the stand-in's news.txt; feedback (145/94).
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    private QuoteServer server;
    private QLMobile app;

    @Before
    public void setUp() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app);
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        assertTrue(Waiting.until(done));
    }

    /** The channel strip, the first channel's headlines (newest first), then an article and its previous one. */
    @Test
    public void channelsHeadlinesAndArticleWithPrevious() throws Exception {
        MainTabHost host = MainScreen.start();
        host.setCurrentTabByMenuId(1);
        InfoActivity info = (InfoActivity) host.getLocalActivityManager().getCurrentActivity();
        // Waiting on the loading flag as well as the count keeps the assertions from reading a
        // half-built list.
        await(() -> info.listItems.size() == 3 && !info.loading);

        assertEquals("要闻", info.webNavItems.get(0).getCell(0).text);
        assertEquals("公司公告", info.webNavItems.get(1).getCell(0).text);
        assertEquals("午间收评：三大指数集体收涨", info.listItems.get(0).getCell(1).text);
        assertEquals("沪指高开后震荡走高", info.listItems.get(1).getCell(1).text);
        // In each headline row, cell 1 is the title and cell 2 is the summary.
        assertEquals("证券时报......", info.listItems.get(1).getCell(2).text);

        // Position 1 is the second headline; app.infoDetailActivity is only read after this click.
        info.listView.performItemClick(null, 1, 1);
        InfoDetailActivity detail = app.infoDetailActivity;
        // The article text is compared exactly, including its trailing carriage return and
        // newline.
        String text = "沪指高开后震荡走高，银行、白酒板块领涨，两市成交额较前一交易日略有放大。\r\n";
        await(() -> text.equals(detail.contentView.getText().toString()));
        assertEquals("沪指高开后震荡走高", detail.titleView.getText().toString());

        // Going back from position 1 leads to position 0, the newest headline.
        detail.findViewById(R.id.btn_prev).performClick();
        await(() -> detail.contentView.getText().toString().startsWith("三大指数午间集体收涨"));
        assertEquals(0, detail.curPos);
        assertEquals("午间收评：三大指数集体收涨", detail.titleView.getText().toString());
        // The headline list did not start loading again while the article changed.
        assertFalse(info.loading);
    }

    /** 意见反馈: each note sent is kept and answered with the user's count of notes. */
    @Test
    public void feedbackIsKeptAndAnswered() throws Exception {
        // The feedback screen is built alone, without the main screen.
        System_NoteActivity note = Robolectric.buildActivity(System_NoteActivity.class).setup().get();
        for (int n = 1; n <= 2; n++) {
            note.contentEdit.setText("行情刷新有时较慢");
            note.findViewById(R.id.btn_send).performClick();
            String answer = "感谢您的反馈，这是您的第" + n + "条意见，我们会尽快处理";
            // The expected text changes with n, so the second pass succeeds only once the new
            // answer replaces the first one as the latest dialog.
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && answer.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }
}
