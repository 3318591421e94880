/*
 * Owns one background thread that connects on demand, writes queued bytes and reads replies on a
 * single non-blocking channel. sendData and connect both start that thread if none is running. The
 * thread feeds received bytes to parsePacket, which checks the header and session, decrypts and
 * inflates the body, and dispatches on main type. Dispatch leaves the message kind, both types and
 * the result in fields that run() posts right after each packet. Parsed data is also written into
 * shared state on app, so screens can read it there as well as from the message.
 */
package obnonia.qlmobile.net;

import android.os.Handler;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

import app.core.model.AlarmResult;
import app.core.model.InfoContent;
import app.core.model.InfoText;
import app.iptest.ServerTester;
import app.model.BrokerInfo;
import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.tools.Utils;

/**
 * 行情/登录服务器的连接. 按服务器列表依次连接, 发送 RequestSender 打好的包, 收包线程解析应答,
 * 把结果放到 app 中并发消息给当前的 Handler:
 * 100 应答, 101 推送 (arg1 子类型, arg2 主类型), 102 错误文字, -100 连接失败/超时,
 * 104 需要重新登录, 109 刷新指数跑马灯.
 *
 * 登录应答 (144/0, 5, 6, 7, 20) 的第一张表: 20 公告, 21 用户号, 22 令牌, 23 权限 ("30,31"),
 * 24 升级地址, 25 升级说明, 26 F10 主机, 27 用户级别, 28 邮件服务器, 29 邮件端口,
 * 30 推送服务器 (host:port,...), 31 消息推送服务器.
 */
public class global_net_class {
    public static final String TAG = "global_net_class";

    public QLMobile app;
    public int cmd;
    /**
     * Session number learned from the first reply of a connection, with 0 meaning not yet known.
     * The thread zeroes it in shutdown, and a later reply with a different number is rejected.
     */
    public int sessionId;
    public int packetCounter;
    // 最近一次行情(0), 分时(1), K线(2), 明细(3) 请求的序号, 用来丢弃过时的应答
    public int[] sessionIndexes = new int[4];
    /**
     * Cleared by every login reply and by reset().
     */
    public boolean certifyLogin;

    private Handler handler;
    private NetSendThread netThread;
    /**
     * Holds placeholder slots until setServerList supplies the real list. While serverCount is 0,
     * a connect attempt has nothing to try and fails.
     */
    private String[] serverList = new String[10];
    private int serverCount = 0;
    /**
     * Position of the server to try first. It moves to the server that answered after a connect,
     * and one past it after a run ends in error.
     */
    private int serverIndex = 0;
    /**
     * Set once any session number has been seen and never cleared here, so a later reconnect can
     * ask a logged-in user to log in again.
     */
    private boolean hadSession = false;
    private Compressor decompressor;

    /**
     * These fields hold the result of the last parsePacket call and are read by run() right after
     * it. Because they are plain fields, parsing and posting must stay on the receiving thread.
     */
    private int messageWhat;
    private int childType;
    private int mainType;
    private Object resultData;
    private boolean notifyReady;

    public global_net_class(QLMobile app) {
        this.app = app;
        this.decompressor = new Compressor();
    }

    public void setServerList(String[] servers, int count) {
        this.serverList = servers;
        // The count is clamped to the array length, and the start position goes back to the first
        // server.
        this.serverCount = Math.min(count, servers.length);
        this.serverIndex = 0;
    }

    public void setServerAddresses(String[] servers, int count) {
        setServerList(servers, count);
    }

    public void setHandler(Handler h) {
        this.handler = h;
        if (h == null) {
            Logger.logInfoTag(TAG, "handler is null!");
        }
    }

    public void setListener(Handler h) {
        setHandler(h);
    }

    public Handler getHandler() {
        return this.handler;
    }

    public int getAddressCount() {
        return this.serverCount;
    }

    public synchronized void connect() {
        // Starts the thread if needed and sets connectNow, so run() connects even when nothing is
        // queued.
        startThread().connectNow = true;
    }

    public synchronized void disconnect() {
        // shutdown() closes the socket and ends the loop. Dropping the reference makes the next
        // sendData or connect start a fresh thread.
        if (this.netThread != null) {
            this.netThread.shutdown();
            this.netThread = null;
        }
    }

