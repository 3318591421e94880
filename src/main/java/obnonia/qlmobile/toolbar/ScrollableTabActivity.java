/*
 * Hosts a bottom tab bar of radio buttons inside an ActivityGroup and shows each tab's child
 * activity in a content layout. After onCreate creates the lists, subclasses register tabs with
 * addTabWithBadge or addTabWithIcon, then call setupTabBar and initTabs. The intents, titles and
 * menu IDs lists share one index per tab, and that index is also each radio button's ID. Checking
 * a button runs onCheckedChanged, which starts the tab's intent through the LocalActivityManager,
 * swaps the activity's decor view into contentViewLayout and calls the onTabSelected hook. A tab
 * with a null intent does not switch content; it re-checks the previous tab instead.
 */
package obnonia.qlmobile.toolbar;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;

/*
 * 含有底部tab栏的基Activity。
 */
public class ScrollableTabActivity extends ActivityGroup implements RadioGroup.OnCheckedChangeListener {
	private static final String TAG = ScrollableTabActivity.class.getSimpleName();
	// true while onCheckedChanged is running
	public boolean switching = false;

	/**
	 * Indexed by tab position in step with titles and menuIds; a null entry marks a tab that keeps
	 * the previous content, as handled in onCheckedChanged.
	 */
	public List<Intent> intents;
	public LocalActivityManager localActivityManager;
	// Linear arraylayout to hold the next Activity's view,and Radiogroup to
	// hold the tabButton
	public LinearLayout contentViewLayout;
	public RadioGroup bottomMenu;
	// Radiogroup and linear-arraylayout's layoutparams
	public RadioGroup.LayoutParams buttonLayoutParams;
	public LinearLayout.LayoutParams contentLayoutParams;

	private Context context;

	private List<Integer> menuIds; // tab按钮ID列表
	private List<String> titles; // tab按钮文字列表
	private List<Bitmap> icons; // tab按钮图标列表
	private List badgeInfos; // tab按钮信息列表

	private int barWidth;
	private int barHeight;
	// 屏幕总宽度
	private int contentWidth = 0;
	// 底栏高度
	private int tabHeight = 50;
	/**
	 * Width of each tab button, set in setupTabBar as contentWidth split among the tabs, with at
	 * most six slots.
	 */
	private int tabButtonWidth = 0;
	// tabButton间隔
	private int tabPadding = 0;
	// 当前所显示的View
	protected View currentView = null;
	// 当前Tab值(从0开始,对应layout中radiobtn序号)
	private int currentTab = 0;
	/**
	 * Raised when a null-intent tab re-checks the previous tab, so the following onCheckedChanged
	 * only calls onTabSelected without restarting that tab's activity; it is cleared there
	 * afterwards.
	 */
	public boolean suppressChange = false;
	// 界面是否处于后台(onPause之后、onResume之前)
	private boolean inBackground = false;


	/**
	 * Badge offset stored with each badge count in addTabWithBadge; setupTabBar sets it to (0, 3).
	 */
	private int badgeX;
	private int badgeY;

	public View getBottomMenu() {
		return (View) bottomMenu;
	}

	/**
	 * Needs the layout holding contentViewLayout and bottomMenu to be set, and all tabs to be
	 * added first, because the button width divides by menuIds.size(); with no tabs that division
	 * throws. For example, w = 720 with 4 tabs gives 180 px per button and hides the scroll
	 * arrows; with 8 tabs it gives 720 / 6 = 120 px and leaves the arrows visible.
	 */
	public void setupTabBar(int w,int h) {
		contentWidth = w;
		tabHeight = h;

		localActivityManager = getLocalActivityManager();

		contentViewLayout = (LinearLayout) findViewById(R.id.contentViewLayout);
		bottomMenu = (RadioGroup) findViewById(R.id.bottomMenu);

		contentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		contentLayoutParams.gravity = Gravity.CENTER;
		badgeX = 0;
		badgeY = 3;

		bottomMenu.setOnCheckedChangeListener(this);

		Logger.logInfoTag(TAG, "menuIds.size() = "+menuIds.size());
		if (menuIds.size() <= 6) {
			tabButtonWidth = contentWidth / menuIds.size();
			// 不超过6个tab,则不显示滚动箭头
			ImageView iv_nav_left = (ImageView) findViewById(R.id.nav_left);
			ImageView iv_nav_right = (ImageView) findViewById(R.id.nav_right);
			if (iv_nav_left != null)
				iv_nav_left.setVisibility(View.GONE);
			if (iv_nav_right != null)
				iv_nav_right.setVisibility(View.GONE);
		} else {
			// 超过6个tab,按6个tab计算按钮宽度
			tabButtonWidth = contentWidth / 6;
		}
		buttonLayoutParams = new RadioGroup.LayoutParams(tabButtonWidth, tabHeight);


	}

