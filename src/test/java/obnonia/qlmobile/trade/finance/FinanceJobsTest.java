/*
 * Drives the app's finance tab through Robolectric. Each test signs in with a TradeStandIn, taps
 * the bottom bar's fourth tab button and waits until the app exposes its finance tab host. One
 * test selects the order, cancel and holdings entries by id and checks that each page's view
 * appears. The other opens the contract list as its own activity, confirms a contract's item
 * dialog, opens and commits the contract screen, and then expects the list to go from two rows to
 * one.
 */
package obnonia.qlmobile.trade.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.TradeFinanceContractActivity;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Finance_Contract;
import obnonia.qlmobile.trade.ui.TradeStandIn;

/** The finance tab (理财) against the trade stand-in (e-contracts from stubs/server/contracts.txt). */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    private TradeStandIn standIn;
    private TradeTabHost_Finance host;

    /** 交易 → 登录, then the bottom bar's 理财. */
    @Before
    public void openFinanceTab() throws Exception {
        standIn = new TradeStandIn();
        standIn.signIn();
        standIn.main.tabButton4.performClick();
        // The host field is filled only after the tab is built, so reading it before this wait
        // could give null.
        TradeStandIn.await(() -> standIn.app.financeTabHost != null);
        host = standIn.app.financeTabHost;
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /** Opens 电子合同 → 合同签署 and waits for the contracts still to sign. */
    private ListView contracts(int rows) throws Exception {
        host.subTitle1.setSelectedButtonById(5);
        // Runs the work the selection posted, so that view 14100 exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        host.findViewById(14100).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(TradeQueryActivity_Finance_Contract.class.getName(), open.getComponent().getClassName());
        // Robolectric records the started intent without launching it, so the list activity is
        // built from that intent here.
        Activity list = Robolectric.buildActivity(TradeQueryActivity_Finance_Contract.class, open).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listview);
        // The adapter wraps the rows with a loading footer, so only the wrapped adapter's count is
        // compared.
        TradeStandIn.await(() -> ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter().getCount() == rows);
        return listView;
    }

    /** 认购, 赎回, 撤单 and 持仓 open the A-share order, cancel and holdings pages in the tab. */
    @Test
    public void entriesOpenTheirPages() {
        // Each pair is a menu button id and the id of a view that the opened page must contain.
        int[][] pages = {{101, R.id.Buy_Order}, {102, R.id.Sell_Order}, {103, R.id.Cancel_Order}, {100, R.id.listview}};
        for (int[] page : pages) {
            host.subTitle1.setSelectedButtonById(page[0]);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(host.findViewById(page[1]));
        }
    }

    /**
     * A contract from the list, once its items are confirmed, opens the contract screen with
     * the contract's text; read through, it is signed and leaves the list.
     */
    @Test
    public void contractFromTheListIsReadAndSigned() throws Exception {
        ListView listView = contracts(2);
        listView.performItemClick(null, 0, 0);
        AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
        items.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list activity starts the contract screen itself, and the contract number travels in
        // the "htbh" extra.
        Intent sign = shadowOf((Activity) listView.getContext()).getNextStartedActivity();
        assertEquals("HT20250001", sign.getStringExtra("htbh"));

        Activity contract = Robolectric.buildActivity(TradeFinanceContractActivity.class, sign).setup().get();
        TextView text = (TextView) contract.findViewById(R.id.txt_msg);
        TradeStandIn.await(() -> text.getText().toString().startsWith("稳健理财1号产品合同\n"));

        contract.findViewById(R.id.button_commit).performClick();
        TradeStandIn.await(() -> TradeStandIn.dialogText().equals("合同HT20250001签署成功"));
        // Reopening the list and waiting for one row shows that the signed contract left it.
        contracts(1);
    }
}