    public void closeConnect() {
        disconnect();
    }

    public boolean isConnected() {
        NetSendThread t = this.netThread;
        return t != null && t.isSocketConnected();
    }

    public SocketChannel getConnection() {
        NetSendThread t = this.netThread;
        // Returns null rather than a channel that is closed or not yet connected.
        return t != null && t.isSocketConnected() ? t.socket : null;
    }

    /**
     * Zeroes the request counters and the per-kind request numbers that isCurrent compares
     * against. sessionId and the connection are left alone.
     */
    public void reset() {
        this.cmd = 0;
        this.packetCounter = 0;
        for (int i = 0; i < this.sessionIndexes.length; i++) {
            this.sessionIndexes[i] = 0;
        }
        this.certifyLogin = false;
    }

    public synchronized int sendData(byte[] data, int offset, int length) {
        // Zero or negative lengths return at once and do not start a thread.
        if (length <= 0) {
            return length;
        }
        // Returns the new queued length, or -1 when the 32768-byte send buffer cannot take the
        // data.
        return startThread().queueBytes(data, offset, length, false);
    }

    private NetSendThread startThread() {
        // A thread whose loop has ended is replaced, because a Thread cannot be started twice.
        if (this.netThread == null || !this.netThread.running) {
            this.netThread = new NetSendThread();
            this.netThread.start();
        }
        return this.netThread;
    }

    private void post(int what, int arg1, int arg2, Object obj) {
        // Without a handler, messages go to the app's main handler. The instance that is app.hqNet
        // is the exception: its messages are dropped instead.
        Handler h = this.handler;
        if (h == null && this.app != null && this.app.hqNet != this) {
            h = this.app.getMainHandler();
        }
        if (h != null) {
            h.sendMessage(h.obtainMessage(what, arg1, arg2, obj));
        }
    }

    /**
     * @return 处理掉的字节数, 0 数据不完整, 负数出错
     */
    protected int parsePacket(byte[] data, int length) {
        // Fewer than 16 bytes cannot hold a header, so 0 tells run() to wait for more data.
        if (length < 16) {
            return 0;
        }
        PacketHeader head = new PacketHeader();
        int ret = PacketCodec.parseHeader(data, length, head);
        // A zero result is passed back quietly as incomplete data; a negative one is logged first.
        if (ret <= 0) {
            if (ret < 0) {
                Logger.logError(TAG, "CheckData Error!!! " + ret);
            }
            return ret;
        }
        Logger.logInfoTag(TAG, "recieve -- MainType: " + head.mainType + " ChildType: " + head.childType);

        // The first packet after a connection fixes the session number. shutdown resets it to 0,
        // so each new connection learns its own.
        if (this.sessionId == 0) {
            this.sessionId = head.sessionId;
            this.hadSession = true;
        } else if (this.sessionId != head.sessionId) {
            Logger.logError(TAG, "SessionID Error!!! ----" + this.sessionId + " ===== " + head.sessionId);
            // -10 makes run() treat the stream as broken and drop the connection.
            return -10;
        }

        int bodyLen = head.bodyLength;
        if (head.crypt == 1) {
            // Decrypts the body in place in the receive buffer. The cipher keeps the length, so on
            // success bodyLen still equals head.bodyLength.
            bodyLen = ByteCipher.decrypt(data, 16, head.bodyLength, data, 16, head.bodyLength, ByteCipher.KEY);
            if (bodyLen < 0) {
                Logger.logError(TAG, "Decrypt Error!!! " + bodyLen);
                return bodyLen;
            }
        } else if (head.crypt != 0) {
            Logger.logError(TAG, "head.crypt not support...");
            return -11;
        }

        // Allocates a fresh 64 KB buffer for each packet. A body that inflates past this size does
        // not finish, and expand reports failure, giving -12.
        byte[] buff = new byte[65536];
        int buffLen = bodyLen;
        if (head.zip == 1) {
            // Copies the compressed body out of the receive buffer so expand reads it from offset
            // 0; it gets the exact length, so the extra room is never read.
            byte[] newData = new byte[head.bodyLength + 100];
            System.arraycopy(data, 16, newData, 0, head.bodyLength);
            buffLen = this.decompressor.expand(newData, head.bodyLength, buff, buff.length);
            if (buffLen <= 0) {
                Logger.logError(TAG, "ExpandBuf Error!!!");
                return -12;
            }
        } else if (head.zip == 0) {
            System.arraycopy(data, 16, buff, 0, bodyLen);
        } else {
            Logger.logError(TAG, "head.zip not support...");
            return -13;
        }

        this.childType = head.childType;
        this.mainType = head.mainType;
        // Each dispatch starts with an empty result and no message pending. A stale reply that
        // returns early from parseQuote is therefore consumed without any post.
        this.resultData = "";
        this.notifyReady = false;

        // Error replies carry a text body, which is posted as message 102; the body is not
        // dispatched by type.
        if (head.errorFlag == 1) {
            Logger.logError(TAG, "head.ErrorFlag == 1 -- M: " + head.mainType + " C: " + head.childType);
            this.messageWhat = 102;
            this.resultData = Utils.bytesToString(buff, 0, buffLen);
            this.notifyReady = true;
            // The consumed size is the 16-byte header plus the body length from the header, not
            // the inflated size.
            return head.bodyLength + 16;
        }

        // Pushed packets (flag 2) post as 101 and all others as 100. Main types other than 144,
        // 145 and 150 leave notifyReady false and post nothing.
        this.messageWhat = head.pushFlag == 2 ? 101 : 100;
        switch (head.mainType) {
            case 144:
                parseLogin(head, buff, buffLen);
                break;
            case 145:
                parseQuote(head, buff, buffLen);
                break;
            case 150:
                parseAlarm(head, buff, buffLen);
                break;
            default:
                break;
        }
        return head.bodyLength + 16;
    }

