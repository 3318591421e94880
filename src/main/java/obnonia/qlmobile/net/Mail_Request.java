/*
 * Keeps one socket session to the mail push server on a background thread, queuing outgoing
 * request bytes and decoding incoming framed packets. Callers send through sendData, which starts
 * a NetSendThread when none is running. The thread connects when there is data to send, writes the
 * queue, reads into a receive buffer, and calls parsePacket until no complete frame is left.
 * parsePacket checks the 16-byte header and session, decrypts and expands the body, and dispatches
 * on main and child type. It leaves results in shared fields (messageWhat, childType, resultArg,
 * resultData, notifyReady), which the thread turns into Handler messages. The thread also sends
 * heartbeats, requests the mail list every minute, and stops on timeouts or errors.
 */
package obnonia.qlmobile.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.Arrays;

import app.model.AlarmNotifier;
import app.model.AlertStore;
import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import app.mail.store.MailDbUtils;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

public class Mail_Request {
    public static final String TAG = "Mail_Request";
    /**
     * Receives decoded results from the worker thread; while it is null, results and failure
     * messages are dropped.
     */
    private Handler handler;
    public QLMobile app;
    /**
     * Current worker thread; sendData replaces it when it is null or no longer running, and
     * closeConnection clears it.
     */
    private NetSendThread netThread;
    /**
     * Zero means no session yet: the first parsed packet adopts its header's session id, later
     * mismatches are rejected with -10, and shutdown resets it to 0.
     */
    public int sessionId;
    public int sessionIndex;
    public int counter;
    /**
     * The "what" of the next Handler message: 100 for a normal reply, 101 when the header's
     * pushFlag is 2, 102 when the header's error flag is set.
     */
    private int messageWhat = 100;
    private DataTable scratchFrame = new DataTable();
    /**
     * Table built up across the parts of a multi-packet reply for child types 104, 107, 108 and
     * 109; part index 0 creates it and later parts merge into it.
     */
    private DataTable mdbfData = null;
    int childType;
    /**
     * Set by parsePacket when the frame just parsed should produce a Handler message; the worker
     * clears it before each parse.
     */
    private boolean notifyReady;
    private Compressor decompressor;
    private Object resultData;
    private int resultArg;
    private boolean enabled;
    /**
     * Joins the bodies of a multi-packet child type 101 reply; a new stream is started at part
     * index 0.
     */
    private ByteArrayOutputStream multiPacketBuffer;
    private MailDbUtils mailCache;
    /**
     * Starts at 0, so on the first loop pass now minus 0 is well over 60000 ms and the mail list
     * is requested at once.
     */
    private long lastMailListTime = 0;
    /**
     * Fixed-capacity arrays of ten, each paired with its own count; only the first count entries
     * are meaningful.
     */
    private String[] pendingItems;
    private int pendingItemCount;
    private String[] sentItems;
    private int sentItemCount;

    public Mail_Request(QLMobile app) {
        this.app = app;
        this.decompressor = new Compressor();
        this.pendingItems = new String[10];
        this.pendingItemCount = 0;
        this.sentItems = new String[10];
        this.sentItemCount = 0;
    }

    /**
     * Copies the first pendingItemCount entries into sentItems and takes over that count; the
     * worker calls it when a connection attempt fails.
     */
    private void snapshotPendingItems() {
        for (int i = 0; i < this.pendingItemCount; ++i) {
            this.sentItems[i] = this.pendingItems[i];
        }
        this.sentItemCount = this.pendingItemCount;
    }

    /**
     * Builds a packet with all type bytes zero and the current session id in an 8000-byte buffer,
     * then queues it with hb set. That refreshes lastActiveTime but not lastRequestTime, so
     * heartbeats alone never hold off the 15-minute session timeout.
     */
    public int sendHeartbeat() {
        byte[] buf = new byte[8000];
        int len = PacketCodec.buildCompressiblePacket((byte)0, (byte)0, (byte)0, this.sessionId, 0, buf, 0, 16, (byte)0);
        Logger.logError(TAG, "SendHeartRequest!");
        return this.netThread.queueBytes(buf, 0, len, true);
    }

