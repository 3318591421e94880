package obnonia.qlmobile.trade.fund;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.HVListView;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Base;
import obnonia.qlmobile.ui.MainTabHost;
import trade.request.AccountData;
import trade.request.RecordingRequest;

/** The fund tab's pages (function ids 1004-1008) and fund queries, as a user opens them from its menu. */
@RunWith(RobolectricTestRunner.class)
public class FundJobsTest {

    private QLMobile app;
    private RecordingRequest session;
    private TradeTabHost_Fund host;

    @Before
    public void openFundTab() {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.tradeSession = session = new RecordingRequest(app);
        app.tradeLoginDone = true;
        app.accountData.accountId = "1001";
        app.accountData.password = "pw";
        AccountData.AccountInfo fundAccount = app.accountData.new AccountInfo();
        fundAccount.code = "F01";
        fundAccount.accountNo = "J123";
        app.accountData.accounts.add(fundAccount);
        host = Robolectric.buildActivity(TradeTabHost_Fund.class).setup().get();
    }

    /** What the session posts for a reply: 200, the reply's subtype, the decoded table. */
    private void reply(int sub, DataTable table) {
        session.replyTo.dispatchMessage(Message.obtain(session.replyTo, 200, sub, 0, table));
    }

    private DataTable sent(int index) {
        DataTable table = session.tables.get(index);
        table.firstRow();
        return table;
    }

    private static DataTable fund(String company, String code) {
        DataTable fund = new DataTable();
        fund.setString(30, company);
        fund.setString(8, code);
        fund.setString(9, "Fund A");
        fund.setString(31, "Fund A");
        fund.setInt(28, 1);
        return fund;
    }

    /**
     * J40, 分红设置 (1004): a typed code asks for the fund (146/59); 提交 sends the mode for the
     * fund account held at the fund's company (146/52), whose reply shows the contract number.
     */
    @Test
    public void dividendModeGoesOutForTheFundsCompany() {
        host.findViewById(1004).performClick();
        ((EditText) host.findViewById(R.id.simple_input_0)).setText("000001");
        assertEquals(Integer.valueOf(59), session.subs.get(0));
        assertEquals("000001", sent(0).getString(8));

        reply(59, fund("F01", "000001"));
        host.findViewById(R.id.btn_commit).performClick();
        assertEquals(Integer.valueOf(52), session.subs.get(1));
        DataTable order = sent(1);
        assertEquals("J123", order.getString(20));
        assertEquals("F01", order.getString(30));
        assertEquals("000001", order.getString(8));
        assertEquals(1, order.getInt(29));      // 现金分红
        assertEquals(1, order.getInt(28));

        DataTable result = new DataTable();
        result.setString(10, "HT0001");
        reply(52, result);
        assertEquals("合同序号HT0001", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * J40, 基金转换 (1005): the fund reply asks for its available shares (146/54); after the
     * confirmation the conversion goes out as 146/53 with the fund account, target and shares.
     */
    @Test
    public void conversionGoesOutAfterConfirmation() {
        host.findViewById(1005).performClick();
        ((EditText) host.findViewById(R.id.simple_input_0)).setText("000001");
        reply(59, fund("F01", "000001"));
        assertEquals(Integer.valueOf(54), session.subs.get(1));

        ((EditText) host.findViewById(R.id.simple_input_1)).setText("000002");
        ((EditText) host.findViewById(R.id.simple_input_2)).setText("500");
        host.findViewById(R.id.btn_commit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Integer.valueOf(53), session.subs.get(2));
        DataTable order = sent(2);
        assertEquals("J123", order.getString(20));
        assertEquals("F01", order.getString(30));
        assertEquals("000001", order.getString(8));
        assertEquals("000002", order.getString(34));
        assertEquals("500", order.getString(35));
    }

    /**
     * J40, 基金开户 (1006): the companies (146/60) are offered less those where an account is held
     * (146/58); 开户 sends the form for the chosen company (146/61), whose reply reports success.
     */
    @Test
    public void accountOpensAtACompanyWithoutOne() {
        app.mainTabHost = Robolectric.buildActivity(MainTabHost.class).get();
        host.findViewById(1006).performClick();
        host.findViewById(R.id.btn_commit).performClick();
        assertEquals(Integer.valueOf(60), session.subs.get(0));

        DataTable companies = new DataTable();
        companies.setString(30, "F01");
        companies.setString(31, "Company A");
        DataTable second = new DataTable();
        second.setString(30, "F02");
        second.setString(31, "Company B");
        byte[] buf = new byte[256];
        companies.mergeBytes(buf, 0, second.encode(buf, 0, buf.length));
        reply(60, companies);
        assertEquals(Integer.valueOf(58), session.subs.get(1));
        DataTable held = new DataTable();
        held.setString(20, "J123");
        held.setString(30, "F01");
        app.accountData.parseAccounts(held);    // as the session does with a 146/58 reply
        reply(58, held);
        Spinner offered = (Spinner) host.findViewById(R.id.simple_text_4);
        assertEquals(1, offered.getCount());
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) host.findViewById(R.id.simple_text_7)).setText("Road 1");
        ((EditText) host.findViewById(R.id.simple_text_9)).setText("200000");
        host.findViewById(R.id.btn_register).performClick();
        assertEquals(Integer.valueOf(61), session.subs.get(2));
        DataTable form = sent(2);
        assertEquals("F02", form.getString(30));
        assertEquals("200000", form.getString(84));

        DataTable opened = new DataTable();
        opened.setString(20, "J456");
        reply(61, opened);
        assertEquals("开户成功！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** J40, 风险测评 (1007): the questionnaire page bundled with the app opens in the tab. */
    @Test
    public void riskQuestionnaireShowsTheBundledPage() {
        host.findViewById(1007).performClick();
        WebView page = (WebView) host.findViewById(R.id.webview);
        assertEquals("file:///android_asset/problem.html", shadowOf(page).getLastLoadedUrl());
    }

    /** J41, 持仓 (1008): the holdings page asks for the fund holdings (146/54) and lists each row. */
    @Test
    public void fundHoldingsAreListed() {
        host.findViewById(1008).performClick();
        assertEquals(Integer.valueOf(54), session.subs.get(session.subs.size() - 1));

        DataTable rows = new DataTable();
        rows.setString(8, "000001");
        rows.setString(9, "Fund A");
        rows.setString(23, "1000");
        // as the session does with a 146/54 reply before posting it
        app.queryTotalNum = 1;
        app.accountData.parseEntrusts(rows);
        reply(54, rows);
        shadowOf(Looper.getMainLooper()).idle();
        HVListView list = (HVListView) host.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * J41, 基金查询 → 当日委托 (10101) opens the query screen, which asks for today's fund orders
     * (146/55); 基金公司 (10105) asks for the fund companies (146/60).
     */
    @Test
    public void fundQueriesAskForTheirLists() {
        host.findViewById(9).performClick();
        host.findViewById(10101).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(10101, open.getIntExtra("function_id", 0));
        Robolectric.buildActivity(TradeQueryActivity_Base.class, open).setup();
        assertEquals(Integer.valueOf(55), session.subs.get(session.subs.size() - 1));

        host.findViewById(10105).performClick();
        Robolectric.buildActivity(TradeQueryActivity_Base.class, shadowOf(host).getNextStartedActivity()).setup();
        assertEquals(Integer.valueOf(60), session.subs.get(session.subs.size() - 1));
    }
}
