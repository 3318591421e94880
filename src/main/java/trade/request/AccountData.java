/*
 * Holds one trading account's login state and the lists decoded from its server replies. Each
 * parse method walks a DataTable row by row with seekRow and copies numbered columns into small
 * inner-class records or into scalar fields. List parsers clear their target first, so a call
 * replaces the list instead of appending to it. Several parsers also set a count field that the
 * lookup methods rely on. parseSummary and parseAccounts can both replace defaultAccount, so the
 * one called last decides it. TradeRequests reads accountId and password from here at the moment
 * each request is built.
 */
package trade.request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.model.DataTable;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;

public class AccountData {
    /**
     * Written only by parseSummary, from summary column 35, beside statusCode from column 34.
     */
    public int subStatus;
    /**
     * Twenty price slots that nothing in this class writes except resetPrices, which zeroes them
     * together with priceChanges.
     */
    public double[] prices = new double[20];
    /**
     * Sized from prices.length, which works only because prices is declared and initialised first.
     * Keeping both lengths equal lets resetPrices clear the two arrays with one index.
     */
    public double[] priceChanges = new double[prices.length];
    /**
     * Starts as "0" and keeps that value until parseSummary copies summary column 86 over it.
     */
    public String balance = "0";
    /**
     * Sent in field 1 of every TradeRequests call. parseSummary sets it from column 1 and also
     * uses it to decide whether defaultAccount is replaced.
     */
    public String accountId = new String();
    /**
     * The trade password typed at login or on an order screen. Requests send it in field 2, after
     * the fund account (accountId) in field 1.
     */
    public String password = new String();
    /**
     * Set by no reply here, so they keep their defaults until a screen sets them: 0 shows no
     * trade notice after login, sends orders without asking for the password again and opens no
     * change-password dialog.
     */
    public int noticeFlag;
    public int passwordFlag;
    public int changePasswordFlag;
    public String idNumber = new String();
    /**
     * Last login date, time, IP and MAC, shown by LoginInfoDialog.
     */
    public String lastLoginDate = new String();
    public String lastLoginTime = new String();
    public String lastLoginIp = new String();
    public String lastLoginMac = new String();
    /**
     * Set by parseBankAccounts to the accountId of a row whose primaryFlag is 1. It is not cleared
     * when no row carries that flag, so an older value survives.
     */
    public String selectedBankNo = new String();
    public String marketCode = new String();
    public String accountType = new String();
    public String clientNo = new String();
    public String accountName = new String();
    public String orgCode = new String();
    public String deptCode = new String();
    public String branchNo = new String();
    public String custCode = new String();
    public String contactInfo = new String();
    public String phone = new String();
    public String customerName = new String();
    public String notice = new String();
    public String extraMessage = new String();
    public String priceMode = new String();
    public String queryState = new String();
    /**
     * Filled by parseBranches. findBranchById and getBranchNameById search it by id, and the first
     * match wins.
     */
    public ArrayList<BranchItem> branches = new ArrayList<>();
    public ArrayList<Shareholder> shareholders = new ArrayList<>();
    public ArrayList<StockInfo> stocks = new ArrayList<>();
    /**
     * Staging list private to parseStocks. It is refilled on each call and then cloned into
     * stocks, so a list handed out earlier as stocks is not emptied by the next parse.
     */
    private ArrayList<StockInfo> stockList = new ArrayList<>();
    public ArrayList<BankInfo> banks = new ArrayList<>();
    public ArrayList<BankInfo> bankAccounts = new ArrayList<BankInfo>();
    public ArrayList<BankAccountItem> bankAccountItems = new ArrayList<>();
    /**
     * Despite the name, it is keyed by bank name (column 21). Each key holds the branch names
     * (column 15) of every row for that bank, in arrival order; parseBankInfo builds it.
     */
    public Map<String, ArrayList<String>> bankNamesByCode = new LinkedHashMap<>();
    /**
     * Keyed by bankType (column 6), with each entry listing the BankInfo rows of that type.
     * parseBankInfoKxct builds it and clearBankLists empties it.
     */
    public Map<Integer, ArrayList<BankInfo>> bankAccountsByCode = new LinkedHashMap<>();
    /**
     * Both parseBankInfo and parseBankInfoKxct write this, so it holds the row count of whichever
     * ran last. The other counts match the size of their list after the matching parser runs.
     */
    public int bankCount;
    public int bankAccountCount;
    /**
     * getNameById loops up to this value rather than shareholders.size(), so the two must stay
     * equal or get() goes out of range; parseShareholders sets both.
     */
    public int shareholderCount;
    public int stockCount;
    public int statusCode;
    /**
     * parseSummary and parseAccounts replace this only with an entry whose accountNo is non-empty.
     * Otherwise the previous entry, or the blank initial one, stays.
     */
    public AccountInfo defaultAccount = new AccountInfo();
    public ArrayList<AccountInfo> accounts = new ArrayList<>();
    public ArrayList<EntrustItem> entrusts = new ArrayList<>();
    /**
     * Rebuilt by parseHoldings, with one Record per reply row.
     */
    public ArrayList<RecordBook.Record> holdings = new ArrayList<>();
    public String extraInfo;
    public String errorMessage;
    public String sessionId;
    public String expDate;
    public String actDate;
    public String hkRightText;

