/*
 * Turns each trade query or order call into a DataTable of numbered fields and hands it to the
 * inherited request under main type 146, returning that call's int result unchanged. No method
 * writes any field of this object: each one builds a new table, fills the credential fields from
 * app, then adds its own arguments under tags that depend on its subtype. Some methods share a
 * subtype, so only the fields present tell their requests apart: queryTradeDetail and
 * queryAccountSummary use 2, submitOrder and submitQuickOrder use 26, and submitCancel and
 * submitModify use 31. The only branches skip optional fields on a sentinel or empty input and
 * pick the fund account in sendAccountRequest.
 */
package trade.request;

import app.model.DataTable;
import trade.core.config.TradeConfig;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;

/**
 * Builds one DataTable per call and passes it to TradeSession.request under main type 146 with
 * a per-method subtype. The int result is whatever request returns. Field tags are numeric,
 * and their meaning depends on the subtype. For example, field 6 holds an index in subtype 2, a
 * quantity in 26 and a direction in 83. Most bodies start with the fund account (1), password (2)
 * and trade account (16). These are read from app.accountData and app.userId at call time, so they
 * reflect the state at that moment. Some subtypes omit field 2 or 16.
 */
public class TradeRequestSender extends TradeSession {
    /**
     * The QLMobile goes straight to TradeSession. The app object that every method below reads is
     * not declared here, so it comes from the inherited state.
     */
    public TradeRequestSender(QLMobile qlMobile) {
        super(qlMobile);
    }

    @Override
    public int queryDailyStatement(int beginDate, int endDate) {
        // The dates go as ints in fields 11 and 12. queryCancelableEntrusts, queryEntrustList,
        // queryDeliveryOrder and queryRecordsByDate use the same pair, while queryHoldings puts
        // page and page size in those two tags.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(11, beginDate);
        reqBody.setInt(12, endDate);
        return super.request(146, 3, reqBody);
    }

    @Override
    public int queryTradeDetail(int index) {
        // Shares subtype 2 with queryAccountSummary. The index in field 6 is the only difference
        // between the two bodies, so a call with index 0 still sends field 6 and differs from the
        // summary request.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(6, index);
        return super.request(146, 2, reqBody);
    }

    @Override
    public int queryOrderStatus(String flag) {
        // No password is sent. The body is fund account, trade account and one string in field 8.
        // cancelEntrust, queryDeclareStatus and queryBatchCancel use the same three-field layout
        // with wthth in field 8 and differ only by subtype: 163, 164 and 161 against 162 here.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        reqBody.setString(8, flag);
        return super.request(146, 162, reqBody);
    }

