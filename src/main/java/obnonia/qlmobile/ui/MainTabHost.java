/*
 * Hosts the app's main screen: a scrollable tab bar built from the "main" section of qlmobile.cfg,
 * with each tab opening an embedded activity chosen by menu id. onTabSelected routes every tab
 * change by that id: ids 6 and 7 run a login decision (stored SMS credentials, the SMS screen or
 * the login view), 13 toggles a popup grid of shortcut choices read from the "more" preferences,
 * and 14 is refused without a user id. A second bottom bar with four buttons switches among the
 * trade, fund, RZRQ and finance tab hosts. State shared with other screens lives on fields of the
 * QLMobile application, such as tradeActive, tradePageShown and tradeSession. onCreate registers
 * three broadcast receivers, and onDestroy unregisters them.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import obnonia.qlmobile.app.QLMobile;
import common.data.monitor.Monitor;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.global_net_class;
import obnonia.qlmobile.toolbar.ScrollableTabActivity;
import obnonia.qlmobile.tools.ConfigFile;
import obnonia.qlmobile.tools.DensityUtil;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;
import obnonia.qlmobile.tools.Utils;
import obnonia.qlmobile.trade.finance.TradeTabHost_Finance;
import obnonia.qlmobile.trade.fund.FundTradeActivity;
import obnonia.qlmobile.trade.fund.TradeTabHost_Fund;
import obnonia.qlmobile.trade.rzrq.TradeTabHost_RZRQ;
import obnonia.qlmobile.trade.ui.TradeColors;
import obnonia.qlmobile.trade.ui.TradeLoginActivity;
import obnonia.qlmobile.trade.ui.TradeSMSActivity;
import obnonia.qlmobile.trade.ui.TradeTSActivity;
import obnonia.qlmobile.trade.ui.TradeTabHost_Trade;
import obnonia.qlmobile.view.AutoScrollTextView;
import obnonia.qlmobile.view.BadgeView;
import obnonia.qlmobile.view.IndexMarqueeView;
import app.callback.CallbackHolder;
import app.mail.store.MailDbUtils;
import trade.core.config.TradeMenuItem;

/**
 * Builds on ScrollableTabActivity and uses its inherited members, such as contentViewLayout,
 * contentLayoutParams, localActivityManager, addTabWithIcon, startTabActivity, setCurrentTab and
 * suppressChange.
 */
public class MainTabHost extends ScrollableTabActivity {
    
	/**
	 * Set in onCreate from getApplication(); most cross-screen flags and trade objects are read
	 * and written through this reference.
	 */
	QLMobile app;
	
	public static Dialog sharedDialog;
	
	int pendingTabIndex;
	
	/**
	 * Menu id of the tab most recently passed to onTabSelected; isNotTradeMenu tests it against
	 * the trade ids 6 and 7.
	 */
	public int curMenuId;
	
	static final String TAG = "MainTabHost";
    /**
     * Tab index that goBack returns to and that a refused tab change posts back to; it only moves
     * when onTabSelected accepts a tab, and never for menu 13, so the popup tab is never a back
     * target.
     */
    public int lastTabIndex;
	/**
	 * Created by showProgress and cleared to null by dismissProgress, so a dismissed dialog is
	 * never reused.
	 */
	public Dialog progressDialog;
	
	/**
	 * Filled from the "trade_sms" preferences by loadSmsValue and replaced by loginWithSms; an
	 * empty or null value on either field sends the login flow to the SMS screen.
	 */
	private String smsPhone;
	private String smsPassword;
	
	/**
	 * The four-button bar found in initBottomBar; it starts hidden, and showManagerPopup reads its
	 * visibility to place the popup.
	 */
	public LinearLayout bottomBar;
	/**
	 * Set only by selectBarButton; goBack and onTabSelected pass it back to onBarButtonClicked to
	 * restore the last trade sub-host.
	 */
	public Button selectedButton;
	/** 标题栏的刷新按钮, shown by the screens that need one (板块成分) */
	public Button refreshButton;
	/** 数据监控: the vendor monitor; the price alarm list closes its checker in mode 2 */
	public Monitor monitor = new Monitor();

	
	private global_net_class netClass;
	
	/**
	 * The three receivers below are created in onCreate and unregistered together in onDestroy.
	 */
	private BroadcastReceiver mailsChangeReceiver;
	private BroadcastReceiver pushReceiver;
	private BroadcastReceiver pushMailReceiver;
	
	private MailDbUtils mailCountManager;
	/**
	 * Created lazily by the first updateMailBadge call and reused on every later call.
	 */
	private BadgeView mailBadge;
	

	public static Dialog tradeDialog;

	private AutoScrollTextView marqueeText;
	public Button tabButton1;
	public Button tabButton2;
	public Button tabButton3;
	public Button tabButton4;

	/**
	 * While true, selecting a trade tab skips the SMS auto-login branch and uses the plain login
	 * view branch; handleRetError resets it to false on error code 20.
	 */
	boolean loginPending = false;
	
	/**
	 * Read from the "startTag" intent extra in onCreate: 1 opens the mail tab after a mail push, 2
	 * may open the price alarm list; 0 is the default.
	 */
	private int startTag=0;
	
	/**
	 * Its checker, when set, is queried each time the menu-2 tab is selected while the popup is
	 * closed.
	 */
	CallbackHolder feedbackHelper = new CallbackHolder();
	private Preferences moreConfig;
	/**
	 * One square container per shortcut choice, rebuilt each time the popup opens;
	 * fillManagerChoices adds the content of each choice into the matching cell.
	 */
	private ViewGroup[] choiceGroups;
	
	private int choiceCount;
	private LinearLayout choicesLayout;
	
	private int screenWidth;
	private int screenHeight;
	
	
	/**
	 * Mirrors whether the shortcut popup is open so the back key can close it first; the popup's
	 * dismiss listener resets it.
	 */
	boolean managerPopupShown = false;
	PopupWindow managerPopup;
	/**
	 * Taken from app.getOpenPriceAlarmTag() in onCreate; a nonzero value with startTag 2 opens the
	 * price alarm list.
	 */
	private int priceAlarmTag=0;
	
	
	/**
	 * Needs choiceCount above zero and choicesLayout already found, since each cell side is
	 * screenWidth / choiceCount; for example a 720-pixel screen with 4 choices gives 180 by 180
	 * cells.
	 */
	private void initTabCells() {
		choiceGroups = new ViewGroup[choiceCount];
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		for (int i = 0; i < choiceCount; ++i) {
			LinearLayout cell = new LinearLayout(this);
			cell.setLayoutParams(new LayoutParams(screenWidth / choiceCount,
					screenWidth / choiceCount));
			choiceGroups[i] = cell;
			choicesLayout.addView(choiceGroups[i]);
		}
	}
	
	
	
