package obnonia.qlmobile.trade.finance;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.trade.ui.TradeFinanceContractActivity;
import obnonia.qlmobile.trade.ui.TradeQueryActivity_Finance_Contract;
import trade.request.TradeRequest;

/** The finance tab (理财): its e-contract list and the signing screen a row leads to. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    private final List<Integer> subs = new ArrayList<Integer>();
    private final List<DataTable> tables = new ArrayList<DataTable>();
    private Handler replyTo;

    private void reply(int sub, DataTable table) {
        replyTo.dispatchMessage(Message.obtain(replyTo, 200, sub, 0, table));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DataTable last(int main, int sub) {
        assertEquals(Integer.valueOf(main * 1000 + sub), subs.get(subs.size() - 1));
        DataTable table = tables.get(tables.size() - 1);
        table.firstRow();
        return table;
    }

    private static Activity start(Class<? extends Activity> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * J45: 电子合同 → 合同签署 opens the contract list; a row, once its items are confirmed, opens
     * the contract screen, which asks for the text (148/44) and, read through, sends the signing
     * (148/40) whose answer it shows.
     */
    @Test
    public void contractFromTheListIsReadAndSigned() {
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        app.tradeSession = new TradeRequest(app) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                subs.add(maintype * 1000 + subType);
                tables.add(mdbf);
                return 1;
            }

            @Override
            public void setHandler(Handler handler) {
                super.setHandler(handler);
                replyTo = handler;
            }
        };
        app.tradeLoginDone = true;
        app.accountData.accountId = "1001";
        TradeTabHost_Finance host = (TradeTabHost_Finance) start(TradeTabHost_Finance.class, null);
        host.findViewById(5).performClick();
        host.findViewById(14100).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(TradeQueryActivity_Finance_Contract.class.getName(), open.getComponent().getClassName());

        Activity list = start(TradeQueryActivity_Finance_Contract.class, open);
        DataTable row = new DataTable();
        row.setString(8, "LC0001");
        row.setString(9, "稳健理财");
        row.setString(27, "HT01");
        row.setString(34, "风险揭示书,0,0");
        app.queryTotalNum = 1;
        reply(40, row);
        ListView listView = (ListView) list.findViewById(R.id.listview);
        listView.performItemClick(null, 0, 0);
        AlertDialog items = ShadowAlertDialog.getLatestAlertDialog();
        items.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sign = shadowOf(list).getNextStartedActivity();
        assertEquals("HT01", sign.getStringExtra("htbh"));

        Activity contract = start(TradeFinanceContractActivity.class, sign);
        DataTable text = last(148, 44);
        assertEquals("LC0001", text.getString(8));
        assertEquals("HT01", text.getString(27));
        DataTable page = new DataTable();
        page.setString(43, "合同正文");
        reply(44, page);
        assertEquals("合同正文", ((TextView) contract.findViewById(R.id.txt_msg)).getText().toString());

        contract.findViewById(R.id.button_commit).performClick();
        assertEquals("HT01", last(148, 40).getString(27));
        DataTable result = new DataTable();
        result.setString(19, "签署成功");
        reply(40, result);
        assertEquals("签署成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
