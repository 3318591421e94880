/*
 * Holds the process-wide state of a quotes and trading client as one Application object that
 * activities reach through public fields and methods. onCreate reads qlmobile.cfg and trade.cfg,
 * orders the quote servers, builds or reloads a device token, loads the watch list (自选股) from
 * mystock.dat or from the stock.dat defaults, and picks the trade session class and trade list
 * file by market. The initHqConfig, initConfig and initTradeTypeConfig methods each turn one
 * numbered section of an ini file into parallel name and id arrays, a detail map and code groups
 * for the list screens. The synchronized watch-list methods share myStocks and set myStockChanged;
 * most edits also restart a 5-second upload timer, while startUploadNow saves the list and sends
 * request 53 at once. saveProfile and loadProfile keep the encrypted user name and password in
 * profile.txt.
 */
package obnonia.qlmobile.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import trade.core.config.TradeConfig;
import app.iptest.ServerTester;
import trade.request.AccountData;
import app.model.AlarmConfig;
import app.model.AlarmItem;
import app.model.AlarmItemBase;
import app.model.AlarmRecord;
import app.model.AlarmSetting;
import app.model.Broker;
import app.model.BrokerInfo;
import app.model.ByteCipher;
import app.model.InfoItem;
import app.model.KLineItem;
import app.model.LoginInfo;
import app.model.MItem;
import app.model.NewsItem;
import app.model.NodeItem;
import trade.request.OrderStatus;
import app.model.QItem;
import app.model.QuoteRecord;
import app.model.RadarEntry;
import app.model.StockItem;
import app.model.TickItem;
import app.model.TickRecord;
import app.model.TimeRange;
import app.core.model.UserProfile;
import app.model.ServerRecord;
import app.mail.store.DatabaseHelper;
import trade.request.ConfigEntry;
import trade.request.ProxyInfo;
import trade.request.Quote;
import trade.request.RecordBook;
import trade.request.AccountPropertyInfo;
import app.core.trade.request.TradeAccount;
import trade.request.TradeRequest;
import trade.request.TradeRequestSender;
import trade.request.TradeSession;
import org.apache.commons.codec.binary.StringUtils;
import sdk.crash.report.CrashReporter;
import app.telemetry.ActivityTracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.ByteUtils;
import obnonia.qlmobile.net.Mail_Request;
import obnonia.qlmobile.net.PageInfo;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.net.global_net_class;
import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.tools.CrashHandler;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.FileStore;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.finance.TradeTabHost_Finance;
import obnonia.qlmobile.trade.fund.FundKeepActivity;
import obnonia.qlmobile.trade.fund.FundTradeActivity;
import obnonia.qlmobile.trade.fund.OpenAccountActivity;
import obnonia.qlmobile.trade.fund.OrderPlaceActivity;
import obnonia.qlmobile.trade.fund.TradeTabHost_Fund;
import obnonia.qlmobile.trade.rzrq.RR_TradeBuySellActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeBuySellSpecActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeKeepActivity;
import obnonia.qlmobile.trade.rzrq.RR_TradeQueryActivity;
import obnonia.qlmobile.trade.rzrq.RZRQTradeActivity;
import obnonia.qlmobile.trade.rzrq.TradeTabHost_RZRQ;
import obnonia.qlmobile.trade.ui.TradeActivity;
import obnonia.qlmobile.trade.ui.TradeSettingPreference;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.trade.ui.hk.HGT_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.SGT_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.hk.TradeIPOActivity;
import obnonia.qlmobile.trade.ui.hk.TradeKeepActivity;
import obnonia.qlmobile.trade.ui.hk.TradeQueryActivity;
import obnonia.qlmobile.trade.ui.hk.US_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeBuySellSpecActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeKeepActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeQueryActivity;
import obnonia.qlmobile.trade.ui.sh.SH_TradeTransferActivity;
import obnonia.qlmobile.ui.HongkongList;
import obnonia.qlmobile.ui.InfoDetailActivity;
import obnonia.qlmobile.ui.MailActivity;
import obnonia.qlmobile.ui.MainTabHost;
import obnonia.qlmobile.ui.MyStockList;
import obnonia.qlmobile.ui.StockInfoActivity;
import obnonia.qlmobile.ui.StockSortList;
import obnonia.qlmobile.ui.ZhuliSortList;
import obnonia.qlmobile.view.FloatView;
import obnonia.qlmobile.view.IndexMarqueeView;

/**
 * One instance lives for the whole process; screens share it by reading and writing its public
 * fields directly.
 */
public class QLMobile extends Application implements Serializable {
	/**
	 * Read from the HK_Price_Game entry of qlmobile.cfg in onCreate; 0 when the entry is missing.
	 */
	public static int hkPriceGame;
	/**
	 * Set in onCreate from the market entry of trade.cfg: true unless that entry is hk, ignoring
	 * case.
	 */
	public static boolean isShMarket;
	public static int defaultCode = -100;
	public static int pollNumLevel;
	/**
	 * Gates every TelephonyManager read below; while false, those methods return "" without
	 * calling the service.
	 */
	public static boolean phoneEnabled;
	/**
	 * Returned by the static getServerTime.
	 */
	public static long serverTime;

	public String sessionKeyA;
	public String sessionKeyB;
	public String sessionKeyC;

	public String tradeAddr;
	public String tradeUrl;
	public String newsUrl;	// 资讯地址

	/**
	 * This list and the lists below are created in onCreate, so the getters return null if they
	 * are called before it runs.
	 */
	private ArrayList<NodeItem> nodeItems;
	private ArrayList<NewsItem> newsItems;
	public ArrayList<InfoItem> infoItems;
	private ArrayList<InfoItem> infoItemCache;

	private ArrayList<StockItem> myStocks; // 自选股
	private ArrayList<StockItem> stockItemsB;

	/**
	 * Created with the object and returned as the same list by getServerRecords.
	 */
	private ArrayList<ServerRecord> serverRecords = new ArrayList<ServerRecord>();
	// ======== Network ========
	public global_net_class tradeNet;
	/**
	 * Set to an empty string in onCreate and reset to "" by clearLoginState.
	 */
	public String loginToken;
	/**
	 * Written into the first 30 bytes of mystock.dat by saveMyStockFile and compared with
	 * storedUser by isSameUser.
	 */
	public String userId;
	public String deviceToken;

	private byte emptyBytes[] = new byte[0];

	public AccountPropertyInfo accountProperty;
	public ConfigFile hqConfig;

	public global_net_class hqNet;
	/**
	 * Ten slots filled by addHqServer in onCreate; only the first hqServerCount entries are used
	 * and handed to hqNet.
	 */
	public String[] hqServers;
	public int hqServerCount;
	/**
	 * Only cancelled and nulled here, by cancelQueryTimer.
	 */
	private Timer queryTimer;

	public AccountData accountData;
	public LoginInfo loginInfo;
	public BrokerInfo brokerInfo;
	public BrokerInfo brokerInfoAlt;
	public BrokerInfo yybInfo;
	public ArrayList<BrokerInfo> brokerInfos;
	public ArrayList<BrokerInfo> brokerInfoList;

	public ArrayList<OrderStatus> orderStatuses;

	public ArrayList<AlarmItem> alarmItems;
	public AlarmConfig alarmConfig;
	public AlarmSetting alarmSetting;
	public AlarmItemBase alarmItemBase;
	/**
	 * Counts every addStockCode call, duplicates included; resetStockCounts sets it and
	 * stockRemoveCount back to 0.
	 */
	private int stockAddCount;
	private int stockRemoveCount;

	// ======== Preferences ========
	public SharedPreferences prefs;

	// ======== MainTabHost ========
	public MyStockList myStockList;
	public StockSortList stockSortList;
	public ZhuliSortList zhuliSortList;
	public MainTabHost mainTabHost;
	public StockInfoActivity stockInfoActivity;
	public HongkongList hongkongList;
	public InfoDetailActivity infoDetailActivity;
	public TradeActivity tradeActivity;
	public MailActivity mailActivity;
	public int pageCode;
	public int qsdm = 0;
	public String versionName;
	public int useWebZixun;

	public SH_TradeBuySellActivity shBuySellActivity;
	public SH_TradeBuySellSpecActivity shBuySellSpecActivity;
	public SH_TradeKeepActivity shKeepActivity;
	public SH_TradeQueryActivity shQueryActivity;
	public SH_TradeTransferActivity shTransferActivity;

	public US_TradeBuySellActivity usBuySellActivity;
	public HGT_TradeBuySellActivity hgtBuySellActivity;
	public SGT_TradeBuySellActivity sgtBuySellActivity;
	public RZRQTradeActivity rzrqTradeActivity;
	public TradeBuySellActivity tradeBuySellActivity;
	public TradeKeepActivity tradeKeepActivity;
	public TradeQueryActivity tradeQueryActivity;
	public TradeIPOActivity tradeIpoActivity;
	public TradeTabHost_Trade tradeTabHostTrade;
	public TradeTabHost_RZRQ rzrqTabHost;   // 融资融券 主窗口
	public TradeTabHost_Fund fundTabHost;
	public TradeTabHost_Finance financeTabHost;
	public OpenAccountActivity openAccountActivity;
	public FundTradeActivity fundTradeActivity;
	public FundKeepActivity fundKeepActivity;
	public OrderPlaceActivity orderPlaceActivity;
	public RR_TradeBuySellActivity rrBuySellActivity;
	public RR_TradeBuySellSpecActivity rrBuySellSpecActivity;
	public RR_TradeKeepActivity rrKeepActivity;
	public RR_TradeQueryActivity rrQueryActivity;

	private ArrayList<TickItem> tickItems;
	private ArrayList<KLineItem> klineItems;
	private ArrayList<TickRecord> tickRecords;
	private ArrayList<QuoteRecord> quoteRecords;
	private ArrayList<QuoteRecord> quoteCache;
	private ArrayList<RadarEntry> radarEntries;
	private ArrayList<RadarEntry> radarList;

