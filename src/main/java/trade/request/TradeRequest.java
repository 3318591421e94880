/*
 * Builds request tables for a trading session and hands each one to the inherited request method,
 * along with a request type and a func number. Most methods use request type 146;
 * queryTradeHistory and queryAccountLogin use 148. Several methods share a func number and differ
 * only in the extra fields they fill. Func 27 serves queryEntrustList, queryShareHolding,
 * queryAllotment and queryRepayment, func 26 serves both history-deal queries, and func 10 serves
 * queryTodayOrders and queryStockPrice. queryAccountByName and queryOrderHistory pick field 1 from
 * the stored bank account list, and queryHoldingValue takes field 1 from its own first argument.
 */
package trade.request;

import app.model.DataTable;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.tools.Logger;

/**
 * Each method builds a new DataTable, puts the account in field 1 and the password in field 2,
 * adds its own fields, and passes the table to request with a request type and func number. It
 * returns that call's result. The credentials are read from app.accountData on every call, so a
 * changed account applies from the next request. Apart from the orderNo checks, no method
 * validates its arguments; values go into the table as given.
 */
public class TradeRequest extends TradeSession {

  /**
   * Every method below reads accountData through app, and queryAccountLogin also reads
   * getDeviceToken and versionName, so app must carry those before the first request is built.
   */
  public TradeRequest(QLMobile app) {
    super(app);
  }

  // 查询资金余额
  @Override
  public int queryFundBalance(int start, int count) {
    // start goes in field 11 and count in field 12, with func 3. Other row-ranged queries here put
    // an end row in field 12 instead; the value is sent as given. For example, queryFundBalance(0,
    // 20) sends 0 and 20.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, start);
    dataTable.setInt(12, count);
    return request(146, 3, dataTable);
  }

  // 查询股票报价
  @Override
  public int queryStockQuote(String stockCode, int position) {
    // 请求返回的字段列表
    byte[] buffer = {9, 7, 31, 21, 25, 6,
                     34, 35, 15,
                     50, 40, 52, 42, 54, 44, 56, 46, 58, 48,
                     51, 41, 53, 43, 55, 45, 57, 47, 59, 49,
                     29, 30};

    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(8, stockCode);
    // The 31-byte list is the only value any method here puts in field 0. It is stored as raw
    // bytes in the order written, so reordering or adding entries changes the table sent with func
    // 20. The stock code goes in field 8.
    dataTable.setBytes(0, buffer);
    return request(146, 20, dataTable);
  }

  // 查询持仓股
  @Override
  public int queryPosition(int startRow, int endRow) {
    // The row window goes in field 11 (start) and field 12 (end), with func 5. For example,
    // queryPosition(0, 20) sends 0 in field 11 and 20 in field 12.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, startRow);
    dataTable.setInt(12, endRow);
    return request(146, 5, dataTable);
  }

  // 查询交割单
  @Override
  public int queryDeliveryList(int beginRow, int endRow, String startDate, String endDate) {
    // The two date strings go into fields 33 and 34 exactly as passed, with no format or order
    // check, along with the row window in 11 and 12 and func 9.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, beginRow);
    dataTable.setInt(12, endRow);
    dataTable.setString(33, startDate);
    dataTable.setString(34, endDate);
    return request(146, 9, dataTable);

  }

  // 查询当日委托
  @Override
  public int queryTodayOrders(int beginRow, int endRow) {
    // This method shares func 10 with queryStockPrice. The two tables differ only in their extra
    // fields: 11 and 12 here, 7 and 8 there.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, beginRow);
    dataTable.setInt(12, endRow);
    return request(146, 10, dataTable);

  }

  // 查询交易日
  @Override
  public int queryTradeDate() {
    // Only the credential fields are sent, with func 2.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    return request(146, 2, dataTable);
  }

  // 查询当前委托订单状态
  @Override
  public int queryOrderStatus(String orderNo) {
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    // A null or empty orderNo leaves field 20 unset, so the request carries only fields 1 and 2.
    // For example, passing "" sends just the credentials with func 40. Any non-empty string, even
    // a blank one, is sent.
    if (orderNo != null && orderNo.length() > 0) {
      dataTable.setString(20, orderNo);
    }
    return request(146, 40, dataTable);
  }