    @Override
    public int queryCancelableEntrusts(int beginDate, int endDate, String data1, String data2) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        // Same tags as queryEntrustList (11, 12, 20, 21, no password), with the subtype as the
        // only difference: 13 here and 12 there.
        reqBody.setInt(11, beginDate);
        reqBody.setInt(12, endDate);
        reqBody.setString(20, data1);
        reqBody.setString(21, data2);
        return super.request(146, 13, reqBody);
    }

    @Override
    public int queryHoldings(int page, int pageSize) {
        Logger.logInfo("-------------[146,10] 股票持仓查询-----------");
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        // Field 7 is fixed at 0 on every call and callers cannot change it here.
        // queryBuyableQuantity and submitOrder put a market or security class in the same tag.
        reqBody.setInt(7, 0);
        reqBody.setInt(11, page);
        reqBody.setInt(12, pageSize);
        return super.request(146, 10, reqBody);
    }

    @Override
    public int queryAccountSummary() {
        // Carries only the three credential fields, so it is the bare form of the subtype 2
        // request that queryTradeDetail extends with field 6.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        return super.request(146, 2, reqBody);

    }

    @Override
    public int queryRelatedSecurities(String zqdm) {
        // The security code goes into field 35, a tag that no other method in this class writes.
        // Field 8 holds the code in most other methods.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setString(35, zqdm);
        return super.request(146, 84, reqBody);
    }

    /**
     * Field 20 is sent only when rqf is non-null and non-empty. This body carries no trade account
     * field 16.
     */
    @Override
    public int queryBusinessRecords(String rqf) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        // A null or empty rqf is dropped rather than sent as an empty string. For example, rqf ""
        // yields a body of just fields 1 and 2.
        if (rqf != null && rqf.length() > 0) {
            reqBody.setString(20, rqf);
        }
        return super.request(146, 40, reqBody);
    }

    /**
     * This body carries no trade account field 16, only the fund account, the password and the
     * direction in field 6.
     */
    @Override
    public int queryDeliveryDetail(int forward) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setInt(6, forward);
        return super.request(146, 45, reqBody);

    }

    @Override
    public int queryBuyableQuantity(String zqdm, int market) {
        // The market goes into field 7 and the security code into field 8, the same tags that
        // submitOrder uses for zqlb and zqdm. There is no password field.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        reqBody.setInt(7, market);
        reqBody.setString(8, zqdm);
        // Field 0 receives a fixed 12-byte array that is the same on every call. This is the only
        // setBytes call and the only use of tag 0 in the class.
        byte[] versionBase = new byte[]{0x09, 0x07, 0x1f, 0x15, 0x19, 0x06, 0x22, 0x32, 0x28, 0x23, 0x0F, 0x00};
        reqBody.setBytes(0, versionBase);
        return super.request(146, 20, reqBody);
    }

    @Override
    public int submitOrder(String gdzh, int zqlb, String zqdm, String wtjg, int mmlb, int wtsl, int bjlb, int jypb, int jydw) {
        // Logs the arguments at debug level under the tag "TAG" before the body is built. The
        // credential fields are not logged.
        Logger.logDebug("TAG", " ----- gdzh = " + gdzh);
        Logger.logDebug("TAG", " ----- market = " + zqlb);
        Logger.logDebug("TAG", " ----- zqdm = " + zqdm);
        Logger.logDebug("TAG", " ----- wtjg = " + wtjg);
        Logger.logDebug("TAG", " ----- mmlb = " + mmlb);
        Logger.logDebug("TAG", " ----- hbdm = " + wtsl);
        Logger.logDebug("TAG", " ----- zqlb = " + bjlb);
        Logger.logDebug("TAG", " ----- jypb = " + jypb);
        Logger.logDebug("TAG", " ----- jydw = " + jydw);
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setString(5, gdzh);
        reqBody.setInt(7, zqlb);
        reqBody.setString(8, zqdm);
        reqBody.setString(20, wtjg);
        reqBody.setInt(21, mmlb);
        // jydw in field 32 is the only field that sets this body apart from submitQuickOrder,
        // which goes out under the same subtype 26.
        reqBody.setInt(32, jydw);
        reqBody.setInt(6, wtsl);
        // -1 is the sentinel for no jypb. With jypb 5, field 30 carries 5. With -1, the body has
        // no field 30 at all, and no other value is skipped.
        if (jypb != -1) {
            reqBody.setInt(30, jypb);
        }
        return super.request(146, 26, reqBody);
    }

    @Override
    public int cancelEntrust(String wthth) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        reqBody.setString(8, wthth);
        return super.request(146, 163, reqBody);
    }

    @Override
    public int queryEntrustList(int bdate, int edate, String keys, String stockCode) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        reqBody.setInt(11, bdate);
        reqBody.setInt(12, edate);
        reqBody.setString(20, keys);
        reqBody.setString(21, stockCode);
        return super.request(146, 12, reqBody);
    }

    @Override
    public int queryDeclareStatus(String wthth) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        reqBody.setString(8, wthth);
        return super.request(146, 164, reqBody);
    }

    /**
     * Same date range and 31/32 layout as queryRecordsByDate, with the password in field 2 added
     * and sent as subtype 4.
     */
    @Override
    public int queryDeliveryOrder(int bdate, int edate, String gddm, String rqf) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(11, bdate);
        reqBody.setInt(12, edate);
        reqBody.setString(31, gddm);
        reqBody.setString(32, rqf);
        return super.request(146, 4, reqBody);
    }

    @Override
    public int queryCreditInfo() {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        return super.request(146, 34, reqBody);
    }

    @Override
    public int queryBatchCancel(String wthth) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        reqBody.setString(8, wthth);
        return super.request(146, 161, reqBody);
    }

    @Override
    public int queryInvestorInfo(String userName, String shareholder) {
        // userName and shareholder fill fields 20 and 21, the string pair that
        // queryCancelableEntrusts and queryEntrustList also use. Subtype 160 and the missing date
        // fields set this one apart.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        reqBody.setString(20, userName);
        reqBody.setString(21, shareholder);
        return super.request(146, 160, reqBody);
    }

    @Override
    public int submitQuickOrder(String gdzh, int zqlb, String zqdm, String wtjg, int mmlb, int wtsl, int bjlb, int jypb) {
        Logger.logDebug("TAG", " ----- gdzh = " + gdzh);
        Logger.logDebug("TAG", " ----- market = " + zqlb);
        Logger.logDebug("TAG", " ----- zqdm = " + zqdm);
        Logger.logDebug("TAG", " ----- wtjg = " + wtjg);
        Logger.logDebug("TAG", " ----- mmlb = " + mmlb);
        Logger.logDebug("TAG", " ----- hbdm = " + wtsl);
        Logger.logDebug("TAG", " ----- zqlb = " + bjlb);
        Logger.logDebug("TAG", " ----- jypb = " + jypb);
        // Builds the same body as submitOrder without field 32 (jydw). The rule that omits field
        // 30 when jypb is -1 works the same way, and both requests go out as subtype 26.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setString(5, gdzh);
        reqBody.setInt(7, zqlb);
        reqBody.setString(8, zqdm);
        reqBody.setString(20, wtjg);
        reqBody.setInt(21, mmlb);
        reqBody.setInt(6, wtsl);
        if (jypb != -1) {
            reqBody.setInt(30, jypb);
        }
        return super.request(146, 26, reqBody);
    }

    @Override
    public int submitBatchOrder(String bzdm, String dm, int lb, String wtjg,
                                String zqsl, String zhdm, String jypb, String zqmc,
                                String wbzh) {
        // Fields 8, 40 to 45 and 63 match submitBatchByCode and submitBatchOrderRequest. bzdm in
        // field 10 is present here and in submitBatchOrderRequest but not in submitBatchByCode.
        // This body is identical to submitBatchOrderRequest's, so the subtype alone tells them
        // apart: 167 here, 166 there and 165 for the by-code variant.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setString(10, bzdm);
        reqBody.setString(8, dm);
        reqBody.setInt(40, lb);
        reqBody.setString(41, wtjg);
        reqBody.setString(42, zqsl);
        reqBody.setString(43, zhdm);
        reqBody.setString(44, jypb);
        reqBody.setString(45, zqmc);
        reqBody.setString(63, wbzh);
        return super.request(146, 167, reqBody);
    }

    @Override
    public int submitTransfer(int zhlb, String bankPass, String curCode, long je,
                              int yhdm, int bz, int fundPass, int zhdm, long wbqsyt) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        // Field 5 is derived from yhdm through app.accountData.getNameById at call time. yhdm
        // itself also goes into field 7 as an int.
        reqBody.setString(5, app.accountData.getNameById(yhdm));
        reqBody.setInt(20, zhlb);
        reqBody.setString(8, bankPass);
        // je and wbqsyt are written as longs in fields 21 and 25. These are the only setLong calls
        // in the class, so the amount is not narrowed to an int.
        reqBody.setLong(21, je);
        reqBody.setString(22, curCode);
        reqBody.setInt(7, yhdm);
        reqBody.setInt(23, bz);
        reqBody.setInt(26, fundPass);
        reqBody.setInt(6, zhdm);
        reqBody.setLong(25, wbqsyt);
        return super.request(146, 32, reqBody);
    }

    @Override
    public int submitDeclaration(String zjzh, String zqdm, String wtsl, String wtjg,
                                 int zqlb, int mmlb, int hbdm, String data, int bjlb) {
        // The layout differs from submitOrder. Here the security code is in field 10 and the price
        // string in field 8, while submitOrder puts the code in 8 and the price in 20, and zjzh
        // takes field 5.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(7, zqlb);
        reqBody.setString(5, zjzh);
        reqBody.setString(10, zqdm);
        reqBody.setString(8, wtjg);
        reqBody.setInt(25, mmlb);
        reqBody.setInt(22, hbdm);
        reqBody.setString(23, data);
        reqBody.setInt(24, bjlb);
        return super.request(146, 28, reqBody);
    }

    @Override
    public int submitCancel(String zjzh, String zqdm, String wthth, int market, int wtsl, int mmlb) {
        // Shares subtype 31 with submitModify. Both bodies carry fields 10, 8, 22, 21 and 20.
        // submitModify adds 60 and 6, and it puts jg rather than mmlb into field 7.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(7, mmlb);
        reqBody.setString(10, zjzh);
        reqBody.setString(8, zqdm);
        reqBody.setString(22, wthth);
        reqBody.setInt(21, market);
        reqBody.setInt(20, wtsl);
        return super.request(146, 31, reqBody);
    }

    @Override
    public int submitModify(String zjzh, String dm, String wthth, int market, int bid, int jg,
                            int jyl, int wtsl) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setString(10, zjzh);
        reqBody.setString(8, dm);
        reqBody.setString(22, wthth);
        reqBody.setInt(21, market);
        reqBody.setInt(20, bid);
        reqBody.setInt(7, jg);
        reqBody.setInt(60, jyl);
        reqBody.setInt(6, wtsl);
        return super.request(146, 31, reqBody);
    }

    /**
     * Date range in 11/12 plus fields 31 and 32, like queryDeliveryOrder, but without the password
     * field and under subtype 11.
     */
    @Override
    public int queryRecordsByDate(int beginDate, int endDate, String data1, String data2) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(16, app.userId);
        reqBody.setInt(11, beginDate);
        reqBody.setInt(12, endDate);
        reqBody.setString(31, data1);
        reqBody.setString(32, data2);
        return super.request(146, 11, reqBody);
    }

    /**
     * Only the fund account is sent. Neither the password nor the trade account is sent.
     */
    @Override
    public int sendBasicRequest(int type, int flag, String value1, String value2, String value3, String value4) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        // type and flag go into fields 24 and 25 as ints, and value1 to value4 fill fields 20 to
        // 23 in argument order.
        reqBody.setInt(24, type);
        reqBody.setInt(25, flag);
        reqBody.setString(20, value1);
        reqBody.setString(21, value2);
        reqBody.setString(22, value3);
        reqBody.setString(23, value4);
        return super.request(146, 30, reqBody);
    }

    @Override
    public int sendAccountRequest(String account, String value, int flag, String code, int count,
                                  String extra1, String extra2) {
        DataTable reqBody = new DataTable();
        // The loop below overwrites this starting value only when an entry's code matches account.
        String accountType = new String();
        // prefer the fund account registered for the given account code
        for (AccountData.BankAccountItem entry : app.accountData.bankAccountItems) {
            // The first entry whose code equals the argument, ignoring case, wins. When
            // bankAccountItems has any entries, account must not be null, because
            // compareToIgnoreCase(null) throws NullPointerException.
            if (entry.code.compareToIgnoreCase(account) == 0) {
                accountType = entry.accountId;
                break;
            }
        }
        // Falls back to the logged-in fund account when no entry matched, which leaves
        // accountType as the empty string set above. It also falls back when the matched entry's
        // account is null or empty.
        reqBody.setString(1, accountType == null || accountType.length() <= 0 ? app.accountData.accountId : accountType);
        reqBody.setString(2, app.accountData.password);
        // The raw account argument still goes into field 20, whichever fund account was picked for
        // field 1. This body has no trade account field 16.
        reqBody.setString(20, account);
        reqBody.setString(22, value);
        reqBody.setInt(6, flag);
        reqBody.setString(33, code);
        reqBody.setInt(34, count);
        // extra1 and extra2 are checked separately and go into fields 13 and 14 only when non-null
        // and non-empty. For example, extra1 "" and extra2 "x" yield field 14 but no field 13.
        if (extra1 != null && !"".equals(extra1)) {
            reqBody.setString(13, extra1);
        }
        if (extra2 != null && !"".equals(extra2)) {
            reqBody.setString(14, extra2);
        }
        return super.request(146, 41, reqBody);
    }

    @Override
    public int submitBatchByCode(String dm, int lb, String wtjg, String zqsl, String zhdm,
                                 String jypb, String zqmc, String wbzh) {
        // Unlike the other two batch methods, this body has no field 10. The rest of its tags
        // match, and it is sent as subtype 165.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setString(8, dm);
        reqBody.setInt(40, lb);
        reqBody.setString(41, wtjg);
        reqBody.setString(42, zqsl);
        reqBody.setString(43, zhdm);
        reqBody.setString(44, jypb);
        reqBody.setString(45, zqmc);
        reqBody.setString(63, wbzh);
        return super.request(146, 165, reqBody);
    }

    @Override
    public int submitBatchOrderRequest(String bzdm, String dm, int lb, String wtjg,
                                       String zqsl, String zhdm, String jypb, String zqmc,
                                       String wbzh) {
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setString(10, bzdm);
        reqBody.setString(8, dm);
        reqBody.setInt(40, lb);
        reqBody.setString(41, wtjg);
        reqBody.setString(42, zqsl);
        reqBody.setString(43, zhdm);
        reqBody.setString(44, jypb);
        reqBody.setString(45, zqmc);
        reqBody.setString(63, wbzh);
        return super.request(146, 166, reqBody);
    }

    @Override
    public int queryChange(int requestBodyType, String dm, String wthth, int wth, int zqlb) {
        // requestBodyType is sent as data in field 20 and does not pick the subtype, which stays
        // 35 for every call.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(20, requestBodyType);
        reqBody.setString(8, dm);
        reqBody.setInt(21, wth);
        reqBody.setString(22, wthth);
        reqBody.setInt(7, zqlb);
        return super.request(146, 35, reqBody);
    }

    @Override
    public int queryMarketData(int market, String zqdm, String zhdm, int rate, int jypb,
                               int wtjg, int wtsl, int sxsj) {
        // The fund account is written twice, to field 1 and to field 5. submitOrder takes field 5
        // from its gdzh argument, but here it is always the logged-in fund account. wtjg is an int
        // in field 6 here, not the price string that the order methods send.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(5, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(6, wtjg);
        reqBody.setString(8, zqdm);
        reqBody.setInt(7, jypb);
        reqBody.setInt(21, market);
        reqBody.setInt(23, rate);
        reqBody.setString(20, zhdm);
        reqBody.setInt(25, wtsl);
        reqBody.setInt(26, sxsj);
        return super.request(146, 171, reqBody);
    }

    @Override
    public int queryTodayOrders(int market, String zqdm, String forward, int rate, int fs,
                                int wtsl, int sfzfwt, String stockCode) {
        // market is an int in field 20 and forward is a string in field 22. Field 20 holds a
        // string in most other methods, so the tag's type depends on subtype 36.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(20, market);
        reqBody.setString(8, zqdm);
        reqBody.setInt(21, rate);
        reqBody.setString(22, forward);
        reqBody.setInt(7, fs);
        reqBody.setInt(6, wtsl);
        reqBody.setInt(23, sfzfwt);
        reqBody.setString(24, stockCode);
        return super.request(146, 36, reqBody);
    }

    @Override
    public int queryHistory(int requestBodyType, String bysj) {
        // requestBodyType goes into field 51, the same tag that queryHistoryPage uses for its
        // forward argument. The two are told apart by subtypes 80 and 81.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(51, requestBodyType);
        reqBody.setString(20, bysj);
        return super.request(146, 80, reqBody);
    }

    @Override
    public int queryHistoryPage(int forward, String jyr, int rate, String qsxh, String qsclsj,
                                String qsbjsj, String wtbh, String jygwdjh) {
        // Subtypes 80 to 83 run from queryHistory down to queryBalanceChange, and all four carry
        // the full credential set of fields 1, 2 and 16. This page request also adds field 50
        // (jyr) and field 66 (jygwdjh).
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(51, forward);
        reqBody.setString(50, jyr);
        reqBody.setInt(6, rate);
        reqBody.setString(33, qsxh);
        reqBody.setString(20, qsclsj);
        reqBody.setString(22, qsbjsj);
        reqBody.setString(52, wtbh);
        reqBody.setString(66, jygwdjh);
        return super.request(146, 81, reqBody);
    }

    @Override
    public int queryStockList(int rate, String wtbh, String stockCode) {
        // wtbh goes into field 53 here but into field 52 in queryHistoryPage. rate uses field 6 in
        // both.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(6, rate);
        reqBody.setString(53, wtbh);
        reqBody.setString(54, stockCode);
        return super.request(146, 82, reqBody);
    }

    @Override
    public int queryBalanceChange(int forward) {
        // Same shape as queryDeliveryDetail, with a direction int in field 6, plus trade account
        // 16, sent as subtype 83 instead of 45.
        DataTable reqBody = new DataTable();
        reqBody.setString(1, app.accountData.accountId);
        reqBody.setString(2, app.accountData.password);
        reqBody.setString(16, app.userId);
        reqBody.setInt(6, forward);
        return super.request(146, 83, reqBody);
    }


}
