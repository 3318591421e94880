package obnonia.qlmobile.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Utils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabIconsTest {

    /**
     * The bottom tabs and the shortcut cells load their icons by the file names the bundled configs
     * give; a missing icon is skipped and shifts the icons of the later tabs.
     */
    @Test
    public void everyConfiguredTabAndShortcutHasItsIcon() {
        Context c = RuntimeEnvironment.getApplication();
        ConfigFile main = new ConfigFile(c, "qlmobile.cfg");
        int tabs = main.getInt("main", "num", 0);
        assertTrue(tabs > 0);
        for (int i = 1; i <= tabs; i++) {
            String menu = main.getString("main", "menu" + i, "");
            assertNotNull(menu, DensityUtil.getTabIcon(c, Utils.extractField(menu, 2, ',')));
        }
        ConfigFile more = new ConfigFile(c, "more.cfg");
        int choices = more.getInt("more_10001", "num", 0);
        // QLMobile.initMoreConfig seeds the shortcut cells from choices 22, 23 and 25.
        assertTrue(choices >= 25);
        for (int i = 1; i <= choices; i++) {
            String choice = more.getString("more_10001", "choice" + i, "");
            assertNotNull(choice, DensityUtil.getChoiceIcon(c, Utils.extractField(choice, 2, ',')));
        }
    }
}
