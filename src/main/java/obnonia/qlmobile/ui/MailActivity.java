/*
 * Runs the mail screen: a row of tab buttons picks between a broker list, unread mails, all mails
 * and sent mails, and each list is reloaded from the local mail store into shared lists that
 * adapters render. Views are stacked in a ViewFlipper whose children always match navStack, so
 * pushNavView, popNavView and clearNavStack are the only ways the visible content changes. Server
 * requests go through RequestSender after the activity's handler is set on the app. onCreate must
 * build the handler, tab data and views before initTabs, because the buttons need tabTitles and
 * titleLayout.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import app.model.Broker;
import app.model.Mail;
import app.mail.store.MailDbUtils;
import app.mail.store.ReplyMailDb;
import app.telemetry.ActivityTracker;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.net.Mail_Request;
import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.net.global_net_class;
import obnonia.qlmobile.tools.Logger;

/**
 * Implements the scroll listener with empty bodies. Adapters are inner classes, so they read the
 * activity's brokers, brokerById and mailStore directly.
 */
public class MailActivity extends BaseActivity implements AbsListView.OnScrollListener {

	/**
	 * Index into titleLayout's children and into tabTypes. It starts at 2, and onCreate highlights
	 * that button before any switchTab call.
	 */
	private int currentTab = 2;

	static final String TAG = "MailActivity";
	private CharSequence[] tabTitles;
	/**
	 * Type code per tab, read from app.mailIds. switchTab and refreshTab both treat 1 as brokers,
	 * 2 as unread, 3 as all and 4 as sent.
	 */
	private int[] tabTypes;
	private LinearLayout parentLayout;
	private LinearLayout titleLayout;
	/**
	 * Holds the same views as navStack, in the same order. popNavView removes by stack position,
	 * so the two must not drift apart.
	 */
	private ViewFlipper contentFlipper;

	private View brokerListView;
	View brokerSearchView;

	private View allMailView;
	public ToggleButton	receiveToggle;
	private View noReadMailView;
	private View sendedMailView;
	private View brokerInfoView;
	private View noReadEditView;
	private View sendedEditView;
	private View allEditView;

	private Button backButton;
	Button searchButton;

	private int screenWidth;
	/**
	 * Points at the count label of whichever list or edit view was shown last. Each show method
	 * reassigns it before calling an update*Count method, which writes into it.
	 */
	private TextView mailNumText;

	/**
	 * The broker adapter keeps this same list reference, so updateBrokerList clears and refills it
	 * rather than replacing it. The mail adapters also scan it to turn sender ids into names.
	 */
	private List<Broker> brokers = new ArrayList<Broker>();
	List<Broker> searchBrokers = new ArrayList<Broker>();
	/**
	 * These three mail lists are shared with both the list adapters and the edit adapters, and
	 * refreshTab refills them in place.
	 */
	List<Mail> allMails = new ArrayList<Mail>();
	List<Mail> sendedMails = new ArrayList<Mail>();
	List<Mail> noReadMails = new ArrayList<Mail>();

	private BaseAdapter brokerAdapter;
	private BaseAdapter sendedMailAdapter;
	BaseAdapter noReadMailAdapter;
	BaseAdapter allMailAdapter;
	BaseAdapter brokerSearchAdapter;
	
	Broker selectedBroker;
	String selectedId;
	/**
	 * Counts replies per broker. Its count is added to the store's mail count in openBrokerMails
	 * and in each broker row.
	 */
	private ReplyMailDb brokerMailCounter;
	private ArrayList<View> navStack = new ArrayList<View>();
	
	MailEditAdapter allEditAdapter;
	MailEditAdapter sendedEditAdapter;
	MailEditAdapter noReadEditAdapter;
	
	MailDbUtils mailStore;
	
	/**
	 * Resets the stack to just the broker list view and inflates that view only once. If
	 * needReload is set, it asks the server again through requestMails. Otherwise refreshViews
	 * rebuilds the list from app data and the progress indicator is closed at once.
	 */
	private void showBrokerTab() {
		this.showProgress();
		this.clearNavStack();
		if (brokerListView == null) {
			brokerListView = LayoutInflater.from(this).inflate(R.layout.mail_broker, null);
			ListView listView = (ListView) brokerListView.findViewById(R.id.mailBrokerList);
			listView.setDivider(null);
			brokerAdapter = new BrokerListAdapter(this, this.brokers);
			listView.setAdapter(this.brokerAdapter);
		}
		pushNavView(brokerListView);
		if (needReload) {
			Logger.logError("request","do Request again");
			requestMails();
		} else {
			this.refreshViews();
			this.closeProgress();
		}
	}

	/**
	 * popNavView already logs and does nothing when the stack is empty.
	 */
	final void goBack() {
		if (navStack.size() < 0) {
			Logger.logError(MailActivity.TAG, "procNavBack--->error!");
			return;
		}
		popNavView();
	}

	/**
	 * MailReceiver is given this activity and receives broadcasts with the action "receiveMail".
	 */
	private void registerMailReceiver() {
		registerReceiver(new MailReceiver(this), new IntentFilter("receiveMail"));
	}

	/**
	 * Read by onStart and showBrokerTab to decide whether the mails are fetched from the server.
	 */
	public boolean needReload = true;
	public ArrayList<Broker> selfBrokers = new ArrayList<Broker>();
	public ArrayList<Broker> marketingBrokers = new ArrayList<Broker>();
	public ArrayList<Broker> shareholderBrokers = new ArrayList<Broker>();
	public ArrayList<Broker> allGroupBrokers = new ArrayList<Broker>();
	/**
	 * Maps an id to a broker, including group entries and the three synthetic groups. Only the
	 * userType 1 branch of updateBrokerList fills it. getSenderName and getReceiverNames rely on
	 * it.
	 */
	public Map<String, Broker> brokerById = new HashMap<String, Broker>();
	public ArrayList<Broker> groupedBrokers = new ArrayList<Broker>();
	/**
	 * Maps a group id to its member brokers. The three synthetic groups map to the live category
	 * lists themselves.
	 */
	public Map<String, ArrayList<Broker>> brokersByLetter = new HashMap<String, ArrayList<Broker>>();

