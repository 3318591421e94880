/*
 * Reads the trading configuration file trade_server.ini into typed setting objects for login,
 * menus, passwords, deposits, margin queries and function screens. The single instance comes from
 * getInstance, whose constructor opens trade_server.ini through ConfigFile(context, name). If a
 * copy in the app's files directory carries a strictly higher "ver" value, that copy is used
 * instead. Each load method reads keys from one section, splits list values on '|' and their
 * fields on ',' or ':', and stops at the first empty entry or at a fixed cap. The login, password,
 * trade-password and menu loaders reset and refill a shared field, so every call returns the same
 * object with its earlier contents replaced; the other loaders build a new object per call.
 */
package trade.core.config;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Utils;
import trade.request.ConfigEntry;
import trade.request.OrderStatus;
import trade.request.ProxyInfo;
import trade.request.AccountPropertyInfo;

public class TradeConfig {	
	/**
	 * Created on the first getInstance call and reused afterwards, so the context passed to later
	 * calls is ignored.
	 */
	private static TradeConfig instance = null;
	private final static String TAG = "a";

	private Context context = null;
	/**
	 * Holds the "ver" value of whichever file ended up in config; it is empty until loadIniFile
	 * has run.
	 */
	private String version = new String();
	/**
	 * Shared result of loadLoginInfo: each call resets and refills this same object, so callers
	 * holding an earlier return value see the new contents.
	 */
	private LoginInfo loginInfo = new LoginInfo();
	private CustomerInfo passwordInfo = new CustomerInfo();
	private TradePasswordConfig tradePwdInfo = new TradePasswordConfig();
	/**
	 * Backing list returned by loadMenu and by the four get...Menus helpers; each call clears and
	 * refills it, so a list obtained earlier is overwritten by the next menu load.
	 */
	private ArrayList<TradeMenuItem> menuItems = new ArrayList<TradeMenuItem>();

	/**
	 * Set by loadIniFile and read by every loader and by the readInt/readString pass-throughs.
	 */
	private ConfigFile config = null;
	// 使用单例模式生成对象
	public static synchronized TradeConfig getInstance(Context context) {
		if (instance == null) {
			instance = new TradeConfig(context);
		}
		return instance;
	}

