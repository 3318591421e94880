/*
 * Runs one client session with a trading server. Request methods fill a DataTable or
 * LargeDataTable with numbered fields, and request() or dataTradeLargeRequest() frames it behind a
 * 16-byte header and queues it on a NetSendThread. Frames are encrypted with the session key,
 * except main type 144 subtypes 20 and 21. ConnectThread starts that thread, hands it a socket
 * channel and starts the key exchange. The thread writes queued frames, gathers received bytes and
 * calls decodePacket for each frame. decodePacket updates app state and leaves its result in
 * mResult, mResultLength, mLastResult and mIsResult, which the thread posts to mHandler.
 */
package trade.request;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import app.model.ByteCipher;
import app.model.Compressor;
import app.model.DataTable;
import app.model.LargeDataTable;
import org.apache.commons.codec.binary.StringUtils;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.ChannelHolder;
import obnonia.qlmobile.net.PacketCodec;
import obnonia.qlmobile.net.PacketHeader;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.net.ServerConnector;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

/**
 * 数据请求类
 *
 */
public class TradeSession {

    /**
     * Maps each subtype to the sequence number of the latest request sent with it. request() and
     * dataTradeLargeRequest() write it, except for 144/20 and 144/21. checkRequestCode() reads it,
     * so a reply that carries an older sequence for the same subtype is dropped.
     */
    public Map<Integer, Integer> requestCodes;

    /**
     * Seventeen bytes: sixteen key bytes, then a zero that is rewritten at index 16 after every
     * change. sendExchangeKey seeds it from ByteCipher.initialKey and wraps it, and
     * storeSessionKey wraps it again from the server's reply. request(), dataTradeLargeRequest()
     * and decodePacket use it for every frame outside 144/20 and 144/21.
     */
    private byte[] mSessionKey;

    /**
     * Direct buffer of 8100 bytes used by both the send and the receive halves of
     * NetSendThread.run(), each of which clears it before use. Inside decodePacket a local array
     * of the same name shadows this field.
     */
    ByteBuffer buffer;

    /**
     * Zero means not yet known. decodePacket adopts the id from the first frame header and rejects
     * later frames whose id differs, and closeNetThread sets it back to zero. request() stamps it
     * into each outgoing header.
     */
    public int mSessionID;
    /**
     * Incremented before each request is framed, so the first request after a connect carries 1.
     * closeNetThread resets it to zero.
     */
    public int mRequestSeq;
    QLMobile app;
    /**
     * Subtype of the most recent request. decodePacket sets isCloseClick when a reply carries the
     * same subtype.
     */
    int mCurSubType = 0;
    /**
     * Reset to false by each request. decodePacket sets it to true on any rejected frame, on a set
     * error flag, or on a reply whose subtype equals mCurSubType.
     */
    boolean isCloseClick = false;
    /**
     * Per-frame output of decodePacket, read by NetSendThread.run() right after each call.
     * mResultLength becomes the message what: 200 on success, 201 when the header's error flag is
     * set. mLastResult becomes arg1 and mResult the object, which may be a DataTable, a
     * LargeDataTable, a String or null. mIsResult is cleared before each decode, and a message is
     * posted only when a case sets it.
     */
    private Object mResult;        //返回结果
    private int mResultLength, mLastResult;
    private boolean mIsResult;

    /**
     * Receives every result message and message 204, which the send thread and ConnectThread post
     * when the connection fails or drops. Set it before connect(), since ConnectThread's
     * failed-connect path and NetSendThread's read-failure path post to it directly.
     */
    Handler mHandler;            //消息处理

    /**
     * Expands frame bodies whose header zip flag is 1.
     */
    Compressor mUnzip;

    /**
     * Current send and receive thread. ConnectThread replaces it on each connect and closeConnect
     * sets it to null. While it is null, addSendData returns 0 and isConnected returns false.
     */
    NetSendThread mSendThread;        //发送线程

    /**
     * 30000 ms, used as both the first delay and the repeat period of the request-timeout timer
     * that procTimeout sets.
     */
    private static final int TIMEOUT_DELAY = 1000 * 30;

    /**
     * closeConnect cancels all four timers. procTimeout and procLock cancel their previous
     * instance and create a new one, because a cancelled Timer cannot schedule again.
     */
    private Timer mMainTimer;
    private Timer mTradeTimeout;
    private Timer mTradeLock;
    private Timer mTradeConnect;

    private boolean mProcTimeout = false;
    private boolean mIsLock = false;
    private boolean mReconnect = false;

    /**
     * Collects the fragments of a 146 reply with subtype 3 to 7 across frames. It is set back to
     * null once the last fragment is published, so the next such reply starts a new table.
     */
    private DataTable largeDb;
    /**
     * Raw-byte accumulator used by every path that concatenates fragment bodies: 146 subtypes 10,
     * 17 and 54, the 146 default case, and 148 subtypes 40 to 45. A frame with packet index 0
     * replaces it, so one multi-fragment reply has to finish before another begins.
     */
    private ByteArrayOutputStream bufferPlus;

    private String mServerHistory[];
    private int mServerHistoryNum;

    /**
     * Fixed array of ten server entries, with mServerListSize counting the used slots from index
     * 0. RemoveServerAt keeps the used slots packed.
     */
    private String mServerList[];
    private int mServerListSize;

    /**
     * Only allocates state; no thread or connection exists until connect(). The 8100-byte direct
     * buffer matches both the largest body decodePacket accepts and the send thread's queue size.
     */
    public TradeSession(QLMobile app) {
        this.app = app;

        requestCodes = new HashMap<Integer, Integer>();
        mSessionKey = new byte[17];

        mUnzip = new Compressor();

        buffer = ByteBuffer.allocateDirect(8100);
        mServerHistory = new String[10];
        mServerHistoryNum = 0;

        mServerList = new String[10];
        mServerListSize = 0;
    }

    /**
     * Indexes outside 0 to mServerListSize-1 are ignored. Later entries shift down one slot and
     * the count drops, so the old last slot still holds a duplicate reference. Example: [a, b, c]
     * with ti 0 becomes [b, c, c] with size 2.
     */
    private void RemoveServerAt(int ti) {
        if ((ti < 0) || (ti >= mServerListSize)) {
            return;
        }
        for (int n = ti + 1; n < mServerListSize; n++) {
            mServerList[n - 1] = mServerList[n];
        }

        mServerListSize--;
    }

    /**
     * Called by every request. Cancelling the previous timer first leaves only the latest
     * request's timer live. RequestTimeoutTask therefore first runs 30 s after the most recent
     * request, then every 30 s, until the next request or closeConnect cancels it. Returns 0.
     */
    private int procTimeout() {
        Logger.logWarn("trade", "procTimeout");

        if (mTradeTimeout != null) {
            mTradeTimeout.cancel();
        }

        mTradeTimeout = new Timer();
        mTradeTimeout.schedule(new RequestTimeoutTask(this), TIMEOUT_DELAY,
                TIMEOUT_DELAY);

        return 0;
    }

    /**
     * Returns at once. Connecting, starting the send thread and the key exchange all happen on
     * ConnectThread, and failures arrive on mHandler as message 204.
     */
    public void connect() {
        new ConnectThread().start();
    }

    /**
     * app.lockTimeout is in minutes and is converted to milliseconds for both delay and period: 10
     * gives 10 × 60 × 1000 = 600000 ms. The product is an int, so values up to 35791 minutes fit.
     * request() restarts this timer for every subtype except 0, 1, 2 and 18, so each such request
     * postpones LockTimeoutTask by a full period.
     */
    public int procLock() {
        Logger.logWarn("trade", "procLock");

        if (mTradeLock != null) {
            mTradeLock.cancel();
        }
        Logger.logWarn("trade", "mTradeLockTimeout========" + app.lockTimeout);
        mTradeLock = new Timer();
        mTradeLock.schedule(new LockTimeoutTask(this), app.lockTimeout * 60 * 1000,
                app.lockTimeout * 60 * 1000);

        return 0;
    }

    /**
     * Puts session in field 84, maintype in 20 and accountEx in 16, plus the packed client version
     * (45) and client id (46). Account id (43), password (44) and router id (48) are added only
     * when non-null. sendBaseRequest passes its version into 84 and its mac into 16.
     */
    private DataTable getBaseDataTable(int maintype, String session, String accountEx) {

        DataTable mdbf = new DataTable();

        mdbf.setString(84, session);
        mdbf.setInt(20, maintype);
        mdbf.setString(16, accountEx);
        //user参数
        String user = app.accountData.accountId;
        if (user != null) {
            mdbf.setString(43, user);
        }
        //password参数
        String password = app.accountData.password;
        if (password != null) {
            mdbf.setString(44, password);
        }
        mdbf.setInt(45, packVersion(app.loginInfo.versionMajor, app.loginInfo.versionMinor));
        mdbf.setString(46, app.loginInfo.clientId);
        //op_routerid参数
        String op_routerid = app.hostId;
        if (op_routerid != null) {
            mdbf.setString(48, op_routerid);
        }
        return mdbf;
    }

    /**
     * The body of a 146/1 reply holds two encoded tables back to back. decode returns the bytes it
     * consumed, and that count becomes the start of the second table. Example: if the first table
     * takes 300 of 500 bytes, the second is decoded from offset 300 with length 200. The first
     * table feeds summary and shareholder parsing, the second bank info.
     */
    private void procLargeMDBF(byte[] data, int len) {

        int offset = 0;

        DataTable tmpMDBF = new DataTable();
        offset += tmpMDBF.decode(data, offset, len);
        app.accountData.parseSummary(tmpMDBF);
        app.accountData.parseShareholders(tmpMDBF);
        print_MDBF(tmpMDBF);

        tmpMDBF = new DataTable();
        tmpMDBF.decode(data, offset, len - offset);
        app.accountData.parseBankInfo(tmpMDBF);
        print_MDBF(tmpMDBF);

        // Reloaded after both tables are applied to accountData.
        app.tradeConfig.loadIniFile();
    }

