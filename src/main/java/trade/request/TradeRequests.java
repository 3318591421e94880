/*
 * Static request builders, one per sub-code, that turn a screen's values into a DataTable and send
 * it through the given TradeSession. They keep no state of their own, so calls can happen in any
 * order and each one sends at once. Field numbers change meaning between sub-codes: field 20
 * carries an order number, a price, a key or a period, and field 8 a stock code, a fund code or a
 * date, depending on the method. Parameter order therefore does not predict the field a value
 * lands in.
 */
package trade.request;

import app.model.DataTable;

/**
 * Every method builds a fresh DataTable with the account id in field 1 and the password in
 * field 2. It sends the table under 146 with its own sub-code and returns whatever session.request
 * returns. Both account fields are read at call time, so AccountData must already be filled.
 */
public class TradeRequests {

    /**
     * Sub-code 50, and the only request here that also sets field 7, to the constant 7. extraB
     * goes to field 25 and extraA to field 28, with marketId in field 21 and validity in field 30.
     */
    public static int sendOrderRequest(TradeSession session, AccountData account, String orderNo, String stockCode,
                                       int marketId, String price, String quantity, String validity,
                                       int extraA, int extraB) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setInt(7, 7);
        table.setString(20, orderNo);
        table.setInt(21, marketId);
        table.setString(8, stockCode);
        table.setString(22, price);
        table.setString(23, quantity);
        table.setInt(25, extraB);
        table.setString(30, validity);
        table.setInt(28, extraA);
        return session.request(146, 50, table);
    }

    /**
     * Sub-code 52. The fund account goes in field 20 and the company code in field 30, the slots
     * that hold the order number and validity in sendOrderRequest.
     */
    public static int sendBonusSettingRequest(TradeSession session, AccountData account, String fundAccount, String companyCode,
                                              String fundCode, int bonusMode, int feeMode) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, fundAccount);
        table.setString(30, companyCode);
        table.setString(8, fundCode);
        // The bonus mode goes in field 29; the order request uses field 21 for the market id.
        table.setInt(29, bonusMode);
        table.setInt(28, feeMode);
        return session.request(146, 52, table);
    }

    /**
     * Sub-code 57. It uses fields 56 and 57 for text and amount, the same fields that carry
     * interestCode and rate in sendRequest56.
     */
    public static int sendRequest57(TradeSession session, AccountData account, String defaultPrice, String effectiveDate,
                                    String code, String text, String amount) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, defaultPrice);
        table.setString(30, effectiveDate);
        table.setString(8, code);
        table.setString(56, text);
        table.setString(57, amount);
        return session.request(146, 57, table);
    }

    /**
     * Sub-code 53 lays out its arguments unlike its neighbours. code goes to field 20, sellPrice
     * to 30 and effectiveDate to 8, with signYear and signMonth in 34 and 35.
     */
    public static int sendRequest53(TradeSession session, AccountData account, String code, String sellPrice,
                                    String effectiveDate, String signYear, String signMonth) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, code);
        table.setString(30, sellPrice);
        table.setString(8, effectiveDate);
        table.setString(34, signYear);
        table.setString(35, signMonth);
        return session.request(146, 53, table);
    }

    /**
     * Sub-code 51. tradeCode is written to field 33 and minPrice to field 10, although minPrice is
     * the last parameter.
     */
    public static int sendRequest51(TradeSession session, AccountData account, String defaultPrice, String volume,
                                    String tradeDate, String tradeCode, String minPrice) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, defaultPrice);
        table.setString(30, volume);
        table.setString(8, tradeDate);
        table.setString(10, minPrice);
        table.setString(33, tradeCode);
        return session.request(146, 51, table);
    }

    /**
     * Sub-code 55, with the same first three fields as sendRequest51 and name in field 10.
     */
    public static int sendRequest55(TradeSession session, AccountData account, String defaultPrice, String date,
                                    String code, String name) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, defaultPrice);
        table.setString(30, date);
        table.setString(8, code);
        table.setString(10, name);
        return session.request(146, 55, table);
    }

    /**
     * Sub-code 54. Fields 20, 30 and 8 carry strings, and interestValue goes to field 36 as an
     * int.
     */
    public static int sendRequest54(TradeSession session, AccountData account, String defaultPrice, String effectiveDate,
                                    String code, int interestValue) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, defaultPrice);
        table.setString(30, effectiveDate);
        table.setString(8, code);
        table.setInt(36, interestValue);
        return session.request(146, 54, table);
    }

    /**
     * Sub-code 63, which carries only the two account fields.
     */
    public static int sendRequest63(TradeSession session, AccountData account) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        return session.request(146, 63, table);
    }

    /**
     * Sub-code 62. The password parameter is sent in field 10, separate from account.password in
     * field 2, and both are included.
     */
    public static int sendRequest62(TradeSession session, AccountData account, String key, String period,
                                    String nickname, String password) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, key);
        table.setString(30, period);
        table.setString(8, nickname);
        table.setString(10, password);
        return session.request(146, 62, table);
    }

    /**
     * Sub-code 56. As in sendRequest62, field 10 carries the password argument while field 2
     * carries account.password.
     */
    public static int sendRequest56(TradeSession session, AccountData account, String price, String date,
                                    String code, String password, String interestCode, String rate) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, price);
        table.setString(30, date);
        table.setString(8, code);
        table.setString(10, password);
        table.setString(56, interestCode);
        table.setString(57, rate);
        return session.request(146, 56, table);
    }

    /**
     * Sub-code 58, which sends only the account fields, like sendRequest63.
     */
    public static int sendRequest58(TradeSession session, AccountData account) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        return session.request(146, 58, table);
    }

    /**
     * Sub-code 59 sends period, version and name in fields 20, 30 and 8. Example: pageNo 3 with
     * pageSize 20 adds field 11 = 3 and field 12 = 20. A pageSize of 0 or below sends neither
     * field, whatever pageNo is.
     */
    public static int sendRequest59(TradeSession session, AccountData account, String period, String version,
                                    String name, int pageNo, int pageSize) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, period);
        table.setString(30, version);
        table.setString(8, name);

        // paging fields are only sent when a page size is given
        if (pageSize > 0) {
            table.setInt(11, pageNo);
            table.setInt(12, pageSize);
        }

        return session.request(146, 59, table);
    }

    /**
     * Sub-code 60, with the same fields 20 and 30 as sendRequest59 but no name and no paging.
     */
    public static int sendRequest60(TradeSession session, AccountData account, String period, String version) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, period);
        table.setString(30, version);
        return session.request(146, 60, table);
    }

    /**
     * Sub-code 61 puts orderNo and entrustSide in fields 20 and 30, then the remaining arguments
     * in fields 79 to 90 in parameter order. Only stockCode (79) and tradeAmount (83) go through
     * setUtf16String; the rest use setString.
     */
    public static int sendRequest61(TradeSession session, AccountData account, String orderNo, String entrustSide,
                                    String stockCode, String stockName, String quantity, String price,
                                    String tradeAmount, String tradeValue, String commission, String vat,
                                    String custCode, String profitLoss, String remark, String note) {
        DataTable table = new DataTable();
        table.setString(1, account.accountId);
        table.setString(2, account.password);
        table.setString(20, orderNo);
        table.setString(30, entrustSide);
        table.setUtf16String(79, stockCode);
        table.setString(80, stockName);
        table.setString(81, quantity);
        table.setString(82, price);
        table.setUtf16String(83, tradeAmount);
        table.setString(84, tradeValue);
        table.setString(85, commission);
        table.setString(86, vat);
        table.setString(87, custCode);
        table.setString(88, profitLoss);
        table.setString(89, remark);
        table.setString(90, note);
        return session.request(146, 61, table);
    }
}