  // 查询单笔委托成交记录
  @Override
  public int queryDealRecords(String orderNo) {
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    // The same null-or-empty rule applies here, with the order number going to field 35. Func 44
    // here is sent under request type 146; queryTradeHistory uses func 44 under type 148.
    if (orderNo != null && orderNo.length() > 0) {
      dataTable.setString(35, orderNo);
    }
    return request(146, 44, dataTable);

  }

  // 查询5档行情
  @Override
  public int queryMarketDepth(int beginRow, int endRow) {
    // The row bounds go in fields 11 and 12, with func 127.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, beginRow);
    dataTable.setInt(12, endRow);
    return request(146, 127, dataTable);

  }

  // 查询股票现在价
  @Override
  public int queryStockPrice(String stockCode, int position) {
    // position goes in field 7 and the stock code in field 8. queryKLine uses the same two slots,
    // for bar and code, but sends func 19 instead of 10.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(7, position);
    dataTable.setString(8, stockCode);
    return request(146, 10, dataTable);

  }

  // 查询授信额度
  // func=90
  @Override
  public int queryCreditLimit() {
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    return request(146, 90, dataTable);
  }

  // 查询分钟走势
  // field id=20 表示查询多少根
  @Override
  public int queryMinuteBars(int count) {
    // count is written to field 20 without bounds, so zero or negative values pass through
    // unchanged.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(20, count);
    return request(146, 200, dataTable);
  }

  // 提交委托
  @Override
  public int submitOrder(int orderType,
      int orderPrice,
      String stockCode,
      String orderNum)
  {
    // The price is an int in field 12, so any fractional price must already be encoded as an
    // integer by the caller. The code and quantity are strings in fields 31 and 32. This layout is
    // unlike placeOrder, which sends the price as a string in field 8.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderType);
    dataTable.setInt(12, orderPrice);
    dataTable.setString(31, stockCode);
    dataTable.setString(32, orderNum);
    return request(146, 4, dataTable);
  }

  // 查询银行余额
  // func=93
  @Override
  public int queryBankBalance() {
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    return request(146, 93, dataTable);
  }

  // 查询K线图
  // func=19
  @Override
  public int queryKLine(String stockCode, int bar) {
    // bar goes in field 7 and the stock code in field 8, the same slots queryStockPrice uses.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(7, bar);
    dataTable.setString(8, stockCode);
    return request(146, 19, dataTable);

  }

  // 查询可撤单
  @Override
  public int cancelTransfer(int beginRow, int endRow, String orderNo, String verifyCode) {
    // The row window goes in 11 and 12, the order number in 56 and the verify code in 57, with
    // func 128. Null or empty values are not filtered, unlike in queryOrderStatus.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, beginRow);
    dataTable.setInt(12, endRow);
    dataTable.setString(56, orderNo);
    dataTable.setString(57, verifyCode);
    return request(146, 128, dataTable);

  }