	/**
	 * userType 0 shows app.brokersAll sorted. userType 1 splits the brokers into categories,
	 * builds groups from app.brokersLetter and shows the groups followed by every individual
	 * broker. Any other user type leaves the list untouched.
	 */
	private void updateBrokerList() {
		Logger.logDebug(TAG, "updateBrokerList---usertype = " + app.loginInfo.userType);
		int userType = app.loginInfo.userType;
		if (userType == 0) {
			brokers.clear();
			List<Broker> source = app.brokersAll;
			// Sorts app.brokersAll in place before copying. sortBrokers ignores null, and the copy
			// below is guarded too.
			sortBrokers(source);
			if (source != null) {
				brokers.addAll(source); // 直接选取全部客户信息
			}
			if (brokerAdapter != null) {
				brokerAdapter.notifyDataSetChanged();
			}
		} else if (userType == 1) {
			selfBrokers.clear();
			marketingBrokers.clear();
			shareholderBrokers.clear();
			allGroupBrokers.clear();
			brokerById.clear();
			groupedBrokers.clear();
			brokersByLetter.clear();
			brokers.clear();
			
			// Category 1 goes to selfBrokers and category 2 to marketingBrokers. Brokers with any
			// other category are neither listed nor put in brokerById.
			for (Broker broker : app.brokersSelf) {
				if (broker.category == 1) {
					selfBrokers.add(broker);
					brokerById.put(broker.id, broker);
				} else if (broker.category == 2) {
					marketingBrokers.add(broker);
					brokerById.put(broker.id, broker);
				}
			}
			sortBrokers(selfBrokers);
			sortBrokers(marketingBrokers);

			for (Broker broker : app.brokersShare) {
				shareholderBrokers.add(broker);
				brokerById.put(broker.id, broker);
			}
			sortBrokers(shareholderBrokers);
			
			allGroupBrokers.addAll(selfBrokers);
			allGroupBrokers.addAll(marketingBrokers);
			allGroupBrokers.addAll(shareholderBrokers);
			sortBrokers(allGroupBrokers);
			// Replaces app.brokersAll with the merged, sorted list. Code that reads it later sees
			// this list.
			app.brokersAll = allGroupBrokers;

			List<Broker> combined = new ArrayList<Broker>();
			// brokersLetter is a flat sequence in which a group header precedes its members. A
			// group is closed when the next header arrives or at the last index. For example, [G1,
			// a, b, G2, c] stores G1→[a, b] on reaching G2, and G2→[c] on reaching c. If the final
			// entry is a header, or a member missing from brokerById, that last group is not
			// stored by this loop.
			List<Broker> brokerTree = app.brokersLetter;
			ArrayList<Broker> brokerListForGroup = new ArrayList<Broker>();
			Broker temp_broker;
			String tempGroupID = "";
			Broker tempGroup = null;
			for (int i = 0; i < brokerTree.size(); ++i) {
				temp_broker = brokerTree.get(i);
				if (temp_broker.group) {
					// The id is still empty at the first header, so there is no earlier group to
					// close.
					if (tempGroupID != null && tempGroupID.length() > 0) {
						sortBrokers(brokerListForGroup);
						brokersByLetter.put(tempGroupID, brokerListForGroup);
						tempGroup.sortKey = "#";
						brokerById.put(tempGroupID, tempGroup);
						groupedBrokers.add(tempGroup);
					}
					tempGroupID = temp_broker.id;
					brokerListForGroup = new ArrayList<Broker>();
					tempGroup = temp_broker;
				} else {
					// Swaps in the object from brokerById, so only brokers collected from the self
					// and share lists above can join a group.
					temp_broker = brokerById.get(temp_broker.id);
					if (temp_broker == null) {
						 Logger.logError(TAG, "updateBrokerList--->temp_broker==null!");
					} else {
						brokerListForGroup.add(temp_broker);
						if (i == (brokerTree.size() - 1)) {//最后一组
							sortBrokers(brokerListForGroup);
							brokersByLetter.put(tempGroupID, brokerListForGroup);
							tempGroup.sortKey = "#";
							brokerById.put(tempGroupID, tempGroup);
							groupedBrokers.add(tempGroup);
						}
					}
				}
			}
			// Real groups are sorted first. The three synthetic groups are then inserted at
			// positions 0, 1 and 2, so the sort cannot move them.
			sortBrokers(groupedBrokers);

			Broker allgroup = new Broker();
			allgroup.id = "group_sytg";
			allgroup.name = "所有投顾";
			allgroup.group = true;
			allgroup.sortKey = "#";
			brokerById.put(allgroup.id, allgroup);
			groupedBrokers.add(0, allgroup);
			brokersByLetter.put(allgroup.id, selfBrokers);

			allgroup = new Broker();
			allgroup.id = "group_syyx";
			allgroup.name = "所有营销";
			allgroup.group = true;
			allgroup.sortKey = "#";
			brokerById.put(allgroup.id, allgroup);
			groupedBrokers.add(1, allgroup);
			brokersByLetter.put(allgroup.id, marketingBrokers);

			allgroup = new Broker();
			allgroup.id = "group_sygm";
			allgroup.name = "所有股民";
			allgroup.group = true;
			allgroup.sortKey = "#";
			brokerById.put(allgroup.id, allgroup);
			groupedBrokers.add(2, allgroup);
			brokersByLetter.put(allgroup.id, shareholderBrokers);
			app.brokersGroup = groupedBrokers;
			// The displayed list is every group, then every individual broker from
			// allGroupBrokers.
			for (Broker b : groupedBrokers) {
				combined.add(b);
			}
			for (Broker b : allGroupBrokers) {
				combined.add(b);
			}
			brokers.addAll(combined);
			if (brokerAdapter != null) {
				brokerAdapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Sets the first tab's caption by user type, then reloads the current tab's data and updates
	 * the mail badge. Any exception from the caption step is printed and the refresh still runs.
	 */
	final void refreshViews() {
		try {
			if (app.loginInfo.userType == 0) {
				((Button) titleLayout.getChildAt(0)).setText("我的投顾");
			} else if (app.loginInfo.userType == 1) {
				((Button) titleLayout.getChildAt(0)).setText("客户列表");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		refreshTab(tabTypes[currentTab]);
		app.mainTabHost.updateMailBadge();
	}

	/**
	 * List of mails in edit mode with one checkbox per row. checkedStates holds the checked state
	 * by position, and selectedMails is handed to each row's check listener with its mail.
	 */
	class MailEditAdapter extends BaseAdapter {
		private Context context;
		private List<Mail> mails;
		private int listType/* 0表示全部信息列表, 1表示未读信息列表, 2表示已发信息列表 */;
		/**
		 * Its length equals the mail count at the last reset. The list must change only through
		 * notifyDataSetChanged, or getView could index past the array.
		 */
		private boolean[] checkedStates;
		public List<Mail> selectedMails = new ArrayList<Mail>();

		/**
		 * Java arrays already start false; the loop just makes every entry false again after a
		 * reset.
		 */
		private void resetCheckedStates() {
			int count = mails.size();
			checkedStates = new boolean[count];
			for (int i = 0; i < count; ++i) {
				checkedStates[i] = false;
			}
		}

		public MailEditAdapter(Context context, List<Mail> list, int listType) {
			this.context = context;
			mails = list;
			this.listType = listType;
			resetCheckedStates();
		}

		@Override
		public int getCount() {
			if (mails == null) {
				return 0;
			} else {
				return mails.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return mails.get(position);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(final int postion, View converView, ViewGroup parent) {
			final Mail data = mails.get(postion);
			Broker target = null;

			if (converView == null) {
				converView = LayoutInflater.from(context).inflate(R.layout.mail_edit_list_item, null);
			}
			((TextView) converView.findViewById(R.id.txt_time)).setText(data.time);
			TextView senderView = (TextView) converView.findViewById(R.id.txt_sender);
			// Linear scan of brokers for each row; if two entries share an id, the last one wins.
			int size = brokers.size();
			for (int i = 0; i < size; ++i) {
				if (brokers.get(i).id.equals(data.sender)) {
					target = brokers.get(i);
				}
			}
			String content = null;
			// The sent list (type 2) shows recipient names. Other lists show the broker's name in
			// white, or the raw sender id in gray when no broker matches.
			if (listType == 2) {
				content = "收件人:" + getReceiverNames(data);
				senderView.setTextColor(Color.GRAY);
			} else {
				if (target != null) {
					content = "发件人:" + target.name;
					senderView.setTextColor(Color.WHITE);
				} else {
					content = "发件人:" + data.sender;
					senderView.setTextColor(Color.GRAY);
				}
			}
			senderView.setText(content);
			ImageView read = (ImageView) converView.findViewById(R.id.imag_ifHasRead);
			if (data.hasRead) {
				read.setBackgroundResource(R.drawable.hasread);
			} else {
				read.setBackgroundResource(R.drawable.noread);
			}
			((TextView) converView.findViewById(R.id.txt_title)).setText(data.title.trim());

			TextView info = (TextView) converView.findViewById(R.id.txt_info);
			if (listType == 2) {
				info.setText("已发");
			} else if (data.isRead()) {
				info.setText("已读");
			} else {
				info.setText("未读");
			}
			CheckBox check = (CheckBox) converView.findViewById(R.id.check_ifDel);
			// Restores the state for a reused row, then attaches a listener bound to this row's
			// mail.
			check.setChecked(checkedStates[postion]);
			check.setOnCheckedChangeListener(new MailBoxCheckListener(this, data));
			return converView;
		}

		/**
		 * Any refresh, including the one refreshTab sends, drops every selection and unchecks all
		 * rows before redrawing.
		 */
		@Override
		public void notifyDataSetChanged() {
			selectedMails.clear();
			this.resetCheckedStates();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Builds a fresh adapter over allMails on every call and pushes the edit view on top of the
	 * current list. Going back returns to that list.
	 */
	final void showAllMailEdit() {
		if (allEditView == null) {
			allEditView = LayoutInflater.from(this).inflate(R.layout.mail_all_edit, null);
		}
		ListView listView = (ListView) allEditView.findViewById(R.id.all_mailEditList);
		allEditAdapter = new MailEditAdapter(this, allMails, 0);
		listView.setAdapter(allEditAdapter);

		((Button) allEditView.findViewById(R.id.btn_complete)).setOnClickListener(new AllMailsCompleteClickListener(this));
		((Button) allEditView.findViewById(R.id.btn_deleteAll)).setOnClickListener(new AllMailsDeleteAllClickListener(this));
		((Button) allEditView.findViewById(R.id.btn_delete)).setOnClickListener(new AllMailsDeleteSelectedClickListener(this));
		mailNumText = (TextView) allEditView.findViewById(R.id.txt_mailNum);
		updateAllCount();
		this.pushNavView(allEditView);
	}
	
	/**
	 * Same flow as showAllMailEdit, for noReadMails with list type 1.
	 */
	final void showNoReadEdit() {
		if (noReadEditView == null) {
			noReadEditView = LayoutInflater.from(this).inflate(R.layout.mail_noread_edit, null);
		}
		
		ListView listView = (ListView) noReadEditView.findViewById(R.id.noread_mailEditList);
		noReadEditAdapter = new MailEditAdapter(this, noReadMails, 1);
		listView.setAdapter(noReadEditAdapter);
		
		((Button) noReadEditView.findViewById(R.id.btn_complete)).setOnClickListener(new UnreadMailsCompleteClickListener(this));
		((Button) noReadEditView.findViewById(R.id.btn_deleteAll)).setOnClickListener(new UnreadMailsDeleteAllClickListener(this));
		((Button) noReadEditView.findViewById(R.id.btn_delete)).setOnClickListener(new UnreadMailsDeleteSelectedClickListener(this));
		
		mailNumText = (TextView) noReadEditView.findViewById(R.id.txt_mailNum);
		updateNoReadCount();
		pushNavView(noReadEditView);
	}
	
	/**
	 * Same flow as showAllMailEdit, for sendedMails with list type 2.
	 */
	final void showSendedEdit() {
		if (sendedEditView == null) {
			sendedEditView = LayoutInflater.from(this).inflate(R.layout.mail_sended_edit, null);
		}

		ListView listView = (ListView) sendedEditView.findViewById(R.id.sended_mailEditList);
		sendedEditAdapter = new MailEditAdapter(this, sendedMails, 2);
		listView.setAdapter(sendedEditAdapter);
		
		((Button) sendedEditView.findViewById(R.id.btn_complete)).setOnClickListener(new SentMailsCompleteClickListener(this));
		((Button) sendedEditView.findViewById(R.id.btn_deleteAll)).setOnClickListener(new SentMailsDeleteAllClickListener(this));
		((Button) sendedEditView.findViewById(R.id.btn_delete)).setOnClickListener(new SentMailsDeleteSelectedClickListener(this));
		
		mailNumText = (TextView) sendedEditView.findViewById(R.id.txt_mailNum);
		updateSendedCount();
		pushNavView(sendedEditView);
	}

	/**
	 * The order matters. The handler exists before anything can post to it, initData fills
	 * tabTitles and tabTypes before initTabs reads them, and initViews finds titleLayout before
	 * buttons are added to it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail);
		mailStore = MailDbUtils.getInstance(context);
		brokerMailCounter = new ReplyMailDb(this);
		this.initHandler();
		this.initData();
		this.initViews();
		this.initTabs();
		this.updateTabsByUserType();

		// Preloads all mails; showAllTab reloads them through refreshTabState(3) anyway.
		List<Mail> mails = mailStore.getMailsSorted(app.userId, false);
		if (mails != null) {
			allMails.addAll(mails);
		}

		this.registerMailReceiver();

		titleLayout.getChildAt(currentTab).setBackgroundResource(R.drawable.sub_btn_title_h);
		showAllTab();
		// Published on the app so other components can reach this instance.
		app.mailActivity = this;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Activity tracking is paused and resumed only while the user is logged in.
		if (((QLMobile) this.getApplication()).loggedIn) {
			ActivityTracker.pause(this);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (((QLMobile) this.getApplication()).loggedIn) {
			ActivityTracker.resume(this);
		}
		// On every resume, the current tab is reloaded from the store, the badge is updated and
		// tab visibility is reapplied for the user type.
		this.refreshViews();
		app.mainTabHost.updateMailBadge();
		this.updateTabsByUserType();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The same handler is registered for both mail and quote traffic before any request is
		// sent.
		app.setMailHandler(handler);
		app.setHqHandler(handler);
		if (needReload) {
			requestMails();
		}
	}

	/**
	 * Empties the flipper and the stack together and hides the back button, leaving no view shown.
	 */
	private void clearNavStack() {
		if (this.navStack == null) {
			Logger.logError(TAG, "Nav_clear--->error!");
		} else {
			while (contentFlipper.getChildCount() > 0) {
				contentFlipper.removeViewAt(0);
			}
			navStack.clear();
			this.setBackVisible(false);
		}
	}

	/**
	 * A view already in the flipper is removed first, since Android throws if a child with a
	 * parent is added again. showNext then moves to the newly added last child. The back button
	 * shows only when more than one level is stacked.
	 */
	void pushNavView(View v) {
		if (v == null || navStack == null) {
			Logger.logError(TAG, "Nav_add--->error!");
		} else {
			contentFlipper.removeView(v);
			contentFlipper.addView(v);
			contentFlipper.showNext();
			Logger.logDebug(TAG,"Nav_add--->current view = " + contentFlipper.getCurrentView().toString());
			navStack.add(v);
			this.setBackVisible(navStack.size() > 1);
		}
	}

	/**
	 * Shows the previous child, then removes the child at the top stack index. This relies on
	 * flipper indices matching stack positions.
	 */
	private void popNavView() {
		if (navStack == null || navStack.size() <= 0) {
			Logger.logError(TAG, "Nav_delete--->error!");
		} else {
			contentFlipper.showPrevious();
			contentFlipper.removeViewAt(navStack.size() - 1);
			Logger.logDebug(TAG,"Nav_delete--->current view = " + contentFlipper.getCurrentView().toString());
			navStack.remove(navStack.size() - 1);
			this.setBackVisible(navStack.size() > 1);
		}
	}

	/**
	 * Tab titles and type codes come from the app after initMailConfig(10001).
	 */
	public void initData() {
		app.initMailConfig(10001);
		tabTitles = app.mailTitles;
		tabTypes = app.mailIds;
	}

	public void initHandler() {
		handler = new MailActivityHandler(this, this);
	}

	/**
	 * Makes one button per title, each as wide as an equal share of the screen. For example, a 720
	 * px screen with 4 titles gives 180 px buttons. Each listener receives the tab index i.
	 */
	public void initTabs() {
		int count = tabTitles.length;
		Button button;
		screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		int height = (int) getResources().getDimension(R.dimen.sub_title_height);
		for (int i = 0; i < count; ++i) {
			button = new Button(this);
			button.setLayoutParams(new ViewGroup.LayoutParams(screenWidth / count, height));
			button.setBackgroundResource(R.drawable.sub_btn_title);
			button.setGravity(Gravity.CENTER);
			button.setTextColor(Color.WHITE);
			button.setTextSize(16);
			button.setText(tabTitles[i]);
			button.setOnClickListener(new MailActionClickListener(this, i));
			titleLayout.addView(button);
		}
	}

	/**
	 * Inflates the all-mail view once, because the adapter is bound on first creation only. Each
	 * call resets the stack, reloads allMails through refreshTabState(3), updates the counts and
	 * pushes the view.
	 */
	public void showAllTab() {
		this.clearNavStack();
		if (allMailView == null) {
			allMailView = LayoutInflater.from(this).inflate(R.layout.mail_all, null);
			ListView view = (ListView) allMailView.findViewById(R.id.all_mailList);
			allMailAdapter = new MailListAdapter(this, allMails, 0);
			view.setAdapter(allMailAdapter);
			
			((Button) allMailView.findViewById(R.id.btn_edit)).setOnClickListener(new MailActivityCountClickListener(this));
		}
		mailNumText = (TextView) allMailView.findViewById(R.id.txt_mailNum);
		updateAllCount();
		this.refreshTabState(3);
		this.pushNavView(allMailView);
	}

	/**
	 * Unlike the other tabs, this one pushes before loading and builds a new adapter on every
	 * call. It fills noReadMails from the store's unread query.
	 */
	public void showNoReadTab() {
		this.clearNavStack();
		if (noReadMailView == null) {
			noReadMailView = LayoutInflater.from(this).inflate(R.layout.mail_noread, null);
		}

		pushNavView(noReadMailView);

		ListView view = (ListView) noReadMailView.findViewById(R.id.noread_mailList);

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("hasRead", false);
		noReadMails.clear();
		List<Mail> mails = mailStore.getUnreadMails(app.userId);
		if (mails != null) {
			noReadMails.addAll(mails);
		}
		
		noReadMailAdapter = new MailListAdapter(this, noReadMails, 1);
		view.setAdapter(noReadMailAdapter);
		
		((Button) noReadMailView.findViewById(R.id.btn_edit)).setOnClickListener(new MailActivityUnreadClickListener(this));
		this.mailNumText = (TextView) noReadMailView.findViewById(R.id.txt_mailNum);
		this.updateNoReadCount();
		this.refreshTabState(2);
	}

	/**
	 * Inflates the sent view once, then reloads sendedMails through refreshTabState(4) before
	 * pushing.
	 */
	public void showSendedTab() {
		this.clearNavStack();
		if (sendedMailView == null) {
			sendedMailView = LayoutInflater.from(this).inflate(R.layout.mail_sended, null);
			ListView view = (ListView) sendedMailView.findViewById(R.id.sended_mailList);
			this.sendedMailAdapter = new MailListAdapter(this, sendedMails, 2);
			view.setAdapter(sendedMailAdapter);
			
			((Button) sendedMailView.findViewById(R.id.btn_edit)).setOnClickListener(new MailPickClickListener(this));
		}
		this.mailNumText = (TextView) sendedMailView.findViewById(R.id.txt_mailNum);
		this.updateSendedCount();
		this.refreshTabState(4);
		this.pushNavView(sendedMailView);
	}

	/**
	 * Must run before initTabs and updateTabsByUserType, which use titleLayout.
	 */
	public void initViews() {
		parentLayout = (LinearLayout) findViewById(R.id.layout_parent);
		titleLayout = (LinearLayout) findViewById(R.id.layout_title);
		contentFlipper = (ViewFlipper) findViewById(R.id.flipper_content);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchButton.setOnClickListener(searchClickListener);
	}

	private View.OnClickListener searchClickListener = new MailSearchClickListener(this);

	/**
	 * These two post bare message codes to the handler, synchronized on the activity.
	 */
	public synchronized void notifyRefreshStart() {
		handler.sendEmptyMessage(1774);
	}

	public synchronized void notifyRefreshEnd() {
		handler.sendEmptyMessage(1775);
	}

	/**
	 * Sends settings request "21" over the quote connection after setting this handler as the mail
	 * handler.
	 */
	public void requestBrokers() {
		this.app.setMailHandler(handler);
		global_net_class netClass = app.getHqNet();
		RequestSender.sendSettings29(netClass,
				app.loginInfo,
				app.userId,
				app.loginToken, "21");
	}

	/**
	 * Does nothing without a non-empty userId. userType 0 sends request 104 and userType 1 sends
	 * request 107, both with the user id and qsdm. For any other type, progress is shown but
	 * nothing is sent.
	 */
	public void requestMails() {
		if(app.userId != null && app.userId.length()>0){
			this.showProgress();// 显示进度条
			this.app.setMailHandler(handler);
			switch (app.loginInfo.userType) {
			case 0:
				RequestSender.sendMailRequest104(app.getMailRequest(),
						app.userId,
						"" + app.loginInfo.qsdm);
				break;
			case 1:
				RequestSender.sendMailRequest107(app.getMailRequest(),
						app.userId,
						"" + app.loginInfo.qsdm);
				break;
			}
		}
	}

	/**
	 * Needs a non-empty userId; sends request 108 with the user id and qsdm.
	 */
	public void requestReadMails() {
		if(app.userId != null && app.userId.length()>0){
			app.setMailHandler(handler);
			RequestSender.sendMailRequest108(app.getMailRequest(),
					app.userId,
					"" + this.app.loginInfo.qsdm);
		}
	}

	/**
	 * Needs a non-empty userId; sends request 109 with the user id and qsdm.
	 */
	public void requestDeleteMails(){
		if(app.userId != null && app.userId.length()>0){
			app.setMailHandler(handler);
			RequestSender.sendMailRequest109(app.getMailRequest(),
					app.userId,
					"" + this.app.loginInfo.qsdm);
		}
	}

	/**
	 * Writes the total and unread counts from the store. For example, 12 and 3 give
	 * "共有12条消息（3条未读）".
	 */
	public void updateAllCount() {
		int all = mailStore.countMails(app.userId);
		int unread = mailStore.getUnreadCount(app.userId);
		mailNumText.setText(String.format("共有%d条消息（%d条未读）", all, unread));
	}

	/**
	 * Puts the unread count in both slots of the template, since every mail in this list is
	 * unread.
	 */
	public void updateNoReadCount(){
		int unread = mailStore.getUnreadCount(app.userId);
		mailNumText.setText(String.format("共有%d条消息（%d条未读）", unread, unread));
	}

	/**
	 * Writes only the sent count, with no unread part.
	 */
	public void updateSendedCount(){
		int sended = mailStore.countSendedMails(app.userId);
		mailNumText.setText(String.format("共有%d条消息",sended));
	}

	/**
	 * userType 0 hides the "已发消息" button and divides the width among one fewer button. For
	 * example, 720 px across 4 children gives 240 px each. If the current tab is 3, it also moves
	 * to tab 2. userType 1 shows that button and divides the width among all children.
	 */
	public void updateTabsByUserType() {
		Logger.logDebug(TAG, "updateTabByUserType---usertype = " + app.loginInfo.userType);
		screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		Button bu;
		getResources().getDimension(R.dimen.sub_title_height);
		if (app.loginInfo.userType == 0) {
			for (int i = 0; i < titleLayout.getChildCount(); ++i) {
				bu = (Button) titleLayout.getChildAt(i);
				if (bu.getText().toString().equals("已发消息")) {
					bu.setVisibility(Button.GONE);
					if (currentTab == 3)
						this.switchTab(2);
				}
				ViewGroup.LayoutParams params = bu.getLayoutParams();
				params.width = screenWidth / (titleLayout.getChildCount() - 1);
				bu.setLayoutParams(params);
			}
		} else if (app.loginInfo.userType == 1) {
			for (int i = 0; i < titleLayout.getChildCount(); ++i) {
				bu = (Button) titleLayout.getChildAt(i);
				if (bu.getText().toString().equals("已发消息")) {
					bu.setVisibility(Button.VISIBLE);
				}
				ViewGroup.LayoutParams params = bu.getLayoutParams();
				params.width = screenWidth / (titleLayout.getChildCount());
				bu.setLayoutParams(params);
			}
		}
	}

	/**
	 * Does nothing when the tab is already current. The slide direction depends on whether the new
	 * index is lower or higher. The old button is un-highlighted before currentTab changes, and
	 * the show method is then picked by the new tab's type code.
	 */
	void switchTab(int tab) {
		if (tab == currentTab)
			return;
		if (tab < currentTab) {
			this.contentFlipper.setInAnimation(this, R.anim.anim_in_right);
			this.contentFlipper.setOutAnimation(this, R.anim.anim_out_left);
		} else {
			this.contentFlipper.setInAnimation(this, R.anim.anim_in_left);
			this.contentFlipper.setOutAnimation(this, R.anim.anim_out_right);
		}
		titleLayout.getChildAt(currentTab).setBackgroundResource(R.drawable.sub_btn_title);
		((Button) titleLayout.getChildAt(currentTab)).setTextColor(Color.WHITE);
		currentTab = tab;

		titleLayout.getChildAt(tab).setBackgroundResource(R.drawable.sub_btn_title_h);
		switch (tabTypes[tab]) {
		case 1:
			showBrokerTab();
			break;
		case 2:
			showNoReadTab();
			break;
		case 3:
			showAllTab();
			break;
		case 4:
			showSendedTab();
			break;
		}
	}

	/**
	 * Reloads one list by type code. For mail types it refills the shared list from the store,
	 * notifies both the list and edit adapters (which clears edit selections) and rewrites
	 * mailNumText. Type 1 rebuilds brokers from app data only. Unknown codes do nothing.
	 */
	private void refreshTab(int tabTpye) {
		switch (tabTpye) {
		case 1:
			updateBrokerList();
			break;
		case 4:
			sendedMails.clear();
			List<Mail> sended = mailStore.getSendedMailsSorted(app.userId, false);
			if (sended != null) {
				sendedMails.addAll(sended);
			}
			if(sendedMailAdapter!= null){
				sendedMailAdapter.notifyDataSetChanged();
			}
			if(sendedEditAdapter!= null){
				sendedEditAdapter.notifyDataSetChanged();
			}
			updateSendedCount();
			break;
		case 2:
			noReadMails.clear();
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("hasRead", false);
			List<Mail> unreads = mailStore.getUnreadMails(app.userId);
			if (unreads != null) {
				noReadMails.addAll(unreads);
			}
			if(noReadMailAdapter!= null){
				noReadMailAdapter.notifyDataSetChanged();
			}
			if(noReadEditAdapter!= null){
				noReadEditAdapter.notifyDataSetChanged();
			}
			updateNoReadCount();
			break;
		case 3:
			allMails.clear();
			List<Mail> mails = mailStore.getMailsSorted(app.userId, false);
			if (mails != null) {
				allMails.addAll(mails);
			}
			if(allMailAdapter!= null){
				allMailAdapter.notifyDataSetChanged();
			}
			if(allEditAdapter!= null){
				allEditAdapter.notifyDataSetChanged();
			}
			updateAllCount();
			break;
		default:
			break;
		}
	}

	/**
	 * Counts the broker's stored mails plus its replies. A total of zero shows a dialog, and any
	 * other total opens BrokerMailsActivity with the broker as an extra.
	 */
	final void openBrokerMails(Broker b_mail) {
		// 该投顾的消息数与回复数之和
		if (mailStore.countMailsFrom(app.userId, b_mail) + brokerMailCounter.countReplies(app.userId, b_mail.id) == 0) {
			this.showMessage("没有任何消息记录！");
		} else {
			Intent intent = new Intent(this, BrokerMailsActivity.class);
			intent.putExtra("broker", b_mail);
			startActivity(intent);
		}
	}

	/**
	 * Reloads the given tab type and then refreshes the mail badge.
	 */
	public void refreshTabState(int tab) {
		refreshTab(tab);
		app.mainTabHost.updateMailBadge();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * A single-button alert whose button uses MailMessageDismissListener.
	 */
	private void showMessage(String content) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		builder.setPositiveButton("确定", new MailMessageDismissListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Sends a broker request, keeps the broker in selectedBroker for the button listeners and
	 * fills the info view. It then pushes that view over the current stack, so back returns to the
	 * list.
	 */
	void showBrokerInfo(Broker b) {//联系人信息
		this.showProgress();
		this.requestBrokers();
		this.selectedBroker = b;
		if (brokerInfoView == null) {
			brokerInfoView = LayoutInflater.from(this).inflate(R.layout.broker_info, null);
		}
		((Button) brokerInfoView.findViewById(R.id.btn_sendMessage)).setOnClickListener(new MailSendMessageClickListener(this));
		((Button) brokerInfoView.findViewById(R.id.btn_seeMessage)).setOnClickListener(new MailDetailClickListener(MailActivity.this));
		((Button) brokerInfoView.findViewById(R.id.btn_addContact)).setOnClickListener(new MailAddContactClickListener(this));

		((TextView) brokerInfoView.findViewById(R.id.txt_brokerMobile)).setText(b.mobile);
		((TextView) brokerInfoView.findViewById(R.id.txt_brokerName)).setText(b.name);
		receiveToggle = (ToggleButton) brokerInfoView.findViewById(R.id.btn_ifReceive);
		receiveToggle.setOnCheckedChangeListener(new MailRecipientCheckListener(this));
		((TextView) brokerInfoView.findViewById(R.id.txt_brokerPhone)).setText(b.phone);
		((TextView) brokerInfoView.findViewById(R.id.txt_brokerAddress)).setText(b.address);
		this.pushNavView(brokerInfoView);
	}
	
	/**
	 * Returns null when the mail or its sender is null. Returns the raw sender id when brokerById
	 * is empty or has no entry for it. Otherwise returns the broker's name.
	 */
	public String getSenderName(Mail mail) {
		if (mail == null) {
			Logger.logError(TAG, "getSenderNameByID--->mail==null!");
			return null;
		} else if (mail.sender == null) {
			Logger.logError(TAG, "getSenderNameByID--->mail.sender==null!");
			return null;
		} else {
			if (brokerById.size() <= 0) {
				Logger.logError(TAG, "getSenderNameByID--->m_map_all.size()<=0!");
				return mail.sender;
			} else {
				Logger.logDebug(TAG, "getSenderNameByID--->mail.sender = " + mail.sender);
				String content = new String();
				content += (brokerById.get(mail.sender) == null ? mail.sender : brokerById.get(mail.sender).name);
				return content;
			}
		}
	}
	
	/**
	 * Sorts in place with the pinyin comparator; null and empty lists are skipped.
	 */
	private void sortBrokers(List<Broker> brokers) {
		if (brokers != null && brokers.size() > 0) {
			Collections.sort(brokers, new BrokerPinyinComparator(this));
		}
	}

	/**
	 * Broker rows with an alphabet index. sections[i] is the letter of item i, and sectionIndex
	 * maps each letter to the last position with that letter. For example, sort keys ["#",
	 * "Apple", "Bob", "Bill"] give sections ["#", "A", "B", "B"] and {#:0, A:1, B:3}.
	 */
	class BrokerListAdapter extends BaseAdapter implements SectionIndexer {
		final MailActivity mailActivity = MailActivity.this;
		Map<String, String> nameBySortKey = new HashMap<String, String>();
		private Context context;
		private List<Broker> items;

		public BrokerListAdapter(Context context, List<Broker> list) {
			this.context = context;
			items = list;
			sectionIndex = new HashMap<String, Integer>();
			sections = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				String letter = toSectionLetter(list.get(i).sortKey);
				sectionIndex.put(letter, i);
				sections[i] = letter;
			}

			// For userType 0, the items are reordered by latest mail time instead of letter.
			if (app.loginInfo.userType == 0 ) {
				sortBrokerNames();
			}
		}

		@Override
		public int getCount() {
			if (items == null){
				return 0;
			}else{
				return items.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final Broker data = items.get(position);
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mail_broker_list_item, null);
			}
			TextView nameView = (TextView) convertView.findViewById(R.id.item_txt_brokerName);
			nameView.setText(data.name);
	
			TextView lastBrokerMail = (TextView) convertView.findViewById(R.id.item_txt_brokerMail);
			TextView check = (TextView) convertView.findViewById(R.id.imag_mailsNum);
			ImageView arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
			if (data.group) {
				arrow.setVisibility(View.VISIBLE);
			} else {
				arrow.setVisibility(View.GONE);
			}
			final TextView itemLetter = (TextView) convertView.findViewById(R.id.alpha);
			String sortKey = data.sortKey;
			String section = "";
			// Header logic. For userType 1, a letter header appears when the previous row's
			// section letter differs from this row's raw sortKey, and the header text is that
			// sortKey. Row 0 compares against " ", so it gets a header unless its sortKey is " ".
			if ((position - 1) >= 0) {
				// 上一个数据的字母index
				section = toSectionLetter(items.get(position - 1).sortKey);
			} else {
				section = " ";
			}
			if (app.loginInfo.userType == 1 && !section.equals(sortKey)) {
				itemLetter.setVisibility(View.VISIBLE);
				itemLetter.setText(sortKey);
			} else {
				itemLetter.setVisibility(View.GONE);
			}
			
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("sender", data.id);
			// A row's total is the broker's stored mails plus replies. When unread is above zero,
			// the name turns red and a badge shows the unread count. If the query returns null,
			// the texts and colors stay as the reused view had them.
			final List<Mail> mails = mailStore.queryMails(app.userId,params);
			if (mails != null) {
				int mail_allNum = mails.size() + brokerMailCounter.countReplies(app.userId,data.id);
				int mail_noReadNum = mailStore.countUnreadFrom(app.userId, data);
				if (mail_allNum > 0) {
					lastBrokerMail.setText(String.format("共有%d条消息（%d条未读）", mail_allNum, mail_noReadNum));
					if (mail_noReadNum > 0) { // 有未读邮件时，红色显示
						nameView.setTextColor(Color.RED);
						check.setText(mail_noReadNum + "");
						check.setVisibility(View.VISIBLE);
					} else {
						nameView.setTextColor(Color.BLACK);
						check.setVisibility(View.INVISIBLE);
					}
				} else {
					lastBrokerMail.setText("");
					lastBrokerMail.setTextColor(Color.BLACK);
					nameView.setTextColor(Color.BLACK);
					check.setVisibility(View.INVISIBLE);
				}
			}

			convertView.setOnClickListener(new BrokerListItemClickListener(this, data));
			return convertView;
		}

		/**
		 * Re-sorts for userType 0 before rebuilding sections, so the index follows the new order.
		 */
		@Override
		public void notifyDataSetChanged() {
			if (app.loginInfo.userType == 0 ) {
				sortBrokerNames();
			}
			sectionIndex = new HashMap<String, Integer>();
			sections = new String[items.size()];
			for (int i = 0; i < items.size(); i++) {
				String letter = toSectionLetter(items.get(i).sortKey);
				sectionIndex.put(letter, i);
				sections[i] = letter;
			}
			super.notifyDataSetChanged();
		}

		/**
		 * Maps each broker name to its latest mail time from the store; MailSortComparator is
		 * built on this adapter. Brokers sharing a name share one entry, and the later one
		 * overwrites.
		 */
		private void sortBrokerNames() {
			nameBySortKey.clear();
			int size = items.size();
			for (int i = 0; i < size; i++) {
				final Broker cur_broker = items.get(i);
				String sortkey = mailStore.getLatestTimeBetween(app.userId, cur_broker);
				nameBySortKey.put(cur_broker.name, sortkey);
			}

			if (items != null) {
				Collections.sort(items, new MailSortComparator(this));
			}
		}
		
		/**
		 * userType 0 always returns position 0. userType 1 reads sections[section - 2] when
		 * section is at least 2, otherwise sections[section]. For example, section 5 reads
		 * sections[3]. Every letter in sections is a key of sectionIndex, so the lookup always
		 * finds a value.
		 */
		@Override
		public int getPositionForSection(int section) {
			if (app.loginInfo.userType == 0) {
				return 0;
			} else if (app.loginInfo.userType == 1) {
				String letter = " ";
				if (section - 2 >= 0) {
					letter = sections[section - 2];
				} else {
					letter = sections[section];
				}
				return sectionIndex.get(letter);
			}
			return 0;
		}

		/**
		 * Always 0: positions are not mapped back to sections.
		 */
		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			// Returns no sections for userType 0, so no alphabet index is shown.
			if (app.loginInfo.userType == 0) {
				return null;
			} else if (app.loginInfo.userType == 1) {
				return sections;
			}
			return null;
		}
		
		private HashMap<String, Integer> sectionIndex;
		private String[] sections;

		/**
		 * Null or blank keys give "#". Otherwise the first character after trimming is uppercased
		 * if it is an ASCII letter, else "#". For example, " bob" gives "B" and "张" gives "#".
		 */
		private String toSectionLetter(String sortKey) {
			if (sortKey == null) {
				return "#";
			}
			if (sortKey.trim().length() == 0) {
				return "#";
			} else {
				char firstChar = sortKey.trim().substring(0, 1).charAt(0);
				Pattern pattern = Pattern.compile("^[A-Za-z]+$");
				if (pattern.matcher(firstChar + "").matches()) {
					return (firstChar + "").toUpperCase();
				} else {
					return "#";
				}
			}
		}
	}

	/**
	 * Read-only mail list, sorted with MailComparator on construction and on every notify. getItem
	 * returns the position index, not the Mail.
	 */
	class MailListAdapter extends BaseAdapter {
		final MailActivity activity = MailActivity.this;
		private Context context;
		private List<Mail> mails;
		int listType;

		public MailListAdapter(Context context, List<Mail> list, int listType) {
			this.context = context;
			mails = list;
			this.listType = listType;
			sortMails();
		}

		@Override
		public int getCount() {
			if (mails == null) {
				return 0;
			} else {
				return mails.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Broker target = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.mail_list_item, null);
			}
			// A null time or title leaves the text a reused row already had.
			Mail data = mails.get(position);
			TextView timeView = (TextView) convertView.findViewById(R.id.txt_time);
			String sendTime = data.time;
			if (sendTime != null) {
				timeView.setText(sendTime);
			}
			TextView titleView = (TextView) convertView.findViewById(R.id.txt_title);
			String title = data.title;
			if (title != null) {
				titleView.setText(title);
			}
			ImageView read = (ImageView) convertView.findViewById(R.id.imag_ifHasRead);
			if (data.hasRead) {
				read.setBackgroundResource(R.drawable.hasread);
			} else {
				read.setBackgroundResource(R.drawable.noread);
			}
			TextView info = (TextView) convertView.findViewById(R.id.txt_info);
			if (listType == 2) {
				info.setText("已发");
			} else if (data.isRead()) {
				info.setText("已读");
			} else {
				info.setText("未读");
			}
			TextView senderView = (TextView) convertView.findViewById(R.id.txt_sender);
			int size = brokers.size();
			for (int i = 0; i < size; ++i) {
				if (brokers.get(i).id.equals(data.sender)) {
					target = brokers.get(i);
				}
			}
			String content;
			if (listType == 2) {
				content = "收件人:" + getReceiverNames(data);
				senderView.setTextColor(Color.GRAY);
			} else if (target != null) {
				content = "发件人:" + target.name;
				senderView.setTextColor(Color.WHITE);
			} else {
				content = "发件人:" + data.sender;
				senderView.setTextColor(Color.GRAY);
			}
			senderView.setText(content);
			// Each bind attaches a listener holding this row's mail.
			convertView.setOnClickListener(new MailListItemClickListener(this, data));
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			sortMails();
			super.notifyDataSetChanged();
		}

		private void sortMails() {
			if (mails != null) {
				Collections.sort(mails, new MailComparator(this));
			}
		}
	}

	/**
	 * Splits the receiver ids on ";" and maps each through brokerById, keeping unknown ids as they
	 * are and joining with ";". For example, "g1;b7" with g1→"Team" and no b7 gives "Team;b7".
	 * Returns null when the mail or the field is null.
	 */
	public String getReceiverNames(Mail mail) {
		if (mail == null) {
			Logger.logError(TAG, "getBrokerNamesByIDs--->mail==null!");
			return null;
		}
		if (mail.receiverWithGroupId == null) {
			Logger.logError(TAG, "getBrokerNamesByIDs--->mail.receiver_withGroupID==null!");
			return null;
		} else {
			Logger.logDebug(TAG, "getBrokerNamesByIDs--->mail.receiver_withGroupID = "+ mail.receiverWithGroupId);
			String content = new String();
			String[] ids = mail.receiverWithGroupId.split(";");
			for (int i = 0; i < ids.length; ++i) {
				if (i > 0) {
					content += ";";
				}
				content += (brokerById.get(ids[i]) == null ? ids[i] : brokerById.get(ids[i]).name);
			}
			return content;
		}
	}
	
	/**
	 * Opens SendMailActivity with the send type and target broker as extras.
	 */
	void openSendMail(int type, Broker target) {
		Intent intent = new Intent(this, SendMailActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("broker", target);
		startActivity(intent);
	}

	/**
	 * Needs a non-null broker. It inflates the search list once, bound to searchBrokers, then
	 * posts message 1776 carrying the broker id as obj. The view is not pushed here.
	 */
	void showBrokerList(Broker b) {
		if (b == null) {
			Logger.logError(TAG, "initViewBroker_2--->b==null!");
			return;
		}
		this.showProgress();

		if (brokerSearchView == null) {
			brokerSearchView = LayoutInflater.from(this).inflate(R.layout.mail_broker, null);
			ListView listView = (ListView) brokerSearchView.findViewById(R.id.mailBrokerList);
			listView.setDivider(null);
			brokerSearchAdapter = new BrokerListAdapter(this, searchBrokers);
			listView.setAdapter(brokerSearchAdapter);
		}
		Message m = handler.obtainMessage(1776, 0, 0, b.id);
		handler.sendMessage(m);
	}

	public void addBrokerToContacts(Broker broker) {
		Intent intent = new Intent(Intent.ACTION_INSERT, Uri.withAppendedPath(
				Uri.parse("content://com.android.contacts"), "contacts"));
		intent.setType("vnd.android.cursor.dir/person");
		intent.putExtra("name", broker.name);
		intent.putExtra("phone", broker.mobile);
		intent.putExtra("secondary_phone", broker.phone);
		intent.putExtra("job_title", broker.jobTitle);

		startActivity(intent);
	}

	/**
	 * Opens MailContentActivity with the mail and the caller's noReadTag.
	 */
	public void openMailContent(Mail cur_mail, int noReadTag) {
		Intent intent = new Intent(this, MailContentActivity.class);
		intent.putExtra("mail", cur_mail);
		intent.putExtra("noReadTag", noReadTag);
		startActivity(intent);
	}

	/**
	 * Finds the back button and attaches its listener on first use. Later calls only toggle its
	 * visibility.
	 */
	private void setBackVisible(boolean visible) {
		if (this.backButton == null) {
			this.backButton = (Button) findViewById(R.id.btn_back);
			this.backButton.setOnClickListener(new MailButtonListener(this));
		}
		this.backButton.setVisibility(visible? Button.VISIBLE: Button.GONE);
	}

	/**
	 * Sends request 106 only for userType 0, with the mail's sender id and qsdm, "1" in one slot
	 * and the other slots empty. Other user types send nothing.
	 */
	public void requestReply(Mail curMail) {
		if (curMail == null) {
			Logger.logError(TAG, "request_106_huizhi--->mail==null!");
			return;
		}
		if (app.loginInfo.userType == 0) {
			app.setMailHandler(handler);
			Mail_Request request = app.getMailRequest();
			RequestSender.sendRequest106(request,
					app.userId,
					curMail.sender, "", "", String.valueOf(app.loginInfo.qsdm),
					"1", "", "", "", "");
		}
	}

	/**
	 * Returns false for every key without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
