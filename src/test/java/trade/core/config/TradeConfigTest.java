package trade.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import trade.request.OrderStatus;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TradeConfigTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // getInstance keeps the first instance for the whole process; each test starts from the files
        // it sets up itself.
        Field instance = TradeConfig.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        context.deleteFile("trade_server.ini");
    }

    private void saveCopy(String text) throws Exception {
        FileOutputStream os = context.openFileOutput("trade_server.ini", Context.MODE_PRIVATE);
        os.write(text.getBytes("UTF-8"));
        os.close();
    }

    /** Every menu of the four trade hosts reaches only function ids that the shipped file defines. */
    @Test
    public void shippedMenusLeadToDefinedFunctions() {
        TradeConfig config = TradeConfig.getInstance(context);
        String[] menus = {"m_股票", "m_基金", "m_融资融券", "m_理财"};
        for (String menu : menus) {
            ArrayList<TradeMenuItem> items = new ArrayList<TradeMenuItem>(config.loadMenu(menu));
            assertFalse(menu, items.isEmpty());
            for (TradeMenuItem item : items) {
                if (item.id == 30000) {
                    continue;
                }
                if (item.name.length() > 0) {
                    ArrayList<TradeMenuItem> subItems = new ArrayList<TradeMenuItem>(config.loadMenu(item.name));
                    assertFalse(item.name, subItems.isEmpty());
                    for (TradeMenuItem sub : subItems) {
                        assertTrue(item.name + "/" + sub.id, config.loadFunction(sub.id).head.funcMain > 0);
                    }
                } else {
                    assertTrue(menu + "/" + item.id, config.loadFunction(item.id).head.funcMain > 0);
                }
            }
        }
        assertEquals(1, config.getDisplayMode("s_查询").layer);
        assertEquals(0, config.getDisplayMode("s_港股").layer);
    }

    /** The cancel list of the A-share host: request ids, the field names the screen looks rows up by, the list columns. */
    @Test
    public void shippedFunctionDefinitionIsParsed() {
        TradeConfig config = TradeConfig.getInstance(context);
        FunctionInfo cancel = config.loadFunction(103);
        assertEquals(146, cancel.head.funcMain);
        assertEquals(13, cancel.head.funcSub);
        assertEquals("撤单", cancel.head.cTitle);
        assertFalse(cancel.defaultId);
        assertEquals("委托编号", cancel.idTitles.get(10));
        assertEquals("证券代码", cancel.idTitles.get(8));
        assertEquals(cancel.unitNames.length, cancel.unitIds.size());
        assertEquals(Integer.valueOf(9), cancel.unitIds.get(0));

        FunctionInfo history = config.loadFunction(10003);
        assertEquals(1, history.head.queryType);
        assertEquals(0, cancel.head.queryType);

        // Buy and sell jumps are read only for 3002 and 3009.
        FunctionInfo modify = config.loadFunction(3002);
        assertEquals(8, modify.head.sellJumpMain);
        assertEquals(1, modify.head.sellJumpSub);
        FunctionInfo keep = config.loadFunction(107);
        assertEquals(10, keep.head.shJumpMain);
        assertEquals(0, keep.head.sellJumpMain);
    }

    /** A copy in the files folder with a higher [base] ver replaces the bundled file; an equal version does not. */
    @Test
    public void newerSavedCopyTakesPrecedence() throws Exception {
        saveCopy("[base]\nver=1.0.0\n[m_股票]\nm1=旧,1,\n");
        TradeConfig config = TradeConfig.getInstance(context);
        assertEquals("1.0.0", config.getVersion());
        assertEquals("买入", config.getStockMenus().get(0).title);

        saveCopy("[base]\nver=1.0.1\n[m_股票]\nm1=新,777,s_新\n");
        config.loadIniFile();
        assertEquals("1.0.1", config.getVersion());
        assertEquals(777, config.getStockMenus().get(0).id);
    }

    /** Menu entries are "text,id,arg": a missing id is 1, a missing arg is empty, and reading stops at the first gap. */
    @Test
    public void menuEntryIsSplitIntoTextIdAndArg() throws Exception {
        saveCopy("[base]\nver=9\n[m_测试]\nm1=查询,5,s_查询\nm2=持仓\nm3=撤单,103,\nm5=不读,7,\n");
        TradeConfig config = TradeConfig.getInstance(context);
        ArrayList<TradeMenuItem> items = config.loadMenu("m_测试");
        assertEquals(3, items.size());
        assertEquals("查询", items.get(0).title);
        assertEquals(5, items.get(0).id);
        assertEquals("s_查询", items.get(0).name);
        assertEquals(1, items.get(1).id);
        assertEquals("", items.get(1).name);
        assertEquals(103, items.get(2).id);
        assertNull(config.loadMenu(""));
        assertNotNull(config.loadMenu("m_none"));
    }

    /** Password-confirm codes 1 to 4 read as status 1 or 2, each without and with the flag. */
    @Test
    public void passwordConfirmCodesGiveStatusAndFlag() throws Exception {
        saveCopy("[base]\nver=9\n[f_3020]\npwd1=每次,1\npwd2=每次,2\npwd3=首次,3\npwd4=首次,4\n");
        ArrayList<OrderStatus> codes = TradeConfig.getInstance(context).loadTradePwdInfo().pwdSettings.items;
        int[][] expected = {{1, 0}, {1, 1}, {2, 0}, {2, 1}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], codes.get(i).status);
            assertEquals(expected[i][1], codes.get(i).flag);
        }
    }
}
