package obnonia.qlmobile.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import obnonia.qlmobile.Waiting;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.RequestSender;
import server.QuoteServer;

/** Starts MainTabHost for job tests whose screens are its tabs. */
public final class MainScreen {

    private MainScreen() {
    }

    /**
     * The stand-in quote server (with its mail and push servers) on free loopback ports, the app's
     * quote connection pointed at it; more settings (key=value) add to or replace these.
     */
    public static QuoteServer standIn(QLMobile app, String... more) throws IOException {
        Map<String, String> settings = new HashMap<String, String>();
        settings.put("port", "0");
        settings.put("qs", "0");
        settings.put("mail", "127.0.0.1:0");
        settings.put("push", "127.0.0.1:0");
        for (String setting : more)
            settings.put(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        QuoteServer server = new QuoteServer(settings);
        server.start();
        app.hqNet.setServerList(new String[] {"127.0.0.1:" + server.getPort()}, 1);
        return server;
    }

    /** Logs the user in on the app's quote connection and waits for the login reply. */
    public static void logIn(QLMobile app, String user, String password) throws InterruptedException {
        RequestSender.sendCertify6(app.hqNet, app.loginInfo, user, password);
        assertTrue(Waiting.until(() -> user.equals(app.userId)));
    }

    /** The main screen, its tab activities started. */
    public static MainTabHost start() throws Exception {
        hostTabs();
        MainTabHost host = Robolectric.buildActivity(MainTabHost.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The login screen that the main screen's system popup opens. */
    public static System_LoginActivity loginScreen(MainTabHost main) {
        main.findViewById(R.id.layout_system).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_login).performClick();
        return Robolectric.buildActivity(System_LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /**
     * The tab hosts are ActivityGroups: LocalActivityManager starts their tabs through ActivityThread,
     * which on a device holds a system context that Robolectric leaves unset (and whose package
     * manager is asked for the SDK sandbox package, which it can't answer).
     */
    public static void hostTabs() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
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
}
