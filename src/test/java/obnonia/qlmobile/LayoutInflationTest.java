package obnonia.qlmobile;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;

@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    /**
     * Every layout the screens use inflates: each element names a class that exists and has the
     * (Context, AttributeSet) constructor, and every custom view finds the children it looks up in
     * onFinishInflate.
     */
    @Test
    public void everyLayoutInflates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The trade screens read the trade settings that MainTabHost loads before the trade tab opens.
        QLMobile app = (QLMobile) context;
        app.tradeSettings = app.getSharedPreferences("trade_setting", 0);
        app.lockTimeout = Integer.valueOf(app.tradeSettings.getString("list_trade_setting_lock_password_timeout", "5"));
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failed = new ArrayList<String>();
        Field[] fields = R.layout.class.getFields();
        for (Field field : fields) {
            try {
                inflater.inflate(field.getInt(null), null);
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failed.add(field.getName() + ": " + cause);
            }
        }
        assertTrue(fields.length > 0);
        assertTrue(failed.size() + " layouts fail:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