    private void parseLogin(PacketHeader head, byte[] buff, int len) {
        // Every login sub-type is decoded as a tag table before the switch.
        DataTable table = new DataTable();
        table.decode(buff, 0, len);
        switch (head.childType) {
            case 0:
            case 5:
            case 6:
            case 7:
            case 20:
                this.resultData = applyLogin(table);
                // 认证登录 (5, 6, 7) 成功后登录界面按 7 处理
                if (head.childType == 5 || head.childType == 6) {
                    this.childType = 7;
                }
                this.certifyLogin = false;
                break;
            case 21:
                this.resultData = table;
                break;
            case 1:
            case 2:
                // 注册/取回密码: 20 服务器的提示 (登录界面显示为通告)
                this.resultData = table.getString(20);
                break;
            case 29:
                // Sub-type 29 posts only tag 21 of the current row.
                this.resultData = table.getString(21);
                break;
            case 40:
                // Sub-types 40 and 41 fill lists on app in place, so their message carries only
                // the empty-string result.
                readBrokers(table, 20, this.app.brokerInfos);
                break;
            case 41:
                readBrokers(table, 23, this.app.brokerInfoList);
                break;
            case 42:
                // Branch details are stored on app.yybInfo; the message result stays empty.
                this.app.yybInfo = PacketCodec.parseBranchInfo(table);
                break;
            default:
                break;
        }
        // Every login sub-type posts, including unlisted ones, which send the empty string.
        this.notifyReady = true;
    }

    // 券商 (144/40: 20 名称, 21 简称, 22 代码) 或营业部 (144/41: 23, 24, 25) 列表
    private static void readBrokers(DataTable table, int firstTag, ArrayList<BrokerInfo> list) {
        // Clears first, so each reply replaces the list rather than extending it; an empty table
        // leaves it empty.
        list.clear();
        for (int i = 0; i < table.getRowCount(); i++) {
            table.seekRow(i);
            list.add(new BrokerInfo(table.getString(firstTag), table.getString(firstTag + 1), table.getInt(firstTag + 2)));
        }
    }