    /**
     * Synchronized with sendData, so a thread cannot be started while the old one is being
     * dropped; the next sendData then starts a fresh thread.
     */
    public synchronized void closeConnection() {
        if (this.netThread != null) {
            this.netThread.shutdown();
            this.netThread = null;
        }
    }

    public long getLastMailListTime() {
        return this.lastMailListTime;
    }

    /**
     * Sends request 102 with the newest stored alert's text, but only when AlertStore holds one.
     */
    public void sendMailNotify() {
        AlarmNotifier align = AlertStore.latest();
        if (align != null) {
            RequestSender.sendMailRequest102(this.app.getMailRequest(), this.app.userId, this.app.loginInfo.qsdm + "", align.text);
        }
    }

    /**
     * Fetches the mail database helper on first use and skips the request when no user id is set.
     * Otherwise it sends request 100 starting from the earliest mail id stored for this user, with
     * the fixed value 200.
     */
    public void requestMailList() {
        if (this.mailCache == null) {
            this.mailCache = MailDbUtils.getInstance(this.app.getApplicationContext());
        }
        if (this.app.userId != null && this.app.userId.length() > 0) {
            long mailId = this.mailCache.getEarliestMailId(this.app.userId);
            RequestSender.sendMailRequest100(this.app.getMailRequest(), this.app.userId, this.app.loginInfo.qsdm + "", mailId, 200);
        }
    }

