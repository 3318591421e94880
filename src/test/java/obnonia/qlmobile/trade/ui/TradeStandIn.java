package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.ToastHelper;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySell_SendOrder_Base;
import obnonia.qlmobile.ui.MainScreen;
import obnonia.qlmobile.ui.MainTabHost;
import server.QuoteServer;
import trade.core.config.TradeConfig;

/**
 * For trade job tests: the stand-in servers started in-process on free loopback ports (the trade
 * session pointed at the trade stand-in's), the main screen, and the trade tab's own login screen.
 */
public final class TradeStandIn {

    public final QuoteServer server;
    public final QLMobile app;
    public final MainTabHost main;

    public TradeStandIn() throws Exception {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        server = MainScreen.standIn(app, "trade=0");
        // the trade menus as this app's trade_server.ini has them, not as an earlier test left them
        ReflectionHelpers.setStaticField(TradeConfig.class, "instance", null);
        app.tradeConfig = TradeConfig.getInstance(app);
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
        await(() -> app.tradePageShown);
        return app.tradeTabHostTrade;
    }

    /** Taps an entry of the stock tab's first row, then one of its sub-menu list (0: none). */
    public void open(int button, int item) {
        TradeTabHost_Trade host = app.tradeTabHostTrade;
        host.subTitle1.setSelectedButtonById(button);
        shadowOf(Looper.getMainLooper()).idle();
        if (item != 0) {
            host.menuList.setSelectedButtonById(item);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

/**
     * Types the code, waits for the page to show the most it can take (146/20, then 146/26 for its
     * price), optionally types another price and waits again, then orders the quantity (146/27)
     * and returns what the result dialog says.
     */
    public String order(int button, int item, String code, String max, String price, String priceMax, String quantity)
            throws Exception {
        open(button, item);
        TradeTabHost_Trade host = app.tradeTabHostTrade;
        View buy = host.contentLayout.findViewById(R.id.Buy_Order);
        SH_TradeBuySell_SendOrder_Base page = (SH_TradeBuySell_SendOrder_Base) (buy != null ? buy
                : host.contentLayout.findViewById(R.id.Sell_Order));
        page.codeEdit.setText(code);
        awaitEquals(max, () -> page.maxAmountText.getText().toString());
        if (price != null) {
            page.priceEdit.setText(price);
            awaitEquals(priceMax, () -> page.maxAmountText.getText().toString());
        }
        page.amountEdit.setText(quantity);
        page.commitButton.performClick();
        confirm();
        await(() -> !dialogText().contains("您确认要委托吗"));
        await(() -> !dialogText().startsWith("请稍"));
        return dialogText();
    }

    /** The activity the trade tab started last, running. */
    public <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app.tradeTabHostTrade).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the positive button of the dialog shown last. */
    public static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of a list's rows, the cells of a row joined by "|". */
    public static List<String> rows(List<TradeListItemView.CellList> rows) {
        List<String> texts = new ArrayList<String>();
        for (TradeListItemView.CellList row : rows) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; row.getItem(i) != null; i++)
                text.append(i > 0 ? "|" : "").append(row.getItem(i).text);
            texts.add(text.toString());
        }
        return texts;
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !done.getAsBoolean();) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the main looper until the value is the one expected, for at most 20 s. */
    public static void awaitEquals(Object expected, Supplier<Object> actual) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end && !expected.equals(actual.get());) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(expected, actual.get());
    }

    /**
     * Runs what shows the page's toast dialog (not one an earlier test's screen left open), checks
     * its text, and waits until it closes itself after 1.5 s.
     */
    public static void awaitToast(String text, Runnable show) throws InterruptedException {
        ReflectionHelpers.setStaticField(ToastHelper.class, "dialog", null);
        show.run();
        Dialog toast = ReflectionHelpers.getStaticField(ToastHelper.class, "dialog");
        View shown = ReflectionHelpers.getStaticField(ToastHelper.class, "toastView");
        assertTrue(toast.isShowing());
        assertEquals(text, ((TextView) shown.findViewById(R.id.message)).getText().toString());
        await(() -> !toast.isShowing());
    }

    /** The message of the dialog shown last ("" if none). */
    public static String dialogText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence message = dialog == null ? null : shadowOf(dialog).getMessage();
        return message == null ? "" : message.toString();
    }

    public void stop() {
        app.tradeSession.closeConnect();
        app.hqNet.disconnect();
        server.stop();
    }
}
