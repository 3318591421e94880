package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.PacketCodec;
import trade.request.TradeRequest;
import trade.request.TradeSession;

@RunWith(RobolectricTestRunner.class)
public class QueryScreensTest {

    private QLMobile app;
    private final List<int[]> sent = new ArrayList<int[]>();
    private TradeQueryActivity_Base screen;

    /** Function 10001 (today's entrusts, 146/12) is opened full screen, as the trade host does. */
    @Before
    public void openQuery() {
        app = (QLMobile) RuntimeEnvironment.getApplication();
        app.tradeSession = new TradeRequest(app) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                sent.add(new int[] {maintype, subType, mdbf.getInt(11)});
                return 1;
            }
        };
        Intent intent = new Intent(app, TradeQueryActivity_Base.class).putExtra("function_id", 10001);
        screen = Robolectric.buildActivity(TradeQueryActivity_Base.class, intent).setup().get();
    }

    /** The reply comes in through the trade session, which takes the total from the table header. */
    private void reply(int msgId, int total, String account, String code) throws Exception {
        DataTable row = new DataTable();
        row.setString(5, account);
        row.setString(8, code);
        row.setString(10, "W" + code);
        row.setInt(20, 1);
        byte[] frame = new byte[1024];
        int len = row.encode(frame, 16, frame.length - 16);
        ByteUtils.writeShort(frame, 17, (short) total);
        len = PacketCodec.sendPacket(146, msgId, 0, 1, 0, frame, 0, len + 16, 0);
        Method decode = TradeSession.class.getDeclaredMethod("decodePacket", byte[].class, int.class);
        decode.setAccessible(true);
        decode.invoke(app.tradeSession, frame, len);
        screen.netHandler.dispatchMessage(screen.netHandler.obtainMessage(200, msgId, 0, row));
    }

    /** The reply to the function's message fills a row in the configured columns; a reply to another message is dropped. */
    @Test
    public void replyRowsShowInTheFunctionsColumns() throws Exception {
        assertEquals(146, sent.get(0)[0]);
        assertEquals(12, sent.get(0)[1]);

        reply(11, 1, "A1", "600001");
        assertEquals(0, screen.listAdapter.getCount());

        reply(12, 1, "A1", "600000");
        assertEquals(1, screen.listAdapter.getCount());
        TradeListItemView.CellList cells = screen.itemRows.get(0);
        // c1..c6: account 5, code 8, name 9, entrust no 10, time 12, side 20 (1 = buy, red)
        assertEquals("A1", cells.getItem(0).text);
        assertEquals("600000", cells.getItem(1).text);
        assertEquals("W600000", cells.getItem(3).text);
        assertEquals("1", cells.getItem(5).text);
        assertEquals(TradeColors.RED, cells.getItem(5).color);
        assertNull(cells.getItem(6));

        // The list draws the row with the layout the function configures.
        List<String> shown = new ArrayList<String>();
        texts(screen.listAdapter.getView(0, null, screen.listView), shown);
        assertEquals(Arrays.asList("A1", "600000", "W600000", "1"), shown);
    }

    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Stopping the scroll with fewer rows loaded than the total asks for the page after the last visible row. */
    @Test
    public void scrollStopLoadsTheNextPage() throws Exception {
        reply(12, 3, "A1", "600000");
        screen.scrollListener.onScroll(screen.listView, 0, 1, 1);
        screen.scrollListener.onScrollStateChanged(screen.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        assertEquals(2, sent.size());
        assertEquals(12, sent.get(1)[1]);
        assertEquals(1, sent.get(1)[2]);
    }
}
