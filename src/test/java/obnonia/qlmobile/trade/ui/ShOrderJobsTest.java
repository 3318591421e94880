package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_CancelOrder;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SendOrder_Base;

/**
 * The A-share trade host's order pages (买入 101, 卖出 102, 其他业务 109-111), its cancel list (103),
 * its holdings (100) and 设置 (30000), against the trade stand-in: each result is what the server
 * computed from the account of stubs/server/trade_accounts.txt and the prices of instruments.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class ShOrderJobsTest {

    /** The positions of the data file. */
    private static final List<String> HELD = Arrays.asList("浦发银行|2000|2000|7.200|7.58|760.00",
            "万科A|1000|1000|8.500|7.98|-520.00", "浦发转债|50|50|105.000|109.20|210.00");

    private TradeStandIn standIn;
    private TradeTabHost_Trade host;

    @Before
    public void signIn() throws Exception {
        standIn = new TradeStandIn();
        host = standIn.signIn();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /** 持仓: waits for the holdings (146/10) and the 人民币 balance and available cash (146/2) the page shows. */
    private void holdings(List<String> positions, String cash) throws Exception {
        standIn.open(100, 0);
        TradeStandIn.awaitEquals(positions, () -> TradeStandIn.rows(host.keepView.stockView.itemRows));
        TradeStandIn.awaitEquals(cash, () -> ((TextView) host.keepView.findViewById(R.id.txt_trade_2)).getText() + " "
                + ((TextView) host.keepView.findViewById(R.id.txt_trade_3)).getText());
        assertEquals("人民币", ((TextView) host.keepView.findViewById(R.id.txt_trade_1)).getText().toString());
    }

    /**
     * 买入 600000 at the page's price (ask 1, above the last price 7.58) fills at 7.58: 13100 shares at
     * most for 100000.00 at 7.59, and after 300 of them 2300 held and 97726.00 left. 卖出 000002 at bid
     * 1 (the last price 7.98) fills too: 1000 sellable, 500 left, 3990.00 more.
     */
    @Test
    public void buyAndSellAtTheMarketFillAndMoveSharesAndCash() throws Exception {
        assertEquals("委托编号：\n1001", standIn.order(101, 0, "600000", "13100", null, null, "300"));
        holdings(Arrays.asList("浦发银行|2300|2300|7.250|7.58|760.00", "万科A|1000|1000|8.500|7.98|-520.00",
                "浦发转债|50|50|105.000|109.20|210.00"), "97726.00 97726.00");

        assertEquals("委托编号：\n1003", standIn.order(102, 0, "000002", "1000", null, null, "500"));
        holdings(Arrays.asList("浦发银行|2300|2300|7.250|7.58|760.00", "万科A|500|500|8.500|7.98|-260.00",
                "浦发转债|50|50|105.000|109.20|210.00"), "101716.00 101716.00");
    }

    /**
     * A buy below the last price stays open, its cash frozen (available 100000.00 - 4000.00); 撤单
     * lists it, and the tapped order is cancelled (146/28): the list reloads empty and the cash is free again.
     */
    @Test
    public void cancelReleasesAnOpenOrder() throws Exception {
        assertEquals("委托编号：\n1001", standIn.order(101, 0, "601318", "2300", "40.00", "2500", "100"));
        holdings(HELD, "100000.00 96000.00");

        standIn.open(103, 0);
        SH_TradeBuySell_CancelOrder cancel = (SH_TradeBuySell_CancelOrder) host.contentLayout.findViewById(R.id.Cancel_Order);
        TradeStandIn.await(() -> !cancel.rowItems.isEmpty());
        assertEquals(Arrays.asList("中国平安|1|40.00|100|已报|1001"), TradeStandIn.rows(cancel.rowItems));
        cancel.listView.performItemClick(null, 0, 0);
        TradeStandIn.confirm();
        TradeStandIn.await(() -> TradeStandIn.dialogText().equals("撤单请求已发送！"));
        TradeStandIn.confirm();
        TradeStandIn.await(() -> cancel.rowItems.isEmpty());
        holdings(HELD, "100000.00 100000.00");
    }

    /**
     * A code the trade server refuses (146/20) is looked up in the quotes (145/36), and the page
     * takes that reply: a code found in neither is told.
     */
    @Test
    public void aCodeFoundNowhereIsTold() throws Exception {
        standIn.open(101, 0);
        SH_TradeBuySell_SendOrder_Base page = (SH_TradeBuySell_SendOrder_Base) host.contentLayout.findViewById(R.id.Buy_Order);
        page.codeEdit.setText("999999");
        TradeStandIn.await(() -> TradeStandIn.dialogText().equals("代码不存在！"));
    }

    /** A price of only a decimal point is told as a wrong price when the order is committed. */
    @Test
    public void aPriceWithoutDigitsIsTold() throws Exception {
        standIn.open(101, 0);
        SH_TradeBuySell_SendOrder_Base page = (SH_TradeBuySell_SendOrder_Base) host.contentLayout.findViewById(R.id.Buy_Order);
        page.codeEdit.setText("600000");
        TradeStandIn.awaitEquals("13100", () -> page.maxAmountText.getText().toString());
        page.priceEdit.setText(".");
        page.amountEdit.setText("100");
        TradeStandIn.awaitToast("价格不正确！", page.commitButton::performClick);
    }

    /**
     * 行权, 回售 and 转股 under 其他业务 order with their own kind (39, 64, 9): they are settled after
     * the close, so they stay open in the cancel list; 行权 pays (at most 1000 for 100000.00 at 100),
     * 回售 and 转股 give up the bond held (50, then 40 once 10 are frozen).
     */
    @Test
    public void otherBusinessOrdersStayOpenWithTheirKind() throws Exception {
        assertEquals("委托编号：\n1001", standIn.order(8, 109, "110059", "910", "100", "1000", "10"));
        assertEquals("委托编号：\n1002", standIn.order(8, 110, "110059", "50", null, null, "10"));
        assertEquals("委托编号：\n1003", standIn.order(8, 111, "110059", "40", null, null, "20"));

        standIn.open(103, 0);
        SH_TradeBuySell_CancelOrder cancel = (SH_TradeBuySell_CancelOrder) host.contentLayout.findViewById(R.id.Cancel_Order);
        TradeStandIn.await(() -> cancel.rowItems.size() == 3);
        assertEquals(Arrays.asList("浦发转债|39|100.00|10|已报|1001", "浦发转债|64|109.20|10|已报|1002",
                "浦发转债|9|109.20|20|已报|1003"), TradeStandIn.rows(cancel.rowItems));
    }

    /**
     * 设置 → 修改密码 → 交易密码 (146/25): 确定 on the answer closes the settings screen and shows the
     * trade tab's login form on the main screen, where the new password signs in.
     */
    @Test
    public void aChangedPasswordReturnsToTheLoginAndSignsIn() throws Exception {
        host.subTitle1.setSelectedButtonById(30000);
        TradeSettingPreference settings = Robolectric.buildActivity(TradeSettingPreference.class,
                shadowOf(standIn.app).getNextStartedActivity()).setup().get();
        settings.onPreferenceTreeClick(settings.getPreferenceScreen(), settings.findPreference("change_password_preference"));
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) form.findViewById(R.id.old_password_trade)).setText("123456");
        ((EditText) form.findViewById(R.id.new_password_trade)).setText("654321");
        ((EditText) form.findViewById(R.id.confirm_password_trade)).setText("654321");
        TradeStandIn.confirm();
        TradeStandIn.awaitEquals("密码修改成功！", TradeStandIn::dialogText);
        TradeStandIn.confirm();
        assertTrue(settings.isFinishing());
        assertFalse(standIn.main.isFinishing());
        assertEquals("委托登录", standIn.main.localActivityManager.getCurrentId());

        standIn.login("880001", "654321");
        TradeStandIn.await(() -> standIn.app.tradePageShown);
    }

    /** A sign-in keeps its account in the recent list beside a stored one whose number begins with it. */
    @Test
    public void aSignInJoinsTheRecentListBesideALongerAccount() throws Exception {
        SharedPreferences recent = standIn.app.getSharedPreferences("recent_account", 0);
        recent.edit().putString("accounts", recent.getString("accounts", "").replace("880001-", "8800011-")).commit();
        standIn.login("880001", "123456");
        TradeStandIn.await(() -> recent.getString("accounts", "").contains(",880001-"));
    }

    /** 记住账号 (on by default) keeps the signed-in account for the next login screen, 隐藏账号 as it was left. */
    @Test
    public void theNextLoginScreenShowsTheRememberedAccount() {
        TradeLoginActivity.m_bIsChecked_Protect = true;
        TradeLoginActivity next = Robolectric.buildActivity(TradeLoginActivity.class).setup().get();
        assertEquals("880001", next.userEdit.getText().toString());
        assertFalse(TradeLoginActivity.m_bIsChecked_Protect);
    }
}