	public void setBarSize(int left, int right) {
		barWidth = left;
		barHeight = right;
	}

	/**
	 * checkedId is a list index. RadioGroup.check does not notify the listener when that ID is
	 * already checked, so startTabActivity is also called here to make sure the content is shown.
	 */
	public void setCurrentTab(int checkedId) {
		Logger.logInfoTag(TAG, "setCurrentTab--->checkedId = "+ checkedId);
		bottomMenu.check(checkedId);
		startTabActivity(titles.get(checkedId).toString(), intents.get(checkedId));
	}

	/**
	 * Falls back to tab 0 when no tab has this menu ID; with duplicate IDs the first match wins.
	 */
	public void setCurrentTabByMenuId(int menuId) {
		Logger.logInfoTag(TAG, "setCurrentTabByMenuId--->id = "+ menuId);
		int tab = 0;
		for (int i = 0; i < menuIds.size(); i++) {
			if (menuIds.get(i).intValue() == menuId) {
				tab = i;
				break;
			}
		}
		setCurrentTab(tab);
	}

	public void setTabPadding(int pad) {
		tabPadding = pad;
	}

	/*************************************************************
	 * 功能说明:监听tab按钮点击事件,响应跳转  参数说明: id--RadioButton的id #MenuID#--Define菜单栏定义
	 ************************************************************/
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Logger.logInfoTag(TAG, "onCheckedChanged--->checkedId = "+checkedId);
		switching = true;
		Intent i = null;
		// Button IDs equal list indexes because initTabs assigns them with setId(i), so checkedId
		// picks the tab's intent directly; an ID outside the list throws.
		i = intents.get(checkedId);