	public TradeConfig tradeConfig;
	public TradeSession tradeSession;
	public RecordBook recordBook;
	public RecordBook fundRecordBook;

	public boolean tradeLoginDone;
	/**
	 * Parsed by initHqConfig from the comma-separated field_push entry of the selected hq section.
	 */
	public byte[] fieldPushBytes; // for hqconfig
	public byte[] fieldFixBytes; // for hqconfig

	/**
	 * Set true by the watch-list edits and by onCreate, and cleared only when getMyStockList hands
	 * the list out.
	 */
	public boolean myStockChanged;
	public boolean loginPending;
	public boolean loggedIn;
	public boolean firstRunFlag;
	public boolean autoLogin;

	public String sessionUser = "";
	public String secuId;
	public String hostId;
	public String rhName;
	public String address;

	public final boolean useTestServer = false;

	/**
	 * User id read from the first 30 bytes of mystock.dat, so isSameUser can tell whether the
	 * saved list belongs to userId.
	 */
	private String storedUser = "";
	/**
	 * True while an upload is pending or scheduled; cancelUploadTimer clears it, and onCreate sets
	 * it when the defaults had to be loaded.
	 */
	public boolean uploadRunning = false;
	private Timer uploadTimer;
	/**
	 * Version time of the watch list: read from offset 30 of mystock.dat, written there by
	 * saveMyStockFile, and replaced by startUploadNow or setMyStockVersion.
	 */
	long uploadTime;
	/**
	 * Added to the local timestamp by getNowTime to give the time used for uploads.
	 */
	public long timeOffset;
	/**
	 * Set by startUploadTimer and cleared by cancelUploadTimer; startUploadNow reads it to choose
	 * between uploadTime and getNowTime.
	 */
	public boolean timerUploadMode = false;

	public final boolean secureMode = true;
	public boolean defaults = false;

	public List<Quote> quotes;

	public TimeRange timeRange;
	public boolean tradeTypeDefaults = false;
	/**
	 * This block is filled by initTradeTypeConfig; tradeTypeDefaults tells whether the detail
	 * arrays were copied from the choice rows.
	 */
	public Map<Integer, String> tradeTypeDetailMap = new HashMap<Integer, String>();
	public ArrayList<Integer> tradeTypeCodeIds = new ArrayList<Integer>();
	public ArrayList<ArrayList<Integer>> tradeTypeCodeGroups = new ArrayList<ArrayList<Integer>>();
	public CharSequence[] tradeTypeNames;
	public CharSequence[] tradeTypeDetailNames;
	public int[] tradeTypeIds;
	public int[] tradeTypeDetailIds;
	public ConfigFile tradeListConfig;

	public PageInfo pageInfo = new PageInfo();
	private QItem qItem;

	private QuoteRecord currentQuote;   // 当前股票

	public ArrayList<AlarmRecord> alarmRecords;
	public Map<String, ArrayList<AlarmRecord>> alarmRecordMap;

	public String lastMessage = "";
	public int cashFlag;
	public boolean autoQuery = true;

	private MItem mItem = new MItem();
	public DisplayMetrics displayMetrics;
	public int screenWidth;

	/**
	 * Kept free of duplicates by addStockCode.
	 */
	public List<String> stockCodes = new ArrayList<String>();
	public ArrayList<String> pendingStockCodes;
	public int firstLaunch;
	public int productType = 0;
	public int platformType = 0;
	public int smsQualify = 0;

	public ArrayList<AccountPropertyInfo> accountProperties = new ArrayList<AccountPropertyInfo>();
	public ArrayList<ConfigEntry> configEntries = new ArrayList<ConfigEntry>();
	public ConfigEntry configEntry;
	public ArrayList<ProxyInfo> proxyInfos = new ArrayList<ProxyInfo>();
	public ProxyInfo proxyInfo;
	public ArrayList<TradeAccount> tradeAccounts;

	public global_net_class pushNet; // for push service

	public int connCount = 0;

	public TradeSettingPreference tradeSettingPreference;

	public FloatView floatView;

	public IndexMarqueeView indexMarquee;
	public ArrayList<QuoteRecord> indexQuotes;
	public ArrayList<QuoteRecord> quoteBackup;

	public Mail_Request mailRequest;
	public DatabaseHelper databaseHelper;

	/**
	 * Each of these four code arrays gets ten slots in onCreate; its count field is the used
	 * length, and the add methods drop codes once all ten are filled.
	 */
	public String[] tradeCodes;
	public int tradeCodeCount;
	public String[] extraCodes;
	public int extraCodeCount;
	public String[] fundCodes;
	public int fundCodeCount;
	public String[] hkCodes;
	public int hkCodeCount;
	public String[] marketCodes;

	public int tradeGroupAccount = 0;
	public int hkLoginDialog = 0;
	public int ipoRiskDialog = 0;
	public int settingWtmmqr = 0;
	public boolean ipoEditRzEnable = false;
	public boolean ipoEditSgslEnable = false;
	public int tradeSmsQualify = 0;
	public boolean sfcg;

	/**
	 * Set by parseRights: 1 when the rights list contains 30.
	 */
	public int l2Rights;
	public int userLevel;	// 用户级别, from the login reply: 1 shows 主力, 0x101 adds the K-line confirm flag
	/**
	 * Set by parseRights to 1 for right 31 or to 2 for right 32.
	 */
	public int hkRights;
	/**
	 * Set by parseRights to 1 when right 49 appears.
	 */
	public int extraRights;
	public int sgtRights;

	public boolean hqDefaults = false;
	/**
	 * This block is filled by initHqConfig from section hq_<id> of hqlist.ini.
	 */
	public Map<Integer, String> hqDetailMap = new HashMap<Integer, String>();
	public ArrayList<Integer> hqCodeIds = new ArrayList<Integer>();
	public ArrayList<ArrayList<Integer>> hqCodeGroups = new ArrayList<ArrayList<Integer>>();
	public int[] hqDetailIds;
	public CharSequence[] hqDetailNames;
	public CharSequence[] hqChoiceNames;
	public int[] hqChoiceIds;
	/** the fields of the list rows' cells: each column's fields (up to three), column by column */
	public int[] hqFieldIds;

	/**
	 * This block is filled by initConfig from section trade_<id> of the trade list file picked in
	 * onCreate.
	 */
	public boolean tradeDefaults = false;
	public Map<Integer, String> tradeDetailMap = new HashMap<Integer, String>();
	public ArrayList<Integer> tradeCodeIds = new ArrayList<Integer>();
	public ArrayList<ArrayList<Integer>> tradeCodeGroups = new ArrayList<ArrayList<Integer>>();
	public int[] tradeDetailIds;
	public CharSequence[] tradeDetailNames;
	public CharSequence[] tradeChoiceNames;

	/**
	 * Filled by initMoreChoices from more.cfg: the id, parameter and name of each row sit at the
	 * same index.
	 */
	public int moreChoiceIds[];
	public String moreChoiceParams[];
	public CharSequence[] moreChoiceNames;
	public int moreChoiceNum;

	/**
	 * Filled by initMailConfig from mail.cfg, with the same index layout as the more choices.
	 */
	public int mailIds[];
	public String mailParams[];
	public CharSequence[] mailTitles;

	public ConfigFile moreConfig;
	public ConfigFile mailConfig;
	public ConfigFile tradeConfigFile;

	public ArrayList<Broker> brokersSelf;
	public List<Broker> brokersMarket;
	public ArrayList<Broker> brokersShare;
	public ArrayList<Broker> brokersAll;
	public ArrayList<Broker> brokersGroup;
	public ArrayList<Broker> brokersLetter;

	public boolean priceUpdateOn = true;	// 页面推送更新标志位
	public boolean mailInitDone = false;
	public boolean loginSucceeded = false;
	public boolean hqLoginDone = false;
	public boolean pushStarted = false;
	public boolean autoLoginChecked;
	public boolean savePassword;

	/**
	 * finishAllActivities finishes each entry and then empties the list.
	 */
	public List<Activity> activityList = new ArrayList<Activity>();

	public Map<String, String> extraParams;
	public CharSequence[] mailCodeChoiceNames;
	public int tabCode;

	public boolean debugFlag;
	public boolean talkingDataEnabled;
	public String talkingDataAppId;
	public String talkingDataChannelId;
	public boolean mailPushEnabled;
	public boolean tgAlarmEnabled;
	public boolean messageAlarmEnabled;

	// ======== 登录应答下发 ========
	public String updateUrl = "";
	public String updateMessage = "";
	public String f10Host;
	public String mailServerAddress;
	public int mailServerPort;
	public ArrayList<String> pushServerList = new ArrayList<String>();

	// ======== 投顾: 黄金阶梯买卖点 ========
	public final DisplaySettings displaySettings = new DisplaySettings();	// mode 1: 分时图标出买卖点
	public final SignalSettings signalSettings = new SignalSettings();	// signalMode != 0: K线画信号按钮
	public final CustomerManager customerManager = new CustomerManager();	// 发出信号提醒的客户经理

	/**
	 * Holder types, so the final fields above keep one object whose values can still be changed.
	 */
	public static class DisplaySettings {
		public int mode;
	}

	public static class SignalSettings {
		public int signalMode;
	}

	public static class CustomerManager {
		public String name = "";
	}

	// ======== 登录 ========
	public String password = "";
	public int loginMode;
	public int loginType;
	public boolean smsPending;
	public boolean versionChecked;
	public boolean manualLogin;
	public boolean reloginPending;
	public static int initState;
	public static int curViewType;

	// ======== 行情界面 ========
	public int infoType;
	public int quoteMode;
	public int delayMode;
	public int market16Flag;
	public int alarmStatus;
	public boolean isBackFromStockSetting;
	public boolean backFromStockInfo;
	public boolean refreshFromSearch;
	public boolean skipResumeRefresh;
	public boolean needsRefresh;
	public boolean exitRequested;
	public boolean zhuliOpened;
	public boolean resetPending;
	public boolean marketDataReady;
	public boolean marketUpdated;
	public boolean networkEnabled = true;	// 允许邮件连接发送
	public ArrayList<String> infoTitles = new ArrayList<String>();
	public ArrayList<String> infoTitleList = new ArrayList<String>();
	public ArrayList<String> infoContentList = new ArrayList<String>();

