package obnonia.qlmobile.trade.fund;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.view.fund.OrderPlaceLayout;
import trade.request.AccountData;
import trade.request.RecordingRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FundOrderTest {

    /**
     * A full fund code typed on the redeem page asks for the fund (146/59); its reply fills the
     * page and asks for the funds (146/2); the order then goes out as 146/50 with the fund account
     * held at the fund's company.
     */
    @Test
    public void codeLookupThenOrderGoOutAsFundRequests() {
        final QLMobile app = new QLMobile();
        app.accountData = new AccountData();
        app.accountData.accountId = "1001";
        app.accountData.password = "pw";
        AccountData.AccountInfo fundAccount = app.accountData.new AccountInfo();
        fundAccount.code = "F01";
        fundAccount.accountNo = "J123";
        app.accountData.accounts.add(fundAccount);
        RecordingRequest session = new RecordingRequest(app);
        app.tradeSession = session;
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return app;
            }
        };
        OrderPlaceActivity activity = new OrderPlaceActivity();
        activity.app = app;
        activity.handler = new OrderPlaceHandler(activity, activity);
        OrderPlaceLayout page = new OrderPlaceLayout(context, 1);
        page.setOnNetWorkListener(new OrderPlaceInputListener1(activity));
        activity.pages = new View[] {page, page, page, page};
        activity.selectedIndex = 1;

        page.setCode("000001");
        assertEquals(Integer.valueOf(59), session.subs.get(0));
        session.tables.get(0).firstRow();
        assertEquals("000001", session.tables.get(0).getString(8));

        DataTable fund = new DataTable();
        fund.setString(30, "F01");
        fund.setString(8, "000001");
        fund.setString(9, "Fund A");
        fund.setString(41, "1.000");
        fund.setInt(28, 0);
        activity.handler.handleMessage(Message.obtain(null, 200, 59, 0, fund));
        assertEquals(Integer.valueOf(2), session.subs.get(1));

        ((EditText) page.findViewById(R.id.simple_input_4)).setText("2000");
        activity.placeOrder(page, 11);
        assertEquals(Integer.valueOf(50), session.subs.get(2));
        DataTable order = session.tables.get(2);
        order.firstRow();
        assertEquals("J123", order.getString(20));
        assertEquals("000001", order.getString(8));
        assertEquals(11, order.getInt(21));
        assertEquals("F01", order.getString(30));
    }
}
