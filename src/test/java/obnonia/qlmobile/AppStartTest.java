package obnonia.qlmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.iptest.ServerTester;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.ui.MainScreen;
import obnonia.qlmobile.ui.MainTabHost;
import server.QuoteServer;

/**
 * The app's start, as a user sees it: the stand-in quote server is started, the launcher activity
 * of the manifest runs (QLMobile.onCreate, SplashActivity, its certify login, IntroduceActivity where
 * the code shows it) up to MainTabHost with the tabs qlmobile.cfg configures. What each screen shows
 * is printed, and the main screen is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    private QuoteServer server;

    @Before
    public void startServer() throws Exception {
        // on the quote port of the app's config; mail and push on the free ports its login hands out
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("mail", "127.0.0.1:0");
        settings.put("push", "127.0.0.1:0");
        server = new QuoteServer(settings);
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainScreen.hostTabs();
    }

    @After
    public void stopServer() {
        // the app's connections first, so that none reports the stopped server to a later test
        QLMobile app = (QLMobile) RuntimeEnvironment.getApplication();
        app.hqNet.disconnect();
        app.tradeSession.closeConnect();
        server.stop();
    }

    @Test
    public void launcherReachesTheMainScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, launchers.size());
        launch.setClassName(app, launchers.get(0).activityInfo.name);

        final Activity[] screen = {start(launch)};
        // each screen started in turn, as the app starts them
        Waiting.until(() -> {
            Intent next = shadowOf(screen[0]).getNextStartedActivity();
            if (next != null)
                screen[0] = start(next);
            return screen[0] instanceof MainTabHost;
        });
        final Activity current = screen[0];
        assertTrue("main screen reached, at " + current, current instanceof MainTabHost);
        // the guest's watch list (the app's default list) as name, code, price, change, change %
        final String watchRow = "  上证指数\n  000001\n  3065.87\n  15.75\n  +0.52%\n";
        // the index strip, from the index quotes the stand-in pushes after the login: price,
        // change, change %, amount, rising and falling stocks
        final String indexStrip = "  上证指数\n  3065.87\n  +15.75\n  +0.52%\n  36.50亿\n  6↑\n  1↓\n";
        final StringBuilder shown = new StringBuilder();
        Waiting.until(() -> {
            shown.setLength(0);
            collect(current.getWindow().getDecorView(), shown);
            return shown.indexOf(watchRow) >= 0 && shown.indexOf(indexStrip) >= 0;
        });
        print(current);

        ConfigFile cfg = new ConfigFile(app, "qlmobile.cfg");
        ViewGroup tabs = (ViewGroup) current.findViewById(R.id.bottomMenu);
        assertEquals(cfg.getInt("main", "num", 0), tabs.getChildCount());
        assertTrue(shown.toString(), shown.indexOf(watchRow) >= 0);
        assertTrue(shown.toString(), shown.indexOf(indexStrip) >= 0);
        // the stock-sort panels the layout also holds for the 行情 screen stay hidden
        assertTrue(shown.toString(), shown.indexOf("香港主板") < 0);
        save(current, new File("target/main-screen.png"));

        // the speed test after the quote login reached the trade stand-in at trade.cfg [server] addr1
        // (its heartbeat answered), so the trade tab's login can connect there
        QLMobile qlmobile = (QLMobile) app;
        Waiting.until(() -> qlmobile.tradeCodes[0] != null);
        assertTrue(String.valueOf(qlmobile.tradeCodes[0]), String.valueOf(qlmobile.tradeCodes[0]).startsWith("127.0.0.1:9100|"));
        assertTrue(ServerTester.getInstance().tradeServers.get(0).latency < 0x10000000);
    }

    private static Activity start(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        print(activity);
        return activity;
    }

    private static void print(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        collect(activity.getWindow().getDecorView(), sb);
        System.out.print(sb);
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            sb.append("  ").append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb);
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
