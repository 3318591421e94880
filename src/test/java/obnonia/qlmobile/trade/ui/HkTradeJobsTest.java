package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.trade.ui.hk.IpoListPopup;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_CK;
import obnonia.qlmobile.trade.ui.hk.Layout_KXCT_QK;
import obnonia.qlmobile.trade.ui.hk.SGT_TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_ModifyOrder;
import obnonia.qlmobile.trade.ui.hk.TradeBuySell_SendOrder_Base;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Applied;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Buy;
import obnonia.qlmobile.trade.ui.hk.TradeIPO_Buy_List;
import trade.core.config.TradeConfig;
import trade.request.TradeRequestSender;

/**
 * The hk trade build (trade.cfg [main] market=hk) against the trade stand-in: signed in through
 * the trade tab's login screen, each job is driven through the trade host's menus and pages, and
 * what the pages show comes from the stand-in's state (stubs/server/trade_accounts.txt,
 * instruments.txt, trade_hk.txt).
 */
@RunWith(RobolectricTestRunner.class)
public class HkTradeJobsTest {

    private TradeStandIn standIn;
    private QLMobile app;
    private TradeTabHost_Trade host;

    @Before
    public void signInToTheHkBuild() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        // What QLMobile.onCreate sets when trade.cfg says market=hk.
        QLMobile.isShMarket = false;
        app.tradeListConfig = new ConfigFile(app, "tradelist_hk.ini");
        app.tradeSession = new TradeRequestSender(app);
        standIn = new TradeStandIn();
        // The menus the hk build ships: the README's hk variant appends trade_server_hk.ini to trade_server.ini.
        ConfigFile menus = new ConfigFile();
        menus.setFile(menus.getFile(app, "trade_server.ini") + "\n" + menus.getFile(app, "trade_server_hk.ini"));
        ReflectionHelpers.setField(app.tradeConfig, "config", menus);
        standIn.login("880001", "123456");
        ok(dialog("风险披露说明"));
        TradeStandIn.await(() -> app.tradeTabHostTrade != null);
        host = app.tradeTabHostTrade;
    }

    @After
    public void backToShBuild() {
        standIn.stop();
        QLMobile.isShMarket = true;
        ReflectionHelpers.setStaticField(TradeConfig.class, "instance", null);
    }

    private void open(int menu, int item) {
        host.subTitle1.setSelectedButtonById(menu);
        host.subTitle2.setSelectedButtonById(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog with this title (or a message that starts with it) to show and returns it. */
    private static AlertDialog dialog(String text) throws InterruptedException {
        return dialog(text, "");
    }

    /** The same, for a dialog whose message holds the given text (an order's code, not an earlier page's). */
    private static AlertDialog dialog(String text, String holding) throws InterruptedException {
        AlertDialog[] found = new AlertDialog[1];
        TradeStandIn.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                String message = d instanceof AlertDialog ? String.valueOf(shadowOf((AlertDialog) d).getMessage()) : "";
                if (d.isShowing() && d instanceof AlertDialog && message.contains(holding)
                        && (text.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())) || message.startsWith(text)))
                    found[0] = (AlertDialog) d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String ok(AlertDialog dialog) {
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** 港股 买入 (3000): the code's quote, then price and quantity, confirmed; returns the entrust number shown. */
    private String hkBuy(String code, String name, String price, String quantity) throws InterruptedException {
        open(9, 3000);
        TradeBuySell_SendOrder_Base buy = host.buyOrder;
        buy.codeEdit.setText(code);
        TradeStandIn.await(() -> buy.nameText.getText().toString().equals(name));
        buy.priceEdit.setText(price);
        buy.amountEdit.setText(quantity);
        buy.commitButton.performClick();
        ok(dialog("委托确认", "证券代码：" + code));
        return ok(dialog("委托已发送")).replace("委托编号：\n", "");
    }

    /** The last activity started of that class. */
    private Intent started(Class<?> activity) {
        Intent found = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (activity.getName().equals(i.getComponent().getClassName()))
                found = i;
        }
        return found;
    }

    /** The held rows that 港股 持仓 (107) lists, by 证券代码. */
    private Map<String, String> holding(String code) throws InterruptedException {
        open(9, 107);
        List<Map<String, String>> rows = host.keepStockHkView.listData;
        TradeStandIn.await(() -> rows.stream().anyMatch(r -> code.equals(r.get("证券代码"))));
        return rows.stream().filter(r -> code.equals(r.get("证券代码"))).findFirst().get();
    }

    /** The first login shows the hk build's menus, and no toast asks for a one-time code. */
    @Test
    public void firstLoginShowsTheHkMenus() {
        List<String> menus = new ArrayList<String>();
        for (Button b : host.subTitle1.buttons)
            menus.add(b.getText().toString());
        assertEquals(Arrays.asList("查询", "港股", "美股", "沪港通", "深港通", "款项存提", "港股转账", "设置"), menus);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** 港股 → 买入 (3000) at the ask fills at the last price: 持仓 (107) shows the added shares. */
    @Test
    public void hkBuyFillsAndShowsInHoldings() throws Exception {
        assertFalse(hkBuy("00700", "腾讯控股", "304.500", "100").isEmpty());

        Map<String, String> tencent = holding("00700");
        assertEquals("300", tencent.get("股份余额"));
        assertEquals("300", tencent.get("可用数量"));
    }

    /**
     * A buy below the market stays open; 改单 (3002) opens it on the buy page, and a new price
     * at the market fills it; another open buy is cancelled from 撤单 (3003).
     */
    @Test
    public void hkOpenOrdersAreModifiedAndCancelled() throws Exception {
        String number = hkBuy("00700", "腾讯控股", "300.000", "100");

        open(9, 3002);
        TradeBuySell_ModifyOrder changes = (TradeBuySell_ModifyOrder) host.contentLayout.findViewById(R.id.Modify_Order);
        TradeStandIn.await(() -> changes.detailRows.size() == 1);
        assertEquals(number, changes.detailRows.get(0).get("委托编号"));
        changes.listView.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TradeBuySell_SendOrder_Base buy = host.buyOrder;
        assertTrue(buy.isModifyOrder);
        TradeStandIn.await(() -> buy.nameText.getText().toString().equals("腾讯控股"));
        buy.priceEdit.setText("305.000");
        buy.amountEdit.setText("100");
        buy.commitButton.performClick();
        assertEquals("委托编号：\n" + number, ok(dialog("改单成功")));
        assertEquals("300", holding("00700").get("股份余额"));

        hkBuy("00005", "汇丰控股", "45.000", "400");
        open(9, 3003);
        TradeBuySell_CancelOrder cancels = (TradeBuySell_CancelOrder) host.contentLayout.findViewById(R.id.Cancel_Order);
        TradeStandIn.await(() -> cancels.detailRows.size() == 1);
        cancels.listView.performItemClick(null, 0, 0);
        ok(dialog("撤单确认"));
        ok(dialog("撤单请求已发送！"));
        // the page lists its open orders again: none
        TradeStandIn.await(() -> app.queryTotalNum == 0 && cancels.detailRows.isEmpty());
    }

    /**
     * On 深港通 买入, once the page's quote (145/36) has put 平安银行's ask in the price field, types
     * the price and waits for the most it can then buy, which the page asks (146/26) a second after
     * each change of price, as a user would see it before going on.
     */
    private void sgtPrice(String price, String most) throws InterruptedException {
        TradeStandIn.awaitEquals("10.94", () -> host.sgtBuyOrder.priceEdit.getText().toString());
        host.sgtBuyOrder.priceEdit.setText(price);
        TradeStandIn.awaitEquals(most, () -> host.sgtBuyOrder.usableNumView.getText().toString());
    }

    /**
     * 美股 买入 (3007, confirmed as 美股) and 沪港通 买入 (3015) at the market fill; a 深港通 买入
     * (3023) below it stays open, and 深港通 改单 (3025) opens it on the buy page, where a new price
     * fills it; 委托查询 (108) lists the orders.
     */
    @Test
    public void usAndConnectOrdersFillOrAreModified() throws Exception {
        open(10, 3007);
        host.usBuyOrder.codeEdit.setText("AAPL");
        host.usBuyOrder.codeEdit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        TradeStandIn.await(() -> host.usBuyOrder.nameText.getText().toString().equals("苹果公司"));
        host.usBuyOrder.tradePriceEdit.setText("181.00");
        host.usBuyOrder.tradeAmountEdit.setText("10");
        host.usBuyOrder.commitButton.performClick();
        assertTrue(ok(dialog("委托确认", "证券代码：AAPL")).contains("交易市场：美股"));
        ok(dialog("委托成功"));

        open(11, 3015);
        host.hgtBuyOrder.codeEdit.setText("601318");
        TradeStandIn.await(() -> host.hgtBuyOrder.nameText.getText().toString().equals("中国平安"));
        // the page's quote (145/36) shows the market and a lot in the quantity before the user types
        TradeStandIn.awaitEquals("sh", () -> host.hgtBuyOrder.marketValueText.getText().toString());
        host.hgtBuyOrder.priceEdit.setText("42.40");
        host.hgtBuyOrder.amountEdit.setText("200");
        host.hgtBuyOrder.commitButton.performClick();
        ok(dialog("委托确认", "证券代码：601318"));
        ok(dialog("委托成功"));

        open(12, 3023);
        host.sgtBuyOrder.codeEdit.setText("000001");
        sgtPrice("10.50", "8700");
        host.sgtBuyOrder.amountEdit.setText("300");
        host.sgtBuyOrder.commitButton.performClick();
        ok(dialog("委托确认", "买入价格：10.50"));
        ok(dialog("委托成功"));

        open(12, 3025);
        SGT_TradeBuySell_ModifyOrder changes = (SGT_TradeBuySell_ModifyOrder) host.contentLayout.findViewById(R.id.Modify_Order);
        TradeStandIn.await(() -> changes.detailMaps.size() == 1);
        changes.listView.performItemClick(null, 0, 0);
        // the order's code is set through the code watcher and then asked for again, so the page's two
        // quote replies (after the list's own for its names, should that come late) put the ask in
        // the price field before the user types over it
        int[] asks = {0};
        host.sgtBuyOrder.priceEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                asks[0] += s.toString().equals("10.94") ? 1 : 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3023, host.functionId);
        TradeStandIn.await(() -> asks[0] >= 2);
        sgtPrice("11.00", "8000");
        host.sgtBuyOrder.commitButton.performClick();
        ok(dialog("委托确认", "买入价格：11.00"));
        ok(dialog("改单成功"));

        assertEquals("10", holding("AAPL").get("股份余额"));
        assertEquals("200", holding("601318").get("股份余额"));
        assertEquals("300", holding("000001").get("股份余额"));

        // after a page that shows the funds, 查询 → 委托查询 (108) lists the orders with their money columns
        open(13, 3012);
        Layout_KXCT_QK withdrawal = (Layout_KXCT_QK) host.contentLayout.getChildAt(0);
        TradeStandIn.await(() -> withdrawal.hkEdit.getText().length() > 0);
        host.subTitle1.setSelectedButtonById(5);
        host.menuList.setSelectedButtonById(108);
        shadowOf(Looper.getMainLooper()).idle();
        Layout_Trade_Query orders = (Layout_Trade_Query) host.contentLayout.getChildAt(0);
        TradeStandIn.await(() -> orders.rowData.size() == 3);
        assertTrue(orders.rowData.get(0).keySet().containsAll(Arrays.asList(32, 33, 28)));
        // a US holding's row opens 美股 卖出 (3008)
        Map<String, String> us = holding("AAPL");
        host.keepStockHkView.listView.performItemClick(null, host.keepStockHkView.listData.indexOf(us), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3008, host.functionId);
    }

    /**
     * 新股列表 (13103) lists the open offerings; one opens 新股申购 (3004), and the subscription
     * shows in 已申购 (3005), from where it can be changed; 申购记录 (3006) cancels it.
     */
    @Test
    public void ipoIsSubscribedAndListed() throws Exception {
        open(9, 13103);
        List<Map<String, String>> open = ReflectionHelpers.getField(host.contentLayout.getChildAt(0), "detailRows");
        TradeStandIn.await(() -> open.size() == 2);
        assertEquals("新科控股", open.get(0).get("证券名称"));
        ((ListView) host.contentLayout.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3004, host.functionId);
        TradeIPO_Buy buy = (TradeIPO_Buy) host.contentLayout.getChildAt(0);
        TradeStandIn.await(() -> buy.nameEdit.getText().toString().equals("新科控股"));
        assertEquals("12.500", buy.priceEdit.getText().toString());
        // the most the HKD balance pays for, from the offering's ladder of amounts due
        TradeStandIn.await(() -> buy.maxCountEdit.getText().toString().equals("3500"));
        buy.quantityEdit.setText("1000");
        buy.commitButton.performClick();
        ok(dialog("申购确认"));
        String number = ok(dialog("申购成功")).replace("合同序号：\n", "");

        open(9, 3005);
        TradeIPO_Applied applied = (TradeIPO_Applied) host.contentLayout.getChildAt(0);
        List<Map<String, String>> rows = ReflectionHelpers.getField(applied, "rowDetails");
        TradeStandIn.await(() -> rows.size() == 1);
        Map<String, String> row = rows.get(0);
        assertEquals(number, row.get("委托编号"));
        assertEquals("1000", row.get("申购数量"));
        assertEquals("12625.96", row.get("申购金额"));
        assertEquals("已申请", row.get("委托状态"));

        // pending, a tap opens it on 新股申购 to be changed, which loads the offering and then its ladders
        // (163, 164) before 申购记录 (3006) is opened and cancels it; then neither
        Object popup = ReflectionHelpers.getStaticField(IpoListPopup.class, "instance");
        Object before = ReflectionHelpers.getField(popup, "listView");
        ((ListView) applied.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3004, host.functionId);
        TradeStandIn.await(() -> {
            TradeIPO_Buy_List ladders = ReflectionHelpers.getField(popup, "listView");
            return ladders != before && !(boolean) ReflectionHelpers.getField(ladders.simplyList1, "requesting")
                    && !(boolean) ReflectionHelpers.getField(ladders.simplyList2, "requesting");
        });
        open(9, 3006);
        TradeIPO_Applied records = (TradeIPO_Applied) host.contentLayout.getChildAt(0);
        List<Map<String, String>> recordRows = ReflectionHelpers.getField(records, "rowDetails");
        TradeStandIn.await(() -> recordRows.size() == 1);
        ListView list = (ListView) records.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);
        ok(dialog("撤单确认"));
        ok(dialog("撤单请求已发送！"));
        TradeStandIn.await(() -> recordRows.size() == 1 && "已撤单".equals(recordRows.get(0).get("委托状态")));
        TradeStandIn.awaitToast("该股票不可撤改单！", () -> list.performItemClick(null, 0, 0));
    }

    /**
     * 款项存提: two deposits (3011) and a withdrawal (3012) in each currency are applied to the
     * cash at once; 当日申请 (3013) lists all five, and a tap cancels one.
     */
    @Test
    public void depositsAndWithdrawalsAreListedAndCancelled() throws Exception {
        for (String amount : new String[]{"5000", "3000"}) {
            open(13, 3011);
            Layout_KXCT_CK deposit = (Layout_KXCT_CK) host.contentLayout.getChildAt(0);
            TradeStandIn.await(() -> deposit.accountSpinner.getSelectedItem() != null);
            deposit.moneyEdit.setText(amount);
            deposit.commitButton.performClick();
            ok(dialog("存款确认"));
            // its 确定 ends the session at the login screen
            dialog("您的请求已送出，流水号：").dismiss();
        }
        open(13, 3012);
        Layout_KXCT_QK withdrawal = (Layout_KXCT_QK) host.contentLayout.getChildAt(0);
        TradeStandIn.await(() -> withdrawal.hkEdit.getText().toString().equals("100000.00"));
        // one in each currency the account's banks hold
        List<String> currencies = Arrays.asList("人民币", "港币", "美元");
        assertEquals(currencies, withdrawal.moneyList);
        for (int i = 0; i < currencies.size(); i++) {
            withdrawal.moneySpinner.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            withdrawal.moneyEdit.setText("1000");
            withdrawal.commitButton.performClick();
            assertTrue(ok(dialog("提款确认")).startsWith("提款币种：" + currencies.get(i) + "\n"));
            ok(dialog("您的请求已送出，流水号："));
        }
        withdrawal.moneySpinner.setSelection(0);
        TradeStandIn.await(() -> withdrawal.hkEdit.getText().toString().equals("99000.00"));
        // an open buy holds back HKD: the withdrawable amount is the balance less it
        hkBuy("00700", "腾讯控股", "300.000", "100");
        open(13, 3012);
        Layout_KXCT_QK hkd = (Layout_KXCT_QK) host.contentLayout.getChildAt(0);
        TradeStandIn.await(() -> hkd.moneySpinner.getCount() == 3);
        hkd.moneySpinner.setSelection(1);
        TradeStandIn.await(() -> hkd.hkEdit.getText().toString().equals("57000.00"));
        assertEquals("27000.00", hkd.availableEdit.getText().toString());

        open(13, 3013);
        ListView applications = (ListView) host.contentLayout.findViewById(R.id.listview);
        TradeStandIn.await(() -> applications.getAdapter().getCount() >= 5);
        Layout_Trade_Query today = (Layout_Trade_Query) host.contentLayout.getChildAt(0);
        assertEquals(5, today.rowData.size());
        assertEquals("存款已受理", today.rowData.get(0).get(41));
        assertEquals("港币", today.rowData.get(0).get(15));
        applications.performItemClick(null, 0, 0);
        ok(dialog("撤单确认"));
        TradeStandIn.await(() -> "存款已撤销".equals(today.rowData.get(0).get(41)));
    }

    /** 港股转账 → 银证转账 (307) moves HKD to the bank; 转账记录 (13209) lists the transfer. */
    @Test
    public void transferShowsInItsRecords() throws Exception {
        host.subTitle1.setSelectedButtonById(14);
        host.menuList.setSelectedButtonById(307);
        HK_TradeTransferActivity_Base transfer = Robolectric.buildActivity(HK_TradeTransferActivity_Base.class,
                started(HK_TradeTransferActivity_Base.class)).setup().get();
        transfer.spinnerMoney.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        transfer.editMoney.setText("1000");
        transfer.findViewById(R.id.button_commit_hk).performClick();
        ok(dialog("转账确认"));
        String serial = ok(dialog("您的请求已送出，流水号：")).replace("您的请求已送出，流水号：", "");

        host.menuList.setSelectedButtonById(13209);
        TradeQueryActivity_Base records = Robolectric.buildActivity(TradeQueryActivity_Base.class,
                started(TradeQueryActivity_Base.class)).setup().get();
        TradeStandIn.await(() -> records.dataMaps.size() == 1);
        assertEquals(serial, records.dataMaps.get(0).get(35));
        assertEquals("证券转银行", records.dataMaps.get(0).get(31));
        assertEquals("1000.00", records.dataMaps.get(0).get(32));
    }

    /** 设置 (30000) opens the trade settings; a new lock time and the per-order password confirmation are stored in trade_setting and taken by the app. */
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