    private String applyLogin(DataTable table) {
        // A reply with no rows changes nothing and yields an empty notice.
        if (table.getRowCount() <= 0) {
            return "";
        }
        table.seekRow(0);
        // Only the first row is read; any further rows are ignored.
        this.app.userId = table.getString(21);
        this.app.loginToken = table.getString(22);
        this.app.parseRights(table.getString(23));
        this.app.updateUrl = table.getString(24);
        this.app.updateMessage = table.getString(25);
        this.app.f10Host = table.getString(26);
        this.app.userLevel = table.getInt(27);
        this.app.loginInfo.userType = table.getInt(32);
        this.app.mailServerAddress = table.getString(28);
        this.app.mailServerPort = table.getInt(29);
        // Push server addresses are written to the "push" preferences rather than kept as fields
        // on app.
        Preferences push = new Preferences(this.app.getApplicationContext(), "push");
        push.putString("pushAddress", table.getString(30));
        push.putString("pushMsgAddress", table.getString(31));

        // Each successful login starts a new server test run, with a completion listener bound to
        // this connection.
        ServerTester.getInstance().setListener(new NetTestCompletionListener(this));
        ServerTester.getInstance().startTests(true);
        // Tag 20, the notice, becomes the posted result.
        return table.getString(20);
    }

    // 过时的应答 (序号不是该类请求最近一次的序号) 不处理
    private boolean isCurrent(PacketHeader head, int slot) {
        // Only the low 14 bits of the stored number are compared. A stored 16385 (0x4001)
        // therefore matches a reply code of 1.
        return head.requestCode == (this.sessionIndexes[slot] & 0x3fff);
    }

    private void parseQuote(PacketHeader head, byte[] buff, int len) {
        switch (head.childType) {
            case 8:
            case 94: {
                DataTable table = new DataTable();
                table.decode(buff, 0, len);
                this.resultData = table;
                if (head.childType == 8) {
                    // 港股经纪席位: 20 起始席位, 21 结束席位, 22 简称, 23 全称, 26 所查号码
                    table.firstRow();
                    this.app.timeRange.start = table.getInt(20);
                    this.app.timeRange.end = table.getInt(21);
                    this.app.timeRange.nameShort = table.getString(22);
                    this.app.timeRange.name = table.getString(23);
                    this.app.timeRange.code = table.getString(26);
                }
                break;
            }
            case 10:
                // A quote reply whose code is not that of the latest quote request is dropped and
                // posts no message.
                if (!isCurrent(head, 0)) {
                    return;
                }
                // Pushes of type 13 or 101 update the trend and pushes of type 14 update the
                // deals. Any other reply or push is parsed into the current quote.
                if (head.pushFlag == 2 && (head.requestType == 13 || head.requestType == 101)) {
                    PacketCodec.updateTrendData(head.requestType, buff, len, this.app);
                } else if (head.pushFlag == 2 && head.requestType == 14) {
                    PacketCodec.updateDealData(buff, len, this.app);
                } else {
                    PacketCodec.parseStockData(buff, len, this.app.getCurrentQuote());
                }
                break;
            case 11:
                PacketCodec.parseCodeList(buff, 0, this.app.getStockItems());
                break;
            case 12:
                PacketCodec.parseStockUpdates(buff, len, this.app.getQuoteCache());   // 首页/资讯的指数条
                PacketCodec.parseStockUpdates(buff, len, this.app.indexQuotes);
                // Message 109 is posted during parsing, so it goes out before the regular 100 or
                // 101 for the same packet.
                post(109, 0, 0, null);
                break;
            case 14:
                if (!isCurrent(head, 3)) {
                    return;
                }
                PacketCodec.parseTicks(buff, len, this.app.getTickItems());
                break;
            case 17: {
                // 每个应答的行情放在自己的列表里, 连同页信息和回显的市场、股票类型随消息交出:
                // 界面处理它之前又到的应答不会改写它, 列表也能认出应答是谁请求的
                ArrayList<QuoteRecord> rows = new ArrayList<QuoteRecord>();
                PageInfo page = PacketCodec.parseStockBatch(buff, len, rows);
                // The first two body bytes echo the request's market and stock type, read as
                // unsigned values.
                page.market = buff[0] & 0xff;
                page.stockType = buff[1] & 0xff;
                page.records = rows;
                this.app.setQuotePage(page);
                this.resultData = page;
                break;
            }
            case 23:
                PacketCodec.parseStockFields(buff, len, this.app.getQuoteRecords());
                break;
            case 24: {
                // 总数与起始位置 ([11..12]) 供列表分页: 港股/美股读 pageInfo, 板块成份读 queryTotalNum
                // 行情同 17 一样放在自己的列表里随消息交出
                PageInfo page = new PageInfo();
                page.records = new ArrayList<QuoteRecord>();
                // One parser result feeds both total fields of the page and app.queryTotalNum.
                page.totalCount = page.total = this.app.queryTotalNum = PacketCodec.parseStockSnapshot(buff, len, page.records);
                page.startPos = page.start = page.startIndex = ByteUtils.readShort(buff, 11);
                page.stockNum = page.records.size();
                this.app.setQuotePage(page);
                this.resultData = page;
                break;
            }
            case 31:
                if (!isCurrent(head, 2)) {
                    return;
                }
                // K-line parsing takes userLevel from the last login reply.
                PacketCodec.parseKLineData(head, buff, len, this.app.getCurrentQuote(), this.app.getKlineItems(), this.app.userLevel);
                break;
            case 33:
                if (!isCurrent(head, 1)) {
                    return;
                }
                PacketCodec.parseTrendDataWithFields(head, buff, len, this.app.getCurrentQuote(), this.app.getTickRecords());
                break;
            case 36:
                // Clears first, so the list holds only this reply's rows.
                this.app.getQuoteRecords().clear();
                PacketCodec.parseStockSimple(buff, len, this.app.getQuoteRecords());
                break;
            case 51:
                PacketCodec.parseMyStockUploadResult(buff, len, this.app);
                break;
            case 53:
                PacketCodec.parseMyStockDownload(head, buff, len, this.app);
                break;
            case 81:
                PacketCodec.parseRecordList(buff, len, this.app.getRadarList());
                break;
            case 82: {
                InfoText info = new InfoText();
                PacketCodec.parseInfoText(buff, len, info);
                this.app.getMItem().content = info.content;   // 界面从 getMItem() 读正文
                this.resultData = info;
                break;
            }
            case 85:
                PacketCodec.parseOrders(buff, len, this.app.getNewsItems());
                break;
            case 86:
                PacketCodec.parseInfoList(buff, len, this.app.getInfoItems());
                this.app.queryTotalNum = ByteUtils.readShort(buff, 1);   // 表头: 资讯总条数
                break;
            case 87: {
                InfoContent info = new InfoContent();
                PacketCodec.parseInfoContent(buff, len, info);
                this.app.getMItem().content = info.content;
                this.resultData = info;
                break;
            }
            case 96:
                PacketCodec.parseRecordListAlt(buff, len, this.app.getRadarList());
                break;
            default:
                break;
        }
        this.notifyReady = true;
    }

