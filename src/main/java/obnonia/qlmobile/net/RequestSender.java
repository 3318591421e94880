/*
 * Builds the client's outgoing request frames and hands them to a connection object, which sends
 * them. Most senders put values under numbered short tags in a DataTable. They encode the table
 * into a new buffer starting at byte 16, then call PacketCodec.sendPacket with a main command
 * (144, 145 or 150) and a subcommand to fill the first 16 bytes. The frame length that call
 * returns is what sendData sends. Quote requests instead pass field-id byte lists to other
 * PacketCodec builders, sometimes writing two or three sub-packets into one buffer. Session
 * requests read and advance the connection's cmd, sessionId and packetCounter (counter, sessionId
 * and sessionIndex on Mail_Request), so calls on one connection share that sequence state.
 */
package obnonia.qlmobile.net;

import android.os.Build;
import android.util.Xml;

import app.model.DataTable;
import app.model.LoginInfo;
import app.model.QuoteRecord;
import app.model.StockItem;

import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

/**
 * Keeps no state of its own apart from the log tag; sequence numbers and the current cmd live on
 * the connection passed to each call.
 */
public class RequestSender {
    /**
     * Log tag used by the quote, trend and settings senders below.
     */
    public static final String TAG = "l";

    /**
     * Sends pre-login packet 144/1 with the version under tag 20 and the phone under tag 33. The
     * cmd, session and counter header arguments are literal zeros, and the connection's
     * packetCounter is not touched, unlike the session requests further down. Returns 0 in every
     * case.
     */
    public static int sendLogin1(global_net_class targetNet, String version, String phone) {
        // 1024 bytes: the first 16 are left for the header, and encode may use the remaining 1008.
        byte[] dsBuffer = new byte[1024];
        DataTable ds = new DataTable();
        ds.setString((short) 20, version);
        ds.setString((short) 33, phone);
        // encode writes the table after the 16-byte gap and returns its length, or a negative
        // value. Only a non-negative result is framed; a negative one is passed on to sendData as
        // the length.
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            // sendPacket gets the whole buffer and the header-plus-payload length, payload + 16.
            // For example, a 40-byte table gives a call with length 56. The length it returns is
            // what sendData sends.
            dataLen = PacketCodec.sendPacket(144, 1, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 1]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Same table and framing as sendLogin1; only subcommand 2 differs.
     */
    public static int sendLogin2(global_net_class targetNet, String version, String phone) {
        byte[] dsBuffer = new byte[1024];
        DataTable ds = new DataTable();
        ds.setString((short) 20, version);
        ds.setString((short) 33, phone);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 2, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 2]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Login packet 144/20 built by buildLoginData, so platform and product travel packed into tag
     * 42, and extraInfo goes under tag 69.
     */
    public static int sendLogin20(global_net_class targetNet, LoginInfo userInfo, String userPhone, String userPwd) {
        byte[] dsBuffer = new byte[1024];
        DataTable ds = buildLoginData(userInfo, userPhone, userPwd);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 20, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 20]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Certify step 5 sends the full login table as 144/5, with zeroed session fields in the
     * header. In that table platform and product sit in separate tags 59 and 60, and there is no
     * tag 42 or 69. The log line masks the password.
     */
    public static int sendCertify5(global_net_class targetNet, LoginInfo userInfo, String userPhone, String userPwd) {
        byte[] dsBuffer = new byte[1024];
        Logger.logInfoTag("qlmobile", "Request_Certify_5--->getCertifyData --- user: " + userPhone + " password: ******");
        DataTable ds = buildLoginDataFull(userInfo, userPhone, userPwd);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 5, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 5]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Identical to sendCertify5 except for subcommand 6.
     */
    public static int sendCertify6(global_net_class targetNet, LoginInfo userInfo, String userPhone, String userPwd) {
        byte[] dsBuffer = new byte[1024];
        Logger.logInfoTag("qlmobile", "Request_Certify_6--->getCertifyData --- user: " + userPhone + " password: ******");
        DataTable ds = buildLoginDataFull(userInfo, userPhone, userPwd);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 6, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 6]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Certify step 7 adds four values to the full login table: the certify token (71), the version
     * int (72), the uid (73) and the passport (80).
     */
    public static int sendCertify7(global_net_class targetNet, LoginInfo userInfo, String userPhone, String userPwd, String certifyToken, String passport, int version, String uid) {
        byte[] dsBuffer = new byte[1024];
        Logger.logInfoTag("qlmobile", "Request_Certify_7---> user: " + userPhone + " password: ******");
        DataTable ds = buildLoginDataFull(userInfo, userPhone, userPwd);
        ds.setString((short) 71, certifyToken);
        ds.setInt((short) 72, version);
        ds.setString((short) 73, uid);
        ds.setString((short) 80, passport);
        Logger.logInfoTag("qlmobile", "Request_Certify_7---> passport: " + certifyToken);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 7, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 7]");
        // The flag is set on the connection before sendData is called, so it is already true while
        // that call runs.
        targetNet.certifyLogin = true;
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Goes through a Mail_Request rather than a global_net_class. It sends the full login table
     * plus the token under tag 71 as 144/10.
     */
    public static int sendCertify10(Mail_Request targetNet, LoginInfo userInfo, String userPhone, String userPwd, String certifyToken) {
        byte[] dsBuffer = new byte[1024];
        Logger.logInfoTag("qlmobile", "Request_Certify_10--->getCertifyData --- user: " + userPhone + " password: ******");
        DataTable ds = buildLoginDataFull(userInfo, userPhone, userPwd);
        ds.setString((short) 71, certifyToken);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 10, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 10]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Certify step 13 sends a reduced table: platform, product, phone, qsdm, yybdm and
     * deviceToken. It has no version, device model string, deviceId or password.
     */
    public static int sendCertify13(global_net_class targetNet, LoginInfo userInfo, String userPhone, String userPwd) {
        byte[] dsBuffer = new byte[1024];
        Logger.logInfoTag("qlmobile", "Request_Certify_13--->getCertifyData --- user: " + userPhone);
        DataTable ds = new DataTable();
        ds.setInt((short) 59, userInfo.platform);
        ds.setInt((short) 60, userInfo.product);
        ds.setString((short) 33, userPhone);
        ds.setInt((short) 51, userInfo.qsdm);
        ds.setInt((short) 68, userInfo.yybdm);
        ds.setString((short) 67, userInfo.deviceToken);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 13, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 13]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Reuses buildLoginData with an empty string as the password and sends it as 144/21.
     */
    public static int sendRequest21(global_net_class targetNet, LoginInfo userInfo, String userPhone) {
        byte[] dsBuffer = new byte[1024];
        DataTable ds = buildLoginData(userInfo, userPhone, "");
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 21, 0, 0, 0, dsBuffer, 0, dataLen + 16, 1);
        }
        Logger.logWarn("qlmobile", "send...[144, 21]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Session queries on main command 150 use a 9000-byte buffer and stamp the header with the
     * connection's cmd and sessionId. They take the current packetCounter and then advance it by
     * one. Here queryCmd goes under tag 6 and accountIds under tag 1.
     */
    public static int sendQuery11(global_net_class targetNet, String accountIds, int queryCmd) {
        // With 9000 bytes, encode may use up to 8984 after the header gap.
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, queryCmd);
        ds.setString((short) 1, accountIds);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            // The last sendPacket argument is 0 for these session packets, against 1 on the
            // pre-login 144 packets above.
            dataLen = PacketCodec.sendPacket(150, 11, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 11]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Query 150/8 carries the same two tags as sendQuery11, with the tag-6 int named
     * isAccountInfo.
     */
    public static int sendQuery8(global_net_class targetNet, String accountIds, int isAccountInfo) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, isAccountInfo);
        ds.setString((short) 1, accountIds);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(150, 8, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 8]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Query 150/1 has the widest table in the 150 family. Besides tags 1 and 6 it carries the
     * account id (8), the account name (9) and the int tags 10 to 14 and 18.
     */
    public static int sendQuery1(global_net_class targetNet, String accountIds, int isAccountInfo, String accountId, String accountName, int enforceEncryptVersion, int market, int isGreenChannel, int reserved, int clientMarketID, int isTM300) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, isAccountInfo);
        ds.setString((short) 1, accountIds);
        ds.setString((short) 8, accountId);
        // Only accountName in this table goes through setUtf16String; the other strings use
        // setString.
        ds.setUtf16String((short) 9, accountName);
        ds.setInt((short) 10, enforceEncryptVersion);
        ds.setInt((short) 11, market);
        ds.setInt((short) 12, isGreenChannel);
        ds.setInt((short) 13, reserved);
        ds.setInt((short) 14, clientMarketID);
        ds.setInt((short) 18, isTM300);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(150, 1, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 1]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Query 150/2 with queryCmd under tag 6 and accountIds under tag 1.
     */
    public static int sendQuery2(global_net_class targetNet, String accountIds, int queryCmd) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, queryCmd);
        ds.setString((short) 1, accountIds);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(150, 2, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 2]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Queries 150/3 and 150/4 send the same three tags (6, 1, 8) and differ only by subcommand.
     */
    public static int sendQuery3(global_net_class targetNet, String accountIds, int isAccountInfo, String accountId) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, isAccountInfo);
        ds.setString((short) 1, accountIds);
        ds.setString((short) 8, accountId);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(150, 3, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 3]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    public static int sendQuery4(global_net_class targetNet, String accountIds, int isAccountInfo, String accountId) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, isAccountInfo);
        ds.setString((short) 1, accountIds);
        ds.setString((short) 8, accountId);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(150, 4, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 4]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Query 150/5, with the same two-tag table as 150/2.
     */
    public static int sendQuery5(global_net_class targetNet, String accountIds, int queryCmd) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, queryCmd);
        ds.setString((short) 1, accountIds);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(150, 5, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 5]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Query 150/6 adds tag 81 and a length under tag 87 to the usual tags 6 and 1.
     */
    public static int sendQuery6(global_net_class targetNet, String accountIds, int isAccountInfo, int accountInfoOnlyOnce, int length) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, isAccountInfo);
        ds.setString((short) 1, accountIds);
        ds.setInt((short) 81, accountInfoOnlyOnce);
        // The length has a floor of 20: 5 becomes 20, any negative value becomes 20, and 50 is
        // sent unchanged.
        if (length < 20) {
            length = 20;
        }
        ds.setInt((short) 87, length);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(150, 6, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 6]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Query 150/7, again with tags 6 and 1 only.
     */
    public static int sendQuery7(global_net_class targetNet, String accountIds, int isAccountInfo) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 6, isAccountInfo);
        ds.setString((short) 1, accountIds);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(150, 7, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[150, 7]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Builds the same table as sendCertify7 and frames it as 144/7 in the caller's buffer, without
     * sending it or setting certifyLogin. Returns the frame length, or the negative encode result.
     * encode gets dsBuffer.length - 16 bytes starting at byte 16, so the buffer must be larger
     * than 16 bytes.
     */
    public static int encodeCertifyLogin7(byte[] dsBuffer, int offset, LoginInfo userInfo, String userPhone, String userPwd, String certifyToken, String passport, int version, String uid) {
        Logger.logInfoTag("qlmobile", "getLoginData_FromCertify --- user: " + userPhone + " password: ******");
        DataTable ds = buildLoginDataFull(userInfo, userPhone, userPwd);
        ds.setString((short) 71, certifyToken);
        ds.setInt((short) 72, version);
        ds.setString((short) 73, uid);
        ds.setString((short) 80, passport);
        Logger.logInfoTag("qlmobile", "getLoginData_FromCertify --- passport: " + certifyToken);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            // The header size is added first, so sendPacket gets the same payload + 16 length as
            // in the senders above.
            dataLen += 16;
            dataLen = PacketCodec.sendPacket(144, 7, 0, 0, 0, dsBuffer, 0, dataLen, 1);
        }
        return dataLen;
    }

    /**
     * Frames login 144/0 from buildLoginData in the caller's buffer without sending it. Returns
     * the frame length, or the negative encode result unchanged.
     */
    public static int encodeLoginRequest(byte[] dsBuffer, int offset, LoginInfo userInfo, String userPhone, String userPwd) {
        Logger.logInfoTag("qlmobile", "RequestLogin--->getLoginData --- user: " + userPhone + " password: ******");
        DataTable ds = buildLoginData(userInfo, userPhone, userPwd);
        int rc = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (rc >= 0) {
            return PacketCodec.sendPacket(144, 0, 0, 0, 0, dsBuffer, 0, rc + 16, 1);
        }
        return rc;
    }

    /**
     * Builds the full login table used by the certify senders. Platform and product each get their
     * own tag (59, 60), and there is no extraInfo. Tag 21 holds the device model and Android
     * release joined by a colon, such as "ABC:13".
     */
    public static DataTable buildLoginDataFull(LoginInfo userInfo, String userPhone, String userPwd) {
        DataTable ds = new DataTable();
        ds.setInt((short) 59, userInfo.platform);
        ds.setInt((short) 60, userInfo.product);
        ds.setString((short) 20, userInfo.version);
        ds.setString((short) 21, Build.MODEL + ":" + Build.VERSION.RELEASE);
        ds.setString((short) 47, userInfo.deviceId);
        ds.setString((short) 33, userPhone);
        ds.setInt((short) 51, userInfo.qsdm);
        ds.setInt((short) 68, userInfo.yybdm);
        // The password goes under tag 23; the debug lines below print asterisks in its place.
        ds.setString((short) 23, userPwd);
        ds.setString((short) 67, userInfo.deviceToken);
        Logger.logDebug("qlmobile", "product: " + userInfo.product + ", platform: " + userInfo.platform);
        Logger.logDebug("qlmobile", "logindata.deviceid: " + userInfo.deviceId);
        Logger.logDebug("qlmobile", "logindata.qsdm: " + userInfo.qsdm);
        Logger.logDebug("qlmobile", "logindata.yybdm: " + userInfo.yybdm);
        Logger.logDebug("qlmobile", "logindata.version: " + userInfo.version);
        Logger.logDebug("qlmobile", "logindata.phone: " + userPhone + ", logindata.password: ******");
        Logger.logDebug("qlmobile", "logindata.deviceToken: " + userInfo.deviceToken);
        return ds;
    }

    /**
     * Builds the compact login table used by sendLogin20, sendRequest21 and encodeLoginRequest.
     * Platform and product share tag 42 through packIntPair, and extraInfo is added under tag 69.
     */
    public static DataTable buildLoginData(LoginInfo userInfo, String userPhone, String userPwd) {
        DataTable ds = new DataTable();
        // Platform goes in the upper 16 bits and product in the lower: platform 2 with product 5
        // gives 0x00020005, which is 131077.
        int flags = packIntPair(userInfo.platform, userInfo.product);
        ds.setInt((short) 42, flags);
        ds.setString((short) 20, userInfo.version);
        ds.setString((short) 21, Build.MODEL + ":" + Build.VERSION.RELEASE);
        ds.setString((short) 47, userInfo.deviceId);
        ds.setString((short) 33, userPhone);
        ds.setInt((short) 51, userInfo.qsdm);
        ds.setInt((short) 68, userInfo.yybdm);
        ds.setString((short) 23, userPwd);
        ds.setString((short) 67, userInfo.deviceToken);
        // deviceToken is logged at error level under its own tag, not at the debug level used for
        // the other fields.
        Logger.logError("deviceToken", "login:" + userInfo.deviceToken);
        ds.setString((short) 69, userInfo.extraInfo);
        Logger.logDebug("qlmobile", "mtype: " + flags + ", product: " + userInfo.product + ", platform: " + userInfo.platform);
        Logger.logDebug("qlmobile", "logindata.deviceid: " + userInfo.deviceId);
        Logger.logDebug("qlmobile", "logindata.qsdm: " + userInfo.qsdm);
        Logger.logDebug("qlmobile", "logindata.yybdm: " + userInfo.yybdm);
        Logger.logDebug("qlmobile", "logindata.version: " + userInfo.version);
        Logger.logDebug("qlmobile", "logindata.phone: " + userPhone + ", logindata.password: ******");
        return ds;
    }

    /**
     * Shifts high16 left by 16 and ORs in low16. low16 must be in 0..65535: a negative value
     * sign-extends over the upper half, so packIntPair(2, -1) gives -1. Bits of high16 above bit
     * 15 are shifted out.
     */
    public static int packIntPair(int high16, int low16) {
        return (high16 << 16) | low16;
    }

    /**
     * Writes two sub-packets in one send: a detail request with fields0_1 and a field list chosen
     * by hkRights, then a request for fields 1 to 4 with the literal 15. When app.hkRights is 2
     * the list holds 29 entries, including 76 and 79; otherwise it holds 27.
     */
    public static int sendRequest10(global_net_class targetNet, int marketType, String accountInfo) {
        byte[] dsBuffer = new byte[9000];
        byte[] fields0_1 = new byte[]{11, 12, 19, 20};
        // The counter is advanced once before either packet is built, so each call moves it by
        // three. Starting at 5: sessionIndexes[0] and the first packet get 6, sessionIndexes[3]
        // and the second packet get 7, and the counter ends at 8.
        targetNet.packetCounter++;
        int readLen;
        if (targetNet.app.hkRights == 2) {
            Logger.logDebug(TAG, "Request10--->m_hkrights==2");
            byte[] fields2_3 = new byte[]{9, 10, 23, 42, 43, 44, 5, 17, 6, 7, 16, 25, 2, 3, 4, 8, 15, 26, 24, 27, 28, 78, 76, 79, 84, 85, 46, 47, 1};
            // The slot is written before the post-increment, so sessionIndexes[0] holds the exact
            // sequence number the detail packet carries.
            targetNet.sessionIndexes[0] = targetNet.packetCounter;
            readLen = PacketCodec.buildStockDetailPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, marketType, accountInfo, fields0_1.length, fields0_1, fields2_3.length, fields2_3, dsBuffer, 0);
        } else {
            Logger.logDebug(TAG, "Request10--->m_hkrights!=2");
            byte[] fields2_3 = new byte[]{9, 10, 23, 42, 43, 44, 5, 17, 6, 7, 16, 25, 2, 3, 4, 8, 15, 26, 24, 27, 28, 78, 84, 85, 46, 47, 1};
            targetNet.sessionIndexes[0] = targetNet.packetCounter;
            readLen = PacketCodec.buildStockDetailPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, marketType, accountInfo, fields0_1.length, fields0_1, fields2_3.length, fields2_3, dsBuffer, 0);
        }
        byte[] fields2_3 = new byte[]{1, 2, 3, 4};
        targetNet.sessionIndexes[3] = targetNet.packetCounter;
        // The second builder writes at offset readLen, right after the first packet, and returns
        // its own length. readLen therefore ends as the combined size that one sendData call
        // sends.
        readLen += PacketCodec.buildStockRequestPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, marketType, accountInfo, 15, fields2_3.length, fields2_3, dsBuffer, readLen);
        targetNet.sendData(dsBuffer, 0, readLen);
        return 0;
    }

    /**
     * The connection's cmd is set to 11 before building, so this header and any later request that
     * reads targetNet.cmd carry 11.
     */
    public static int sendRequest11(global_net_class targetNet, String code) {
        byte[] dsBuffer = new byte[9000];
        targetNet.cmd = 11;
        int len = PacketCodec.buildSimpleQuotePacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, code, dsBuffer, 0);
        Logger.logWarn("qlmobile", "send...[145, 11]");
        targetNet.sendData(dsBuffer, 0, len);
        return 0;
    }

    /**
     * Copies code and market from each list entry into new StockItem objects so the builder gets
     * an array. The connection's cmd becomes 21.
     */
    public static int sendRequest12(global_net_class targetNet, ArrayList<StockItem> codeList) {
        byte[] dsBuffer = new byte[9000];
        int size = codeList.size();
        StockItem[] items = new StockItem[size];
        for (int i = 0; i < size; i++) {
            items[i] = new StockItem();
            items[i].code = codeList.get(i).code;
            items[i].market = codeList.get(i).market;
        }
        // These two lists are passed with fields0_1 first, as in sendRequest10.
        byte[] fields2_3 = new byte[]{9, 10, 5, 17, 19, 31};
        byte[] fields0_1 = new byte[]{12, 11, 1};
        targetNet.cmd = 21;
        int len = PacketCodec.buildCodeListFieldsPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, items, size, fields0_1.length, fields0_1, fields2_3.length, fields2_3, dsBuffer, 0);
        Logger.logWarn("qlmobile", "send...[145, 12]");
        targetNet.sendData(dsBuffer, 0, len);
        return 0;
    }

    /**
     * Writes two sub-packets, as sendRequest10 does, with cmd set to 103. The fieldCount argument
     * goes where sendRequest10 passes the market type. fields2_3 is passed before fields0_1, and
     * market reaches the second builder.
     */
    public static int sendRequest14(global_net_class targetNet, int fieldCount, String stockCode, int market) {
        byte[] dsBuffer = new byte[9000];
        targetNet.cmd = 103;
        byte[] fields0_1 = new byte[]{5, 23, 95, 96, 97, 98, 110};
        byte[] fields2_3 = new byte[]{9, 10, 12, 1, 11, 19};
        // Each sessionIndexes slot takes the counter value the next packet will carry, just before
        // that packet's post-increment.
        targetNet.sessionIndexes[0] = targetNet.packetCounter;
        int readLen = PacketCodec.buildStockDetailPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, fieldCount, stockCode, fields2_3.length, fields2_3, fields0_1.length, fields0_1, dsBuffer, 0);
        byte[] einfoFields = new byte[]{1, 2, 3, 4};
        targetNet.sessionIndexes[3] = targetNet.packetCounter;
        readLen += PacketCodec.buildStockRequestPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, fieldCount, stockCode, market, einfoFields.length, einfoFields, dsBuffer, readLen);
        Logger.logWarn("qlmobile", "send...[145, 14]");
        targetNet.sendData(dsBuffer, 0, readLen);
        return 0;
    }

    /**
     * Same two-packet layout as sendRequest14, with cmd 14 and a ten-entry list. The log text is
     * the same as sendRequest14's.
     */
    public static int sendRequest14Alt(global_net_class targetNet, int marketType, String stockCode, int market) {
        byte[] dsBuffer = new byte[9000];
        targetNet.cmd = 14;
        byte[] fields0_1 = new byte[]{5, 17, 2, 7, 6, 3, 4, 74, 75, 21};
        byte[] fields2_3 = new byte[]{9, 10, 12, 1, 11, 19};
        targetNet.sessionIndexes[0] = targetNet.packetCounter;
        int readLen = PacketCodec.buildStockDetailPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, marketType, stockCode, fields2_3.length, fields2_3, fields0_1.length, fields0_1, dsBuffer, 0);
        byte[] einfoFields = new byte[]{1, 2, 3, 4};
        targetNet.sessionIndexes[3] = targetNet.packetCounter;
        readLen += PacketCodec.buildStockRequestPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, marketType, stockCode, market, einfoFields.length, einfoFields, dsBuffer, readLen);
        Logger.logWarn("qlmobile", "send...[145, 14]");
        targetNet.sendData(dsBuffer, 0, readLen);
        return 0;
    }

    /**
     * Calls sendRequest17Typed with requestCmd 17.
     */
    public static int sendRequest17(global_net_class targetNet, int cmd, int sessionId, int packetCount, int sendFlag, int sessionType) {
        return sendRequest17Typed(targetNet, cmd, sessionId, packetCount, sendFlag, sessionType, 17);
    }

    /**
     * Builds one field packet from the app's push and fixed field lists, with cmd set to 18.
     * Unlike the other 17 variants, it increments packetCounter first and passes the new value:
     * starting at 5, the packet carries 6 and the counter stays at 6.
     */
    public static int sendRequest17Bulk(global_net_class targetNet, int cmd, int sessionId, int packetCount, int sendFlag, int sessionType) {
        byte[] dsBuffer = new byte[9000];
        // The lists are read from the app object on each call, so changes to fieldPushBytes or
        // fieldFixBytes apply to the next request. The fixed list is passed to the builder ahead
        // of the push list.
        byte[] fields0_1 = targetNet.app.fieldPushBytes;
        byte[] fields2_3 = targetNet.app.fieldFixBytes;
        targetNet.cmd = 18;
        targetNet.packetCounter++;
        int readLen = PacketCodec.buildFieldPacket(
                targetNet.sessionId,
                targetNet.packetCounter,
                targetNet.cmd,
                cmd,
                sessionId,
                packetCount,
                sendFlag,
                sessionType,
                fields2_3.length,
                fields2_3,
                fields0_1.length,
                fields0_1,
                dsBuffer,
                0);
        Logger.logWarn("qlmobile", "send...[145, 17]");
        targetNet.sendData(dsBuffer, 0, readLen);
        return 0;
    }

    /**
     * Builds the same packet as sendRequest17Typed, with cmd fixed at 100.
     */
    public static int sendRequest17Flagged(global_net_class targetNet, int cmd, int sessionId, int packetCount, int sendFlag, int sessionType, boolean heartbeatMode) {
        byte[] dsBuffer = new byte[9000];
        byte[] fields0_1 = targetNet.app.fieldPushBytes;
        byte[] fields2_3 = targetNet.app.fieldFixBytes;
        targetNet.cmd = 100;
        int readLen = PacketCodec.buildFieldPacket(
                targetNet.sessionId,
                targetNet.packetCounter++,
                targetNet.cmd,
                cmd,
                sessionId,
                packetCount,
                sendFlag,
                sessionType,
                fields2_3.length,
                fields2_3,
                fields0_1.length,
                fields0_1,
                dsBuffer,
                0);
        Logger.logWarn("qlmobile", "send...[145, 17]");
        targetNet.sendData(dsBuffer, 0, readLen);
        return 0;
    }

    /**
     * Shared body of the 17 variants. It sets the connection's cmd to requestCmd and builds one
     * field packet. The caller's own cmd, sessionId, packetCount, sendFlag and sessionType go in
     * beside the connection's sessionId and its post-incremented packetCounter, so both pairs of
     * cmd and session values reach the builder.
     */
    public static int sendRequest17Typed(global_net_class targetNet, int cmd, int sessionId, int packetCount, int sendFlag, int sessionType, int requestCmd) {
        byte[] dsBuffer = new byte[9000];
        byte[] fields0_1 = targetNet.app.fieldPushBytes;
        byte[] fields2_3 = targetNet.app.fieldFixBytes;
        targetNet.cmd = requestCmd;
        int readLen = PacketCodec.buildFieldPacket(
                targetNet.sessionId,
                targetNet.packetCounter++,
                targetNet.cmd,
                cmd,
                sessionId,
                packetCount,
                sendFlag,
                sessionType,
                fields2_3.length,
                fields2_3,
                fields0_1.length,
                fields0_1,
                dsBuffer,
                0);
        Logger.logWarn("qlmobile", "send...[145, 17]");
        targetNet.sendData(dsBuffer, 0, readLen);
        return 0;
    }

    /**
     * Sends a window of codeList. total is capped at the list size, and then entries offset
     * through offset + total - 1 are read, so the caller must keep offset + total within
     * codeList.size(). For example, a list of 30 with offset 0 and total 50 sends 30 items,
     * indexes 0 to 29.
     */
    public static int sendStockBatch(global_net_class targetNet, ArrayList<QuoteRecord> codeList, int offset, int total) {
        byte[] dsBuffer = new byte[9000];
        if (total > codeList.size()) {
            total = codeList.size();
        }
        StockItem[] items = new StockItem[total];
        for (int i = 0; i < total; i++) {
            items[i] = new StockItem();
            // stockName becomes the StockItem code and status becomes its market.
            items[i].code = codeList.get(offset + i).stockName;
            items[i].market = codeList.get(offset + i).status;
        }
        byte[] fields0_1 = targetNet.app.fieldPushBytes;
        byte[] fields2_3 = targetNet.app.fieldFixBytes;
        targetNet.cmd = 21;
        // cmd becomes 21, and the fixed list again goes before the push list.
        int len = PacketCodec.buildCodeListFieldsPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, items, total, fields2_3.length, fields2_3, fields0_1.length, fields0_1, dsBuffer, 0);
        targetNet.sendData(dsBuffer, 0, len);
        return 0;
    }

    /**
     * Sends every quote in the list as a code and market pair with no field lists. It keeps the
     * connection's current cmd and uses a 512-byte buffer, so the encoded list must fit in 512
     * bytes.
     */
    public static int sendStockList(global_net_class conn, ArrayList<QuoteRecord> quoteList) {
        byte[] dsBuffer = new byte[512];
        int count = quoteList.size();
        StockItem[] items = new StockItem[count];
        for (int i = 0; i < count; i++) {
            items[i] = new StockItem();
            items[i].code = quoteList.get(i).stockName;
            items[i].market = quoteList.get(i).status;
        }
        int len = PacketCodec.buildCodeListPacketSimple(conn.sessionId, conn.packetCounter++, conn.cmd, items, count, dsBuffer, 0);
        conn.sendData(dsBuffer, 0, len);
        return 0;
    }

    /**
     * Uploads the stock list in packets of up to 500 items, each carrying the total packet count
     * and its own index. Returns -1 without sending when the connection reports no connection;
     * otherwise returns 0.
     */
    public static int uploadMyStock(global_net_class targetNet, String user, String account, int product, int platform, ArrayList<StockItem> stockList) {
        if (targetNet.getConnection() == null) {
            return -1;
        }
        byte[] dsBuffer = new byte[9000];
        // The platform argument goes in the upper half and product in the lower, the same order as
        // in buildLoginData.
        int mtype = packIntPair(platform, product);
        int size = stockList.size();
        // the list goes out in packets of at most 500 stocks
        int packetCount = size / 500;
        int remainder = size % 500;
        // Rounds up: 1200 stocks give 1200 / 500 = 2, plus one for the remainder of 200, so 3
        // packets; 1000 stocks give exactly 2, with remainder 0.
        if (remainder > 0) {
            packetCount++;
        }
        // An empty list still produces one packet, with zero items in it.
        if (size == 0) {
            packetCount = 1;
        }
        for (int packetIndex = 0; packetIndex < packetCount; packetIndex++) {
            int count;
            // Only the last packet can run past size, and it takes the remainder. For 1200 stocks,
            // packet 2 sees 1500 > 1200 and takes 200. For 1000 stocks, packet 1 sees 1000, which
            // is not greater, and takes a full 500. For an empty list, packet 0 sees 500 > 0 and
            // takes 0.
            if ((packetIndex + 1) * 500 > size) {
                count = remainder;
            } else {
                count = 500;
            }
            StockItem[] items = new StockItem[count];
            for (int i = 0; i < count; i++) {
                items[i] = new StockItem();
                // Turns a position within the packet into a list index: packet 2, item 0 reads
                // entry 1000.
                int index = packetIndex * 500 + i;
                items[i].code = stockList.get(index).code;
                items[i].market = stockList.get(index).market;
            }
            Logger.logInfoTag("qlmobile", "UploadMyStock --- num: " + count);
            // One 9000-byte buffer is reused for every packet and cleared to zeros before each
            // build.
            Utils.zeroBytes(dsBuffer);
            // Each packet takes a new packetCounter value. The literal 0 and 1 and the packed
            // mtype go in with the user and account ahead of the items, and packetCount and
            // packetIndex come last.
            int len = PacketCodec.buildMyStockUploadPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, 0, 1, user, account, mtype, items, count, dsBuffer, 0, packetCount, packetIndex);
            Logger.logWarn("qlmobile", "send...[145, 51]");
            targetNet.sendData(dsBuffer, 0, len);
        }
        return 0;
    }

    /**
     * Query on cmd 19 with a fixed 27-entry field list. Like sendRequest17Bulk, it increments
     * packetCounter first and passes the new value.
     */
    public static int sendRequest19(global_net_class targetNet, String switchData, int actionType, int fundDate, int serialStartNo, int recordCount, String fundCode) {
        byte[] dsBuffer = new byte[9000];
        byte[] fields2_3 = new byte[]{19, 20, 11, 9, 10, 12, 30, 11, 5, 1, 17, 19, 7, 6, 14, 15, 23, 16, 40, 24, 25, 26, 18, 75, 72, 73, 31};
        targetNet.cmd = 19;
        targetNet.packetCounter++;
        int len = PacketCodec.buildStockQueryPacket(targetNet.sessionId, targetNet.packetCounter, targetNet.cmd, switchData, actionType, fundDate, serialStartNo, recordCount, fundCode, fields2_3.length, fields2_3, dsBuffer, 0);
        targetNet.sendData(dsBuffer, 0, len);
        return 0;
    }

    /**
     * Writes two sub-packets: a detail request with two fixed lists, then a history packet whose
     * field list depends on fSize and packetType. fSize also becomes the connection's cmd.
     */
    public static int sendRequest31Array(global_net_class targetNet, int tradeKind, String tradeCode, int rights, int validDays, int recoupmentCycle, int rtime, int fSize, int packetType) {
        byte[] dsBuffer = new byte[9000];
        targetNet.cmd = fSize;
        byte[] fields2_3 = new byte[]{9, 10, 5, 17, 7, 6, 3, 4, 21, 8};
        byte[] fields0_1 = new byte[]{12, 1, 2, 11, 19, 80, 82, 81, 20};
        targetNet.sessionIndexes[0] = targetNet.packetCounter;
        int readLen = PacketCodec.buildStockDetailPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, tradeKind, tradeCode, fields0_1.length, fields0_1, fields2_3.length, fields2_3, dsBuffer, 0);
        byte[] autopushFields;
        // fSize 102 selects a nine-field list. For any other fSize, a packetType of exactly 257
        // adds field 30 to the eleven-field list, giving twelve.
        if (fSize == 102) {
            autopushFields = new byte[]{11, 12, 13, 14, 15, 20, 24, 23, 22};
        } else if (packetType != 257) {
            autopushFields = new byte[]{11, 12, 13, 14, 15, 17, 6, 16, 17, 28, 29};
        } else {
            autopushFields = new byte[]{11, 12, 13, 14, 15, 17, 6, 16, 17, 28, 29, 30};
        }
        targetNet.sessionIndexes[2] = targetNet.packetCounter;
        // Written right after the detail packet at offset readLen; sessionIndexes[2] holds its
        // sequence number. The literals 1 and 0 sit around validDays, and recoupmentCycle and
        // rtime are passed through.
        readLen += PacketCodec.buildStockHistoryPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, tradeKind, tradeCode, 1, validDays, 0, recoupmentCycle, rtime, autopushFields.length, autopushFields, dsBuffer, readLen);
        Logger.logWarn("qlmobile", "send...[145, 31]");
        targetNet.sendData(dsBuffer, 0, readLen);
        return 0;
    }

    /**
     * Writes three sub-packets in one send: a detail request (sessionIndexes[0]), an extended
     * request (sessionIndexes[1]) and the fields 1 to 4 request (sessionIndexes[3]). The len
     * argument also becomes the connection's cmd and, together with marketID, selects the field
     * lists.
     */
    public static int sendRequest33(global_net_class targetNet, int marketType, String stockCode, int marketID, int len) {
        byte[] dsBuffer = new byte[9000];
        targetNet.cmd = len;
        // Both arrays have 128 slots, but only the first fieldCount and codeCount entries are
        // passed to the builder.
        byte[] einfoFields = new byte[128];
        byte[] einfoCodes = new byte[128];
        einfoFields[0] = (byte) 9;
        einfoFields[1] = (byte) 10;
        einfoFields[2] = (byte) 5;
        einfoFields[3] = (byte) 17;
        einfoFields[4] = (byte) 2;
        einfoFields[5] = (byte) 7;
        einfoFields[6] = (byte) 6;
        einfoFields[7] = (byte) 3;
        einfoFields[8] = (byte) 4;
        einfoFields[9] = (byte) 18;
        einfoFields[10] = (byte) 21;
        einfoFields[11] = (byte) 14;
        einfoFields[12] = (byte) 31;
        einfoFields[13] = (byte) 70;
        einfoFields[14] = (byte) 71;
        einfoFields[15] = (byte) 15;
        // 40 is the count for len 101 with marketID 1: the 38 shared fields at indexes 0 to 37,
        // plus two more at indexes 38 and 39.
        int fieldCount = 40;
        einfoFields[16] = (byte) 40;
        einfoFields[17] = (byte) 75;
        einfoFields[18] = (byte) 62;
        einfoFields[19] = (byte) 74;
        einfoFields[20] = (byte) 8;
        einfoFields[21] = (byte) 87;
        einfoFields[22] = (byte) 16;
        einfoFields[23] = (byte) 88;
        einfoFields[24] = (byte) 83;
        einfoFields[25] = (byte) 80;
        einfoFields[26] = (byte) 41;
        einfoFields[27] = (byte) 42;
        einfoFields[28] = (byte) 43;
        einfoFields[29] = (byte) 44;
        einfoFields[30] = (byte) 47;
        einfoFields[31] = (byte) 84;
        einfoFields[32] = (byte) 85;
        einfoFields[33] = (byte) 27;
        // These casts store bytes whose unsigned values are 160 through 163.
        einfoFields[34] = (byte) -96;
        einfoFields[35] = (byte) -95;
        einfoFields[36] = (byte) -94;
        einfoFields[37] = (byte) -93;
        einfoCodes[0] = (byte) 12;
        einfoCodes[1] = (byte) 11;
        einfoCodes[2] = (byte) 1;
        einfoCodes[3] = (byte) 19;
        einfoCodes[4] = (byte) 20;
        int codeCount;
        // There are three layouts. len 101 with marketID 1 gives 40 fields and 7 codes. len 101
        // with any other marketID gives 41 fields (102 placed before 77 and 108) and 7 codes. Any
        // other len uses only the 38 shared fields and 5 codes.
        if (len == 101 && marketID == 1) {
            einfoFields[38] = (byte) 77;
            einfoFields[39] = (byte) 108;
            einfoCodes[5] = (byte) 99;
            einfoCodes[6] = (byte) 100;
            codeCount = 7;
        } else if (len == 101) {
            einfoFields[38] = (byte) 102;
            einfoFields[39] = (byte) 77;
            einfoFields[40] = (byte) 108;
            einfoCodes[5] = (byte) 99;
            einfoCodes[6] = (byte) 100;
            codeCount = 7;
            fieldCount = 41;
        } else {
            codeCount = 5;
            fieldCount = 38;
        }
        targetNet.sessionIndexes[0] = targetNet.packetCounter;
        int readLen = PacketCodec.buildStockDetailPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, marketType, stockCode, codeCount, einfoCodes, fieldCount, einfoFields, dsBuffer, 0);
        byte[] autopushFields;
        // The same two inputs select the second packet's list, but marketID 1 adds field 21
        // whether or not len is 101.
        if (len == 101 && marketID == 1) {
            autopushFields = new byte[]{1, 2, 9, 10, 5, 14, 15, 19, 21};
            Logger.logError(TAG, "RequestTrendData_33_1");
        } else if (len == 101) {
            autopushFields = new byte[]{1, 2, 9, 10, 5, 16, 17, 18, 14, 15};
            Logger.logError(TAG, "RequestTrendData_33_2");
        } else if (marketID == 1) {
            autopushFields = new byte[]{1, 2, 9, 10, 5, 22, 23, 24, 21};
            Logger.logError(TAG, "RequestTrendData_33_3");
        } else {
            autopushFields = new byte[]{1, 2, 9, 10, 5, 22, 23, 24};
            Logger.logError(TAG, "RequestTrendData_33_4");
        }
        targetNet.sessionIndexes[1] = targetNet.packetCounter;
        // The extended builder gets 0 in the position where the last packet gets 15.
        readLen += PacketCodec.buildStockRequestPacketExt(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, marketType, stockCode, 0, autopushFields.length, autopushFields, dsBuffer, readLen);
        byte[] einfoFields2 = new byte[]{1, 2, 3, 4};
        targetNet.sessionIndexes[3] = targetNet.packetCounter;
        readLen += PacketCodec.buildStockRequestPacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, marketType, stockCode, 15, einfoFields2.length, einfoFields2, dsBuffer, readLen);
        Logger.logWarn("qlmobile", "send...[145, 33_14]");
        targetNet.sendData(dsBuffer, 0, readLen);
        return 0;
    }

    /**
     * Quote request for an array of codes with ten fields; the connection's cmd is set to 11. len
     * is passed where sendRequest12 passes the item count.
     */
    public static int sendRequest36(global_net_class targetNet, StockItem[] codeList, int len) {
        byte[] dsBuffer = new byte[9000];
        byte[] fields2_3 = new byte[]{9, 10, 12, 11, 1, 5, 72, 73, 19, 30};
        targetNet.cmd = 11;
        int size = PacketCodec.buildCodeListQuotePacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, codeList, len, fields2_3.length, fields2_3, dsBuffer, 0);
        Logger.logWarn("qlmobile", "send...[145, 36]");
        targetNet.sendData(dsBuffer, 0, size);
        return 0;
    }

    /**
     * Same as sendRequest36, but with fields 76 and 33 appended and cmd set to 36.
     */
    public static int sendRequest36Log(global_net_class targetNet, StockItem[] codeList, int len) {
        byte[] dsBuffer = new byte[9000];
        byte[] fields2_3 = new byte[]{9, 10, 12, 11, 1, 5, 72, 73, 19, 30, 76, 33};
        targetNet.cmd = 36;
        int size = PacketCodec.buildCodeListQuotePacket(targetNet.sessionId, targetNet.packetCounter++, targetNet.cmd, codeList, len, fields2_3.length, fields2_3, dsBuffer, 0);
        Logger.logInfoTag("qlmobile", "-------------\u5f00\u59cb\u53d1\u9001[145, 36]-------------");
        targetNet.sendData(dsBuffer, 0, size);
        return 0;
    }

    /**
     * Sends content under tag 26 as 145/8 with the connection's current cmd. The 512-byte buffer
     * leaves encode 496 bytes for the table.
     */
    public static int sendRequest8(global_net_class targetNet, String content) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 26, content);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(145, 8, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends 145/81 with type (26), code (27), a literal 0 under 28 and count under 29. Tag 0 holds
     * the four bytes 20 to 23.
     */
    public static int sendRequest81(global_net_class targetNet, int type, String code, int count) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setInt((short) 26, type);
        ds.setString((short) 27, code);
        ds.setInt((short) 28, 0);
        ds.setInt((short) 29, count);
        ds.setBytes((short) 0, new byte[]{(byte) 20, (byte) 21, (byte) 22, (byte) 23});
        // cmd is set before sendPacket reads it, so the header carries 81.
        targetNet.cmd = 81;
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(145, 81, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[145, 81]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends 145/82 with a long id under tag 22; cmd becomes 82 first.
     */
    public static int sendRequest82(global_net_class targetNet, long id) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setLong((short) 22, id);
        targetNet.cmd = 82;
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(145, 82, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[145, 82]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends 145/85 with type under 31 and code under 36, keeping whatever cmd the connection
     * already holds.
     */
    public static int sendRequest85(global_net_class targetNet, int type, String code) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setInt((short) 31, type);
        ds.setString((short) 36, code);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(145, 85, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * start and count go under tags 28 and 29, the same tags sendRequest81 uses for its literal 0
     * and its count. Tag 0 holds a five-byte list.
     */
    public static int sendRequest86(global_net_class targetNet, int type, int start, int count, String code, int option) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setBytes((short) 0, new byte[]{(byte) 20, (byte) 21, (byte) 36, (byte) 23, (byte) 37});
        ds.setInt((short) 32, type);
        ds.setInt((short) 28, start);
        ds.setInt((short) 29, count);
        ds.setString((short) 36, code);
        ds.setInt((short) 39, option);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(145, 86, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends 145/87 with type under 32 and code under 36; tag 0 holds the bytes 20, 21, 23, 24.
     */
    public static int sendRequest87(global_net_class targetNet, int type, String code) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setBytes((short) 0, new byte[]{(byte) 20, (byte) 21, (byte) 23, (byte) 24});
        ds.setInt((short) 32, type);
        ds.setString((short) 36, code);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(145, 87, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends 145/94 with the user, the device model string (model and release joined by ':'),
     * category, type and code. Title and content go through setUtf16String. Everything must encode
     * within 496 bytes.
     */
    public static int sendRequest94(global_net_class targetNet, String user, int type, int category, String code, String title, String content) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 20, user);
        ds.setString((short) 23, Build.MODEL + ":" + Build.VERSION.RELEASE);
        ds.setInt((short) 21, category);
        ds.setInt((short) 22, type);
        ds.setString((short) 24, code);
        ds.setUtf16String((short) 25, title);
        ds.setUtf16String((short) 26, content);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(145, 94, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends 145/96 with code under 71, start and count under 28 and 29, and a five-byte list under
     * tag 0; cmd becomes 96.
     */
    public static int sendRequest96(global_net_class targetNet, String code, int start, int count) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 71, code);
        ds.setInt((short) 28, start);
        ds.setInt((short) 29, count);
        ds.setBytes((short) 0, new byte[]{(byte) 20, (byte) 21, (byte) 22, (byte) 23, (byte) 26});
        targetNet.cmd = 96;
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(145, 96, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        Logger.logWarn("qlmobile", "send...[145, 96]");
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * qsdmId goes as an int under tag 24.
     */
    public static int sendSettings29(global_net_class targetNet, LoginInfo loginInfo, String user, String account, String settings) {
        // Settings packet 144/29 on the session header. It carries user, account, platform,
        // product and the settings text, together with the qsdmId int described above.
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setString((short) 1, user);
        ds.setString((short) 2, account);
        ds.setInt((short) 24, loginInfo.qsdmId);
        ds.setInt((short) 3, loginInfo.platform);
        ds.setInt((short) 4, loginInfo.product);
        ds.setString((short) 5, settings);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 29, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends 144/40 with a table that has no values set. Both branches call sendData: one with the
     * framed length, the other with the negative encode result.
     */
    public static int sendRequest40(global_net_class targetNet) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            targetNet.sendData(dsBuffer, 0, PacketCodec.sendPacket(144, 40, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0));
        } else {
            targetNet.sendData(dsBuffer, 0, dataLen);
        }
        return 0;
    }

    /**
     * Sends 144/41 with id under tag 22, using the same two-branch send as sendRequest40.
     */
    public static int sendRequest41(global_net_class targetNet, int id) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 22, id);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            targetNet.sendData(dsBuffer, 0, PacketCodec.sendPacket(144, 41, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0));
        } else {
            targetNet.sendData(dsBuffer, 0, dataLen);
        }
        return 0;
    }

    /**
     * Sends 144/42 with id under tag 22 and status under tag 25.
     */
    public static int sendRequest42(global_net_class targetNet, int id, int status) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 22, id);
        ds.setInt((short) 25, status);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            targetNet.sendData(dsBuffer, 0, PacketCodec.sendPacket(144, 42, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0));
        } else {
            targetNet.sendData(dsBuffer, 0, dataLen);
        }
        return 0;
    }

    /**
     * Sends upload 144/28 with uploadData under 21 and fenShiCode under 20. It also carries the
     * identity tags it shares with sendSettings29: 1, 2, 24, 3 and 4.
     */
    public static int sendUploadSettings28(global_net_class targetNet, LoginInfo loginInfo, String user, String account, String uploadData, int fenShiCode) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setString((short) 21, uploadData);
        ds.setInt((short) 20, fenShiCode);
        ds.setString((short) 1, user);
        ds.setString((short) 2, account);
        ds.setInt((short) 24, loginInfo.qsdmId);
        ds.setInt((short) 3, loginInfo.platform);
        ds.setInt((short) 4, loginInfo.product);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 28, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, dataLen + 16, 0);
        }
        // The whole uploadData string goes to the error log on every call.
        Logger.logError(TAG, "UploadSettings--->unreceive = " + uploadData);
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Mail list request 144/100. Before any encoding it records the current time on the mail
     * connection and enables it, so both happen even when the encode fails. The header uses
     * counter and sessionId and then advances sessionIndex.
     */
    public static int sendMailRequest100(Mail_Request targetNet, String user, String qsdm, long mailId, int listType) {
        targetNet.setLastMailListTime(System.currentTimeMillis());
        targetNet.setEnabled(true);
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 23, user);
        ds.setLong((short) 20, mailId);
        ds.setInt((short) 27, listType);
        ds.setString((short) 44, qsdm);
        Logger.logInfoTag("qlmobile", "RequestMailList user: " + user + " id: " + mailId + " qsdm:" + qsdm);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 100, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends 144/101 with the same user, mailId and qsdm tags as the list request, but no list
     * type.
     */
    public static int sendMailRequest101(Mail_Request targetNet, String user, String qsdm, long mailId) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 23, user);
        ds.setLong((short) 20, mailId);
        ds.setString((short) 44, qsdm);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 101, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends mailIds as one string under tag 20, the tag where 100 and 101 put a long; it uses a
     * 1024-byte buffer.
     */
    public static int sendMailRequest102(Mail_Request targetNet, String user, String qsdm, String mailIds) {
        byte[] dsBuffer = new byte[1024];
        DataTable ds = new DataTable();
        ds.setString((short) 23, user);
        ds.setString((short) 20, mailIds);
        ds.setString((short) 44, qsdm);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 102, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Subcommands 104, 107, 108 and 109 send identical tables, user under 31 and qsdm under 44,
     * and differ only in subcommand.
     */
    public static int sendMailRequest104(Mail_Request targetNet, String user, String qsdm) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 31, user);
        ds.setString((short) 44, qsdm);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 104, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    public static int sendMailRequest107(Mail_Request targetNet, String user, String qsdm) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 31, user);
        ds.setString((short) 44, qsdm);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 107, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    public static int sendMailRequest108(Mail_Request targetNet, String user, String qsdm) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 31, user);
        ds.setString((short) 44, qsdm);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 108, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    public static int sendMailRequest109(Mail_Request targetNet, String user, String qsdm) {
        byte[] dsBuffer = new byte[512];
        DataTable ds = new DataTable();
        ds.setString((short) 31, user);
        ds.setString((short) 44, qsdm);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 109, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Mail send 144/120. from, to and typeID go through setUtf16String and the other strings
     * through setString, in a 9000-byte buffer.
     */
    public static int sendMailRequest120(Mail_Request targetNet, String title, String user, String from, String to, String content, String qsdm, String typeID, String qsid, String dynamicCode, String sign, String extend) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setString((short) 24, title);
        ds.setString((short) 23, user);
        ds.setUtf16String((short) 25, from);
        ds.setUtf16String((short) 26, to);
        ds.setString((short) 44, content);
        ds.setString((short) 51, qsdm);
        ds.setUtf16String((short) 54, typeID);
        ds.setString((short) 55, qsid);
        ds.setString((short) 56, dynamicCode);
        ds.setString((short) 32, sign);
        ds.setString((short) 58, extend);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 120, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Same table and buffer as sendMailRequest120, under subcommand 121.
     */
    public static int sendMailRequest121(Mail_Request targetNet, String title, String user, String from, String to, String content, String qsdm, String typeID, String qsid, String dynamicCode, String sign, String extend) {
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setString((short) 24, title);
        ds.setString((short) 23, user);
        ds.setUtf16String((short) 25, from);
        ds.setUtf16String((short) 26, to);
        ds.setString((short) 44, content);
        ds.setString((short) 51, qsdm);
        ds.setUtf16String((short) 54, typeID);
        ds.setString((short) 55, qsid);
        ds.setString((short) 56, dynamicCode);
        ds.setString((short) 32, sign);
        ds.setString((short) 58, extend);
        int dataLen = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (dataLen >= 0) {
            dataLen = PacketCodec.sendPacket(144, 121, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, dataLen + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, dataLen);
        return 0;
    }

    /**
     * Sends an XML request body split into chunks of up to 9000 bytes. Each chunk is framed as a
     * compressed 144/106 packet that carries the chunk count and the chunk's index, and each chunk
     * uses its own sessionIndex value.
     */
    public static int sendRequest106(Mail_Request targetNet, String from, String to, String title, String content, String qsid, String typeID, String sourceMail, String goldCode, String productType, String ext1) {
        // 16 header bytes plus one full 9000-byte chunk.
        byte[] dsBuffer = new byte[16 + 9000];
        byte[] buf = buildRequestBytes(from, to, title, content, qsid, typeID, sourceMail, goldCode, productType, ext1);
        // the XML body goes out in chunks of at most 9000 bytes
        int packetCount = buf.length / 9000;
        // A 20000-byte body gives 2 full chunks plus a 2000-byte remainder, so 3 packets; exactly
        // 18000 bytes gives 2.
        if ((buf.length % 9000) > 0) {
            packetCount++;
        }
        // An empty body still produces one packet, with no payload bytes.
        if (buf.length == 0) {
            packetCount = 1;
        }
        for (int i = 0; i < packetCount; i++) {
            // Cleared on each pass so that bytes from the previous, full chunk do not remain after
            // a shorter final chunk.
            Utils.zeroBytes(dsBuffer);
            int size;
            // The last chunk takes what is left: for 20000 bytes, chunk 2 gets 20000 - 18000 =
            // 2000; for 18000 bytes, chunk 1 gets a full 9000.
            if (i == packetCount - 1) {
                size = buf.length - i * 9000;
            } else {
                size = 9000;
            }
            // The chunk is copied to byte 16, after the header space.
            Utils.copyBytes(dsBuffer, 16, buf, i * 9000, size);
            // size goes in as the header-plus-chunk length and comes back as the framed length
            // that sendData sends.
            size = PacketCodec.buildCompressedPacket(144, 106, targetNet.counter, targetNet.sessionId, targetNet.sessionIndex++, dsBuffer, 0, 16 + size, 0, packetCount, i);
            Logger.logWarn("qlmobile", "send...[144, 106]");
            targetNet.sendData(dsBuffer, 0, size);
        }
        return 0;
    }

    /**
     * Builds the XML document for request 106: a request root with one child element per argument,
     * in fixed order. A null title, content, sourceMail, goldCode, productType or ext1 becomes an
     * empty element; from, to, qsid and typeID are written as given. Any exception is printed and
     * null is returned.
     */
    private static String buildRequestXml(String from, String to, String title, String content, String qsid, String typeID, String sourceMail, String goldCode, String productType, String ext1) {
        XmlSerializer xs = Xml.newSerializer();
        StringWriter xml = new StringWriter();
        try {
            xs.setOutput(xml);
            // startDocument writes an XML declaration ahead of the root; the substring at the end
            // strips it.
            xs.startDocument("UTF-8", false);
            xs.startTag("", "request");
            xs.startTag("", "from");
            xs.text(from);
            xs.endTag("", "from");
            xs.startTag("", "to");
            xs.text(to);
            xs.endTag("", "to");
            xs.startTag("", "title");
            if (title == null) {
                title = "";
            }
            xs.text(title);
            xs.endTag("", "title");
            xs.startTag("", "content");
            if (content == null) {
                content = "";
            }
            xs.text(content);
            xs.endTag("", "content");
            // The qsid argument is written under the element name qsid_4x.
            xs.startTag("", "qsid_4x");
            xs.text(qsid);
            xs.endTag("", "qsid_4x");
            xs.startTag("", "typeid");
            xs.text(typeID);
            xs.endTag("", "typeid");
            xs.startTag("", "sourcemail");
            if (sourceMail == null) {
                sourceMail = "";
            }
            xs.text(sourceMail);
            xs.endTag("", "sourcemail");
            xs.startTag("", "goldcode");
            if (goldCode == null) {
                goldCode = "";
            }
            xs.text(goldCode);
            xs.endTag("", "goldcode");
            xs.startTag("", "producttype");
            if (productType == null) {
                productType = "";
            }
            xs.text(productType);
            xs.endTag("", "producttype");
            xs.startTag("", "ext1");
            if (ext1 == null) {
                ext1 = "";
            }
            xs.text(ext1);
            xs.endTag("", "ext1");
            xs.endTag("", "request");
            xs.endDocument();
            String xmlStr = xml.toString();
            // Keeps only the text from "<request" onward, dropping the declaration, so the output
            // starts with the root element.
            return xmlStr.substring(xmlStr.indexOf("<request"), xmlStr.length());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null, after logging, when the XML is null or empty; otherwise returns the string's
     * bytes.
     */
    private static byte[] buildRequestBytes(String from, String to, String title, String content, String qsid, String typeID, String sourceMail, String goldCode, String productType, String ext1) {
        String xml = buildRequestXml(from, to, title, content, qsid, typeID, sourceMail, goldCode, productType, ext1);
        if (xml == null || xml.length() <= 0) {
            Logger.logError(TAG, "getRequestFromXML_106--->str==null!");
            return null;
        }
        // getBytes() with no argument uses the platform default charset, which is UTF-8 on
        // Android.
        return xml.getBytes();
    }

    /**
     * Unlike the other senders, this returns the frame length, or the negative encode result. date
     * and time go into one 64-bit tag (date in the high half), and qsdmId is sent as a decimal string under
     * tag 9.
     */
    public static int sendRequest53(global_net_class targetNet, LoginInfo userInfo, String user, int actionType, int date, int time, String code) {
        // Logs every input, including the version, platform, product and qsdmId, at debug level.
        Logger.logDebug("qlmobile", "Request53--->actionType = " + actionType + ", user = " + user + ", date = " + date + " " + time + ", code = " + code + ", version = " + userInfo.version + ", platform = " + userInfo.platform + ", product = " + userInfo.product + ", qsdm = " + userInfo.qsdmId);
        byte[] dsBuffer = new byte[9000];
        DataTable ds = new DataTable();
        ds.setInt((short) 1, actionType);
        ds.setString((short) 2, user);
        // The mask stops a negative time from sign-extending over the date bits. For example, date
        // 7 and time 930 give 7 × 2^32 + 930 = 30064772002.
        ds.setLong((short) 3, ((long) date << 32) | (time & 0xffffffffL));
        ds.setString((short) 4, code);
        ds.setString((short) 6, userInfo.version);
        ds.setInt((short) 7, userInfo.platform);
        ds.setInt((short) 8, userInfo.product);
        ds.setString((short) 9, String.valueOf(userInfo.qsdmId));
        // result holds the encode length first and then the framed length, and it is also the
        // method's return value.
        int result = ds.encode(dsBuffer, 16, dsBuffer.length - 16);
        if (result >= 0) {
            result = PacketCodec.sendPacket(145, 53, targetNet.cmd, targetNet.sessionId, targetNet.packetCounter++, dsBuffer, 0, result + 16, 0);
        }
        targetNet.sendData(dsBuffer, 0, result);
        return result;
    }
}