    /**
     * A non-static inner class, like the other records below, so an instance can only be made with
     * an enclosing AccountData. parseBranches creates one per row, taking id from column 6 and
     * name from column 21.
     */
    public class BranchItem {
        public int id;
        public String code = new String();
        public String shortName = new String();
        public String name = new String();
        public String address = new String();
        public String phone = new String();
        public String contact = new String();
        public String postcode = new String();
        public String fax = new String();
        public String email = new String();
        public String url = new String();
        public String remark = new String();
        public String extraM = new String();
        public String extraN = new String();
        public String extraO = new String();
    }

    public class AccountInfo {
        public String accountNo = new String();
        public String code = new String();
        public String type = new String();
        public String branch = new String();
        public int kind = 0;
        public String name = new String();
        public int level = 0;
        public String extraH = new String();
        public String extraI = new String();
        public String extraJ = new String();
        public String extraK = new String();
        public String extraL = new String();
    }

    public class EntrustItem {
        public String orderNo = new String();
        public String code = new String();
        public String name = new String();
        public String extraD = new String();
        public String value = new String();
        public String extraF = new String();
        public String extraG = new String();
        public String extraH = new String();
        public String extraI = new String();
        public String extraJ = new String();
        public String extraK = new String();
        public String extraL = new String();
        public String extraM = new String();
        public int flag;
    }

    public class Shareholder {
        public String name = new String();
        public int id;
        public int type;
    }

    /**
     * Most prices are kept as the reply's strings, but priceHigh and priceLow are read with
     * getLong. closePrice and ratio are stored after passing through Utils.padDecimal with 3.
     */
    public class StockInfo {
        public int marketId;
        public String stockName = new String();
        public String stockCode = new String();
        public String tradeCode = new String();
        public long priceHigh;
        public long priceLow;
        public String priceOpen = new String();
        public String closePrice = new String();
        public String prevClose = new String();
        public String bid = new String();
        public String ask = new String();
        public String high = new String();
        public String low = new String();
        public int lotSize;
        public String industry = new String();
        public String region = new String();
        public String board = new String();
        public String ratio = new String();
        public int flagS;
        public int type;
        public String nameU = new String();
        public String extraV = new String();
        public int extraW;
        public String extraX = new String();
        public String extraY = new String();
        public String remark = new String();
        public long extraA;
    }

    /**
     * Shared by two lists: banks from parseBankInfo and bankAccounts from parseBankInfoKxct, which
     * read the same columns into it.
     */
    public class BankInfo {
        public String code = new String();
        public String name = new String();
        public String shortName = new String();
        public int bankType;
        public String branchName = new String();
        public int status;
        public int flag;
        public int rank;
        public int level;
        public int limit;
        public int weight;
        public int mode;
        public int cap;
        public int extra;
    }

    public class BankAccountItem {
        public String accountId = new String();
        public String name = new String();
        public String code = new String();
        public String currency = new String();
        public String status = new String();
        public String branchName = new String();
        public String extraI = new String();
        public String extraJ = new String();
        public String extraK = new String();
        public String extraM = new String();
        public int primaryFlag;
        public int type;
        public int level;
    }