		if (i != null) {
			if (!suppressChange) {

				Logger.logError(TAG, "onCheckedChanged--->menuIds.get(m_checkedId) != Global_Define.MENU_MORE");
				startTabActivity(titles.get(checkedId).toString(), i);
				onTabSelected(checkedId, menuIds.get(checkedId));

				// Buttons may be wrapped in a FrameLayout. RadioGroup only clears direct
				// RadioButton children, so in that case the previous tab's inner button is
				// unchecked by hand.
				if (checkedId != currentTab) {
					try {
						RadioButton currTabButton = (RadioButton) bottomMenu.getChildAt(currentTab);
					} catch (ClassCastException cce) {
						cce.printStackTrace();
						FrameLayout curFrameLayout = (FrameLayout)bottomMenu.getChildAt(currentTab);
						RadioButton currTabButton = (RadioButton) curFrameLayout.getChildAt(0);
						if (currTabButton.isChecked()) {
							currTabButton.setChecked(false);
						}
					} catch(Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// This is the pass after a null-intent tab re-checked the previous tab, so only
				// the hook runs before the flag is reset.
				onTabSelected(checkedId, menuIds.get(checkedId));

				suppressChange = false;
			}
			// currentTab changes only for tabs with an intent, so it keeps pointing at the tab
			// whose content is shown.
			currentTab = checkedId;
		} else {
			// The flag is raised before the previous tab is re-checked, so the onCheckedChanged
			// that follows does not restart that tab's activity.
			suppressChange = true;
			onTabSelected(checkedId, menuIds.get(checkedId));

			try {
				// 如果更多按钮
				RadioButton currButton = (RadioButton) bottomMenu.getChildAt(currentTab);
				currButton.setChecked(true);
			} catch (ClassCastException cce) {
				cce.printStackTrace();
				// For a wrapped layout, the clicked button is unchecked and the previous one
				// re-checked. onCheckedChanged is then called directly, because a nested button's
				// check does not reach the RadioGroup listener.
				View clickedChild = bottomMenu.getChildAt(checkedId);
				RadioButton currTabButton = (RadioButton) (clickedChild instanceof FrameLayout ? ((FrameLayout) clickedChild).getChildAt(0) : clickedChild);
				if (currTabButton.isChecked()) {
					currTabButton.setChecked(false);
				}
				FrameLayout curFrameLayout = (FrameLayout)bottomMenu.getChildAt(currentTab);
				RadioButton currButton = (RadioButton) curFrameLayout.getChildAt(0);
				currButton.setChecked(true);
				onCheckedChanged(group, currentTab);
			}
		}

		switching = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		// Subclasses must call super.onCreate before adding tabs, since the add methods append to
		// these lists.
		intents = new ArrayList<Intent>();
		titles = new ArrayList<String>();
		badgeInfos = new ArrayList();
		menuIds = new ArrayList<Integer>();
		icons = new ArrayList<Bitmap>();
	}




	@Override
	public void onPause() {
		super.onPause();
		inBackground = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		inBackground = false;
	}

	public boolean isInBackground() {
		return inBackground;
	}

	/*
	 * 功能说明:根据menuid获取其在actiongroup中的位置
	 *
	 * 参数说明:
	 *
	 * id--Menuid #menuid#--Define菜单栏定义 #Return#:.
	 */
	public int getTabIndexByMenuId(int id) {
		// This is the same search as setCurrentTabByMenuId, so a result of 0 can mean either a
		// match at index 0 or no match.
		int tab = 0;
		for (int i = 0; i < menuIds.size(); i++) {
			if (menuIds.get(i).intValue() == id) {
				tab = i;
				break;
			}
		}

		return tab;
	}

	public View getMoreButton(int menuid) {
		// Scans from the end, so the last tab with menu ID 14 wins; i acts as the stop flag. With
		// no match, the child at index 0 is returned.
		int tab = 0, i = 1;
		// 从后往前查找菜单ID为14的tab
		for (int t = menuIds.size() - 1; t >= 0 && i != 0; t--) {
			if (menuIds.get(t).intValue() == 14) {
				tab = t;
				i = 0;
			}
		}
		return bottomMenu.getChildAt(tab);
	}

	public int getCheckedTabId() {

		// Returns the checked button's ID, which initTabs sets to the tab index, or -1 when no
		// button is checked.
		int checkedId = bottomMenu.getCheckedRadioButtonId();
		return checkedId;
	};

	public int getCheckedMenuId() {
		// Relies on the checked ID being a list index, as initTabs assigns it.
		int tabIndex = getCheckedTabId();




		return menuIds.get(tabIndex);

	};

	public String getCurrentTabId() {
		// The ID is the tab title that startTabActivity passed to the manager.
		return localActivityManager.getCurrentId();
	};

	/*
	 * 功能说明:为底栏Radiobtn增强功能,使其图标背景文字格式化
	 *
	 * 参数说明:
	 *
	 * #Return#:.
	 */
	public void initTabs() {
		// Rebuilds the bar from the registered intents. Each button's ID is its index, which
		// onCheckedChanged and getCheckedTabId rely on.
		bottomMenu.removeAllViews();

		// 控制tab按钮的文字和图标
		List<Integer> checkDrawList = new ArrayList<Integer>();
		// Icons are matched to tabs by position. The list holds six entries, so this method
		// supports at most six tabs.
		checkDrawList.add(Integer.valueOf(R.drawable.tab_radiobutton_self));
		checkDrawList.add(Integer.valueOf(R.drawable.tab_radiobutton_hq));
		checkDrawList.add(Integer.valueOf(R.drawable.tab_radiobutton_news));
		checkDrawList.add(Integer.valueOf(R.drawable.tab_radiobutton_zhuli));
		checkDrawList.add(Integer.valueOf(R.drawable.tab_radiobutton_trade));
		checkDrawList.add(Integer.valueOf(R.drawable.tab_radiobutton_more));


		QLMobile global = (QLMobile) getApplication();
		ColorStateList btnTextColor = getResources().getColorStateList(R.color.btmbar_text_selector);

		int num = intents.size();
		for (int i = 0; i < num; i++) {
			RadioButton btnRadio = new RadioButton(this);

			Drawable dw = getResources().getDrawable(checkDrawList.get(i));
			btnRadio.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);// 图标显示在文字上方
			btnRadio.setCompoundDrawablePadding(10);// 设置文字和上方图标间隔10个像素
			btnRadio.setPadding(0, 10, 0, 10); // 设置上下内边距为10像素

			btnRadio.setButtonDrawable(android.R.color.transparent); // 去掉RadioButton默认的图标
			btnRadio.setText(titles.get(i));
			btnRadio.setTextSize(14);
			btnRadio.setTextColor(btnTextColor);
			btnRadio.setGravity(Gravity.CENTER);
			btnRadio.setId(i);
			// The width splits the application's screenWidth evenly, e.g. 720 / 5 = 144 px per
			// button; a height of -1 is MATCH_PARENT.
			bottomMenu.addView(btnRadio, new RadioGroup.LayoutParams(global.screenWidth / num, -1));
		}
		// 默认显示自选股界面
		setCurrentTab(0);

	}