    private void parseAlarm(PacketHeader head, byte[] buff, int len) {
        DataTable table = new DataTable();
        table.decode(buff, 0, len);
        switch (head.childType) {
            case 1:
            case 4:
            case 5:
            case 7:
            case 11: {
                AlarmResult result = new AlarmResult();
                // Result sub-types post only the message text; the parsed code is not forwarded.
                PacketCodec.parseAlarmResult(table, result);
                this.resultData = result.message;
                break;
            }
            case 2:
                // Each list is cleared before parsing, so a reply replaces the previous one.
                this.app.alarmItems.clear();
                PacketCodec.parseAlarmList(table, this.app.alarmItems);
                break;
            case 3:
                PacketCodec.parseAlarmSetting(table, this.app.alarmSetting);
                break;
            case 6:
                this.app.alarmRecords.clear();
                PacketCodec.parseAlarmRecords(table, this.app.alarmRecords);
                break;
            default:
                // Unknown sub-types hand the whole decoded table to the screen.
                this.resultData = table;
                break;
        }
        this.notifyReady = true;
    }

    public int sendHeartbeat() {
        byte[] buf = new byte[16];
        // Builds a 16-byte packet carrying the current session number in a fresh buffer.
        int len = PacketCodec.buildCompressiblePacket((byte) 0, (byte) 0, (byte) 0, this.sessionId, 0, buf, 0, 16, (byte) 0);
        NetSendThread t = this.netThread;
        // The packet is queued as a heartbeat so queueing does not update lastActiveTime. Without
        // a thread it returns -1 and starts nothing.
        return t == null ? -1 : t.queueBytes(buf, 0, len, true);
    }

