/*
 * Hosts the stock detail pages in a ViewFlipper and moves between them on vertical flings.
 * Construction runs initView, which adds a full-size LongHuView once, creates the TipHandler, then
 * binds the flipper and resets the child pages. When the window becomes visible, it reloads the
 * current quote into the pages. A one-time tip, gated by a stored preference flag, starts a
 * repeating TipHideTask.
 */
package obnonia.qlmobile.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.Timer;

import app.model.QuoteRecord;
import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.huatai.hk.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.Preferences;

public class LongHuFlipperView extends LinearLayout {
	// 龙虎榜
	public static final String TAG = "LongHuFlipperView";

	protected Context context;

	protected QLMobile app;

	protected ViewFlipper flipper;

	protected View view;

	protected Handler handler;

	QuoteRecord stockData;

	LongHuView longHuView;

	ZhuZhuangView zhuZhuangView;

	protected Preferences tipPrefs;

	private Animation prevInAnimation;

	private Animation prevOutAnimation;

	private Animation nextInAnimation;

	private Animation nextOutAnimation;

	public LongHuFlipperView(Context context) {
		super(context);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.initView();
	}

	public LongHuFlipperView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.app = (QLMobile) context.getApplicationContext();
		this.context = context;
		this.initView();
	}

	public void initFlipper() {

		flipper = (ViewFlipper) findViewById(R.id.flipper);
		this.pauseViews();
	}

	public void initHandler() {
		this.handler = new TipHandler(this);
	}

	public void initView() {
		Logger.logInfoTag(TAG, "initView");
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);

		// The null check keeps a repeated initView call from adding a second LongHuView.
		if (view == null) {
			longHuView = new LongHuView(context);
			view = longHuView;		
			addView(view);			
			// The params are read back after addView, once the view has them, and then set to fill
			// this layout.
			ViewGroup.LayoutParams params = view.getLayoutParams();
			params.width = LayoutParams.FILL_PARENT;
			params.height = LayoutParams.FILL_PARENT;
			view.setLayoutParams(params);
		}
		this.initHandler();
		this.setupViews();
		this.initFlipper();

	}

	public void setupViews() {

	}

	/**
	 * Resets whichever child pages exist; it is called from initFlipper during construction.
	 */
	public void pauseViews() {
		if (longHuView != null) {

			longHuView.resetViews();
		}
		if (zhuZhuangView != null) {
			zhuZhuangView.refreshChildren();
		}
	}

	public void refreshData() {
		Logger.logDebug(TAG, "updateAllData");
		stockData = app.getCurrentQuote();
		if (longHuView != null) {
			longHuView.updateAllData();
		}
		if (zhuZhuangView != null) {
			zhuZhuangView.updateAllData();
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		Logger.logInfoTag(TAG, "onFinishInflate");
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// INVISIBLE still runs the tip check below; only VISIBLE reloads the data.
		if (visibility != View.GONE) {
			Logger.logDebug(TAG, "onWindowVisibilityChanged");
			if (visibility == View.VISIBLE) {
				stockData = app.getCurrentQuote();
				this.refreshData();
			}

			tipPrefs = new Preferences(context, "tip_stockinfo_zhuli");

			// The flag defaults to true and is then written back as false, so the tip path runs
			// only while the stored flag is still true.
			boolean flag = tipPrefs.getBoolean("is_need_show", true);
			if (flag == true) {
				tipPrefs.putBoolean("is_need_show", false);

				ImageView mImageView = (ImageView) findViewById(R.id.img_tip);

				// The first run comes after 3000 ms, then every 3000 ms, on the Timer's own
				// thread.
				new Timer().schedule(new TipHideTask(this), 3000, 3000);
			}
		}

	}

	public void handlePageFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		Logger.logDebug(TAG, "onPageChanged");

		// A positive velocityY is a downward fling: it shows the next page unless LongHuView is
		// current. An upward fling below -500 shows the previous page unless ZhuZhuangView is
		// current. Speeds within 500 either way do nothing.
		if (velocityY > 500) {
			if (flipper.getCurrentView() == longHuView) {
				Logger.logDebug(TAG, "onPageChanged--->top!");
			} else {
				Logger.logDebug(TAG, "onPageChanged--->showNext");
				flipper.setInAnimation(nextInAnimation);
				flipper.setOutAnimation(nextOutAnimation);
				flipper.showNext();
			}

		} else if (velocityY < -500) {
			if (flipper.getCurrentView() == zhuZhuangView) {
				Logger.logDebug(TAG, "onPageChanged--->bottom!");
			} else {
				Logger.logDebug(TAG, "onPageChanged--->showPrevious");
				flipper.setInAnimation(prevInAnimation);
				flipper.setOutAnimation(prevOutAnimation);
				flipper.showPrevious();

			}
		}
	}

}
