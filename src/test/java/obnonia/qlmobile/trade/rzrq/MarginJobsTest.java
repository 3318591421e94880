package obnonia.qlmobile.trade.rzrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.TradeLoginActivity;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import obnonia.qlmobile.trade.ui.TradeStandIn;

/**
 * The margin tab (融资融券) against the trade stand-in: a 融资融券 login with the credit account of
 * stubs/server/trade_margin.txt, then its functions as a user opens them from the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MarginJobsTest {

    private TradeStandIn standIn;
    private TradeTabHost_RZRQ host;

    @Before
    public void signInAsMargin() throws Exception {
        standIn = new TradeStandIn();
        standIn.main.loadLoginView();
        shadowOf(Looper.getMainLooper()).idle();
        TradeLoginActivity login = (TradeLoginActivity) standIn.main.localActivityManager.getActivity("委托登录");
        // 账号属性: 融资融券
        ((Spinner) login.findViewById(R.id.spinner_1)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        standIn.login("880002", "123456");
        TradeStandIn.await(() -> standIn.app.rzrqTabHost != null);
        host = standIn.app.rzrqTabHost;
        // 信息回显 after the login
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private void open(int id) {
        host.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** Types a code on the open order page and waits for its quote and the most it can order. */
    private void quote(String code) throws InterruptedException {
        ((EditText) host.findViewById(R.id.edit_code)).setText(code);
        TradeStandIn.await(() -> !text(R.id.txt_amount_max).matches("0?"));
    }

    /** Orders the amount on the open order page and waits for the entrust number. */
    private void submit(String amount, String kind) throws InterruptedException {
        ((EditText) host.findViewById(R.id.edit_trade_amount)).setText(amount);
        host.findViewById(R.id.button_commit).performClick();
        assertTrue(TradeStandIn.dialogText(), TradeStandIn.dialogText().contains("交易类别：" + kind));
        confirm();
        TradeStandIn.await(() -> TradeStandIn.dialogText().startsWith("委托编号："));
    }

    /** Opens a query of the 查询 menu (8) and returns its rows once the stand-in's reply is listed. */
    private List<String> query(int id) throws InterruptedException {
        open(8);
        open(id);
        Intent started = shadowOf(standIn.app).getNextStartedActivity();
        TradeQueryActivity_Base screen = Robolectric.buildActivity(TradeQueryActivity_Base.class, started).setup().get();
        HVListView list = (HVListView) screen.findViewById(R.id.listview);
        // the loading footer goes when the reply is listed
        TradeStandIn.await(() -> list.getFooterViewsCount() == 0);
        List<String> rows = new ArrayList<String>();
        for (int n = 0; n < list.getAdapter().getCount(); n++) {
            TradeListItemView.CellList cells = (TradeListItemView.CellList) list.getAdapter().getItem(n);
            StringBuilder row = new StringBuilder();
            for (int i = 0; cells.getItem(i) != null; i++) {
                row.append(i == 0 ? "" : " ").append(cells.getItem(i).text);
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * 融资买入 (2000) and 融券卖出 (2001): the page shows the credit left, the orders fill at the
     * stand-in's last price and open contracts, which 融资合约 (12002) and 融券合约 (12003) list
     * beside the ones trade_margin.txt opened.
     */
    @Test
    public void marginOrdersOpenContracts() throws Exception {
        open(2000);
        quote("600000");
        submit("1000", "融资买入");
        open(2001);
        quote("000001");
        // the short limit less the open short contract (500 000002 at 7.98)
        assertEquals("96010.00", text(R.id.txt_quantity_num));
        submit("1000", "融券卖出");

        List<String> financing = query(12002);
        assertEquals(2, financing.size());
        assertTrue(financing.get(1), financing.get(1).matches("600000 浦发银行 \\d{8} 1000 7580.00"));
        List<String> shorts = query(12003);
        assertEquals(2, shorts.size());
        assertTrue(shorts.get(1), shorts.get(1).matches("000001 平安银行 \\d{8} 1000 10930.00"));
    }

    /**
     * 直接还款 (2004): the page shows the financing debt and labels the fields it reads; a
     * repayment by amount pays the interest first, and the debt shown after it is what is left.
     * 直接还券 (2005) returns the shares of the short contract, which 融券合约 (12003) then no longer lists.
     */
    @Test
    public void repaymentsReduceTheDebts() throws Exception {
        open(6);
        open(2004);
        TradeStandIn.await(() -> text(R.id.txt_fzzje_num).equals("31500.00"));
        double interest = Double.parseDouble(text(R.id.txt_fzzlx_num));
        assertTrue(interest > 0);
        // the fields the page reads are labelled as its confirmation names them
        assertEquals("还款金额", text(R.id.txt_trade_price));
        ViewGroup serialRow = (ViewGroup) host.findViewById(R.id.edit_no).getParent();
        assertEquals("流水编号", ((TextView) serialRow.getChildAt(0)).getText().toString());
        // the amount field takes typing; the repayment goes in the field labelled 还款金额
        ((EditText) host.findViewById(R.id.edit_trade_amount)).setText("1000.00");
        ((EditText) host.findViewById(R.id.edit_trade_price)).setText("1000.00");
        host.findViewById(R.id.button_commit).performClick();
        confirm();
        TradeStandIn.await(() -> TradeStandIn.dialogText().startsWith("还款金额：1000.00"));
        String left = String.format("%.2f", 31500 - (1000 - interest));
        assertTrue(TradeStandIn.dialogText().endsWith("剩余融资负债：" + left));
        TradeStandIn.await(() -> text(R.id.txt_fzzje_num).equals(left));

        open(6);
        open(2005);
        ((EditText) host.findViewById(R.id.edit_code)).setText("000002");
        TradeStandIn.await(() -> text(R.id.txt_amount_max).equals("500"));
        ((EditText) host.findViewById(R.id.edit_trade_amount)).setText("500");
        host.findViewById(R.id.button_commit).performClick();
        confirm();
        TradeStandIn.await(() -> TradeStandIn.dialogText().startsWith("委托编号："));
        assertEquals(0, query(12003).size());
    }

    /**
     * 直接还券 (2005) before a code is typed: the most it can return is not shown yet, and adding a
     * lot to a typed amount still counts up.
     */
    @Test
    public void returnAmountAddsALotBeforeTheMaximumIsKnown() throws Exception {
        open(6);
        open(2005);
        ((EditText) host.findViewById(R.id.edit_trade_amount)).setText("500");
        host.findViewById(R.id.button_trade_amount_plus).performClick();
        assertEquals("600", text(R.id.edit_trade_amount));
    }

    /** Transfers the amount of the code on the open 担保品划转 page and waits for the entrust number. */
    private void transfer(String code, String max, String amount) throws InterruptedException {
        ((EditText) host.findViewById(R.id.edit_code)).setText(code);
        TradeStandIn.await(() -> text(R.id.txt_amount_max).equals(max));
        ((EditText) host.findViewById(R.id.edit_trade_amount)).setText(amount);
        host.findViewById(R.id.button_commit).performClick();
        TradeStandIn.await(() -> TradeStandIn.dialogText().startsWith("委托编号："));
    }

    /**
     * 担保品划转 (2019): 转入 takes shares of the normal account, 转出 of the credit account; each
     * transfer waits, holding them, in 划转撤单 (2020), where tapping one cancels it.
     */
    @Test
    public void collateralTransfersWaitUntilCancelled() throws Exception {
        open(5);
        open(2019);
        transfer("600000", "2000", "500");
        ((EditText) host.findViewById(R.id.edit_code)).setText("600000");
        TradeStandIn.await(() -> text(R.id.txt_amount_max).equals("1500"));
        // 转出
        ((Spinner) host.findViewById(R.id.spinner_trade_type)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        transfer("601318", "1000", "300");

        open(5);
        open(2020);
        ListView list = (ListView) host.findViewById(R.id.listview);
        TradeStandIn.await(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 2);
        TradeListItemView.CellList cells = (TradeListItemView.CellList) list.getAdapter().getItem(1);
        assertEquals("中国平安 300 已报", cells.getItem(0).text + " " + cells.getItem(1).text + " " + cells.getItem(2).text);
        list.performItemClick(null, 0, 0);
        confirm();
        TradeStandIn.await(() -> TradeStandIn.dialogText().equals("撤单请求已发送！"));
        confirm();
        TradeStandIn.await(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 1);
    }

    /**
     * 持仓 (2010) after a 融资融券 login lists the credit account's holdings and its funds in
     * 人民币; 资产负债 (12001) shows its cash, their market value and the financing interest.
     */
    @Test
    public void holdingsAndAssets() throws Exception {
        open(2010);
        HVListView holdings = (HVListView) host.findViewById(R.id.listview);
        TradeStandIn.await(() -> holdings.getAdapter().getCount() == 3);
        TradeStandIn.await(() -> text(R.id.txt_trade_1).equals("人民币"));

        List<String> assets = query(12001);
        assertEquals(1, assets.size());
        // 1000 600036 at 31.95, 1000 601318 at 42.36, 500 000002 at 7.98
        assertTrue(assets.get(0), assets.get(0).startsWith("人民币 80000.00 80000.00 78300.00 "));
    }
}