    /**
     * Sends the public key string in field 20 and 1024 random bytes, followed by a zero byte, in
     * field 21 as a 146/0 request. Returns 0 whatever request() returned.
     */
    public int sendExchangeKey(String publicKey) {
        byte[] pubKey = new byte[1024 + 1];
        DataTable mdbf;

        ByteCipher.fillRandom(pubKey, 1024);
        pubKey[1024] = 0;

        mdbf = new DataTable();

        mdbf.setString(20, publicKey);
        mdbf.setBytes(21, pubKey);

        System.arraycopy(ByteCipher.initialKey, 0, mSessionKey, 0, 16);
        mSessionKey[16] = 0;
        // The session key is reset to ByteCipher.initialKey before this request and wrapped with
        // the random bytes only afterwards. So the outgoing frame is encrypted with the initial
        // key, and the 146/0 reply is decrypted with the wrapped key. Changing this order would
        // change which key encrypts the request.
        request(146, 0, mdbf);

        ByteCipher.wrapKey(pubKey, 1024, mSessionKey, 16);
        mSessionKey[16] = 0;

        return 0;
    }

    //MainType=144 SubType=21
    public int sendLoginData(String accountEx) {
        int ret = 0;

        DataTable mdbf;

        mdbf = RequestSender.buildLoginData(app.loginInfo, accountEx, "");

        // As a 144/21 frame it takes the login-key path of request(): it is not encrypted with
        // mSessionKey, and its sequence is not recorded in requestCodes.
        ret = request(144, 21, mdbf);

        return ret;
    }

    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * False when no send thread exists. Otherwise true only while that thread's channel is set and
     * connected.
     */
    public boolean isConnected() {
        return mSendThread != null ? mSendThread.isConnected() : false;
    }

    /**
     * Closing the thread also zeroes mSessionID and mRequestSeq. Dropping the reference makes
     * later requests queue nothing, since addSendData returns 0. The timers are cancelled but not
     * nulled; procTimeout and procLock replace them on the next request.
     */
    public synchronized void closeConnect() {
        Logger.logInfoTag("trade", "closeConnect!");

        if (mSendThread != null) {
            mSendThread.closeNetThread();
            mSendThread = null;
        }

        if (mMainTimer != null) {
            mMainTimer.cancel();
        }

        if (mTradeLock != null) {
            mTradeLock.cancel();
        }

        if (mTradeTimeout != null) {
            mTradeTimeout.cancel();
        }

        if (mTradeConnect != null) {
            mTradeConnect.cancel();
        }
    }