    public class NetSendThread extends Thread {
        /**
         * Read by startThread and by run on different threads; false ends the loop.
         */
        public volatile boolean running = true;
        /**
         * Asks for a connection even when nothing is queued; it is cleared once the attempt
         * starts.
         */
        boolean connectNow = false;

        private byte[] sendBuffer = new byte[32768];
        private int sendLength = 0;

        /**
         * Room for two of the largest packets (16-byte header plus 65536-byte body), so a full
         * packet and the start of the next both fit.
         */
        byte[] receiveBuffer = new byte[2 * 65552];
        int receiveLength = 0;

        SocketChannel socket;
        /**
         * One direct buffer serves both writing and reading, which is workable because the loop
         * does these one after the other.
         */
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32768);

        /**
         * Time of the last send or receive, used for the 30-second heartbeat check.
         */
        private long lastActiveTime = System.currentTimeMillis();
        /**
         * Time when the oldest unanswered send began, or -1. Any received bytes reset it.
         */
        private long firstPendingTime = -1;

        private synchronized void shutdown() {
            // Zeroing sessionId lets the next connection learn a new one; queued bytes that were
            // never sent are discarded.
            running = false;
            sessionId = 0;
            sendLength = 0;
            receiveLength = 0;
            if (socket == null) {
                return;
            }
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }

        // 从上次用过的服务器开始依次连接
        private boolean connectServer() {
            // Rotates the list so the last good server is tried first. With a start of 2 and 4
            // servers, the order is 2, 3, 0, 1.
            String[] list = new String[serverCount];
            for (int i = 0; i < serverCount; i++) {
                list[i] = serverList[(serverIndex + i) % serverCount];
            }
            ServerConnector connector = new ServerConnector();
            connector.setServers(list, serverCount);
            ChannelHolder holder = new ChannelHolder();
            // Each address gets 20 seconds, and this call blocks the thread for the whole walk.
            boolean connected = connector.connect(holder, 20000);
            connector.close();
            if (!connected || holder.channel == null) {
                return false;
            }
            // holder.status is a position in the rotated list, so adding it to the old start maps
            // it back: start 2, status 1 and count 4 give 3.
            serverIndex = (serverIndex + holder.status) % serverCount;
            // Assigned under the same lock that isSocketConnected and shutdown use.
            synchronized (this) {
                socket = holder.channel;
            }
            return true;
        }

