package trade.request;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.trade.ui.TradeStandIn;
import server.TradeServer;

@RunWith(RobolectricTestRunner.class)
public class TradeSessionTest {

    private TradeStandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new TradeStandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * 交易 → 登录 against the trade stand-in: the session exchanges keys (146/0) and logs in (146/1)
     * under the server's key. A wrong password is refused with the server's text; the right one
     * opens the trade tab with the account, shareholder accounts and banks the server names.
     */
    @Test
    public void loginRefusesAWrongPasswordAndSignsInWithTheRightOne() throws Exception {
        QLMobile app = standIn.app;
        standIn.login("880001", "654321");
        TradeStandIn.await(() -> TradeStandIn.dialogText().equals("账号或密码错误"));
        assertEquals(null, app.tradeTabHostTrade);

        standIn.signIn();
        assertEquals("880001", app.accountData.accountId);
        assertEquals("张三", app.accountData.customerName);
        assertEquals("A123456789", app.accountData.getNameById(1));
        assertEquals("0123456789", app.accountData.getNameById(2));
        assertEquals("工商银行", app.accountData.banks.get(0).name);
    }

    /** The trade server dropping a signed-in session's connection is told, so the user signs in again. */
    @Test
    public void aConnectionTheServerDropsIsTold() throws Exception {
        standIn.signIn();
        ((TradeServer) ReflectionHelpers.getField(standIn.server, "tradeServer")).stop();
        TradeStandIn.await(() -> TradeStandIn.dialogText().equals("交易连接已断开，请重新登录。"));
        assertEquals("交易连接已断开，请重新登录。", TradeStandIn.dialogText());
    }
}