	// ======== 交易 ========
	public boolean tradeNotRequestFlag;	// 从明细等页面返回时不重新查询
	public CharSequence[] detailKeys;		// 明细页显示的字段
	public Map<String, String> detailMap;	// 明细页显示的记录
	public int queryTotalNum;				// 交易应答的记录总数
	public String tradeVersion;
	public String tradePassword = "";
	public String newPassword;
	public String keepCode = "";
	public SharedPreferences tradeSettings;
	public ArrayList<AccountData.AccountInfo> accountList = new ArrayList<AccountData.AccountInfo>();
	public boolean passwordCommit;			// 委托时确认交易密码
	public boolean passwordFirstPopup;
	public boolean passwordVerified;
	public boolean passwordWarned;
	public boolean passwordChanged;
	public boolean needPasswordCheck;
	public boolean tradeLoginXXHXMsgHide;
	public boolean tradeSettingChanged;
	public boolean tradePageShown;
	public boolean tradeActive;
	public boolean tradeRefreshPending;
	public boolean tradeQueryMode;
	public boolean tradeLocked;
	public boolean busy;
	public boolean cancelInProgress;
	public int lockTimeout;
	public int accountType;
	public int accountSelectMode;
	public int regionType;
	public int serverIndex;
	public int floatViewMode;
	public int m_addToGcSet;

	/**
	 * Static, so it can be read without a reference to the application object.
	 */
	public static long getServerTime() {
		return serverTime;
	}

	public MItem getMItem() {
		return mItem;
	}

	public ArrayList<NodeItem> getNodeItems() {
		return nodeItems;
	}

	public ArrayList<InfoItem> getInfoItems() {
		return infoItemCache;
	}

	public ArrayList<NewsItem> getNewsItems() {
		return newsItems;
	}

	/**
	 * Reads openpricealarmlistTag from the MsgSetting preferences and gives 0 when it was never
	 * stored.
	 */
	public int getOpenPriceAlarmTag() {
		Preferences setPre = new Preferences(getApplicationContext(), "MsgSetting");
		int infoTag = setPre.getInt("openpricealarmlistTag", 0);
		return infoTag;
	}

	/**
	 * Returns "" without touching TelephonyManager while phoneEnabled is false.
	 */
	public String getLine1Number() {
		if (phoneEnabled) {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getLine1Number();
		} else {
			return "";
		}
	}