    /**
     * Returns the name of the first shareholder whose id matches. It returns an empty string when
     * none matches or shareholderCount is 0. Example: with ids [5, 7] and id 7, the loop stops at
     * index 1 and returns that name.
     */
    public String getNameById(int id) {
        String name = "";
        for (int i = 0; i < shareholderCount; i++) {
            if (id == shareholders.get(i).id) {
                name = shareholders.get(i).name;
                break;
            }
        }
        return name;
    }

    /**
     * Zeroes every slot of both arrays; the shared loop bound depends on priceChanges having the
     * same length as prices.
     */
    public void resetPrices() {
        for (int i = 0; i < prices.length; i++) {
            prices[i] = 0;
            priceChanges[i] = 0;
        }
    }

    /**
     * Linear search that returns the first branch with this id, or null. getBranchNameById returns
     * an empty string on a miss instead.
     */
    public BranchItem findBranchById(int id) {
        for (int i = 0; i < branches.size(); i++) {
            BranchItem item = branches.get(i);
            if (id == item.id) {
                return branches.get(i);
            }
        }
        return null;
    }

    /**
     * Replaces holdings with one Record per row. It takes stock id from column 7, market id from
     * column 6 and time from column 21, the three amounts from columns 22 to 24 as doubles, and
     * the sort key from column 20.
     */
    public void parseHoldings(DataTable dt) {
        holdings.clear();
        int count = dt.getRowCount();
        for (int i = 0; i < count; i++) {
            dt.seekRow(i);
            String totalQty = dt.getString(22);
            String average = dt.getString(23);
            String value = dt.getString(24);
            // Blank amount columns become "0" so Double.valueOf does not throw on an empty string.
            // Any other non-numeric text still throws NumberFormatException, which ends the loop
            // with holdings partly rebuilt.
            if (totalQty.length() <= 0) totalQty = "0";
            if (average.length() <= 0) average = "0";
            if (value.length() <= 0) value = "0";
            // read once and discarded, as before
            dt.getInt(6);
            // The getInt results are widened to long to fit the Record constructor.
            long stockId = dt.getInt(7);
            long marketId = dt.getInt(6);
            long time = dt.getInt(21);
            double totalQtyValue = Double.valueOf(totalQty);
            double averageValue = Double.valueOf(average);
            double valueValue = Double.valueOf(value);
            String sortKey = dt.getString(20);
            RecordBook.Record record = new RecordBook.Record(stockId, marketId, time,
                    totalQtyValue, averageValue, valueValue, sortKey);
            holdings.add(record);
        }
    }

    /**
     * Clears branches and adds one BranchItem per row. Columns 42, 34 and 31 are read out of order
     * at the end, which has no effect because each lands in its own field.
     */
    public void parseBranches(DataTable dt) {
        branches.clear();
        int num = dt.getRowCount();
        for (int i = 0; i < num; i++) {
            dt.seekRow(i);
            BranchItem item = new BranchItem();
            item.id = dt.getInt(6);
            item.code = dt.getString(15);
            item.shortName = dt.getString(20);
            item.name = dt.getString(21);
            item.address = dt.getString(22);
            item.phone = dt.getString(23);
            item.contact = dt.getString(24);
            item.postcode = dt.getString(25);
            item.fax = dt.getString(26);
            item.email = dt.getString(27);
            item.url = dt.getString(28);
            item.remark = dt.getString(29);
            item.extraO = dt.getString(42);
            item.extraM = dt.getString(34);
            item.extraN = dt.getString(31);
            branches.add(item);
        }
    }

    /**
     * Replaces bankAccountItems with one entry per row and sets bankAccountCount to the row count
     * once the loop ends.
     */
    public void parseBankAccounts(DataTable dt) {
        bankAccountItems.clear();
        int num = dt.getRowCount();
        for (int i = 0; i < num; i++){
            dt.seekRow(i);
            BankAccountItem item = new BankAccountItem();
            item.accountId = dt.getString(1);
            item.primaryFlag = dt.getInt(43);
            item.name = dt.getString(44);
            item.code = dt.getString(20);
            item.currency = dt.getString(21);
            item.status = dt.getString(22);
            item.type = dt.getInt(6);
            item.branchName = dt.getString(15);
            item.extraI = dt.getString(40);
            item.extraJ = dt.getString(45);
            item.extraK = dt.getString(46);
            item.level = dt.getInt(47);
            item.extraM = dt.getString(48);
            // If several rows carry flag 1, the last one wins. Any other flag value leaves
            // selectedBankNo as it was.
            if (item.primaryFlag == 1) {
                selectedBankNo = item.accountId;
            }
            // Both debug lines run once per row, so the row count is logged once for each row.
            Logger.logDebug("multiBankInfo", "count = " + num);
            Logger.logDebug("multiBankInfo", item.accountId+", "+item.name+", "+item.code+", "+item.code+", "+item.currency+", "+item.status+", "+item.type+", "+item.branchName+", "+item.extraI+", "+item.extraJ+", "+item.extraK+", "+item.level+", "+item.extraM);
            bankAccountItems.add(item);
        }
        bankAccountCount = num;
    }

