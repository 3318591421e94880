package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.ui.MainScreen;
import obnonia.qlmobile.ui.MainTabHost;
import server.QuoteServer;

/**
 * For trade job tests: the stand-in servers started in-process on free loopback ports (the trade
 * session pointed at the trade stand-in's), the main screen, and the trade tab's own login screen.
 */
public final class TradeStandIn {

    public final QuoteServer server;
    public final QLMobile app;
    public final MainTabHost main;

    public TradeStandIn() throws Exception {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("port", "0");
        settings.put("trade", "0");
        settings.put("mail", "127.0.0.1:0");
        settings.put("push", "127.0.0.1:0");
        server = new QuoteServer(settings);
        server.start();
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.addTradeCode("127.0.0.1:" + server.getTradePort());
        main = MainScreen.start();
    }

    /** Opens the trade tab's login screen, types the account and password and taps 登录. */
    public TradeLoginActivity login(String user, String password) {
        main.loadLoginView();
        shadowOf(Looper.getMainLooper()).idle();
        TradeLoginActivity login = (TradeLoginActivity) main.localActivityManager.getActivity("委托登录");
        login.userEdit.setText(user);
        login.passwordEdit.setText(password);
        login.findViewById(R.id.button_login).performClick();
        return login;
    }

    /** Signs in with the account of stubs/server/trade_accounts.txt and waits for the trade tab. */
    public TradeTabHost_Trade signIn() throws InterruptedException {
        login("880001", "123456");
        await(() -> app.tradeTabHostTrade != null);
        return app.tradeTabHostTrade;
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The message of the dialog shown last ("" if none). */
    public static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    public void stop() {
        app.tradeSession.closeConnect();
        server.stop();
    }
}