  // 下单
  @Override
  public int placeOrder(String orderNo, String orderPrice, int orderType, int stockCount, int orderDate, int orderLong) {
    // placeOrder, cancelOrder and modifyOrder share one field layout: two ints in 11 and 12, the
    // order number in 5, the type in 7, the price as a string in 8 and the share count in 6. Only
    // the func differs: 120, 124 and 121. For example, placeOrder("A1", "10.50", 1, 100, d, l)
    // sends 8="10.50", 6=100, 7=1, 11=d and 12=l.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderDate);
    dataTable.setInt(12, orderLong);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderType);
    dataTable.setString(8, orderPrice);
    dataTable.setInt(6, stockCount);
    return request(146, 120, dataTable);

  }

  // 查询成交历史
  @Override
  public int queryHistoryDeals(String orderNo, int orderPrice, String orderType, String orderDate, int orderLong2, int orderLong, int orderDate2, int orderDate3) {
    // Func 26 is also used by queryHistoryDealsByCode, which sends these same fields plus a string
    // in field 22. Here orderDate2 goes to field 33 as an int.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderPrice);
    dataTable.setString(8, orderType);
    dataTable.setString(20, orderDate);
    dataTable.setInt(21, orderLong2);
    dataTable.setInt(6, orderLong);
    dataTable.setInt(33, orderDate2);
    return request(146, 26, dataTable);

  }

  // 撤单指令
  @Override
  public int cancelOrder(String orderNo, String orderPrice, int orderType, int stockCount, int orderTime, int orderLong) {
    // orderTime takes the field-11 slot that placeOrder fills with orderDate, and orderLong goes
    // to field 12 as in placeOrder.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderTime);
    dataTable.setInt(12, orderLong);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderType);
    dataTable.setString(8, orderPrice);
    dataTable.setInt(6, stockCount);
    return request(146, 124, dataTable);

  }

  // 查询委托列表
  @Override
  public int queryEntrustList(String stockCode, int orderType, String beginDate, String endDate, int orderCount, int beginLine, String userOrderNo) {
    // Among the func-27 methods, fields 5, 7, 8, 20, 23 and 21 follow the same pattern. Only this
    // one also fills field 10, with userOrderNo. orderCount goes to 23 and beginLine to 21.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, stockCode);
    dataTable.setInt(7, orderType);
    dataTable.setString(8, beginDate);
    dataTable.setString(20, endDate);
    dataTable.setInt(23, orderCount);
    dataTable.setInt(21, beginLine);
    dataTable.setString(10, userOrderNo);
    return request(146, 27, dataTable);

  }

  // 查询资金帐号间的资金流转
  @Override
  public int queryFundFlow(int orderNo) {
    // The int argument goes in field 6 as an int. queryCapitalDetail builds the same table but
    // sends func 137 instead of 115.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(6, orderNo);
    return request(146, 115, dataTable);

  }

  // 改单指令
  @Override
  public int modifyOrder(String orderNo, String orderPrice, int orderType, int stockCount, int orderLong, int orderDate) {
    // The parameter names are reversed against placeOrder: here orderLong lands in field 11 and
    // orderDate in 12. Callers must fill arguments by position for each method, not by name.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderLong);
    dataTable.setInt(12, orderDate);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderType);
    dataTable.setString(8, orderPrice);
    dataTable.setInt(6, stockCount);
    return request(146, 121, dataTable);

  }

  // 查询资金股份明细
  @Override
  public int queryCapitalDetail(int orderNo) {
    // This table is identical to queryFundFlow's; only the func number, 137, tells the two
    // requests apart.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(6, orderNo);
    return request(146, 137, dataTable);

  }

  // 查询成交历史(2)
  @Override
  public int queryHistoryDealsByCode(String orderNo, int orderPrice, String orderType, String orderDate, int orderLong2, int orderLong, int orderDate2, int orderDate3, String orderDateStr) {
    // This table is the queryHistoryDeals table plus orderDateStr in field 22, still under func
    // 26.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderPrice);
    dataTable.setString(8, orderType);
    dataTable.setString(20, orderDate);
    dataTable.setInt(21, orderLong2);
    dataTable.setInt(6, orderLong);
    dataTable.setInt(33, orderDate2);
    dataTable.setString(22, orderDateStr);
    return request(146, 26, dataTable);

  }

  // 按帐号种类查找对应资金帐号, 找不到时使用当前资金帐号
  @Override
  public int queryAccountByName(String AccountType, String s, int p, String orderDate, String orderDate2) {
    // The loop scans bankAccountItems in list order and takes the accountId of the first item
    // whose code equals AccountType, ignoring case; later matches are never looked at. With items
    // coded "X" and "y", AccountType "Y" picks the second item. A null AccountType makes
    // String.compareToIgnoreCase throw NullPointerException as soon as the list has an item.
    String mainAccount = new String();
    for (AccountData.BankAccountItem item : app.accountData.bankAccountItems) {
      if (item.code.compareToIgnoreCase(AccountType) == 0) {
        mainAccount = item.accountId;
        break;
      }
    }
    DataTable dataTable = new DataTable();
    // The current accountId is used when nothing matched and mainAccount is still the empty
    // string. It is also used when the matching item's accountId is null or empty.
    dataTable.setString(1, mainAccount == null || mainAccount.length() <= 0 ? app.accountData.accountId : mainAccount);
    // Even when field 1 holds a matched bank account, field 2 is always the current account's
    // password.
    dataTable.setString(2, app.accountData.password); // 密码
    dataTable.setString(20, AccountType);// 交易帐号种类
    // The remaining arguments go in as given: s to 22, p to 6, orderDate to 14 and orderDate2 to
    // 13, all sent with func 43.
    dataTable.setString(22, s);
    dataTable.setInt(6, p);
    dataTable.setString(14, orderDate);
    dataTable.setString(13, orderDate2);
    return request(146, 43, dataTable);

  }

  // 查询分红派息明细
  @Override
  public int queryDividend(String orderNo, int orderType, int orderDate, int orderDate2, int orderDate3) {
    // orderDate2 and orderDate3 fill the 11/12 pair, orderType goes to 7, the string orderNo to 8
    // and orderDate to 6, with func 138.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderDate2);
    dataTable.setInt(12, orderDate3);
    dataTable.setInt(7, orderType);
    dataTable.setString(8, orderNo);
    dataTable.setInt(6, orderDate);
    return request(146, 138, dataTable);

  }

  // 查询新股申购股东代码
  @Override
  public int queryShareHolding(String orderNo, int orderType, String flag, String s, int p, int p2) {
    // This follows the func-27 layout shared with queryEntrustList but leaves field 10 unset. The
    // flag string goes to 8, s to 20, p to 23 and p2 to 21.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderType);
    dataTable.setString(8, flag);
    dataTable.setString(20, s);
    dataTable.setInt(23, p);
    dataTable.setInt(21, p2);
    return request(146, 27, dataTable);

  }

  // 查询资金流水
  @Override
  public int queryMoneyIn(String date1, String date2, String flag, int type) {
    // The dates go to 20 and 21, the flag to 8 and type to 7. queryBankTransfer fills the same
    // four fields but sends func 14 instead of 15.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(20, date1);
    dataTable.setString(21, date2);
    dataTable.setString(8, flag);
    dataTable.setInt(7, type);
    return request(146, 15, dataTable);

  }

  // 查询配股信息
  @Override
  public int queryAllotment(String orderNo, int orderType, String flag, String s, int p, int p2, int orderDate) {
    // This is the func-27 layout of queryShareHolding with one extra int, orderDate, in field 24.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderType);
    dataTable.setString(8, flag);
    dataTable.setString(20, s);
    dataTable.setInt(23, p);
    dataTable.setInt(21, p2);
    dataTable.setInt(24, orderDate);
    return request(146, 27, dataTable);

  }

  // 查询公告信息
  @Override
  public int queryNotice(int orderNo, String flag, String s) {
    // The int orderNo goes to field 22, flag to 23 and s to 25, with func 21.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(22, orderNo);
    dataTable.setString(23, flag);
    dataTable.setString(25, s);
    return request(146, 21, dataTable);

  }

  // 查询还款明细
  @Override
  public int queryRepayment(String orderNo, int orderDate, String flag, String s, int p, int p2, String s2) {
    // This is another func-27 table. Here field 7 takes orderDate rather than a type, and s2 fills
    // field 22, which the other func-27 methods leave unset.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderDate);
    dataTable.setString(8, flag);
    dataTable.setString(20, s);
    dataTable.setInt(23, p);
    dataTable.setInt(21, p2);
    dataTable.setString(22, s2);
    return request(146, 27, dataTable);

  }

  // 查询交割单明细
  @Override
  public int queryDeliveryDetail(String orderNo, int orderDate, int orderDate2, int orderDate3) {
    // Fields 11, 12, 7 and 8 are the same four that queryCommission fills, but this method sends
    // func 111 rather than 112.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderDate2);
    dataTable.setInt(12, orderDate3);
    dataTable.setInt(7, orderDate);
    dataTable.setString(8, orderNo);
    return request(146, 111, dataTable);

  }

  // 查询期权持仓
  @Override
  public int queryOptionPosition(String orderNo, int orderDate, int orderDate2, int orderDate3, int orderDate4) {
    // This builds the queryDeliveryDetail layout plus orderDate2 in field 6, sent with func 113.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderDate3);
    dataTable.setInt(12, orderDate4);
    dataTable.setInt(7, orderDate);
    dataTable.setString(8, orderNo);
    dataTable.setInt(6, orderDate2);
    return request(146, 113, dataTable);

  }

  // 查询资金合约账户信息
  @Override
  public int queryContractInfo(String orderNo, String date1, String date2, String date3, int orderDate, int orderDate2, int orderDate3, String orderNo2, int orderDate4) {
    // orderDate goes to 7, orderNo to 5, date1 to 10, date2 to 21 and date3 to 8. orderDate2 goes
    // to 25, orderDate3 to 22 and orderNo2 to 23. All are sent with func 28.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(7, orderDate);
    dataTable.setString(5, orderNo);
    dataTable.setString(10, date1);
    dataTable.setString(21, date2);
    dataTable.setString(8, date3);
    dataTable.setInt(25, orderDate2);
    dataTable.setInt(22, orderDate3);
    dataTable.setString(23, orderNo2);
    return request(146, 28, dataTable);

  }

  // 查询手续费率
  @Override
  public int queryFeeRate(int orderType, int orderDate, int orderDate2) {
    // orderDate and orderDate2 fill 11 and 12, and orderType goes to 6. queryMarginRatio fills the
    // same three fields with func 117 instead of 118.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderDate);
    dataTable.setInt(12, orderDate2);
    dataTable.setInt(6, orderType);
    return request(146, 118, dataTable);

  }

  // 查询当前转账
  @Override
  public int queryTransferRecord(String date1, String date2, int orderDate) {
    // The date strings go to 20 and 21 and the int to 22, with func 25.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(20, date1);
    dataTable.setString(21, date2);
    dataTable.setInt(22, orderDate);
    return request(146, 25, dataTable);

  }

  // 查询银证转账流水
  @Override
  public int queryBankTransfer(String date1, String date2, String flag, int orderOrder) {
    // This uses the same field set as queryMoneyIn: 20, 21, 8 and 7. Only func 14 distinguishes
    // it.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(20, date1);
    dataTable.setString(21, date2);
    dataTable.setString(8, flag);
    dataTable.setInt(7, orderOrder);
    return request(146, 14, dataTable);

  }

  // 查询当前资金状态
  @Override
  public int queryCapitalFlow(String orderNo, String date2, int orderOrder, int orderOrder2, int orderOrder3, int orderOrder4) {
    // This uses the placeOrder field layout (11, 12, 5, 7, 8, 6), but field 8 carries date2 and
    // the func is 125.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, orderOrder3);
    dataTable.setInt(12, orderOrder4);
    dataTable.setString(5, orderNo);
    dataTable.setInt(7, orderOrder);
    dataTable.setString(8, date2);
    dataTable.setInt(6, orderOrder2);
    return request(146, 125, dataTable);

  }

  // 查询交割明细
  @Override
  public int queryOrderHistory(String AccountType, String date1, int orderOrder, String date2, int orderOrder2, String className2, String className3) {
    // This runs the same first-match, case-insensitive lookup as queryAccountByName. The same
    // NullPointerException applies for a null AccountType when the list is not empty.
    String mainAccount = new String();
    for (AccountData.BankAccountItem item : app.accountData.bankAccountItems) {
      if (item.code.compareToIgnoreCase(AccountType) == 0) {
        mainAccount = item.accountId;
        break;
      }
    }

    DataTable dataTable = new DataTable();
    // If no item matched, or the match has an empty or null accountId, the current account is
    // used.
    dataTable.setString(1, mainAccount == null || mainAccount.length() <= 0 ? app.accountData.accountId : mainAccount);
    dataTable.setString(2, app.accountData.password); // 密码
    dataTable.setString(20, AccountType);// 交易帐号种类
    // date1 goes to 22, orderOrder to 6, date2 to 33 and orderOrder2 to 34. className2 and
    // className3 go to 13 and 14, all with func 41.
    dataTable.setString(22, date1);
    dataTable.setInt(6, orderOrder);
    dataTable.setString(33, date2);
    dataTable.setInt(34, orderOrder2);
    dataTable.setString(13, className2);
    dataTable.setString(14, className3);
    return request(146, 41, dataTable);

  }

  /**
   * This is one of only two methods sending request type 148. date goes to 8, date2 to 27 and the
   * int to 39, with func 44.
   */
  @Override
  public int queryTradeHistory(String date, String date2, int orderDate) {
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(8, date);
    dataTable.setString(27, date2);
    dataTable.setInt(39, orderDate);
    return request(148, 44, dataTable);

  }

  // 查询上市公司信息
  @Override
  public int queryCompanyInfo(int code, String market, String orderNo, String date, String type, int orderType, int orderType2) {
    // code goes in as an int in field 43, market to 13 and type to 33, with string values in 49
    // and 50. queryHoldingValue reuses fields 43, 13, 6 and 54 under func 92.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(43, code);
    dataTable.setString(13, market);
    dataTable.setString(49, orderNo);
    dataTable.setString(50, date);
    dataTable.setString(33, type);
    dataTable.setInt(6, orderType);
    dataTable.setInt(54, orderType2);

    return request(146, 91, dataTable);

  }

  // 查询持仓市值, 以传入的帐号查询
  @Override
  public int queryHoldingValue(String date, int code, String type, int orderType, int orderType2) {
    DataTable dataTable = new DataTable();
    // Field 1 takes the caller's first argument here instead of app.accountData.accountId, so the
    // query runs for whatever account string is passed in. The stored password still goes in field
    // 2.
    dataTable.setString(1, date);
    dataTable.setString(2, app.accountData.password);
    // These four fields match queryCompanyInfo's slots 43, 13, 6 and 54, but this method sends
    // func 92.
    dataTable.setInt(43, code);
    dataTable.setString(13, type);
    dataTable.setInt(6, orderType);
    dataTable.setInt(54, orderType2);

    return request(146, 92, dataTable);

  }

  // 查询资产汇总
  @Override
  public int queryAssetSummary(String beginDate, String endDate, int code, int orderType) {
    // The dates go to 20 and 21, code as an int to 22 and orderType to 7, with func 16.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(20, beginDate);
    dataTable.setString(21, endDate);
    dataTable.setInt(22, code);
    dataTable.setInt(7, orderType);

    return request(146, 16, dataTable);

  }

  // 查询IPO状态
  @Override
  public int queryIpoStatus(String work, int market, int type, String flag, String date, String stype, int orderType, String time, String code) {
    // Nine caller values fill fields 5, 7, 22, 23, 25, 28, 27, 29 and 30, with func 22. For
    // example, market goes to 7 as an int and code goes to 30 as a string.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, work);
    dataTable.setInt(7, market);
    dataTable.setInt(22, type);
    dataTable.setString(23, flag);
    dataTable.setString(25, date);
    dataTable.setString(28, stype);
    dataTable.setInt(27, orderType);
    dataTable.setString(29, time);
    dataTable.setString(30, code);

    return request(146, 22, dataTable);

  }

  // func=201, 部分字段以 setUtf16String 写入
  @Override
  public int queryPrivateAccount(String docType,
      String authBit2, String relPerson,
      String idType,
      String idNumber,
      String dateBegin,
      String dateEnd,
      String bankRelPwd,
      String bankInfo,
      String sessionID)
  {
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    // Fields 21, 24, 44, 30 and 45 are written with setUtf16String, while 23 and 25 to 28 use
    // setString. Moving a value to the other writer changes how that field is encoded in the
    // table.
    dataTable.setUtf16String(21, docType);
    dataTable.setString(23, authBit2);
    dataTable.setUtf16String(24, relPerson);
    dataTable.setString(25, idType);
    dataTable.setString(26, idNumber);
    dataTable.setString(27, dateBegin);
    dataTable.setString(28, dateEnd);
    dataTable.setUtf16String(44, bankRelPwd);
    dataTable.setUtf16String(30, bankInfo);
    dataTable.setUtf16String(45, sessionID);

    return request(146, 201, dataTable);

  }

  // 查询佣金
  @Override
  public int queryCommission(String code, int market, int beginRow, int endRow) {
    // The row window goes in 11 and 12, market in 7 and code in 8, with func 112.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, beginRow);
    dataTable.setInt(12, endRow);
    dataTable.setInt(7, market);
    dataTable.setString(8, code);
    return request(146, 112, dataTable);

  }

  // 查询转普通限价
  @Override
  public int queryTransferLimit(String code, int market, int beginRow, int endRow, int orderType) {
    // This table differs from queryCommission's: beginRow goes to field 6, endRow to 11 and
    // orderType to 12. For example, queryTransferLimit("c", 1, 0, 50, 2) sends 6=0, 11=50, 12=2,
    // 7=1 and 8="c".
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, endRow);
    dataTable.setInt(12, orderType);
    dataTable.setInt(7, market);
    dataTable.setString(8, code);
    dataTable.setInt(6, beginRow);
    return request(146, 114, dataTable);

  }

  // 查询保证金比率
  @Override
  public int queryMarginRatio(int beginRow, int market, int endRow) {
    // market goes to field 11, endRow to 12 and beginRow to 6, so calls must follow this order
    // rather than the 11/12 row pair used elsewhere.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, market);
    dataTable.setInt(12, endRow);
    dataTable.setInt(6, beginRow);
    return request(146, 117, dataTable);

  }

  // 查询增发明细
  @Override
  public int queryFundDetail(String code, String maccount, int position, int endRow, int beginRow, int beginRow2) {
    // beginRow and beginRow2 fill 11 and 12, endRow goes to 6, position to 7, maccount to 8 and
    // code to 5, with func 139.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setInt(11, beginRow);
    dataTable.setInt(12, beginRow2);
    dataTable.setString(5, code);
    dataTable.setInt(7, position);
    dataTable.setString(8, maccount);
    dataTable.setInt(6, endRow);

    return request(146, 139, dataTable);

  }

  // 资金账户种类
  @Override
  public int queryPledgeInfo(String mainFund, String Fund, String Fund2, int beginRow, int endRow, String Fund3) {
    // mainFund goes to 5, beginRow to 6, Fund to 10 and endRow to 21. Fund2 and Fund3 go to 22 and
    // 23, with func 131.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, mainFund);
    dataTable.setInt(6, beginRow);
    dataTable.setString(10, Fund);
    dataTable.setInt(21, endRow);
    dataTable.setString(22, Fund2);
    dataTable.setString(23, Fund3);
    return request(146, 131, dataTable);

  }

  // 查询融资融券持仓资金
  @Override
  public int queryLoanInfo(String mainFund, String type, String secType, int market, String Fund) {
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    // Each call logs the current account id at error level. The password in the message is written
    // as asterisks rather than read from accountData.
    Logger.logError("Request_RZRQ_ZJHQ", "Request_RZRQ_ZJHQ-->mMyApp.m_AccountInfo.ZJZH = " + app.accountData.accountId + ", mMyApp.m_AccountInfo.PassWord = ******");
    dataTable.setString(5, mainFund);
    dataTable.setInt(7, market);
    dataTable.setString(8, secType);
    dataTable.setString(10, type);
    dataTable.setString(21, Fund);
    return request(146, 132, dataTable);

  }

  // 查询融资融券余额
  @Override
  public int queryMarginDetail(String Fund, String Fund2, int beginRow, String beginDate, String endDate, String mWork, String mName, String maccount, String mFlag,
      String mStartDate,
      int mBegin,
      int mEnd)
  {
    // The twelve arguments map to fields 5, 8, 7 and 21 through 29. mStartDate goes to 21, mBegin
    // to 22 and mEnd to 29, with func 135.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, Fund);
    dataTable.setInt(7, beginRow);
    dataTable.setString(8, Fund2);
    dataTable.setString(23, beginDate);
    dataTable.setString(24, endDate);
    dataTable.setString(25, maccount);
    dataTable.setString(26, mWork);
    dataTable.setString(27, mName);
    dataTable.setString(28, mFlag);
    dataTable.setString(21, mStartDate);
    dataTable.setInt(22, mBegin);
    dataTable.setInt(29, mEnd);
    return request(146, 135, dataTable);

  }

  // 查询融资融券委托
  @Override
  public int queryOrderDetail(String Fund, String Fund2, int beginRow, String maccount, String mWork) {
    // Fund goes to 5, beginRow to 7, Fund2 to 8, mWork to 10 and maccount to 23, with func 136.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(5, Fund);
    dataTable.setInt(7, beginRow);
    dataTable.setString(8, Fund2);
    dataTable.setString(10, mWork);
    dataTable.setString(23, maccount);
    return request(146, 136, dataTable);

  }

  // 查询是否已登录
  @Override
  public int queryAccountLogin(String s, String check) {
    // This sends request type 148 with func 40. Besides s in 8 and check in 27, it adds the device
    // token (44) and versionName (45), both read from app at call time.
    DataTable dataTable = new DataTable();
    dataTable.setString(1, app.accountData.accountId);
    dataTable.setString(2, app.accountData.password);
    dataTable.setString(8, s);
    dataTable.setString(27, check);
    dataTable.setString(44, app.getDeviceToken());
    dataTable.setString(45, app.versionName);
    return request(148, 40, dataTable);

  }

}