    /**
     * Rebuilds entrusts without keeping a count field. getEntrustValueByCode later matches on code
     * (column 8) and returns value (column 39), looping over size().
     */
    public void parseEntrusts(DataTable dt) {
        entrusts.clear();
        int count = dt.getRowCount();
        for (int i = 0; i < count; i++) {
            dt.seekRow(i);
            EntrustItem item = new EntrustItem();
            item.orderNo = dt.getString(20);
            item.extraD = dt.getString(38);
            item.value = dt.getString(39);
            item.code = dt.getString(8);
            item.name = dt.getString(9);
            item.extraF = dt.getString(40);
            item.extraG = dt.getString(41);
            item.extraH = dt.getString(42);
            item.extraI = dt.getString(43);
            item.extraJ = dt.getString(44);
            item.extraK = dt.getString(45);
            item.extraL = dt.getString(30);
            item.extraM = dt.getString(31);
            item.flag = dt.getInt(29);
            entrusts.add(item);
        }
    }

    /**
     * Takes name from column 5, id from column 7 and type from column 6. shareholderCount is set
     * only after the loop, so a read that throws midway leaves the list cleared or partial while
     * the count keeps its old value.
     */
    public void parseShareholders(DataTable dt) {
        shareholders.clear();
        int num = dt.getRowCount();
        Logger.logDebug("TAG", " ----- num = " + num);
        for (int i = 0; i < num; i++) {
            dt.seekRow(i);
            Shareholder item = new Shareholder();
            item.name = dt.getString(5);
            item.id = dt.getInt(7);
            item.type = dt.getInt(6);
            shareholders.add(item);
        }
        shareholderCount = num;
    }

    /**
     * Builds each StockInfo into stockList and then publishes a copy as stocks, with stockCount
     * set to the row count.
     */
    public void parseStocks(DataTable dt) {
        stockList.clear();
        int num = dt.getRowCount();
        for (int i = 0; i < num; i++) {
            dt.seekRow(i);
            StockInfo item = new StockInfo();
            item.marketId = dt.getInt(7);
            item.stockName = dt.getString(17);
            item.stockCode = dt.getString(8);
            item.tradeCode = dt.getString(9);
            item.priceHigh = dt.getLong(21);
            item.priceLow = dt.getLong(22);
            item.priceOpen = dt.getString(23);
            item.closePrice = dt.getString(24);
            item.prevClose = dt.getString(25);
            item.bid = dt.getString(26);
            item.ask = dt.getString(27);
            item.high = dt.getString(28);
            item.low = dt.getString(29);
            item.lotSize = dt.getInt(30);
            item.industry = dt.getString(31);
            item.region = dt.getString(32);
            item.board = dt.getString(33);
            item.ratio = dt.getString(34);
            item.flagS = dt.getInt(35);
            item.type = dt.getInt(6);
            item.nameU = dt.getString(15);
            item.extraV = dt.getString(36);
            item.extraW = dt.getInt(37);
            item.extraX = dt.getString(38);
            item.extraY = dt.getString(39);
            // Padding is applied after the raw columns are read, so the stored closePrice and
            // ratio are the padded strings.
            item.closePrice = Utils.padDecimal(item.closePrice, 3);
            item.ratio = Utils.padDecimal(item.ratio, 3);
            item.extraA = dt.getLong(84);
            stockList.add(item);
        }
        // ArrayList.clone is shallow. stocks becomes a new list object that holds the same
        // StockInfo instances as stockList.
        stocks = (ArrayList) stockList.clone();
        stockCount = num;
    }