	private TradeConfig(Context context) {
		// All setup happens here, so the file is loaded exactly once per process, under the lock
		// held by getInstance.
		init(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 *            上下文
	 */
	private void init( Context context) {
		if (context == null) {
			Logger.logError(TAG, "init--->context==null!");
			return;
		} else {
			// The context must be stored before loadIniFile, which uses it both to open the file
			// and to find the files directory.
			this.context = context;
			this.loadIniFile();
			if (config == null) {
				Logger.logError(TAG, "init--->trade_ini==null!");
			}
		}
	}
	
	/**
	 * 融资融券
	 */
	public QueryConfig loadRzrqQuery(String section) {
		// Only a null or empty section yields null; a missing key still returns a QueryConfig.
		if (section == null || section.length() <= 0) {
			Logger.logError(TAG, "initRZRQ_Query--->section==null");
			return null;
		}
		QueryConfig queryid = new QueryConfig();
		// The value is expected as "prefix_number", for example "abc_42", from which only 42 is
		// kept.
		String temp = config.readString(section, "查询", "");
		if (temp != null && temp.length() > 0) {
			// The text after the first '_' is kept; when no '_' is present, indexOf returns -1 and
			// the whole string is parsed.
			String temp_new = temp.substring(temp.indexOf("_") + 1);
			if (temp != null && temp.length() > 0) {
				try {
					queryid.queryId = Integer.parseInt(temp_new);
				} catch (Exception e) {
					Logger.logError(TAG, "initRZRQ_Query--->query_id_pt2xy parse error!");
					// A value that does not parse as an integer leaves queryId at 0.
					queryid.queryId = 0;
				}
			} else {
				Logger.logError(TAG, "initRZRQ_Query--->temp_new==null!");
			}

		} else {
			Logger.logError(TAG, "initRZRQ_Query--->temp==null!");
		}
		return queryid;
	}

	/**
	 * 融资融券
	 */
	public RzrqDbQueryId loadRzrqDbQuery(String section) {
		if (section == null || section.length() <= 0) {
			Logger.logError(TAG, "initRZRQ_Query--->section==null");
			return null;
		}
		RzrqDbQueryId queryid = new RzrqDbQueryId();
		// The two query ids are read in order; when this first key is missing or empty, the method
		// returns before reading the second key.
		String temp = config.readString(section, "普通->信用查询", "");
		if (temp != null && temp.length() > 0) {
			// Uses the same "prefix_number" rule as loadRzrqQuery: "abc_42" gives 42, and a value
			// without '_' is parsed whole.
			String temp_new = temp.substring(temp.indexOf("_") + 1);
			if (temp != null && temp.length() > 0) {
				try {
					queryid.queryIdPt2xy = Integer.parseInt(temp_new);
				} catch (Exception e) {
					Logger.logError(TAG, "initRZRQ_Query_DBPHZ--->query_id_pt2xy parse error!");
					queryid.queryIdPt2xy = 0;
				}
			} else {
				Logger.logError(TAG, "initRZRQ_Query_DBPHZ--->temp_new_1==null!");
				return queryid;
			}

		} else {
			Logger.logError(TAG, "initRZRQ_Query_DBPHZ--->temp_1==null!");
			return queryid;
		}
		// This second lookup is reached only when the first key had a value, whether or not that
		// value parsed.
		temp = config.readString(section, "信用->普通查询", "");
		if (temp != null && temp.length() > 0) {
			String temp_new = temp.substring(temp.indexOf("_") + 1);
			if (temp != null && temp.length() > 0) {
				try {
					queryid.queryIdXy2pt = Integer.parseInt(temp_new);
				} catch (Exception e) {
					Logger.logError(TAG, "initRZRQ_Query_DBPHZ--->query_id_xy2pt parse error!");
					queryid.queryIdXy2pt = 0;
				}
			} else {
				Logger.logError(TAG, "initRZRQ_Query_DBPHZ--->temp_new_2==null!");
			}

		} else {
			Logger.logError(TAG, "initRZRQ_Query_DBPHZ--->temp_2==null!");
		}
		return queryid;
	}
	
	/**
	 * 存取款相关
	 */
	public DepositInfo loadDepositInfo() {
		DepositInfo depositInfo = new DepositInfo();
		String temp = null;
		String entry = null;
		// Caps each of the three lists below at 20 entries; anything past the twentieth '|' field
		// is ignored.
		final int MAX_NUM_CONFIG = 20;	

		temp = config.readString("款项存提", "DepositType", "");
		for (int iDeposit_type = 0; iDeposit_type < MAX_NUM_CONFIG; iDeposit_type++) {
			// Fields are requested 1-based; a null or empty field ends the list, so an empty value
			// or an empty key yields no deposit types.
			entry = Utils.extractField(temp, iDeposit_type + 1, '|');
			if (entry == null || entry.length() <= 0) {
				break;
			}else{
				DepositInfo.BankInfo bankInfo = new DepositInfo.BankInfo();
				bankInfo.id = Utils.parseIntField(entry, 1, ',');
				bankInfo.name = Utils.extractField(entry, 2, ',');
				depositInfo.depositTypes.add(bankInfo);
			}
		}
		
		// Scratch list that collects one run of accounts with the same bank type before the run is
		// copied into bankAccountMap.
		ArrayList<DepositInfo.BankAccountItem> bankAccountsSingle = new ArrayList<DepositInfo.BankAccountItem>();
		temp = config.readString("款项存提", "BankAccount", "");
		int bankType_last = 0;
		int bankType_cur = 0;
		// Accounts are grouped by consecutive runs of bankType. For "1,a|1,b|2,c", reaching c
		// flushes 1→[a,b], and the final put stores 2→[c]. Accounts of one type must be adjacent,
		// because a later run of the same type replaces the earlier list in the map.
		for (int iBankAccount = 0; iBankAccount < MAX_NUM_CONFIG; iBankAccount++) {
			entry = Utils.extractField(temp, iBankAccount + 1, '|');
			if (entry == null || entry.length() <= 0) {
				break;
			}
			DepositInfo.BankAccountItem bankAccountItem = new DepositInfo.BankAccountItem();
			bankAccountItem.bankType = Utils.parseIntField(entry, 1, ',');
			bankAccountItem.account = Utils.extractField(entry, 2, ',');
			depositInfo.bankAccounts.add(bankAccountItem);
			bankType_cur = bankAccountItem.bankType;
			
			// 银行类别变化时保存上一类别的账号列表
			if (bankType_last != bankType_cur && bankType_last > 0) {
				// A clone is stored because the scratch list is cleared and reused for the next
				// run.
				depositInfo.bankAccountMap.put(bankType_last, (ArrayList<DepositInfo.BankAccountItem>)bankAccountsSingle.clone());
				bankAccountsSingle.clear();
			}
			bankAccountsSingle.add(bankAccountItem);
			
			bankType_last = bankType_cur;
		}
		// Stores the last run after the loop. With no accounts at all, this puts key 0 mapped to
		// an empty list.
		depositInfo.bankAccountMap.put(bankType_last, (ArrayList<DepositInfo.BankAccountItem>)bankAccountsSingle.clone());
		bankAccountsSingle.clear();

		temp = config.readString("款项存提", "MoneyType", "");
		for (int iMoneyType = 0; iMoneyType < MAX_NUM_CONFIG; iMoneyType++) {
			entry = Utils.extractField(temp, iMoneyType + 1, '|');
			if (entry == null || entry.length() <= 0) {
				break;
			} else {
				DepositInfo.CurrencyInfo currencyInfo = new DepositInfo.CurrencyInfo();
				currencyInfo.id = Utils.parseIntField(entry, 1, ',');
				currencyInfo.name = Utils.extractField(entry, 2, ',');
				depositInfo.moneyTypes.add(currencyInfo);
			}
		}
		return depositInfo;
	}
	
	/**
	 * 登录
	 * 
	 * @return 登录信息
	 */
	public LoginInfo loadLoginInfo() {
		String temp = null;						// 请求的字串

		// Clears the shared LoginInfo first, so the lists below start empty instead of growing on
		// repeated calls.
		loginInfo.reset();
		temp = config.readString("login", "是否显示账号属性", "yes");
		// Only the exact lowercase "yes" turns a flag on; any other text, such as "Yes", turns it
		// off.
		loginInfo.showAccountProperty = temp.equals("yes") ? true : false;
		temp = config.readString("login", "是否显示账号类型", "yes");
		loginInfo.showAccountType = temp.equals("yes") ? true : false;
		temp = config.readString("login", "模式名称", "账号模式");
		loginInfo.modeName = temp;
		temp = config.readString("login", "类型名称", "账号类型");
		loginInfo.typeName = temp;
		temp = config.readString("login", "账号", "登入账号,请输入登入账号");
		// The value is "title,hint"; a value without a comma leaves the hint as whatever
		// extractField returns for a missing second field.
		loginInfo.accountTitle = Utils.extractField(temp, 1, ',');
		loginInfo.accountHint = Utils.extractField(temp, 2, ',');
		temp = config.readString("login", "密码", "交易密码,请输入交易密码");
		loginInfo.passwordTitle = Utils.extractField(temp, 1, ',');
		loginInfo.passwordHint = Utils.extractField(temp, 2, ',');

		// 账号属性  [0 - 普通账号; 5 - 融资融券]
		String tmp = config.readString("login", "账号属性", "普通账号,0|融资融券,5");
		// Each list in this method reads at most 10 '|'-separated entries and stops early at the
		// first empty one; each entry is handed whole to its own parser class.
		for (int index = 0; index < 10; index++) {
			String lpStr = Utils.extractField(tmp, index + 1, '|');
			if (lpStr == null || lpStr.length() <= 0)
				break;

			AccountPropertyInfo property = new AccountPropertyInfo(lpStr);
			loginInfo.accountProperties.add(property);
		}
		
		tmp = config.readString("login", "账号类型", "资金账号,1,0|沪A股东账号,2,1|深A股东账号,2,2|沪B股东账号,2,3|深B股东账号,2,4");
		for (int index = 0; index < 10; index++) {
			String lpStr = Utils.extractField(tmp, index + 1, '|');
			if (lpStr == null || lpStr.length() <= 0)
				break;

			ConfigEntry options_info = new ConfigEntry(lpStr);
			loginInfo.accountTypes.add(options_info);
		}
		loginInfo.buttonName = config.readString("login", "按钮名称", "");
		loginInfo.confirmTip = config.readString("login", "确认提示", "");
		// The file marks line breaks with "<p>", which is turned into CRLF here for display.
		loginInfo.confirmTip = loginInfo.confirmTip.replace("<p>", "\r\n");
		loginInfo.url = config.readString("login", "网址", "");
		temp = config.readString("login", "是否显示动态口令", "no");
		loginInfo.showDynamicPassword = temp.equals("yes") ? true : false;
		tmp = config.readString("login", "安全方式", "无,1|动态口令,4|一次性口令获取,5");
		for (int index = 0; index < 10; index++) {
			String lpStr = Utils.extractField(tmp, index + 1, '|');
			if (lpStr == null || lpStr.length() <= 0)
				break;

			ProxyInfo login_info_sub = new ProxyInfo(lpStr);
			loginInfo.securityModes.add(login_info_sub);
		}		
		return loginInfo;
	}

	public ArrayList<TradeMenuItem> getWealthMenus()
	{
		return loadMenu("m_理财");
	}
	
	public ArrayList<TradeMenuItem> getFundMenus()
	{
		return loadMenu("m_基金");
	}
	
	public ArrayList<TradeMenuItem> getMarginMenus()
	{
		return loadMenu("m_融资融券");
	}
	
	public ArrayList<TradeMenuItem> getStockMenus()
	{
		return loadMenu("m_股票");
	}
	
	/**
	 * 客户信息修改
	 * 
	 * @return CustomerInfo
	 */
	public CustomerInfo loadPasswordInfo() {
		String temp = null;						// 请求的字串

		// 初始化
		passwordInfo.reset();
		final int CATEGORY_NUM = 5;
		int i = 1;
		temp = null;
		// 密码分类
		while (i < CATEGORY_NUM) {
			temp = config.readString("f_120", "类别" + i, "");
			if (temp == null || temp.length() <= 0)
				break;
			// The category code in field 2 selects the target: 1 fills tradePassword, 2 fills
			// fundPassword, and any other code is skipped while i still advances. Two entries with
			// the same code overwrite the fields but add the name and id to the lists twice.
			int temp_new_int = Utils.parseIntField(temp, 2, ',');
			if (temp_new_int == 1) {
				passwordInfo.tradePassword.name = Utils.extractField(temp, 1, ',');
				passwordInfo.categoryNames.add(passwordInfo.tradePassword.name);
				
				passwordInfo.tradePassword.category = Utils.parseIntField(temp, 2, ',');
				passwordInfo.categoryIds.add(String.valueOf(passwordInfo.tradePassword.category));
				// 输入框1
				temp = config.readString("f_120", "输入框1_1", "原交易密码,请输入原交易密码");
				passwordInfo.tradePassword.oldTitle = Utils.extractField(temp, 1, ',');
				passwordInfo.tradePassword.oldHint = Utils.extractField(temp, 2, ',');
				// 输入框2
				temp = config.readString("f_120", "输入框1_2", "新交易密码,请输入新交易密码");
				passwordInfo.tradePassword.newTitle = Utils.extractField(temp, 1, ',');
				passwordInfo.tradePassword.newHint = Utils.extractField(temp, 2, ',');
				// 输入框3
				temp = config.readString("f_120", "输入框1_3", "新密码确认,请再输入一次");
				passwordInfo.tradePassword.confirmTitle = Utils.extractField(temp, 1, ',');
				passwordInfo.tradePassword.confirmHint = Utils.extractField(temp, 2, ',');
			} else if (temp_new_int == 2) {
				passwordInfo.fundPassword.name = Utils.extractField(temp, 1, ',');
				passwordInfo.categoryNames.add(passwordInfo.fundPassword.name);
				
				passwordInfo.fundPassword.category = Utils.parseIntField(temp, 2, ',');
				passwordInfo.categoryIds.add(String.valueOf(passwordInfo.fundPassword.category));
				// 输入框1
				temp = config.readString("f_120", "输入框2_1", "原资金密码,请输入原资金密码");
				passwordInfo.fundPassword.oldTitle = Utils.extractField(temp, 1, ',');
				passwordInfo.fundPassword.oldHint = Utils.extractField(temp, 2, ',');
				// 输入框2
				temp = config.readString("f_120", "输入框2_2", "新资金密码,请输入新资金密码");
				passwordInfo.fundPassword.newTitle = Utils.extractField(temp, 1, ',');
				passwordInfo.fundPassword.newHint = Utils.extractField(temp, 2, ',');
				// 输入框3
				temp = config.readString("f_120", "输入框2_3", "新密码确认,请再输入一次");
				passwordInfo.fundPassword.confirmTitle = Utils.extractField(temp, 1, ',');
				passwordInfo.fundPassword.confirmHint = Utils.extractField(temp, 2, ',');
			}
			i++;
		}

		
		// 客户信息修改->默认
		temp = config.readString("f_2", "默认", "10分钟,10");
		passwordInfo.timeout.defaultName = Utils.extractField(temp, 1, ',');
		passwordInfo.timeout.defaultValue = Utils.extractField(temp, 2, ',');
		// 客户信息修改->选项
		final int REPAIR_PRO_NUM = 20;
		i = 1;
		temp = null;
		// Names and values are added as a pair, so optionNames and optionValues always have the
		// same length and matching indexes.
		while (i <= REPAIR_PRO_NUM) {
			temp = config.readString("f_2", "选项" + i, "");
			if (temp == null || temp.length() <= 0)
				break;
			passwordInfo.timeout.optionNames.add(Utils.extractField(temp, 1, ','));
			passwordInfo.timeout.optionValues.add(Utils.extractField(temp, 2, ','));
			i++;
		}

		// 开户核查修改->账户姓名框提示语句
		temp = config.readString("f_122", "账户姓名框提示语句", "请输入您的姓名");
		passwordInfo.accountCheck.nameHint = temp;
		// 开户核查修改->账号证件号码框提示语句
		temp = config.readString("f_122", "证件号码框提示语句", "请输入您的身份证号");
		passwordInfo.accountCheck.idNumberHint = temp;
		
		return passwordInfo;
	}

	/**
	 * 已委托交易查询 警告设置
	 */
	public TradePasswordConfig loadTradePwdInfo() {
		String temp = null;
		// 初始化
		tradePwdInfo.reset();
		int i = 0;
		int max_pwd_num = 5;		// 最多读取五个
		temp = null;
		// The post-increment makes i run 1 to 5 inside the body, so keys pwd1 to pwd5 are read;
		// the loop stops early at the first empty one.
		while (i++ < max_pwd_num) {
			String sub = "pwd" + i;
			temp = config.readString("f_3020", sub, "");
			if (temp == null || temp.length() <= 0)
				break;
			// Each value is parsed by the OrderStatus constructor.
			OrderStatus orderStatus = new OrderStatus(temp);
			tradePwdInfo.pwdSettings.items.add(orderStatus);
		}
		
		// 委托交易查询->个人参数设置->默认
		temp = config.readString("f_3021", "默认", "10分钟,10");
		tradePwdInfo.timeout.defaultName = Utils.extractField(temp, 1, ',');
		tradePwdInfo.timeout.defaultValue = Utils.extractField(temp, 2, ',');
		// 委托交易查询->个人参数设置->选项
		i = 1;
		temp = null;
		// Reads 选项1 to 选项20 of f_3021, with the same name/value pairing as the customer-info
		// timeout list.
		while (i <= 20) {
			temp = config.readString("f_3021", "选项" + i, "");
			if (temp == null || temp.length() <= 0)
				break;
			tradePwdInfo.timeout.optionNames.add(Utils.extractField(temp, 1, ','));
			tradePwdInfo.timeout.optionValues.add(Utils.extractField(temp, 2, ','));
			i++;
		}	
		
		return tradePwdInfo;
	}
	/*
	 * 客户信息
	 */
	
	public AuthInfo loadAuthInfo(){
		String temp1 = null;
		AuthInfo authInfo = new AuthInfo();
		int i = 1;
		// Exactly two items are always produced, for suffixes 1 and 2, even when their keys are
		// absent; missing keys give false flags, type 0 and empty strings.
		while(i <= 2){
			AuthItem authItem = new AuthItem();
			temp1 = config.readString("f_121", "request" + i, "");
			// The default "" keeps equals safe, and only an exact "yes" sets the flag.
			authItem.request = temp1.equals("yes") ? true : false;
			authItem.type = config.readInt("f_121", "type" + i, 0);
			authItem.name = config.readString("f_121", "name" + i, "");
			temp1 = config.readString("f_121", "gdzh" + i, "");
			authItem.shareholderAccount = temp1.equals("yes") ? true : false;
			authItem.contentFile = config.readString("f_121", "contentfile" + i, "");
			temp1 = config.readString("f_121", "showstatus" + i, "");
			authItem.showStatus = temp1.equals("yes") ? true : false;
			authInfo.items.add(authItem);
			i++;			
		}
		
		return authInfo;
	}

	/**
	 * 读取任意段的整数项
	 */
	public int readInt(String section, String key, int defaultValue) {
		// Pass-through for callers that need keys with no dedicated loader; it depends on config
		// having been set by loadIniFile.
		return config.readInt(section, key, defaultValue);
	}

	/**
	 * 读取任意段的字符串项
	 */
	public String readString(String section, String key, String defaultValue) {
		return config.readString(section, key, defaultValue);
	}

	/**
	 * 获取版本号
	 */
	public String getVersion(){
		return version;
	}
	
	/**
	 * 加载目录结构
	 * 
	 * @return ArrayList<TradeMenuItem>
	 */
	public ArrayList<TradeMenuItem> loadMenu(String section) {
		// Null or empty sections return null before the shared list is touched, so a previously
		// returned menu stays intact in that case.
		if (section == null || section.length() <= 0) {
			Logger.logError(TAG, "initMenu--->section==null");
			return null;
		}
		menuItems.clear();
		String temp = null;
		temp = null;
		int i = 0;
		// Reads keys m1 to m20 and stops at the first missing one.
		while (i < 20) {
			temp = config.readString(section, "m" + (i + 1), "");
			if (temp == null || temp.length() <= 0)
				break;			
			// Each entry is "text,id,arg"; the id is read with 1 passed as the fallback value, and
			// arg is the third field as text.
			String strText = Utils.extractField(temp, 1, ',');
			int nID = Utils.parseIntFieldOr(temp, 2, ',', 1);
			String strArg = Utils.extractField(temp, 3, ',');
			TradeMenuItem item = new TradeMenuItem(strText, nID, strArg);
			menuItems.add(item);
			i++;
		}		
		
		return menuItems;
	}
	
	/**
	 * 加载Ini文件, 本地保存的版本较新时使用保存的版本
	 */
	public void loadIniFile() {
		// The default file is opened only once; a later call keeps the current config and only
		// repeats the saved-copy check.
		if(config==null){
			config = new ConfigFile(context, "trade_server.ini");
			version = config.readString("base", "ver", "");
		}

		// The saved copy is looked up in the files directory, where openFileOutput wrote it.
		if(fileExists(context.getFilesDir() + "/trade_server.ini")){
			ConfigFile config_saved = new ConfigFile();
			config_saved.loadFromFiles(context, "trade_server.ini");
			// A missing "ver" key in the saved copy reads as an empty string for the comparison
			// below.
			String str_saved_version = config_saved.readString("base", "ver", "");
			
			Logger.logError(TAG, "initCfgINI--->local_version = " + version 
					+ ", saved_version = " + str_saved_version);
			// Versions are compared component by component, as numbers where possible: "2.10"
			// sorts after "2.9". The saved file wins only when its version is strictly higher; an
			// equal version keeps the bundled file.
			if(compareVersions(str_saved_version, version) > 0){
				Logger.logError(TAG, "initCfgINI--->use saved_version");
				// From here on every loader reads the saved copy, and getVersion reports its
				// version.
				config = config_saved;
				version = str_saved_version;
			}else{
				Logger.logError(TAG, "initCfgINI--->use local_version");
			}
		}	
	}

	/**
	 * 开通账户
	 */
	public FundConfig loadOpenAccountInfo() {
		FundConfig open_account_info = new FundConfig();
		String temp = null;
		String temp_sub = null;
		// 机构类别显示/隐藏
		temp = config.readString("f_1006", "是否显示机构类别选择", "yes");
		// Only an exact "yes" shows the organisation-type choice; the default is "yes" when the
		// key is absent.
		open_account_info.showOrgType = temp.equals("yes") ? true : false;
		//机构类别
		temp = config.readString("f_1006", "机构类别", "");
		// Each list has its own cap: 5 organisation types, 30 certificate types per certificate
		// list, 10 open flags and 5 genders. Extra '|' fields beyond a cap are ignored.
		final int MAX_IO_TYPE = 5;
		for (int iType = 1; iType <= MAX_IO_TYPE; iType++) {			
			temp_sub = Utils.extractField(temp, iType, '|');
			
			if(temp_sub == null || temp_sub.length() <= 0){
				break;
			}else{
				String name = Utils.extractField(temp_sub, 1, ',');
				// The kind is read from field 2 with 0 passed as the fallback value.
				int kind = Utils.parseIntFieldOr(temp_sub, 2, ',', 0);
				FundConfig.CertCategory certCategory = new FundConfig.CertCategory(name, kind);
				open_account_info.orgTypes.add(certCategory);
			}
		}
		//机构证件类别
		temp = config.readString("f_1006", "机构证件类别", "");
		final int MAX_CERT_NUM = 30;
		for (int iCert = 1; iCert <= MAX_CERT_NUM; iCert++) {			
			temp_sub = Utils.extractField(temp, iCert, '|');
			
			if(temp_sub == null || temp_sub.length() <= 0){
				break;
			}else{
				String name = Utils.extractField(temp_sub, 1, ',');
				String code = Utils.extractField(temp_sub, 2, ',');
				FundConfig.CertType certType = new FundConfig.CertType(name, code);
				open_account_info.orgCertTypes.add(certType);
			}
		}
		//证件类别
		temp = config.readString("f_1006", "证件类别", "");
		for (int iCert = 1; iCert <= MAX_CERT_NUM; iCert++) {			
			temp_sub = Utils.extractField(temp, iCert, '|');
			
			if(temp_sub == null || temp_sub.length() <= 0){
				break;
			}else{
				String name = Utils.extractField(temp_sub, 1, ',');
				String code = Utils.extractField(temp_sub, 2, ',');
				FundConfig.CertType certType = new FundConfig.CertType(name, code);
				open_account_info.certTypes.add(certType);
			}
		}
		//开户标志
		temp = config.readString("f_1006", "开户标志", "");
		final int MAX_FLAG_NUM = 10;
		for (int iFlag = 1; iFlag <= MAX_FLAG_NUM; iFlag++) {			
			temp_sub = Utils.extractField(temp, iFlag, '|');
			
			if(temp_sub == null || temp_sub.length() <= 0){
				break;
			}else{
				String name = Utils.extractField(temp_sub, 1, ',');
				String code = Utils.extractField(temp_sub, 2, ',');
				// Open flags carry a third field that is kept as text.
				String enableFlag = Utils.extractField(temp_sub, 3, ',');
				FundConfig.OpenFlag openFlag = new FundConfig.OpenFlag(name, code, enableFlag);
				open_account_info.openFlags.add(openFlag);
			}
		}
		//性别
		temp = config.readString("f_1006", "性别", "");
		final int MAX_SEX_NUM = 5;
		for (int iSex = 1; iSex <= MAX_SEX_NUM; iSex++) {			
			temp_sub = Utils.extractField(temp, iSex, '|');
			
			if(temp_sub == null || temp_sub.length() <= 0){
				break;
			}else{
				String name = Utils.extractField(temp_sub, 1, ',');
				String code = Utils.extractField(temp_sub, 2, ',');
				FundConfig.BankItem bankItem = new FundConfig.BankItem(name, code);
				open_account_info.genders.add(bankItem);
			}
		}
		
		
		return open_account_info;
	}
	
	/**
	 * 股票交易 基金交易 债券交易
	 * 
	 * @return 配置信息
	 */
	public FunctionInfo loadFunction(int tabID) {
		FunctionInfo functionInfo = new FunctionInfo();
		functionInfo.reset();
		// The section name is built from the tab id, so tabID 3002 reads section "f_3002".
		String section = "f_" + tabID;
		String strFunc = config.readString(section, "func", "");
		// The "func" value is "main,sub"; the two jump keys that follow use the same two-number
		// form.
		functionInfo.head.funcMain = Utils.parseIntField(strFunc, 1, ',');
		functionInfo.head.funcSub = Utils.parseIntField(strFunc, 2, ',');
		functionInfo.head.cTitle = config.readString(section, "c_title", "");
		functionInfo.head.dTitle = config.readString(section, "d_title", "");
		
		// 跳转
		String strHeadFunc = config.readString(section, "跳转", "");
		functionInfo.head.jumpMain = Utils.parseIntField(strHeadFunc, 1, ',');
		functionInfo.head.jumpSub = Utils.parseIntField(strHeadFunc, 2, ',');
		strHeadFunc = config.readString(section, "美股跳转", "");
		functionInfo.head.usJumpMain = Utils.parseIntField(strHeadFunc, 1, ',');
		functionInfo.head.usJumpSub = Utils.parseIntField(strHeadFunc, 2, ',');
		strHeadFunc = config.readString(section, "沪股通跳转", "");
		functionInfo.head.shJumpMain = Utils.parseIntField(strHeadFunc, 1, ',');
		functionInfo.head.shJumpSub = Utils.parseIntField(strHeadFunc, 2, ',');
		strHeadFunc = config.readString(section, "深股通跳转", "");
		functionInfo.head.szJumpMain = Utils.parseIntField(strHeadFunc, 1, ',');
		functionInfo.head.szJumpSub = Utils.parseIntField(strHeadFunc, 2, ',');
		
		// 查询类型: history 表示按日期区间查询历史
		String strQueryType = config.readString(section, "querytype", "normal");
		// Only an exact "history" selects query type 1; any other value, including the default
		// "normal", gives 0.
		if( strQueryType.equals("history") )
			functionInfo.head.queryType = 1;
		else
			functionInfo.head.queryType = 0;
		
		// The start and end dates are read only for history queries; otherwise they keep the
		// values left by reset().
		if(functionInfo.head.queryType == 1){
			// 读取配置项“起始日期”
			functionInfo.head.startDate = config.readInt(section, "起始日期", 0);
			// 读取配置项“结束日期”
			functionInfo.head.endDate = config.readInt(section, "结束日期", 0);			
		}

		// 是否计算市值的开关
		functionInfo.head.calcMarketValue = (config.readString(section, "是否计算市值", "")).equals("yes") ? true : false;
		
		// Buy and sell jumps are read only for the change lists 3002, 3009, 3017 and 3025; elsewhere
		// those fields keep what reset() left.
		if(tabID == 3002 || tabID == 3009 || tabID == 3017 || tabID == 3025){
			// 买、卖跳转
			String strHeadFuncBuy = config.readString(section, "跳转_买", "");
			functionInfo.head.buyJumpMain = Utils.parseIntField(strHeadFuncBuy, 1, ',');
			functionInfo.head.buyJumpSub = Utils.parseIntField(strHeadFuncBuy, 2, ',');
			String strHeadFuncSell = config.readString(section, "跳转_卖", "");
			functionInfo.head.sellJumpMain = Utils.parseIntField(strHeadFuncSell, 1, ',');
			functionInfo.head.sellJumpSub = Utils.parseIntField(strHeadFuncSell, 2, ',');	
			
			strHeadFuncBuy = config.readString(section, "美股跳转_买", "");
			functionInfo.head.usBuyJumpMain = Utils.parseIntField(strHeadFuncBuy, 1, ',');
			functionInfo.head.usBuyJumpSub = Utils.parseIntField(strHeadFuncBuy, 2, ',');
			
			strHeadFuncSell = config.readString(section, "美股跳转_卖", "");
			functionInfo.head.usSellJumpMain = Utils.parseIntField(strHeadFuncSell, 1, ',');
			functionInfo.head.usSellJumpSub = Utils.parseIntField(strHeadFuncSell, 2, ',');
		}
		
		// ---------------------------------功能单元--------------------------------- //	
		String unitTitle = new String();			// 功能组合的名字
		String strnID = new String();				// c1 = 1, 1 = 填充类型
		String strunitId = new String();			// d1 = 2, 2 = 功能号
		String strShow = new String();	    		// c1 = 转债参考, 1 = 是否显示
		
		// 自定义
		String temp = null;
		boolean		defaultID = true;					// true表示未配置dn,使用填充类型
		int nIndex = 0;
		// The dn count sets the size of the custom arrays. If a d entry is missing before that
		// count, the loop stops and the remaining slots stay null and 0.
		int nCount = config.readInt(section, "dn", 0);
		if(nCount > 0)
		{
			functionInfo.customNames = new CharSequence[nCount];	// 功能名称
			functionInfo.customIds = new int[nCount];			// ID
			nIndex = 0;
			while(nIndex < nCount)
			{
				// Each dK entry is "name,id:..."; the part of field 2 before ':' is the id, and
				// the name is also stored in idTitles under that id, so a repeated id keeps the
				// last name.
				String unitSubTitle = "d" + (nIndex + 1);
				temp = config.readString(section, unitSubTitle, "");
				if(temp == null || temp.length() <= 0)
					break;
			
				functionInfo.customNames[nIndex] = Utils.extractField(temp, 1, ',');	// 功能名字
				strShow = Utils.extractField(temp, 2, ',');	
				
				functionInfo.customIds[nIndex] = Utils.parseIntField(strShow, 1, ':');
				strunitId = Utils.extractField(strShow, 2, ':');	// 功能ID
			
				// 功能ID与名字保存表
				String strIntegral = "";
				int indexFunctionId =  functionInfo.customIds[nIndex];
				String title = functionInfo.customNames[nIndex].toString();
				functionInfo.idTitles.put(indexFunctionId, title);
					
				nIndex++;
			}
			
			// Once any dn entries are configured, defaultID is false and the cn section below no
			// longer reallocates the custom arrays.
			defaultID = false;			
		}		
			
		// 功能单元 (选项)
		nCount = config.readInt(section, "cn", 0);
		if(nCount > 0)
		{
			//分配内存
			functionInfo.unitNames = new CharSequence[nCount];		// 功能名称(c1, c2等)
			functionInfo.unitDefaultIds = new int[nCount];				// 对应的默认功能ID
			// Without dn entries, the custom arrays are sized to cn here but left unfilled by this
			// method.
			if(defaultID)
			{
				functionInfo.customNames = new CharSequence[nCount];
				functionInfo.customIds = new int[nCount];
			}

			nIndex = 0;
			while(nIndex < nCount)
			{
				ArrayList<Integer > id = new ArrayList<Integer>();
				String unitSubTitle = "c" + (nIndex + 1);
				temp = config.readString(section, unitSubTitle, "");
				if(temp == null || temp.length() <= 0)
					break;				
				
				functionInfo.unitNames[nIndex] = Utils.extractField(temp, 1, ',');							// 功能名称
				// Field 4 gives an explicit default id; a value of 0 is replaced below by the
				// first group's id.
				functionInfo.unitDefaultIds[nIndex] = Utils.parseIntField(temp, 4, ',');	
				strunitId = Utils.extractField(temp, 3, ',');

				// 选项的默认功能ID
				String str_unit_id_1 = "";
				String str_unit_id_2 = "";
				String str_unit_id_3 = "";

				// 1.
				str_unit_id_1 = Utils.extractField(strunitId, 1, '|');
				int index_func_id = 0;
				if(str_unit_id_1 != null && str_unit_id_1.length() > 0)
				{				
					index_func_id = Utils.parseIntField(str_unit_id_1, 1, ':');
					// unitIds collects the ids of every unit in one flat list, while unitIdGroups
					// keeps them grouped per unit in the same order.
					functionInfo.unitIds.add(index_func_id);
					id.add(index_func_id);
					
					if(functionInfo.unitDefaultIds[nIndex] == 0)				// 未配置默认功能ID时存下第一个功能ID
						functionInfo.unitDefaultIds[nIndex] = index_func_id;
					
					// The text after ':' is extracted into these locals but not used afterwards.
					str_unit_id_1 = Utils.extractField(str_unit_id_1, 2, ':');
				}
				// 2.
				str_unit_id_2 = Utils.extractField(strunitId, 2, '|');
				if(str_unit_id_2 != null && str_unit_id_2.length() > 0)
				{				
					index_func_id = Utils.parseIntField(str_unit_id_2, 1, ':');
					functionInfo.unitIds.add(index_func_id);
					id.add(index_func_id);
					str_unit_id_2 = Utils.extractField(str_unit_id_2, 2, ':');
				}
				// 3.
				str_unit_id_3 = Utils.extractField(strunitId, 3, '|');
				if(str_unit_id_3 != null && str_unit_id_3.length() > 0)
				{				
					index_func_id = Utils.parseIntField(str_unit_id_3, 1, ':');
					functionInfo.unitIds.add(index_func_id);
					id.add(index_func_id);
					str_unit_id_3 = Utils.extractField(str_unit_id_3, 2, ':');
				}

				// One group is added per entry that is read, so a break on a missing cK leaves
				// fewer groups than the cn count.
				functionInfo.unitIdGroups.add(id);
				nIndex++;
			}
		}		
		functionInfo.defaultId = defaultID;		// 是否使用填充类型
		return functionInfo;
	}

	/**
	 * 获取显示方式
	 */
	public DisplayMode getDisplayMode(String section) {
		if (section == null || section.length() <= 0) {
			Logger.logError(TAG, "initMenu--->section==null");
			return null;
		} else {
			String temp = config.readString(section, "显示方式", "tile");
			// Only an exact "list" gives mode 1; the default "tile" and any other text give 0.
			int displayMode = temp.equals("list") ? 1 : 0;
			return new DisplayMode(displayMode);
		}
	}

	/**
	 * 通用配置
	 * 
	 * @return 通用信息
	 */
	public CommonInfo loadCommonInfo() {
		CommonInfo commomInfo = new CommonInfo();
		// 港股下单是否显示总费用
		commomInfo.hkShowTotalFee = config.readInt("通用", "港股下单是否显示总费用", 0) == 1;
		// 美股下单，是否显示总费用
		commomInfo.usShowTotalFee = config.readInt("通用", "美股下单是否显示总费用", 0) == 1;
		// 港股可买可卖数量是否提醒
		commomInfo.hkQtyRemind = config.readInt("通用", "港股可买卖数量是否提醒", 0) == 1;
		// 港股成交金额是否提醒
		commomInfo.hkAmountRemind = config.readInt("通用", "港股成交金额是否提醒", 0) == 1;
		commomInfo.hkTradeTypeTip = config.readString("通用", "HKTRADETYPETIP", "限价盘（Limit）:一般限价交易的买卖盘\\n增强限价盘（ELO）：可输入对方最佳5个价位的买卖盘，而未能交易的股数将会继续排队。\\n特别限价盘（SLO）：可输入对方最佳8个价位的买卖盘，而未能交易的股数将会自动取消。\\n竞价盘（AO-Atauction）：不输入价钱，参与开始竞价交易的买卖盘，未成交股数将会自动取消。\\n限价竞价盘（AL-Auction）：输入限价价钱，参与开始竞价交易的买卖盘，未能交易的股数将会继续排队。");
		// The file stores line breaks as the two characters backslash and n, and so does the Java
		// default above, so both are turned into real newlines here.
		commomInfo.hkTradeTypeTip = commomInfo.hkTradeTypeTip.replace("\\n", "\n");
		String tmp = "";

		// 港股交易类型
		tmp = config.readString("通用", "HKTRADETYPE", "3,增强限价盘|0,限价盘|1,竞价盘|4,特殊限价盘|2,竞价限价盘");
		// Reads up to 10 "id,name" trade types; the default string lists five of them.
		for (int i = 0; i < 10; i++) {
			String str = Utils.extractField(tmp, i + 1, '|');
			if (str == null || str.length() <= 0)
				break;

			CommonInfo.FeeTypeItem item = new CommonInfo.FeeTypeItem();
			item.id = Utils.parseIntField(str, 1, ',');
			item.name = Utils.extractField(str, 2, ',');
			commomInfo.hkTradeTypes.add(item);
		}
		return commomInfo;
	}

	/**
	 * 功能组合,使用点选或自定义(此处填充的是选项的ItemName,ID)
	 * 
	 * @param tabID
	 * @return FunctionItems
	 */
	public FunctionItems loadFunctionItems(int tabID) {
		FunctionItems functionItems = new FunctionItems();
		functionItems.reset();
		String section = "f_" + String.valueOf(tabID);
		// Reads c1 to c10. The id is the part before the first ':' in field 3, which is the first
		// group's id, the same value loadFunction adds first to unitIds for that unit.
		for (int index = 1; index <= 10; index++) {
			String temp = config.readString(section, "c" + index, "");
			if (temp == null || temp.length() <= 0)
				break;
			functionItems.addItem(Utils.extractField(temp, 1, ','),Utils.parseIntField(Utils.extractField(temp, 3, ','), 1, ':'));
		}

		return functionItems;
	}

	/**
	 * Compares dotted versions part by part, as numbers when both parts parse as Long and as
	 * strings otherwise. "2.10" against "2.9" gives 10 against 9, so the result is positive. A
	 * missing part counts as "0", so "1.2" equals "1.2.0". The first unequal part decides the
	 * sign.
	 */
	private static int compareVersions(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i] : "0";
			String sb = i < pb.length ? pb[i] : "0";
			int c;
			try {
				c = Long.valueOf(sa.trim()).compareTo(Long.valueOf(sb.trim()));
			} catch (NumberFormatException e) {
				// The string fallback compares by character codes, so "1a" sorts before "1b".
				c = sa.compareTo(sb);
			}
			if (c != 0)
				return c;
		}
		return 0;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param filename
	 * @return
	 */
	private static boolean fileExists(String filename) {
		if (filename == null)
			return false;

		File file = new File(filename);
		// isFile is false for a directory of that name, so only a regular file counts as existing.
		if (file.isFile())
			return true;
		else
			return false;
	}
	/*
	 * 退市跳转
	 */
	
	public ExitInfo loadExitInfo(int tabID){
		ExitInfo exitInfo = new ExitInfo();
		String section = "f_"+String.valueOf(tabID);
		// The value is "main,sub"; an absent or empty key returns null rather than an ExitInfo
		// with zeros.
		String temp = config.readString(section, "退市跳转","");
		if(temp!=null && temp.length()>0){
			exitInfo.jumpMain = Utils.parseIntField(temp, 1, ',');
			exitInfo.jumpSub = Utils.parseIntField(temp, 2, ',');
		}
		else{
			Logger.logError(TAG, "initTS_Item--->str_head_func==null");
			return null;
		}
		return exitInfo;
	}
		
}
