package obnonia.qlmobile.ui;

import static obnonia.qlmobile.ui.NewsJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import server.QuoteServer;

/**
 * Price alerts against the stand-in, for the account with the alert right and level: one stock's
 * alert on the 提醒 segment (150/3, 150/1, removal 150/4), the alarm it raises in the alarm list
 * (150/6, cleared by 150/7), the service's application (150/11) and its settings list (150/2, one
 * deleted by 150/4, all by 150/5).
 */
@RunWith(RobolectricTestRunner.class)
public class PriceAlarmJobsTest {

    private QuoteServer server;
    private QLMobile app;

    @Before
    public void setUp() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app);
        MainScreen.start();
        MainScreen.logIn(app, "13800000001", "123456");
        await(() -> app.userLevel == 0x101);
    }

    @After
    public void tearDown() throws Exception {
        app.hqNet.disconnect();
        server.stop();
    }

    /** Waits for a showing dialog with this message and confirms it. */
    private static void confirm(String message) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView text = (TextView) dialog.findViewById(android.R.id.message);
                if (dialog.isShowing() && text != null && message.equals(text.getText().toString()))
                    found[0] = dialog;
            }
            return found[0] != null;
        });
        ((AlertDialog) found[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's own message dialog (ToastHelper). */
    private static String latestToast() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString();
    }

    /** The detail of 浦发银行 (last 7.58, previous close 7.52) on its 提醒 segment, once the form has taken in a reply. */
    private StockInfoActivity alertSegment() throws InterruptedException {
        // the stock as a list row hands it to the detail: code, name, market
        app.getCurrentQuote().stockName = "600000";
        app.getCurrentQuote().stockCode = "浦发银行";
        app.getCurrentQuote().status = 1;
        Intent open = new Intent(app, StockInfoActivity.class).putExtra("Function", 17);
        StockInfoActivity info = Robolectric.buildActivity(StockInfoActivity.class, open).setup().get();
        StockInfoJobsTest.tapSegment(info, "提醒");
        // a reply refills the form from the saved alert, which replaces this text
        EditText up = (EditText) info.findViewById(R.id.edit_price_up);
        up.setText("?");
        await(() -> !"?".equals(up.getText().toString()));
        return info;
    }

    private static void save(StockInfoActivity info, int box, int edit, String value) {
        ((CheckBox) info.findViewById(box)).setChecked(true);
        ((EditText) info.findViewById(edit)).setText(value);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** 保存 keeps the alert, which 提醒 reads back; as 浦发银行 is up 0.80% the 0.5% limit raises an alarm in the list, which 清空 clears. */
    @Test
    public void savedAlertIsReadBackAndItsAlarmListedThenCleared() throws Exception {
        StockInfoActivity info = alertSegment();
        save(info, R.id.checkbox_1, R.id.edit_price_up, "8.00");
        save(info, R.id.checkbox_3, R.id.edit_zdf, "0.5");
        info.findViewById(R.id.btn_save).performClick();
        confirm("设置成功");

        StockInfoActivity again = alertSegment();
        await(() -> "8.00".equals(((EditText) again.findViewById(R.id.edit_price_up)).getText().toString()));
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_3)).isChecked());
        assertEquals("0.5", ((EditText) again.findViewById(R.id.edit_zdf)).getText().toString());
        assertFalse(((CheckBox) again.findViewById(R.id.checkbox_2)).isChecked());

        System_PriceAlarmList alarms = Robolectric.buildActivity(System_PriceAlarmList.class).setup().get();
        ListView list = (ListView) alarms.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("浦发银行(600000)现价7.58元，涨跌幅0.80%，达到0.50%",
                ((TextView) row(list, 0).findViewById(R.id.txt_content)).getText().toString());

        alarms.findViewById(R.id.search_btn).performClick();
        confirm("提醒消息已清空");
        await(() -> list.getAdapter().getCount() == 0);
    }

    /** With every box cleared, 保存 removes the stock's alert; a limit on the wrong side of the price sends nothing. */
    @Test
    public void clearedFormRemovesTheAlertAndWrongLimitIsRefused() throws Exception {
        StockInfoActivity info = alertSegment();
        save(info, R.id.checkbox_2, R.id.edit_price_down, "7.00");
        info.findViewById(R.id.btn_save).performClick();
        confirm("设置成功");

        save(info, R.id.checkbox_1, R.id.edit_price_up, "7.00");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("设置的股价涨价低于现价！", latestToast());

        ((CheckBox) info.findViewById(R.id.checkbox_1)).setChecked(false);
        ((CheckBox) info.findViewById(R.id.checkbox_2)).setChecked(false);
        info.findViewById(R.id.btn_save).performClick();
        confirm("已删除600000的提醒");
        RequestSender.sendQuery1(app.hqNet, app.userId, app.loginInfo.qsdm, "000002", "万科A", 0, 3, 0, 70000, 10000, 2);
        System_PriceAlarmEdit edit = Robolectric.buildActivity(System_PriceAlarmEdit.class).setup().get();
        ListView list = (ListView) edit.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() > 0);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("000002", ((TextView) row(list, 0).findViewById(R.id.code)).getText().toString());
    }

    /** A down limit that is no number, such as 7,00, is refused rather than saved as no limit. */
    @Test
    public void downLimitThatIsNoNumberIsRefused() throws Exception {
        StockInfoActivity info = alertSegment();
        save(info, R.id.checkbox_2, R.id.edit_price_down, "7,00");
        info.findViewById(R.id.btn_save).performClick();
        assertEquals("价格不正确！", latestToast());
        // the message closes by itself after 1.5 s
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** 申请 on the price-alert screen (shortcut 10004) applies for the service; after its answer the list and settings open. */
    @Test
    public void applyingTurnsOnTheAlarmService() throws Exception {
        app.alarmStatus = 0;
        System_PriceAlarm alarm = Robolectric.buildActivity(System_PriceAlarm.class).setup().get();
        assertEquals(View.GONE, alarm.findViewById(R.id.button_list).getVisibility());

        alarm.findViewById(R.id.button_apply).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirm("价格预警服务已开通");
        assertEquals(1, app.alarmStatus);
        assertEquals(View.GONE, alarm.findViewById(R.id.button_apply).getVisibility());
        assertEquals(View.VISIBLE, alarm.findViewById(R.id.button_clear).getVisibility());
    }

    /** 设置更改 lists the stocks with alerts; a row's delete removes that stock's alert, 清空设置 the rest. */
    @Test
    public void settingsListDeletesOneAlertThenClearsAll() throws Exception {
        RequestSender.sendQuery1(app.hqNet, app.userId, app.loginInfo.qsdm, "600000", "浦发银行", 0, 3, 80000, 0, 10000, 1);
        RequestSender.sendQuery1(app.hqNet, app.userId, app.loginInfo.qsdm, "000002", "万科A", 0, 3, 0, 70000, 10000, 2);
        RequestSender.sendQuery1(app.hqNet, app.userId, app.loginInfo.qsdm, "00700", "腾讯控股", 0, 3, 3200000, 0, 10000, 3);

        System_PriceAlarmEdit edit = Robolectric.buildActivity(System_PriceAlarmEdit.class).setup().get();
        ListView list = (ListView) edit.findViewById(R.id.listview);
        await(() -> list.getAdapter().getCount() == 3);
        View first = row(list, 0);
        assertEquals("600000", ((TextView) first.findViewById(R.id.code)).getText().toString());
        assertEquals("浦发银行", ((TextView) first.findViewById(R.id.name)).getText().toString());

        first.findViewById(R.id.delete).performClick();
        confirm("已删除600000的提醒");
        assertEquals(2, list.getAdapter().getCount());

        edit.findViewById(R.id.search_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        confirm("已清空2条提醒设置");
        await(() -> list.getAdapter().getCount() == 0);
    }
}