    /**
     * Rebuilds accounts, and defaultAccount becomes the last row with a non-empty accountNo
     * (column 20). The row count goes to the error log before the loop, and the full row goes to
     * the debug log on each pass.
     */
    public void parseAccounts(DataTable dt) {
        accounts.clear();
        int num = dt.getRowCount();
        Logger.logError("AccountInfo", "setOFAccountInfo--->num = " + num);
        for (int i = 0; i < num; i++) {
            dt.seekRow(i);
            AccountInfo item = new AccountInfo();
            item.accountNo = dt.getString(20);
            item.code = dt.getString(30);
            item.type = dt.getString(31);
            item.branch = dt.getString(79);
            item.kind = dt.getInt(80);
            item.name = dt.getString(81);
            item.level = dt.getInt(82);
            item.extraH = dt.getString(83);
            item.extraI = dt.getString(84);
            item.extraJ = dt.getString(85);
            item.extraK = dt.getString(86);
            item.extraL = dt.getString(89);
            if (item.accountNo != null && item.accountNo.length() > 0) {
                defaultAccount = item;
            }
            Logger.logDebug("AccountInfo", "setOFAccountInfo--->num = "+num+", "+item.accountNo+", "+item.code+", "+item.type+", "+item.branch+", "+item.kind+", "+item.name+", "+item.level+", "+item.extraH+", "+item.extraI+", "+item.extraJ+", "+item.extraK+", "+item.extraL);
            accounts.add(item);
        }
    }



    /**
     * Reads only the first row, reached through firstRow, into the scalar fields; any further rows
     * are ignored.
     */
    public void parseSummary(DataTable summary){
        summary.firstRow();
        accountId = summary.getString(1);
        marketCode = summary.getString(23);
        accountName = summary.getString(4);
        statusCode = summary.getInt(34);
        subStatus = summary.getInt(35);
        extraInfo = summary.getString(50);
        customerName = summary.getString(21);
        notice = summary.getString(56);
        extraMessage = summary.getString(59);
        priceMode = summary.getString(57);
        queryState = summary.getString(58);
        balance = summary.getString(86);
        errorMessage = summary.getString(90);
        sessionId = summary.getString(92);
        expDate = summary.getString(94);
        actDate = summary.getString(93);
        hkRightText = summary.getString(95);

        // Builds a candidate default account from the same row. Its accountNo mirrors accountId,
        // and its branch repeats column 23, the value also stored in marketCode.
        AccountInfo item = new AccountInfo();
        item.accountNo = accountId;
        item.branch = summary.getString(23);
        item.name = summary.getString(28);
        item.extraH = summary.getString(29);
        item.extraI = summary.getString(30);
        item.extraJ = summary.getString(31);
        item.extraK = summary.getString(32);
        item.extraL = summary.getString(33);

        // When run after parseAccounts, this replaces the default picked there whenever accountId
        // is non-empty. When run before, parseAccounts may replace it in turn.
        if (item.accountNo != null && item.accountNo.length() > 0) {
            defaultAccount = item;
        }
    }

    /**
     * Replaces banks and bankNamesByCode from one reply, and bankCount with its row count.
     */
    public void parseBankInfo(DataTable dt) {
        banks.clear();
        bankNamesByCode.clear();
        int num = dt.getRowCount();
        for (int i = 0; i < num; i++) {
            dt.seekRow(i);
            BankInfo item = new BankInfo();
            item.code = dt.getString(20);
            item.name = dt.getString(21);
            item.shortName = dt.getString(22);
            item.bankType = dt.getInt(6);
            item.branchName = dt.getString(15);
            item.status = dt.getInt(23);
            item.flag = dt.getInt(42);
            item.rank = dt.getInt(24);
            item.level = dt.getInt(25);
            item.limit = dt.getInt(26);
            item.weight = dt.getInt(27);
            item.mode = dt.getInt(28);
            item.cap = dt.getInt(29);
            item.extra = dt.getInt(30);
            Logger.logDebug("BankInfo", "count = " + num);
            Logger.logDebug("BankInfo", item.code + ", " + item.name + ", " + item.shortName + ", " + item.bankType + ", " + item.branchName + ", " + item.status + ", " + item.flag + ", " + item.rank + ", " + item.level + ", " + item.limit + ", " + item.weight + ", " + item.mode + ", " + item.cap + ", " + item.extra);
            banks.add(item);

            // Groups branch names under the bank name. Rows (A, b1), (A, b2), (B, b3) give {A=[b1,
            // b2], B=[b3]}, and the LinkedHashMap keeps first-seen key order. Repeated branch
            // names are kept, not merged.
            ArrayList<String> values = bankNamesByCode.get(item.name);
            if (values != null) {
                values.add(item.branchName);
            } else {
                values = new ArrayList<>();
                values.add(item.branchName);
                bankNamesByCode.put(item.name, values);
            }
        }
        bankCount = num;
    }

