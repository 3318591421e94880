package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_CK;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Buy;
import obnonia.qlmobile.ui.MainScreen;
import server.TradeServer;
import trade.core.config.TradeConfig;
import trade.request.RecordingRequest;
import trade.request.TradeRequestSender;
import trade.request.TradeSession;

/**
 * The hk trade build (trade.cfg [main] market=hk): the trade host's menus from trade_server.ini
 * open each function, and what the user enters goes out on the trade session.
 */
@RunWith(RobolectricTestRunner.class)
public class HkTradeJobsTest {

    /** A frame the session queued: subtype and decoded body. */
    static class Sent {
        int sub;
        int seq;
        DataTable table;
    }

    private QLMobile app;
    private final List<Sent> sent = new ArrayList<Sent>();
    private TradeTabHost_Trade host;

    @Before
    public void openHkTradeHost() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        // What QLMobile.onCreate sets when trade.cfg says market=hk.
        QLMobile.isShMarket = false;
        app.tradeListConfig = new ConfigFile(app, "tradelist_hk.ini");
        app.tradeSession = new TradeRequestSender(app) {
            @Override
            public int addSendData(byte[] data, int off, int size) {
                Sent s = new Sent();
                s.sub = data[off + 13] & 0xff;
                s.seq = ByteUtils.readShort(data, off + 14) & 0x3fff;
                s.table = RecordingRequest.queuedTable(data, off, size);
                s.table.firstRow();
                sent.add(s);
                return size;
            }
        };
        app.accountData.accountId = "80001";
        app.accountData.password = "123456";
        // The hk build's menus, as the trade stand-in hands them to this build (146/17) before its login reply,
        // read by a trade config of this app (the singleton may hold an earlier test's).
        ReflectionHelpers.setStaticField(TradeConfig.class, "instance", null);
        app.tradeConfig = TradeConfig.getInstance(app);
        String ini = TradeServer.hkIni(new File("stubs/server"))[1];
        app.tradeSession.saveConfigFile("trade_server.ini", ini.getBytes(StandardCharsets.UTF_16));
        app.tradeConfig.loadIniFile();
        // The main screen reads the trade settings and opens the trade tab, which holds the pages.
        MainScreen.start().changeToTrade();
        shadowOf(Looper.getMainLooper()).idle();
        host = app.tradeTabHostTrade;
    }

    @After
    public void backToShBuild() {
        QLMobile.isShMarket = true;
        ReflectionHelpers.setStaticField(TradeConfig.class, "instance", null);
    }

    private Sent last() {
        return sent.get(sent.size() - 1);
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The server's answer to the last request of that subtype, carrying its sequence number: the
     * session decodes the frame and posts the result to the page, as its socket loop does.
     */
    private void reply(int subType, DataTable table) {
        int seq = 0;
        for (Sent s : sent)
            if (s.sub == subType)
                seq = s.seq;
        byte[] frame = new byte[8100];
        int size = table.writeRows(0, table.getRowCount(), frame, 16, frame.length - 16) + 16;
        PacketCodec.buildPlainPacket(146, subType, 0, 0, seq, frame, 0, size, 0);
        TradeSession session = app.tradeSession;
        ReflectionHelpers.callInstanceMethod(session, "decodePacket",
                ClassParameter.from(byte[].class, frame), ClassParameter.from(int.class, size));
        Handler page = ReflectionHelpers.getField(session, "mHandler");
        page.obtainMessage((Integer) ReflectionHelpers.getField(session, "mResultLength"),
                (Integer) ReflectionHelpers.getField(session, "mLastResult"), 0,
                ReflectionHelpers.getField(session, "mResult")).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J34: 美股 → 买入 (3007): code, price and quantity go out as the US order 146/35 after the confirmation. */
    @Test
    public void usBuyOrderIsSentAfterConfirmation() {
        host.subTitle1.setSelectedButtonById(10);
        assertEquals(3007, host.functionId);
        host.usBuyOrder.codeEdit.setText("AAPL");
        host.usBuyOrder.tradePriceEdit.setText("180.5");
        host.usBuyOrder.tradeAmountEdit.setText("10");
        host.usBuyOrder.commitButton.performClick();
        confirm();

        Sent order = last();
        assertEquals(35, order.sub);
        assertEquals(1, order.table.getInt(20));
        assertEquals("AAPL", order.table.getString(8));
        assertEquals("180.5", order.table.getString(22));
        assertEquals(10, order.table.getInt(21));
    }

    /** J35: 沪港通 → 买入 (3015) and 深港通 → 卖出 (3024) go out as the Connect order 146/171 after the confirmation. */
    @Test
    public void connectOrdersAreSentAfterConfirmation() {
        host.subTitle1.setSelectedButtonById(11);
        assertEquals(3015, host.functionId);
        host.hgtBuyOrder.codeEdit.setText("600000");
        host.hgtBuyOrder.priceEdit.setText("10.50");
        host.hgtBuyOrder.amountEdit.setText("200");
        host.hgtBuyOrder.commitButton.performClick();
        confirm();

        Sent order = last();
        assertEquals(171, order.sub);
        assertEquals(1, order.table.getInt(21));
        assertEquals("600000", order.table.getString(8));
        assertEquals("10.50", order.table.getString(20));
        assertEquals(200, order.table.getInt(23));

        host.subTitle1.setSelectedButtonById(12);
        host.subTitle2.setSelectedButtonById(3024);
        host.sgtSellOrder.codeEdit.setText("000001");
        host.sgtSellOrder.priceEdit.setText("12.30");
        host.sgtSellOrder.amountEdit.setText("300");
        host.sgtSellOrder.commitButton.performClick();
        confirm();

        order = last();
        assertEquals(171, order.sub);
        assertEquals(2, order.table.getInt(21));
        assertEquals("000001", order.table.getString(8));
        assertEquals(300, order.table.getInt(23));
    }

    /** J36: 港股 → 新股列表 (13103) lists the open IPOs; a row opens 新股申购 (3004) for it, and the subscription goes out as 146/165. */
    @Test
    public void ipoFromListIsSubscribed() {
        host.subTitle1.setSelectedButtonById(9);
        host.subTitle2.setSelectedButtonById(13103);
        assertEquals(160, last().sub);

        DataTable ipos = new DataTable();
        ipos.setString(8, "02888");
        ipos.setString(9, "NEWCO");
        reply(160, ipos);
        ListView list = (ListView) host.contentLayout.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);

        assertEquals(3004, host.functionId);
        Sent detail = last();
        assertEquals(161, detail.sub);
        assertEquals("02888", detail.table.getString(8));
        DataTable info = new DataTable();
        info.setString(8, "02888");
        info.setString(9, "NEWCO");
        reply(161, info);

        TradeIPO_Buy buy = (TradeIPO_Buy) host.contentLayout.getChildAt(0);
        buy.quantityEdit.setText("1000");
        buy.commitButton.performClick();
        confirm();

        Sent order = last();
        assertEquals(165, order.sub);
        assertEquals("02888", order.table.getString(8));
        assertEquals(1, order.table.getInt(40));
        assertEquals("1000", order.table.getString(43));
    }

    /** J37: 款项存提 → 存款 (3011): currency, bank account and amount go out as 146/81, and the reply's serial is shown. */
    @Test
    public void depositIsSentAndItsSerialShown() {
        host.subTitle1.setSelectedButtonById(13);
        assertEquals(3011, host.functionId);
        assertEquals(80, last().sub);
        reply(80, new DataTable());

        Layout_KXCT_CK deposit = (Layout_KXCT_CK) host.contentLayout.getChildAt(0);
        deposit.moneyEdit.setText("5000");
        deposit.commitButton.performClick();
        confirm();

        Sent request = last();
        assertEquals(81, request.sub);
        assertEquals("1", request.table.getString(50));
        assertEquals(1, request.table.getInt(6));
        assertEquals("5000", request.table.getString(33));
        assertEquals("012-345-678901", request.table.getString(20));

        DataTable serial = new DataTable();
        serial.setString(35, "K0001");
        reply(81, serial);
        assertEquals("您的请求已送出，流水号：K0001",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** J38: 设置 (30000) opens the trade settings; a new lock time and the per-order password confirmation are stored in trade_setting and taken by the app. */
    @Test
    public void settingsStoreLockTimeAndPasswordConfirm() {
        host.subTitle1.setSelectedButtonById(30000);
        Intent intent = shadowOf(app).getNextStartedActivity();
        TradeSettingPreference settings = Robolectric.buildActivity(TradeSettingPreference.class, intent).setup().get();

        ((ListPreference) settings.findPreference("list_trade_setting_lock_password_timeout")).setValue("30");
        ((CheckBoxPreference) settings.findPreference("checkbox_trade_setting_password_commit")).setChecked(false);

        SharedPreferences stored = app.getSharedPreferences("trade_setting", 0);
        assertEquals("30", stored.getString("list_trade_setting_lock_password_timeout", null));
        assertEquals(30, app.lockTimeout);
        assertFalse(stored.getBoolean("checkbox_trade_setting_password_commit", true));
        assertFalse(app.passwordCommit);
    }
}