    /**
     * Parses one frame at the start of readData, of which the first readSize bytes are valid.
     * Returns a negative code when the frame is rejected, and 0 when fewer than 16 bytes are
     * present or the header check returns 0. Otherwise returns 16 plus the body length: the bytes
     * the caller drops before decoding again. A positive return does not mean a result; only cases
     * that set mIsResult lead to a posted message.
     */
    protected int decodePacket(byte[] readData, int readSize) {

        int packetSize, len;
        boolean isMulti = false;

        // 16 bytes is the fixed header size, and every offset below is measured from it.
        if (readSize < 16) {
            isCloseClick = true;
            Logger.logError("trade", "size < MC_FrameHead_LEN");
            return 0;
        }

        PacketHeader head = new PacketHeader();

        // 判断包完整性
        int ret = PacketCodec.parseHeader(readData, readSize, head);

        // A negative header result goes back to the caller, which treats it as a stream error and
        // disconnects. A 0 result makes the caller keep the bytes and wait for the next read.
        if (ret < 0) {
            Logger.logError("trade", "CheckData Error!!! ret = " + ret);
            isCloseClick = true;
            return ret;
        } else if (ret == 0) {
            isCloseClick = true;
            Logger.logWarn("trade", "CheckData: ret==0");
            return ret;
        }

        // The first accepted frame fixes the session id. A later frame with a different id returns
        // -10, which ends the connection.
        if (mSessionID == 0) {
            mSessionID = head.sessionId;
        } else if (mSessionID != head.sessionId) {
            Logger.logError("trade", "SessionID Error!!!");
            isCloseClick = true;
            return -10;
        }

        // Only sets isMulti; per-subtype fragment handling below reads packetIndex and packetCount
        // directly.
        if (head.packetCount > 1) {
            Logger.logInfoTag("trade", "Multi-Package!");
            isMulti = true;
        }

        packetSize = head.bodyLength;

        // The body has to fit the 8100-byte work buffers and lie within the bytes read. With
        // readSize 100, the largest accepted bodyLength is 84; anything beyond returns -14.
        if (packetSize < 0 || packetSize > 8100 || packetSize > readSize - 16) {
            Logger.logError("trade", "head.bodyLength out of range: " + packetSize);
            isCloseClick = true;
            return -14;
        }

        // decrpt
        if (head.cryptFlag == 1) {
            byte[] keyTmp;

            if (head.mainType == 144 && (head.subType == 20 || head.subType == 21)) {
                keyTmp = ByteCipher.loginKey;
            } else {
                keyTmp = mSessionKey;
            }

            len = ByteCipher.decryptBlock(readData, 16, packetSize, readData, 16, packetSize, keyTmp);
            if (len < 0) {
                Logger.logError("trade", "Decrypt Error! " + len);
                isCloseClick = true;
                return len;
            }
        } else if (head.cryptFlag != 0) {
            Logger.logError("trade", "head.crypt not support...");
            isCloseClick = true;
            return -11;
        } else {
            len = packetSize;
        }

        // Work buffer for the plain body; every case below decodes from offset 0 of it for len
        // bytes.
        byte[] buffer = new byte[8100];

        // unzip
        if (head.zipFlag == 1) {
            // The compressed body is copied into an array 100 bytes longer than itself and
            // expanded into at most 8000 bytes of buffer. An expanded length of 0 or less returns
            // -12. With zip flag 0 the body is copied unchanged, and len keeps its value from the
            // decrypt step.
            byte[] expandBuf = new byte[packetSize + 100];
            System.arraycopy(readData, 16, expandBuf, 0, packetSize);

            len = mUnzip.expand(expandBuf, packetSize, buffer, 8000);
            if (len <= 0) {
                Logger.logError("trade", "ExpandBuf Error!!!");
                isCloseClick = true;
                return -12;
            }
        } else if (head.zipFlag != 0) {
            Logger.logError("trade", "head.zip not support...");
            isCloseClick = true;
            return -13;

        } else {
            System.arraycopy(readData, 16, buffer, 0, packetSize);
        }

        // ErrorFlag
        if (head.errorFlag == 1) {
            Logger.logError("trade", "head.ErrorFlag == 1 -- M: " + head.mainType + " C: " + head.subType);
            isCloseClick = true;

            if (head.subType == 34) {
                mResultLength = 201;
                mResult = "";
                mLastResult = head.subType;
            } else {
                mResultLength = 201;
                mResult = Utils.bytesToString(buffer, 0, len);
                mLastResult = head.subType;
            }
            mIsResult = true;
            return packetSize + 16;
        }

        // Defaults for a successful frame: what 200, the subtype as arg1, and an empty string as
        // the object. That string is what gets posted by the cases that set mIsResult without
        // replacing mResult: 146/0, 146/1, 146/17 and 146/170.
        mResult = "";
        mResultLength = 200;

        mLastResult = head.subType;
        Logger.logWarn("trade", "receive -- M: " + head.mainType + " C: " + head.subType);
        if (mLastResult == mCurSubType) {
            isCloseClick = true;
        }

        // Dispatch on main type. 0 posts nothing, 41 yields a LargeDataTable, and 144 handles only
        // subtypes 20 and 21. 146 and 148 dispatch again on subtype, and any other main type is
        // consumed without a message.
        switch (head.mainType) {
            case 0:
                mIsResult = false;
                break;
            case 41: {
                LargeDataTable largeTable = new LargeDataTable();
                largeTable.decode(buffer, 0, len);

                mResult = largeTable;
                mIsResult = true;
            }
            break;
            case 144: {
                if (head.subType == 20 || head.subType == 21) {
                    DataTable msgDb = new DataTable();
                    msgDb.decode(buffer, 0, len);
                    mResult = msgDb;
                    mIsResult = true;
                }
            }
            break;
            case 146: {
                switch (head.subType) {
                    case 0:
                        // The 146/0 reply finishes the key exchange; frames after it are decrypted
                        // with the key wrapped here.
                        storeSessionKey(buffer, len);
                        mIsResult = true;
                        break;
                    case 1:
                        procLargeMDBF(buffer, len);
                        mIsResult = true;
                        break;
                    case 2: {
                        // A reply carrying an older sequence than the latest 146/2 request is
                        // logged and dropped without a message.
                        if (!checkRequestCode(head.requestCode, head.subType)) {
                            Logger.logError("trade", "decode--->checkRequestCode, needn't decode!");
                        } else {
                            DataTable msgDb = new DataTable();
                            // queryTotalNum is read as a short at offset 1 of the body.
                            app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                            msgDb.decode(buffer, 0, len);
                            // Branch rows go into app.accountData before the table is logged and
                            // posted.
                            app.accountData.parseBranches(msgDb);
                            print_MDBF(msgDb);
                            mResult = msgDb;
                            mIsResult = true;
                        }
                    }
                    break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7: {
                        // 多包数据依次追加到同一个表中
                        if (largeDb == null) {
                            largeDb = new DataTable();
                        }
                        if (isMulti) {
                            if (head.packetIndex == 0) {
                                largeDb.decode(buffer, 0, len);
                            } else {
                                largeDb.mergeBytes(buffer, 0, len);
                            }
                        } else {
                            largeDb.decode(buffer, 0, len);
                        }
                        if (head.packetIndex + 1 == head.packetCount) {
                            app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                            print_MDBF(largeDb);
                            mResult = largeDb;
                            mIsResult = true;
                            largeDb = null;
                        }
                    }
                    break;
                    case 10: {
                        if (checkRequestCode(head.requestCode, head.subType)) {
                            // Fragment bodies are concatenated in bufferPlus, which a frame with
                            // index 0 starts afresh. A single frame (packetCount 1) skips the
                            // accumulator and decodes straight from buffer.
                            if (head.packetCount > 1) {

                                if (head.packetIndex == 0) {
                                    bufferPlus = new ByteArrayOutputStream();
                                }

                                if (bufferPlus != null) {
                                    bufferPlus.write(buffer, 0, len);
                                }
                            }

                            if (head.packetIndex + 1 == head.packetCount) {
                                DataTable msgDb = new DataTable();
                                // queryTotalNum is read from the final fragment only, as a short at
                                // offset 1 of its body.
                                app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                                if (head.packetCount == 1) {
                                    msgDb.decode(buffer, 0, len);
                                } else {
                                    if (bufferPlus != null) {
                                        msgDb.decode(bufferPlus.toByteArray(), 0, bufferPlus.toByteArray().length);
                                    }
                                }
                                print_MDBF(msgDb);
                                // The finished table goes to parseStocks before being posted.
                                app.accountData.parseStocks(msgDb);
                                mResult = msgDb;
                                mIsResult = true;
                            }
                        } else {
                            Logger.logError("trade", "decode--->checkRequestCode, needn't decode!");
                        }
                    }
                    break;
                    case 17: {
                        // Reassembles the body the same way as the other concatenating cases, then
                        // hands it to saveConfigFile. The posted message carries the default empty
                        // string, not the file contents.
                        if (head.packetCount > 1) {

                            if (head.packetIndex == 0) {
                                bufferPlus = new ByteArrayOutputStream();
                            }

                            if (bufferPlus != null) {
                                bufferPlus.write(buffer, 0, len);
                            }
                        }

                        if (head.packetIndex + 1 == head.packetCount) {
                            if (head.packetCount == 1) {
                                saveConfigFile("trade_server.ini", Arrays.copyOf(buffer, len));
                            } else {
                                if (bufferPlus != null) {
                                    saveConfigFile("trade_server.ini", bufferPlus.toByteArray());
                                }
                            }
                            mIsResult = true;
                        }
                    }
                    break;
                    case 25:
                    case 28:
                    case 29:
                    case 30:
                        // These subtypes only report completion; the message object is null.
                        mResult = null;
                        mIsResult = true;
                        break;
                    case 34: {
                        // Account rows go into app.accountData, and app.accountList is refreshed
                        // from it afterwards.
                        DataTable msgDb = new DataTable();
                        msgDb.decode(buffer, 0, len);
                        app.accountData.parseAccounts(msgDb);
                        mResult = msgDb;
                        mIsResult = true;
                        // accountList is rebuilt from scratch after parseAccounts, so it mirrors
                        // accountData.accounts exactly.
                        app.accountList.clear();
                        for (int i = 0; i < app.accountData.accounts.size(); i++) {
                            app.accountList.add(app.accountData.accounts.get(i));
                        }
                    }
                    break;
                    // Each fragment is posted on its own. With isMulti, mergeBytes adds the body
                    // to a fresh empty table instead of to rows from earlier fragments, and
                    // queryTotalNum is read from every fragment's body at offset 1. Subtypes 58,
                    // 80 and 90 follow the same pattern and differ only in the accountData parser
                    // they call.
                    case 40: {
                        DataTable msgDb = new DataTable();
                        app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                        if (isMulti) {
                            msgDb.mergeBytes(buffer, 0, len);
                        } else {
                            msgDb.decode(buffer, 0, len);
                        }
                        app.accountData.parseHoldings(msgDb);
                        mResult = msgDb;
                        mIsResult = true;
                    }
                    break;
                    case 45: {
                        // Same request-code check as subtype 2, but the table is logged and posted
                        // without being parsed into accountData.
                        if (!checkRequestCode(head.requestCode, head.subType)) {
                            Logger.logError("trade", "decode--->checkRequestCode, needn't decode!");
                        } else {
                            DataTable msgDb = new DataTable();
                            app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                            msgDb.decode(buffer, 0, len);
                            print_MDBF(msgDb);
                            mResult = msgDb;
                            mIsResult = true;
                        }
                    }
                    break;
                    case 54: {
                        // Concatenates fragments like subtype 10, then passes the finished table
                        // to parseEntrusts.
                        if (checkRequestCode(head.requestCode, head.subType)) {
                            if (head.packetCount > 1) {

                                if (head.packetIndex == 0) {
                                    bufferPlus = new ByteArrayOutputStream();
                                }

                                if (bufferPlus != null) {
                                    bufferPlus.write(buffer, 0, len);
                                }
                            }

                            if (head.packetIndex + 1 == head.packetCount) {
                                DataTable msgDb = new DataTable();
                                app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                                if (head.packetCount == 1) {
                                    msgDb.decode(buffer, 0, len);
                                } else {
                                    if (bufferPlus != null) {
                                        msgDb.decode(bufferPlus.toByteArray(), 0, bufferPlus.toByteArray().length);
                                    }
                                }
                                print_MDBF(msgDb);
                                app.accountData.parseEntrusts(msgDb);
                                mResult = msgDb;
                                mIsResult = true;
                            }
                        } else {
                            Logger.logError("trade", "decode--->checkRequestCode, needn't decode!");
                        }
                    }
                    break;
                    case 58: {
                        DataTable msgDb = new DataTable();
                        app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                        if (isMulti) {
                            msgDb.mergeBytes(buffer, 0, len);
                        } else {
                            msgDb.decode(buffer, 0, len);
                        }
                        app.accountData.parseAccounts(msgDb);
                        mResult = msgDb;
                        mIsResult = true;
                    }
                    break;
                    case 80: {
                        DataTable msgDb = new DataTable();
                        app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                        if (isMulti) {
                            msgDb.mergeBytes(buffer, 0, len);
                        } else {
                            msgDb.decode(buffer, 0, len);
                        }
                        app.accountData.parseBankInfoKxct(msgDb);
                        mResult = msgDb;
                        mIsResult = true;
                    }
                    break;
                    case 90: {
                        DataTable msgDb = new DataTable();
                        app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                        if (isMulti) {
                            msgDb.mergeBytes(buffer, 0, len);
                        } else {
                            msgDb.decode(buffer, 0, len);
                        }
                        app.accountData.parseBankAccounts(msgDb);
                        mResult = msgDb;
                        mIsResult = true;
                    }
                    break;
                    // Each frame of these subtypes is decoded and posted by itself, with no
                    // request-code check and no fragment joining. Subtype 41 here belongs to main
                    // type 146, separate from main type 41 above.
                    case 41:
                    case 42:
                    case 43:
                    case 50:
                    case 51:
                    case 52:
                    case 53:
                    case 61:
                    case 64:
                    case 131:
                    case 132:
                    case 133:
                    case 135:
                    case 136: {
                        DataTable msgDb = new DataTable();
                        msgDb.decode(buffer, 0, len);
                        mResult = msgDb;
                        mIsResult = true;
                    }
                    break;
                    // Handled like the group above, except that the rows are also written to the
                    // log.
                    case 20:
                    case 22:
                    case 26:
                    case 27:
                    case 31:
                    case 32:
                    case 35:
                    case 84:
                    case 171: {
                        DataTable msgDb = new DataTable();
                        msgDb.decode(buffer, 0, len);
                        print_MDBF(msgDb);
                        mResult = msgDb;
                        mIsResult = true;
                    }
                    break;
                    case 170:
                        // Replaces app.quotes with the contract list; the message carries the
                        // default empty string.
                        procStockList(buffer, len);
                        mIsResult = true;
                        break;
                    // Subtypes 81, 91 and 92 and every subtype not listed above land here,
                    // including 8, 205, 207, 210 and 211, which this class sends. They get the
                    // generic request-code check and fragment concatenation, and the table is
                    // posted without parsing.
                    case 81:
                    case 91:
                    case 92:
                    default: {
                        if (checkRequestCode(head.requestCode, head.subType)) {
                            if (head.packetCount > 1) {

                                if (head.packetIndex == 0) {
                                    bufferPlus = new ByteArrayOutputStream();
                                }

                                if (bufferPlus != null) {
                                    bufferPlus.write(buffer, 0, len);
                                }
                            }

                            if (head.packetIndex + 1 == head.packetCount) {
                                DataTable msgDb = new DataTable();
                                app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                                if (head.packetCount == 1) {
                                    msgDb.decode(buffer, 0, len);
                                } else {
                                    if (bufferPlus != null) {
                                        msgDb.decode(bufferPlus.toByteArray(), 0, bufferPlus.toByteArray().length);
                                    }
                                }
                                print_MDBF(msgDb);
                                mResult = msgDb;
                                mIsResult = true;
                            }
                        } else {
                            Logger.logError("trade", "decode--->checkRequestCode, needn't decode!");
                        }
                    }
                    break;
                }
            }
            break;
            // Main type 148 handles only subtypes 40 to 45, with the same check and concatenation
            // as the 146 default case. Other subtypes are consumed without a message.
            case 148: {
                switch (head.subType) {
                    case 40:
                    case 41:
                    case 42:
                    case 43:
                    case 44:
                    case 45: {
                        if (checkRequestCode(head.requestCode, head.subType)) {
                            if (head.packetCount > 1) {

                                if (head.packetIndex == 0) {
                                    bufferPlus = new ByteArrayOutputStream();
                                }

                                if (bufferPlus != null) {
                                    bufferPlus.write(buffer, 0, len);
                                }
                            }

                            if (head.packetIndex + 1 == head.packetCount) {
                                DataTable msgDb = new DataTable();
                                app.queryTotalNum = ByteUtils.readShort(buffer, 0x01);
                                if (head.packetCount == 1) {
                                    msgDb.decode(buffer, 0, len);
                                } else {
                                    if (bufferPlus != null) {
                                        msgDb.decode(bufferPlus.toByteArray(), 0, bufferPlus.toByteArray().length);
                                    }
                                }
                                print_MDBF(msgDb);
                                mResult = msgDb;
                                mIsResult = true;
                            }
                        } else {
                            Logger.logError("finance", "decode--->checkRequestCode, needn't decode!");
                        }
                    }
                    break;

                    default:
                        break;
                }
            }
            break;

            default:
                break;
        }

        // Frames dropped by a request-code mismatch or an unhandled type still return their full
        // length, so the caller moves past them.
        return packetSize + 16;
    }