        public void run() {
            Logger.logWarn(TAG, "NetSendThread start");
            boolean result = true;
            String str = "";
            while (running) {
                // Connects only when data is waiting or connect() asked for it. If no server
                // answers, the thread ends with a failure message.
                if ((sendLength > 0 || connectNow) && !isSocketConnected()) {
                    connectNow = false;
                    if (!connectServer()) {
                        Logger.logError(TAG, "Connect Failed!");
                        result = false;
                        str = "网络连接失败！";
                        break;
                    }
                    // 断线重连后是新的会话, 已登录的用户需要重新登录
                    if (hadSession && app != null && app.loggedIn) {
                        // Message 104 is sent only on a reconnect after an earlier session, and
                        // only while the app is logged in.
                        post(104, 0, 0, null);
                    }
                }

                boolean idle = true;
                SocketChannel channel = socket;
                if (channel != null) {
                    if (sendLength > 0) {
                        // The queued bytes are moved under the lock, so queueBytes can keep adding
                        // while the write is in progress.
                        synchronized (this) {
                            byteBuffer.clear();
                            byteBuffer.put(sendBuffer, 0, sendLength);
                            byteBuffer.flip();
                            sendLength = 0;
                        }
                        long now = System.currentTimeMillis();
                        lastActiveTime = now;
                        // Marks when waiting for a reply began; later sends do not move the mark
                        // until bytes arrive.
                        if (firstPendingTime == -1) {
                            firstPendingTime = now;
                        }
                        try {
                            // Loops until every byte is written, because a non-blocking write may
                            // accept only part of the buffer.
                            while (byteBuffer.hasRemaining()) {
                                channel.write(byteBuffer);
                            }
                        } catch (Exception e) {
                            Logger.logError(TAG, "send data IOException...");
                            result = false;
                            str = "网络连接失败！";
                            break;
                        }
                        idle = false;
                    }

                    int actualRecv;
                    try {
                        byteBuffer.clear();
                        // A non-blocking read returns 0 when nothing is there and -1 when the peer
                        // has closed; an exception is treated the same as -1.
                        actualRecv = channel.read(byteBuffer);
                        byteBuffer.flip();
                    } catch (Exception e) {
                        actualRecv = -1;
                    }
                    if (actualRecv < 0) {
                        Logger.logError(TAG, "readsize:" + actualRecv);
                        result = false;
                        str = "网络连接失败！";
                        break;
                    }

                    if (actualRecv > 0) {
                        firstPendingTime = -1;
                        lastActiveTime = System.currentTimeMillis();
                        // A backlog larger than the buffer is treated as a broken stream, and the
                        // connection ends.
                        if (receiveLength + actualRecv > receiveBuffer.length) {
                            Logger.logError(TAG, "数据有误...");
                            result = false;
                            str = "解析数据错误";
                            break;
                        }
                        byteBuffer.get(receiveBuffer, receiveLength, actualRecv);
                        receiveLength += actualRecv;

                        boolean decodeFailed = false;
                        // Parses every whole packet in the buffer. With 40 bytes buffered and a
                        // 30-byte packet, the packet is posted, the remaining 10 bytes move to the
                        // front, and parsing tries again.
                        while (running) {
                            int packetSize = parsePacket(receiveBuffer, receiveLength);
                            if (packetSize < 0) {
                                decodeFailed = true;
                                break;
                            }
                            if (packetSize == 0) {
                                break;
                            }
                            if (notifyReady) {
                                post(messageWhat, childType, mainType, resultData);
                            }
                            receiveLength -= packetSize;
                            if (receiveLength <= 0) {
                                receiveLength = 0;
                                break;
                            }
                            System.arraycopy(receiveBuffer, packetSize, receiveBuffer, 0, receiveLength);
                        }
                        if (decodeFailed) {
                            Logger.logError(TAG, "解析数据错误");
                            result = false;
                            str = "解析数据错误";
                            break;
                        }
                        idle = false;
                    }

                    long now = System.currentTimeMillis();
                    // After 30 seconds without traffic a heartbeat is queued; it is written on the
                    // next pass, which updates lastActiveTime again.
                    if (now - lastActiveTime >= 30000) {
                        sendHeartbeat();
                    }
                    // A request left unanswered for 20 seconds ends the connection with a timeout
                    // message.
                    if (firstPendingTime > 0 && now - firstPendingTime >= 20000) {
                        Logger.logError(TAG, "Recv Data time out!");
                        result = false;
                        str = "请求数据超时！";
                        break;
                    }
                }

                // Sleeps 50 ms only on a pass that neither sent nor received, so the loop does not
                // spin.
                if (idle) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        Logger.logError(TAG, "Thread InterruptedException...");
                    }
                }
            }

            // 连接出错时下次从下一个服务器开始
            boolean failed = running;
            // failed is true only when the loop broke on its own; disconnect() clears running
            // first, so a requested stop posts no error.
            shutdown();
            if (failed && serverCount > 0) {
                serverIndex = (serverIndex + 1) % serverCount;
            }
            if (failed && str.length() > 0) {
                // Every error exit sets result to false before breaking, so arg1 is 0 whenever
                // this message is posted.
                post(-100, result ? 1 : 0, 0, str);
            }
            Logger.logWarn(TAG, "NetSendThread end");
        }

        public synchronized boolean isSocketConnected() {
            return socket != null && socket.isConnected();
        }

        public int queueBytes(byte[] data, int offset, int length, boolean hb) {
            synchronized (this) {
                // Rejects the data with -1 instead of copying part of it when the 32768-byte
                // buffer would overflow; bytes already queued stay.
                if (sendLength + length > sendBuffer.length) {
                    return -1;
                }
                System.arraycopy(data, offset, sendBuffer, sendLength, length);
                sendLength += length;
                // Heartbeats do not count as activity when queued, so a heartbeat cannot hold back
                // the next heartbeat check.
                if (!hb) {
                    lastActiveTime = System.currentTimeMillis();
                }
                return sendLength;
            }
        }
    }
}