    /**
     * Reads the same columns as parseBankInfo but fills bankAccounts and bankAccountsByCode,
     * leaving banks and bankNamesByCode untouched.
     */
    public void parseBankInfoKxct(DataTable dt) {
        bankAccounts.clear();
        bankAccountsByCode.clear();
        int num = dt.getRowCount();
        for (int i = 0; i < num; i++) {
            dt.seekRow(i);
            BankInfo item = new BankInfo();
            item.code = dt.getString(20);
            item.name = dt.getString(21);
            item.shortName = dt.getString(22);
            item.bankType = dt.getInt(6);
            item.branchName = dt.getString(15);
            item.status = dt.getInt(23);
            item.flag = dt.getInt(42);
            item.rank = dt.getInt(24);
            item.level = dt.getInt(25);
            item.limit = dt.getInt(26);
            item.weight = dt.getInt(27);
            item.mode = dt.getInt(28);
            item.cap = dt.getInt(29);
            item.extra = dt.getInt(30);
            Logger.logDebug("BankInfo_KXCT", "count = " + num);
            Logger.logDebug("BankInfo_KXCT", item.code+", "+item.name+", "+item.shortName+", "+item.bankType+", "+item.branchName+", "+item.status+", "+item.flag+", "+item.rank+", "+item.level+", "+item.limit+", "+item.weight+", "+item.mode+", "+item.cap+", "+item.extra);
            bankAccounts.add(item);

            // Groups rows by the int bankType, which autoboxing turns into the Integer key. Rows
            // of types 1, 2, 1 give {1=[row0, row2], 2=[row1]}.
            ArrayList<BankInfo> bankInfos = bankAccountsByCode.get(item.bankType);
            if (bankInfos != null) {
                bankInfos.add(item);
            } else {
                bankInfos = new ArrayList<>();
                bankInfos.add(item);
                bankAccountsByCode.put(item.bankType, bankInfos);
            }
        }
        // Overwrites any bankCount set earlier by parseBankInfo.
        bankCount = num;
    }

    /**
     * Returns the name (column 21) of the first branch with this id, or an empty string when none
     * matches or branches is empty.
     */
    public String getBranchNameById(int id) {
        String name = "";
        for (int i = 0; i < branches.size(); i++) {
            BranchItem item = branches.get(i);
            if (item.id == id) {
                name = item.name;
                break;
            }
        }
        return name;
    }

    /**
     * Empties only the two collections built by parseBankInfoKxct; banks, bankNamesByCode and
     * bankCount keep their values.
     */
    public void clearBankLists() {
        if (bankAccounts != null) bankAccounts.clear();
        if (bankAccountsByCode != null) bankAccountsByCode.clear();
    }

    /**
     * compareTo returning 0 means the strings are equal. The first matching entrust's value is
     * returned, or "0" when none matches. A null stockCode makes compareTo throw
     * NullPointerException once entrusts is non-empty.
     */
    public String getEntrustValueByCode(String stockCode) {
        String value = "0";
        for (int i = 0; i < entrusts.size(); i++) {
            int result = entrusts.get(i).code.compareTo(stockCode);
            if (result == 0) {
                value = entrusts.get(i).value;
                break;
            }
        }
        return value;
    }

    /**
     * Despite the name, this returns the accountNo (column 20), not the name field, of the first
     * account whose code (column 30) equals the argument, or an empty string. A null code throws
     * once accounts is non-empty.
     */
    public String getAccountNameByCode(String code) {
        String name = "";
        for (int i = 0; i < accounts.size(); i++) {
            int result = accounts.get(i).code.compareTo(code);
            if (result == 0) {
                name = accounts.get(i).accountNo;
                break;
            }
        }
        return name;
    }
}