    private void storeSessionKey(byte[] result, int size) {
        // Reads field 21 of the first row of the 146/0 reply and wraps the session key with that
        // string's bytes, using the string's length as the count. Index 16 is zeroed again, as
        // after every key change.
        DataTable mdbf = new DataTable();
        mdbf.decode(result, 0, size);
        mdbf.firstRow();

        String pKey = mdbf.getString(21);
        ByteCipher.wrapKey(pKey.getBytes(), pKey.length(), mSessionKey,
                16);
        mSessionKey[16] = 0;
    }

    /**
     * 查询账户信息
     */
    public int queryAccountInfo(int zblb, int moneyType) {

        // Sends 146/7 with the account (1) and password (2), the trading account id (16) only
        // outside the sh market, and the two arguments in fields 11 and 12.
        DataTable mdbf;
        mdbf = new DataTable();

        mdbf.setString(1, app.accountData.accountId);							//资金账户
        mdbf.setString(2, app.accountData.password);							//操作密码
        if (!QLMobile.isShMarket) {
            mdbf.setString(16, app.userId);							//交易帐户代码
        }

        mdbf.setInt(11, zblb);
        mdbf.setInt(12, moneyType);

        Logger.logDebug("TAG", " ------ zjzh = " + app.accountData.accountId);
        // Only a mask is logged in place of the password.
        Logger.logDebug("TAG", " ------ mMyApp.m_AccountInfo.PassWord = " + "******");

        return request(146, 7, mdbf);

    }

    /**
     * 登录交易 MainType=146 SubType=1
     */
    public int sendTradeLogin(int operator, int password, int userId, String mac, String version) {
        DataTable mdbf;

        // getLoginDataTable's parameters are positional. operator lands in field 20, password in
        // 24, userId in 7, mac in 22, and version in the password slot (2 or 16). Subtype 1 does
        // not restart the lock timer, and a 146/1 reply is decoded by procLargeMDBF.
        mdbf = getLoginDataTable(operator, password, userId, mac, version, 2);

        mdbf.setString(87, "1");

        return request(146, 1, mdbf);


    }

    /**
     * 解析合约列表，保存到 contractList 里用于显示
     */
    private void procStockList(byte[] msg, int msgLen) {
        // Each row becomes one Quote holding market (83), code (22), name (23) and fields 80, 81,
        // 82 and 85. An empty table yields an empty list. app.quotes is replaced, not appended to.
        DataTable mdbf = new DataTable();
        mdbf.decode(msg, 0, msgLen);
        print_MDBF(mdbf);

        int iCount = mdbf.getRowCount();
        List<Quote> quoteStock = new ArrayList<Quote>();

        for (int iCounter = 0; iCounter < iCount; iCounter++) {
            Quote stockData = new Quote();

            mdbf.seekRow(iCounter);
            stockData.market = mdbf.getString(83);				// *市场代码
            stockData.code = mdbf.getString(22);				// *证券代码
            stockData.name = mdbf.getString(23);				// *证券名称
            stockData.field80 = mdbf.getString(80);
            stockData.field81 = mdbf.getInt(81);
            stockData.field82 = mdbf.getString(82);
            stockData.field85 = mdbf.getString(85);

            quoteStock.add(stockData);
        }
        app.quotes = quoteStock;
    }

    /**
     * 发送基本参数 MainType=146 SubType=170
     */
    public int sendBaseRequest(int operator, int userPassword, int tradePassword, String version, String mac) {
        DataTable mdbf;

        // Through getBaseDataTable's parameter order, operator fills field 20, version fills 84
        // and mac fills 16. A 146/170 frame coming back is decoded by procStockList.
        mdbf = getBaseDataTable(operator, version, mac);

        return request(146, 170, mdbf);


    }

    /**
     * Accepts a reply when no request with that subtype has been recorded, or when its request
     * code equals the latest recorded sequence; the map's Integer is unboxed for the comparison.
     * Example: after subtype 10 is sent with sequences 4 and then 6, a reply carrying 4 is
     * rejected and one carrying 6 is accepted. Entries stay through a reconnect while mRequestSeq
     * restarts at 1.
     */
    public boolean checkRequestCode(int requestCode, int subType) {

        Logger.logDebug("trade", "checkRequestCode--->requestCode = " + requestCode);

        if ((requestCodes.get(subType) == null) || (requestCodes.get(subType) == requestCode)) {
            return true;
        }

        return false;
    }

    /**
     * Paged 146/8 request: page in field 11 and entry count in 12, with the same account fields as
     * queryAccountInfo.
     */
    public int sendRequest8(int page, int entry) {
        DataTable mdbf;
        mdbf = new DataTable();

        mdbf.setString(1, app.accountData.accountId);							//资金账户
        mdbf.setString(2, app.accountData.password);							//操作密码
        if (!QLMobile.isShMarket) {
            mdbf.setString(16, app.userId);							//交易帐户代码
        }
        mdbf.setInt(11, page);
        mdbf.setInt(12, entry);

        return request(146, 8, mdbf);
    }

    /**
     * Carries only the account and password, without field 16, even outside the sh market.
     */
    public int sendRequest210() {

        DataTable mdbf;
        mdbf = new DataTable();
        mdbf.setString(1, app.accountData.accountId);//资金账户
        mdbf.setString(2, app.accountData.password);
        return request(146, 210, mdbf);
    }

    /**
     * Same as request() but for LargeDataTable bodies.
     */
    public int sendLargeRequest(int maintype, int subType, LargeDataTable mdbf) {
        return dataTradeLargeRequest(maintype, subType, mdbf);
    }

    /**
     * Paged 146/5 request with the usual account fields.
     */
    public int sendRequest5(int page, int entry) {

        DataTable mdbf;
        mdbf = new DataTable();

        mdbf.setString(1, app.accountData.accountId);							//资金账户
        mdbf.setString(2, app.accountData.password);	//操作密码
        if (!QLMobile.isShMarket) {
            mdbf.setString(16, app.userId);							//交易帐户代码
        }
        mdbf.setInt(11, page);
        mdbf.setInt(12, entry);

        return request(146, 5, mdbf);

    }

    /**
     * Like sendRequest5 with subtype 6, plus the market code in field 31 and the security code in
     * field 32.
     */
    public int sendRequest6(int offset, int count, String market, String ExchangeCode) {

        DataTable mdbf;
        mdbf = new DataTable();

        mdbf.setString(1, app.accountData.accountId);							//资金账户
        mdbf.setString(2, app.accountData.password);							//操作密码
        if (!QLMobile.isShMarket) {
            mdbf.setString(16, app.userId);							//交易帐户代码
        }
        mdbf.setInt(11, offset);
        mdbf.setInt(12, count);
        mdbf.setString(31, market);		//市场代码
        mdbf.setString(32, ExchangeCode);		//证券代码

        return request(146, 6, mdbf);
    }

    /**
     * MainType=144 SubType=20
     * @param messageType
     * @param param1
     * @return
     */
    public int sendRequest20(String messageType, final String param1) {

        DataTable mdbf;

        // Body built by RequestSender.buildLoginData from messageType and param1. As a 144/20
        // frame it takes the login-key path of request() and is not tracked in requestCodes.
        mdbf = RequestSender.buildLoginData(app.loginInfo, messageType, param1);

        return request(144, 20, mdbf);

    }

