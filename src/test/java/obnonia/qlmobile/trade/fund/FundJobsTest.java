package obnonia.qlmobile.trade.fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.TradeListItemView;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import obnonia.qlmobile.trade.ui.TradeStandIn;

/**
 * The fund tab's pages and queries, against the trade stand-in (stubs/server/funds.txt: 880001
 * holds 10000 shares of 270001 and fund accounts at companies 01 and 02, not 03).
 */
@RunWith(RobolectricTestRunner.class)
public class FundJobsTest {

    private TradeStandIn standIn;
    private TradeTabHost_Fund host;

    /** 交易 → 登录, then the bottom bar's 基金. */
    @Before
    public void openFundTab() throws Exception {
        standIn = new TradeStandIn();
        standIn.signIn();
        standIn.main.tabButton2.performClick();
        TradeStandIn.await(() -> standIn.app.fundTabHost != null);
        host = standIn.app.fundTabHost;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private void open(int function) {
        host.subTitle1.setSelectedButtonById(function);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((EditText) host.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of a list, without its loading footer. */
    private static ListAdapter rows(ListView list) {
        ListAdapter rows = list.getAdapter();
        return rows instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) rows).getWrappedAdapter() : rows;
    }

    private static String cell(ListView list, int row, int column) {
        return ((TradeListItemView.CellList) rows(list).getItem(row)).getItem(column).text;
    }

    /** Opens a fund query (基金查询 → function) and waits for its list. */
    private ListView query(int function, int rows) throws Exception {
        open(9);
        host.findViewById(function).performClick();
        Activity screen = Robolectric.buildActivity(TradeQueryActivity_Base.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        TradeStandIn.await(() -> rows(list).getCount() == rows);
        return list;
    }

    /**
     * 申购 (1000) then 撤单 (1003): the fund's name and net value and the cash come up with
     * its code; the order is answered with its number and waits in the cancel list, and the
     * cancel takes it off.
     */
    @Test
    public void subscriptionIsPlacedThenCancelled() throws Exception {
        open(1000);
        ((EditText) host.findViewById(R.id.simple_input_0)).setText("270001");
        TradeStandIn.await(() -> text(R.id.simple_input_3).length() > 0);
        assertEquals("远航成长混合", text(R.id.simple_input_1));
        assertEquals("1.8520", text(R.id.simple_input_2));
        assertEquals("100000.00", text(R.id.simple_input_3));
        ((EditText) host.findViewById(R.id.simple_input_4)).setText("10000");
        host.findViewById(R.id.btn_commit).performClick();
        confirm();
        TradeStandIn.await(() -> TradeStandIn.dialogText().startsWith("委托编号："));
        String number = TradeStandIn.dialogText().substring(5);

        open(1003);
        ListView list = (ListView) host.findViewById(R.id.listview);
        TradeStandIn.await(() -> rows(list).getCount() == 1);
        assertEquals("远航成长混合", cell(list, 0, 0));
        assertEquals(number, cell(list, 0, 4));
        list.performItemClick(null, 0, 0);
        confirm();
        TradeStandIn.await(() -> TradeStandIn.dialogText().equals("撤单请求已发送！"));
        confirm();
        TradeStandIn.await(() -> rows(list).getCount() == 0);
    }

    /**
     * 持仓 (1008) and 赎回 (1001): the holding is listed with its shares, the funds under
     * 币种 人民币; redeeming part of them leaves the rest available.
     */
    @Test
    public void redemptionFreezesHeldShares() throws Exception {
        open(1008);
        ListView list = (ListView) host.findViewById(R.id.listview);
        TradeStandIn.await(() -> rows(list).getCount() == 1);
        assertEquals("远航成长混合", cell(list, 0, 0));
        assertEquals("10000.00", cell(list, 0, 2));
        TradeStandIn.await(() -> "人民币".equals(((TextView) host.findViewById(R.id.txt_trade_1)).getText().toString()));

        open(1001);
        ((EditText) host.findViewById(R.id.simple_input_0)).setText("270001");
        TradeStandIn.await(() -> text(R.id.simple_input_3).equals("10000.00"));
        ((EditText) host.findViewById(R.id.simple_input_4)).setText("4000");
        host.findViewById(R.id.btn_commit).performClick();
        confirm();
        TradeStandIn.await(() -> TradeStandIn.dialogText().startsWith("委托编号："));

        open(1008);
        ListView holdings = (ListView) host.findViewById(R.id.listview);
        TradeStandIn.await(() -> rows(holdings).getCount() == 1 && "6000.00".equals(cell(holdings, 0, 2)));
        assertEquals("10000.00", cell(holdings, 0, 1));
    }

    /**
     * 分红设置 (1004) and 基金转换 (1005), 当日委托 (10101): the mode is answered with its
     * contract number, the conversion asks for the shares at hand; both are today's fund orders.
     */
    @Test
    public void dividendModeAndConversionAreTodaysOrders() throws Exception {
        open(1004);
        ((EditText) host.findViewById(R.id.simple_input_0)).setText("270001");
        TradeStandIn.await(() -> text(R.id.simple_input_3).length() > 0);
        assertEquals("远航成长混合", text(R.id.simple_input_3));
        TradeStandIn.await(() -> !standIn.app.accountData.accounts.isEmpty());
        ((Spinner) host.findViewById(R.id.simple_spinner_1)).setSelection(1);
        host.findViewById(R.id.btn_commit).performClick();
        TradeStandIn.await(() -> TradeStandIn.dialogText().startsWith("合同序号"));
        confirm();

        open(1005);
        ((EditText) host.findViewById(R.id.simple_input_0)).setText("270001");
        TradeStandIn.await(() -> text(R.id.simple_input_5).equals("10000.00"));
        ((EditText) host.findViewById(R.id.simple_input_1)).setText("270002");
        ((EditText) host.findViewById(R.id.simple_input_2)).setText("3000");
        host.findViewById(R.id.btn_commit).performClick();
        confirm();

        ListView list = query(10101, 2);
        assertEquals("52", cell(list, 0, 3));
        assertEquals("53", cell(list, 1, 3));
        assertEquals("5556.00", cell(list, 1, 4));
    }

    /**
     * 基金开户 (1006), 基金账户 (10106): only the company without an account is offered;
     * the account opened there is listed with the others.
     */
    @Test
    public void accountOpensAtTheCompanyWithoutOne() throws Exception {
        open(1006);
        host.findViewById(R.id.btn_commit).performClick();
        Spinner offered = (Spinner) host.findViewById(R.id.simple_text_4);
        TradeStandIn.await(() -> offered.getCount() == 1);
        assertEquals("明德基金", offered.getSelectedItem().toString());
        ((EditText) host.findViewById(R.id.simple_text_7)).setText("北京市东城区长安街1号");
        ((EditText) host.findViewById(R.id.simple_text_9)).setText("100010");
        host.findViewById(R.id.btn_register).performClick();
        TradeStandIn.await(() -> TradeStandIn.dialogText().equals("开户成功！"));

        ListView list = query(10106, 3);
        assertEquals("03880001", cell(list, 2, 0));
        assertEquals("明德基金", cell(list, 2, 2));
    }

    /** 风险测评 (1007): the questionnaire page bundled with the app opens in the tab. */
    @Test
    public void riskQuestionnaireShowsTheBundledPage() {
        open(1007);
        WebView page = (WebView) host.findViewById(R.id.webview);
        assertEquals("file:///android_asset/problem.html", shadowOf(page).getLastLoadedUrl());
    }
}
