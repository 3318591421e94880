/*
 * Checks that the holdings list answers each trade-session code with the matching alert dialog. It
 * feeds the codes straight to the list's handler under Robolectric and reads the title of the
 * newest dialog.
 */
package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeepScreensTest {

    /**
     * The trade session posts 202 when the account locks, 203 when a request times out and 204
     * when the connection drops; the holdings list answers each with its own dialog.
     */
    @Test
    public void sessionCodesOpenMatchingDialogs() {
        final QLMobile app = new QLMobile();
        // Any getApplicationContext call made through this context yields the QLMobile instance
        // rather than the plain Application that @Config installs.
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                return app;
            }
        };
        TradeKeep_HVList_Base list = new TradeKeep_HVList_Base(context);

        // All three checks share one list, and each reads only the newest dialog, so dialogs left
        // open by earlier codes do not affect later ones.
        assertEquals(context.getString(R.string.trade_lock_title), titleAfter(list, 202));
        assertEquals(context.getString(R.string.trade_timeout_title), titleAfter(list, 203));
        assertEquals(context.getString(R.string.trade_disconnect_title), titleAfter(list, 204));
    }

    private static String titleAfter(TradeKeep_HVList_Base list, int what) {
        // Calling handleMessage directly runs the handler synchronously, with no looper step
        // needed.
        list.timeoutHandler.handleMessage(Message.obtain(null, what));
        // This takes the title of whichever alert dialog was shown last.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }
}