    /**
     * 保存配置文件
     *
     * @param fileName
     * @param data
     */
    public void saveConfigFile(String fileName, byte[] data) {
        // Opens the file in MODE_PRIVATE without append, so any earlier content is replaced. Every
        // failure is logged and returns without rethrowing, so the caller gets no signal of a
        // failed write.
        FileOutputStream outSTr = null;
        Logger.logDebug("trade", "saveConfigFile--->fileName = " + fileName);
        try {
            outSTr = app.getApplicationContext().openFileOutput(fileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.logError("trade", "saveConfigFile--->openFileOutput");
            return;
        }

        // The received bytes are decoded with the charset named UNICODE. The text is then
        // rewritten as UTF-8, preceded by the three-byte UTF-8 form of U+FEFF.
        String str = StringUtils.newString(data, "UNICODE");
        try {

            outSTr.write("\uFEFF".getBytes("UTF-8"));
            outSTr.write(str.getBytes("UTF-8"));
        } catch (IOException e1) {
            e1.printStackTrace();
            Logger.logError("trade", "saveConfigFile--->write");
            try {
                outSTr.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return;
        }

        try {
            outSTr.close();
        } catch (IOException e) {
            e.printStackTrace();
            Logger.logError("trade", "saveConfigFile--->close");
            return;
        }


    }

    /**
     * Logs one line per row, reading each column by the id from getColumnType. It moves the
     * table's row cursor, leaving it at the last row.
     */
    private void print_MDBF(DataTable mdbf) {
        if (mdbf == null) {
            return;
        }

        Logger.logInfoTag("trade", "print_MDBF");
        for (int i = 0; i < mdbf.getRowCount(); i++) {
            mdbf.seekRow(i);

            String curStr = new String();
            for (int j = 0; j < mdbf.getColumnCount(); j++) {
                curStr += mdbf.getString(mdbf.getColumnType(j));
                curStr += ", ";
            }
            Logger.logDebug("trade", curStr);
        }

        return;
    }

    /**
     * Returns 0 when there is no send thread and -1 when the frame would overflow the thread's
     * 8100-byte queue. Otherwise returns the total bytes now queued.
     */
    public int addSendData(byte[] data, int sendIndex, int sendSize) {
        if (mSendThread != null) {
            return mSendThread.addSendData(data, sendIndex, sendSize);
        }
        return 0;
    }

    /**
     * Frames one request and queues it. mdbf is written at offset 16 of a 2048-byte array, leaving
     * 16 bytes for the header, so a body can take at most 2032 bytes. 144/20 and 144/21 are framed
     * by PacketCodec.sendPacket without session-key encryption. Every other request is encrypted
     * in place with mSessionKey, recorded in requestCodes and framed by buildPlainPacket. Returns
     * addSendData's result.
     */
    protected int request(int maintype, int subType, DataTable mdbf) {
        Logger.logWarn("trade", "send -- M: " + maintype + " C: " + subType);

        // Subtypes 0, 1, 2 and 18 leave the lock timer alone; every other subtype restarts it.
        if (subType != 0 && subType != 1 && subType != 2 && subType != 18) {
            procLock();
        }
        // Set before framing so that decodePacket matches replies against this request.
        mCurSubType = subType;
        isCloseClick = false;
        procTimeout();

        int size;
        byte[] m_SendData = new byte[2048];
        size = mdbf.writeRows(0, 1, m_SendData, 16, m_SendData.length - 16);

        // encrpt
        mRequestSeq++;
        // The sequence is incremented before either branch, so login frames also use up a number
        // even though they are not recorded in requestCodes.
        if (maintype == 144 && (subType == 20 || subType == 21)) {
            Logger.logDebug("trade", "maintype==144 && (subtype==20 || subtype==21)");
            if (size >= 0) {
                size = PacketCodec.sendPacket(maintype, subType, 0, mSessionID, mRequestSeq, m_SendData, 0, size + 16,
                        1);
            }
        } else {
            if (size >= 0) {
                size = ByteCipher.encryptBlock(m_SendData, 16, size, m_SendData, 16, m_SendData.length - 16, mSessionKey);
            }

            Logger.logDebug("trade", "AddRequest--->mRequestCode = " + mRequestSeq);

            // Stored under the subtype, so checkRequestCode accepts replies that carry this latest
            // sequence.
            requestCodes.put(subType, mRequestSeq);

            // size now holds the encrypted body length. Adding 16 gives the full frame length, and
            // the framer's return value is what addSendData receives.
            size = PacketCodec.buildPlainPacket(maintype, subType, 0, mSessionID, mRequestSeq, m_SendData, 0, size + 16,
                    1);
        }

        return addSendData(m_SendData, 0, size);

    }

    protected int dataTradeLargeRequest(int maintype, int subType, LargeDataTable mdbf) {
        // Mirrors request() step for step for LargeDataTable bodies. It frames with sendPacketAlt
        // and buildPlainPacketExt and does not log the send.
        if (subType != 0 && subType != 1 && subType != 2 && subType != 18) {
            procLock();
        }
        mCurSubType = subType;
        isCloseClick = false;
        procTimeout();

        int size;
        byte[] m_SendData = new byte[2048];
        size = mdbf.writeRows(0, 1, m_SendData, 16, m_SendData.length - 16);

        // encrpt
        mRequestSeq++;
        if (maintype == 144 && (subType == 20 || subType == 21)) {
            if (size >= 0) {
                size = PacketCodec.sendPacketAlt(maintype, subType, 0, mSessionID, mRequestSeq, m_SendData, 0, size + 16,
                        1);
            }
        } else {
            if (size >= 0) {
                size = ByteCipher.encryptBlock(m_SendData, 16, size, m_SendData, 16, m_SendData.length - 16, mSessionKey);
            }
            // head
            requestCodes.put(subType, mRequestSeq);

            size = PacketCodec.buildPlainPacketExt(maintype, subType, 0, mSessionID, mRequestSeq, m_SendData, 0, size + 16,
                    1);
        }

        return addSendData(m_SendData, 0, size);

    }

    /**
     * 构造登录请求数据
     */
    private DataTable getLoginDataTable(int maintype, int loginType, int market, String accountEx, String password, int minorType) {

        // Shared by sendTradeLogin and sendLoginRequest, both of which pass minorType 2. Device
        // model and OS release from android.os.Build go into field 47, and the server-list version
        // from app.tradeConfig into field 49.
        DataTable mdbf;
        mdbf = new DataTable();

        mdbf.setInt(20, maintype);
        mdbf.setInt(24, loginType);
        mdbf.setInt(7, market);

        mdbf.setString(22, accountEx);							//登陆帐号
        mdbf.setInt(41, minorType);
        mdbf.setString(33, app.versionName);
        mdbf.setInt(45, packVersion(app.loginInfo.versionMajor, app.loginInfo.versionMinor));
        mdbf.setString(46, app.loginInfo.clientId);
        //移动OS和版本
        mdbf.setString(47, Build.MODEL + ":" + Build.VERSION.RELEASE);

        // The password argument goes to field 2 when QLMobile.isShMarket is set and to field 16
        // otherwise.
        if (QLMobile.isShMarket) {
            mdbf.setString(2, password);
        } else {
            mdbf.setString(16, password);
        }

        //user参数
        String user = app.accountData.accountId;
        if (user != null) {
            mdbf.setString(43, user);
        }
        //password参数
        String passwd = app.accountData.password;
        if (passwd != null) {
            mdbf.setString(44, passwd);
        }
        //op_routerid参数
        String op_routerid = app.hostId;
        if (op_routerid != null) {
            mdbf.setString(48, op_routerid);
        }

        mdbf.setString(49, app.tradeConfig.getVersion());        //服务器名单文件的版本号

        Logger.logError("trade", "Request_Login--->trade_server.ini's version = " + app.tradeConfig.getVersion());

        return mdbf;

    }

    public int sendLoginRequest(int accountSeq,
                                int passwordSeq, int tradeMarket, String accountEx,
                                String password, int minorType, String accountPwdSeq) {
        DataTable mdbf;

        // accountSeq, passwordSeq, tradeMarket, accountEx and password fill fields 20, 24, 7, 22
        // and 2 or 16. Field 41 is therefore 2, while this method's own minorType goes to field 54
        // and accountPwdSeq to field 55.
        mdbf = getLoginDataTable(accountSeq, passwordSeq, tradeMarket, accountEx,
                password, 2);
        mdbf.setInt(54, minorType);
        mdbf.setString(55, accountPwdSeq);

        return request(146, 1, mdbf);

    }

    /**
     * MainType=146 SubType=205
     * @return
     */
    public int sendRequest205(int operatorType, int tradeTyp,
                              int method, String assetID, String keepOld, String RC, String newID) {
        DataTable mdbf;

        // Sets the arguments in fields 20, 24, 7, 22, 2, 60 and 61, without the account id and
        // password that the paged queries add.
        mdbf = new DataTable();
        mdbf.setInt(20, operatorType);
        mdbf.setInt(24, tradeTyp);
        mdbf.setInt(7, method);
        mdbf.setString(22, assetID);
        mdbf.setString(2, keepOld);
        mdbf.setString(60, RC);
        mdbf.setString(61, newID);
        return request(146, 205, mdbf);
    }

    /**
     * MainType=146 SubType=207
     */
    public int sendRequest207(int operatorType, int tradeTyp,
                              int method, String assetID, String keepOld) {
        DataTable mdbf;

        // Same fields as sendRequest205 minus 60 and 61.
        mdbf = new DataTable();

        mdbf.setInt(20, operatorType);
        mdbf.setInt(24, tradeTyp);
        mdbf.setInt(7, method);
        mdbf.setString(22, assetID);
        mdbf.setString(2, keepOld);

        return request(146, 207, mdbf);
    }

    /**
     * MainType=146 SubType=211
     */
    public int sendRequest211(String version) {
        DataTable mdbf;

        mdbf = new DataTable();

        mdbf.setString(1, app.accountData.accountId);            //  资金账户
        mdbf.setString(2, app.accountData.password);        //  密码
        // The version goes through setUtf16String, unlike the other string fields, which use
        // setString.
        mdbf.setUtf16String(100, version);

        return request(146, 211, mdbf);
    }

    /**
     * 发送带可选参数的请求
     * @param maintype
     * @param subType
     * @param flag1     可选参数1的字段号
     * @param flag2     可选参数2的字段号
     * @param option1   可选参数1，为空时不发送
     * @param option2   可选参数2，为空时不发送
     * @return
     */
    public int sendRequestWithOptions(int maintype, int subType,
                                      int page, int entry, int flag1, int flag2,
                                      String option1, String option2) {
        DataTable mdbf;
        mdbf = new DataTable();

        mdbf.setString(1, app.accountData.accountId);							//资金账户
        mdbf.setString(2, app.accountData.password);							//操作密码
        if (!QLMobile.isShMarket) {
            mdbf.setString(16, app.userId);							//交易帐户代码
        }

        mdbf.setInt(11, page);
        mdbf.setInt(12, entry);

        // Each option is set under the field number the caller passes, and skipped when null or
        // empty. Example: flag1 31, option1 "SZ" and option2 "" add only field 31. Main type and
        // subtype come from the caller.
        if (option1 != null && option1.length() > 0) {
            mdbf.setString(flag1, option1);
        }
        if (option2 != null && option2.length() > 0) {
            mdbf.setString(flag2, option2);
        }

        return request(maintype, subType, mdbf);
    }

    /**
     * major takes the upper 16 bits and minor the lower: packVersion(2, 5) = 131072 | 5 = 131077.
     * minor must lie in 0 to 65535; larger or negative values spill into the major bits.
     */
    public static int packVersion(int major, int minor) {
        return (major << 16) | minor;
    }

    public int query(int type) {
        return 0;
    }

    public int query(int type, int flag) {
        throw null;
    }

    public int query(int type, int flag, int count) {
        return 0;
    }

    public int query(int type, int flag, String account, String password) {
        return 0;
    }

    public int query(int type, int flag, String account, String password, String code, String text) {
        return 0;
    }

    public int query(int type, String account) {
        return 0;
    }

    public int sendRequest7(int operatorType, String accountEx, int tradeTyp, String assetID, String keepOld, String RC, String newID, String extra) {
        return 0;
    }

    public int sendLoginData(int major, String accountid,
                             String versionNumber) {
        return 0;
    }

    public int query(int type, String account, String password, int flag, int count) {
        return 0;
    }

    public int query(int type, String account, String password, int flag, int count, int index, int amount, int mode) {
        return 0;
    }

    public int query(int type, String account, String password, int flag, int count, int index, int amount, String code) {
        return 0;
    }

    public int query(int type, String account, String password, long id, int flag, int count, int index, int amount, long time) {
        return 0;
    }

    public int query(int type, String account, String password, String code, String text, int flag, int count) {
        return 0;
    }

    public int query(String account, int type) {
        return 0;
    }

    public int query(String account, int type, int flag, int count) {
        return 0;
    }

    public int query(String account, int type, int flag, int count, int index) {
        return 0;
    }

    public int query(String account, int type, int flag, String password, String code, String text, int count, String value, String name) {
        return 0;
    }

    public int query(String account, int type, String password, int flag, int count) {
        return 0;
    }

    public int query(String account, int type, String password, String code, int flag, int count) {
        return 0;
    }

    public int query(String account, int type, String password, String code, int flag, int count, int index) {
        return 0;
    }

    public int query(String account, int type, String password, String code, int flag, int count, int index, int amount) {
        throw null;
    }

    public int query(String account, int type, String password, String code, int flag, int count, int index, int amount, int mode) {
        return 0;
    }

    public int query(String account, int type, String password, String code, int flag, int count, int index, int amount, String text) {
        return 0;
    }

    public int query(String account, int type, String password, String code, int flag, int count, String text) {
        return 0;
    }

    public int query(String account, int type, String password, String code, String text, String value, String name, String remark) {
        return 0;
    }

    public int query(String account, String password) {
        return 0;
    }

    public int query(String account, String password, int type) {
        return 0;
    }

    public int query(String account, String password, int type, int flag) {
        return 0;
    }

    public int query(String account, String password, int type, int flag, int count, int index) {
        return 0;
    }

    public int query(String account, String password, int type, String code, int flag, String text, String value) {
        throw null;
    }

    public int query(String account, String password, int type, String code, String text) {
        return 0;
    }

    public int query(String account, String password, int type, String code, String text, String value, String name, String remark, String note) {
        return 0;
    }

    public int query(String account, String password, int type, String code, String text, String value, String name, String remark, String note,
                     String detail, int flag, int count) {
        return 0;
    }

    public int query(String account, String password, String code, int type) {
        return 0;
    }

    public int query(String account, String password, String code, int type, int flag, int count) {
        return 0;
    }

    public int query(String account, String password, String code, int type, int flag, int count, int index, int amount) {
        return 0;
    }

    public int query(String account, String password, String code, int type, int flag, String text) {
        return 0;
    }

    public int query(String account, String password, String code, int type, String text) {
        return 0;
    }

    public int query(String account, String password, String code, String text, int type, int flag, int count, String value, int index) {
        throw null;
    }

    public int query(String account, String password, String code, String text, String value, String name, String remark, String note, String detail,
                     String extra) {
        return 0;
    }

    public int submit(int type) {
        return 0;
    }

    public int submit(int type, int flag, int count) {
        return 0;
    }

    public int submit(int type, int flag, String account, String password) {
        throw null;
    }

    public int submit(int type, String account, String password) {
        return 0;
    }

    public int submit(String account, int type) {
        throw null;
    }

    public int submit(String account, int type, int flag, int count) {
        return 0;
    }

    public int submit(String account, int type, int flag, int count, int index) {
        return 0;
    }

    public int submit(String account, int type, String password, String code, int flag, int count, String text) {
        return 0;
    }

    public int submit(String account, String password) {
        return 0;
    }

    public int submit(String account, String password, int type) {
        return 0;
    }

    public int submit(String account, String password, int type, int flag, int count, int index) {
        return 0;
    }

    public int submit(String account, String password, int type, String code, String text) {
        return 0;
    }

    public int submit(String account, String password, int type, String code, String text, String value, String name, String remark, String note) {
        return 0;
    }

    public int submit(String account, String password, String code, int type) {
        return 0;
    }

    public int fetch() {
        return 0;
    }

    public int fetch(int type) {
        return 0;
    }

    public int fetch(String account) {
        return 0;
    }

    public int fetch(String account, int type) {
        return 0;
    }

    public int fetch(String account, int type, int flag, int count, int index) {
        return 0;
    }

    public int fetch(String account, String password, int type, int flag, int count, int index) {
        return 0;
    }

    public int lookup() {
        return 0;
    }

    public int lookup(int type) {
        return 0;
    }

    public int lookup(int type, int flag, String account, String password) {
        throw null;
    }

    public int lookup(String account) {
        return 0;
    }

    public int lookup(String account, String password, int type, int flag, int count, int index) {
        return 0;
    }

    public int inquire() {
        return 0;
    }

    public int inquire(int type) {
        return 0;
    }

    public int inquire(int type, int flag) {
        throw null;
    }

    public int inquire(int type, int flag, String account, String password) {
        return 0;
    }

    public int inquire(String account) {
        return 0;
    }

    public int inquire(String account, String password, int type, int flag, int count, int index) {
        return 0;
    }

    public int retrieve() {
        throw null;
    }

    public int retrieve(int type) {
        return 0;
    }

    public int retrieve(int type, int flag) {
        return 0;
    }

    public int retrieve(int type, int flag, String account, String password) {
        return 0;
    }

    public int retrieve(String account) {
        return 0;
    }

    public int report(String account) {
        return 0;
    }

    public int verify(String account) {
        throw null;
    }

    public int confirm(String account) {
        return 0;
    }

    /**
     * Requests of one market's session: TradeRequest (sh) and TradeRequestSender (hk) override
     * these with the request they build. The other market's session has no such request, sends
     * nothing and returns 0.
     */
    public int queryFundBalance(int start, int count) { return 0; }
    public int queryStockQuote(String stockCode, int position) { return 0; }
    public int queryPosition(int startRow, int endRow) { return 0; }
    public int queryDeliveryList(int beginRow, int endRow, String startDate, String endDate) { return 0; }
    public int queryTodayOrders(int beginRow, int endRow) { return 0; }
    public int queryTradeDate() { return 0; }
    public int queryOrderStatus(String orderNo) { return 0; }
    public int queryDealRecords(String orderNo) { return 0; }
    public int queryMarketDepth(int beginRow, int endRow) { return 0; }
    public int queryStockPrice(String stockCode, int position) { return 0; }
    public int queryCreditLimit() { return 0; }
    public int queryMinuteBars(int count) { return 0; }
    public int submitOrder(int orderType, int orderPrice, String stockCode, String orderNum) { return 0; }
    public int queryBankBalance() { return 0; }
    public int queryKLine(String stockCode, int bar) { return 0; }
    public int cancelTransfer(int beginRow, int endRow, String orderNo, String verifyCode) { return 0; }
    public int placeOrder(String orderNo, String orderPrice, int orderType, int stockCount, int orderDate,
                          int orderLong) { return 0; }
    public int queryHistoryDeals(String orderNo, int orderPrice, String orderType, String orderDate,
                                 int orderLong2, int orderLong, int orderDate2, int orderDate3) { return 0; }
    public int cancelOrder(String orderNo, String orderPrice, int orderType, int stockCount, int orderTime,
                           int orderLong) { return 0; }
    public int queryEntrustList(String stockCode, int orderType, String beginDate, String endDate,
                                int orderCount, int beginLine, String userOrderNo) { return 0; }
    public int queryFundFlow(int orderNo) { return 0; }
    public int modifyOrder(String orderNo, String orderPrice, int orderType, int stockCount, int orderLong,
                           int orderDate) { return 0; }
    public int queryCapitalDetail(int orderNo) { return 0; }
    public int queryHistoryDealsByCode(String orderNo, int orderPrice, String orderType, String orderDate,
                                       int orderLong2, int orderLong, int orderDate2, int orderDate3,
                                       String orderDateStr) { return 0; }
    public int queryAccountByName(String AccountType, String s, int p, String orderDate,
                                  String orderDate2) { return 0; }
    public int queryDividend(String orderNo, int orderType, int orderDate, int orderDate2,
                             int orderDate3) { return 0; }
    public int queryShareHolding(String orderNo, int orderType, String flag, String s, int p,
                                 int p2) { return 0; }
    public int queryMoneyIn(String date1, String date2, String flag, int type) { return 0; }
    public int queryAllotment(String orderNo, int orderType, String flag, String s, int p, int p2,
                              int orderDate) { return 0; }
    public int queryNotice(int orderNo, String flag, String s) { return 0; }
    public int queryRepayment(String orderNo, int orderDate, String flag, String s, int p, int p2,
                              String s2) { return 0; }
    public int queryDeliveryDetail(String orderNo, int orderDate, int orderDate2,
                                   int orderDate3) { return 0; }
    public int queryOptionPosition(String orderNo, int orderDate, int orderDate2, int orderDate3,
                                   int orderDate4) { return 0; }
    public int queryContractInfo(String orderNo, String date1, String date2, String date3, int orderDate,
                                 int orderDate2, int orderDate3, String orderNo2,
                                 int orderDate4) { return 0; }
    public int queryFeeRate(int orderType, int orderDate, int orderDate2) { return 0; }
    public int queryTransferRecord(String date1, String date2, int orderDate) { return 0; }
    public int queryBankTransfer(String date1, String date2, String flag, int orderOrder) { return 0; }
    public int queryCapitalFlow(String orderNo, String date2, int orderOrder, int orderOrder2,
                                int orderOrder3, int orderOrder4) { return 0; }
    public int queryOrderHistory(String AccountType, String date1, int orderOrder, String date2,
                                 int orderOrder2, String className2, String className3) { return 0; }
    public int queryTradeHistory(String date, String date2, int orderDate) { return 0; }
    public int queryCompanyInfo(int code, String market, String orderNo, String date, String type,
                                int orderType, int orderType2) { return 0; }
    public int queryHoldingValue(String date, int code, String type, int orderType,
                                 int orderType2) { return 0; }
    public int queryAssetSummary(String beginDate, String endDate, int code, int orderType) { return 0; }
    public int queryIpoStatus(String work, int market, int type, String flag, String date, String stype,
                              int orderType, String time, String code) { return 0; }
    public int queryPrivateAccount(String docType, String authBit2, String relPerson, String idType,
                                   String idNumber, String dateBegin, String dateEnd, String bankRelPwd,
                                   String bankInfo, String sessionID) { return 0; }
    public int queryCommission(String code, int market, int beginRow, int endRow) { return 0; }
    public int queryTransferLimit(String code, int market, int beginRow, int endRow,
                                  int orderType) { return 0; }
    public int queryMarginRatio(int beginRow, int market, int endRow) { return 0; }
    public int queryFundDetail(String code, String maccount, int position, int endRow, int beginRow,
                               int beginRow2) { return 0; }
    public int queryPledgeInfo(String mainFund, String Fund, String Fund2, int beginRow, int endRow,
                               String Fund3) { return 0; }
    public int queryLoanInfo(String mainFund, String type, String secType, int market,
                             String Fund) { return 0; }
    public int queryMarginDetail(String Fund, String Fund2, int beginRow, String beginDate, String endDate,
                                 String mWork, String mName, String maccount, String mFlag, String mStartDate,
                                 int mBegin, int mEnd) { return 0; }
    public int queryOrderDetail(String Fund, String Fund2, int beginRow, String maccount,
                                String mWork) { return 0; }
    public int queryAccountLogin(String s, String check) { return 0; }
    public int queryDailyStatement(int beginDate, int endDate) { return 0; }
    public int queryTradeDetail(int index) { return 0; }
    public int queryCancelableEntrusts(int beginDate, int endDate, String data1, String data2) { return 0; }
    public int queryHoldings(int page, int pageSize) { return 0; }
    public int queryAccountSummary() { return 0; }
    public int queryRelatedSecurities(String zqdm) { return 0; }
    public int queryBusinessRecords(String rqf) { return 0; }
    public int queryDeliveryDetail(int forward) { return 0; }
    public int queryBuyableQuantity(String zqdm, int market) { return 0; }
    public int submitOrder(String gdzh, int zqlb, String zqdm, String wtjg, int mmlb, int wtsl, int bjlb,
                           int jypb, int jydw) { return 0; }
    public int cancelEntrust(String wthth) { return 0; }
    public int queryEntrustList(int bdate, int edate, String keys, String stockCode) { return 0; }
    public int queryDeclareStatus(String wthth) { return 0; }
    public int queryDeliveryOrder(int bdate, int edate, String gddm, String rqf) { return 0; }
    public int queryCreditInfo() { return 0; }
    public int queryBatchCancel(String wthth) { return 0; }
    public int queryInvestorInfo(String userName, String shareholder) { return 0; }
    public int submitQuickOrder(String gdzh, int zqlb, String zqdm, String wtjg, int mmlb, int wtsl, int bjlb,
                                int jypb) { return 0; }
    public int submitBatchOrder(String bzdm, String dm, int lb, String wtjg, String zqsl, String zhdm,
                                String jypb, String zqmc, String wbzh) { return 0; }
    public int submitTransfer(int zhlb, String bankPass, String curCode, long je, int yhdm, int bz,
                              int fundPass, int zhdm, long wbqsyt) { return 0; }
    public int submitDeclaration(String zjzh, String zqdm, String wtsl, String wtjg, int zqlb, int mmlb,
                                 int hbdm, String data, int bjlb) { return 0; }
    public int submitCancel(String zjzh, String zqdm, String wthth, int market, int wtsl,
                            int mmlb) { return 0; }
    public int submitModify(String zjzh, String dm, String wthth, int market, int bid, int jg, int jyl,
                            int wtsl) { return 0; }
    public int queryRecordsByDate(int beginDate, int endDate, String data1, String data2) { return 0; }
    public int sendBasicRequest(int type, int flag, String value1, String value2, String value3,
                                String value4) { return 0; }
    public int sendAccountRequest(String account, String value, int flag, String code, int count,
                                  String extra1, String extra2) { return 0; }
    public int submitBatchByCode(String dm, int lb, String wtjg, String zqsl, String zhdm, String jypb,
                                 String zqmc, String wbzh) { return 0; }
    public int submitBatchOrderRequest(String bzdm, String dm, int lb, String wtjg, String zqsl, String zhdm,
                                       String jypb, String zqmc, String wbzh) { return 0; }
    public int queryChange(int requestBodyType, String dm, String wthth, int wth, int zqlb) { return 0; }
    public int queryMarketData(int market, String zqdm, String zhdm, int rate, int jypb, int wtjg, int wtsl,
                               int sxsj) { return 0; }
    public int queryTodayOrders(int market, String zqdm, String forward, int rate, int fs, int wtsl,
                                int sfzfwt, String stockCode) { return 0; }
    public int queryHistory(int requestBodyType, String bysj) { return 0; }
    public int queryHistoryPage(int forward, String jyr, int rate, String qsxh, String qsclsj, String qsbjsj,
                                String wtbh, String jygwdjh) { return 0; }
    public int queryStockList(int rate, String wtbh, String stockCode) { return 0; }
    public int queryBalanceChange(int forward) { return 0; }

    /**
     * Serves one connection: a single polling loop writes queued frames and reads the socket.
     * Undecoded bytes wait in mReadData, and decodePacket is called on them, with each result and
     * every failure (as 204) posted to mHandler. The thread shares the outer buffer, mSessionID,
     * mRequestSeq and the result fields with TradeSession. Its own monitor guards the queue, the
     * channel and closeNetThread.
     */
    public class NetSendThread extends Thread {
        /**
         * Cleared by closeNetThread; both the main loop and the inner decode loop stop on it.
         * ConnectThread also reads it to decide whether a live thread must be closed.
         */
        private boolean running = true;

        /**
         * Null until ConnectThread hands over a connected channel; while it is null each pass only
         * sleeps.
         */
        SocketChannel channel;

        /**
         * Bytes of queued frames in sendData. addSendData appends to it, and run() drains all of
         * it in one pass.
         */
        private int sendSize;        //实际需要发送的数据长度
        private byte[] sendData;

        /**
         * Undecoded received bytes always start at index 0 of mReadData, which holds 16200 bytes:
         * twice the 8100 that one read can bring in.
         */
        private int mReadSize;
        private byte[] mReadData;

        private long lastSendTime;
        private long lastRecvTime;
        private long timeoutScore = -1;

        private Message msg;
        private SocketChannel[] m_SocketChannel;


        public NetSendThread() {
            lastSendTime = System.currentTimeMillis();
            lastRecvTime = System.currentTimeMillis();

            sendSize = 0;
            mReadSize = 0;
            sendData = new byte[8100];
            mReadData = new byte[16200];
            m_SocketChannel = new SocketChannel[10];
        }

        @Override
        public void run() {
            // Each pass sends whatever is queued, then reads once. A pass that neither sends nor
            // receives ends with a 50 ms sleep, so an idle connection is polled about twenty times
            // a second.
            while (running) {

                boolean isSleep = true;

                if (channel != null) {
                    if (sendSize > 0) {
                        Logger.logWarn("trade", "send: sendsize = " + sendSize);

                        // The queue is copied into the shared buffer and reset under the thread's
                        // lock, so addSendData cannot append between the copy and the reset.
                        // Frames queued after this wait for the next pass.
                        synchronized (this) {
                            buffer.clear();
                            buffer.put(sendData, 0, sendSize);
                            sendSize = 0;
                            buffer.flip();
                        }

                        synchronized (this) {
                            try {
                                // A write failure closes the channel, posts 204 and ends the
                                // thread.
                                channel.write(buffer);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.logError("trade", "send data IOException...");
                                closeNetThread();
                                if (mHandler != null) {
                                    msg = mHandler.obtainMessage(204, 0, 0, Integer.valueOf(0));
                                    mHandler.sendMessage(msg);    //上发连接断开的消息
                                }
                                return;
                            }

                            isSleep = false;
                        }

                    }

                    try {
                        int size;
                        synchronized (this) {
                            // The same buffer is cleared and reused for reading once the write has
                            // returned.
                            buffer.clear();

                            try {
                                size = channel.read(buffer);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.logError("trade", "receive data IOException...");

                                Logger.logWarn("trade", "send MSG_DISCONNECT");
                                // A read failure closes the channel, posts 204, the disconnect
                                // message, and ends the thread.
                                closeNetThread();
                                msg = mHandler.obtainMessage(204, 0, 0, Integer.valueOf(0));
                                mHandler.sendMessage(msg);    //上发连接断开的消息
                                return;
                            }

                            buffer.flip();
                        }

                        // A negative read means the peer closed the stream, so the thread
                        // disconnects and posts 204.
                        if (size < 0) {
                            Logger.logError("trade", "readsize:" + size);
                            closeNetThread();
                            if (mHandler != null) {
                                msg = mHandler.obtainMessage(204, 0, 0, Integer.valueOf(0));
                                mHandler.sendMessage(msg);    //上发连接断开的消息
                            }
                            return;
                        } else if (size > 0) {
                            timeoutScore = -1;
                            isSleep = false;
                            Logger.logWarn("trade", "readsize:" + size);

                            // The new bytes have to fit after those still waiting. Example: 16000
                            // pending plus 300 read gives 16300, which exceeds 16200 and
                            // disconnects.
                            if (mReadSize + size > mReadData.length) {
                                Logger.logError("trade", "数据有误..." + "size = " + size
                                        + ", mReadSize = " + mReadSize
                                        + ", mReadData.length = " + mReadData.length);
                                closeNetThread();
                                if (mHandler != null) {
                                    msg = mHandler.obtainMessage(204, 0, 0, Integer.valueOf(0));
                                    mHandler.sendMessage(msg);    //上发连接断开的消息
                                }
                                return;
                            }

                            buffer.get(mReadData, mReadSize, size);
                            mReadSize += size;

                            boolean decodeError = false;
                            // Decodes frames from the start of mReadData while whole ones are
                            // present. A positive length drops that frame by shifting the rest
                            // forward: 300 bytes pending and a 116-byte frame (16 header + 100
                            // body) move 184 bytes to index 0 and decode again. A 0 result keeps
                            // the bytes for the next read, and a negative one ends the connection.
                            while (running) {
                                // Cleared before each call, so a frame whose case sets nothing
                                // posts no message.
                                mIsResult = false;
                                int len = decodePacket(mReadData, mReadSize);

                                Logger.logWarn("trade", "decode size:" + mReadSize + "  ret:" + len);

                                if (len < 0) {
                                    Logger.logError("trade", "解析数据错误");
                                    decodeError = true;
                                    break;
                                } else if (len > 0) {
                                    if (mIsResult) {
                                        if (mHandler != null) {
                                            // what is 200 or 201, arg1 the reply subtype and obj
                                            // the decoded result.
                                            msg = mHandler.obtainMessage(mResultLength, mLastResult, 0, mResult);
                                            mHandler.sendMessage(msg);
                                        }
                                    }
                                    int temp = mReadSize - len;
                                    if (temp > 0) {
                                        System.arraycopy(mReadData, len, mReadData, 0, temp);
                                        mReadSize = temp;
                                        continue;
                                    }
                                    mReadSize = 0;
                                }
                                // 数据不完整或已处理完，等待下次读取
                                break;
                            }

                            if (decodeError) {
                                closeNetThread();
                                if (mHandler != null) {
                                    msg = mHandler.obtainMessage(204, 0, 0, Integer.valueOf(0));
                                    mHandler.sendMessage(msg);    //上发连接断开的消息
                                }
                                return;
                            }

                        }
                    } catch (Exception e) {
                        // Any other exception in the receive path also closes the channel and
                        // posts 204. running is now false, so the loop ends after this pass.
                        e.printStackTrace();
                        Logger.logError("trade", "recieve: " + e.getMessage());

                        closeNetThread();
                        if (mHandler != null) {
                            msg = mHandler.obtainMessage(204, 0, 0, Integer.valueOf(0));
                            mHandler.sendMessage(msg);
                        }
                    }

                }

                if (isSleep) {
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }

        /**
         * Drops queued frames by resetting the count; the bytes in sendData are left in place.
         */
        public void clearSendSize() {
            sendSize = 0;
        }

        public synchronized boolean isConnected() {
            return (channel != null && channel.isConnected());
        }

        /**
         * The capacity is 8100 bytes: with 8000 queued, a 200-byte frame is refused with -1 and
         * nothing is copied. The returned count includes earlier frames that are not yet sent.
         */
        public int addSendData(byte[] data, int src_offset, int size) {

            if (sendSize + size > sendData.length) {
                Logger.logError("trade", "addSendData->buffer is not enough!");
                return -1;
            }
            synchronized (this) {
                System.arraycopy(data, src_offset, sendData, sendSize, size);
                sendSize += size;
            }
            return sendSize;
        }

        /**
         * Stops the loop and resets the session id and request sequence even when no channel
         * exists. A new connection then learns its id from the first frame and numbers requests
         * from 1 again. With a channel it also drops queued and unread bytes, clears the shared
         * buffer and closes the channel, printing any close error.
         */
        private synchronized void closeNetThread() {
            Logger.logInfoTag("trade", "NetSendThread--->closeNetThread 1");

            running = false;
            mSessionID = 0;
            mRequestSeq = 0;

            if (channel == null) {
                return;
            } else {


                Logger.logInfoTag("trade", "NetSendThread--->closeNetThread 2");

                lastSendTime = System.currentTimeMillis();
                lastRecvTime = System.currentTimeMillis();
                timeoutScore = -1;

                running = false;

                sendSize = 0;
                mReadSize = 0;

                buffer.clear();

                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                channel = null;
            }
        }
    }

    /**
     * Reuses or starts the send thread, connects if needed, hands over the channel and then
     * starts the key exchange.
     */
    private class ConnectThread extends Thread {
        public ConnectThread() {
        }

        @Override
        public void run() {
            Logger.logInfoTag("trade", "ConnectThread run");

            // An existing running thread is closed and replaced by a new one, so the new channel
            // never goes to a thread that has already left its loop.
            if (mSendThread != null && mSendThread.running) {
                Logger.logError("trade", "ConnectThread--->NetSendThread existed");
                mSendThread.closeNetThread();
                // The old thread's running flag is now false, so its loop ends by itself. The new
                // thread starts with no channel and only sleeps until one is assigned below.
                mSendThread = new NetSendThread();
                mSendThread.running = true;
                mSendThread.clearSendSize();
                mSendThread.start();
            } else {

                Logger.logError("trade", "ConnectThread--->NetSendThread==null");
                mSendThread = new NetSendThread();
                mSendThread.running = true;
                mSendThread.start();

            }
            if (!isConnected()) {//如果已经连接就不需要再执行连接操作了。
                Logger.logInfoTag("trade", "run--->IsConnected() = " + isConnected());

                // For product type 103 the server codes are filtered by region: regionType 1 keeps
                // the codes collected in mainlandServers, 2 those in hkServers, and any other
                // value keeps the full list. The result replaces app.tradeCodes and
                // app.tradeCodeCount, so later connects filter what remains. With region 1 or 2,
                // codes matching neither marker are dropped.
                if (app.productType == 103) //按地区筛选服务器列表
                {
                    app.tradeCodes = app.tradeCodes;
                    app.tradeCodeCount = app.tradeCodeCount;
                    ArrayList<String> hkServers = new ArrayList<String>();
                    ArrayList<String> mainlandServers = new ArrayList<String>();
                    for (int i = 0; i < app.tradeCodeCount; i++)
                    {
                        String temp = app.tradeCodes[i];
                        if (temp.contains("香港"))
                        {
                            hkServers.add(temp);
                        }
                        else if (temp.contains("大陆"))
                        {
                            mainlandServers.add(temp);
                        }
                    }

                    if (app.regionType == 1)
                    {
                        app.tradeCodes = mainlandServers.toArray(new String[mainlandServers.size()]);
                        app.tradeCodeCount = mainlandServers.size();
                    }
                    else if (app.regionType == 2)
                    {
                        app.tradeCodes = hkServers.toArray(new String[hkServers.size()]);
                        app.tradeCodeCount = hkServers.size();
                    }
                }

                ServerConnector tcpClient = new ServerConnector();

                //连接到服务器
                if (app.productType == 103) { //特殊处理
                    tcpClient.setServers(app.tradeCodes, app.tradeCodeCount);
                } else {
                    tcpClient.setServers(app.tradeCodes, app.tradeCodeCount);
                }

                ChannelHolder info = new ChannelHolder();
                // connect fills info with the channel and a status index, which is passed to
                // RemoveServerAt on success; 20000 is its timeout argument.
                boolean result = tcpClient.connect(info, 20000);

                // The connector is closed right after connecting, while the channel it produced in
                // info is kept for the send thread.
                tcpClient.close();
                // Success needs both a true result and a channel. The send thread started above
                // picks up the channel on its next pass.
                if (result && info.channel != null) {
                    RemoveServerAt(info.status);

                    synchronized (this) {
                        mSendThread.channel = info.channel;
                    }
                } else {
                    Logger.logError("trade", "Connect Failed!");
                    Logger.logWarn("trade", "send MSG_DISCONNECT");

                    Message msg;
                    // A failed connect posts 204 and returns without the key exchange.
                    msg = mHandler.obtainMessage(204, 0, 0, Integer.valueOf(0));
                    mHandler.sendMessage(msg);    //上发连接断开的消息

                    return;
                }
            } else {
                Logger.logInfoTag("trade", "run--->IsConnected() = " + isConnected());
            }

            try {
                Thread.sleep(0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Also reached when already connected, so the key exchange starts without a new
            // connect. Its 146/0 reply posts 200/0, on which the login screen sends 146/1.
            sendExchangeKey(app.tradeVersion);
            Logger.logInfoTag("trade", "ConnectThread end");
        }
    }

}
