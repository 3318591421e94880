package obnonia.qlmobile.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import server.QuoteServer;

/** The quote lists of the main screen's tabs (J07-J10), answered by the stand-in quote server. */
@RunWith(RobolectricTestRunner.class)
public class QuoteListJobsTest {

    private QuoteServer server;
    private QLMobile app;
    private MainTabHost host;

    @Before
    public void setUp() throws Exception {
        server = new QuoteServer(new HashMap<String, String>());
        server.start();
        app = (QLMobile) RuntimeEnvironment.getApplication();
        hostTabs(app);
        host = Robolectric.buildActivity(MainTabHost.class).setup().get();
        idle();
    }

    @After
    public void tearDown() {
        app.hqNet.disconnect();
        server.stop();
    }

    /** Lets LocalActivityManager start the tab activities (see AppStartTest). */
    static void hostTabs(Application app) throws Exception {
        Context system = app.createPackageContext(app.getPackageName(), 0);
        final Object pm = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "getPackageManager");
        Class<?> ipm = Class.forName("android.content.pm.IPackageManager");
        Object sandboxAware = Proxy.newProxyInstance(ipm.getClassLoader(), new Class<?>[] {ipm},
                (proxy, method, args) -> "getSdkSandboxPackageName".equals(method.getName())
                        ? "com.android.sdksandbox" : method.invoke(pm, args));
        ReflectionHelpers.setField(system, "mPackageManager", ReflectionHelpers.callConstructor(
                Class.forName("android.app.ApplicationPackageManager"),
                ReflectionHelpers.ClassParameter.from(Class.forName("android.app.ContextImpl"), system),
                ReflectionHelpers.ClassParameter.from(ipm, sandboxAware)));
        ReflectionHelpers.setField(ReflectionHelpers.callStaticMethod(
                Class.forName("android.app.ActivityThread"), "currentActivityThread"), "mSystemContext", system);
    }

    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String row(FooterListAdapter adapter, int i) {
        MyListItemView.ItemData d = (MyListItemView.ItemData) adapter.getItem(i);
        StringBuilder sb = new StringBuilder();
        for (int c = 0; d.getCell(c) != null; c++)
            sb.append(d.getCell(c).text).append('|');
        return sb.toString();
    }

    /** The TextView among v's descendants that shows text. */
    static TextView findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i), text);
                if (t != null)
                    return t;
            }
        return null;
    }

    @Test
    public void rankingsTabSortsOnAHeaderTapAndOpensTheTappedStock() throws Exception {
        host.setCurrentTabByMenuId(3);
        final StockSortList list = app.stockSortList;
        await(() -> list.adapter.getCount() > 0);
        assertEquals("600000|浦发银行|7.58|0.06|+0.80%|325612|246.5万|0.11%|", row(list.adapter, 0));
        assertEquals(8, list.adapter.getCount());

        // a header tap sorts by volume, the first time ascending
        findText(list.findViewById(R.id.listheader), "成交量").performClick();
        await(() -> row(list.adapter, 0).startsWith("600519"));
        assertEquals("600519|贵州茅台|1661.35|11.35|+0.69%|21530|3571万|0.17%|", row(list.adapter, 0));
        assertEquals(134, list.sortFlags);

        list.listView.performItemClick(null, 0, 0);
        idle();
        assertEquals("600519", app.getCurrentQuote().stockName);
        assertTrue(host.localActivityManager.getCurrentActivity() instanceof StockInfoActivity);
    }
}