	/**
	 * Builds "35" plus 13 digits, each the length of one Build field taken mod 10 (a 7-character
	 * BOARD adds the digit 7), then appends "_", the local IP and "_", the Wi-Fi MAC. The prefix
	 * is therefore always 15 characters; a null from getLocalIp or getMacAddress is written as the
	 * text null by the string concatenation.
	 */
	public String buildDeviceToken() {
		String szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10)
				+ (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10)
				+ (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10)
				+ (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
				+ (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 位
		String localIP = getLocalIp();
		String macAddress = getMacAddress();
		String token = szDevIDShort + "_" + localIP + "_" + macAddress;
		return token;
	}

	public QItem getQItem() {
		return qItem;
	}

	public ArrayList<RadarEntry> getRadarEntries() {
		return radarEntries;
	}

	public ArrayList<RadarEntry> getRadarList() {
		return radarList;
	}

	/**
	 * Product type 257 selects the rights_tg text; every other value selects rights_ql.
	 */
	public String getRightsName() {
		String rightsName;
		if (productType == 257) rightsName = getResources().getText(R.string.rights_tg).toString();
		else rightsName = getResources().getText(R.string.rights_ql).toString();
		return rightsName;
	}

	public long getUploadTime() {
		return uploadTime;
	}

	public ArrayList<StockItem> getStockItems() {
		return stockItemsB;
	}

	/**
	 * Local timestamp shifted by timeOffset; startUploadNow uses it as the new watch-list version.
	 */
	public long getNowTime() {
		return (Utils.currentTimestamp() + this.timeOffset);
	}

	public ArrayList<QuoteRecord> getQuoteCache() {
		return quoteCache;
	}

	public ArrayList<TickRecord> getTickRecords() {
		return tickRecords;
	}

	/**
	 * Throws if called before onCreate has created tickRecords.
	 */
	public int getTickCount() {
		return tickRecords.size();
	}

	/**
	 * These resets only zero the count; the old strings stay in their slots until they are
	 * overwritten.
	 */
	public void resetTradeCodeCount() {
		this.tradeCodeCount = 0;
	}

	public void resetExtraCodeCount() {
		this.extraCodeCount = 0;
	}

	public void resetFundCodeCount() {
		this.fundCodeCount = 0;
	}

	public void resetHkCodeCount() {
		this.hkCodeCount = 0;
	}

	public void clearTickItems() {
		tickItems.clear();
	}

	public void clearKlineItems() {
		klineItems.clear();
	}

	/**
	 * Clears trade login and the rights that parseRights and trade login set; extraRights and
	 * userLevel are left as they are.
	 */
	public void resetRights() {
		tradeLoginDone = false;
		hkRights = 0;
		l2Rights = 0;
		sgtRights = 0;
	}

	public void resetStockCounts() {
		stockAddCount = 0;
		stockRemoveCount = 0;
	}

	public void clearRadarEntries() {
		radarEntries.clear();
	}

	public void setHqHandler(Handler h) {
		hqNet.setHandler(h);
	}

	public void clearRadarList() {
		radarList.clear();
	}

	/**
	 * Linear scan over the used slots with a null-safe equals, so a code already present is not
	 * added again; a new code is dropped silently once all ten slots are full, and insertion order
	 * is kept.
	 */
	public void addTradeCode(String code) {
		int i;
		for (i = 0; i < tradeCodeCount; ++i) {
			if (code == null ? tradeCodes[i] == null : code.equals(tradeCodes[i])) return;
		}
		if (tradeCodeCount >= tradeCodes.length) return;
		tradeCodes[tradeCodeCount] = code;
		tradeCodeCount++;
	}

	public void clearStockItems() {
		stockItemsB.clear();
	}

	/**
	 * Appends addr unless the scan finds it with ==, or all ten slots are used; each append raises
	 * hqServerCount by one, and onCreate calls it in rotated order.
	 */
	public void addHqServer(String addr) {
		int i;
		for (i = 0; i < hqServerCount; ++i) {
			if (hqServers[i] == addr)
				return;
		}
		if (hqServerCount >= hqServers.length)
			return;
		hqServers[hqServerCount] = addr;
		hqServerCount++;
	}

	public void clearTickRecords() {
		tickRecords.clear();
	}

	/**
	 * Same append rule as addHqServer, using == for the duplicate check, over the ten extraCodes
	 * slots.
	 */
	public void addExtraCode(String code) {
		int i;
		for (i = 0; i < extraCodeCount; ++i) {
			if (extraCodes[i] == code) return;
		}
		if (extraCodeCount >= extraCodes.length) return;
		extraCodes[extraCodeCount] = code;
		extraCodeCount++;
	}

	/**
	 * Only acts when the isUseWebZixun option is 1 and the stock info screen exists; it then marks
	 * that screen for a reload.
	 */
	public void refreshStockInfo() {
		if (1 == useWebZixun) {
			if (stockInfoActivity != null) {
				stockInfoActivity.setNeedReload(true);
			}
		}
	}

	/**
	 * Reads section trade_<id> of tradeListConfig. dn detail rows d1..dn have the form name,id:…;
	 * cn choice rows c1..cn carry the name in field 1 and, in field 3, up to two '|'-separated
	 * id:… codes. For a choice row Buy,x,101:a|102:b the name is Buy, the group is [101,102], and
	 * both ids are appended to tradeCodeIds.
	 */
	public void initConfig(int id) {
		Logger.info("qlmobile", "initConfig--->id = " + id);

		// Clearing everything first keeps results of an earlier id from mixing with the new
		// section.
		tradeDetailMap.clear();
		tradeCodeIds.clear();
		tradeCodeGroups.clear();
		tradeChoiceNames = null;
		tradeDetailNames = null;
		tradeDetailIds = null;

		String mode = "trade_" + id;

		// Stays true only when the section has no detail rows; the detail arrays are then taken
		// from the first code of each choice row.
		boolean defaultFlag = true;

		int detailCount = tradeListConfig.getInt(mode, "dn", 0);
		if (detailCount > 0) {
			tradeDetailNames = new CharSequence[detailCount];
			tradeDetailIds = new int[detailCount];
			defaultFlag = false;

			for (int d = 0; d < detailCount; ++d) {
				String row = tradeListConfig.getString(mode, "d" + (d + 1), "");
				// An empty row ends the loop, so the slots after it stay null or 0 even though the
				// array was sized by dn.
				if (row == null || row.length() <= 0)
					break;
				tradeDetailNames[d] = Utils.extractField(row, 1, ',');
				String codes = Utils.extractField(row, 2, ',');
				tradeDetailIds[d] = Utils.parseIntField(codes, 1, ':');
				Utils.extractField(codes, 2, ':');

				tradeDetailMap.put(tradeDetailIds[d], tradeDetailNames[d].toString());
			}
		}

		int infoCount = tradeListConfig.getInt(mode, "cn", 0);
		if (infoCount > 0) {
			tradeChoiceNames = new CharSequence[infoCount];
			// With no detail rows, the detail arrays are sized by the choice count so that index e
			// lines up with choice e.
			if (defaultFlag) {
				tradeDetailNames = new CharSequence[infoCount];
				tradeDetailIds = new int[infoCount];
			}
			for (int e = 0; e < infoCount; ++e) {
				ArrayList<Integer> gcodes = new ArrayList<Integer>();

				String row = tradeListConfig.getString(mode, "c" + (e + 1), "");
				if (row == null || row.length() <= 0)
					break;
				tradeChoiceNames[e] = Utils.extractField(row, 1, ',');   // 一级列表名称
				String codes = Utils.extractField(row, 3, ',');           // 拓扑码

				// Field 2 of a choice row is never read; field 3 holds the codes.
				int codeId = -1;
				String codeStr = Utils.extractField(codes, 1, '|');
				if (codeStr != null && codeStr.length() > 0) {
					codeId = Utils.parseIntField(codeStr, 1, ':');
					this.tradeCodeIds.add(codeId);
					gcodes.add(codeId);
					Utils.extractField(codeStr, 2, ':');
					// Only the first code of a choice becomes its detail entry; in the Buy
					// example, tradeDetailIds[e] is 101 and the map gets 101 → Buy.
					if (defaultFlag) {
						tradeDetailNames[e] = tradeChoiceNames[e];
						tradeDetailIds[e] = codeId;
						tradeDetailMap.put(codeId, tradeDetailNames[e].toString());
					}
				}
				codeStr = Utils.extractField(codes, 2, '|');
				if (codeStr != null && codeStr.length() > 0) {
					codeId = Utils.parseIntField(codeStr, 1, ':');
					this.tradeCodeIds.add(codeId);
					gcodes.add(codeId);
					Utils.extractField(codeStr, 2, ':');
				}
				// A group is added even when both code parts are empty, so tradeCodeGroups has one
				// entry per row read.
				this.tradeCodeGroups.add(gcodes);
			}
		}
		this.tradeDefaults = defaultFlag;
	}

	/**
	 * Loads the more_10001 choices, then fills empty shortcut slots in the more preferences, each
	 * stored as "id,param" plus its display name. Product 257 seeds slots 3, 4 and 5 from choices
	 * 24, 21 and 22; other products seed only slot 5 from choice 21. The choice arrays must
	 * therefore have at least 25 rows (or 22), and loginInfo must already exist, which is why
	 * onCreate calls this near its end.
	 */
	public void initMoreConfig() {
		initMoreChoices(10001);

		Preferences setPre = new Preferences(getApplicationContext(), "more");
		if (loginInfo.product == 257) {
			String value3 = setPre.getString("choiceText3");
			String value4 = setPre.getString("choiceText4");
			String value5 = setPre.getString("choiceText5");

			// Only an empty or missing text is replaced, so a slot the user already chose is kept.
			if (value3 == null || value3.length() <= 0) {
				setPre.putString("choiceID3", this.moreChoiceIds[24] + "," + this.moreChoiceParams[24]);
				setPre.putString("choiceText3", this.moreChoiceNames[24].toString());
			}

			if (value4 == null || value4.length() <= 0) {
				setPre.putString("choiceID4", this.moreChoiceIds[21] + "," + this.moreChoiceParams[21]);
				setPre.putString("choiceText4", this.moreChoiceNames[21].toString());
			}

			if (value5 == null || value5.length() <= 0) {
				setPre.putString("choiceID5", this.moreChoiceIds[22] + "," + this.moreChoiceParams[22]);
				setPre.putString("choiceText5", this.moreChoiceNames[22].toString());
			}
		} else {
			String value5 = setPre.getString("choiceText5");

			if (value5 == null || value5.length() <= 0) {
				setPre.putString("choiceID5", this.moreChoiceIds[21] + "," + this.moreChoiceParams[21]);
				setPre.putString("choiceText5", this.moreChoiceNames[21].toString());
			}
		}
	}

	/**
	 * Reads section hq_<id> of hqlist.ini. Detail rows are parsed as in initConfig; a choice row
	 * holds name,codes,id, where codes has up to three '|'-separated id:… parts and the id
	 * defaults to -1. A row Price,11:x|12:y|13:z yields the group [11,12,13], and since field 3 is
	 * missing, hqChoiceIds[e] falls back to the first code, 11.
	 */
	public void initHqConfig(int id) {
		this.hqDetailMap.clear();
		this.hqCodeIds.clear();
		this.hqCodeGroups.clear();

		hqChoiceNames = null;
		hqDetailNames = null;
		hqDetailIds = null;

		boolean defaultFlag = true;
		String mode = "hq_" + id;

		int detailCount = this.hqConfig.getInt(mode, "dn", 0);
		if (detailCount > 0) {
			hqDetailNames = new CharSequence[detailCount];
			hqDetailIds = new int[detailCount];
			defaultFlag = false;

			for (int d = 0; d < detailCount; ++d) {
				String row = this.hqConfig.getString(mode, "d" + (d + 1), "");
				if (row == null || row.length() <= 0)
					break;
				hqDetailNames[d] = Utils.extractField(row, 1, ',');
				String codes = Utils.extractField(row, 2, ',');
				hqDetailIds[d] = Utils.parseIntField(codes, 1, ':');
				Utils.extractField(codes, 2, ':');

				this.hqDetailMap.put(hqDetailIds[d], hqDetailNames[d]
						.toString());
			}
		}

		int infoCount = this.hqConfig.getInt(mode, "cn", 0);
		if (infoCount > 0) {
			hqChoiceNames = new CharSequence[infoCount];
			hqChoiceIds = new int[infoCount];
			if (defaultFlag) {
				hqDetailNames = new CharSequence[infoCount];
				hqDetailIds = new int[infoCount];
			}
			for (int e = 0; e < infoCount; ++e) {
				ArrayList<Integer> gcodes = new ArrayList<Integer>();

				String row = this.hqConfig.getString(mode, "c" + (e + 1), "");
				if (row == null || row.length() <= 0)
					break;

				hqChoiceNames[e] = Utils.extractField(row, 1, ',');
				// Field 3 is the choice's own id; -1 marks it absent so that the first code can
				// take its place below.
				hqChoiceIds[e] = Utils.parseIntFieldOr(row, 3, ',', -1);

				String codes = Utils.extractField(row, 2, ',');

				int codeId = -1;
				String codeStr = Utils.extractField(codes, 1, '|');
				if (codeStr != null && codeStr.length() > 0) {
					codeId = Utils.parseIntField(codeStr, 1, ':');
					this.hqCodeIds.add(codeId);
					gcodes.add(codeId);
					if (hqChoiceIds[e] == -1)
						hqChoiceIds[e] = codeId;
					Utils.extractField(codeStr, 2, ':');
				}

				codeStr = Utils.extractField(codes, 2, '|');
				if (codeStr != null && codeStr.length() > 0) {
					codeId = Utils.parseIntField(codeStr, 1, ':');
					this.hqCodeIds.add(codeId);
					gcodes.add(codeId);
					Utils.extractField(codeStr, 2, ':');
				}

				codeStr = Utils.extractField(codes, 3, '|');
				if (codeStr != null && codeStr.length() > 0) {
					codeId = Utils.parseIntField(codeStr, 1, ':');
					this.hqCodeIds.add(codeId);
					gcodes.add(codeId);
					Utils.extractField(codeStr, 2, ':');
				}

				this.hqCodeGroups.add(gcodes);
			}
		}

		String field;

		// Each comma-separated number becomes one byte. Values above 127 fail Byte.parseByte and
		// are parsed as a short and narrowed, so "200" is stored as -56 while "5" stays 5.
		field = this.hqConfig.getString(mode, "field_push", "");
		Logger.info("hq_cfg", "field_push = " + field);
		String[] fields = field.split(",");
		int length = fields.length;
		if (length > 0) {
			this.fieldPushBytes = new byte[length];
			for (int i = 0; i < length; ++i) {
				try {
					this.fieldPushBytes[i] = Byte.parseByte(fields[i]);
				} catch (Exception e) {
					e.printStackTrace();
					this.fieldPushBytes[i] = (byte) Short.parseShort(fields[i]);
				}
			}
		}

		field = this.hqConfig.getString(mode, "field_fix", "");
		Logger.info("hq_cfg", "field_fix = " + field);
		fields = field.split(",");
		length = fields.length;
		if (length > 0) {
			this.fieldFixBytes = new byte[length];
			for (int i = 0; i < length; ++i) {
				try {
					this.fieldFixBytes[i] = Byte.parseByte(fields[i]);
				} catch (Exception e) {
					e.printStackTrace();
					this.fieldFixBytes[i] = (byte) Short.parseShort(fields[i]);
				}
			}
		}

		// Flattens hqCodeIds in row order: groups [[1,2],[3]] give [1,2,3].
		hqFieldIds = new int[this.hqCodeIds.size()];
		for (int i = 0; i < hqFieldIds.length; i++)
			hqFieldIds[i] = this.hqCodeIds.get(i);

		// Set last, so it reflects whether detail rows were found in this call's section.
		this.hqDefaults = defaultFlag;
	}

	/**
	 * Same scheme as initConfig on section trade_<id> of tradeListConfig, but choice rows allow
	 * three codes in field 3 and carry a type id in field 4. A type id of 0 is replaced by the
	 * first code, so a row Buy,x,7:a|8:b,0 gives tradeTypeIds[e] = 7 and the group [7,8].
	 */
	public void initTradeTypeConfig(int id) {
		Logger.info("qlmobile", "initConfig_Trade");

		this.tradeTypeDetailMap.clear();
		this.tradeTypeCodeIds.clear();
		this.tradeTypeCodeGroups.clear();

		tradeTypeNames = null;
		tradeTypeDetailNames = null;
		tradeTypeDetailIds = null;

		String mode = "trade_" + id;
		boolean defaultFlag = true;
		int detailCount = tradeListConfig.getInt(mode, "dn", 0);

		if (detailCount > 0) {

			tradeTypeDetailNames = new CharSequence[detailCount];
			tradeTypeDetailIds = new int[detailCount];
			defaultFlag = false;

			for (int d = 0; d < detailCount; ++d) {
				String row = tradeListConfig.getString(mode, "d" + (d + 1), "");
				if (row == null || row.length() <= 0) break;

				tradeTypeDetailNames[d] = Utils.extractField(row, 1, ',');
				String codes = Utils.extractField(row, 2, ',');
				tradeTypeDetailIds[d] = Utils.parseIntField(codes, 1, ':');
				Utils.extractField(codes, 2, ':');
				tradeTypeDetailMap.put(tradeTypeDetailIds[d], tradeTypeDetailNames[d].toString());
			}
		}

		int infoCount = tradeListConfig.getInt(mode, "cn", 0);

		if (infoCount > 0) {

			tradeTypeNames = new CharSequence[infoCount];
			tradeTypeIds = new int[infoCount];

			if (defaultFlag) {
				tradeTypeDetailNames = new CharSequence[infoCount];
				tradeTypeDetailIds = new int[infoCount];
			}

			for (int e = 0; e < infoCount; ++e) {

				ArrayList<Integer> gcodes = new ArrayList<Integer>();

				String row = tradeListConfig.getString(mode, "c" + (e + 1), "");
				if (row == null || row.length() <= 0) break;

				tradeTypeNames[e] = Utils.extractField(row, 1, ',');
				tradeTypeIds[e] = Utils.parseIntField(row, 4, ',');
				String codes = Utils.extractField(row, 3, ',');

				// codeId keeps the last part parsed; only the first part can replace a zero type
				// id.
				int codeId = 0;
				String codeStr = Utils.extractField(codes, 1, '|');

				if (codeStr != null && codeStr.length() > 0) {
					codeId = Utils.parseIntField(codeStr, 1, ':');
					tradeTypeCodeIds.add(codeId);
					gcodes.add(codeId);

					if (tradeTypeIds[e] == 0) tradeTypeIds[e] = codeId;
					Utils.extractField(codeStr, 2, ':');
				}

				codeStr = Utils.extractField(codes, 2, '|');
				if (codeStr != null && codeStr.length() > 0) {
					codeId = Utils.parseIntField(codeStr, 1, ':');
					tradeTypeCodeIds.add(codeId);
					gcodes.add(codeId);
					Utils.extractField(codeStr, 2, ':');
				}

				codeStr = Utils.extractField(codes, 3, '|');
				if (codeStr != null && codeStr.length() > 0) {
					codeId = Utils.parseIntField(codeStr, 1, ':');
					tradeTypeCodeIds.add(codeId);
					gcodes.add(codeId);
					Utils.extractField(codeStr, 2, ':');
				}
				tradeTypeCodeGroups.add(gcodes);
			}
		}

		this.tradeTypeDefaults = defaultFlag;
	}

	/**
	 * Uploads the watch list without waiting for the timer. Any scheduled upload is cancelled
	 * first, and then the list is saved to mystock.dat under the chosen time, which becomes
	 * uploadTime. Request 53 carries that time split into high and low 32-bit halves together with
	 * getMyStockCodes. The calling thread then sleeps 500 ms before returning 0, so this should
	 * not run on the UI thread.
	 */
	public int startUploadNow() {
		Logger.debug("qlmobile", "startUploadTimer_Immediately");

		// cancelUploadTimer also clears uploadRunning and timerUploadMode, so the flags are set
		// again afterwards.
		cancelUploadTimer();

		uploadRunning = true;
		long now;
		if (this.timerUploadMode)
			now = this.getUploadTime();
		else
			now = this.getNowTime();
		saveMyStockFile(now);
		this.uploadTime = now;

		RequestSender.sendRequest53(hqNet, loginInfo, userId, 1, Utils.highInt(now), Utils.lowInt(now), this.getMyStockCodes());

		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * Falls back to 1 when the package manager cannot find this package.
	 */
	public int getVersionCode() {
		int versionCode = 1;

		String versionName = getApplicationContext().getPackageName();

		try {
			versionCode = getApplicationContext().getPackageManager().getPackageInfo(versionName, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * Replaces any running timer with a new one that first runs HeartbeatTask 5 s from now and
	 * then every 5 s. Each call restarts that delay, so a burst of watch-list edits is followed by
	 * one first run 5 s after the last edit.
	 */
	public int startUploadTimer() {
		Logger.debug("qlmobile", "startUploadTimer");
		uploadRunning = true;
		timerUploadMode = true;
		if (uploadTimer != null)
			uploadTimer.cancel();
		uploadTimer = new Timer();
		uploadTimer.schedule(new HeartbeatTask(this), 5 * 1000, 5 * 1000);
		return 0;
	}

	public QuoteRecord getCurrentQuote() {
		return currentQuote;
	}

	/**
	 * saveProfile with empty strings deletes profile.txt and blanks the stored push user and
	 * password, then the quote channel is disconnected.
	 */
	public void clearLoginState() {
		loginToken = "";
		userId = "";
		deviceToken = "";
		saveProfile("", "");

		hqNet.disconnect();

		loggedIn = false;
		loginPending = false;
	}

	public ArrayList<TickItem> getTickItems() {
		return tickItems;
	}

	/**
	 * Returns "<device id>-<Android id>" while phoneEnabled is true, "" otherwise.
	 */
	public String getPhoneDeviceId() {
		if (phoneEnabled) {
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			String androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
			return deviceId + "-" + androidId;
		} else {
			return "";
		}
	}

	/**
	 * Reads the token that onCreate stored under deviceToken; onCreate treats an empty or short
	 * result as absent.
	 */
	public String getDeviceToken() {
		Preferences m = new Preferences(this.getApplicationContext(), "deviceToken");
		String str = m.getString("deviceToken");
		Logger.debug("deviceToken", "get:" + str);
		return str;
	}

	public String getImei() {
		if (phoneEnabled) {
			TelephonyManager phoneMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
			String imei = phoneMgr.getDeviceId();
			return imei;
		} else {
			return "";
		}
	}

	public ArrayList<QuoteRecord> getQuoteRecords() {
		return quoteRecords;
	}

	/** A list reply's page and its rows become the current ones. */
	public void setQuotePage(PageInfo page) {
		// quoteRecords becomes the page's own list, so later edits to either are seen by both.
		pageInfo = page;
		quoteRecords = page.records;
	}

	/**
	 * Sets up the shared state in a fixed order: crash reporting first, then the quote servers,
	 * config flags, login info and device token, the collections, the watch list, the trade
	 * session by market, and last initMoreConfig, which needs loginInfo.product.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		Logger.info("qlmobile", "onCreate");

		CrashReporter.init(getApplicationContext(), "YOUR_APP_ID", true);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		displayMetrics = DensityUtil.getDisplayMetrics(getApplicationContext());
		// The usable width is kept 10 pixels narrower than the display.
		screenWidth = displayMetrics.widthPixels - 10;

		hqNet = new global_net_class(this);

		hqServers = new String[10];
		hqServerCount = 0;

		ConfigFile configFile = new ConfigFile(this.getApplicationContext(), "qlmobile.cfg");

		// 以当前时间的低 8 位作为服务器轮询的起点
		int start = (int) (System.currentTimeMillis() & 0xffL);

		String[] addrs = new String[10];
		int count = 0;
		// Reads addr1..addr10 from the server section and stops at the first empty entry, so there
		// is no gap in addrs.
		while (true) {
			if (count >= 10) {
				break;
			}
			String addr = configFile.getString("server", "addr" + (count + 1), "");
			if (addr.length() <= 0)
				break;
			addrs[count] = addr;
			count++;
		}
		// Rotates the list: with 3 addresses and start 200, the order is addrs[2] (200 % 3), then
		// addrs[0] ((2 + 1) % 3), then addrs[1].
		for (int i = 0; i < count; ++i) {
			int index = start % count;
			addHqServer(addrs[index]);
			start = index + 1;
		}
		hqNet.setServerList(hqServers, hqServerCount);
		hkPriceGame = configFile.getInt("HK_Price_Game", "HK_Price_Game", 0);

		this.databaseHelper = new DatabaseHelper(this.getApplicationContext(), this.getVersionCode());

		brokersSelf = new ArrayList<Broker>();
		brokersMarket = new ArrayList<Broker>();
		brokersShare = new ArrayList<Broker>();
		brokersAll = new ArrayList<Broker>();
		brokersGroup = new ArrayList<Broker>();
		brokersLetter = new ArrayList<Broker>();

		newsUrl = configFile.getString("server", "news", "");

		productType = configFile.getInt("product", "value", 0);

		talkingDataEnabled = configFile.getInt("talingdata", "enable", 0) == 1;
		talkingDataAppId = configFile.getString("talingdata", "appid", "");
		talkingDataChannelId = configFile.getString("talingdata", "channelid", "");
		// The activity tracker is started only when enable is 1 in the talingdata section.
		if (talkingDataEnabled) {
			ActivityTracker.init(this, this.talkingDataAppId, this.talkingDataChannelId);
		}

		platformType = configFile.getInt("platform", "value", 5);
		smsQualify = configFile.getInt("function", "sms_qualify", 0);
		mailPushEnabled = configFile.getInt("mail_push", "enable", 0) == 1;
		tgAlarmEnabled = configFile.getInt("tgalarm", "enable", 0) == 1;
		messageAlarmEnabled = configFile.getInt("messagealarm", "enable", 0) == 1;

		useWebZixun = configFile.getInt("function", "isUseWebZixun", 0);

		// Trade traffic uses the same channel object as quotes.
		this.tradeNet = hqNet;
		tradeCodes = new String[10];
		tradeCodeCount = 0;

		tradeAddr = new String();
		tradeUrl = new String();
		loginToken = new String();
		userId = new String();
		deviceToken = new String();

		versionName = getResources().getText(R.string.version).toString();

		tradeLoginDone = false;
		l2Rights = 0;
		hkRights = 0;
		sgtRights = 0;

		this.loginInfo = new LoginInfo();
		loginInfo.version = getResources().getText(R.string.version).toString();
		loginInfo.deviceId = getPhoneDeviceId();
		loginInfo.deviceToken = getDeviceToken();
		String token = loginInfo.deviceToken;
		// A token that is missing, blank or shorter than 16 characters is rebuilt and stored; the
		// tokenType of a stored token is left unchanged.
		if (token == null || "".equals(token.trim())
				|| loginInfo.deviceToken.length() < 16) {
			// 未保存有效的 deviceToken 时重新生成
			loginInfo.deviceToken = buildDeviceToken();
			loginInfo.tokenType = 0;
			if (loginInfo.deviceToken != null && loginInfo.deviceToken.length() > 0) {
				Preferences m = new Preferences(this.getApplicationContext(), "deviceToken");
				m.putString("deviceToken", loginInfo.deviceToken);
			}
		}

		loginInfo.product = configFile.getInt("product", "value", 0);
		loginInfo.system = configFile.getInt("platform", "value", 5);

		myStocks = new ArrayList<StockItem>();
		stockItemsB = new ArrayList<StockItem>();
		quoteCache = new ArrayList<QuoteRecord>();
		currentQuote = new QuoteRecord();
		alarmRecords = new ArrayList<AlarmRecord>();
		alarmRecordMap = new HashMap<String, ArrayList<AlarmRecord>>();
		tickRecords = new ArrayList<TickRecord>();
		klineItems = new ArrayList<KLineItem>();
		tickItems = new ArrayList<TickItem>();
		radarList = new ArrayList<RadarEntry>();
		radarEntries = new ArrayList<RadarEntry>();
		qItem = new QItem();
		quoteRecords = new ArrayList<QuoteRecord>();
		timeRange = new TimeRange();

		brokerInfos = new ArrayList<BrokerInfo>();
		brokerInfoList = new ArrayList<BrokerInfo>();
		orderStatuses = new ArrayList<OrderStatus>();
		alarmItems = new ArrayList<AlarmItem>();
		alarmConfig = new AlarmConfig();
		alarmSetting = new AlarmSetting();
		alarmItemBase = new AlarmItemBase();
		// 初始化广告轮播条
		indexQuotes = new ArrayList<QuoteRecord>();
		QuoteRecord one = new QuoteRecord();
		// In these entries stockCode holds the shown label and stockName the index code, the same
		// pairing addStockFromQuote maps back to a stock's name and code.
		one.stockCode = "沪";//这个字段用来作显示的
		// status carries the market number, which addStockFromQuote copies into StockItem.market.
		one.status = 1;
		one.stockName = "000001";
		indexQuotes.add(one);

		QuoteRecord two = new QuoteRecord();
		two.stockCode = "深";//这个字段用来作显示的
		two.status = 2;
		two.stockName = "399001";
		indexQuotes.add(two);

		QuoteRecord three = new QuoteRecord();
		three.stockCode = "港";//这个字段用来作显示的
		three.status = 3;
		three.stockName = "999999";
		indexQuotes.add(three);

		// A negative result means mystock.dat could not be read; the defaults are loaded and
		// uploadRunning is set so the list counts as not yet uploaded.
		if (readMyStockFile() < 0) {
			// 用默认的
			readDefaultStockFile();
			uploadRunning = true;
		}

		// Set so that the first getMyStockList call reports a fresh list.
		myStockChanged = true;

		pendingStockCodes = new ArrayList<String>();
		infoItems = new ArrayList<InfoItem>();
		newsItems = new ArrayList<NewsItem>();
		nodeItems = new ArrayList<NodeItem>();
		infoItemCache = new ArrayList<InfoItem>();

		mailRequest = new Mail_Request(this);

		extraCodes = new String[10];
		extraCodeCount = 0;

		pushNet = new global_net_class(this);

		fundCodes = new String[10];
		fundCodeCount = 0;

		hqConfig = new ConfigFile(this.getApplicationContext(), "hqlist.ini");

		tradeConfigFile = new ConfigFile(this.getApplicationContext(), "trade.cfg");

		hkCodes = new String[10];
		hkCodeCount = 0;
		// sfcg is true only when the function section sets it to 1; the two IPO edit flags below
		// default to enabled.
		sfcg = tradeConfigFile.getInt("function", "sfcg", 0) == 1;
		qsdm = tradeConfigFile.getInt("main", "qsdm", 0);
		this.loginInfo.qsdm = qsdm;
		String tradeType = tradeConfigFile.getString("main", "market", "sh");
		ipoRiskDialog = tradeConfigFile.getInt("main", "ipo_risk_dlg", 0);
		hkLoginDialog = tradeConfigFile.getInt("main", "hk_trade_login_dlg", 0);
		tradeGroupAccount = tradeConfigFile.getInt("main", "trade_group_account", 0);
		settingWtmmqr = tradeConfigFile.getInt("main", "setting_wtmmqr", 0);
		ipoEditRzEnable = tradeConfigFile.getInt("main", "ipo_edit_rz_enable", 1) == 1;
		ipoEditSgslEnable = tradeConfigFile.getInt("main", "ipo_edit_sgsl_enable", 1) == 1;
		tradeSmsQualify = tradeConfigFile.getInt("main", "trade_sms_qualify", 0);

		tradeAccounts = new ArrayList<TradeAccount>();
		accountData = new AccountData();

		tradeConfig = TradeConfig.getInstance(getApplicationContext());

		// A market value of hk, in any case, selects TradeRequestSender and tradelist_hk.ini; any
		// other value, including the default sh, selects TradeRequest and tradelist_sh.ini.
		if (tradeType.compareToIgnoreCase("hk") == 0) {
			tradeSession = new TradeRequestSender(this);
			isShMarket = false;
			tradeListConfig = new ConfigFile(this.getApplicationContext(), "tradelist_hk.ini");
		} else {
			tradeSession = new TradeRequest(this);
			isShMarket = true;
			tradeListConfig = new ConfigFile(this.getApplicationContext(), "tradelist_sh.ini");
		}

		recordBook = new RecordBook();

		loginPending = false;
		fundRecordBook = new RecordBook();

		this.sessionKeyA = new String();
		this.sessionKeyB = new String();
		this.sessionKeyC = new String();
		this.loggedIn = false;

		this.firstRunFlag = true;
		this.autoLogin = false;
		quoteBackup = new ArrayList<QuoteRecord>();
		// Must follow the LoginInfo setup above, since it reads loginInfo.product.
		initMoreConfig();
		ServerTester.getInstance().loadServers(this.getApplicationContext());
	}

	public ArrayList<ServerRecord> getServerRecords() {
		return serverRecords;
	}

	public ArrayList<KLineItem> getKlineItems() {
		return klineItems;
	}

	/**
	 * Throws if called before onCreate has created klineItems.
	 */
	public int getKlineCount() {
		return klineItems.size();
	}

	/**
	 * Returns the first non-loopback address of the first interface that has one, upper-cased so
	 * IPv6 hex digits are capitals; null when none exists or the lookup throws.
	 */
	public String getLocalIp() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
					en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
						enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()) {
						return inetAddress.getHostAddress().toUpperCase();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	public String getMacAddress() {
		String macAddress = "";
		WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		macAddress = wifiInfo.getMacAddress();

		return macAddress;
	}

	public Mail_Request getMailRequest() {
		return mailRequest;
	}

	public Handler getMainHandler() {
		return hqNet.getHandler();
	}

	/**
	 * Joins each stock as its market number in two digits followed by its code: market 1 with code
	 * 600000 gives 01600000, and two stocks give 01600000,02000001. An empty list gives "".
	 */
	public synchronized String getMyStockCodes() {
		String text = new String();
		DecimalFormat format = new DecimalFormat("00");
		for (int i = 0; i < myStocks.size(); ++i) {
			if (i > 0)
				text += ",";
			StockItem item = myStocks.get(i);

			text += format.format(item.market);
			text += item.code;
		}
		Logger.verbose("qlmobile", "getMyStockCodeList--->" + text);
		return text;
	}

	/**
	 * Returns the live list rather than a copy and marks it as seen by clearing myStockChanged.
	 */
	public synchronized ArrayList<StockItem> getMyStockList() {
		Logger.debug("qlmobile", "getMyStockList--->mSelfChanged = false");
		myStockChanged = false;
		return this.myStocks;
	}

	public synchronized int getMyStockCount() {
		return this.myStocks.size();
	}

	public global_net_class getHqNet() {
		return this.hqNet;
	}

	/**
	 * Reads up to 100 comma-separated rights and stops at the first field that parses to 0. Later
	 * entries overwrite earlier ones, so "31,32" leaves hkRights at 2. sgtRights is not touched
	 * here.
	 */
	public void parseRights(String rigInfo) {
		int pos = 0;
		l2Rights = 0;
		hkRights = 0;
		extraRights = 0;
		while (pos < 100) {
			pos++;
			int right = Utils.parseIntField(rigInfo, pos, ',');
			if (right == 0) break;
			if (right == 30) l2Rights = 1;
			else if (right == 31) hkRights = 1;
			else if (right == 32) hkRights = 2;
			else if (right == 49) extraRights = 1;
		}
		Logger.info("qlmobile", "--------m_l2rights = " + l2Rights + "--------");
		Logger.info("qlmobile", "--------m_hkrights = " + hkRights + "--------");
	}

	/**
	 * Opens more.cfg on first use and reads section more_<id>: num rows choice1..choiceN, each
	 * name,param,id. With num at 0 the three arrays stay null; choice_num is kept separately in
	 * moreChoiceNum.
	 */
	public void initMoreChoices(int id) {
		moreChoiceIds = null;
		moreChoiceParams = null;
		moreChoiceNames = null;

		String mode = "more_" + id;
		if (this.moreConfig == null) {
			this.moreConfig = new ConfigFile(getApplicationContext(), "more.cfg");
		}
		int num = moreConfig.getInt(mode, "num", 0);
		moreChoiceNum = this.moreConfig.getInt(mode, "choice_num", 0);
		if (num > 0) {
			moreChoiceIds = new int[num];
			moreChoiceNames = new CharSequence[num];
			moreChoiceParams = new String[num];
			for (int i = 0; i < num; ++i) {
				String row = this.moreConfig.getString(mode, "choice" + (i + 1), "");
				moreChoiceIds[i] = Utils.parseIntField(row, 3, ',');
				moreChoiceNames[i] = Utils.extractField(row, 1, ',');
				moreChoiceParams[i] = Utils.extractField(row, 2, ',');
			}
		}
	}

	/**
	 * Same layout as initMoreChoices, read from section mail_<id> of mail.cfg with rows
	 * title1..titleN.
	 */
	public void initMailConfig(int id) {
		mailIds = null;
		mailParams = null;
		mailTitles = null;

		String mode = "mail_" + id;
		if (this.mailConfig == null) {
			this.mailConfig = new ConfigFile(getApplicationContext(), "mail.cfg");
		}
		int num = mailConfig.getInt(mode, "num", 0);
		if (num > 0) {
			mailIds = new int[num];
			mailTitles = new CharSequence[num];
			mailParams = new String[num];
			for (int i = 0; i < num; ++i) {
				String row = this.mailConfig.getString(mode, "title" + (i + 1), "");
				mailIds[i] = Utils.parseIntField(row, 3, ',');
				mailTitles[i] = Utils.extractField(row, 1, ',');
				mailParams[i] = Utils.extractField(row, 2, ',');
			}
		}
	}

	public void setMailHandler(Handler h) {
		mailRequest.setHandler(h);
	}

	public void setMainHandler(Handler h) {
		Logger.verbose("LALA", "--------setMainHandler-------handler = " + h);
		hqNet.setHandler(h);
	}

	public void setPushHandler(Handler h) {
		pushNet.setHandler(h);
	}

	public void setCurrentQuote(QuoteRecord currentQuote) {
		this.currentQuote = currentQuote;
	}

	/**
	 * Out-of-range indexes give null instead of throwing.
	 */
	public TickRecord getTickRecord(int index) {
		if (index >= 0 && index < getTickCount()) {
			return tickRecords.get(index);
		} else {
			return null;
		}
	}

	public KLineItem getKlineItem(int index) {
		if (index >= 0 && index < getKlineCount()) {
			return klineItems.get(index);
		} else {
			return null;
		}
	}

	/**
	 * Unlike getTickRecord, an index out of range throws from the list.
	 */
	public StockItem getStockItem(int index) {
		return myStocks.get(index);
	}

	/**
	 * Matches on both code and market; returns -1 when no entry matches, otherwise removes the
	 * first match, marks the change and restarts the upload timer.
	 */
	public synchronized int removeStock(StockItem stock) {
		int index = -1;
		for (int i = 0; i < myStocks.size(); ++i) {
			if (myStocks.get(i).code.compareTo(stock.code) == 0
					&& myStocks.get(i).market == stock.market) {
				index = i;
				break;
			}
		}
		if (index < 0)
			return -1;
		myStocks.remove(index);
		myStockChanged = true;
		startUploadTimer();
		return 0;
	}

	public void cancelQueryTimer() {
		if (queryTimer != null) {
			queryTimer.cancel();
			queryTimer = null;
		}
	}

	/**
	 * 添加自选股，但不启动上传
	 */
	public synchronized int appendStock(StockItem stock) {
		// Returns -2 at 1000 stocks and -1 for a code and market already present; the entry stored
		// is a new StockItem built from the four copied fields.
		if (myStocks.size() >= 1000)
			return -2;
		if (containsStock(stock.code, stock.market))
			return -1;
		StockItem newStock = new StockItem();
		newStock.market = stock.market;
		newStock.tradeFlag = stock.tradeFlag;
		newStock.code = stock.code;
		newStock.name = stock.name;
		myStocks.add(newStock);
		myStockChanged = true;
		return 0;
	}

	/**
	 * Ignores indexes out of range; takes the market from status, the code from stockName and the
	 * name from stockCode, matching the pairing in indexQuotes.
	 */
	public synchronized void updateStockFromQuote(int index, QuoteRecord quote) {
		if (index < 0 || index >= getMyStockCount())
			return;
		StockItem stock = myStocks.get(index);
		stock.market = quote.status;
		stock.tradeFlag = quote.tradeFlag;
		stock.code = quote.stockName;
		stock.name = quote.stockCode;
	}

	/**
	 * 读取 mystock.dat 中保存的用户、上传时间和自选股
	 */
	public synchronized int readMyStockFile() {
		// Layout: 30-byte user id, 8-byte upload time, 2-byte count, then per stock 1 market byte,
		// an 8-byte code padded with NUL, a 2-byte name length and that many UTF-8 name bytes. A
		// code 600000 with a 4-byte name takes 1 + 8 + 2 + 4 = 15 bytes; stocks are appended to
		// myStocks, which is not cleared here.
		FileStore store = new FileStore(this.getApplicationContext());
		int size = store.getFileSize("mystock.dat");
		// One byte more than the file size.
		byte buffer[] = new byte[size + 1];
		Logger.verbose("qlmobile", "ReadMyStockData_Ex -- size: " + size);
		if (store.readFile("mystock.dat", buffer) == -1)
			return -1;

		int offset = 0;

		int nLen = Utils.byteLength(buffer, 0, 30);
		this.storedUser = new String(buffer, 0, nLen);
		offset += 30;

		this.uploadTime = ByteUtils.readLong(buffer, offset);
		offset += 8;
		Logger.verbose("qlmobile", "ReadMyStockData_Ex -- user: " + storedUser + " time: "
				+ this.uploadTime);

		int num = ByteUtils.readShort(buffer, offset);
		offset += 0x02;

		for (int i = 0; i < num; ++i) {
			byte marketType = ByteUtils.readByte(buffer, offset);
			offset += 0x01;

			nLen = Utils.byteLength(buffer, offset, 8);		// 考虑到可能出现的‘\0’
			String code = new String(buffer, offset, nLen);
			offset += 8;

			int varLen = ByteUtils.readShort(buffer, offset);
			offset += 0x02;
			byte[] array = new byte[varLen];
			ByteUtils.copyToBytes(buffer, offset, array, 0, varLen);
			String stockName = StringUtils.newString(array, "UTF-8");
			offset += varLen;

			StockItem stock = new StockItem();
			stock.market = marketType;
			stock.code = code;
			stock.name = stockName;
			myStocks.add(stock);
		}
		return 0;
	}

	/**
	 * Same limits and results as addStock, but the fields come from a quote: status becomes the
	 * market, stockName the code and stockCode the name.
	 */
	public synchronized int addStockFromQuote(QuoteRecord quote) {
		if (myStocks.size() >= 1000)
			return -2;
		if (containsStock(quote.stockName, quote.status))
			return -1;
		StockItem newStock = new StockItem();
		newStock.market = quote.status;
		newStock.tradeFlag = quote.tradeFlag;
		newStock.code = quote.stockName;
		newStock.name = quote.stockCode;
		myStocks.add(newStock);
		myStockChanged = true;
		startUploadTimer();
		return 0;
	}

	/**
	 * 读取 stock.dat 中的默认自选股，读取失败时使用上证指数和深证成指
	 */
	public synchronized void readDefaultStockFile() {
		// stock.dat has no user or time header and starts straight at the 2-byte count; the
		// per-stock records match mystock.dat.
		FileStore store = new FileStore(this.getApplicationContext());
		int size = store.getFileSize("stock.dat");
		byte buffer[] = new byte[size + 1];
		Logger.verbose("qlmobile", "ReadMyStockData -- size: " + size);
		// Without the file the list falls back to two entries, 000001 in market 1 and 399001 in
		// market 2, both without names.
		if (store.readFile("stock.dat", buffer) == -1) {
			StockItem item1 = new StockItem();
			item1.market = 1;
			item1.code = "000001";
			myStocks.add(item1);
			StockItem item2 = new StockItem();
			item2.market = 2;
			item2.code = "399001";
			myStocks.add(item2);
			return;
		}

		int offset = 0;

		int num = ByteUtils.readShort(buffer, offset);
		offset += 2;

		for (int i = 0; i < num; ++i) {
			byte marketType = ByteUtils.readByte(buffer, offset);
			offset += 0x01;

			int nLen = Utils.byteLength(buffer, offset, 8);
			String code = new String(buffer, offset, nLen);
			offset += 8;

			int varLen = ByteUtils.readShort(buffer, offset);
			offset += 0x02;
			byte[] array = new byte[varLen];
			ByteUtils.copyToBytes(buffer, offset, array, 0, varLen);
			String stockName = StringUtils.newString(array, "UTF-8");
			offset += varLen;

			StockItem stock = new StockItem();
			stock.market = marketType;
			stock.code = code;
			stock.name = stockName;
			myStocks.add(stock);
		}
	}

	/**
	 * Returns -2 at 1000 stocks, -1 when code and market are already in the list, else 0 after
	 * adding a copy and restarting the upload timer.
	 */
	public synchronized int addStock(StockItem stock) {
		if (myStocks.size() >= 1000)
			return -2;
		if (containsStock(stock.code, stock.market))
			return -1;

		StockItem newStock = new StockItem();
		newStock.market = stock.market;
		newStock.tradeFlag = stock.tradeFlag;
		newStock.code = stock.code;
		newStock.name = stock.name;
		myStocks.add(newStock);
		myStockChanged = true;
		startUploadTimer();

		return 0;
	}

	/**
	 * Same checks as addStock, but the copy goes in at idx, which must be between 0 and the list
	 * size.
	 */
	public synchronized int insertStock(int idx, StockItem stock) {
		if (myStocks.size() >= 1000)
			return -2;
		if (containsStock(stock.code, stock.market))
			return -1;
		StockItem newStock = new StockItem();
		newStock.market = stock.market;
		newStock.tradeFlag = stock.tradeFlag;
		newStock.code = stock.code;
		newStock.name = stock.name;
		myStocks.add(idx, newStock);
		myStockChanged = true;
		startUploadTimer();
		return 0;
	}

	/**
	 * Same null-safe duplicate check and ten-slot limit as addTradeCode, over fundCodes.
	 */
	public void addFundCode(String code) {
		int i;
		for (i = 0; i < fundCodeCount; ++i) {
			if (code == null ? fundCodes[i] == null : code.equals(fundCodes[i])) return;
		}
		if (fundCodeCount >= fundCodes.length) return;
		fundCodes[fundCodeCount] = code;
		fundCodeCount++;
	}

	/**
	 * No bounds check: a bad index throws before the flag is set or the timer starts.
	 */
	public synchronized int removeStockAt(int index) {
		myStocks.remove(index);
		myStockChanged = true;
		startUploadTimer();
		return 0;
	}

	public void setTradeHandler(Handler h) {
		tradeSession.setHandler(h);
	}

	/**
	 * The counter rises on every call, while the list only gains codes it lacks.
	 */
	public void addStockCode(String code) {
		stockAddCount++;
		if (!stockCodes.contains(code)) {
			stockCodes.add(code);
		}
	}

	/**
	 * Linear scan over myStocks; an entry matches only when both code and market are equal.
	 */
	public synchronized boolean containsStock(String code, int type) {
		for (int i = 0; i < myStocks.size(); ++i) {
			if (myStocks.get(i).code.compareTo(code) == 0
					&& myStocks.get(i).market == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Safe to call with no timer; it always leaves both upload flags false.
	 */
	public void cancelUploadTimer() {
		Logger.debug("qlmobile", "cancelUploadTimer");
		if (uploadTimer != null) {
			uploadTimer.cancel();
			uploadTimer = null;
		}
		uploadRunning = false;
		timerUploadMode = false;
	}

	public synchronized void clearMyStocks() {
		myStocks.clear();
	}

	/**
	 * to is an index in the list after removal: moving from 0 to 2 in [A,B,C] gives [B,C,A].
	 */
	public synchronized void moveStock(int from, int to) {
		StockItem stock = myStocks.get(from);
		myStocks.remove(from);
		myStocks.add(to, stock);
		myStockChanged = true;
		startUploadTimer();
	}

	/**
	 * Writes the same layout that readMyStockFile reads. The size is a 40-byte header (30 + 8 + 2)
	 * plus 11 bytes and the name bytes per stock, so two stocks with 6-byte names need 40 + 17 +
	 * 17 = 74 bytes. Codes longer than 8 bytes are cut to 8, shorter ones are padded with zeros
	 * from the new array, and a write failure is only logged.
	 */
	public synchronized void saveMyStockFile(long uploadTime) {
		int num = myStocks.size();
		Logger.debug("qlmobile", "SaveMyStockData_Ex--->num = " + num);

		int total = 40;
		for (int i = 0; i < num; ++i)
			total += 11 + myStocks.get(i).name.getBytes().length;
		byte buffer[] = new byte[total];
		byte[] array;
		int offset = 0;

		ByteUtils.copyFromBytes(buffer, offset, userId.getBytes(), 0, userId.length());
		offset += 30;

		ByteUtils.writeLong(buffer, offset, uploadTime);
		offset += 8;
		ByteUtils.writeShort(buffer, offset, (short) num);
		offset += 0x02;

		for (int i = 0; i < num; ++i) {
			buffer[offset] = myStocks.get(i).market;
			offset += 0x01;

			array = myStocks.get(i).code.getBytes();
			ByteUtils.copyFromBytes(buffer, offset, array, 0,
					Math.min(array.length, 8));
			offset += 8;

			array = myStocks.get(i).name.getBytes();
			ByteUtils.writeShort(buffer, offset, (short) array.length);
			offset += 0x02;
			ByteUtils.copyFromBytes(buffer, offset, array, 0, array.length);
			offset += array.length;
		}
		FileStore store = new FileStore(this.getApplicationContext());
		try {
			store.writeFile("mystock.dat", buffer, offset);
			Logger.info("qlmobile", "SaveMyStockData_Ex Success!");
		} catch (Exception e) {
			Logger.debug("qlmobile", "SaveMyStockData_Ex Error!");
		}
	}

	/**
	 * Saves under the current uploadTime without changing it.
	 */
	public synchronized void saveMyStock() {
		saveMyStockFile(uploadTime);
	}

	public synchronized void setMyStockVersion(long version) {
		this.uploadTime = version;
	}

	/**
	 * Only clears the update flag; the push channel itself is left as it is.
	 */
	public void stopPush() {
		priceUpdateOn = false;
	}

	/**
	 * Same null-safe duplicate check and ten-slot limit as addTradeCode, over hkCodes.
	 */
	public void addHkCode(String code) {
		int i;
		for (i = 0; i < hkCodeCount; ++i) {
			if (code == null ? hkCodes[i] == null : code.equals(hkCodes[i])) return;
		}
		if (hkCodeCount >= hkCodes.length) return;
		hkCodes[hkCodeCount] = code;
		hkCodeCount++;
	}

	public void finishAllActivities() {   // 清除栈中的所有Activity，以便保证下次start时为一个新的实例
		Logger.verbose("qlmobile", "----- clearActivityList -----");

		// A finish that throws is logged, so the rest are still finished before the list is
		// cleared.
		for (int i = 0; i < activityList.size(); i++) {
			if (null != activityList.get(i)) {
				try {
					activityList.get(i).finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		activityList.clear();
	}

	/**
	 * True when the list read from mystock.dat was saved for the current userId.
	 */
	public synchronized boolean isSameUser() {
		return storedUser.compareTo(userId) == 0;
	}

	/**
	 * Mirrors the given user and password and the login info into the push preferences. When both
	 * are non-empty, profile.txt gets a 200-byte block: ints at 0 and 4 hold the encrypted user
	 * and password lengths, ints at 8 and 12 their plain lengths, and the encrypted user starts at
	 * 16 with the encrypted password right after. If either is empty, the file is deleted instead.
	 */
	public void saveProfile(String sessionUser, String sessionPassword) {
		Preferences m = new Preferences(getApplicationContext(), "push");
		m.putString("mUser", sessionUser);
		m.putString("mPassWord", sessionPassword);
		m.putInt("mSystem", loginInfo.system);
		m.putInt("mProduct", loginInfo.product);
		m.putString("mDeviceToken", loginInfo.deviceToken);
		m.putInt("mQSDM_4X", loginInfo.qsdm);
		m.putInt("mYYBDM", loginInfo.yybdm);
		m.putString("mVerison", loginInfo.version);

		String dirPath = getApplicationInfo().dataDir + "/";
		int userLen = sessionUser.length();
		int passWordLen = sessionPassword.length();
		if (userLen > 0 && passWordLen > 0) {
			try {
				File file = new File(dirPath, "profile.txt");
				file.createNewFile();
				byte[] buffer = new byte[200];
				FileOutputStream os = new FileOutputStream(file);
				try {
				ByteUtils.writeInt(buffer, 8, userLen);
				ByteUtils.writeInt(buffer, 12, passWordLen);

				// Each value is copied into a 40-byte buffer and encrypted in place, and crypt
				// returns how many bytes it produced.
				byte[] bufferT = new byte[40];
				System.arraycopy(sessionUser.getBytes(), 0, bufferT, 0, userLen);
				int positionT = ByteCipher.crypt(bufferT, 0, userLen, bufferT, 0, 40L, ByteCipher.KEY);
				ByteUtils.copyFromBytes(buffer, 16, bufferT, 0, positionT);
				ByteUtils.writeInt(buffer, 0, positionT);

				byte[] bufferPs = new byte[40];
				System.arraycopy(sessionPassword.getBytes(), 0, bufferPs, 0, passWordLen);
				int positionPS = ByteCipher.crypt(bufferPs, 0, passWordLen, bufferPs, 0, 40L, ByteCipher.KEY);
				ByteUtils.copyFromBytes(buffer, positionT + 16, bufferPs, 0, positionPS);
				ByteUtils.writeInt(buffer, 4, positionPS);

				// The whole 200-byte buffer is written, so unused bytes stay zero.
				os.write(buffer);
				} finally {
					os.close();
				}
			} catch (IOException e) {
				Logger.debug("EEEEError", e.toString());
			}
		} else {
			new File(dirPath, "profile.txt").delete();
		}
	}

	/**
	 * Both fields are set to "" first, so a missing, empty or unreadable file leaves them empty.
	 * createNewFile makes a missing file read as size 0. Each encrypted part is located through
	 * the header lengths, decrypted, and cut back to its stored plain length.
	 */
	public void loadProfile(UserProfile sessionUser) {

		String dirPath = getApplicationInfo().dataDir + "/";

		sessionUser.user = "";
		sessionUser.password = "";

		String filename = "profile.txt";
		try {
			File file = new File(dirPath, filename);
			file.createNewFile();
			FileInputStream is = new FileInputStream(file);
			try {
			int size = (int) file.length();
			if (size > 0) {
				byte[] buffer = new byte[size];
				is.read(buffer, 0, size);
				int positionT = ByteUtils.readInt(buffer, 0);
				int positionPS = ByteUtils.readInt(buffer, 4);
				int userLen = ByteUtils.readInt(buffer, 8);
				int passWordLen = ByteUtils.readInt(buffer, 12);

				byte[] bufferT = new byte[positionT];
				ByteUtils.copyToBytes(buffer, 16, bufferT, 0, positionT);
				sessionUser.user = StringUtils.newString(decryptProfile(bufferT), "UTF-8");
				sessionUser.user = sessionUser.user.substring(0, userLen);

				byte[] bufferPs = new byte[positionPS];
				ByteUtils.copyToBytes(buffer, positionT + 16, bufferPs, 0, positionPS);
				sessionUser.password = StringUtils.newString(decryptProfile(bufferPs), "UTF-8");
				sessionUser.password = sessionUser.password.substring(0, passWordLen);
			}
			} finally {
				is.close();
			}
		} catch (IOException e) {
			Logger.debug("EEEEError", e.toString());
		}
	}

	/*
	 * 解密保存的用户名和密码
	 */
	private byte[] decryptProfile(byte[] encrypted) {
		byte[] cerFile = new byte[40];
		System.arraycopy(encrypted, 0, cerFile, 0, encrypted.length);
		ByteCipher.crypt(cerFile, 0, cerFile.length, cerFile, 0, 40, ByteCipher.KEY);
		return cerFile;
	}

	/**
	 * Always returns -1.
	 */
	public int getDefaultCode() {
		return -1;
	}
}
