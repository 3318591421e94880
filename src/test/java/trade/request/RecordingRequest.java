package trade.request;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import app.model.ByteCipher;
import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;

/**
 * The A-share session for job tests: it keeps the subtype and table of each request instead of
 * sending it, and the handler the screen set for the replies.
 */
public class RecordingRequest extends TradeRequest {

    public final List<Integer> subs = new ArrayList<Integer>();
    public final List<DataTable> tables = new ArrayList<DataTable>();
    public Handler replyTo;

    public RecordingRequest(QLMobile app) {
        super(app);
    }

    @Override
    protected int request(int maintype, int subType, DataTable mdbf) {
        subs.add(subType);
        tables.add(mdbf);
        return 1;
    }

    @Override
    public void setHandler(Handler handler) {
        super.setHandler(handler);
        replyTo = handler;
    }

    /** The body table of a frame as TradeRequestSender queues it: encrypted with the session key (zero before the key exchange). */
    public static DataTable queuedTable(byte[] data, int off, int size) {
        byte[] body = new byte[size - 16];
        ByteCipher.decryptBlock(data, off + 16, body.length, body, 0, body.length, new byte[17]);
        DataTable table = new DataTable();
        table.decode(body, 0, body.length);
        return table;
    }
}