    /**
     * Indexes outside 0..sentItemCount-1 are ignored. Later entries shift left by one: with count
     * 3 and idx 0, entries 1 and 2 move to 0 and 1 and the count becomes 2.
     */
    private void removeSentItem(int idx) {
        if (idx < 0 || idx >= this.sentItemCount) {
            return;
        }
        for (int i = idx + 1; i < this.sentItemCount; ++i) {
            this.sentItems[i - 1] = this.sentItems[i];
        }
        --this.sentItemCount;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setLastMailListTime(long time) {
        this.lastMailListTime = time;
    }

    public boolean isConnected() {
        return this.netThread != null && this.netThread.isSocketConnected();
    }

    public void setHandler(Handler h) {
        this.handler = h;
        if (h == null) {
            Logger.logInfoTag(TAG, "handler is null!");
        }
    }

    /**
     * Returns the number of bytes consumed (body length plus 16) for a complete frame, 0 when more
     * bytes are needed, or a negative code that ends the worker thread. Results are left in the
     * shared fields, not returned.
     */
    protected int parsePacket(byte[] data, int length) {
        // Fewer bytes than a header means the frame is still arriving, so it returns 0 and the
        // caller keeps buffering.
        if (length < 16) {
            Logger.logError(TAG, "size < MC_FrameHead_LEN!");
            return 0;
        }
        PacketHeader head = new PacketHeader();
        int ret = PacketCodec.parseHeader(data, length, head);
        // parseHeader gives 0 for an incomplete frame, which is passed back silently so the caller
        // waits; a negative value is logged first.
        if (ret <= 0) {
            if (ret < 0) {
                Logger.logError(TAG, "CheckData Error!!! " + ret);
            }
            return ret;
        }
        if (head.packetCount > 1 && head.packetIndex > 0) {
            Logger.logInfoTag(TAG, "Multi-Package! Num = " + head.packetCount + ", index = " + head.packetIndex);
        }

        Logger.logInfoTag(TAG, "recieve -- MainType: " + head.mainType + " ChildType: " + head.childType);

        if (this.sessionId == 0) {
            this.sessionId = head.sessionId;
        } else if (this.sessionId != head.sessionId) {
            Logger.logError(TAG, "SessionID Error!!! ----" + this.sessionId + " ===== " + head.sessionId);
            return -10;
        }

        int bodyLen = head.bodyLength;
        // Crypt 1 decrypts the body in place at offset 16, and the returned length is used as the
        // body size for uncompressed data. Any crypt value other than 0 or 1 gives -11.
        if (head.crypt == 1) {
            bodyLen = ByteCipher.decrypt(data, 16, head.bodyLength, data, 16, head.bodyLength, ByteCipher.KEY);
            if (bodyLen < 0) {
                Logger.logError(TAG, "Decrypt Error!!! " + bodyLen);
                return bodyLen;
            }
        } else if (head.crypt != 0) {
            Logger.logError(TAG, "head.crypt not support...");
            return -11;
        }

        // Expanded bodies are capped at 8000 bytes; an uncompressed body may use the full 8100.
        byte[] buff = new byte[8100];
        int buffLen = bodyLen;
        if (head.zip == 1) {
            byte[] newData = new byte[head.bodyLength + 100];
            System.arraycopy(data, 16, newData, 0, head.bodyLength);

            // A non-positive expand result means the body could not be inflated and gives -12.
            buffLen = this.decompressor.expand(newData, head.bodyLength, buff, 8000);
            if (buffLen <= 0) {
                Logger.logError(TAG, "ExpandBuf Error!!!");
                return -12;
            }
        } else if (head.zip == 0) {
            // Rejects an uncompressed body that would not fit buff with -14, before arraycopy
            // would throw.
            if (head.bodyLength < 0 || head.bodyLength > buff.length) {
                Logger.logError(TAG, "head.bodyLength out of range: " + head.bodyLength);
                return -14;
            }
            System.arraycopy(data, 16, buff, 0, head.bodyLength);
        } else {
            Logger.logError(TAG, "head.zip not support...");
            return -13;
        }

        // An error reply skips type dispatch: its body text becomes resultData with what 102, and
        // it is always reported to the handler.
        if (head.errorFlag == 1) {
            Logger.logError("trade", "head.ErrorFlag == 1 -- M: " + head.mainType + " C: " + head.childType);
            this.messageWhat = 102;
            this.resultData = Utils.bytesToString(buff, 0, Math.min(buffLen, buff.length));
            this.childType = head.childType;
            this.notifyReady = true;
            return head.bodyLength + 16;
        }

        // Clears the result fields so a frame that sets no result does not resend the previous
        // frame's data.
        this.resultData = "";
        this.resultArg = 0;
        if (head.pushFlag == 2) {
            this.messageWhat = 101;
        } else {
            this.messageWhat = 100;
        }
        this.childType = head.childType;

        // Only main type 144 has child-type handling. Other types consume the frame without a
        // message, because the worker cleared notifyReady before the call.
        switch (head.mainType) {
            default:
                break;
            case 0:
                this.notifyReady = false;
                break;
            case 144: {
                switch (head.childType) {
                    default:
                        break;
                    case 10: {
                        DataTable table = new DataTable();
                        table.decode(buff, 0, buffLen);
                        this.resultData = table;

                        this.notifyReady = true;
                        break;
                    }
                    case 29: {
                        DataTable sb = new DataTable();
                        sb.decode(buff, 0, buffLen);
                        // Field 21 of the decoded table is passed on as a string.
                        String unReceive = sb.getString(21);
                        Logger.logError(TAG, "unReceiveBrokers:" + unReceive);
                        this.resultData = unReceive;
                        this.notifyReady = true;
                        break;
                    }
                    case 100: {
                        DataTable table = new DataTable();
                        table.decode(buff, 0, buffLen);
                        printMdbf(table);

                        // Alerts are parsed from the raw body using the server time. Reporting is
                        // then disabled and a mail notify request follows.
                        PacketCodec.parseAlerts(buff, buffLen, QLMobile.getServerTime(), app.getApplicationContext());
                        setEnabled(false);

                        this.notifyReady = true;
                        sendMailNotify();
                        break;
                    }
                    case 103: {
                        this.notifyReady = true;
                        break;
                    }
                    case 101: {
                        // Collect the parts of a multi-package mail before parsing it
                        if (head.packetCount > 1) {
                            // Parts that arrive without a part 0 find no stream and are not
                            // collected.
                            if (head.packetIndex == 0) {
                                this.multiPacketBuffer = new ByteArrayOutputStream();
                            }
                            if (this.multiPacketBuffer != null) {
                                this.multiPacketBuffer.write(buff, 0, buffLen);
                            }
                        }

                        // Runs on the last part only; with packetCount 3 the parts are indexed 0,
                        // 1 and 2, so handling happens at index 2. A single-packet mail passes
                        // exactly buffLen bytes.
                        if (head.packetIndex + 1 == head.packetCount) {
                            if (head.packetCount == 1) {
                                PacketCodec.handleMail(Arrays.copyOf(buff, buffLen), this.app.getApplicationContext(), this.app.userId);
                            } else if (this.multiPacketBuffer != null) {
                                PacketCodec.handleMail(this.multiPacketBuffer.toByteArray(), this.app.getApplicationContext(), this.app.userId);
                            }

                            sendMailNotify();

                            // The "receiveMail" broadcast goes out only when AlertStore holds no
                            // latest alert.
                            if (AlertStore.latest() == null) {
                                Intent intent = new Intent("receiveMail");
                                app.getApplicationContext().sendBroadcast(intent);
                            }

                            this.notifyReady = true;
                        }
                        break;
                    }
                    case 106: {
                        this.notifyReady = true;
                        break;
                    }
                    case 104: {
                        // Same part handling as 107, 108 and 109: part 0 decodes a fresh table and
                        // later parts merge into it. Only the last part logs it and rebuilds the
                        // target list.
                        if (head.packetIndex == 0) {
                            this.mdbfData = new DataTable();
                            this.mdbfData.decode(buff, 0, buffLen);

                        } else {
                            this.mdbfData.mergeBytes(buff, 0, buffLen);
                        }

                        if (head.packetIndex + 1 == head.packetCount) {
                            printMdbf(this.mdbfData);
                            this.app.brokersAll.clear();   // 104: 我的投顾 (userType 0)
                            PacketCodec.parseBrokerList(this.mdbfData, this.app.brokersAll);

                            this.notifyReady = true;
                        }

                        break;
                    }
                    case 107: {
                        // Same accumulation as child type 104, rebuilding app.brokersSelf.
                        if (head.packetIndex == 0) {
                            this.mdbfData = new DataTable();
                            this.mdbfData.decode(buff, 0, buffLen);

                        } else {
                            this.mdbfData.mergeBytes(buff, 0, buffLen);
                        }

                        if (head.packetIndex + 1 == head.packetCount) {
                            printMdbf(this.mdbfData);
                            this.app.brokersSelf.clear();  // 107: 投顾和营销 (userType 1), 按 category 分
                            PacketCodec.parseBrokerList(this.mdbfData, this.app.brokersSelf);

                            this.notifyReady = true;
                        }
                        break;
                    }
                    case 108: {
                        // Same accumulation as child type 104, rebuilding app.brokersShare.
                        if (head.packetIndex == 0) {
                            this.mdbfData = new DataTable();
                            this.mdbfData.decode(buff, 0, buffLen);

                        } else {
                            this.mdbfData.mergeBytes(buff, 0, buffLen);
                        }

                        if (head.packetIndex + 1 == head.packetCount) {
                            printMdbf(this.mdbfData);
                            this.app.brokersShare.clear(); // 108: 股民
                            PacketCodec.parseBrokerList(this.mdbfData, this.app.brokersShare);

                            this.notifyReady = true;
                        }


                        break;
                    }
                    case 109: {
                        // Same accumulation, except the list is filled by parseBranchList instead
                        // of parseBrokerList.
                        if (head.packetIndex == 0) {
                            this.mdbfData = new DataTable();
                            this.mdbfData.decode(buff, 0, buffLen);

                        } else {
                            this.mdbfData.mergeBytes(buff, 0, buffLen);
                        }

                        if (head.packetIndex + 1 == head.packetCount) {
                            printMdbf(this.mdbfData);
                            this.app.brokersLetter.clear(); // 109: 分组及组员
                            PacketCodec.parseBranchList(this.mdbfData, this.app.brokersLetter);

                            this.notifyReady = true;
                        }
                        break;
                    }
                    case 102: {
                        this.notifyReady = true;
                        break;
                    }
                    case 120:
                    case 121: {
                        // Types 120 and 121 both return field 19 of the decoded table as a string.
                        this.mdbfData = new DataTable();
                        this.mdbfData.decode(buff, 0, buffLen);
                        this.resultData = this.mdbfData.getString(19);
                        this.notifyReady = true;
                        break;
                    }
                }
                break;
            }
        }

        // The worker shifts whatever follows these bytes to the front of its receive buffer.
        return head.bodyLength + 16;
    }

    /**
     * Returns the total bytes now queued, -1 when the queue would overflow, or 0 when networking
     * is disabled in the app.
     */
    public synchronized int sendData(byte[] data, int offset, int length) {
        if (this.netThread == null || !this.netThread.running) {
            this.netThread = new NetSendThread();
            this.netThread.running = true;
            this.netThread.start();
        }

        return this.netThread.sendBytes(data, offset, length);
    }

    /**
     * Logs every row; each column is read by passing that column's type to getString.
     */
    private void printMdbf(DataTable table) {
        if (table == null) return;
        Logger.logInfoTag(TAG, "print_MDBF--->num = " + table.getRowCount());
        for (int i = 0; i < table.getRowCount(); i++) {
            table.seekRow(i);
            String dataString = new String();
            for (int j = 0; j < table.getColumnCount(); j++) {
                dataString += (table.getString(table.getColumnType(j))) + ", ";
            }

            Logger.logDebug(TAG, dataString);
        }
    }

    /**
     * Owns the socket and both byte buffers. The send queue is shared with callers of queueBytes
     * and guarded by this thread object's monitor.
     */
    public class NetSendThread extends Thread {
        public boolean running = true;

        private byte[] sendBuffer = new byte[9100];
        private int sendLength = 0;

        /**
         * Holds unparsed bytes across reads and is twice the size of the direct read buffer; a
         * read that would overflow it ends the thread.
         */
        byte[] receiveBuffer = new byte[18200];
        int receiveLength = 0;

        SocketChannel socket;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(9100);

        /**
         * lastActiveTime marks the last send or queued packet and drives the 30-second heartbeat.
         * lastRequestTime marks the last non-heartbeat request and drives the 15-minute session
         * timeout.
         */
        private long lastActiveTime = System.currentTimeMillis();
        private long lastRequestTime = System.currentTimeMillis();
        /**
         * Time of the first send still waiting for a reply, or -1 when none. Any received bytes
         * reset it, and after 20 seconds without a reply the thread ends.
         */
        private long firstPendingTime = -1;
        private Message message;

        private SocketChannel[] sockets = new SocketChannel[10];


        /**
         * Always clears the session so the next connection adopts a new id. It returns early when
         * no socket was ever opened.
         */
        private synchronized void shutdown() {
            Logger.logInfoTag(Mail_Request.TAG, "NetSendThread--->closeNetThread 1");
            running = false;
            sessionId = 0;
            sessionIndex = 0;
            if (socket == null) {
                return;
            }
            Logger.logInfoTag(Mail_Request.TAG, "NetSendThread--->closeNetThread 2");
            lastActiveTime = System.currentTimeMillis();
            lastRequestTime = System.currentTimeMillis();
            firstPendingTime = -1;
            running = false;
            sendLength = 0;
            receiveLength = 0;
            byteBuffer.clear();
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }

        public void run() {
            Logger.logWarn(Mail_Request.TAG, "NetSendThread start--->mRun = " + running);
            boolean result = true;
            String str = "";
            while (running) {
                // A connection is opened only when bytes are queued and no socket is connected,
                // passing 20000 to connect.
                if (sendLength > 0) {
                    if (!isConnected()) {
                        Logger.logInfoTag(Mail_Request.TAG, "run--->IsConnected() = " + isConnected());
                        AlertOkListener connector = new AlertOkListener();
                        connector.setServer(app.mailServerAddress, app.mailServerPort);

                        ChannelHolder holder = new ChannelHolder();
                        boolean connected = connector.connect(holder, 20000);
                        connector.disconnect();

                        // On success the holder's status is used as the sentItems index to remove
                        // and its channel becomes the socket. On failure pending items are
                        // snapshotted and the loop ends with failure text.
                        if (connected && holder.channel != null) {
                            Mail_Request.this.removeSentItem(holder.status);
                            socket = holder.channel;
                        } else {
                            Logger.logError(Mail_Request.TAG, "Connect Failed!");
                            result = false;
                            str = "网络连接失败！";
                            snapshotPendingItems();
                            break;
                        }
                    } else {
                        Logger.logInfoTag(Mail_Request.TAG, "run--->IsConnected() = " + isConnected());
                    }

                }

                boolean idle = true;
                if (socket != null) {

                    // send
                    if (sendLength > 0) {
                        int sent;
                        // The queue is copied into the direct buffer under the lock so queueBytes
                        // cannot change sendBuffer during the copy.
                        synchronized (this) {
                            byteBuffer.clear();
                            sent = sendLength;
                            byteBuffer.put(sendBuffer, 0, sent);
                            byteBuffer.flip();
                        }
                        long now = System.currentTimeMillis();
                        lastActiveTime = now;
                        if (firstPendingTime == -1) {
                            firstPendingTime = now;
                        }

                        Logger.logDebug(TAG, "--------------------------------------");
                        Logger.logDebug(TAG, "sendsize:" + sendLength);

                        synchronized (this) {
                            try {
                                socket.write(byteBuffer);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.logError(TAG, "send data IOException...");
                                result = false;
                                break;
                            }

                            // Removes only the bytes copied earlier. If 100 were copied and 40
                            // more were queued before this block, sendLength is 140, drops to 40,
                            // and bytes 100..139 move to 0..39.
                            sendLength -= sent;
                            System.arraycopy(sendBuffer, sent, sendBuffer, 0, sendLength);
                            idle = false;
                        }
                    }

                    // receive
                    int actualRecv = 0;
                    synchronized (this) {
                        byteBuffer.clear();
                        try {
                            actualRecv = socket.read(byteBuffer);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.logError(TAG, "receive data IOException...");
                            result = false;
                            break;
                        }

                        byteBuffer.flip();
                    }

                    // A negative read result means the peer closed the stream, which ends the
                    // thread.
                    if (actualRecv < 0) {
                        Logger.logError(TAG, "readsize:" + actualRecv);
                        result = false;
                        break;
                    }

                    if (actualRecv > 0) {
                        firstPendingTime = -1;
                        Logger.logDebug(TAG, "readsize:" + actualRecv);

                        if (receiveLength + actualRecv > receiveBuffer.length) {
                            Logger.logError(TAG, "数据有误...");
                            result = false;
                            break;
                        }

                        byteBuffer.get(receiveBuffer, receiveLength, actualRecv);
                        receiveLength += actualRecv;

                        boolean decodeFailed = false;
                        // Parses frame after frame from the buffer front. A negative result ends
                        // the thread with parse-error text, and 0 waits for more bytes. A positive
                        // result posts a message if one is ready and shifts the rest: 300 buffered
                        // and a 120-byte frame leave 180 bytes at the front.
                        for (; running; ) {
                            notifyReady = false;
                            int packetSize = parsePacket(receiveBuffer, receiveLength);
                            Logger.logWarn(TAG, "decode size:" + receiveLength + "  ret:" + packetSize);
                            if (packetSize < 0) {
                                Logger.logError(TAG, "解析数据错误");
                                decodeFailed = true;
                                str = "解析数据错误";
                                break;
                            }

                            if (packetSize > 0) {
                                if (notifyReady && handler != null) {
                                    message = handler.obtainMessage(messageWhat, childType, resultArg, resultData);
                                    handler.sendMessage(message);
                                }

                                int dataRemaining = receiveLength - packetSize;
                                if (dataRemaining > 0) {
                                    System.arraycopy(receiveBuffer, packetSize, receiveBuffer, 0, dataRemaining);
                                    receiveLength = dataRemaining;
                                } else {
                                    receiveLength = 0;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        if (decodeFailed) {
                            break;
                        }

                        idle = false;
                    }

                }

                long now = System.currentTimeMillis();
                // The session timeout is checked only on passes where no heartbeat is due.
                // closeConnection also clears the outer netThread, so the next sendData starts a
                // new thread.
                if (now - this.lastActiveTime >= 30000) {
                    sendHeartbeat();
                } else if (now - this.lastRequestTime >= 900000) {
                    Logger.logError(TAG, "SESSION TIMEOUT!");
                    closeConnection();
                    break;
                }

                // Requests the mail list at most once a minute, and only while mail push is
                // enabled.
                if ((now - getLastMailListTime()) >= 60 * 1000 && app.mailPushEnabled) {
                    Logger.logDebug(TAG, "-----request mail list-----");
                    requestMailList();
                    setLastMailListTime(now);
                }

                if (firstPendingTime > 0 && (now - firstPendingTime) >= 20000) {
                    result = false;
                    str = "请求数据超时！";
                    Logger.logError(TAG, "Recv Data time out!");
                    break;
                }

                // Sleeps 50 ms only on passes that neither sent nor received, so busy traffic is
                // not slowed.
                if (idle) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Logger.logError(TAG, "Thread InterruptedException...");
                    }
                }
            }

            shutdown();
            // The -100 message carries arg1 1 or 0 from result, but only when failure text was
            // set. A write or read error leaves the text empty and ends without a message.
            if (handler != null && str.length() > 0) {
                message = handler.obtainMessage(-100, result ? 1 : 0, 0, str);
                handler.sendMessage(message);
            }
            Logger.logWarn(TAG, "NetSendThread end");
        }

        public synchronized boolean isSocketConnected() {
            return socket != null && socket.isConnected();
        }

        /**
         * Returns 0 when networking is disabled, -1 when the bytes would overflow the 9100-byte
         * queue, or else the new queued total. hb set leaves lastRequestTime unchanged.
         */
        public int queueBytes(byte[] data, int offset, int length, boolean hb) {
            if (!app.networkEnabled) {
                return 0;
            }
            synchronized (this) {
                if (sendLength + length > sendBuffer.length) {
                    return -1;
                }

                System.arraycopy(data, offset, sendBuffer, sendLength, length);
                sendLength += length;
                long now = System.currentTimeMillis();
                lastActiveTime = now;

                if (!hb) {
                    lastRequestTime = lastActiveTime;
                }

                return sendLength;
            }
        }

        public int sendBytes(byte[] data, int offset, int length) {
            return queueBytes(data, offset, length, false);
        }

    }

    /**
     * Only logs the broadcast it receives.
     */
    public class AlarmRecevier extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.logDebug(TAG, "onReceive Timer");
        }
    }
}