	protected void addTabWithBadge(String tabcaption, int menuid, int badge, Intent i) {
		// Badges are stored only when positive, as {badge, badgeX, badgeY}, so badgeInfos
		// positions need not line up with tab indexes.
		if (badge > 0) {
			int[] iteminfo = { badge, badgeX, badgeY };
			badgeInfos.add(iteminfo);
		}
		intents.add(i);
		titles.add(tabcaption);
		menuIds.add(Integer.valueOf(menuid));

	}

	protected void addTabWithIcon(String tabcaption, int menuid, Bitmap icon, Intent i) {
		// Only non-null icons are kept, so icons can be shorter than the other tab lists.
		if (icon != null)
			icons.add(icon);
		intents.add(i);
		titles.add(tabcaption);
		menuIds.add(Integer.valueOf(menuid));
	}

	/**
	 * Empty hook for subclasses. It is called on each selection, including null-intent tabs.
	 */
	public void onTabSelected(int checkedId, int menuId) {

	}

	/**
	 * Returns false and leaves the content unchanged when intent is null. Otherwise the activity
	 * is started or resumed under tabId, and its decor view replaces whatever contentViewLayout
	 * held.
	 */
	public boolean startTabActivity(String tabId, Intent intent) {
		// perform Activity switching
		if (intent == null)
			return false;

		Window w = localActivityManager.startActivity(tabId, intent);
		View tabview = w.getDecorView();

		Logger.logDebug(TAG, "startGroupActivity--->m_lastView != view");
		contentViewLayout.removeAllViews();
		contentViewLayout.addView(tabview, contentLayoutParams);
		currentView = tabview;
		return true;
	}

	/**
	 * A plain RadioButton child is checked directly, and RadioGroup then fires onCheckedChanged.
	 * For a FrameLayout-wrapped button, the inner button is checked and onCheckedChanged is called
	 * by hand, since the group does not see nested buttons.
	 */
	public void checkTab(int checkedId) {
		Logger.logInfoTag(TAG, "checkCurrentTab--->checkedId = "+checkedId);
		try {
			RadioButton currButton = (RadioButton) bottomMenu.getChildAt(checkedId);
			currButton.setChecked(true);
		} catch (ClassCastException cce) {
			cce.printStackTrace();
			FrameLayout curFrameLayout = (FrameLayout)bottomMenu.getChildAt(checkedId);
			RadioButton currButton = (RadioButton) curFrameLayout.getChildAt(0);
			currButton.setChecked(true);
			onCheckedChanged(bottomMenu, checkedId);
		}
	}

}
