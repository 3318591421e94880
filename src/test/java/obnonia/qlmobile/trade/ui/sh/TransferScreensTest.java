package obnonia.qlmobile.trade.ui.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.ConfigFile;
import trade.request.AccountData;
import trade.request.TradeRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferScreensTest {

    /**
     * The funds query of the transfer base first runs the screen's own preparation hook (here the
     * bank-balance screen reloads its columns), then sends the funds request (146/2).
     */
    @Test
    public void fundsQueryRunsScreenHookThroughBase() {
        final int[] sub = {-1};
        QLMobile app = new QLMobile();
        app.accountData = new AccountData();
        app.tradeListConfig = new ConfigFile();
        app.tradeSession = new TradeRequest(app) {
            @Override
            protected int request(int maintype, int subType, DataTable mdbf) {
                sub[0] = subType;
                return 1;
            }
        };

        SH_TradeTransfer_HVList_Base screen = new SH_TradeTransfer_QueryBank();
        screen.app = app;
        screen.listData = new ArrayList<>();
        screen.listItems = new ArrayList<>();
        screen.isLoading = true;
        screen.columnIndexes = new int[] {1};

        screen.sendQueryFundRequest(1);

        // The base hook leaves the columns alone; the screen's hook reloads them from the
        // (empty) list config.
        assertNull(screen.columnIndexes);
        assertEquals(2, sub[0]);
    }
}