	/**
	 * Works as a toggle: a call while the popup shows only dismisses it, and any other call builds
	 * a new popup from scratch, so changes in the choice preferences show up on the next open.
	 */
	private void showManagerPopup() {
		Logger.logDebug(TAG, "initManagerPop");

		if (this.managerPopup != null && managerPopup.isShowing()) {
			Logger.logDebug(TAG, "initManagerPop--->return");
			this.managerPopup.dismiss();
			return;
		}

		// The choice count is read only after initMoreChoices has run, so the cells and the loop
		// in fillManagerChoices see the freshly set moreChoiceNum.
		app.initMoreChoices(10001);
		choiceCount = app.moreChoiceNum;

		View popupRoot = LayoutInflater.from(this).inflate(
				R.layout.pop_manager, null);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenHeight = dm.heightPixels;
		// The popup is as wide as the screen and as tall as the screen minus the tab menu's height
		// and a fixed 28 pixels.
		managerPopup = new PopupWindow(popupRoot, LayoutParams.FILL_PARENT,
				screenHeight - getBottomMenu().getHeight()-28);
		managerPopup.setOutsideTouchable(false);
		// Resets managerPopupShown on every dismissal path (toggle, touch, choice click, tab
		// change or back key), so onKeyDown stops intercepting back.
		managerPopup
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						managerPopupShown = false;
					}
				});

		Button compilerButton = (Button) popupRoot
				.findViewById(R.id.pop_btn_manager);
		compilerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.logDebug(TAG,
						"initManagerPop--->compilerButton.setOnClickListener");
				
				Intent intent = new Intent(MainTabHost.this,
						MoreActivity.class);
				startActivity(intent);
			}
		});

		// Any touch whose y lies below the root view's top offset dismisses the popup; returning
		// false leaves the event to be handled further.
		popupRoot.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int Top = view.getTop();
				if (Top < event.getY()) {
					managerPopup.dismiss();
				}
				return false;
			}
		});

		choicesLayout = (LinearLayout) popupRoot
				.findViewById(R.id.pop_layout_choices);

		// Order matters here: the cells must exist before fillManagerChoices adds content into
		// choiceGroups.
		initTabCells();

		fillManagerChoices();

		if (!managerPopup.isShowing()) {
			managerPopupShown = true;
			// showAsDropDown places the popup under its anchor, so a y offset of minus the content
			// height moves it up to the content's top; with the trade bar visible the bar's height
			// is subtracted as well, lifting the popup above the bar.
			if(bottomBar.getVisibility()==View.GONE)
			managerPopup.showAsDropDown(contentViewLayout, 0, -contentViewLayout.getHeight());
			else
				managerPopup.showAsDropDown(contentViewLayout, 0, -contentViewLayout.getHeight()-bottomBar.getHeight());
			Logger.logInfoTag("location", "" + -popupRoot.getTop());
		} else if (managerPopup.isShowing())
			managerPopup.dismiss();
	}

	
	/**
	 * Reads keys choiceText1..choiceTextN and choiceID1..choiceIDN from the "more" preferences,
	 * with 1-based suffixes; a null or blank text yields a placeholder cell, otherwise an
	 * icon-and-label cell that opens the choice's screen when tapped.
	 */
	private void fillManagerChoices() {
		
		moreConfig = new Preferences(context, "more");
	
		
		for (int i = 0; i < choiceCount; ++i) {
			 
			String choiceText = moreConfig.getString("choiceText" + (i + 1));
			if (choiceText == null || "".equals(choiceText.trim())) {
				addEmptyChoice(choiceGroups[i]);
			} else {
				LinearLayout choiceCell = new LinearLayout(this);
				choiceCell.setLayoutParams(new LayoutParams(screenWidth
						/ choiceCount, screenWidth / choiceCount));
				choiceCell.setOrientation(LinearLayout.VERTICAL);
				choiceCell.setGravity(Gravity.CENTER);
				// A choice with a non-blank text needs a matching choiceID holding at least two
				// comma-separated fields, because split(",")[1] takes the icon name from the
				// second field.
				final String choiceId = moreConfig.getString("choiceID" + (1 + i));
				
				ImageView choiceImage = new ImageView(this);
			Bitmap icon=	DensityUtil.getChoiceIcon(this, choiceId.split(",")[1]);
				choiceImage.setBackgroundDrawable(new BitmapDrawable(icon));
				
				// The icon side is three fifths of the cell side; with 180-pixel cells it is
				// 720*3/(5*4) = 108 pixels.
				choiceImage.setLayoutParams(new LayoutParams(screenWidth
						* 3 / (5 * choiceCount), screenWidth * 3
						/ (5 * choiceCount)));
				choiceCell.addView(choiceImage);
				TextView textView = new TextView(this);
				// The combined login/logout label is narrowed to the action that fits the current
				// state: a non-empty app.userId shows logout, anything else shows login.
				if(choiceText.equals("登录/注销"))
				{
					String user =app.userId;
					if(user!=null&&user.length()>0)
					{
						choiceText="注销";
					}
					else
					{
						choiceText="登录";
					}
					
				}
				textView.setText(choiceText);
				textView.setTextColor(Color.WHITE);
				textView.setLayoutParams(new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				textView.setTextSize(13);
				choiceCell.addView(textView);
				choiceCell.setTag(choiceId);

				choiceCell
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Logger.logDebug(TAG,
										"choiceLayout.setOnClickListener");
						
								// parseIntField counts fields from 1 (the tab config reads the
								// title with field 1), so this logs the function code from the
								// first field of choiceId, while the icon came from the second.
								int nMenuID = Utils.parseIntField(choiceId, 1, ',');
								Logger.logDebug(TAG,
										"onTabChanged->m_CurMenuId = " + nMenuID);

								// choiceId 为 "功能编码,图标", 由 MainTabMenuClickListener 按编码打开对应界面
								new MainTabMenuClickListener(MainTabHost.this, choiceId).onClick(v);
								// The trade refresh flag is cleared and the popup closed after the
								// target screen is opened, so a choice tap always leaves the popup
								// shut.
								app.tradeRefreshPending=false;
								managerPopup.dismiss();
							}

						});
				choiceGroups[i].addView(choiceCell);
			}
		}
	}
	

	/**
	 * Passed to the network class, the trade session and the push handler, and used for the
	 * delayed messages 1200 and 1201.
	 */
	Handler handler = new MsgHandler(this);
	
	/**
	 * 注册推送消息广播
	 */
	private void registerPushReceiver() {
		// Listens for the "receivePushMsg" broadcast action; the receiver is unregistered in
		// onDestroy.
		IntentFilter filter = new IntentFilter("receivePushMsg");
		pushReceiver = new PushMessageReceiver(this);
		registerReceiver(pushReceiver, filter);
	}
	

	
	/**
	 * 取消推送通知
	 */
	public void cancelPushNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		nm.cancel(10003);
	}


	
	/**
	 * 快捷方式对应的界面切换及按钮选中状态更新
	 */
	void processShortcutUpdate(Message msg) {
		// msg.arg1 carries the menu id and msg.arg2 the sub-title id. The tab switch runs first,
		// then the sub-title buttons are selected on list objects held by app, which must already
		// exist. For menu 3, sub id 0 selects the all tab only, 1 to 13 select the all tab plus
		// that sub-title, 14 to 20 select the Hong Kong tab plus that sub-title, and other values
		// select nothing.
		Logger.logDebug(TAG, "proc_MSG_UPDATE_SHORTCUT_PAGE");
		int menu_id = msg.arg1;
		int sub_title_id = msg.arg2;
		setCurrentTab(getTabIndexByMenuId(menu_id));
	
		Logger.logInfoTag(TAG,
				"proc_MSG_UPDATE_SHORTCUT_PAGE--->menu_id = " + menu_id
						+ ", sub_title_id = " + sub_title_id);
		if (menu_id == 3) {
			if (sub_title_id == 0) {
				app.stockSortList.subTitleTopView.setSelectedButtonById(StockSortList.TAB_ALL);
			} else if (sub_title_id >= 1 && sub_title_id <= 13) {
				app.stockSortList.subTitleTopView.setSelectedButtonById(StockSortList.TAB_ALL);
				app.stockSortList.subTitleView.setSelectedButtonById(sub_title_id);
			} else if (sub_title_id >= 14 && sub_title_id <= 20) {
				app.stockSortList.subTitleTopView.setSelectedButtonById(StockSortList.TAB_HK);
				app.stockSortList.hongkongView.subTitle
						.setSelectedButtonById(sub_title_id);
			}
		} else if (menu_id == 5) {
			app.zhuliSortList.subTitle.setSelectedButtonById(sub_title_id);
		} else if (menu_id == 12) {
			app.hongkongList.subTitleView.setSelectedButtonById(sub_title_id);
		}
	}

	/**
	 * 根据菜单id创建intent对象
	 * 
	 * @param menu_id 菜单id
	 * @return 未知菜单id返回null
	 */
	private Intent createMenuIntent(int menu_id) {
		// Called once per configured tab in onCreate, so the zhuliOpened flag set for menu 5 is
		// raised when the tab is built, not when it is opened. Menu 1 picks the web info screen
		// whenever useWebZixun is nonzero.
		Intent intent = null;
		switch (menu_id) {
		case 1:
			if(app.useWebZixun ==0){
				intent = new Intent(MainTabHost.this, InfoActivity.class);
			}else
			 intent = new Intent(MainTabHost.this,
					WebInfoViewActivity.class);
			break;
		case 2:
			intent = new Intent(MainTabHost.this, MyStockList.class);
			break;
		case 3:
			intent = new Intent(MainTabHost.this, StockSortList.class);
			break;
		case 5:
			intent = new Intent(MainTabHost.this, ZhuliSortList.class);
			app.zhuliOpened=true;
			break;
		case 12:
			intent = new Intent(MainTabHost.this, HongkongList.class);
			break;
		
		case 14:
			intent = new Intent(MainTabHost.this, MailActivity.class);
			break;
		case 6:// 交易、登录
			intent = new Intent(MainTabHost.this, TradeTabHost_Trade.class);
			break;
		case 7:// 基金
			intent = new Intent(MainTabHost.this, FundTradeActivity.class);
			break;
		default:
			break;
		}

		return intent;
	}
	
	
	/**
	 * The bar starts hidden, and button 1 is selected at the end so selectedButton is never null
	 * before goBack or onTabSelected replay it.
	 */
	private void initBottomBar() {
		bottomBar = (LinearLayout) findViewById(R.id.bar_lv1);
		showBar(false);

		tabButton1 = (Button) findViewById(R.id.bar_lv1_btn_1);
		tabButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBarButtonClicked((Button) v);
			}
		});

		tabButton2 = (Button) findViewById(R.id.bar_lv1_btn_2);
		tabButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBarButtonClicked((Button) v);
			}
		});

		tabButton3 = (Button) findViewById(R.id.bar_lv1_btn_3);
		tabButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBarButtonClicked((Button) v);
			}
		});

		tabButton4 = (Button) findViewById(R.id.bar_lv1_btn_4);
		tabButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBarButtonClicked((Button)v);
			}
		});
		
		selectBarButton(tabButton1);
	}
	
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (QLMobile)getApplication();
		context = getApplicationContext();
		
		app.mainTabHost=this;
			
		startTag = getIntent().getIntExtra("startTag", 0);
		
		priceAlarmTag = app.getOpenPriceAlarmTag();
		Logger.logError(TAG, "onCreate--->openpricealarmlistTag = " + priceAlarmTag);
		
		// 标题栏设置
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.customslidingtabhost);
		refreshButton = (Button) findViewById(R.id.btn_refresh);

		netClass = new global_net_class(app);
		netClass.setHandler(handler);
		
		
		View sys = findViewById(R.id.layout_system);
		// Opens a full-screen system popup each time the system area is tapped, offering login,
		// settings, funds, price alarm and cancel.
		sys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final PopupWindow pop = new PopupWindow();
				LayoutInflater m = LayoutInflater.from(MainTabHost.this);
				View view = m.inflate(R.layout.pop_system, null);
				
				pop.setWidth(LayoutParams.FILL_PARENT);
				pop.setHeight(LayoutParams.FILL_PARENT);
				pop.setContentView(view);
				pop.setFocusable(true);
				// The popup is focusable and gets a background drawable so that it can react to
				// outside touches and the back key.
				pop.setBackgroundDrawable(new BitmapDrawable((Bitmap) null));
				//点击弹出框以外区域时关闭
				view.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// The popup is dismissed when the touch point lies outside the layout_pop
						// rectangle given by its top, bottom, left and right edges.
						int h1 = v.findViewById(R.id.layout_pop).getTop();
						int h2 = v.findViewById(R.id.layout_pop).getBottom();
						int x1 = v.findViewById(R.id.layout_pop).getLeft();
						int x2 = v.findViewById(R.id.layout_pop).getRight();
						int x = (int) event.getX();
						int y = (int) event.getY();

						if ((y < h1) || ((y > h2 || (x < x1 || x > x2)))) {
							pop.dismiss();
						}
						return false;
					}

				});	
				pop.showAsDropDown(v);
				
				view.findViewById(R.id.layout_login).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// 系统设置-登录
						Intent intent = new Intent(MainTabHost.this, System_LoginActivity.class);
						startActivity(intent);
						pop.dismiss();
					}
				});
				
				view.findViewById(R.id.layout_setting).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// 系统设置-设置
						Intent intent = new Intent(MainTabHost.this, System_SettingListActivity.class);
						startActivity(intent);
						pop.dismiss();
					}
				});
				
				view.findViewById(R.id.layout_fund).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// 系统设置-资金
						Intent intent = new Intent(MainTabHost.this, System_FundActivity.class);
						startActivity(intent);
						pop.dismiss();
					}
				});
				
				view.findViewById(R.id.layout_alarm).setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						// 系统设置-价格预警
						Intent intent = new Intent(MainTabHost.this, System_PriceAlarmList.class);
						startActivity(intent);
						pop.dismiss();
					}
				});
				view.findViewById(R.id.tv_cancel)
				.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View v) {
						pop.dismiss();
					}
				});
				
			}
		});

		initBottomBar();

		marqueeText = (AutoScrollTextView) findViewById(R.id.marqueeText);
		int textColor = getResources().getColor(R.color.text_marquee);
		
		// The marquee scrolls across two thirds of the screen width; on a 1080-pixel screen that
		// is 720 pixels.
		marqueeText.setupScroll(app.displayMetrics.widthPixels * 2 / 3, textColor);
		marqueeText.startScroll();
		
		app.indexMarquee = (IndexMarqueeView) findViewById(R.id.marquee_index);
		app.indexMarquee.setItems(app.indexQuotes);
		app.indexMarquee.updateItemViews(app.indexQuotes);
		app.indexMarquee.setOnItemClickListener(new MarqueeStockListener(this));
		
		// 根据配置文件生成底部菜单
		ConfigFile config = new ConfigFile(context, "qlmobile.cfg");
		int menuNum = config.getInt("main", "num", 0);
		int i = 0;
		// The counter is increased before use, so the keys read are menu1 to menuN; each non-empty
		// entry holds "title,icon,menuId", and an unknown id gives a tab with a null intent.
		while (i < menuNum) {
			i++;
			String menu = config.getString("main", "menu" + i, "");
			if (menu.length() > 0) {
				String title = Utils.extractField(menu, 1, ',');
				String iconName = Utils.extractField(menu, 2, ',');
				Bitmap icon = DensityUtil.getTabIcon(context, iconName);
				int menuId = Utils.parseIntField(menu, 3, ',');
				addTabWithIcon(title, menuId, icon, createMenuIntent(menuId));
			}
		}
		
		int bottombar_height = (int) getResources().getDimension(
				R.dimen.bottombar_height);
		// setupTabBar and initTabs run only after every configured tab has been added, and the bar
		// is sized to the full screen width.
		super.setupTabBar(app.displayMetrics.widthPixels, bottombar_height);
		initTabs();//动态生成底部菜单

		// The "notice" and "errmsg" extras each show a non-cancelable dialog when present and
		// non-empty; both can appear in a single start.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String strNotice = bundle.getString("notice");
			if (strNotice != null && strNotice.length() > 0) {
				new AlertDialog.Builder(this).setTitle("通告")
						.setMessage(strNotice).setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						}).create().show();

			}
			String strErr = bundle.getString("errmsg");
			if (strErr != null && strErr.length() > 0) {
				new AlertDialog.Builder(MainTabHost.this)
						.setTitle("账户登录失败").setMessage(strErr)
						.setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
			}
		}
		
		//保存当前版本号
		Preferences appinfo = new Preferences(context, "app_info");
		int version_code = app.getVersionCode();
		Logger.logInfoTag(TAG,"version_code = "+version_code);
		appinfo.putString("versioncode", String.valueOf(version_code));
		
		
		app.tradeSettings = getSharedPreferences("trade_setting",0);
		
		//初始化锁屏时间
		app.lockTimeout = Integer.valueOf(app.tradeSettings.getString("list_trade_setting_lock_password_timeout", "5"));
		//初始化密码输入模式：密文明文
		app.passwordCommit=this.app.tradeSettings.getBoolean("checkbox_trade_setting_password_commit", true);
		
		Logger.logDebug("MainTabHost", "time_lock = "+app.lockTimeout+", password_commit = "+app.passwordCommit);
		
		
		// The mail database helper has to exist before updateMailBadge below reads the unread
		// count.
		mailCountManager = MailDbUtils.getInstance(this);
		registerMailsReceiver();
		
		// 注册邮件推送广播
		IntentFilter filter = new IntentFilter("receivePushMail");
		pushMailReceiver = new MailPushReceiver(this);
		registerReceiver(pushMailReceiver, filter);
		
		updateMailBadge();// 开始一定刷新未读邮件数
		registerPushReceiver();
		
		// 推送处理
		if (startTag == 1) {
			app.setPushHandler(handler);

			// Moves the last mail-list time back 60,000 ms so the next mail fetch covers the last
			// minute again; the mail tab (menu 14) is then selected.
			long newTime = app.getMailRequest().getLastMailListTime() - 60 * 1000;// 降低1分钟
			app.getMailRequest().setLastMailListTime(newTime);

			setCurrentTabByMenuId(14);

			if (app.mailActivity != null) {
				app.mailActivity.notifyRefreshEnd();
			}
		} else if (startTag == 2 ) {// 推送处理
			
			if(priceAlarmTag!=0)
			{
				startActivity(new Intent(MainTabHost.this, System_PriceAlarmList.class));
			}
			
		}
	}	
	
	@Override
	protected void onDestroy() {
		// Each receiver is registered exactly once in onCreate, so all three are unregistered here
		// before the superclass teardown.
		unregisterReceiver(mailsChangeReceiver);
		unregisterReceiver(pushMailReceiver);
		unregisterReceiver(pushReceiver);
		super.onDestroy();
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		Logger.logDebug(TAG, "onKeyDown--->keyCode = " + keyCode);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if (managerPopupShown) {
				managerPopup.dismiss();
				return true;
			}
			if (getCurrentTabId().compareToIgnoreCase("Stock Info") == 0) {
				// 在行情详细界面 先还原状态 再返回
				if (app.myStockChanged)
					app.refreshStockInfo();
				app.backFromStockInfo = true;
				app.mainTabHost.goBack();
				return true;
			}

			new AlertDialog.Builder(this)
					.setTitle(R.string.prompt_exit)
					.setIcon(android.R.drawable.ic_menu_help)
					.setCancelable(false)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					}).show();

			return true;
		} else
			return super.onKeyDown(keyCode, msg);
	}

	@Override
	public void onResume() {
		 Logger.logDebug(TAG, "onResume");
		 super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.logDebug("onStart", "");
	}
	
	/**
	 * 返回上一个tab，若为交易页面则重新进入登录流程
	 */
	public void goBack() {
		setCurrentTab(lastTabIndex);
		Logger.logInfoTag(TAG, "Back--->m_LastTabIndex = " + lastTabIndex);
		int menuId = getCheckedMenuId();
		if (menuId == 6 || menuId == 7) {
			if (app.loginType != 0 && !loginPending) {
				loadSmsValue();
				if(smsPhone!=null && smsPhone.length()>0 &&smsPassword!=null && smsPassword.length()>0)
				{
					loadLoginView();
					initTradeSession();
					loginWithSms(smsPhone, smsPassword);
					return;
				}
				changeToTradeSMS();
			} else {
				if (app.tradeActive && app.tradePageShown) {
					if (QLMobile.isShMarket) {
						onBarButtonClicked(selectedButton);
					}
				} else {
					loadLoginView();
				}
			}
		}
	}
	
	public boolean isNotTradeMenu() {
		return curMenuId != 6 && curMenuId != 7;
	}
	
	/**
	 * 通过消息延迟切换tab
	 */
	public void setCurrentTabDelayed(int tabIndex) {
		Handler handler = this.handler;
		if (handler != null) {
			handler.obtainMessage(1201, tabIndex, 0).sendToTarget();
		}
	}
	
	protected void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}
	

	/**
	 * The handler is attached before connect so the session's replies reach this host; request 211
	 * then carries the trade_version string resource, which is also stored on app.
	 */
	public void initTradeSession() {
		app.tradeSession.setHandler(handler);
		app.tradeSession.connect();
    	
    	app.tradeVersion = getResources().getText(R.string.trade_version).toString();
    	app.tradeSession.sendRequest211(app.tradeVersion);
	}
	
	protected void loadSmsValue() {
		Preferences preferences = new Preferences(context, "trade_sms");
		smsPhone = preferences.getString("trade_sms_phone");
		smsPassword = preferences
				.getString("trade_sms_password");

		Logger.logDebug(TAG, "getSMSValue--->m_strPhone = " + smsPhone
				+ ", m_strPwd = ***");
	}
	
	
	/**
	 * Replaces whatever fills the content area with TradeLoginActivity, registered under the id
	 * "委托登录", and marks the trade page as not shown.
	 */
	public void loadLoginView() {
		Logger.logInfoTag("MainTabHost", "loadLoginView");
		app.tradePageShown = false;
		contentViewLayout.removeAllViews();
		Intent intent = new Intent(this, TradeLoginActivity.class);
		Window window = localActivityManager.startActivity("委托登录", intent);
		View v = window.getDecorView();
		contentViewLayout.addView(v, contentLayoutParams);
		
	}

	
	public void registerMailsReceiver() {
		IntentFilter filter = new IntentFilter("mailsChange");
		mailsChangeReceiver = new MainTabHostReceiver(this);
		registerReceiver(mailsChangeReceiver, filter);
	}

	/**
	 * 刷新所有交易界面
	 */
	public void refreshTradeViews() {
    	
    	if(app.tradeTabHostTrade!=null)
    	{
    		app.tradeTabHostTrade.refreshTabs();
    	}
    	
    	if(app.fundTabHost!=null)
    	{
    		app.fundTabHost.refreshTabs();
    	}

    	
    	if(app.rzrqTabHost!=null)
    	{
    		app.rzrqTabHost.refreshTabs();
    	}
    	
		if (QLMobile.isShMarket) {
			if (app.fundTabHost != null) {
				app.fundTabHost.subTitle1.setSelectedButtonByIndex(0);

				if (app.fundKeepActivity!= null) {
					app.fundKeepActivity.refreshKeep();
				}
			}
			
			if (app.tradeTabHostTrade != null) {
				// 清空界面

				app.tradeTabHostTrade.subTitle1.setSelectedButtonByIndex(0);

				if (app.shKeepActivity != null) {
					app.shKeepActivity.clickTab(app.shKeepActivity.tabButton1);
					// 清空数据
					app.shKeepActivity.refreshAll();
				}

				if (app.shBuySellActivity != null) {
					app.shBuySellActivity.clickTab(app.shBuySellActivity.buyTab);
					app.shBuySellActivity.currentIndex = 1;

					app.shBuySellActivity.clearPendingOrders();
				}

				if (app.shBuySellSpecActivity != null) {
					app.shBuySellSpecActivity.clickTab(app.shBuySellSpecActivity.buyTab);
					app.shBuySellSpecActivity.currentIndex = 1;

					app.shBuySellSpecActivity.clearPendingOrders();
				}

				if (app.shQueryActivity != null) {
					app.shQueryActivity.showListPage();
				}

				if (app.shTransferActivity != null) {
					app.shTransferActivity.showTransferList();
				}
			}
		} 
		else 
		{
			if (app.tradeTabHostTrade != null) {

				// 清空当前tab界面
				app.tradeTabHostTrade.subTitle1.setSelectedButtonByIndex(0);
				if (app.tradeKeepActivity!= null) {
					
					app.tradeKeepActivity.clickTab(app.tradeKeepActivity.stockTab);
				}

				if (app.tradeBuySellActivity != null) {
					
					app.tradeBuySellActivity.clickTab(app.tradeBuySellActivity.buyTab);
					app.tradeBuySellActivity.currentPage = 1;
					app.tradeBuySellActivity.modifyPageIndex = 3;
					app.tradeBuySellActivity.clearInputFocus();
				}

				if (app.tradeQueryActivity!= null) {
				}

			}
		}
		
		if (app.tradeBuySellActivity != null) {
			if (app.tradeBuySellActivity.buyPage != null) {
				app.tradeBuySellActivity.buyPage.clearFields();
			}
			if (app.tradeBuySellActivity.sellPage != null) {
				app.tradeBuySellActivity.sellPage.clearFields();
			}
			if (app.tradeBuySellActivity.cancelBuyPage != null) {
				app.tradeBuySellActivity.cancelBuyPage.clearFields();
			}
			if (app.tradeBuySellActivity.cancelSellPage != null) {
				app.tradeBuySellActivity.cancelSellPage.clearFields();
			}
			if (app.tradeBuySellActivity.modifyBuyPage != null) {
				if (app.tradeBuySellActivity.modifyPage != null) {
					app.tradeBuySellActivity.modifyPageIndex = 3;
					app.tradeRefreshPending = false;
				}
				app.tradeBuySellActivity.modifyBuyPage.clearFields();
			}
			if (app.tradeBuySellActivity.modifySellPage != null) {
				if (app.tradeBuySellActivity.modifyPage != null) {
					app.tradeBuySellActivity.modifyPageIndex = 3;
					app.tradeRefreshPending = false;
				}
				app.tradeBuySellActivity.modifySellPage.clearFields();
			}
		}
		
		if (app.tradeKeepActivity != null) {
			if (app.tradeKeepActivity.stockView != null) {
				// The keep screen returns to view type 11 with the stock view before its data is
				// cleared.
				app.tradeKeepActivity.stockViewType = 11;
				app.tradeKeepActivity.changeView(11, app.tradeKeepActivity.stockView);
				app.tradeRefreshPending = false;
				app.tradeKeepActivity.stockView.clearData();
			}
			if (app.tradeKeepActivity.fundView != null) {
				app.tradeKeepActivity.fundView.clearData();
			}
		}
		
		if (app.tradeQueryActivity != null) {
		}
	}

			

	/**
	 * 保存短信登录信息
	 */
	protected void saveSmsValue() {
		Preferences preferences = new Preferences(context, "trade_sms");
		preferences.putString("trade_sms_phone", smsPhone);
		preferences.putString("trade_sms_password", smsPassword);
		Logger.logDebug(TAG, "saveSMSValue--->m_strPhone = " + smsPhone
				+ ", m_strPwd = ***");
	}
	
	/**
	 * A new dialog is built only when none is showing, so repeated calls while a request is in
	 * flight do not stack dialogs.
	 */
	protected void showProgress() {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new Dialog(this, R.style.Theme_TransparentDialog);
			progressDialog.setContentView(R.layout.progress_dialog);
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}
	
	/**
	 * 设置邮件Badge
	 */
	public void updateMailBadge() {
		// 找到邮件的tab
		View mailTab = getMoreButton(14);

		if (mailBadge == null) {
			mailBadge = new BadgeView(this, mailTab);
		} else {
			if (mailBadge.isShown()) {
				mailBadge.toggle();
			}
		}
		// 从本地数据库读取未读数
		int news = mailCountManager.getUnreadCount(app.userId);
		if (news == 0) {
			mailBadge.setText("");
			mailBadge.hide();
		} else {
			mailBadge.setText("" + news);
			mailBadge.show();
		}

		mailBadge.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCurrentTabByMenuId(14);
			}
		});

		mailTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setCurrentTabByMenuId(14);
			}
		});
		Logger.logError("message", "tabChange");

	}
	
	
	/*
	 * 处理快捷方式更新及延迟切换tab消息
	 */
	private class MsgHandler extends Handler {
		private final WeakReference<MainTabHost> m_Activity;
		
		public MsgHandler(MainTabHost activity) {
			m_Activity = new WeakReference<MainTabHost>(activity);
		}

		public void handleMessage(Message msg) {
			MainTabHost activity = m_Activity.get();
			if (activity == null)
				return;
			switch (msg.what) {
			case 1200://快捷方式对应的界面更新
				activity.processShortcutUpdate(msg);
				break;
			case 1201://延迟切换tab
				activity.handleSetTabDelay(msg);
				break;
			}
		}
	}

	void handleSetTabDelay(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_UPDATE_SETTAB_DELAY");
		checkTab(msg.arg1);
		return;	
	}

	/**
	 * Codes 0 and 20 always go to the SMS screen; any other code returns to the login view only
	 * when arg2 is 1. The timeout dialog is shown in every case.
	 */
	public void handleTimeout(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_TIMEOUT");
		dismissProgress();
		
		new AlertDialog.Builder(this)
		.setTitle(R.string.trade_timeout_title).setMessage(
				R.string.trade_timeout_msg)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                 public void onClick(DialogInterface dialog,
                                      int which) {
					dialog.dismiss();
				}

		}).create().show();
		
		Logger.logInfoTag(TAG, "proc_MSG_TIMEOUT--->msg.arg1 = "+msg.arg1);
		
		switch (msg.arg1)
		{
		case 0:
		case 20:
			changeToTradeSMS();
			break;
			
		default:
			if(msg.arg2==1)//arg2标识是否是主动退出
			{
				changeToLoginView();
			}
		}
		
	}
	
	
	/**
	 * Only code 20 is acted on: the pending-login flag is cleared, a non-empty message in msg.obj
	 * is shown, and the SMS screen is opened. msg.obj must be a non-null String here.
	 */
	protected void handleRetError(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_RET_ERROR--->msg = " + msg.arg1
				+ ", " + (String) msg.obj);
		dismissProgress();
		if (msg.arg1 == 20) {
			loginPending = false;
			String err = (String) msg.obj;
			if (err.length() > 0) {
				DialogUtil.showAlert(this, "提示", err);
			} else {
				Logger.logError(TAG, "err.length()=="+err.length());
			}
			// 转向短信登录页面
			changeToTradeSMS();
		}

	}
	
	
	/**
	 * Uses the same code routing as handleTimeout but with a non-cancelable disconnect dialog.
	 */
	public void handleDisconnect(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_DISCONNECT");
		dismissProgress();
		new AlertDialog.Builder(this).setTitle(R.string.trade_disconnect_title)
		.setMessage(R.string.trade_disconnect_msg)
		.setCancelable(false)
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog,
                                  int which) {
			}

		}).create().show();
		

		Logger.logInfoTag(TAG, "proc_MSG_DISCONNECT--->msg.arg1 = "+msg.arg1);		
		switch (msg.arg1)
		{
		case 0:
		case 20:
			changeToTradeSMS();
			break;
			
		default:
			if(msg.arg2==1)//arg2标识是否是主动退出
			{
				changeToLoginView();
			}
		}
		
	}

	/**
	 * Uses the same code routing as handleTimeout; the lock dialog's button has no listener, so it
	 * only closes the dialog.
	 */
	public void handleLock(Message msg) {
		Logger.logDebug(TAG, "proc_MSG_LOCK");
		dismissProgress();
		new AlertDialog.Builder(this).setTitle(R.string.trade_lock_title)
		.setMessage(R.string.trade_lock_msg)
		.setPositiveButton("确定", null).create().show();

		switch (msg.arg1)
		{
		case 0:
		case 20:
			changeToTradeSMS();
			break;

		default:
			if(msg.arg2==1)//arg2标识是否是主动退出
			{
				changeToLoginView();
			}
		}
	}

	/**
	 * Hides the bar and closes any trade session before making the same login decision as goBack;
	 * refreshTradeViews runs on every branch, so stale trade data is cleared after the screen is
	 * replaced.
	 */
	public void changeToLoginView() {
		Logger.logDebug("MainTabHost", "changeToLoginView");
		showBar(false);
		
		if (app.tradeSession!= null) {
			
			app.tradeSession.closeConnect();
		}
		
		if(app.loginType != 0 && !loginPending)
		{
			loadSmsValue();
			if(smsPhone!=null && smsPhone.length()>0 &&smsPassword!=null && smsPassword.length()>0)
			{
				loadLoginView();
				
				initTradeSession();
				
				loginWithSms(smsPhone, smsPassword);
			}
			else
			{
				changeToTradeSMS();
			}
		}
		else
		{
			loadLoginView();
		}	
		
		 refreshTradeViews();
	}
	
	/**
	 * Reuses the existing trade host by selecting menu 6 and otherwise starts one as the "Trade"
	 * tab; the tradeActive and tradePageShown flags set here are what goBack and onTabSelected
	 * check to skip the login screens.
	 */
	public void changeToTrade() {
		if(QLMobile.isShMarket) {
			showBar(true);
			selectBarButton(tabButton1);
		}
		
		app.tradeRefreshPending=false;
		Logger.logInfoTag(TAG, "changeToTrade m_CurMenuId = "+curMenuId);
		
		if (app.tradeTabHostTrade == null) {
			Intent intent = new Intent(MainTabHost.this,TradeTabHost_Trade.class);
			startTabActivity("Trade", intent);
		} else {
			setCurrentTabByMenuId(6);
		}
		
		
		app.tradeActive = true;
		app.tradePageShown = true;
		
		
	}
	/**
	 * initState takes the function id only for 21, 17, 12, 110 and 100; any other id, such as 50,
	 * leaves the previous value in place. The detail screen opens as the "Stock Info" tab, which
	 * onKeyDown recognises on back.
	 */
	public boolean changeToStockInfo(int iFuncID) {
		showBar(false);

		Intent intent = new Intent(MainTabHost.this, StockInfoActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("Function", iFuncID);
		intent.putExtras(bundle);
		if (iFuncID == 21)
			QLMobile.initState= 21;
		else if (iFuncID == 17)
			QLMobile.initState = 17;
		else if (iFuncID == 12)
			QLMobile.initState = 12;
		else if (iFuncID == 110)
			QLMobile.initState = 110;
		else if (iFuncID == 100)
			QLMobile.initState = 100;
		
		Logger.logInfoTag(TAG, "changeToStockInfoView--->m_LastTabIndex = "
				+ lastTabIndex + ", pageid = " + QLMobile.initState + ", func = "
				+ iFuncID);

		return startTabActivity("Stock Info", intent);

	}

	public void changeToTradeSMS() {
		Logger.logInfoTag("MainTabHost", "changeToTradeSMS");
		app.tradePageShown = false;
		contentViewLayout.removeAllViews();
		Intent intent = new Intent(this, TradeSMSActivity.class);
		Window window = localActivityManager.startActivity("交易短信验证", intent);
		View v = window.getDecorView();
		contentViewLayout.addView(v, contentLayoutParams);
		
	}
	/**
	 * The value is passed under the key "xysy" and the screen is started as its own activity, not
	 * as a tab.
	 */
	public void openTradeTS(int xyxy) {
		Bundle bundleBondList = new Bundle();
		Intent intentSubList = new Intent(this, TradeTSActivity.class);
		bundleBondList.putInt("xysy", xyxy);
		intentSubList.putExtras(bundleBondList);
		startActivity(intentSubList);
	}
	
	/**
	 * The id chain also accepts 120, but the later assignment sets initState to tab, so after the
	 * call it holds the start tab; for example func 17 with tab 2 leaves 2.
	 */
	public boolean changeToStockInfoWithTab(int iFuncID, int tab) {
		showBar(false);
		
		Intent intent = new Intent(MainTabHost.this, StockInfoActivity.class);

		Bundle bundle = new Bundle();
		bundle.putInt("Function", iFuncID);
		bundle.putInt("starttab", tab);
		intent.putExtras(bundle);
		if (iFuncID == 21)
			QLMobile.initState= 21;
		else if (iFuncID == 17)
			QLMobile.initState= 17;
		else if (iFuncID == 12)
			QLMobile.initState= 12;
		else if (iFuncID == 110)
			QLMobile.initState= 110;
		else if (iFuncID == 100)
			QLMobile.initState= 100;
		else if (iFuncID == 120)
			QLMobile.initState= 120;

		Logger.logInfoTag(TAG, "changeToStockInfoView--->m_LastTabIndex = "
				+ lastTabIndex + ", pageid = " + QLMobile.initState + ", func = "
				+ iFuncID+", starttab = "+tab);
		QLMobile.initState= tab;
		return startTabActivity("Stock Info", intent);

	}
	
	/**
	 * 快捷方式转向到港股页面
	 * @param sub_title_id 子界面标题的ID
	 * @return 始终返回真
	 */
public boolean shortcutToHongkong(int sub_title_id) {
		
		
		Intent intentSubList = new Intent(this, HongkongList.class);
		
		Bundle bundleHkList = new Bundle();
		bundleHkList.putInt("sub_title_id", sub_title_id);
		intentSubList.putExtras(bundleHkList);
		
		Logger.logInfoTag(TAG, "shortcut_changeToHongkong--->m_LastTabIndex = "
				+ lastTabIndex + ", sub_title_id = " + sub_title_id);
		
		//去指标页面时需要定位到一级目录项目
		Handler handler = this.handler;
		if (handler != null) {
			Message message5 = handler.obtainMessage(
					1200,
					3, sub_title_id);
			message5.sendToTarget();
		}
		setCurrentTabByMenuId(3);
		
		return true;
	
	}

/**
 * 快捷方式转向到个股分类页面
 * @param sub_title_id 子界面标题的ID
 * @return 始终返回真
 */
public boolean shortcutToStockSort(int sub_title_id) {

	Intent intentSubList = new Intent(this, StockSortList.class);
	
	Bundle bundleShortcut = new Bundle();
	bundleShortcut.putInt("sub_title_id", sub_title_id);
	intentSubList.putExtras(bundleShortcut);
	
	Logger.logInfoTag(TAG, "shortcut_changeToStockSort--->m_LastTabIndex = "
			+ lastTabIndex + ", sub_title_id = " + sub_title_id);
	 
	//去指标页面时需要定位到一级目录项目
	Handler handler = this.handler;
	if (handler != null) {
		Message message5 = handler.obtainMessage(
				1200,
				3, sub_title_id);
		message5.sendToTarget();
	}
	setCurrentTabByMenuId(3);
	return true;
}
	
	/**
	 * Does nothing unless both values are non-empty; otherwise it shows progress, keeps the pair
	 * for saveSmsValue and sends the account login query with this host as the reply handler.
	 */
	public void loginWithSms(String phone, String pwd) {
		if(phone!=null&& phone.length()>0&&pwd!=null&& pwd.length()>0)
		{
			showProgress();
			smsPhone = phone;
			smsPassword = pwd;
			app.tradeSession.setHandler(handler);
			app.tradeSession.queryAccountLogin(phone, pwd);
		}
		
	}
	

	@Override
	public void onTabSelected(int curIndex,int menuId) {
		super.onTabSelected(curIndex,menuId);
		
		Logger.logDebug("MainTabHost", "onTabChanged->menuId = "+menuId);
		this.curMenuId = menuId;
			if(menuId!=13)
		showBar(false);
		
		if (!suppressChange&&menuId!=13&& managerPopup != null&&managerPopup.isShowing()) 
		{
			managerPopup.dismiss();
		}
		
		
		if (menuId == 5) {
			if (app.hkRights == 109) {
				lastTabIndex = curIndex;
				return;
			}
			if (app.l2Rights == 0) {// 无港股二级权限时回到上一个tab
				Logger.logInfoTag(TAG, "onTabChanged--->m_l2rights == 0");
				setCurrentTabDelayed(lastTabIndex);
				String err = app.getRightsName();
				if (!DialogUtil.isDialogShowing())
					DialogUtil.showLoginDialog(app, this,
							"提示", err);
			} else {
				lastTabIndex = curIndex;
			}
		}
		else if (menuId == 3) {// 个股分类
		
			lastTabIndex = curIndex;
		}
		
		else if (menuId== 6 || menuId == 7) {// 交易页面-登录
			if (app.loginType != 0 && !loginPending) {
				
				// With a nonzero loginType, a trade page already active or shown in the Sh market
				// goes straight back to the last sub-host and returns before lastTabIndex is
				// updated.
				if((app.tradeActive||app.tradePageShown)&&QLMobile.isShMarket)
				{
					onBarButtonClicked(selectedButton);
					return;
				}
				loadSmsValue();
				if(smsPhone!=null && smsPhone.length()>0 &&smsPassword!=null && smsPassword.length()>0)
				{
					loadLoginView();
					
					initTradeSession();
					loginWithSms(smsPhone, smsPassword);
				}
				else
				{
					changeToTradeSMS();
				}
			
				lastTabIndex = curIndex;
				
			} else {
				
				if (app.tradeActive && app.tradePageShown) {
					if (QLMobile.isShMarket) {
						onBarButtonClicked(selectedButton);
					}
				} else {
					loadLoginView();	
				}
				lastTabIndex = curIndex;
				
			}
		} else if (menuId == 13) {
			
			showManagerPopup();
			
		} 
		 else if (menuId == 14) {
		
			Logger.logInfoTag("mail", "" + app.userId);
			String usercode = app.userId;
			// Without a user id the tab is undone and a dialog offers either opening the trade
			// host as the "Trade" tab or cancelling, which refreshes the mail badge.
			if (usercode == null || usercode.length() == 0) {
				// 跳回上一个tab页面
				setCurrentTabDelayed(lastTabIndex);
				Logger.logError("mail", "============");
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage(app.getRightsName());
				builder.setCancelable(false);
				builder.setPositiveButton("登陆/申请",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								Intent intent = new Intent(MainTabHost.this,
										TradeTabHost_Trade.class);
								startTabActivity("Trade", intent);
							}

						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								updateMailBadge();// 刷新未读邮件数
							}

						});
				builder.create().show();

			} else {
				lastTabIndex = curIndex;
				Logger.logInfoTag("mail", app.userId + "jump");
			}
		} else {
				
			lastTabIndex = curIndex;
			Logger.logInfoTag(TAG, "onTabChanged--->m_LastTabIndex = "
					+ lastTabIndex);
		}
		
		// For menu 2 an open popup ends handling here; otherwise the feedback checker is queried
		// when one is set.
		if (menuId==2) {	
			if(managerPopup!=null&&managerPopup.isShowing())
			{
				return;
			}
			CallbackHolder.Cancelable checker = feedbackHelper.checker;
			if (checker != null) {
				checker.isCancelled();
			}
		}
		
	}
	

	public int getMode() {
		return monitor.mode;
	}

	public void openSystemLogin() {
		Intent intent = new Intent(this, System_LoginActivity.class);
		startActivity(intent);
	}
	
	/*
	 * 底部一级菜单状态变换处理
	 */
	private void onBarButtonClicked(Button button) {
		if (button == tabButton2) {
			changeToFund();
		} else if (button == tabButton3) {
			changeToRZRQ();
		} else if (button == tabButton4) {
			changeToFinance();
		} else {
			showBar(true);
		}
	}
	
	/**
	 * 调整底部栏隐藏与显示
	 * @param show true:显示底部栏，false:隐藏底部栏
	 */
	public void showBar(boolean show) {
		bottomBar.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			ArrayList<TradeMenuItem> subMenuGroup = app.tradeConfig.getWealthMenus();
			
			View wealthTabLayout = findViewById(R.id.bar_lv1_layout_4);
			if (subMenuGroup != null && subMenuGroup.size()>0) {
				Logger.logInfoTag(TAG, "showBar_lv1--->has finance menu");
					wealthTabLayout.setVisibility(View.VISIBLE);
					tabButton4.setVisibility(View.VISIBLE);
				} else {
					Logger.logInfoTag(TAG, "showBar_lv1--->no finance menu");
					wealthTabLayout.setVisibility(View.GONE);
					tabButton4.setVisibility(View.GONE);
				}

		}
	
	}

	/**
	 * All three switchers below do nothing outside the Sh market. Fund and finance keep the bar
	 * visible, while RZRQ hides it; each marks its button as selected before starting its tab
	 * activity.
	 */
	public void changeToFund() {
		if(!QLMobile.isShMarket)
		{
			return;
		}
		

		showBar(true);
		selectBarButton(tabButton2);
		
		Intent intent = new Intent(this, TradeTabHost_Fund.class);
		
		startTabActivity("Fund", intent);
		
	}
	
	
	public void changeToRZRQ() {
		if(!QLMobile.isShMarket)
		{
			return;
		}
		

		showBar(false);
		selectBarButton(tabButton3);
		
		Intent intent = new Intent(this, TradeTabHost_RZRQ.class);
		
		startTabActivity("RZRQ", intent);
		
	}
	
	
	public void changeToFinance() {
		if(!QLMobile.isShMarket)
		{
			return;
		}

		showBar(true);
		selectBarButton(tabButton4);
		
		Intent intent = new Intent(this, TradeTabHost_Finance.class);
		
		startTabActivity("Finance", intent);
		
	}
	
	
	/**
	 * Matches by view id: the chosen button gets the highlight background and blue text, the other
	 * three become transparent with white text, and selectedButton is updated; an unknown id
	 * changes nothing.
	 */
	private void selectBarButton(Button button) {
		if (button.getId() == R.id.bar_lv1_btn_1) {
			tabButton1.setBackgroundResource(R.drawable.btn_bar_lv1_h);
			tabButton1.setTextColor(TradeColors.BLUE);
			tabButton2.setBackgroundColor(Color.TRANSPARENT);
			tabButton2.setTextColor(Color.WHITE);
			tabButton3.setBackgroundColor(Color.TRANSPARENT);
			tabButton3.setTextColor(Color.WHITE);
			tabButton4.setBackgroundColor(Color.TRANSPARENT);
			tabButton4.setTextColor(Color.WHITE);
			selectedButton = tabButton1;
		} else if (button.getId() == R.id.bar_lv1_btn_2) {
			tabButton2.setBackgroundResource(R.drawable.btn_bar_lv1_h);
			tabButton2.setTextColor(TradeColors.BLUE);
			tabButton1.setBackgroundColor(Color.TRANSPARENT);
			tabButton1.setTextColor(Color.WHITE);
			tabButton3.setBackgroundColor(Color.TRANSPARENT);
			tabButton3.setTextColor(Color.WHITE);
			tabButton4.setBackgroundColor(Color.TRANSPARENT);
			tabButton4.setTextColor(Color.WHITE);
			selectedButton = tabButton2;
		} else if (button.getId() == R.id.bar_lv1_btn_3) {
			tabButton3.setBackgroundResource(R.drawable.btn_bar_lv1_h);
			tabButton3.setTextColor(TradeColors.BLUE);
			tabButton1.setBackgroundColor(Color.TRANSPARENT);
			tabButton1.setTextColor(Color.WHITE);
			tabButton2.setBackgroundColor(Color.TRANSPARENT);
			tabButton2.setTextColor(Color.WHITE);
			tabButton4.setBackgroundColor(Color.TRANSPARENT);
			tabButton4.setTextColor(Color.WHITE);
			selectedButton = tabButton3;
		} else if (button.getId() == R.id.bar_lv1_btn_4) {
			tabButton4.setBackgroundResource(R.drawable.btn_bar_lv1_h);
			tabButton4.setTextColor(TradeColors.BLUE);
			tabButton1.setBackgroundColor(Color.TRANSPARENT);
			tabButton1.setTextColor(Color.WHITE);
			tabButton2.setBackgroundColor(Color.TRANSPARENT);
			tabButton2.setTextColor(Color.WHITE);
			tabButton3.setBackgroundColor(Color.TRANSPARENT);
			tabButton3.setTextColor(Color.WHITE);
			selectedButton = tabButton4;
		}
	}

	/**
	 * Uses the same cell and icon geometry as a filled choice, so empty and filled cells line up;
	 * tapping it only logs.
	 */
	private void addEmptyChoice(ViewGroup cell) {
		LinearLayout choiceCell = new LinearLayout(this);
		choiceCell.setLayoutParams(new LayoutParams(screenWidth / choiceCount, screenWidth / choiceCount));
		choiceCell.setOrientation(LinearLayout.VERTICAL);
		choiceCell.setGravity(Gravity.CENTER);
		
		ImageView choiceImage = new ImageView(this);
		choiceImage.setBackgroundResource(R.drawable.drag_empty);
		choiceImage.setLayoutParams(new LayoutParams(
				screenWidth * 3 / (5 * choiceCount), screenWidth * 3 / (5 * choiceCount)));
		choiceCell.addView(choiceImage);
		TextView textView = new TextView(this);
		textView.setText("空");
		textView.setTextSize(13);
		textView.setTextColor(Color.WHITE);
		textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		choiceCell.addView(textView);

		choiceCell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.logDebug(TAG, "choiceLayout.setOnClickListener");
			}
		});
		cell.addView(choiceCell);
	}

	/**
	 * Extras are copied only when non-null; the tab id is used as spelled, "Info Detial".
	 */
	public boolean changeToInfoDetail(Bundle extras) {
		Intent intent = new Intent(MainTabHost.this, InfoDetailActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		return startTabActivity("Info Detial", intent);
	}
	
}
