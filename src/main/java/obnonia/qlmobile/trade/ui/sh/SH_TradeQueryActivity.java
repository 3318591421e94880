/*
 * Hosts the trade query menu: onCreate puts a list page of nine buttons into a ViewFlipper, wires
 * all of them to one shared click listener, and registers the activity in the application object.
 * switchPage swaps the flipper's single child for another page with a slide that depends on
 * direction, and showListPage returns to the list. The three dialog methods build their alerts on
 * the parent of the registered activity and pass a listener that handles the button.
 */
package obnonia.qlmobile.trade.ui.sh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ViewFlipper;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;

/**
 * 查询.
 */
public class SH_TradeQueryActivity extends Activity {
	/** List layout. */
	private View listLayout;
	/**
	 * Holds one page between switches: switchPage adds the next page, shows it, then removes the
	 * old one.
	 */
	private ViewFlipper flipper;
	/**
	 * Id of the page on display; 1 matches the list layout that onCreate adds to the flipper
	 * first.
	 */
	public int currentPage = 1;
	QLMobile app;
	Context context;
	Button menuButton1, menuButton2, menuButton3, menuButton4, menuButton5;
	Button menuButton6, menuButton7, menuButton8, menuButton9;

	/** 动画. */
	private Animation slideInLeft, slideOutLeft, slideInRight, slideOutRight;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set window style.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set main layout.
		setContentView(R.layout.sh_trade_query);
		app = (QLMobile) getApplication();
		context = this;
		// Registering here lets the dialog methods below reach this instance, and its parent,
		// through app.shQueryActivity.
		app.shQueryActivity = this;

		// Init animation.
		slideInLeft = AnimationUtils.loadAnimation(this, R.anim.anim_in_left);
		slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.anim_out_left);
		slideInRight = AnimationUtils.loadAnimation(this, R.anim.anim_in_right);
		slideOutRight = AnimationUtils
				.loadAnimation(this, R.anim.anim_out_right);

		// Get view flipper.
		flipper = (ViewFlipper) findViewById(R.id.flipper);

		// Get inflater.
		LayoutInflater inflater = LayoutInflater.from(this);

		// Inflater list layout.
		listLayout = inflater.inflate(R.layout.sh_trade_query_list, null);

		// Add list to flipper.
		flipper.addView(listLayout);

		// Get buttons and bind listener.
		menuButton1 = (Button) listLayout.findViewById(R.id.button_1);
		// clickListener is set by a field initializer, so it already exists here even though it is
		// declared further down.
		menuButton1.setOnClickListener(clickListener);
		menuButton2 = (Button) listLayout.findViewById(R.id.button_2);
		menuButton2.setOnClickListener(clickListener);
		menuButton3 = (Button) listLayout.findViewById(R.id.button_3);
		menuButton3.setOnClickListener(clickListener);
		menuButton4 = (Button) listLayout.findViewById(R.id.button_4);
		menuButton4.setOnClickListener(clickListener);
		menuButton5 = (Button) listLayout.findViewById(R.id.button_5);
		menuButton5.setOnClickListener(clickListener);
		menuButton6 = (Button) listLayout.findViewById(R.id.button_6);
		menuButton6.setOnClickListener(clickListener);
		menuButton7 = (Button) listLayout.findViewById(R.id.button_7);
		menuButton7.setOnClickListener(clickListener);
		menuButton8 = (Button) listLayout.findViewById(R.id.button_8);
		menuButton8.setOnClickListener(clickListener);
		menuButton9 = (Button) listLayout.findViewById(R.id.button_9);
		menuButton9.setOnClickListener(clickListener);
	}

	/**
	 * 界面关闭时调用.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 界面获得焦点时调用.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 点击事件监听器.
	 */
	private View.OnClickListener clickListener = new QueryTabClickListener(
			SH_TradeQueryActivity.this);

	/**
	 * 页面切换.
	 * 
	 * @param id
	 *            The id
	 * @param nextView
	 *            The next view
	 */
	private void switchPage(int id, View nextView) {
		// Compare.
		if (id == currentPage) {
			// Returning before addView keeps the page that is already showing from being added a
			// second time.
			return;
		}

		// Add next page to flipper.
		flipper.addView(nextView);

		// Select in/out animation.
		Animation in = slideInLeft;
		// These defaults are always replaced by one of the two branches below.
		Animation out = slideOutLeft;

		// Select in/out animation.
		if (id > currentPage) {
			in = slideInLeft;
			// A larger id uses the Left animation pair and a smaller one the Right pair; for
			// example going from page 1 to 3 uses slideInLeft and slideOutLeft, and showListPage
			// from 3 back to 1 uses the Right pair.
			out = slideOutLeft;
		} else {
			in = slideInRight;
			out = slideOutRight;

		}

		// Update current page.
		currentPage = id;

		// Show next page.
		flipper.setInAnimation(in);
		flipper.setOutAnimation(out);
		// showNext moves from the old page at index 0 to the new one at index 1; removing index 0
		// afterwards leaves the new page alone and detaches the old view, which is why listLayout
		// can be added again by showListPage.
		flipper.showNext();

		// Remove previous page.
		flipper.removeViewAt(0);
	}

	/**
	 * 显示断开连接对话框.
	 */
	public void showDisconnectDialog() {
		// The dialog is built on the parent of the instance registered in onCreate, not on this
		// activity itself; since it cannot be cancelled, the button is the only way to close it.
		AlertDialog dialog = new AlertDialog.Builder(app.shQueryActivity.getParent())
				.setTitle(R.string.trade_disconnect_title)
				.setMessage(R.string.trade_disconnect_msg).setCancelable(false)
				.setPositiveButton("确定", new QueryPromptListener(this)).create();
		dialog.show();
	}

	/**
	 * 显示账户锁定对话框.
	 */
	public void showLockDialog() {
		AlertDialog dialog = new AlertDialog.Builder(app.shQueryActivity.getParent())
				.setTitle(R.string.trade_lock_title)
				.setMessage(R.string.trade_lock_msg)
				.setPositiveButton("确定", new QueryAlertListener(this)).create();
		dialog.show();
	}

	/**
	 * 显示连接超时对话框.
	 */
	public void showTimeoutDialog() {
		AlertDialog dialog = new AlertDialog.Builder(app.shQueryActivity.getParent())
				.setTitle(R.string.trade_timeout_title)
				.setMessage(R.string.trade_timeout_msg)
				.setPositiveButton("确定", new QueryDialogListener(this)).create();
		dialog.show();
	}

	/**
	 * 显示列表页面.
	 */
	public void showListPage() {
		// Page id 1 is the list layout; nothing happens if the list is already current.
		switchPage(1, listLayout);
	}

	/**
	 * Ignores key presses, including the back key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
