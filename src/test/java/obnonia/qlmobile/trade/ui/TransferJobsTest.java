package obnonia.qlmobile.trade.ui;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferJobsTest {

    /** 银证转账 → a transfer screen, opened as the trade host does, once it lists the funds per currency (146/2). */
    private static TradeTransferActivity_Base transferScreen(TradeStandIn standIn, int function, List<String> rows)
            throws Exception {
        standIn.open(7, function);
        TradeTransferActivity_Base screen = standIn.started(TradeTransferActivity_Base.class);
        TradeStandIn.awaitEquals(rows, () -> TradeStandIn.rows(screen.listItems));
        return screen;
    }

    /**
     * 银行转证券 (300) against the trade stand-in: the bank's password is checked (146/41); 1000.00
     * moves from 工商银行 to the account and the serial is shown, then the app returns to the login.
     * Signed in again, 转账查询 (303, 146/44) lists the transfer and the funds show the cash it brought.
     */
    @Test
    public void bankToAccountTransferMovesCashAndIsListed() throws Exception {
        TradeStandIn standIn = new TradeStandIn();
        try {
            standIn.signIn();
            TradeTransferActivity_Base screen = transferScreen(standIn, 300,
                    Arrays.asList("人民币|100000.00|100000.00", "港币|50000.00|50000.00", "美元|8000.00|8000.00"));
            screen.moneyEditText.setText("1000");
            screen.bankPasswordEdit.setText("000000");
            screen.commitButton.performClick();
            TradeStandIn.confirm();
            TradeStandIn.awaitEquals("银行密码错误", TradeStandIn::dialogText);
            TradeStandIn.confirm();

            screen.moneyEditText.setText("1000");
            screen.bankPasswordEdit.setText("111111");
            screen.commitButton.performClick();
            TradeStandIn.confirm();
            TradeStandIn.awaitEquals("您的请求已送出，流水号：1001", TradeStandIn::dialogText);
            TradeStandIn.confirm();

            standIn.signIn();
            standIn.open(7, 303);
            TradeTransferActivity_Base records = standIn.started(TradeTransferActivity_Base.class);
            TradeStandIn.await(() -> records.listItems.size() == 1);
            String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
            assertEquals(Arrays.asList(today + "|工商银行|银行转证券|1000.00"), TradeStandIn.rows(records.listItems));
            transferScreen(standIn, 301, Arrays.asList("人民币|101000.00|101000.00", "港币|50000.00|50000.00", "美元|8000.00|8000.00"));
        } finally {
            standIn.stop();
        }
    }
}
